package com.my.game.MarbleForest;

import android.graphics.Bitmap;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured quad of OpenGL ES 1.0. It spans ±width·sx by ±height·sy screen units around where
 * it is drawn, and is alpha blended.
 */
public class SimplePlane extends Mesh {
	private final float mWidth;
	private final FloatBuffer mVertices, mUV;
	private final int[] mTexture = new int[1];
	private Bitmap mBitmap;
	private boolean mLoaded = false;

	public SimplePlane(float width, float height, float sx, float sy) {
		float w = width * sx, h = height * sy;
		mWidth = 2 * w;
		mVertices = buffer(new float[] { -w, -h, w, -h, -w, h, w, h });
		// Bitmap rows run top down, so the bottom corners take t = 1.
		mUV = buffer(new float[] { 0, 1, 1, 1, 0, 0, 1, 0 });
	}

	private static FloatBuffer buffer(float[] f) {
		FloatBuffer fb = ByteBuffer.allocateDirect(f.length * 4)
				.order(ByteOrder.nativeOrder()).asFloatBuffer();
		fb.put(f).position(0);
		return fb;
	}

	/**
	 * Kept until the first draw, which makes it a texture on the GL thread.
	 */
	public void loadBitmap(Bitmap b) {
		mBitmap = b;
		mLoaded = false;
	}

	public float width() {
		return mWidth;
	}

	@Override
	public void draw(GL10 gl) {
		drawPos(gl, 0, 0);
	}

	public void drawPos(GL10 gl, float x, float y) {
		drawScal(gl, 1, 1, x, y);
	}

	/**
	 * Scaled about its centre, which is at (x, y).
	 */
	public void drawScal(GL10 gl, float scaleX, float scaleY, float x, float y) {
		gl.glPushMatrix();
		gl.glTranslatef(x, y, 0);
		gl.glScalef(scaleX, scaleY, 1);
		drawQuad(gl);
		gl.glPopMatrix();
	}

	/**
	 * Turned by angle degrees about the point (px, py) away from its centre, the centre being at
	 * (x, y); (0, 0) turns it about its centre.
	 */
	public void drawRotate(GL10 gl, float x, float y, float angle, float px, float py) {
		gl.glPushMatrix();
		gl.glTranslatef(x + px, y + py, 0);
		gl.glRotatef(angle, 0, 0, 1);
		gl.glTranslatef(-px, -py, 0);
		drawQuad(gl);
		gl.glPopMatrix();
	}

	private void drawQuad(GL10 gl) {
		if (!mLoaded && mBitmap != null) {
			gl.glGenTextures(1, mTexture, 0);
			gl.glBindTexture(GL10.GL_TEXTURE_2D, mTexture[0]);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
			gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, mBitmap, 0);
			mLoaded = true;
		}
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, mTexture[0]);
		gl.glEnable(GL10.GL_BLEND);
		// Android bitmaps are premultiplied by their alpha.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, mVertices);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mUV);
		gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
		gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glDisable(GL10.GL_TEXTURE_2D);
	}
}
