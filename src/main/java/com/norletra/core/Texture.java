package com.norletra.core;

import android.graphics.Bitmap;

/**
 * A Bitmap to draw. Scaling gives a new Texture and leaves this one as it is.
 */
public class Texture {
	private Bitmap mBitmap;

	public Texture(Bitmap bitmap) {
		mBitmap = bitmap;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public int getWidth() {
		return mBitmap.getWidth();
	}

	public int getHeight() {
		return mBitmap.getHeight();
	}

	public Texture scaleToTexture(int width, int height) {
		return new Texture(Bitmap.createScaledBitmap(mBitmap, width, height, true));
	}

	public void release() {
		mBitmap.recycle();
	}
}
