/*
 * Checks the rules the job tests rest on by calling renderer and root Group methods directly on a
 * launched Start. The rules are the path walk over a colour-coded bitmap, three-of-a-colour
 * blasting, the angle measure, record keeping for a won level, unlocking worlds by stars, and
 * scoring for stars and power shots. Most tests set fields by hand and make a single call, so each
 * rule is checked without playing up to it. The preferences "levelDetail" and "X" are seeded or
 * read to show what persists.
 */
package com.my.game.MarbleForest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.widget.Gallery;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The rules that the jobs rest on. */
public class GameRulesTest extends GameTestBase {
	/**
	 * Both locked-world checks expect this toast, so a change in its wording fails both.
	 */
	private static final String TOAST = "Collect 25 Stars from Last World..";

	@Test
	public void pathWalkStepsByColourEndsOnTransparentAndBothWalksCountAlike() {
		launch();
		// x, y, colour: black right, blue down, green left, cyan up, red down-right,
		// yellow up-right, magenta down-left, white up-left.
		int[][] path = { { 0, 2, 0xff000000 }, { 1, 2, 0xffff0000 }, { 2, 3, 0xff0000ff },
				{ 2, 4, 0xffffff00 }, { 3, 3, 0xff00ffff }, { 3, 2, 0xffffff00 }, { 4, 1, 0xff000000 },
				{ 5, 1, 0xffff0000 }, { 6, 2, 0xffff00ff }, { 5, 3, 0xff0000ff }, { 5, 4, 0xff0000ff },
				{ 5, 5, 0xff00ff00 }, { 4, 5, 0xffffffff }, { 3, 4, 0xff0000ff }, { 3, 5, 0xff0000ff },
				{ 3, 6, 0xff0000ff }, { 3, 7, 0xff0000ff } };
		// The last step leaves the bitmap at its bottom row, which ends the path.
		Bitmap b = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		for (int[] p : path)
			b.setPixel(p[0], p[1], p[2]);
		// getPixel must return the number of points walked, one per coloured pixel: 17 here.
		assertEquals(path.length, gr.getPixel(b));

		// On level 1's real path the count must equal mPixel's length with its last slot filled,
		// and the first point's x must be getX(0) plus 0.18.
		assertEquals(gr.getPixel(gr.LoadImgfromAsset("levels/path/1.png")), gr.mPixel.length);
		assertNotNull(gr.mPixel[gr.mPixel.length - 1]);
		assertEquals(gr.getX(0) + 0.18f, gr.mPixel[0].x, 1e-6);
	}

	@Test
	public void threeOfAColourBlastTwoStay() {
		launch();
		// Balls 20 points apart carry colours 0, 1, 1, 1, 2, then alternate 3 and 4, so only
		// indices 1 to 3 form a run of three.
		int[] clr = { 0, 1, 1, 1, 2 };
		for (int i = 0; i < gr.mBall.length; i++) {
			gr.mBall[i].no = 200 - 20 * i;
			gr.mBall[i].clr = (byte) (i < clr.length ? clr[i] : 3 + i % 2);
		}
		// Checking from index 2 removes that run: ball 4, of colour 2, moves into slot 1 and keeps
		// its path point 200 - 20·4 = 120.
		gr.root.checkForblast(2);
		assertEquals(2, gr.mBall[1].clr);
		assertEquals(120, gr.mBall[1].no);

		// Indices 1 and 2 now share colour 2, a run of only two, so checking from 1 must leave
		// both.
		gr.mBall[2].clr = 2;
		gr.root.checkForblast(1);
		assertEquals(2, gr.mBall[1].clr);
		assertEquals(2, gr.mBall[2].clr);
	}

	@Test
	public void getAngleOnEachQuadrantClockwiseFromUp() {
		launch();
		// One case per quadrant: (2, 1) gives atan(2/1) ≈ 63.435° clockwise from up. The Group's
		// copy gets both points shifted by (1, 1), so only their difference may count.
		double[][] cases = { { 2, 1, 63.435 }, { 2, -1, 116.565 }, { -2, -1, 243.435 }, { -2, 1, 296.565 } };
		for (double[] c : cases) {
			assertEquals(c[2], M.GetAngle(c[0], c[1], 0, 0), 1e-3);
			assertEquals(c[2], gr.root.GetAngle(c[0] + 1, c[1] + 1, 1, 1), 1e-3);
		}
	}

	@Test
	public void recordsOnlyRiseAndStarsAreStoredAtMostFive() {
		launch();
		// A lower score (300 against a record of 500) writes no mHS1, and clearLevel 5, already
		// past level 2, is not written back; the 7 stars are stored as 5.
		M.GameScreen = M.GameComp;
		gr.mLevel = 2;
		gr.mLD[1].highScore = 500;
		gr.mScore = 300;
		gr.clearLevel = 5;
		gr.mZombie.collectStars = 7;
		gr.root.overComp();
		assertEquals(500, gr.mLD[1].highScore);
		assertEquals(-1, prefs("levelDetail").getInt("mHS1", -1));
		assertEquals(-1, prefs("levelDetail").getInt("clearLevel", -1));
		assertEquals(5, prefs("levelDetail").getInt("mST1", -1));

		// A higher score is written, and clearLevel 1 is raised to 2, the level just won.
		M.GameScreen = M.GameComp;
		gr.mScore = 800;
		gr.clearLevel = 1;
		gr.root.overComp();
		assertEquals(800, prefs("levelDetail").getInt("mHS1", -1));
		assertEquals(2, prefs("levelDetail").getInt("clearLevel", -1));
	}

	/**
	 * Reads the drawable a gallery tile was made from, which tells open world art from locked art.
	 */
	private static int tile(GameWorld world, int position) {
		Gallery g = world.findViewById(R.id.examplegallery);
		ImageView v = (ImageView) g.getAdapter().getView(position, null, g);
		return shadowOf(v.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void worldsOpenWith25StarsOfTheLastWorldALockedPickToasts() {
		// Five cleared levels holding 4 + 5 + 5 + 5 + 5 = 24 stars leave world two locked; raising
		// level 1 to 5 stars makes 25 and opens it.
		prefs("levelDetail").edit().putInt("clearLevel", 5).commit();
		for (int i = 0; i < 5; i++)
			prefs("levelDetail").edit().putInt("mST" + i, i == 0 ? 4 : 5).commit();
		GameWorld world = Robolectric.buildActivity(GameWorld.class).setup().get();
		assertEquals(R.drawable.w2l, tile(world, 1));

		prefs("levelDetail").edit().putInt("mST0", 5).commit();
		world = Robolectric.buildActivity(GameWorld.class).setup().get();
		assertEquals(R.drawable.w2, tile(world, 1));
		assertEquals(R.drawable.w3l, tile(world, 2));
		Gallery g = world.findViewById(R.id.examplegallery);
		// A locked pick must toast and stay open; an open pick finishes and saves world index 1
		// under "WorldofLevels" in "X".
		g.performItemClick(null, 2, 2);
		assertEquals(TOAST, ShadowToast.getTextOfLatestToast());
		assertFalse(world.isFinishing());
		g.performItemClick(null, 1, 1);
		assertTrue(world.isFinishing());
		assertEquals(1, prefs("X").getInt("WorldofLevels", -1));

		// Five levels a world: levels 6 to 10 cleared with all their stars open the third.
		prefs("levelDetail").edit().putInt("clearLevel", 10).commit();
		for (int i = 5; i < 10; i++)
			prefs("levelDetail").edit().putInt("mST" + i, 5).commit();
		world = Robolectric.buildActivity(GameWorld.class).setup().get();
		assertEquals(R.drawable.w3, tile(world, 2));
	}

	@Test
	public void nextAtAWorldsEndNeeds25StarsElseToasts() {
		launch();
		play(5);
		gr.fillBar = 40;
		frames(1);
		// After level 5, the last of world one, is won, next refuses with the toast while stars
		// are short, then goes to level 6 and world 1 once all five levels hold 5 stars.
		tap(0.22f, -0.6f);
		assertEquals(TOAST, ShadowToast.getTextOfLatestToast());
		assertEquals(5, gr.mLevel);

		for (int i = 0; i < 5; i++)
			prefs("levelDetail").edit().putInt("mST" + i, 5).commit();
		tap(0.22f, -0.6f);
		assertEquals(6, gr.mLevel);
		assertEquals(1, M.WorldofLevels);
	}

	@Test
	public void aCollectedStarScoresAndAPowerBallRemovesItsBall() {
		launch();
		play(1);
		// A shot placed on a showing star, with resetCount at 100, must collect it within one
		// frame for 500 points.
		gr.mZombie.x = 0.5f;
		gr.mZombie.y = 0.5f;
		gr.mZombie.resetCount = 100;
		gr.mCB.x = 0.5f;
		gr.mCB.y = 0.5f;
		frames(1);
		assertEquals(1, gr.mZombie.collectStars);
		assertEquals(500, gr.mScore);

		for (int i = 0; i < gr.mBall.length; i++)
			gr.mBall[i].no = 600 - 20 * i;
		int second = gr.mBall[1].no;
		Pixel p = gr.mPixel[gr.mBall[0].no];
		// A power shot (power 2) on the lead ball must remove it, so the second ball's point moves
		// into slot 0, within 2, and 6655 is added to the score.
		gr.mCB.power = 2;
		gr.mCB.cont = 1;
		gr.mCB.x = p.x;
		gr.mCB.y = p.y;
		gr.root.gameLogic();
		assertEquals(second, gr.mBall[0].no, 2);
		assertEquals(500 + 6655, gr.mScore);
	}
}
