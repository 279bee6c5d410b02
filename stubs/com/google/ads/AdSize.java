package com.google.ads;

/**
 * Stand-in for the ad service's banner size; the ad service is not rebuilt here.
 */
public final class AdSize {
	public static final AdSize BANNER = new AdSize(320, 50);

	final int width, height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
