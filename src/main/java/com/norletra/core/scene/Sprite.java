/*
 * Scene node that draws one decoded drawable at its coords with the node's alpha. Width and height
 * are the texture's pixel size, so Menu layout and hit tests follow the image.
 */
package com.norletra.core.scene;

import android.graphics.Matrix;

import com.norletra.core.Renderer;
import com.norletra.core.Texture;
import com.norletra.core.TextureManager;

/**
 * A drawable at its coords, the top-left corner.
 */
public class Sprite extends SceneNode {
	private Texture mTex;
	private Matrix mMatrix;

	public Sprite(int resId, float x, float y) {
		super();
		mTex = TextureManager.load(resId);
		mMatrix = new Matrix();
		setCoordsXY(x, y);
	}

	public Texture getTexture() {
		return mTex;
	}

	/**
	 * Swaps in a scaled copy, so getWidth and getHeight report the new size from then on.
	 */
	public void scaleNew(int width, int height) {
		mTex = mTex.scaleToTexture(width, height);
	}

	@Override
	public int getWidth() {
		return mTex.getWidth();
	}

	@Override
	public int getHeight() {
		return mTex.getHeight();
	}

	@Override
	public int onUpdate() {
		return 0;
	}

	@Override
	public int onRender() {
		// setTranslate resets the matrix each frame, so no earlier transform builds up.
		mMatrix.setTranslate(mCoords.x, mCoords.y);
		Renderer.setAlpha(mAlpha);
		Renderer.drawTextureMtx(mTex, mMatrix);
		return 0;
	}
}
