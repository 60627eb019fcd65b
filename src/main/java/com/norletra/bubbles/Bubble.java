/*
 * A bubble scene node that can be dragged and flung, and whose sprite size follows a weight. The
 * constructor loads and scales a skin sprite for the type and weight, then derives a drawn radius
 * and a touch radius; grow later folds in another weight and reloads the sprite. Touch input goes
 * through moveStart, move and moveEnd, which turn the last drag step into a speed that onUpdate
 * applies and halves each frame. Two positions are kept: mCenter, which the sprite's top-left
 * follows, and the node's mCoords, which hit tests and the active-state circles use; onUpdate
 * shifts both, but updateCenter and setCenter shift only the first.
 */
package com.norletra.bubbles;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.norletra.core.Debug;
import com.norletra.core.Renderer;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Sprite;
import com.norletra.core.scene.Vector2d;
import com.norletra.core.scene.Vector3d;

public class Bubble extends SceneNode {
	private final static String TAG = Bubble.class.getSimpleName();
	
	//Bubble types
	public final static int DEF_BUBBLE_TYPE_1 = 0;
	public final static int DEF_BUBBLE_TYPE_2 = 1;
	public final static int DEF_BUBBLE_TYPE_3 = 2;
	public final static int DEF_BUBBLE_TYPE_4 = 3;
	public final static int DEF_BUBBLE_TYPE_5 = 4;
	public final static int DEF_BUBBLE_TYPE_6 = 5;
	public final static int DEF_BUBBLE_TYPE_7 = 6;
	
	//GC
	private static final int MAX_GC_COUNTER = 10;
	private static int mGcCounter = 0;
	
	private Sprite mSpr;
	private int mRadiusTouchColor;
	private int mRadiusTouchCircleColor;
	public Vector2d mCenter;
	protected float mWeight;
	/**
	 * mRadius is half the scaled sprite width; mRadiusTouch is the hit-test and highlight radius,
	 * and it is never smaller than mRadius.
	 */
	protected int mRadius;
	protected int mRadiusTouch;
	protected int mBubbleType;
	private boolean mActive;
	private Matrix mMatrix;
	
	/**
	 * Starts at 0.75 times the initial weight and grows by twice each weight passed to grow.
	 */
	private float mValue;
	
	//For the moving
	private boolean mSliding;
	private boolean mWasStart;
	private boolean mWasMovement;
	private Vector2d mMovementStart;
	private Vector2d mMovementEnd;
	private Vector2d mMovement;
	private Vector2d mMovementSpeed;
	
	/**
	 * Order matters here: the movement vectors must exist before resetMovement writes to them, and
	 * weight and type must be set before loadBubble, whose sprite setCenter and the radius both
	 * need.
	 */
	public Bubble(float x, float y, float weight, int type) {
		super();
		
		mCenter = new Vector2d(x, y);
		mCoords = new Vector3d(x, y, 0);
		mMovementStart = new Vector2d(0, 0);
		mMovementEnd = new Vector2d(0, 0);
		mMovement = new Vector2d(0, 0);
		mMovementSpeed = new Vector2d(0, 0);
		mSliding = false;
		resetMovement();
		mMatrix = new Matrix();
		mWeight = weight;
		mBubbleType = type;
		mActive = false;
		loadBubble();
		setCenter(x, y);
		// Example: a scaled sprite 80 px wide gives radius 40; with a configured touch radius of
		// 30, the touch radius becomes 44.
		mRadius = mSpr.getWidth() / 2;
		mRadiusTouch = GameConfig.getInstance().getTouchRadius();
		if (mRadius >= mRadiusTouch) {
			mRadiusTouch = mRadius + 4;
		}
		mValue = 0.75f * weight;
		
		collisionOk();
	}
	
	@Override
	public boolean isCollisionPoint(float x, float y) {
		boolean collision = false;
		// Compares squared distances, so no square root is needed, and a point exactly on the
		// circle counts. Example: touch radius 44 and offset (30, 30) give 1800 <= 1936, a hit.
		if (mRadiusTouch * mRadiusTouch >= (x - mCoords.x) * (x - mCoords.x) + (y - mCoords.y) * (y - mCoords.y)) {
			collision = true;
		}
		return collision;
	}

	/**
	 * While dragging, the speed is zero because moveStart cleared it, so nothing moves. After
	 * moveEnd, mWasMovement stays true and the fling speed shifts both mCenter with the sprite and
	 * mCoords.
	 */
	@Override
	public int onUpdate() {
		//Update coords if we have movement
		if (mWasMovement) {
			//First stop sliding
			mSliding = false;
			//Move
			updateCenter(mMovementSpeed.x, mMovementSpeed.y);
			updateCoordsXY(mMovementSpeed.x, mMovementSpeed.y);
			//Slow down move
			if (mMovementSpeed.x != 0) {
				// Each frame halves the speed, e.g. 8, 4, 2, 1 px; mSliding is true while either
				// component was still nonzero this frame.
				mMovementSpeed.x /= 2;
				mSliding = true;
			}
			if (mMovementSpeed.y != 0) {
				mMovementSpeed.y /= 2;
				mSliding = true;
			}
		}
		
		return 0;
	}

	/**
	 * Only inactive bubbles are drawn here; the active one is drawn solely by renderActive.
	 */
	@Override
	public int onRender() {
		if (!mActive) {
			renderBubble();
		}
		return 0;
	}
	
	/**
	 * Draws in layers: a filled tap zone at alpha 100, then the bubble at full alpha, then a 3 px
	 * outline. Colors come from collisionOk or collisionBad, and both circles are centered on
	 * mCoords.
	 */
	public void renderActive() {
		if (mActive) {
			//Tap zone
			Renderer.setAlpha(100);
			Renderer.setStyle(Paint.Style.FILL);
			Renderer.setColor(mRadiusTouchCircleColor);
			Renderer.drawCircle(mCoords.x, mCoords.y, mRadiusTouch);			
			
			//Bubble
			renderBubble();
			
			//Circle
			Renderer.setAlpha(255);
			Renderer.setStyle(Paint.Style.STROKE);
			Renderer.setStrokeWidth(3);
			Renderer.setColor(mRadiusTouchColor);
			Renderer.drawCircle(mCoords.x, mCoords.y, mRadiusTouch);
		}
	}
	
	public boolean isSliding(){
		return mSliding;
	}
	
	private void renderBubble() {
		Renderer.setAlpha(255);
		
		mMatrix.reset();
		mMatrix.postTranslate(mSpr.getCoordsX(), mSpr.getCoordsY());
		Renderer.drawTextureMtx(mSpr.getTexture(), mMatrix);
	}
	
	/**
	 * An unknown type logs an error and falls back to skin 1.
	 */
	private void loadBubble() {
		int resID = 0;
		
		switch (mBubbleType) {
		case DEF_BUBBLE_TYPE_1:
			resID = R.drawable.skin_1;
			break;
		case DEF_BUBBLE_TYPE_2:
			resID = R.drawable.skin_2;
			break;
		case DEF_BUBBLE_TYPE_3:
			resID = R.drawable.skin_3;
			break;
		case DEF_BUBBLE_TYPE_4:
			resID = R.drawable.skin_4;
			break;
		case DEF_BUBBLE_TYPE_5:
			resID = R.drawable.skin_5;
			break;
		case DEF_BUBBLE_TYPE_6:
			resID = R.drawable.skin_6;
			break;
		case DEF_BUBBLE_TYPE_7:
			resID = R.drawable.skin_7;
			break;
		default:
			Debug.err(TAG, "Unsupported bubble type!");
			resID = R.drawable.skin_1;
			break;
		}
		
		// When grow reloads the sprite, the previous sprite's texture is released before it is
		// replaced.
		if (mSpr != null) {
			mSpr.getTexture().release();
		}
		mSpr = new Sprite(resID, 0, 0);
		
		//We now lets scale the new bubble
		Debug.inf(TAG, "width: " + mSpr.getWidth() + ", height: " + mSpr.getHeight());
		// The weight scales half the source size, truncated before halving: weight 1.5 on a 101 px
		// sprite gives (int)151.5 = 151, then 75.
		int newWidth = (int) (mWeight * mSpr.getWidth()) / 2;
		int newHeight = (int) (mWeight * mSpr.getHeight()) / 2;
		Debug.inf(TAG, "New width: " + newWidth + ", new height: " + newHeight);
		mSpr.scaleNew(newWidth, newHeight);
		
		//Force a garbage collection after every few reloaded sprites
		mGcCounter++;
		if (mGcCounter >= MAX_GC_COUNTER) {
			Runtime.getRuntime().gc();
			mGcCounter = 0;
		}
	}
	
	/**
	 * Shifts mCenter and the sprite relative to where they are; mCoords, which hit tests and
	 * renderActive use, is left unchanged.
	 */
	public void updateCenter(float x, float y) {
		mCenter.x += x;
		mCenter.y += y;
		
		//We now must update sprite
		mSpr.updateCoordsXY(x, y);
	}
	
	/**
	 * Sets an absolute position: the sprite's top-left becomes the center minus half the sprite's
	 * size, and mCoords is not changed.
	 */
	public void setCenter(float x, float y) {
		mCenter.x = x;
		mCenter.y = y;
		
		//We now must update sprite
		mSpr.setCoordsXY(mCenter.x - (mSpr.getWidth() / 2), mCenter.y - (mSpr.getHeight() / 2));
	}
	
	/**
	 * Example: weight 1 grown by 2 becomes 1/4 + 2 = 2.25; weight 2 grown by 1 becomes 2 + 1/4 =
	 * 2.25.
	 */
	public void grow(float weight) {
		//A heavier weight makes the bubble jump in size
		if (mWeight < weight) {
			mWeight = ( mWeight / 4 ) + weight;
		} else {
			//Otherwise we slightly scale it
			mWeight += ( weight / 4 );
		}
		//Update the value
		mValue += 2.0 * weight;
		
		//Now we must reload the bubble
		loadBubble();
		
		//Update the new corrds and the radius
		mSpr.setCoordsXY(mCenter.x - (mSpr.getWidth() / 2), mCenter.y - (mSpr.getHeight() / 2));
		mRadius = mSpr.getWidth() / 2;
		mRadiusTouch = GameConfig.getInstance().getTouchRadius();
		// Here the touch radius is simply the larger of the two, without the extra 4 px the
		// constructor adds.
		if (mRadius > mRadiusTouch) {
			mRadiusTouch = mRadius;
		}
	}
	
	public void activate() {
		mActive = true;
	}
	
	public void deactivate() {
		mActive = false;
	}
	
	public void setActive(boolean state) {
		mActive = state;
	}
	
	public void collisionBad() {
		mRadiusTouchColor = Color.RED;
		mRadiusTouchCircleColor = Color.argb(150, 213, 67, 28);
	}
	
	public void collisionOk() {
		mRadiusTouchColor = Color.argb(255, 0, 69, 255);
		mRadiusTouchCircleColor = Color.argb(75, 0, 176, 255);
	}
	
	public boolean isActive() {
		return mActive;
	}

	public float getWeight() {
		return mWeight;
	}

	public int getRadius() {
		return mRadius;
	}

	public int getBubbleType() {
		return mBubbleType;
	}

	public float getCenterX() {
		return mCenter.x;
	}
	
	public float getCenterY() {
		return mCenter.y;
	}

	public float getValue() {
		return mValue;
	}

	@Override
	public int getWidth() {
		int ret = 0;
		if (mSpr != null) {
			ret = mSpr.getWidth();
		}
		return ret;
	}

	@Override
	public int getHeight() {
		int ret = 0;
		if (mSpr != null) {
			ret = mSpr.getHeight();
		}
		return ret;
	}
	
	/*
	 * Movement functionality
	 */
	public void moveStart(float x, float y) {
		// Begins a drag with both ends at the touch point and no delta or speed; clearing
		// mWasMovement stops any fling that onUpdate was applying.
		mWasMovement = false;
		mWasStart = true;
		mMovementStart.x = x;
		mMovementStart.y = y;
		mMovementEnd.x = x;
		mMovementEnd.y = y;
		mMovement.x = mMovement.y = 0;
		mMovementSpeed.x = mMovementSpeed.y = 0;
	}
	
	/**
	 * Ignored unless moveStart came first. The window slides, so mMovement holds only the last
	 * step: starting at (10, 10), moves to (15, 12) and then (18, 12) leave (3, 0).
	 */
	public void move(float x, float y) {
		if (mWasStart) {
			mWasMovement = true;
			mMovementStart.x = mMovementEnd.x;
			mMovementStart.y = mMovementEnd.y;
			mMovementEnd.x = x;
			mMovementEnd.y = y;
			calculateMovement();
		}
	}
	
	/**
	 * The fling speed is the last step divided by 7 times the weight, so heavier bubbles coast
	 * slower: a step of (14, 0) at weight 2 gives (1, 0). Clearing mWasStart makes later move
	 * calls do nothing until the next moveStart.
	 */
	public void moveEnd(float x, float y) {
		if (mWasMovement) {
			float divisor =  7 * mWeight;
			mMovementSpeed.x = (mMovement.x / divisor);
			mMovementSpeed.y = (mMovement.y / divisor);
		} else {
			mMovementSpeed.x = mMovementSpeed.y = 0;
		}
		mWasStart = false;
	}
	
	/**
	 * Clears all drag state; the constructor calls this once the vectors exist.
	 */
	public void resetMovement() {
		mWasStart = false;
		mWasMovement = false;
		mMovement.x = mMovementEnd.x = mMovementStart.x = mMovementSpeed.x = 0;
		mMovement.y = mMovementEnd.y = mMovementStart.y = mMovementSpeed.y = 0;
	}
	
	private void calculateMovement() {
		mMovement.x = mMovementEnd.x - mMovementStart.x;
		mMovement.y = mMovementEnd.y - mMovementStart.y;
	}
}
