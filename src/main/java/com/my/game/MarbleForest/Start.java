package com.my.game.MarbleForest;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

/**
 * The launcher: the game view with the ad banner over it. Touches go to the renderer's root
 * Group; pausing saves the session and resuming brings it back.
 */
public class Start extends Activity {
	GLSurfaceView mGLView;
	GameRenderer mGR;
	AdView adView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Group.screen2worldX/Y and GameWorld's tiles measure against the screen.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		M.ScreenWidth = dm.widthPixels;
		M.ScreenHeight = dm.heightPixels;

		mGLView = new GLSurfaceView(this);
		// Planes upload their textures once, so the GL context is kept over a pause.
		mGLView.setPreserveEGLContextOnPause(true);
		mGR = new GameRenderer(this);
		mGLView.setRenderer(mGR);

		FrameLayout layout = new FrameLayout(this);
		layout.addView(mGLView);
		adView = new AdView(this, AdSize.BANNER, M.MY_AD_UNIT_ID);
		layout.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
		adView.loadAd(new AdRequest());
		setContentView(layout);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGR.root.TouchEvent(event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		mGLView.onPause();
		mGR.pause();
		M.playStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mGLView.onResume();
		mGR.resume();
	}

	/**
	 * Leaves the game; the next start opens on the logo splash.
	 */
	void exitGame() {
		M.GameScreen = M.GameLogo;
		finish();
	}
}
