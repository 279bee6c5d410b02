/*
 * Mutable record for one blast; set() reuses it and restarts count at 5.
 */
package com.my.game.MarbleForest;

public class Blast {
	int no;
	byte count;
	
public Blast(int _no, int _count){
	no=_no;
	count=(byte) _count;
}
public void set(int _no){
	no=_no;
	count=5;
}

}
