package com.my.game.MarbleForest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL10Stub;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Starts the game as the launcher does, and plays the device: frames and touches. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public abstract class GameTestBase {
	final GL10 gl = GL10Stub.create();
	ActivityController<Start> controller;
	Start start;
	GameRenderer gr;

	/** M's statics outlive a test in Robolectric's sandbox: each test starts as a new process. */
	@Before
	public void newProcess() {
		M.GameScreen = 0;
		M.WorldofLevels = 0;
		M.numberOfWorld = 0;
		M.setValue = true;
		M.BackValue = true;
		M.Speed = M.NormalSpeed;
	}

	void launch() {
		controller = Robolectric.buildActivity(Start.class).setup();
		start = controller.get();
		gr = start.mGR;
	}

	/** A tap at screen units (-1..1, y up), as a down and an up touch on the activity. */
	void tap(Activity a, float x, float y) {
		float px = (x + 1) / 2 * M.ScreenWidth, py = (1 - y) / 2 * M.ScreenHeight;
		a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, px, py, 0));
		a.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, px, py, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	void tap(float x, float y) {
		tap(start, x, y);
	}

	/** Frames drawn through the root Group, without onDrawFrame's frame cap. */
	void frames(int n) {
		for (int i = 0; i < n; i++)
			gr.root.draw(gl);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Opens level n from a running game and lets its loading screen pass. */
	void play(int level) {
		gr.mLevel = level;
		gr.reset();
		frames(102);
	}

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}
}
