package com.my.game.MarbleForest;

public class Blast {
	int no;
	byte count;
	
public Blast(int _no, int _clr){
	no=_no;
	// The second argument becomes the count, not a colour.
	count=(byte) _clr;
}
public void set(int _no){
	no=_no;
	count=5;
}

}
