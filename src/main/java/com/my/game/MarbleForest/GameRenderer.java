/*
 * Runs the game on the GL thread: the constructor builds the shot ball, Zombie and the Group root,
 * then init() loads textures, allocates fixed pools of balls, blasts and star animations plus
 * per-level records, and calls resume() to restore saved state. Each frame clears the buffers,
 * lets root draw, toggles the ad view through a Handler and paces frames at least 50 ms apart. A
 * level is set up by setPower, getArr, which traces the path into mPixel, and retry, which refills
 * the pools. pause() and resume() share the "X" preferences keys, so they must change together.
 */
package com.my.game.MarbleForest;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.InputStream;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer implements GLSurfaceView.Renderer {
	Zombie mZombie;
	StarAnimation[] mStarAni;
	int mScore;
	SimplePlane mTex_Comp, mTex_Over, mTex_Pause;
	SimplePlane mTex_Fill, mTex_Fillbar, mTex_BG, mTex_GameBG;
	SimplePlane[] mTex_Zombie, mTex_Exit, mTex_Play;
	SimplePlane mTex_Star;
	SimplePlane[] mTex_StarAni;
	Context mContext;
	SimplePlane mImg_GameBG_up;
	SimplePlane[] mTex_Font, mTex_levellock, mTex_LvlStar, mTex_Back;
	SimplePlane mTex_Level, mTex_Score, mTex_PauseBtn, mTex_Loading;
	SimplePlane mTex_HelpScr, mTex_Splash;

	CenterBall mCB;
	Pixel[] mPixel;
	Random mRand = new Random();
	SimplePlane[] mTex_GameLevel, mTex_Button;
	SimplePlane mTex_Sel, mTex_CenterStar; 
	SimplePlane[] mTex_Blast, mTex_Gun;
	SimplePlane[][] mTex_Ball;
	int noBall, resumeCounter=0;
	int unlockLevel;
	LevelDetail[] mLD;
	
	/**
	 * Built without a Looper, so it binds to the thread that constructs the renderer; onDrawFrame
	 * runs on the GL thread and posts here so adView is only touched on that thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mStart.adView.setVisibility(msg.what);
		}

	};
	
	int mMenuSel = 0;
	/**
	 * Spacing of starting numbers in retry: ball i starts at -20 * i.
	 */
	final int mGap = 20;
	float pauseX = 1.3f;
	float pauseVx = -0.1f;
	final Group root;
	/**
	 * The context must be the Start activity or the cast below throws; mContext is set before
	 * init() because its asset, sound and preference loads all go through it.
	 */
	public GameRenderer(Context context) {
		mCB = new CenterBall(this);
		mZombie = new Zombie(this);
		mContext = context;
		mStart = (Start) mContext;
		root = new Group(this);
		init();
	}

	Blast[] mBlast;
	Ball[] mBall;
	int mLevel=1;
	boolean isGameLoad = true;

	/**
	 * Any exception in the try is swallowed, leaving later fields null and M.GameScreen unchanged,
	 * yet resume() still runs afterwards.
	 */
	void init() {
		M.loadSound(mContext);
		try {
			mTex_GameBG = add11("gamebg/" + mLevel + ".jpg");
			mTex_BG = add("gamebg/0.jpg");
			mImg_GameBG_up = add11("gamebg_up/" + mLevel + ".png");
			mTex_GameLevel = new SimplePlane[1];
			 mTex_Splash = add("born2win.jpg");
			mTex_Button = new SimplePlane[10];
			for (int i = 0; i < mTex_Button.length; i++)
				mTex_Button[i] = add("BUTTON/" + i + ".png");
			mTex_Sel = add("buttonse.png");
			mTex_PauseBtn = add("pouse.png");
			mTex_Score = add("score.png");
			mTex_Level = add("level.png");
			mTex_Exit = new SimplePlane[2];
			mTex_Exit[0] = add("close.png");
			mTex_Exit[1] = add("closese.png");
			mTex_Play = new SimplePlane[2];
			mTex_Play[0] = add("play.png");
			mTex_Play[1] = add("playse.png");
			mTex_Comp = add("levelcompleted.png");
			mTex_Over = add("levelfailed.png");
			mTex_Pause = add("resume.png");

			mTex_Back = new SimplePlane[2];
			mTex_Back[0] = add("back.png");
			mTex_Back[1] = add("backse.png");
			
			mTex_levellock = new SimplePlane[2];

			mTex_levellock[0] = add("levellock.png");
			mTex_levellock[1] = add("levelse.png");
			mTex_LvlStar = new SimplePlane[2];
			mTex_LvlStar[0] = add("levelstar.png");
			mTex_LvlStar[1] = add("levelstar1.png");
			mTex_CenterStar = add128("centerstar.png");
		
			mTex_Blast = new SimplePlane[5];

			for (int i = 0; i < mTex_Blast.length; i++)
				mTex_Blast[i] = add("blast/" + i + ".png");
			mTex_Fill = add("barseek.png");
			mTex_Fillbar = add("bar.png");
			mTex_Star = add("star.png");
			mTex_Loading = add("loading.png");
			mTex_StarAni = new SimplePlane[6];
			for (int i = 0; i < mTex_StarAni.length; i++)
				mTex_StarAni[i] = add("stars/" + i + ".png");
			// Rows 0 to 13 of the 15x10 ball grid use add16's fixed size; row 14 uses add32, about
			// twice as wide and tall.
			mTex_Ball = new SimplePlane[15][10];
			for (int i = 0; i < mTex_Ball.length; i++)
				for (int j = 0; j < mTex_Ball[i].length; j++)
					if (i < 14)
						mTex_Ball[i][j] = add16(i
								+ "/"
								+ j
								+"a"
								+ ".png");
					else
						mTex_Ball[i][j] = add32(i
								+ "/"
								+ j
								+"a"
								+ ".png");
			mTex_Gun = new SimplePlane[3];
			mTex_Gun[0] = add("gun.png");
			mTex_Gun[1] = add("start.png");
			mTex_Gun[2] = add("end.png");
			
			font();
			
			// Fixed pools of 120 marbles and blasts, overwritten in place by retry() and resume(),
			// which need them allocated before resume() runs below.
			mBall = new Ball[120];
			for (int i = 0; i < mBall.length; i++)
				mBall[i] = new Ball(-10 * i,
						Math.abs(mRand.nextInt() % 4));
			mBlast = new Blast[120];
			for (int i = 0; i < mBlast.length; i++)
				mBlast[i] = new Blast(-1, 0);
			
			mStarAni = new StarAnimation[200];
			for (int i = 0; i < mStarAni.length; i++)
				mStarAni[i] = new StarAnimation();
			
			// Level progress lives in a separate levelDetail file: clearLevel plus, for each of 50
			// levels, high score mHS<i> and stars mST<i>, all defaulting to 0.
			SharedPreferences prefs = mContext.getSharedPreferences("levelDetail",
			        Context.MODE_PRIVATE);
			clearLevel = prefs.getInt("clearLevel", 0);
			mLD = new LevelDetail[50];
			for (int i = 0; i < mLD.length; i++)
			{
				mLD[i] = new LevelDetail();
				mLD[i].highScore = prefs.getInt("mHS"+i, 0);
				mLD[i].stars = prefs.getInt("mST"+i, 0);
			}

			M.GameScreen = M.GameMenu;
		} catch (Exception e) {
		}

		resume();

	}

	/**
	 * retry() alone keeps mPixel and the level images as they are, so only reset() picks up a
	 * changed mLevel.
	 */
	void reset() {
		retry();
		getArr();
	}

	/**
	 * setPower must come first: the colour draws below and mCB.ResetBall take a modulus of noBall,
	 * which is 0 until setPower assigns it, and ResetBall also reads tPower.
	 */
	void retry() {
		M.GameScreen = M.GameLoading;
		setPower();
		root.count=0;
		// Ball i gets number -mGap*i (0, -20, -40, ...) and a colour in 0..noBall-1.
		for (int i = 0; i < mBall.length; i++)
			mBall[i].set(-mGap * i, Math.abs(mRand.nextInt() % noBall));
		for (int i = 0; i < mBlast.length; i++)
			mBlast[i].set(-1);
		for (int i = 0; i < mStarAni.length; i++)
			mStarAni[i].set(100, 100, 0, 0, 0);
		mCB.ResetBall();
		M.Speed = M.NormalSpeed;
		fillBar = 1;
		mZombie.init();
		mScore = 0;
	}
	/**
	 * Picks the colour count, power ceiling mCB.tPower and M.incFill for mLevel; levels from 16
	 * up, and any value outside 1..15, take the default. Example: level 4 gives 5 colours (0..4)
	 * and tPower 4, so ResetBall's powers fall in 1..3.
	 */
	void setPower(){
		switch (mLevel) {
		case 1: case 2:
			noBall = 4; 
			mCB.tPower = 5;
			M.incFill = 5.00f;
			break;

		case 3: case 4: case 5:
			noBall = 5;
			mCB.tPower = 4;
			M.incFill = 4.50f;
			break;

		case 6: case 7: case 8:
			noBall = 5;
			mCB.tPower = 5;
			M.incFill = 3.50f;
			break;
			
		case 9: case 10:
			noBall = 6; 
			mCB.tPower = 6;
			M.incFill = 3.00f;
			break;
			
		case 11: case 12: case 13:
			noBall = 6;
			mCB.tPower = 7;
			M.incFill = 2.50f;
			break;
			
		case 14: case 15:
			noBall = 6;
			mCB.tPower = 6;
			M.incFill = 2.00f;
			break;
			
		default :
			noBall = 7;
			mCB.tPower = 8;
			M.incFill = 1.00f;
		}
		
	}
	
	/**
	 * Uniform in [start, end) because nextFloat is in [0, 1); start -1, end 1 and nextFloat 0.25
	 * give -0.5.
	 */
	float getRandm(float start, float end) {
		return mRand.nextFloat() * (end - start) + start;
	}

	float fillBar = 1;

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		/*
		 * By default, OpenGL enables features that improve quality but reduce
		 * performance. One might want to tweak that especially on software
		 * renderer.
		 */
		gl.glClearColor(0, 0, 0, 0.5f);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glClearDepthf(1.0f);
		// GL_LEQUAL, unlike the default GL_LESS, lets a plane drawn later at the same depth
		// replace what is already there.
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glDepthFunc(GL10.GL_LEQUAL);
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_NICEST);

	}

	long startTime = System.currentTimeMillis();

	@Override
	public void onDrawFrame(GL10 gl) {
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);

		gl.glLoadIdentity();
		root.draw(gl);
		if (mStart.adView != null)
		{
			// For the first 50 frames after resume() zeroes resumeCounter the ad stays hidden,
			// then it is shown; a message is sent only while the visibility still differs, so it
			// can repeat until the Handler applies it.
			if (resumeCounter > 50) {
				int inv = mStart.adView.getVisibility();
				if (inv == View.INVISIBLE) {
					try {
						handler.sendEmptyMessage(View.VISIBLE);
					} catch (Exception e) {

					}
				}
			} else {
				int inv = mStart.adView.getVisibility();
				if (inv == View.VISIBLE) {
					try {
						handler.sendEmptyMessage(View.INVISIBLE);
					} catch (Exception e) {

					}
				}
				
			}
		}
		resumeCounter++;
		// dt spans from the end of the last frame to now; under 50 ms the rest is slept, e.g. dt
		// 12 sleeps 38, capping frames near 20 per second.
		long dt = System.currentTimeMillis() - startTime;
		if (dt < 50)
			try {
				Thread.sleep(50 - dt);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		startTime = System.currentTimeMillis();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);

		/*
		 * Set our projection matrix. This doesn't have to be done each time we
		 * draw, but usually a new projection needs to be set when the viewport
		 * is resized.
		 */

		gl.glMatrixMode(GL10.GL_PROJECTION);
		// Both matrices stay identity, so drawing uses normalized device coordinates, -1..1 on
		// each axis, which getX and getY produce.
		gl.glLoadIdentity();

		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		

	}

	

	/**
	 * Plane sized to the image's share of the M.mMaxX by M.mMaxY space; a missing asset leaves b
	 * null, getWidth throws inside the try and null is returned.
	 */
	SimplePlane add(String ID) {
		SimplePlane SP = null;
		Bitmap b = LoadImgfromAsset(ID);
		try {
			 SP = new SimplePlane(1f, 1f, b.getWidth() / M.mMaxX, b.getHeight() / M.mMaxY);
					SP.loadBitmap(b);
		} catch (Exception e) {
		}
		return SP;
	}

	/**
	 * Full-view 1 by 1 plane; it is built before loadBitmap, so if loading throws the plane is
	 * still returned.
	 */
	SimplePlane add11(String ID) {
		SimplePlane SP = null;
		Bitmap b = LoadImgfromAsset(ID);
		try {
			 SP = new SimplePlane(1f, 1f, 1f, 1f);
					SP.loadBitmap(b);
		} catch (Exception e) {
		}
		return SP;
	}
	/**
	 * Fixed size whatever the image's pixel size; used for ball sprite rows 0 to 13.
	 */
	SimplePlane add16(String ID) {
		SimplePlane SP = null;
		Bitmap b = LoadImgfromAsset(ID);
		try {
			 SP = new SimplePlane(1f, 1f, 0.0416f, 0.0625f);
					SP.loadBitmap(b);
		} catch (Exception e) {
		}
		return SP;
	}
	/**
	 * Like add16 at about twice the size; used for ball sprite row 14.
	 */
	SimplePlane add32(String ID) {
		SimplePlane SP = null;
		Bitmap b = LoadImgfromAsset(ID);
		try {
			 SP = new SimplePlane(1f, 1f, 0.0832f, 0.123f);
					SP.loadBitmap(b);
		} catch (Exception e) {
		}
		return SP;
	}
	/**
	 * Fixed plane a third of the full view on each axis, used for the centre star.
	 */
	SimplePlane add128(String ID) {
		SimplePlane SP = null;
		Bitmap b = LoadImgfromAsset(ID);
		try {
			 SP = new SimplePlane(1f, 1f, 0.33f,
	 0.33f);
					SP.loadBitmap(b);
		} catch (Exception e) {
		}
		return SP;
	}
	/**
	 * Same sizing as add() for a bitmap already in memory, such as a slice cut by Zombie() or
	 * font().
	 */
	SimplePlane addBitmap(Bitmap b) {
		SimplePlane SP = null;
		try {
			SP= new SimplePlane(1f, 1f, b.getWidth() / M.mMaxX, b.getHeight() / M.mMaxY);
					SP.loadBitmap(b);
		} catch (Exception e) {
		}
		return SP;
	}

	/**
	 * Returns null when the asset cannot be opened, and decodeStream itself gives null for data it
	 * cannot decode.
	 */
	Bitmap LoadImgfromAsset(String ID) {
		Bitmap bitmap = null;
		try {
			AssetManager assetManager = mContext.getAssets();
			InputStream istr = assetManager.open(ID);
			bitmap = BitmapFactory.decodeStream(istr);
			istr.close();
		} catch (Exception e) {
		}
		return bitmap;
	}
	/**
	 * Cuts anistar.png into 9 equal-width frames; with integer division and width 100, each frame
	 * is 11 px and frame 8 starts at 800/9 = 88, leaving the last column unused.
	 */
	void Zombie() {
		mTex_Zombie = new SimplePlane[9];
		Bitmap b = LoadImgfromAsset("anistar.png");
		for (int i = 0; i < mTex_Zombie.length; i++)
			mTex_Zombie[i] = addBitmap(Bitmap
					.createBitmap(b, i * b.getWidth()
							/ mTex_Zombie.length, 0, b.getWidth()
							/ mTex_Zombie.length, b.getHeight(), null,
							true));

	}
	/**
	 * Slices fontstrip.png into 10 equal cells, cell i at x = i*width/10, after loading the Zombie
	 * frames.
	 */
	void font(){
		Zombie();
		mTex_Font = new SimplePlane[10];
		Bitmap b = LoadImgfromAsset("fontstrip.png");
		for (int i = 0; i < mTex_Font.length; i++)
			mTex_Font[i] = addBitmap(Bitmap
					.createBitmap(b, i * b.getWidth()
							/ mTex_Font.length, 0, b.getWidth()
							/ mTex_Font.length, b.getHeight(), null,
							true));
		
	}

	
	/**
	 * Maps 0..M.mMaxX to -1..1; with mMaxX 480, x 120 gives (0.25 - 0.5) * 2 = -0.5.
	 */
	float getX(float a) {
		return ((a / M.mMaxX) - 0.5f) * 2;
	}

	/**
	 * Negated because bitmap y grows downward and GL y upward: 0 maps to 1, mMaxY to -1.
	 */
	float getY(float a) {
		return -((a / M.mMaxY) - 0.5f) * 2;

	}
	// Traces the path drawn in the level image: the colour of each pixel gives the step to the next one.
	void getArr() { 
		mTex_GameBG = add11("gamebg/" + mLevel + ".jpg");
		mTex_GameLevel[0] = add11("levels/" + mLevel + ".png");
		mImg_GameBG_up = add11("gamebg_up/" + mLevel + ".png");
		Bitmap img = LoadImgfromAsset("levels/path/"+ mLevel +".png");
		// getPixel walks the same path first so the array holds exactly one entry per step.
		mPixel = new Pixel[getPixel(img)];
		int mTotalPixel = 0;
		int x = 0;
		int y = 0;
		int mcolor;
		// The walk starts at the first non-transparent pixel of column 0, scanning down; if none
		// exists, y ends at the height and nothing is stored.
		for (; y < img.getHeight(); y++) {
			mcolor = img.getPixel(x, y);
			if (mcolor != 0)
				break;
		}
		x = 0;
		// Stops when the array is full, the walk leaves the bitmap, or it meets a fully
		// transparent pixel.
		while (mTotalPixel < mPixel.length && img.getWidth() > x
				&& img.getHeight() > y) {

			mcolor = img.getPixel(x, y);
			if (mcolor == 0)
				break;
			// Channels count only as zero or nonzero, and alpha matters only for the transparent
			// stop, so the eight patterns choose eight steps: blue alone steps down (y+1), red
			// alone steps down-right.
			int R = (mcolor >> 16) & 0xFF;
			int G = (mcolor >> 8) & 0xFF;
			int B = (mcolor >> 0) & 0xFF;
			// Each pixel is stored before stepping. Example: an opaque black pixel at (0,10) steps
			// to (1,10); if that is pure blue the next is (1,11).
			mPixel[mTotalPixel++] = new Pixel(0.18f+getX(x), getY(y));

			if (mcolor == 0xff000000 || (R == 0x00 && G == 0x00 && B == 0x00)) {
				x++;
			} else if (mcolor == 0xff0000ff
					|| (R == 0x00 && G == 0x00 && B != 0x00)) {
				y++;
			} else if (mcolor == 0xff00ff00
					|| (R == 0x00 && G != 0x00 && B == 0x00)) {
				x--;
			} else if (mcolor == 0xff00ffff
					|| (R == 0x00 && G != 0x00 && B != 0x00)) {
				y--;
			} else if (mcolor == 0xffff0000
					|| (R != 0x00 && G == 0x00 && B == 0x00)) {
				x++;
				y++;
			} else if (mcolor == 0xffffff00
					|| (R != 0x00 && G != 0x00 && B == 0x00)) {
				x++;
				y--;
			} else if (mcolor == 0xffff00ff
					|| (R != 0x00 && G == 0x00 && B != 0x00)) {
				x--;
				y++;
			} else if (mcolor == 0xffffffff
					|| (R != 0x00 && G != 0x00 && B != 0x00)) {
				x--;
				y--;
			} else
				break;
		}

	}

	/**
	 * Counts the same walk without storing it; its start scan and colour rules must match
	 * getArr's, or mPixel ends too short or with trailing nulls.
	 */
	int getPixel(Bitmap img) {
		int mTotalPixel = 0;
		int x = 0; int mcolor, y=0;
		for (; y < img.getHeight() && img.getPixel(x, y) == 0; y++) {
		}

		while (img.getWidth() > x && img.getHeight() > y) {
			mcolor = img.getPixel(x, y);
			if (mcolor == 0)
				break;
			int R = (mcolor >> 16) & 0xFF;
			int G = (mcolor >> 8) & 0xFF;
			int B = (mcolor >> 0) & 0xFF;
			mTotalPixel++;
			if (mcolor == 0xff000000 || (R == 0x00 && G == 0x00 && B == 0x00)) {
				x++;
			} else if (mcolor == 0xff0000ff
					|| (R == 0x00 && G == 0x00 && B != 0x00)) {
				y++;
			} else if (mcolor == 0xff00ff00
					|| (R == 0x00 && G != 0x00 && B == 0x00)) {
				x--;
			} else if (mcolor == 0xff00ffff
					|| (R == 0x00 && G != 0x00 && B != 0x00)) {
				y--;
			} else if (mcolor == 0xffff0000
					|| (R != 0x00 && G == 0x00 && B == 0x00)) {
				x++;
				y++;
			} else if (mcolor == 0xffffff00
					|| (R != 0x00 && G != 0x00 && B == 0x00)) {
				x++;
				y--;
			} else if (mcolor == 0xffff00ff
					|| (R != 0x00 && G == 0x00 && B != 0x00)) {
				x--;
				y++;
			} else if (mcolor == 0xffffffff
					|| (R != 0x00 && G != 0x00 && B != 0x00)) {
				x--;
				y--;
			} else
				break;
		}
		return mTotalPixel;
	}

	Start mStart;

	/**
	 * Saves to the X preferences under the keys resume() reads; commit() writes synchronously
	 * before returning.
	 */
	void pause() {
		// Screen 3 is saved as 6, so a state saved here never brings resume() into its
		// background-music branch; the pause panel slides in as the pause button opens it.
		if(M.GameScreen==M.GamePlay){
			M.GameScreen=M.GamePause;
			pauseVx = -0.1f;
			pauseX = 1.4f;
		}
		SharedPreferences prefs = mContext.getSharedPreferences("X",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		// Saved after the switch above, so a game paused mid-play is stored as the pause screen.
		editor.putInt("screen", M.GameScreen);
		editor.putBoolean("setValue", M.setValue);
		editor.putBoolean("BackValue", M.BackValue);
		editor.putInt("WorldofLevels", M.WorldofLevels);
		editor.putInt("mLevel", mLevel);
		editor.putInt("Speed", M.Speed);
		editor.putFloat("fillBar", fillBar);
		editor.putInt("mScore", mScore);
		for (int i = 0; i < mBall.length; i++){
			editor.putInt("mBallno"+i, mBall[i].no);
			editor.putInt("mBallclr"+i, mBall[i].clr);
			editor.putInt("mBalltype"+i, mBall[i].type);
		}
		editor.putFloat("mCBx", mCB.x);
		editor.putFloat("mCBy", mCB.y);
		editor.putFloat("mCBvx", mCB.vx);
		editor.putFloat("mCBvy", mCB.vy);
		editor.putInt("mCBcl", mCB.clr);
		editor.putInt("mCBco", mCB.cont);
		editor.putInt("mCBpo", mCB.power);
		editor.putInt("mCBsp", mCB.speedCounter);
		editor.putInt("mCBOv", mCB.OverCounter);
		editor.putInt("mCBtP", mCB.tPower);
		
		editor.putFloat("mZombiex", mZombie.x);
		editor.putFloat("mZombiey", mZombie.y);
		editor.putInt("mZombieRC", mZombie.resetCount);
		editor.putInt("mZombieCS", mZombie.collectStars);
		editor.putInt("mZombieSS", mZombie.showStars);
		editor.putInt("mZombieSC", mZombie.SwitchCount);
		
		editor.commit();
	}
	int clearLevel=0;

	/**
	 * Each read defaults to the current value, so a missing key keeps what init() built; only
	 * mLevel falls back to a fixed 1.
	 */
	void resume() {
		// Zeroing resumeCounter restarts onDrawFrame's 50-frame ad-hidden window.
		resumeCounter=0;
		M.resumeCounter = 0;
		SharedPreferences prefs = mContext.getSharedPreferences("X",
				Context.MODE_PRIVATE);
		M.GameScreen = (byte) prefs.getInt("screen", M.GameScreen);
		M.setValue = prefs.getBoolean("setValue", M.setValue);
		M.BackValue = prefs.getBoolean("BackValue", M.BackValue);
		M.WorldofLevels = (byte) prefs.getInt("WorldofLevels", M.WorldofLevels);
		M.GameScreen = (byte) prefs.getInt("screen", M.GameScreen);
		M.setValue = prefs.getBoolean("setValue", M.setValue);
		mLevel = prefs.getInt("mLevel", 1);
		M.Speed = (byte) prefs.getInt("Speed", M.Speed);
		fillBar = prefs.getFloat("fillBar", fillBar);
		mScore = prefs.getInt("mScore", mScore);
		for (int i = 0; i < mBall.length; i++){
			mBall[i].no = prefs.getInt("mBallno"+i, mBall[i].no);
			mBall[i].clr =(byte) prefs.getInt("mBallclr"+i, mBall[i].clr);
			mBall[i].type = (byte) prefs.getInt("mBalltype"+i, mBall[i].type);
		}
		mCB.x = prefs.getFloat("mCBx", mCB.x);
		mCB.y = prefs.getFloat("mCBy", mCB.y);
		mCB.vx = prefs.getFloat("mCBvx", mCB.vx);
		mCB.vy = prefs.getFloat("mCBvy", mCB.vy);
		mCB.clr = (byte) prefs.getInt("mCBcl", mCB.clr);
		mCB.cont = (byte) prefs.getInt("mCBco", mCB.cont);
		mCB.power = (byte) prefs.getInt("mCBpo", mCB.power);
		mCB.speedCounter = prefs.getInt("mCBsp", mCB.speedCounter);
		mCB.OverCounter = prefs.getInt("mCBOv", mCB.OverCounter);
		
		mCB.tPower = prefs.getInt("mCBtP", mCB.tPower);
		
		mZombie.x = prefs.getFloat("mZombiex", mZombie.x);
		mZombie.y = prefs.getFloat("mZombiey", mZombie.y);
		mZombie.resetCount = prefs.getInt("mZombieRC", mZombie.resetCount);
		mZombie.collectStars = prefs.getInt("mZombieCS", mZombie.collectStars);
		mZombie.showStars = prefs.getInt("mZombieSS", mZombie.showStars);
		mZombie.SwitchCount = prefs.getInt("mZombieSC", mZombie.SwitchCount);
		
		// setPower and getArr rebuild level data for the restored mLevel; since setPower runs
		// after the saved tPower is read, it replaces that value with the level's.
		setPower();
		getArr();
		// Any restored screen except the logo screen swaps the splash texture to splash.jpg.
		if(M.GameScreen!=M.GameLogo) mTex_Splash = add("splash.jpg");
		if(M.GameScreen==M.GamePlay){

			M.play(mContext, R.drawable.bgsound);
			M.play(mContext, R.drawable.bgsound);
		}
	}
}
