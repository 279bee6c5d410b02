/*
 * Runs each screen of the game from one GL draw callback and one touch callback: `draw` and
 * `TouchEvent` both switch on `M.GameScreen` and pass control to a per-screen Draw or Handle
 * method, and the handlers move between screens by changing `M.GameScreen`. Nearly all state lives
 * on the shared `GameRenderer`: the ball chain positioned by index into `mPixel`, the shot in
 * `mCB`, blast effects, star particles, score and fill bar. During play, `DrawGamePlay` runs
 * `gameLogic` once per frame before drawing. `gameLogic` advances the chain, resolves shot hits,
 * removes runs of three or more through `checkForblast`, and ends the level through `overComp`.
 * `overComp` saves the results to the "levelDetail" preferences.
 */
package com.my.game.MarbleForest;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Toast;

import javax.microedition.khronos.opengles.GL10;

public class Group extends Mesh {
	GameRenderer mGR = null;
	/**
	 * `count` is one frame counter shared by the logo, loading, menu, play and end screens, so any
	 * reset of it restarts all of those timers; for example, `HandleLevel` and `HandleOver` zero
	 * it on every touch. `count2` increases once every third play frame.
	 */
	int count = 0, count2 = 0;
	/**
	 * `scal` pulses by `scalS` each frame, and the bounds only flip the sign of the step, so the
	 * value overshoots by up to one step (for example 0.98 goes to 1.02, then turns back).
	 */
	float scal = 1, scalS = 0.04f;

	public Group(GameRenderer _GameRenderer) {
		this.mGR = _GameRenderer;
	}

	@Override
	public void draw(GL10 gl) {
		switch (M.GameScreen) {
		case M.GameLogo:
			mGR.mTex_Splash.draw(gl);
			// `count` is tested before it is incremented, so the splash shows for 50 frames and
			// the switch to the menu happens on the 51st draw.
			if (count == 50) {
				mGR.mTex_Splash = mGR.add("splash.jpg");
				M.GameScreen = M.GameMenu;
			}
			count++;
			break;
		case M.GameMenu:
			DrawMenu(gl);
			break;
		case M.GameLevel:
			DrawLevel(gl);
			break;
		case M.GamePlay:
		case M.GamePause:
		case M.GameOver:
		case M.GameComp:
			DrawGamePlay(gl);
			break;
		case M.GameAbout:
		case M.GameHelp:
			DrawHelp(gl);
			break;
		case M.GameLoading:
			mGR.mTex_BG.draw(gl);
			mGR.mTex_Loading.drawPos(gl, 0, 0);
			// Loading ends once `count` passes 100; because `count` is not reset here, the delay
			// depends on its value when loading began.
			if (count > 100) {
				M.GameScreen = M.GamePlay;
				M.play(mGR.mContext, R.drawable.bgsound);
			}
			count++;
			break;
		case M.GameMoreGames:
			DrawMoreGames(gl);
			break;
		}
	}

	/**
	 * Always returns true so the event is consumed; `GameLogo` and `GameLoading` have no case, so
	 * touches on those screens do nothing.
	 */
	public boolean TouchEvent(MotionEvent event) {
		switch (M.GameScreen) {
		case M.GameMenu:
			HandleMenu(event);
			break;
		case M.GameLevel:
			HandleLevel(event);
			break;
		case M.GamePlay:
			HandlePlay(event);
			break;
		case M.GameAbout:
		case M.GameHelp:
			HandleHelp(event);
			break;
		case M.GameOver:
		case M.GameComp:
			HandleOver(event);
			break;
		case M.GamePause:
			HandlePause(event);
			break;
		case M.GameMoreGames:
			HandleMoreGames(event);
			break;
		}
		return true;
	}

	/**
	 * Uses the splash image as the menu background, pulses the play button and lights whichever
	 * button `mMenuSel` marks.
	 */
	void DrawMenu(GL10 gl) {
		mGR.mTex_Splash.draw(gl);
		scal += scalS;
		if (scal > 1)
			scalS = -0.04f;
		if (scal < 0.5)
			scalS = 0.04f;
		mGR.mTex_Play[0].drawScal(gl, scal, scal,
				0.75f, -0.75f);
		mGR.mTex_Exit[0].drawPos(gl, 0.9f, 0.85f);
		switch (mGR.mMenuSel) {
		case 1:
			mGR.mTex_Play[1].drawPos(gl, 0.75f, -0.75f);
			break;
		case 2:
			mGR.mTex_Exit[1].drawPos(gl, 0.9f, 0.85f);
			break;

		}
		count++;
		// One particle slot is relaunched per frame in round-robin order (`count % length`) from a
		// random point in -1..1 at scale 0.01, so each particle lives about `mStarAni.length`
		// frames before it is reused.
		mGR.mStarAni[count % mGR.mStarAni.length]
				.set((mGR.mRand.nextBoolean()) ? mGR.mRand.nextFloat()
						: -mGR.mRand.nextFloat(),
						(mGR.mRand.nextBoolean()) ? mGR.mRand.nextFloat()
								: -mGR.mRand.nextFloat(), 0.3f, 0.01f,
						mGR.mRand.nextInt() % 2);
		mGR.mStarAni[count % mGR.mStarAni.length].scal = 0.01f;
		for (int i = 0; i < mGR.mStarAni.length; i++) {
			// Only particles inside the ±1.5 margin are drawn and advanced; particles pushed past
			// it stay frozen.
			if (mGR.mStarAni[i].x < 1.5 && mGR.mStarAni[i].x > -1.5
					&& mGR.mStarAni[i].y < 1.5 && mGR.mStarAni[i].y > -1.5) {
				if (mGR.mStarAni[i].scal > 0)
					mGR.mTex_StarAni[mGR.mStarAni[i].star].drawScal(gl,
							mGR.mStarAni[i].scal, mGR.mStarAni[i].scal,
							mGR.mStarAni[i].x, mGR.mStarAni[i].y);
				mGR.mStarAni[i].forSplash();
			}
		}
	}

	/**
	 * Hit-tests on every touch event using overlap between the button circle and a 0.05 finger
	 * circle in world coordinates; nothing happens until `ACTION_UP`, when play opens the
	 * `GameWorld` activity and exit calls `exitGame`.
	 */
	boolean HandleMenu(MotionEvent event) {
		mGR.mMenuSel = 0;
		if (CirCir(0.75, -0.75, mGR.mTex_Play[0].width(),
				screen2worldX(event.getX()), screen2worldY(event.getY()), 0.05f)) {
			mGR.mMenuSel = 1;
			Log.d("0", "********************* mMenuSel in touch down = "
					+ mGR.mMenuSel);
		}
		// Exit is tested second, so it wins if both circles overlap the touch.
		if (CirCir(0.9f, 0.85f, mGR.mTex_Play[0].width(),
				screen2worldX(event.getX()), screen2worldY(event.getY()), 0.05f)) {
			mGR.mMenuSel = 2;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			Log.d("0", "********************* mMenuSel = " + mGR.mMenuSel);
			switch (mGR.mMenuSel) {
			case 1:
				Intent myIntent =new Intent(mGR.mContext,
					GameWorld.class);
                mGR.mContext.startActivity(myIntent);
				break;
			case 2:
				mGR.mStart.exitGame();
				break;
			}
			// Cleared after release so the button highlight goes off.
			mGR.mMenuSel = 0;
		}
		return true;
	}

	/**
	 * Lays out the five levels of world `M.WorldofLevels` as three tiles over two. The x position
	 * is base + ((i%3)+1)/6*3, with base -1 for the top row and -0.75 for the bottom row; this
	 * gives i=0..4 at -0.5, 0, 0.5, -0.25 and 0.25.
	 */
	void DrawLevel(GL10 gl) {
		mGR.mTex_BG.draw(gl);
		for (int i = 0; i < 5; i++) {
			// The index `WorldofLevels*5+i` is the level number minus 1, so a level is open once
			// `clearLevel` is at least its number minus 1, which opens the level after the last
			// one cleared.
			if (mGR.clearLevel >= M.WorldofLevels * 5 + i) {
				mGR.mTex_levellock[1]
						.drawPos(gl,
								((i > 2) ? -0.75f : -1)
										+ (((i % 3) + 1) / 6.0f) * 3,
								(i < 3) ? 0.35f : -0.35f);

				for (int j = 0; j < 5; j++) {
					// Draws five stars per tile, filled while j is below the saved star count,
					// spaced 0.05 apart from 0.1 left of the tile centre and 0.27 below it.
					if (mGR.mLD[M.WorldofLevels * 5 + i].stars > j) {
						mGR.mTex_LvlStar[0]
								.drawPos(
										gl,
										(((i > 2) ? -0.85f : -1.1f)
												+ ((((i % 3) + 1) / 6.0f) * 3))
												+ (0.05f * j),
										(i < 3) ? 0.08f : -0.62f);
					} else {
						mGR.mTex_LvlStar[1]
								.drawPos(
										gl,
										(((i > 2) ? -0.85f : -1.1f)
												+ ((((i % 3) + 1) / 6.0f) * 3))
												+ (0.05f * j),
										(i < 3) ? 0.08f : -0.62f);
					}
				}
				// Level numbers below 9 sit at the tile centre; from 9 upward the label is shifted
				// 0.02 to the left.
				if ((M.WorldofLevels * 5 + (i + 1)) < 9) {
					drawNumber(
							gl,
							i + 1 + (M.WorldofLevels * 5),
							((i > 2) ? -0.75f : -1) + (((i % 3) + 1) / 6.0f)
									* 3, (i < 3) ? 0.35f : -0.35f);
				} else {
					drawNumber(
							gl,
							i + 1 + (M.WorldofLevels * 5),
							((i > 2) ? -0.75f : -1) + (((i % 3) + 1) / 6.0f)
									* 3 - 0.02f, (i < 3) ? 0.35f : -0.35f);

				}
			} else {
				mGR.mTex_levellock[0]
						.drawPos(gl,
								((i > 2) ? -0.75f : -1)
										+ (((i % 3) + 1) / 6.0f) * 3,
								(i < 3) ? 0.35f : -0.35f);
			}
		}

		// `mMenuSel` 500 marks the back button, a value that no level number in this grid reaches.
		if (mGR.mMenuSel == 500)
			mGR.mTex_Back[1].drawPos(gl, 0.92f, -0.88f);
		else
			mGR.mTex_Back[0].drawPos(gl, 0.92f, -0.88f);
	}

	/**
	 * Tiles are tested at y ±0.25 with half the play button's width as radius; the first tile hit
	 * sets `mMenuSel` to its one-based level number and ends the loop.
	 */
	boolean HandleLevel(MotionEvent event) {
		mGR.mMenuSel = 0;
		count = 0;
		for (int i = 0; i < 5; i++) {
			if (CirCir(((i > 2) ? -0.75f : -1) + ((((i % 3) + 1) / 6.0f) * 3),
					(i < 3) ? 0.25f : -0.25f, mGR.mTex_Play[0].width() / 2,
					screen2worldX(event.getX()), screen2worldY(event.getY()),
					0.05f)) {
				mGR.mMenuSel = i + 1 + M.WorldofLevels * 5;
				break;
			}
		}
		if (CirCir(0.85f, -0.85f, mGR.mTex_Back[0].width(),
				screen2worldX(event.getX()), screen2worldY(event.getY()), 0.05f)) {
			mGR.mMenuSel = 500;
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (mGR.mMenuSel) {
			case 0:
				break;
			case 500:
				Intent myIntent = new Intent(mGR.mContext,
						GameWorld.class);
                mGR.mContext.startActivity(myIntent);
				break;
			default:
				// `mMenuSel` is one-based and `clearLevel` counts cleared levels, so any level up
				// to `clearLevel` + 1 is accepted; for example, `clearLevel` 3 allows levels 1
				// through 4.
				if (mGR.mMenuSel - 2 < mGR.clearLevel) {
					mGR.mLevel = mGR.mMenuSel;
					mGR.reset();
				}
				break;
			}
			mGR.mMenuSel = 0;
		}
		return true;
	}

	/**
	 * Shared by the help and about screens; `mTex_HelpScr` holds whichever image `HandlePause`
	 * loaded.
	 */
	void DrawHelp(GL10 gl) {
		mGR.mTex_BG.draw(gl);
		scal += scalS;
		if (scal > 1.2)
			scalS = -0.04f;
		if (scal < 0.5)
			scalS = 0.04f;
		if (mGR.mTex_HelpScr != null)
			mGR.mTex_HelpScr.drawPos(gl, 0f, 0f);
		// `mMenuSel % 2` picks the pressed back texture while `HandleHelp` has set it to 1.
		mGR.mTex_Back[(mGR.mMenuSel) % 2].drawPos(gl, 0.9f, -0.88f);
	}

	boolean HandleHelp(MotionEvent event) {
		mGR.mMenuSel = 0;
		if (CirCir(0.9f, -0.88f, mGR.mTex_Play[0].width(),
				screen2worldX(event.getX()), screen2worldY(event.getY()), 0.05f)) {
			mGR.mMenuSel = 1;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (mGR.mMenuSel) {
			case 1:
				// Returns to the pause panel, which is drawn over the frozen play screen.
				M.GameScreen = M.GamePause;
				break;

			}
			mGR.mMenuSel = 0;
		}
		return true;
	}

	/**
	 * Drawn over the frozen play screen for both `GameOver` and `GameComp`: the result panel, best
	 * and current score, the buttons, and the collected stars revealed one by one.
	 */
	void DrawOver(GL10 gl) {
		float disX = -.5f;
		scal += scalS;
		if (scal > 1)
			scalS = -0.04f;
		if (scal < 0.5)
			scalS = 0.04f;
		mGR.mTex_Over.drawPos(gl,
				1 - mGR.mTex_Over.width() / 2 - 0.1f + disX, 0f);

		if (M.GameScreen == M.GameComp) {
			mGR.mTex_Comp.drawPos(gl,
					1 - mGR.mTex_Over.width() / 2 - 0.1f + disX, 0.6f);
			mGR.mTex_Button[8].drawPos(gl, 0.22f, -0.6f);
		}

		// `mLevel` is one-based, hence the -1 when indexing `mLD`.
		int i = mGR.mLD[mGR.mLevel - 1].highScore;
		String str = i + "";
		// The number is centred by its digit count; for example, a 4-digit score with glyph width
		// w starts at x = -2w.
		drawNumber(gl, i,
				0 - ((str.length() * mGR.mTex_Font[0].width()) / 2), -0.05f);
		i = mGR.mScore;
		str = i + "";
		drawNumber(gl, i,
				0 - ((str.length() * mGR.mTex_Font[0].width()) / 2), -0.35f);

		// Positions match `HandleOver`: -0.28 is selection 1 (level screen), -0.03 is selection 3
		// (retry), and 0.22 (drawn only on completion) is selection 2 (next level).
		mGR.mTex_Button[1].drawPos(gl, -0.28f, -0.6f);
		mGR.mTex_Button[0].drawPos(gl, -0.03f, -0.6f);

		switch (mGR.mMenuSel) {
		case 1:
			mGR.mTex_Sel.drawPos(gl, -0.28f, -0.6f);
			break;
		case 2:
			mGR.mTex_Sel.drawPos(gl, 0.22f, -0.6f);
			break;
		case 3:
			mGR.mTex_Sel.drawPos(gl, -0.03f, -0.6f);
			break;
		}
		// reveal one collected star every 5 frames
		if ((count % 5 == 0)
				&& mGR.mZombie.SwitchCount < (mGR.mZombie.collectStars)
				&& mGR.mZombie.SwitchCount < 5) {
			// `overComp` starts `SwitchCount` at -2, so the first two ticks give -1 and 0, which
			// match no case; stars then burst at slots 1 to 5, stopping at `collectStars`.
			mGR.mZombie.SwitchCount++;
			switch (mGR.mZombie.SwitchCount % 6) {
			case 1:
				StarReset(-0.235f, 0.26f);
				break;
			case 2:
				StarReset(-0.13f, 0.26f);
				break;
			case 3:
				StarReset(-0.025f, 0.26f);
				break;
			case 4:
				StarReset(0.072f, 0.26f);
				break;
			case 5:
				StarReset(0.180f, 0.26f);
				break;
			}
		}
		// Cases fall through, so a value of n draws the first n star slots from -0.235 rightward;
		// for example, 3 draws the stars at -0.235, -0.13 and -0.025.
		switch (mGR.mZombie.SwitchCount % 6) {
		case 5:
			mGR.mTex_Star.drawScal(gl, 1, 1, 0.180f, 0.26f);
		case 4:
			mGR.mTex_Star.drawScal(gl, 1, 1, 0.072f, 0.26f);
		case 3:
			mGR.mTex_Star.drawScal(gl, 1, 1, -0.025f, 0.26f);
		case 2:
			mGR.mTex_Star.drawScal(gl, 1, 1, -0.13f, 0.26f);
		case 1:
			mGR.mTex_Star.drawScal(gl, 1, 1, -0.235f, 0.26f);
		}
		for (i = 0; i < mGR.mStarAni.length; i++) {
			if (mGR.mStarAni[i].x < 1.5 && mGR.mStarAni[i].x > -1.5
					&& mGR.mStarAni[i].y < 1.5 && mGR.mStarAni[i].y > -1.5) {
				if (mGR.mStarAni[i].scal > 0)
					mGR.mTex_StarAni[mGR.mStarAni[i].star].drawScal(gl,
							mGR.mStarAni[i].scal, mGR.mStarAni[i].scal,
							mGR.mStarAni[i].x, mGR.mStarAni[i].y);
				mGR.mStarAni[i].Update();
			}
		}
	}

	/**
	 * The next button is selectable only on `GameComp`. On release, 1 opens the level screen, 2
	 * goes to the next level and 3 retries.
	 */
	boolean HandleOver(MotionEvent event) {
		mGR.mMenuSel = 0;
		count = 0;
		if (CirCir(-0.28f, -0.6f, mGR.mTex_Sel.width() / 2,
				screen2worldX(event.getX()), screen2worldY(event.getY()), 0.05f)) {
			mGR.mMenuSel = 1;
		}
		if (CirCir(0.22f, -0.6f, mGR.mTex_Sel.width() / 2,
				screen2worldX(event.getX()), screen2worldY(event.getY()), 0.05f)) {
			if (M.GameScreen == M.GameComp) {
				mGR.mMenuSel = 2;
			}
		}
		if (CirCir(-0.03f, -0.6f, mGR.mTex_Sel.width() / 2,
				screen2worldX(event.getX()), screen2worldY(event.getY()), 0.05f)) {
			mGR.mMenuSel = 3;
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (mGR.mMenuSel) {
			case 1:
				M.GameScreen = M.GameLevel;
				break;
			case 2:
				count = 0;
				boolean World=true;
				// Moving on from every fifth level crosses into a new world, which `openNextWorld`
				// must allow; for example, finishing level 5 checks the stars of the current world
				// before level 6 starts.
				if(mGR.mLevel%5 == 0)
					World = openNextWorld();
				if(World){
					mGR.mLevel++;
					mGR.reset();
				}
				break;
			case 3:
				count = 0;
				mGR.retry();
				break;
			}
			mGR.mMenuSel = 0;
		}
		return true;
	}

	/**
	 * Draws six rows down the sliding panel at `pauseX` + 0.08 and y = 0.8 - 0.33i (0.8, 0.47,
	 * 0.14, -0.19, -0.52, -0.85). Overlays 6 and 9 mark `setValue` or `BackValue` as false, and
	 * button 7 is the close tab at `pauseX` - 0.11.
	 */
	void DrawPause(GL10 gl) {
		for (int i = 0; i < 6; i++) {
			mGR.mTex_Button[i].drawPos(gl, mGR.pauseX + 0.08f, 0.8f - i * 0.33f);
			if (M.setValue == false && i == 2)
				mGR.mTex_Button[6].drawPos(gl, mGR.pauseX + 0.08f, 0.8f - i
						* 0.33f);
			if (M.BackValue == false && i == 3)
				mGR.mTex_Button[9].drawPos(gl, mGR.pauseX + 0.08f, 0.8f - i
						* 0.33f);
			// `mMenuSel` is one-based while i is zero-based.
			if ((mGR.mMenuSel - 1) == i)
				mGR.mTex_Sel.drawPos(gl, mGR.pauseX + 0.08f, 0.8f - i * 0.33f);
		}
		mGR.mTex_Button[7].drawPos(gl, mGR.pauseX - 0.11f, 0);
		if (mGR.mMenuSel == 7)
			mGR.mTex_Sel.drawPos(gl, mGR.pauseX - 0.11f, 0);
	}

	/**
	 * Rows 1 to 6 map to the drawn rows, and 7 is the close tab. On release: 1 restarts through
	 * `reset`, 2 opens the level screen, 3 and 4 toggle flags, 5 and 6 load the about or help
	 * image and switch screen, and 7 closes the panel.
	 */
	boolean HandlePause(MotionEvent event) {
		mGR.mMenuSel = 0;
		for (int i = 0; i < 6; i++) {
			if (CirCir(mGR.pauseX + 0.08f, 0.8f - i * 0.33f,
					mGR.mTex_Sel.width() / 2, screen2worldX(event.getX()),
					screen2worldY(event.getY()), 0.05f)) {
				mGR.mMenuSel = i + 1;
			}
		}
		if (CirCir(mGR.pauseX - 0.2f, 0, mGR.mTex_Sel.width(),
				screen2worldX(event.getX()), screen2worldY(event.getY()), 0.05f)) {
			mGR.mMenuSel = 7;
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (mGR.mMenuSel) {
			case 1:
				M.GameScreen = M.GamePlay;
				mGR.reset();
				break;
			case 2:
				M.GameScreen = M.GameLevel;
				break;
			case 3:
				M.setValue = !M.setValue;
				break;
			case 4:
				M.BackValue = !M.BackValue;
				break;
			case 5:
				mGR.mTex_HelpScr = mGR.add("aboutus.png");
				M.GameScreen = M.GameAbout;
				break;
			case 6:
				M.GameScreen = M.GameHelp;
				mGR.mTex_HelpScr = mGR.add("helpscr.png");
				break;
			case 7:
				// Closing sets `pauseX` 0.81 and `pauseVx` 0.1. `DrawGamePlay` moves the panel
				// only while `pauseX` is above 0.8 and returns to play once it passes 1.5, so the
				// panel slides out in 7 frames (0.91 through 1.51).
				mGR.pauseX = 0.81f;
				mGR.pauseVx = 0.1f;
				M.play(mGR.mContext, R.drawable.bgsound);
				break;
			}
			mGR.mMenuSel = 0;
		}
		return true;
	}

	/**
	 * Runs one simulation step per play frame, in order: the shot against the star target, the
	 * shot against the chain, chain movement and run-off at the path end, the win and lose checks,
	 * gap closing for marked balls, then the shot and target updates.
	 */
	void gameLogic() {
		// Ball
		if (CirCir(mGR.mCB.x, mGR.mCB.y, 0.05f,
				mGR.mZombie.x, mGR.mZombie.y, mGR.mTex_Zombie[0].width() / 2)) {
			// Hitting the star target scores 500, adds half an `incFill` step to the bar, bursts
			// particles at the target, and resets both the target and the shot.
			mGR.mZombie.collectStars++;
			StarBurst(mGR.mZombie.x, mGR.mZombie.y);
			mGR.mZombie.reset();
			mGR.mCB.ResetBall();
			mGR.fillBar += 0.5f * M.incFill;
			mGR.mScore += 500;
			M.sound5(mGR.mContext, R.drawable.star);
		}
		// Index 0 is the ball furthest along the path, since each later ball sits at least `mGap`
		// behind the one before it. A ball can be hit only while its path index lies on the path,
		// and no hits are tested in `OverSpeed`.
		for (int i = 0; i < mGR.mBall.length && M.Speed != M.OverSpeed; i++) {
			if (mGR.mBall[i].no > -1 && mGR.mBall[i].no < mGR.mPixel.length
					&& CirCir(mGR.mCB.x, mGR.mCB.y,
							0.05f,
							mGR.mPixel[mGR.mBall[i].no].x,
							mGR.mPixel[mGR.mBall[i].no].y,
							0.05f)) {
				// The first contact (`cont` below 1) only damps the shot to 20% of its speed and
				// moves the hit ball and every ball behind it one path step back, then ends the
				// scan; the effects below run on a later frame's contact.
				if (mGR.mCB.cont < 1) {
					mGR.mCB.vx -= mGR.mCB.vx * 0.8f;
					mGR.mCB.vy -= mGR.mCB.vy * 0.8f;
					mGR.mCB.cont++;
					for (int j = i; j < mGR.mBall.length; j++)
						mGR.mBall[j].no--;
					if(mGR.mCB.cont == 1)
						M.sound6(mGR.mContext, R.drawable.ballinsert);
					break;
				}
				// Power 8 starts a blast at each of the first balls that fit in `mBlast`, then
				// rebuilds the whole chain with values -`mGap`*j and random colours below
				// `noBall`.
				if (mGR.mCB.power == 8) {
					for (int j = 0; j < mGR.mBall.length
							&& j < mGR.mBlast.length; j++) {
						mGR.mBlast[j].set(mGR.mBall[j].no);
					}
					for (int j = 0; j < mGR.mBall.length; j++) {
						mGR.mBall[j].set(-mGR.mGap * j,
								Math.abs(mGR.mRand.nextInt() % mGR.noBall));
					}
					mGR.mCB.ResetBall();
					mGR.fillBar += 0.3f * M.incFill;
					mGR.mScore += 555;
					M.sound1(mGR.mContext, R.drawable.blast);
				} else if (mGR.mCB.power == 7) {
					// Powers 7, 6 and 5 switch `M.Speed` to freeze, reverse or slow, and set
					// `speedCounter` to 100.
					mGR.mCB.speedCounter = 100;
					M.Speed = M.Freeze;
					mGR.mCB.ResetBall();
					mGR.fillBar += 0.2f * M.incFill;
					mGR.mScore += 567;
					mGR.mBlast[0].set(mGR.mBall[i].no);
					M.sound1(mGR.mContext, R.drawable.blast);
				} else if (mGR.mCB.power == 6) {
					mGR.mCB.speedCounter = 100;
					M.Speed = M.ReverseSpeed;
					mGR.mCB.ResetBall();
					mGR.fillBar += 0.2f * M.incFill;
					mGR.mScore += 123;
					mGR.mBlast[0].set(mGR.mBall[i].no);
					M.sound1(mGR.mContext, R.drawable.blast);
				} else if (mGR.mCB.power == 5) {
					mGR.mCB.speedCounter = 100;
					M.Speed = M.SlowSpeed;
					mGR.mCB.ResetBall();
					mGR.fillBar += 0.1f * M.incFill;
					mGR.mScore += 5432;
					mGR.mBlast[0].set(mGR.mBall[i].no);
					M.sound1(mGR.mContext, R.drawable.blast);
				} else if (mGR.mCB.power == 4) {
					// Power 4 removes the balls near the shot, power 3 removes every ball of the
					// hit colour, and power 2 removes only the hit ball.
					DeleteAreaOfball();
					mGR.mCB.ResetBall();
					mGR.fillBar += 0.1f * M.incFill;
					mGR.mScore += 1234;
					M.sound1(mGR.mContext, R.drawable.blast);
				} else if (mGR.mCB.power == 3) {
					DeleteSameColorball(mGR.mBall[i].clr);
					mGR.mCB.ResetBall();
					mGR.fillBar += 0.1f * M.incFill;
					mGR.mScore += 1111;
					M.sound1(mGR.mContext, R.drawable.blast);
				} else if (mGR.mCB.power == 2) {
					DeleteOneball(i);
					mGR.mCB.ResetBall();
					mGR.fillBar += 0.1f * M.incFill;
					mGR.mScore += 6655;
					M.sound1(mGR.mContext, R.drawable.blast);
				} else {
					if (mGR.mCB.power == 1) {
						// Power 1 takes on the colour of the ball it hits and is then inserted
						// like a plain shot.
						mGR.mCB.clr = mGR.mBall[i].clr;
					}
					// The shot is inserted behind the hit ball, or in the last ball's slot when
					// that is the one hit. It keeps that slot's no, every colour from there to the
					// tail moves one slot back, and the last colour drops off. The tail is then
					// pushed up 5 steps and the new ball is checked for a match.
					if (i < mGR.mBall.length - 1)
						i++;
					byte temp2 = mGR.mBall[i].clr;
					for (int j = i + 1; j < mGR.mBall.length; j++) {
						byte temp = mGR.mBall[j].clr;
						mGR.mBall[j].clr = temp2;
						temp2 = temp;
					}
					mGR.mBall[i].clr = mGR.mCB.clr;
					shortball();
					checkForblast(i);
					mGR.mCB.ResetBall();
					// Re-spaces the chain and recolours any ball still before the path start, so
					// the slots freed by insertion get new colours.
					resetNegativeBalls();
					mGR.fillBar += 0.1f * M.incFill;
					// Adds a random bonus of 0 to 999.
					mGR.mScore += Math.abs(mGR.mRand.nextInt() % 1000);
				}
				break;
			}
		}
		// `OverCounter` is recounted each frame as the number of balls past the path end.
		mGR.mCB.OverCounter = 0;
		for (int i = mGR.mBall.length - 1; i >= 0; i--) {
			// Movement goes from the tail forward and, at normal speed, stops at the first gap
			// wider than `mGap`, so balls ahead of a gap wait until the group behind closes it.
			if (i < mGR.mBall.length - 1 && M.Speed == M.NormalSpeed
					&& mGR.mBall[i + 1].no < mGR.mBall[i].no - mGR.mGap)
				break;
			// Balls move on two of every three frames; `count` is advanced in `DrawGamePlay`.
			if ((count % 3) != 0)
				mGR.mBall[i].no += M.Speed;
			if (mGR.mBall[i].no >= mGR.mPixel.length) {
				// When a ball first runs off the end, the balls with positive `no` are packed into
				// the back slots, and the front slots get values from `mPixel.length` upward in
				// `mGap` steps. For example, with 10 balls of which 7 are positive, those 7 move
				// to slots 3 to 9, and slots 2, 1 and 0 get `mPixel.length`, +`mGap` and
				// +2·`mGap`.
				if (M.Speed != M.OverSpeed) {
					int x = 0;
					int no = mGR.mPixel.length;
					for (int j = 0; j < mGR.mBall.length; j++) {
						if (mGR.mBall[j].no > 0)
							x++;
					}
					for (int k = x - 1, j = mGR.mBall.length - 1; k >= 0; k--, j--) {
						mGR.mBall[j].no = mGR.mBall[k].no;
						mGR.mBall[j].clr = mGR.mBall[k].clr;
					}
					for (int j = (mGR.mBall.length - x) - 1; j >= 0; j--) {
						mGR.mBall[j].no = no;
						no += mGR.mGap;
					}
				}
				M.Speed = M.OverSpeed;
				mGR.mCB.OverCounter++;
			}
		}
		// The game-over sound plays only while one or two balls are past the end.
		if (mGR.mCB.OverCounter > 0 && mGR.mCB.OverCounter < 3) {
			M.sound7(mGR.mContext, R.drawable.gameover);
		}
		// A `fillBar` above 38.7 completes the level; the same value is the x scale of the fill
		// texture.
		if (mGR.fillBar > 38.7) {
			M.GameScreen = M.GameComp;
			overComp();
		}
		// The level is lost once all balls but at most one have run past the end.
		if (mGR.mCB.OverCounter >= mGR.mBall.length - 1) {
			M.GameScreen = M.GameOver;
			overComp();
		}
		// A ball marked type 1 is the front edge of a gap whose two sides share a colour. It and
		// every ball ahead of it move back by 2*Speed per frame until the ball behind is within
		// `mGap`; then the mark clears and `checkForblast` tests the joined run.
		boolean isgoBack = false;
		for (int i = mGR.mBall.length - 1; i >= 0; i--) {
			if (mGR.mBall[i].type == 1) {
				isgoBack = true;
				if (mGR.mBall[i + 1].no > mGR.mBall[i].no - mGR.mGap) {

					mGR.mBall[i].type = 0;
					checkForblast(i);
					break;
				}
			}
			if (isgoBack) {
				mGR.mBall[i].no -= M.Speed * 2;
			}
		}
		mGR.mCB.Update();
		// `resetCount` counts down each frame: the target resets when it reaches 0, and after that
		// a new target appears every 200 frames while `showStars` is below 7.
		if (mGR.mZombie.resetCount == 0)
			mGR.mZombie.reset();
		mGR.mZombie.resetCount--;
		if (mGR.mZombie.resetCount < 0 && count % 200 == 0
				&& mGR.mZombie.showStars < 7)
			mGR.mZombie.set();
	}

	/**
	 * Runs `gameLogic` only in `GamePlay`, so the pause, over and complete screens draw a frozen
	 * chain. Draw order: background, path-end textures at the first and last pixel, balls, blasts,
	 * power glow, shot, top overlay, fill bar, HUD and target, then the pause panel or end screen,
	 * or else the particles.
	 */
	void DrawGamePlay(GL10 gl) {
		if (M.GameScreen == M.GamePlay) {
			gameLogic();
		}
		mGR.mTex_GameBG.draw(gl);
		mGR.mTex_GameLevel[0].draw(gl);
		mGR.mTex_Gun[1]
				.drawPos(gl, mGR.mPixel[0].x, mGR.mPixel[0].y);
		mGR.mTex_Gun[2].drawPos(gl, mGR.mPixel[mGR.mPixel.length - 1].x,
				mGR.mPixel[mGR.mPixel.length - 1].y);
		count++;
		if ((count % 3) == 0)
			count2++;
		for (int i = 0; i < mGR.mBall.length && M.GameScreen != M.GameLoading; i++) {

			// A ball is drawn only with a colour of 0 or more and a path index on the path; `count
			// % 6` picks the animation frame.
			if (mGR.mBall[i].clr > -1 && mGR.mBall[i].no > -1
					&& mGR.mBall[i].no < mGR.mPixel.length)
				mGR.mTex_Ball[mGR.mBall[i].clr][((count) % 6)].drawPos(gl,
						mGR.mPixel[mGR.mBall[i].no].x,
						mGR.mPixel[mGR.mBall[i].no].y);

		}
		for (int i = 0; i < mGR.mBlast.length; i++) {
			// Each blast counts down once per frame and is drawn while its count is 0 or more,
			// cycling five frames.
			if (mGR.mBlast[i].count >= 0)
				mGR.mBlast[i].count--;
			if (mGR.mBlast[i].no >= 0 && mGR.mBlast[i].count >= 0
					&& mGR.mBlast[i].no < mGR.mPixel.length)
				mGR.mTex_Blast[mGR.mBlast[i].count % 5].drawPos(gl,
						mGR.mPixel[mGR.mBlast[i].no].x,
						mGR.mPixel[mGR.mBlast[i].no].y);
		}

		if (mGR.mCB.power != 0) {
			mGR.mTex_CenterStar.drawRotate(gl, 0, 0, (count) * 5, 0,
					0);
		}

		mGR.mTex_Gun[0].draw(gl);
		// A plain shot uses its colour's row, and a power shot uses row `power` + 6, so powers 1
		// to 8 use rows 7 to 14.
		if (mGR.mCB.power == 0)
			mGR.mTex_Ball[mGR.mCB.clr][((count) % 6)].drawPos(gl, mGR.mCB.x,
					mGR.mCB.y);
		else
			mGR.mTex_Ball[mGR.mCB.power + 6][((count) % 6)].drawPos(gl,
					mGR.mCB.x, mGR.mCB.y);
		mGR.mImg_GameBG_up.draw(gl);
		mGR.mTex_Fillbar.drawPos(gl, 0f, 0.9f);
		// The x centre is 0.2 - barWidth/2 + fillWidth*`fillBar`/2, so the centre moves right by
		// half of each increase in scaled width.
		mGR.mTex_Fill.drawScal(gl, mGR.fillBar, 1, 0.2f
				+ (mGR.mTex_Fill.width() * mGR.fillBar / 2 - mGR.mTex_Fillbar
						.width() / 2), 0.9f);
		if (M.GameScreen == M.GamePlay) {
			mGR.mTex_PauseBtn.drawPos(gl,0.85f, 0.85f);
			mGR.mTex_Score.drawPos(gl, -0.87f, -0.95f);
			drawNumber(gl, mGR.mScore, -0.7f, -0.95f);
			
			mGR.mTex_Level.drawPos(gl, -0.87f, 0.95f);
			drawNumber(gl, mGR.mLevel, -0.71f, 0.95f);
		}
		if (mGR.mZombie.x > -1.2f && mGR.mZombie.x < 1.2f)
			mGR.mTex_Zombie[count % mGR.mTex_Zombie.length].drawPos(gl,
					mGR.mZombie.x, mGR.mZombie.y);
		if (M.GameScreen == M.GamePause) {
			// The sign of `pauseVx` sets the direction: -0.1 from `HandlePlay` slides the panel in
			// from 1.4 and stops once `pauseX` is no longer above 0.8, and +0.1 from closing
			// slides it out until it passes 1.5.
			if (mGR.pauseX > 0.8f)
				mGR.pauseX += mGR.pauseVx;
			if (mGR.pauseX > 1.5f)
				M.GameScreen = M.GamePlay;
			mGR.mTex_Pause.drawPos(gl, mGR.pauseX + 0.015f, 0);
			DrawPause(gl);
		}
		if (M.GameScreen == M.GameOver
				|| M.GameScreen == M.GameComp)
			DrawOver(gl);
		else {
			for (int i = 0; i < mGR.mStarAni.length; i++) {
				if (mGR.mStarAni[i].x < 1.5 && mGR.mStarAni[i].x > -1.5
						&& mGR.mStarAni[i].y < 1.5 && mGR.mStarAni[i].y > -1.5) {
					if (mGR.mCB.power == 0) {
						mGR.mStarAni[i].Update();
						if (mGR.mStarAni[i].scal > 0)
							mGR.mTex_StarAni[mGR.mStarAni[i].star].drawScal(
									gl, mGR.mStarAni[i].scal,
									mGR.mStarAni[i].scal, mGR.mStarAni[i].x,
									mGR.mStarAni[i].y);
					} else {
						// In power mode, particles are drawn unscaled and moved with `power()`
						// instead of `Update()`.
						mGR.mTex_StarAni[mGR.mStarAni[i].star].drawPos(gl,
								mGR.mStarAni[i].x, mGR.mStarAni[i].y);
						mGR.mStarAni[i].power();
						// In power mode a star is parked at x = 100 once it has crossed the centre
						// and keeps moving away. That puts it outside the drawing range and makes
						// it free for StarReset.
						if ((mGR.mStarAni[i].x < 0 && mGR.mStarAni[i].vx < 0)
								|| (mGR.mStarAni[i].x > 0 && mGR.mStarAni[i].vx > 0)
								) {
							mGR.mStarAni[i].x = 100;
						}
					}
				}
			}
		}
	}

	/**
	 * Acts only on release. A tap on the pause button opens the pause panel and stops the music.
	 */
	boolean HandlePlay(final MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			if (CirCir(0.85f, 0.85f, mGR.mTex_PauseBtn.width(),
					screen2worldX(event.getX()), screen2worldY(event.getY()), 0.05f)) {
				M.GameScreen = M.GamePause;
				mGR.pauseVx = -0.1f;
				mGR.pauseX = 1.4f;
				M.playStop();
				break;
			}
			// A shot is fired only while the shot's `vx` equals `vy`, as when both are 0. Its
			// velocity is 0.1 per frame along the `M.GetAngle` direction, using sine for x and
			// cosine for y.
			if (M.Speed != M.OverSpeed && mGR.mCB.vx == mGR.mCB.vy) {
				M.sound4(mGR.mContext, R.drawable.shoot);
				double ang = M.GetAngle(screen2worldX(event.getX()),
						screen2worldY(event.getY()), mGR.mCB.x, mGR.mCB.y);
				ang = Math.toRadians(ang);
				mGR.mCB.vx = (float) ((Math.sin(ang)) * 0.1);
				mGR.mCB.vy = (float) ((Math.cos(ang)) * 0.1);
			}
			break;
		}
		return true;
	}

	/**
	 * On release within the play button's width plus 0.2 of (0.75, 0), switches to `GamePlay`.
	 */
	boolean HandleStart(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:

			if (CirCir(0.75, 0, mGR.mTex_Play[0].width(),
					screen2worldX(event.getX()), screen2worldY(event.getY()),
					0.2f))
				M.GameScreen = M.GamePlay;
			break;
		}
		return true;
	}

	/**
	 * Returns the index of the most negative `no`. Because `value` starts at 0, it returns 0 when
	 * no ball is negative, and among equal values the first one is kept.
	 */
	int findLowest() {
		int value = 0, pos = 0;
		for (int i = 0; i < mGR.mBall.length; i++) {
			if (value > mGR.mBall[i].no) {
				value = mGR.mBall[i].no;
				pos = i;
			}
		}
		return pos;
	}

	/**
	 * Pushes balls 5 path steps forward from the tail, stopping at the first gap wider than `mGap`
	 * at normal speed, which is the same rule as chain movement in `gameLogic`.
	 */
	void shortball() {
		for (int i = mGR.mBall.length - 1; i >= 0; i--) {
			if (i < mGR.mBall.length - 1 && M.Speed == M.NormalSpeed) {
				if (mGR.mBall[i + 1].no < mGR.mBall[i].no
						- mGR.mGap) {
					break;
				}
			}
			mGR.mBall[i].no += 5;
		}
	}

	/**
	 * Finds the run of same-coloured balls with non-negative `no` that contains index i. For 3 or
	 * more, it adds 0.01*`incFill` per ball, starts blasts at the run's positions and closes the
	 * run out of the array.
	 */
	void checkForblast(int i) {
		int count = 0;
		int j = i;
		// walk back to the start of the run of equal colours
		for (j--; j < mGR.mBall.length && j >= 0; j--) {
			if (mGR.mBall[j].no < 0 || mGR.mBall[i].clr != mGR.mBall[j].clr)
				break;
		}
		// count the run forward
		for (j++; j < mGR.mBall.length && j >= 0; j++) {
			if (mGR.mBall[j].no >= 0 && mGR.mBall[i].clr == mGR.mBall[j].clr) {
				count++;
			} else
				break;
		}
		if (count > 2) {
			M.sound1(mGR.mContext, R.drawable.blast);
			mGR.fillBar += 0.01f * M.incFill * count;
			// `pos` is one past the run's last ball; for example, a run at 4 to 6 gives `pos` 7
			// and `count` 3.
			int pos = j;
			i = 0;
			// Each free blast slot (count below 0) takes the next ball going back from `pos` - 1,
			// until `count` blasts have started.
			for (j = 0; j < mGR.mBall.length && j < mGR.mBlast.length; j++) {
				if (mGR.mBlast[j].count < 0) {
					i++;
					if (pos - i >= 0)
						mGR.mBlast[j].set(mGR.mBall[pos - i].no);
					if (i == count)
						break;
				}
			}
			i = pos - count;
			// Balls from `pos` onward are copied `count` slots toward the head together with their
			// `no`, so they stay where they are on the path and a gap opens ahead of them.
			for (j = pos; j < mGR.mBall.length; j++) {
				mGR.mBall[j - count].clr = mGR.mBall[j].clr;
				mGR.mBall[j - count].no = mGR.mBall[j].no;
			}
			// Now i holds the ball that followed the run. If it matches the ball ahead, that ball
			// is marked type 1 so `gameLogic` pulls the front part back to close the gap.
			if (i > 0 && mGR.mBall[i].clr == mGR.mBall[i - 1].clr)
				mGR.mBall[i - 1].type = 1;
		}
	}

	/**
	 * Starts one blast at ball i and shifts colour and `no` of the following balls down one slot;
	 * the last two slots only have `mGap` subtracted from their `no`. A colour match across the
	 * gap marks the ball ahead, as in `checkForblast`.
	 */
	void DeleteOneball(int i) {
		for (int j = 0; j < mGR.mBall.length && j < mGR.mBlast.length; j++) {
			if (mGR.mBlast[j].count < 0) {
				mGR.mBlast[j].set(mGR.mBall[i].no);
				break;
			}
		}
		for (int j = i; i >= 0 && j < mGR.mBall.length; j++) {
			if (j < mGR.mBall.length - 2) {
				mGR.mBall[j].clr = mGR.mBall[j + 1].clr;
				mGR.mBall[j].no = mGR.mBall[j + 1].no;
			} else {
				mGR.mBall[j].no = mGR.mBall[j].no - mGR.mGap;
			}
		}
		if (i > 0 && mGR.mBall[i].clr == mGR.mBall[i - 1].clr)
			mGR.mBall[i - 1].type = 1;
	}

	/**
	 * Scans from the head and stops at the first ball with negative `no`. After a deletion, i--
	 * re-checks the same slot, because the next ball has moved into it.
	 */
	void DeleteSameColorball(int Color) {
		for (int i = 0; i < mGR.mBall.length; i++) {
			if (i < 0)
				i = 0;
			if (mGR.mBall[i].no < 0)
				break;
			if (mGR.mBall[i].clr == Color) {
				DeleteOneball(i);
				i--;
			}
		}
		resetNegativeBalls();
	}

	/**
	 * Removes each ball whose path point lies within 0.25 of the shot (0.2 + 0.05). After each
	 * removal the inner loop leaves i at 0, so the outer scan resumes from index 1.
	 */
	void DeleteAreaOfball() {
		for (int i = 0; i < mGR.mBall.length; i++) {
			if (mGR.mBall[i].no >= 0
					&& CirCir(mGR.mCB.x, mGR.mCB.y, 0.2f,
							mGR.mPixel[mGR.mBall[i].no].x,
							mGR.mPixel[mGR.mBall[i].no].y,
							0.05f)) {
				for (int j = 0; j < mGR.mBall.length && j < mGR.mBlast.length; j++) {
					if (mGR.mBlast[j].count < 0) {
						mGR.mBlast[j].set(mGR.mBall[i].no);
						break;
					}
				}
				for (int j = i; i >= 0 && j < mGR.mBall.length; j++) {
					if (j < mGR.mBall.length - 2) {
						mGR.mBall[j].clr = mGR.mBall[j + 1].clr;
						mGR.mBall[j].no = mGR.mBall[j + 1].no;
					} else {
						mGR.mBall[j].no = mGR.mBall[j].no - mGR.mGap;
						i = 0;
					}
				}
			}
		}
	}

	/**
	 * Keeps each ball at least `mGap` behind the one ahead (for example, with `mGap` 10, `no` 100
	 * then 95 becomes 100 then 90) and gives balls whose `no` is negative a random colour.
	 */
	void resetNegativeBalls() {
		for (int i = 0; i < mGR.mBall.length - 1; i++) {
			if (mGR.mBall[i + 1].no > mGR.mBall[i].no - mGR.mGap) {
				mGR.mBall[i + 1].no = mGR.mBall[i].no - mGR.mGap;
			}
			if (mGR.mBall[i].no < 0)
				mGR.mBall[i].clr = (byte) Math.abs(mGR.mRand.nextInt()
						% mGR.noBall);
		}
	}

	/**
	 * Box test: true when the centre lies within half-extents plus radius on both axes, so a
	 * circle near a corner can pass without touching the box.
	 */
	boolean CircRectsOverlap(double CRX, double CRY, double CRDX, double CRDY,
			double centerX, double centerY, double radius) {
		return Math.abs(centerX - CRX) <= (CRDX + radius)
				&& Math.abs(centerY - CRY) <= (CRDY + radius);
	}

	/**
	 * A strict comparison, so circles that only touch do not count.
	 */
	boolean CirCir(double cx1, double cy1, double r1, double cx2, double cy2,
			double r2) {
		float bVectMag = (float) Math.sqrt(((cx1 - cx2) * (cx1 - cx2))
				+ ((cy1 - cy2) * (cy1 - cy2)));
		return bVectMag < (r1 + r2);
	}

	/**
	 * Maps 0..`ScreenWidth` to -1..1; for example, a width of 800 and x 600 gives 0.5.
	 */
	float screen2worldX(float a) {
		return ((a / M.ScreenWidth) - 0.5f) * 2;
	}

	/**
	 * Inverted, so the top of the screen maps to 1 and the bottom to -1.
	 */
	float screen2worldY(float a) {
		return ((a / M.ScreenHeight) - 0.5f) * -2;
	}

	/**
	 * Each box is given as a corner and a size; boxes that only share an edge do not count.
	 */
	boolean Rect2RectIntersection(float ax, float ay, float adx, float ady,
			float bx, float by, float bdx, float bdy) {
		return ((ax + adx > bx) && (ay + ady > by) && (bx + bdx > ax) && (by
                + bdy > ay));
	}

	/**
	 * Draws each digit as its character minus 48; a minus sign gives -3 and is skipped but still
	 * takes one glyph width.
	 */
	void drawNumber(GL10 gl, int no, float x, float y) {
		float dx = mGR.mTex_Font[0].width();
		String strs = "" + no;
		for (int i = 0; i < strs.length(); i++) {
			int k = (strs.charAt(i)) - 48;
			if (k >= 0 && k < mGR.mTex_Font.length)
				mGR.mTex_Font[k].drawPos(gl, ((i) * dx) + x, y);
		}
	}

	void StarReset(float x, float y) {
		int count = 0;
		// Slots outside the square from -1 to 1 count as free. At most 20 are reused per call, and
		// StarBurst reuses up to 50.
		for (int i = 0; i < mGR.mStarAni.length && count < 20; i++) {
			if (mGR.mStarAni[i].x > 1 || mGR.mStarAni[i].x < -1
					|| mGR.mStarAni[i].y > 1 || mGR.mStarAni[i].y < -1) {
				count++;
				// Relaunches from (x, y) with a horizontal speed up to ±0.05 and a vertical speed
				// from 0 up to 0.4.
				mGR.mStarAni[i].set(
						x,
						y,
						0.05f
								* ((mGR.mRand.nextBoolean()) ? mGR.mRand.nextFloat()
										: -mGR.mRand.nextFloat()),
						0.4f * mGR.mRand.nextFloat(), mGR.mRand.nextInt()
								% mGR.mTex_StarAni.length);
			}
		}
	}

	/**
	 * Same relaunch as `StarReset`, but up to 50 slots, used when the star target is hit.
	 */
	void StarBurst(float x, float y) {
		int count = 0;
		for (int i = 0; i < mGR.mStarAni.length && count < 50; i++) {
			if (mGR.mStarAni[i].x > 1 || mGR.mStarAni[i].x < -1
					|| mGR.mStarAni[i].y > 1 || mGR.mStarAni[i].y < -1) {
				count++;
				mGR.mStarAni[i].set(
						x,
						y,
						0.05f
								* ((mGR.mRand.nextBoolean()) ? mGR.mRand.nextFloat()
										: -mGR.mRand.nextFloat()),
						0.4f * mGR.mRand.nextFloat(), mGR.mRand.nextInt()
								% mGR.mTex_StarAni.length);
			}
		}
	}

	/**
	 * Stops the music and saves the best score as `mHS` and the best star count as `mST` (stored
	 * as 5 when 5 or more) under index `mLevel` - 1. `SwitchCount` -2 sets up the star reveal in
	 * `DrawOver`.
	 */
	void overComp() {
		M.playStop();
		SharedPreferences settings = mGR.mContext.getSharedPreferences(
				"levelDetail", 0);
		SharedPreferences.Editor editor = settings.edit();
		if (mGR.mLD[mGR.mLevel - 1].highScore < mGR.mScore) {
			mGR.mLD[mGR.mLevel - 1].highScore = mGR.mScore;
			editor.putInt("mHS" + (mGR.mLevel - 1), mGR.mScore);
		}

		if (mGR.mLD[mGR.mLevel - 1].stars < mGR.mZombie.collectStars) {
			mGR.mLD[mGR.mLevel - 1].stars = mGR.mZombie.collectStars;
			if (mGR.mZombie.collectStars < 5)
				editor.putInt("mST" + (mGR.mLevel - 1),
						mGR.mLD[mGR.mLevel - 1].stars);
			else
				editor.putInt("mST" + (mGR.mLevel - 1), 5);
		}
		mGR.mZombie.SwitchCount = -2;
		if (M.GameScreen == M.GameComp) {
			if (mGR.clearLevel < mGR.mLevel) {
				mGR.clearLevel = mGR.mLevel;
				editor.putInt("clearLevel", mGR.mLevel);
			}
			for (int i = 0; i < mGR.mBall.length && i < mGR.mBlast.length; i++) {
				// On completion, starts blasts on the remaining balls and then clears the chain
				// off the path.
				if (mGR.mBlast[i].count <= 0 && mGR.mBall[i].no > 0) {
					mGR.mBlast[i].set(mGR.mBall[i].no);
				}
			}
			// Places every ball beyond `mPixel.length`, each `mGap` further than the last, so none
			// is drawn or tested for hits.
			count = mGR.mPixel.length;
			for (int i = 0; i < mGR.mBall.length; i++) {
				count += mGR.mGap;
				mGR.mBall[i].no = count;
			}
		}
		// Resets the shared frame counter so the reveal timer in `DrawOver` starts fresh.
		count = 0;
		// Don't forget to commit your edits!!!
		editor.commit();

		// Completing level 15 or higher goes to the more-games screen instead of the end screen.
		if (mGR.mLevel > 14 && M.GameScreen == M.GameComp) {
			mGR.mTex_HelpScr = mGR.add("moregames.png");
			M.GameScreen = M.GameMoreGames;
		}

	}

	/**
	 * Sums the saved stars of the five levels of the current world. Since each level saves at most
	 * 5, the total exceeds 24 only with five stars everywhere; then `M.WorldofLevels` becomes
	 * `mLevel`/5 (for example, 5/5 = 1).
	 */
	boolean openNextWorld() {
		SharedPreferences settings = mGR.mContext.getSharedPreferences(
				"levelDetail", 0);
		int count = 0;

		for (int i = (M.WorldofLevels * 5); i < M.WorldofLevels * 5 + 5
				&& i >= 0; i++) {
			count += settings.getInt("mST" + i, 0);
		}
		if (count > 24) {
			M.WorldofLevels = (byte) (mGR.mLevel / 5);
			return true;
		}
		// The toast is posted through `handler` instead of being shown directly; the `Handler`
		// runs `handleMessage` on the looper of the thread that built this object.
		handler.sendEmptyMessage(1);
		return false;
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			Toast msg1 = Toast.makeText(mGR.mContext,
					"Collect 25 Stars from Last World..", Toast.LENGTH_SHORT);
			msg1.setGravity(Gravity.CENTER, msg1.getXOffset() / 2,
					msg1.getYOffset() / 2);
			msg1.show();
		}
	};

	/**
	 * Each frame relaunches up to 20 particles at a random point within ±0.8 and draws the live
	 * ones.
	 */
	void DrawMoreGames(GL10 gl) {
		mGR.mTex_BG.draw(gl);
		mGR.mTex_HelpScr.draw(gl);
		if (mGR.mMenuSel == 1)
			mGR.mTex_Sel.drawPos(gl, 0, -0.25f);
		count++;
		StarReset(((mGR.mRand.nextBoolean()) ? mGR.mRand.nextFloat()
				: -mGR.mRand.nextFloat()) * 0.8f,
				((mGR.mRand.nextBoolean()) ? mGR.mRand.nextFloat()
						: -mGR.mRand.nextFloat()) * 0.8f);
		for (int i = 0; i < mGR.mStarAni.length; i++) {
			if (mGR.mStarAni[i].x < 1.5 && mGR.mStarAni[i].x > -1.5
					&& mGR.mStarAni[i].y < 1.5 && mGR.mStarAni[i].y > -1.5) {
				if (mGR.mStarAni[i].scal > 0)
					mGR.mTex_StarAni[mGR.mStarAni[i].star].drawScal(gl,
							mGR.mStarAni[i].scal, mGR.mStarAni[i].scal,
							mGR.mStarAni[i].x, mGR.mStarAni[i].y);
				mGR.mStarAni[i].Update();
			}
		}
	}

	/**
	 * Releasing over the button at (0, -0.25) opens a web page with `ACTION_VIEW`.
	 */
	boolean HandleMoreGames(MotionEvent event) {
		mGR.mMenuSel = 0;
		if (CirCir(0, -0.25f, mGR.mTex_Sel.width() / 2,
				screen2worldX(event.getX()), screen2worldY(event.getY()), 0.05f)) {
			mGR.mMenuSel = 1;
		}

		if (event.getAction() == MotionEvent.ACTION_UP) {
			switch (mGR.mMenuSel) {
			case 1:

				Intent myIntent1 = new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://play.google.com/store/apps/"
								+ "developer?id=sample_studio&hl=en"));
                mGR.mContext.startActivity(myIntent1);

				break;
			}
			mGR.mMenuSel = 0;
		}
		return true;
	}

	/**
	 * Launches the first half of `mStarAni` from the edge of the square toward the centre: the
	 * first quarter from the top or bottom edge, the rest from the left or right edge. Speed is
	 * (`nextFloat()` % 0.3) + 0.1, which lies in 0.1 up to 0.4.
	 */
	void setPowerStars() {
		for (int i = 0; i < mGR.mStarAni.length / 2; i++) {
			float x, y;
			if (mGR.mStarAni.length / 4 > i) {
				x = (mGR.mRand.nextBoolean()) ? mGR.mRand.nextFloat()
						: -mGR.mRand.nextFloat();
				y = (mGR.mRand.nextBoolean()) ? 1 : -1;
			} else {
				x = (mGR.mRand.nextBoolean()) ? 1 : -1;
				y = (mGR.mRand.nextBoolean()) ? mGR.mRand.nextFloat()
						: -mGR.mRand.nextFloat();
			}
			double ang = GetAngle(0, 0, x, y);
			ang = Math.toRadians(ang);
			float speed = (mGR.mRand.nextFloat() % .3f) + .1f;
			float vx = (float) Math.sin(ang) * speed;
			float vy = (float) Math.cos(ang) * speed;
			mGR.mStarAni[i].set(x, y, vx , vy, mGR.mRand.nextInt() % mGR.mTex_StarAni.length);
		}
	}

	/**
	 * Returns the direction from (`start_x`, `start_y`) to (`x1`, `y1`) in degrees, clockwise from
	 * +y, so sine gives the x part and cosine the y part. For example, (1, 1) from the origin
	 * gives 45. When b is 0 the angle stays at 0; for example, a target straight above gives 0, as
	 * does a target directly left at the same height.
	 */
	public double GetAngle(double x1, double y1, double start_x, double start_y) {
		double qx = 0, qy = 0, angle = 0, p, b;
		qx = ((x1 > start_x) ? 1 : 0); // right side
		qy = ((y1 > start_y) ? 1 : 0);
		if (qx == 1 && qy == 1) {
			p = (x1 - start_x);
			b = (start_y - y1);
			if (p < 0)
				p = p * -1;
			if (b < 0)
				b = b * -1;
			if (b != 0) {
				angle = Math.toDegrees(Math.atan(p / b));
			}
		} else if (qx == 0 && qy == 1) {
			p = (start_y - y1);
			b = (start_x - x1);
			if (p < 0)
				p = p * -1;
			if (b < 0)
				b = b * -1;
			if (b != 0) {
				angle = Math.toDegrees(Math.atan(p / b)) + 270;
			}
		} else if (qx == 0 && qy == 0) {
			b = (y1 - start_y);
			p = (start_x - x1);
			if (p < 0)
				p = p * -1;
			if (b < 0)
				b = b * -1;
			if (b != 0) {
				angle = Math.toDegrees(Math.atan(p / b)) + 180;
			}
		} else if (qx == 1 && qy == 0) {
			b = (x1 - start_x);
			p = (y1 - start_y);
			if (p < 0)
				p = p * -1;
			if (b < 0)
				b = b * -1;
			if (b != 0) {
				angle = Math.toDegrees(Math.atan(p / b)) + 90;
			}
		}
		return angle;

	}

}
