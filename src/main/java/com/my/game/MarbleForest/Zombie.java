/*
 * Tracks one object's position and star counters; set() places it at random using the renderer's
 * mRand, while reset() and init() return it to (100, 100).
 */
package com.my.game.MarbleForest;

public class Zombie 
{
	 float x=100;  
	 float y=100;
	 int resetCount = 0;
	 int collectStars = 0;
	 int showStars = 0;
	 int SwitchCount;
	GameRenderer mGR;
	
	public Zombie(GameRenderer gameRenderer) 
	{
		mGR=gameRenderer;
		collectStars=0;
	}	
	/**
	 * Clears all counters. reset() keeps collectStars and showStars.
	 */
	void init()
	{
		x=100;
		y=100;
		resetCount = 0;
		collectStars = 0;
		showStars = 0;
	}
    void reset()
	{
    	x=100;
    	y=100;
    	resetCount = 0;
	}
	void set()
	{
		float i = mGR.mRand.nextFloat();
		// A random sign times nextFloat lands between -0.8 and 0.8, so 0.5 with false gives -0.4.
		x = (mGR.mRand.nextBoolean() ? 0.8f : -0.8f)*i;
		i = mGR.mRand.nextFloat();
		y = (mGR.mRand.nextBoolean() ? 0.8f : -0.8f)*i;
		resetCount = 100;
		
		showStars++;
	}
	
	
}
