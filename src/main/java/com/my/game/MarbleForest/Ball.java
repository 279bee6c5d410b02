/*
 * Mutable record for one marble, reused in place: a number, a colour byte and a type byte.
 */
package com.my.game.MarbleForest;

public class Ball{
	byte type;
	int no;
	byte clr;
	public Ball(int _no, int _clr){
		no=_no;
		clr=(byte) _clr;
	}
	public void set(int _no, int _clr){
		no=_no;
		clr=(byte) _clr;

	}
}
