/*
 * A decorative bubble that rises through an area of the given size while swaying, spinning and
 * fading, then respawns below that area with a new random skin, size, speeds and opacity. generate
 * does all the randomizing and runs again whenever the bubble leaves the top or fades out.
 */
package com.norletra.bubbles;

import android.graphics.Matrix;

import com.norletra.core.Core;
import com.norletra.core.Debug;
import com.norletra.core.Renderer;
import com.norletra.core.Texture;
import com.norletra.core.TextureManager;
import com.norletra.core.scene.SceneNode;

public class BubbleAnimated extends SceneNode {
	private final static String TAG = BubbleAnimated.class.getSimpleName();
	
	/**
	 * The spin speed per frame is drawn from [0.5, 3.0) with a random sign.
	 */
	private final static float DEF_MAX_ANGLE = 2.5f;
	private final static float DEF_MIN_ANGLE = 0.5f;
	
	private final static float DEF_MAX_SPEEDY = 1;
	
	private final static int DEF_ICON_SIZE_MAX = 40;
	private final static int DEF_ICON_SIZE_MIN = 20;
	
	private int mAlphaInit;
	private float mAngle;
	
	private float mSpeedX;
	private float mSpeedY;
	private float mSpeedAngle;
	
	private float mX;
	private float mMaxX;
	
	private int mWidth, mHeight;
	
	private Texture mTex;
	private Matrix mMatrix;
	private int mHalfWidth;
	private int mHalfHeight;
	
	public BubbleAnimated(int width, int height) {
		super();
		
		mWidth = width;
		mHeight = height;
		mMatrix = new Matrix();
		
		generate(true);
	}
	
	@Override
	public int onUpdate() {
		mAngle += mSpeedAngle;
		
		mCoords.y -= mSpeedY;
		if (mCoords.y < -mTex.getHeight()) {
			generate(false);
		}
		
		// Below the bottom edge, opacity is held at its start value; in the top third it drops by
		// 2 per frame, and the bubble respawns once it reaches zero.
		if (mCoords.y >= mHeight) {
			mAlpha = mAlphaInit;
		} else if (mCoords.y < mHeight / 3) {
			mAlpha -= 2;
		}
		
		mX += mSpeedX;
		// mX tracks the sway offset apart from the position, so the direction flips at plus or
		// minus mMaxX.
		if (mX >= mMaxX || mX <= -mMaxX) {
			mSpeedX = -mSpeedX; 
		}
		mCoords.x += mSpeedX;
		
		if (mAlpha <= 0) {
			generate(false);
		}
		
		return 0;
	}

	@Override
	public int onRender() {
		mMatrix.reset();
		// Rotates about the texture's own center, then moves the result to the top-left position;
		// the reused matrix is reset first.
		mMatrix.setRotate(mAngle, mHalfWidth, mHalfHeight);
		mMatrix.postTranslate(mCoords.x, mCoords.y);
		Renderer.setAlpha(mAlpha);
		
		Renderer.drawTextureMtx(mTex, mMatrix);
		
		return 0;
	}
	
	private int getSkinId(int type) {
		int resID = 0;
		
		switch (type) {
		case Bubble.DEF_BUBBLE_TYPE_1:
			resID = R.drawable.skin_1;
			break;
		case Bubble.DEF_BUBBLE_TYPE_2:
			resID = R.drawable.skin_2;
			break;
		case Bubble.DEF_BUBBLE_TYPE_3:
			resID = R.drawable.skin_3;
			break;
		case Bubble.DEF_BUBBLE_TYPE_4:
			resID = R.drawable.skin_4;
			break;
		case Bubble.DEF_BUBBLE_TYPE_5:
			resID = R.drawable.skin_5;
			break;
		case Bubble.DEF_BUBBLE_TYPE_6:
			resID = R.drawable.skin_6;
			break;
		case Bubble.DEF_BUBBLE_TYPE_7:
			resID = R.drawable.skin_7;
			break;
		default:
			Debug.err(TAG, "Unsupported bubble type!");
			resID = R.drawable.skin_1;
			break;
		}
		
		return resID;
	}
	
	private void generate(boolean initialize) {
		// nextInt(7) yields 0 to 6, one of the seven bubble types. The size is 20 to 39,
		// multiplied by Core.getScale and truncated to int: 30 at scale 1.5 gives 45.
		Texture tmpTex = TextureManager.load(getSkinId(Core.getRandom().nextInt(7)));
		int width = Core.getRandom().nextInt(DEF_ICON_SIZE_MAX - DEF_ICON_SIZE_MIN) + DEF_ICON_SIZE_MIN;
		width *= Core.getScale();
		
		if (mTex != null) {
			mTex.release();
		}
		mTex = tmpTex.scaleToTexture(width, width);
		
		mHalfWidth = mTex.getWidth() / 2;
		mHalfHeight = mTex.getHeight() / 2;
		
		// The area must be wider than the texture; otherwise nextInt gets a bound of zero or less
		// and throws.
		mCoords.x = Core.getRandom().nextInt(mWidth - mTex.getWidth());
		if (initialize) {
			// The first spawn is staggered up to one area height below the bottom; later respawns
			// start just below it.
			mCoords.y = mHeight + Core.getRandom().nextInt(mHeight);
		} else {
			mCoords.y = mHeight + mTex.getHeight();
		}
		
		// Example: width 20 gives a ratio of 0.5, so sway speed 1, sway range 10 and rise speed 2;
		// width 40 gives 0.5, 20 and 1. Smaller bubbles therefore move faster.
		float relWidthRatio = (float)width / DEF_ICON_SIZE_MAX;
		
		mSpeedX = 1f / (2 * relWidthRatio);
		mMaxX = DEF_ICON_SIZE_MIN * relWidthRatio;
		
		mSpeedY = 1f / (DEF_MAX_SPEEDY * relWidthRatio);
		mSpeedAngle = (Core.getRandom().nextFloat() * DEF_MAX_ANGLE) + DEF_MIN_ANGLE;
		if (Core.getRandom().nextBoolean()) {
			mSpeedAngle = -mSpeedAngle;
		}
		
		// Gives 100 to 254, and any value above 200 is raised to fully opaque.
		mAlphaInit = Core.getRandom().nextInt(155) + 100;
		if (mAlphaInit > 200) {
			mAlphaInit = 255;
		}
		mAngle = 0;
		mX = 0;
		mAlpha = mAlphaInit;
	}
}
