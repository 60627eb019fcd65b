package com.norletra.bubbles;

import android.graphics.Matrix;

import com.norletra.core.Renderer;
import com.norletra.core.Texture;
import com.norletra.core.TextureManager;
import com.norletra.core.scene.SceneNode;

/**
 * A bubble's skin at its centre, at the size Bubble gives its weight, that grows by its scale
 * speed and fades each frame; faded out, it has finished.
 */
public class Particle extends SceneNode {
	private static final int DEF_FADE_SPEED = 12;

	private Texture mTex;
	private Matrix mMatrix;
	private float mScale;
	private float mScaleSpeed;

	public Particle(float x, float y, float weight, int type, float scaleSpeed) {
		super();
		Texture tex = TextureManager.load(GameConfig.getInstance().getSkinId(type));
		// The size Bubble gives a bubble of this weight.
		int size = (int)(weight * tex.getWidth()) / 2;
		mTex = tex.scaleToTexture(size, size);
		mMatrix = new Matrix();
		mScale = 1f;
		mScaleSpeed = scaleSpeed;
		setCoordsXY(x, y);
	}

	public void setScaleSpeed(float speed) {
		mScaleSpeed = speed;
	}

	@Override
	public int onUpdate() {
		mScale += mScaleSpeed;
		mAlpha -= DEF_FADE_SPEED;
		if (mAlpha <= 0) {
			mAlpha = 0;
			mFinished = true;
		}
		return 0;
	}

	@Override
	public int onRender() {
		mMatrix.setScale(mScale, mScale);
		mMatrix.postTranslate(mCoords.x - mTex.getWidth() * mScale / 2, mCoords.y - mTex.getHeight() * mScale / 2);
		Renderer.setAlpha(mAlpha);
		Renderer.drawTextureMtx(mTex, mMatrix);
		return 0;
	}
}
