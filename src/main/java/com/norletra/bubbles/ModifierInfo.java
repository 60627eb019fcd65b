package com.norletra.bubbles;

import com.norletra.core.Modifier;
import com.norletra.core.scene.SceneNode;

/**
 * Fades an info text in from alpha 0 and out again by alphaSpeed a frame, drifting it by
 * moveSpeed a frame (-1 up, 1 down). Faded out, the text has finished.
 */
public class ModifierInfo extends Modifier {
	private int mAlphaSpeed;
	private int mMoveSpeed;
	private int mAlpha;
	private boolean mFadingOut;

	public ModifierInfo(int alphaSpeed, int moveSpeed) {
		mAlphaSpeed = alphaSpeed;
		mMoveSpeed = moveSpeed;
	}

	@Override
	public void start() {
		super.start();
		mAlpha = 0;
		mFadingOut = false;
	}

	@Override
	protected int onUpdate(SceneNode node) {
		if (!mFadingOut) {
			mAlpha += mAlphaSpeed;
			if (mAlpha >= 255) {
				mAlpha = 255;
				mFadingOut = true;
			}
		}
		else {
			mAlpha -= mAlphaSpeed;
			if (mAlpha <= 0) {
				mAlpha = 0;
				finish();
			}
		}
		node.setAlpha(mAlpha);
		node.updateCoordsXY(0, mMoveSpeed);
		return 0;
	}
}
