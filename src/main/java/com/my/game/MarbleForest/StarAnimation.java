package com.my.game.MarbleForest;

/**
 * One star of the effects. A star outside the square -1..1 is a free slot; a new one starts
 * parked at (100, 100).
 */
public class StarAnimation {
	float x = 100, y = 100, vx, vy, scal;
	int star;

	/**
	 * _star may be negative, as callers pass Random.nextInt() % n; its size keeps it an index.
	 */
	void set(float _x, float _y, float _vx, float _vy, int _star) {
		x = _x;
		y = _y;
		vx = _vx;
		vy = _vy;
		star = Math.abs(_star);
		scal = 1;
	}

	void Update() {
		x += vx;
		y += vy;
	}

	/**
	 * Menu twinkle: scal grows by vy up to vx, then shrinks by as much until it is gone.
	 */
	void forSplash() {
		scal += vy;
		if (scal > vx)
			vy = -vy;
	}

	/**
	 * Power mode: flies straight, as set() aimed it.
	 */
	void power() {
		Update();
	}
}
