/*
 * A scene whose generate, generateNew and move methods do nothing; touch returns true for any
 * coordinates.
 */
package com.norletra.bubbles;

import com.norletra.core.scene.Scene;

public class BubblesManager extends Scene {
	public BubblesManager() {
		super();
		
		
	}
	
	public void generateNew() {
		
	}
	
	public void generate(int numOfTypes, int count) {
		
	}
	
	public boolean touch(int x, int y) {
		return true;
	}
	
	public void move(int relX, int relY) {
		
	}
}
