/*
 * Checks each game job by launching Start under Robolectric and driving it with GameTestBase's
 * taps and frames. Each test then asserts on M.GameScreen, the renderer's fields, the preferences
 * files "X" and "levelDetail", or the intents started. Statics are reset before every test by
 * newProcess(). Tests that check what survives a restart destroy the controller, call newProcess()
 * again and relaunch, so only preferences carry the state across. Taps are in screen units and
 * reach the root Group through Start.onTouchEvent.
 */
package com.my.game.MarbleForest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Gallery;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** One test for each job of the game, through Start as the launcher starts it. */
public class GameJobsTest extends GameTestBase {

	/**
	 * Removes and returns the oldest intent started since the last call, so each call sees one
	 * launch, or null when none was started.
	 */
	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void job01_startDrawsTheMenuFrameAfterFrame() {
		launch();
		// The renderer's surface callbacks are run by hand, at the 480 by 320 size of the @Config
		// qualifiers, before the first frame, as the GL thread would run them.
		gr.onSurfaceCreated(gl, null);
		gr.onSurfaceChanged(gl, 480, 320);
		for (int i = 0; i < 3; i++)
			gr.onDrawFrame(gl);
		assertEquals(M.GameMenu, M.GameScreen);
		// The root Group's count is expected to equal the frames drawn: three onDrawFrame calls
		// leave it at 3.
		assertEquals(3, gr.root.count);
	}

	@Test
	public void job02_afterClosingTheLogoShowsFor50FramesThenTheMenu() {
		launch();
		// Exiting at (0.9, 0.85) finishes Start through exitGame(), which sets M.GameLogo, so the
		// next launch must show the logo for exactly 50 frames and the menu on the 51st.
		tap(0.9f, 0.85f);
		assertTrue(start.isFinishing());
		// The old activity is destroyed before relaunching, because launch() replaces controller,
		// start and gr while M's statics carry over.
		controller.pause().stop().destroy();
		launch();
		frames(50);
		assertEquals(M.GameLogo, M.GameScreen);
		frames(1);
		assertEquals(M.GameMenu, M.GameScreen);
	}

	@Test
	public void job03_menuPlayOpensTheWorldScreen() {
		launch();
		tap(0.75f, -0.75f);
		assertEquals(GameWorld.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void job04_anOpenWorldPickSavesTheLevelScreenAndBackGoesToTheMenu() {
		launch();
		// GameWorld is built directly, with no intent, while Start stays open; its gallery must
		// hold three worlds.
		GameWorld world = Robolectric.buildActivity(GameWorld.class).setup().get();
		Gallery gallery = world.findViewById(R.id.examplegallery);
		assertEquals(3, gallery.getAdapter().getCount());
		// A tap at the centre lands on an open world, so the activity finishes and stores
		// M.GameLevel under "screen" in prefs "X".
		tap(world, 0, 0);
		assertTrue(world.isFinishing());
		assertEquals(M.GameLevel, prefs("X").getInt("screen", -1));

		world = Robolectric.buildActivity(GameWorld.class).setup().get();
		world.findViewById(R.id.backbutton).performClick();
		assertTrue(world.isFinishing());
		assertEquals(M.GameMenu, prefs("X").getInt("screen", -1));

		// "screen" is set back to M.GameLevel first, so the back key's M.GameMenu is a fresh write
		// and not the back button's value left over.
		prefs("X").edit().putInt("screen", M.GameLevel).commit();
		world = Robolectric.buildActivity(GameWorld.class).setup().get();
		world.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(M.GameMenu, prefs("X").getInt("screen", -1));
	}

	@Test
	public void job05_anOpenLevelLoadsThenPlaysALockedOneDoesNothing() {
		// Seeds the "screen" key that a world pick writes, as if GameWorld had just closed before
		// this launch.
		prefs("X").edit().putInt("screen", M.GameLevel).commit();
		launch();
		tap(0.5f, 0.35f);
		assertEquals(M.GameLevel, M.GameScreen);
		tap(-0.5f, 0.35f);
		// The tile at (-0.5, 0.35) loads level 1; its loading screen must give way to M.GamePlay
		// within 102 frames, the count play() also relies on.
		assertEquals(M.GameLoading, M.GameScreen);
		assertEquals(1, gr.mLevel);
		frames(102);
		assertEquals(M.GamePlay, M.GameScreen);
		// The screen is forced back to the level list so that (0.9, -0.87) is tested there, where
		// it must reopen GameWorld.
		M.GameScreen = M.GameLevel;
		tap(0.9f, -0.87f);
		assertEquals(GameWorld.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void job06_aShotFliesToTheTapAndJoinsTheChain() {
		launch();
		// Chain balls are spaced 20 path points apart from point 600 downwards, so the lead ball
		// sits on a known pixel for the tap to aim at.
		play(1);
		for (int i = 0; i < gr.mBall.length; i++)
			gr.mBall[i].no = 600 - 20 * i;
		Pixel target = gr.mPixel[gr.mBall[0].no];
		tap(target.x, target.y);
		// The shot must leave with positive vx, and within 30 frames stop with vx back at 0,
		// having raised fillBar past 1.
		assertTrue(gr.mCB.vx > 0);
		for (int i = 0; i < 30 && gr.mCB.vx != 0; i++)
			frames(1);
		assertTrue(gr.fillBar > 1);
		assertEquals(0, gr.mCB.vx, 0);

		// A shot that meets the last ball of the chain takes its slot.
		for (int i = 0; i < gr.mBall.length; i++) {
			gr.mBall[i].no = 2395 - 20 * i;
			gr.mBall[i].clr = 0;
		}
		target = gr.mPixel[5];
		gr.mCB.x = target.x;
		gr.mCB.y = target.y;
		gr.mCB.cont = 1;
		gr.mCB.power = 0;
		gr.mCB.clr = 1;
		// One gameLogic call is made directly, with no frame drawn, so nothing else moves before
		// the check.
		gr.root.gameLogic();
		assertEquals(1, gr.mBall[gr.mBall.length - 1].clr);
	}

	@Test
	public void job07_pausePanelTogglesSoundAndMusicAndResumeSlidesOut() {
		launch();
		play(1);
		// (0.85, 0.85) opens the pause panel; ten frames are drawn before its buttons are tapped,
		// giving it time to slide in.
		tap(0.85f, 0.85f);
		assertEquals(M.GamePause, M.GameScreen);
		frames(10);
		// (0.88, 0.14) clears M.setValue and (0.88, -0.19) clears M.BackValue; job14 shows that
		// these flags gate effects and music.
		tap(0.88f, 0.14f);
		assertFalse(M.setValue);
		tap(0.88f, -0.19f);
		assertFalse(M.BackValue);
		tap(0.69f, 0);
		frames(10);
		assertEquals(M.GamePlay, M.GameScreen);

		tap(0.85f, 0.85f);
		frames(10);
		// On the second opening, (0.88, 0.47) goes to the level list; the screen is set back to
		// M.GamePause because that tap left the panel, so (0.88, 0.8) can be tested as a reload.
		tap(0.88f, 0.47f);
		assertEquals(M.GameLevel, M.GameScreen);
		M.GameScreen = M.GamePause;
		tap(0.88f, 0.8f);
		assertEquals(M.GameLoading, M.GameScreen);
	}

	@Test
	public void job08_helpAndAboutReturnToThePausePanel() {
		launch();
		play(1);
		tap(0.85f, 0.85f);
		frames(10);
		// (0.88, -0.85) opens help and (0.88, -0.52) opens about; one frame is drawn before each
		// (0.9, -0.88) tap that returns to the panel.
		tap(0.88f, -0.85f);
		assertEquals(M.GameHelp, M.GameScreen);
		frames(1);
		tap(0.9f, -0.88f);
		assertEquals(M.GamePause, M.GameScreen);
		tap(0.88f, -0.52f);
		assertEquals(M.GameAbout, M.GameScreen);
		frames(1);
		tap(0.9f, -0.88f);
		assertEquals(M.GamePause, M.GameScreen);
	}

	@Test
	public void job09_wonOffersNextLostOffersRetryAndLevels() {
		launch();
		play(1);
		// A fillBar of 40 must win the level within 30 frames.
		gr.fillBar = 40;
		frames(30);
		assertEquals(M.GameComp, M.GameScreen);
		tap(0.22f, -0.6f);
		assertEquals(2, gr.mLevel);
		assertEquals(M.GameLoading, M.GameScreen);

		frames(102);
		// Up to 5000 frames are drawn with no taps, waiting for level 2 to be lost without any
		// shots.
		for (int i = 0; i < 5000 && M.GameScreen == M.GamePlay; i++)
			frames(1);
		assertEquals(M.GameOver, M.GameScreen);
		// On the lost panel, (0.22, -0.6), the next button of the won panel, must do nothing;
		// (-0.03, -0.6) retries and (-0.28, -0.6) goes to the level list.
		tap(0.22f, -0.6f);
		assertEquals(M.GameOver, M.GameScreen);
		tap(-0.03f, -0.6f);
		assertEquals(M.GameLoading, M.GameScreen);
		M.GameScreen = M.GameOver;
		tap(-0.28f, -0.6f);
		assertEquals(M.GameLevel, M.GameScreen);
	}

	@Test
	public void job10_aWonLevelIsRecordedAndOpensTheNext() {
		launch();
		play(1);
		gr.mScore = 900;
		gr.mZombie.collectStars = 3;
		gr.fillBar = 40;
		frames(1);
		// Level 1's record is stored under index 0, as mHS0 and mST0.
		assertEquals(900, prefs("levelDetail").getInt("mHS0", 0));
		assertEquals(3, prefs("levelDetail").getInt("mST0", 0));
		controller.pause().stop().destroy();

		// After a restart the record must be read back into mLD[0], and the tile at (0, 0.35) must
		// open level 2.
		newProcess();
		launch();
		assertEquals(900, gr.mLD[0].highScore);
		M.GameScreen = M.GameLevel;
		tap(0, 0.35f);
		assertEquals(2, gr.mLevel);
	}

	@Test
	public void job11_leavingAndComingBackRestoresTheSession() {
		prefs("levelDetail").edit().putInt("clearLevel", 5).commit();
		launch();
		play(3);
		// Left in play after the pause panel has slid out once, the game comes back on the panel.
		tap(0.85f, 0.85f);
		frames(10);
		tap(0.69f, 0);
		frames(10);
		controller.pause().stop().restart().start().resume();
		frames(1);
		assertEquals(M.GamePause, M.GameScreen);
		gr.mScore = 4321;
		gr.mBall[7].no = 333;
		M.setValue = false;
		M.WorldofLevels = 1;
		controller.pause().stop().destroy();

		newProcess();
		launch();
		assertEquals(M.GamePause, M.GameScreen);
		assertEquals(3, gr.mLevel);
		assertEquals(4321, gr.mScore);
		assertEquals(333, gr.mBall[7].no);
		assertFalse(M.setValue);
		M.GameScreen = M.GameLevel;
		// With M.WorldofLevels at 1, the first tile is expected to open level 6, five levels on
		// from world one.
		tap(-0.5f, 0.35f);
		assertEquals(6, gr.mLevel);
	}

	@Test
	public void job12_winningTheLastLevelOpensMoreGamesAndTheStore() {
		launch();
		// Level 15 is treated as the last: winning it leads to M.GameMoreGames, whose (0, -0.25)
		// spot starts an ACTION_VIEW intent.
		play(15);
		gr.fillBar = 40;
		frames(1);
		assertEquals(M.GameMoreGames, M.GameScreen);
		frames(1);
		tap(0, -0.25f);
		assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
	}

	/**
	 * Unlike frames(), draws through onDrawFrame and idles the main looper after each frame, so
	 * the banner changes it posts take effect between frames.
	 */
	private void drawFrames(int n) {
		for (int i = 0; i < n; i++) {
			gr.onDrawFrame(gl);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void job13_theBannerHidesFor50FramesAfterEachResume() {
		launch();
		// The banner must stay hidden through 51 frames and show on the 52nd; a pause and resume
		// hides it again on the next frame.
		drawFrames(51);
		assertEquals(View.INVISIBLE, start.adView.getVisibility());
		drawFrames(1);
		assertEquals(View.VISIBLE, start.adView.getVisibility());
		controller.pause().resume();
		drawFrames(1);
		assertEquals(View.INVISIBLE, start.adView.getVisibility());
	}

	@Test
	public void job14_effectsPlayWhileSetValueMusicWhileBackValue() {
		Context c = RuntimeEnvironment.getApplication();
		List<MediaPlayer> made = new ArrayList<>();
		// Every player made is recorded, and both sounds get a 300 ms media info so their shadow
		// players can prepare and start.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> made.add(player));
		for (int id : new int[] { R.drawable.bgsound, R.drawable.blast })
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
					+ c.getPackageName() + "/" + id), new ShadowMediaPlayer.MediaInfo(300, 0));
		M.stop(c);
		M.setValue = false;
		M.sound1(c, R.drawable.blast);
		assertEquals(0, playing(made).size());
		M.setValue = true;
		M.sound1(c, R.drawable.blast);
		assertEquals(1, playing(made).size());
		// play() releases every player before the music starts.
		M.BackValue = false;
		M.play(c, R.drawable.bgsound);
		assertEquals(0, playing(made).size());
		M.BackValue = true;
		M.play(c, R.drawable.bgsound);
		assertEquals(1, playing(made).size());
		assertTrue(playing(made).get(0).isLooping());
	}

	/**
	 * Keeps only players whose shadow state is STARTED; released players drop out, which is how
	 * play()'s release shows up as zero.
	 */
	private static List<MediaPlayer> playing(List<MediaPlayer> made) {
		List<MediaPlayer> p = new ArrayList<>();
		for (MediaPlayer mp : made)
			if (shadowOf(mp).getState() == ShadowMediaPlayer.State.STARTED)
				p.add(mp);
		return p;
	}

	@Test
	public void job15_settingsAreWrittenAndReadBackAMissingFileReadsZero() {
		launch();
		M.WriteSettings(start, M.score, "1234");
		assertEquals("1234", M.ReadSettings(start, M.score));
		assertEquals("0", M.ReadSettings(start, "missing.dat"));
	}
}
