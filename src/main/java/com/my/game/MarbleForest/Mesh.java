package com.my.game.MarbleForest;

import javax.microedition.khronos.opengles.GL10;

/**
 * Something that draws itself with OpenGL: Group draws a whole screen, SimplePlane one quad.
 */
public class Mesh {
	public void draw(GL10 gl) {
	}
}
