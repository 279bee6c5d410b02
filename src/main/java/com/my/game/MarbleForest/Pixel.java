package com.my.game.MarbleForest;

/**
 * One point of a level's path, in screen units -1..1.
 */
public class Pixel {
	float x, y;

	public Pixel(float _x, float _y) {
		x = _x;
		y = _y;
	}
}
