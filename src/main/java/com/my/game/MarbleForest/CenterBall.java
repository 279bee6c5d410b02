/*
 * Tracks the shot ball's position, velocity, colour and power; Update moves it each frame and
 * re-arms it through ResetBall once it leaves the view.
 */
package com.my.game.MarbleForest;

public class CenterBall {
	int OverCounter =0;

	float vy, vx, y, x;
	byte clr, cont, power;
	int speedCounter;
	GameRenderer mGR=null;

	public CenterBall(GameRenderer GR) {
		mGR = GR;
		vy = 0.0f;
		vx = 0;
		y = 0;
		x = 0;
		clr = (byte) (System.currentTimeMillis() % 4);
		cont=0; power = 0; speedCounter=0;
	}
	
	int powerCounter=0; int tPower;
	public void ResetBall(){
		vy = 0.0f;
		vx = 0;
		y = 0;
		x = 0;
		// Colour lands in 0..noBall-1, e.g. noBall 4 and nextInt -13 give -13 % 4 = -1, abs 1;
		// setPower must have set noBall, since a modulus of 0 throws.
		clr = (byte) Math.abs(mGR.mRand.nextInt() % mGR.noBall);
		cont=0; 
		powerCounter++;
		// every 15th ball may carry a power
		if(powerCounter%15==0&&tPower>1) {
			// With tPower 5 the remainder is -3..3, so power lands in 1..4.
			power = (byte) (Math.abs(mGR.mRand.nextInt() % (tPower-1))+1);
			M.sound8(mGR.mContext, R.drawable.power);
		}else {
			power=0;
			}
		if(power>tPower) power=0;
		if(power!=0) mGR.root.setPowerStars();
	}

	public void Update() {
		if (speedCounter < 1 && M.Speed!=M.OverSpeed) {
			M.Speed = M.NormalSpeed;

		} else {
			speedCounter--;
		}

		x += vx;
		y += vy;
		if (x > 1.1 || x < -1.1f || y > 1.1f || y < -1.1f) {
			ResetBall();
		}
	}
}
