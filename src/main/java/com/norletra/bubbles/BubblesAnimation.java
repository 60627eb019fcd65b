/*
 * A scene filled with a set number of animated bubbles that all share one area size.
 */
package com.norletra.bubbles;

import com.norletra.core.scene.Scene;

public class BubblesAnimation extends Scene {
	private int mCount;
	private int mWidth;
	private int mHeight;
	
	public BubblesAnimation(int count, int width, int height) {
		super();
		
		mCount = count;
		mWidth = width;
		mHeight = height;
	}
	
	public void generate() {
		// Adds count new bubbles on every call, so a second call doubles them.
		for (int i = 0; i < mCount; i++) {
			addNode(new BubbleAnimated(mWidth, mHeight));
		}
	}

}
