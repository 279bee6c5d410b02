/*
 * Holds one level's star count and high score, both starting at 0.
 */
package com.my.game.MarbleForest;

public class LevelDetail {
	int stars;
	int highScore;
	
	public LevelDetail() {
		
	}
}
