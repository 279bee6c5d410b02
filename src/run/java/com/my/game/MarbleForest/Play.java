package com.my.game.MarbleForest;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL10Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * The start command, not a test: mvn -q test -Dtest=Play -Dtaps="x,y x,y ..."
 * Launches Start under Robolectric and plays the device's part: the GL thread draws frame after
 * frame with the GL stand-in, and each tap (screen pixels) goes to the activity in front as a
 * down and an up touch; the word back is the back key and home leaves the game and comes back.
 * It prints each change of screen, level and score, each toast, each started activity and each
 * sound that starts playing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class Play {
	private final GL10 gl = GL10Stub.create();
	private ActivityController<Start> start;
	private ActivityController<GameWorld> world;
	private int screen = -1, level = -1, score = -1, toasts = 0;
	private final Map<MediaPlayer, ShadowMediaPlayer.State> players = new IdentityHashMap<>();
	private final Map<DataSource, String> names = new HashMap<>();

	@Test
	public void run() throws IOException {
		sounds();
		start = Robolectric.buildActivity(Start.class).setup();
		GameRenderer gr = start.get().mGR;
		gr.onSurfaceCreated(gl, null);
		gr.onSurfaceChanged(gl, (int) M.ScreenWidth, (int) M.ScreenHeight);
		frames(60);
		String taps = System.getProperty("taps", "").trim();
		for (String tap : taps.isEmpty() ? new String[0] : taps.split("\\s+")) {
			if (start == null)
				break;
			Activity front = world != null ? world.get() : start.get();
			if (tap.equals("back")) {
				System.out.println("back key on " + front.getClass().getSimpleName());
				key(front, KeyEvent.ACTION_DOWN);
				key(front, KeyEvent.ACTION_UP);
			} else if (tap.equals("home")) {
				System.out.println("home key on " + front.getClass().getSimpleName()
						+ ", then back to it");
				ActivityController<?> c = world != null ? world : start;
				c.pause().stop();
				settle();
				c.restart().start().resume();
				settle();
			} else {
				String[] xy = tap.split(",");
				float x = Float.parseFloat(xy[0]), y = Float.parseFloat(xy[1]);
				System.out.println("tap " + x + "," + y + " on " + front.getClass().getSimpleName());
				touch(front, MotionEvent.ACTION_DOWN, x, y);
				touch(front, MotionEvent.ACTION_UP, x, y);
			}
			frames(120);
		}
		System.out.println("end: screen " + M.GameScreen);
	}

	/**
	 * The device's decoder: each sound of the game, its length read from its Ogg file (the last
	 * page's sample count over the rate). Every player made is kept, to be heard.
	 */
	private void sounds() throws IOException {
		Context c = RuntimeEnvironment.getApplication();
		for (int id : new int[] { R.drawable.bgsound, R.drawable.blast, R.drawable.shoot,
				R.drawable.star, R.drawable.ballinsert, R.drawable.gameover, R.drawable.power }) {
			ByteBuffer ogg;
			try (InputStream in = c.getResources().openRawResource(id)) {
				ogg = ByteBuffer.wrap(in.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
			}
			String bytes = new String(ogg.array(), StandardCharsets.ISO_8859_1);
			long samples = ogg.getLong(bytes.lastIndexOf("OggS") + 6);
			int rate = ogg.getInt(bytes.indexOf("\u0001vorbis") + 12);
			DataSource source = DataSource.toDataSource("android.resource://"
					+ c.getPackageName() + "/" + id);
			ShadowMediaPlayer.addMediaInfo(source,
					new ShadowMediaPlayer.MediaInfo((int) (samples * 1000 / rate), 0));
			names.put(source, c.getResources().getResourceEntryName(id));
		}
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.put(mp, shadow.getState()));
	}

	/** Prints each sound that a player has started since the last look, by its resource name. */
	private void hear() {
		for (Map.Entry<MediaPlayer, ShadowMediaPlayer.State> p : players.entrySet()) {
			ShadowMediaPlayer s = shadowOf(p.getKey());
			if (s.getState() == ShadowMediaPlayer.State.STARTED
					&& p.getValue() != ShadowMediaPlayer.State.STARTED)
				System.out.println("sound: " + names.get(s.getDataSource())
						+ (p.getKey().isLooping() ? " (looping)" : ""));
			p.setValue(s.getState());
		}
	}

	private void key(Activity a, int action) {
		long t = SystemClock.uptimeMillis();
		a.dispatchKeyEvent(new KeyEvent(t, t, action, KeyEvent.KEYCODE_BACK, 0));
		settle();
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
		hear();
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
