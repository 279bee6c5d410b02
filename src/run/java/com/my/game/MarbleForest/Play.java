package com.my.game.MarbleForest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL10Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command, not a test: mvn -q test -Dtest=Play -Dtaps="x,y x,y ..."
 * Launches Start under Robolectric and plays the device's part: the GL thread draws frame after
 * frame with the GL stand-in, and each tap (screen pixels) goes to the activity in front as a
 * down and an up touch. It prints each change of screen, level and score, each toast and each
 * started activity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class Play {
	private final GL10 gl = GL10Stub.create();
	private ActivityController<Start> start;
	private ActivityController<GameWorld> world;
	private int screen = -1, level = -1, score = -1, toasts = 0;

	@Test
	public void run() {
		start = Robolectric.buildActivity(Start.class).setup();
		GameRenderer gr = start.get().mGR;
		gr.onSurfaceCreated(gl, null);
		gr.onSurfaceChanged(gl, (int) M.ScreenWidth, (int) M.ScreenHieght);
		frames(60);
		String taps = System.getProperty("taps", "").trim();
		for (String tap : taps.isEmpty() ? new String[0] : taps.split("\\s+")) {
			if (start == null)
				break;
			String[] xy = tap.split(",");
			float x = Float.parseFloat(xy[0]), y = Float.parseFloat(xy[1]);
			Activity front = world != null ? world.get() : start.get();
			System.out.println("tap " + x + "," + y + " on " + front.getClass().getSimpleName());
			touch(front, MotionEvent.ACTION_DOWN, x, y);
			touch(front, MotionEvent.ACTION_UP, x, y);
			frames(120);
		}
		System.out.println("end: screen " + M.GameScreen);
	}

	private void touch(Activity a, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		a.dispatchTouchEvent(e);
		e.recycle();
		settle();
	}

	/** Frames as the GL thread draws them; none while GameWorld covers the game. */
	private void frames(int n) {
		for (int i = 0; i < n && start != null; i++) {
			if (world == null)
				start.get().mGR.onDrawFrame(gl);
			settle();
		}
	}

	private void settle() {
		// A frame's time passes; animations that post themselves again get a bounded number of runs.
		ShadowSystemClock.advanceBy(Duration.ofMillis(50));
		for (int i = 0; i < 100 && !shadowOf(Looper.getMainLooper()).isIdle(); i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
		if (ShadowToast.shownToastCount() != toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		if (next != null) {
			System.out.println("started: " + next);
			if (next.getComponent() != null
					&& next.getComponent().getClassName().equals(GameWorld.class.getName())) {
				start.pause();
				world = Robolectric.buildActivity(GameWorld.class, next).setup();
			}
		}
		if (world != null && world.get().isFinishing()) {
			System.out.println("GameWorld finished");
			world.pause().stop().destroy();
			world = null;
			start.resume();
		}
		if (start.get().isFinishing()) {
			System.out.println("Start finished");
			start.pause().stop().destroy();
			start = null;
			return;
		}
		GameRenderer gr = start.get().mGR;
		if (screen != M.GameScreen || level != gr.mLevel || score != gr.mScore) {
			screen = M.GameScreen;
			level = gr.mLevel;
			score = gr.mScore;
			System.out.println("screen " + screen + ", level " + level + ", score " + score);
		}
	}
}
