/*
 * Keeps the playfield of bubbles and its particle effects, and turns touch input into dragging one
 * selected bubble. touchDown picks the bubble under the finger, touchMove shifts it by the
 * finger's movement and tests it against the others, and touchUp ends the drag; update advances
 * both scenes and rechecks overlaps while the bubble slides. Touching a bubble of the same type
 * merges the two, while touching another type only marks a bad overlap. generateOneBubble places
 * bubbles at random free spots inside the bounds, and checkBounds removes the selected bubble once
 * its center leaves them, recording its weight and value.
 */
package com.norletra.bubbles;

import android.graphics.Paint;
import android.graphics.Rect;

import com.norletra.core.Debug;
import com.norletra.core.Renderer;
import com.norletra.core.scene.Scene;
import com.norletra.core.scene.SceneNode;

import java.util.Enumeration;
import java.util.Random;

public class GroundManager {
	private static final String TAG = GroundManager.class.getSimpleName();
	private Random mRandom;
	private Scene mBubbles;
	private Scene mParticles;

	/**
	 * The bubble currently held or sliding, or null when nothing is selected; it stays a member of
	 * mBubbles while selected.
	 */
	private Bubble mMovingBubble;
	/**
	 * Last touch point, so touchMove can move the bubble by the difference between successive
	 * touch events.
	 */
	private float mMovingOldX;
	private float mMovingOldY;
	private boolean mWasCollisionGood;
    private boolean mWasCollisionBad;
    private int mDifficulty;
    private Rect mBounds;
    private boolean mBubbleRemoved;
    private float mBubbleRemovedWeight;
    private float mBubbleRemovedValue;

	public GroundManager(int difficulty, Rect bounds) {
		mRandom = new Random(System.currentTimeMillis());
		mBubbles = new Scene();
		mParticles = new Scene();
		mMovingBubble = null;
		mMovingOldX = 0.0f;
		mMovingOldY = 0.0f;
		mWasCollisionGood = false;
		mDifficulty = difficulty;
		// The rectangle is copied, so later changes to the caller's Rect do not move the
		// playfield.
		mBounds = new Rect(bounds);
	}

	public void update() {
		// Scenes update first so the overlap tests use this frame's positions; during a drag
		// touchMove runs the merge test itself, so here it runs only while sliding.
		mBubbles.update();
		mParticles.update();
		checkCollisionBad();
		if (mMovingBubble != null && mMovingBubble.isSliding()) { 
		    checkCollision();
		}
	}

	public void render() {
	    Renderer.setStyle(Paint.Style.FILL);
		mBubbles.render();
		if (mMovingBubble != null) {
			mMovingBubble.renderActive();
		}
		mParticles.render();
	}

	/**
	 * Returns true when a bubble is held after the touch. Touching the held bubble again only
	 * restarts its move; otherwise the first bubble in scene order containing the point becomes
	 * selected and the old one is deactivated, and a touch on empty space drops the selection.
	 */
	public boolean touchDown(float x, float y) {
		boolean ret = false;
		if (mMovingBubble == null || !mMovingBubble.isCollisionPoint(x, y)) {
			Enumeration<SceneNode> e = mBubbles.getNodes().elements();
			Bubble bubble;
			while (e.hasMoreElements()) {
				bubble = (Bubble)e.nextElement();
				if (bubble.isCollisionPoint(x, y)) {
					if (mMovingBubble != null) {
						mMovingBubble.deactivate();
					}
					mMovingBubble = bubble;
					mMovingBubble.activate();
					mMovingOldX = x;
					mMovingOldY = y;
					ret = true;
					// move the selected bubble to the end of the scene
					mBubbles.setLast(mMovingBubble);
					mMovingBubble.moveStart(x, y);
					break;
				}
			}
			// No bubble was under the finger, so the previous selection is released.
			if (!ret && mMovingBubble != null) {
				mMovingBubble.deactivate();
				mMovingBubble = null;
			}
		}
		else {
			mMovingOldX = x;
			mMovingOldY = y;
			mMovingBubble.moveStart(x, y);
			ret = true;
		}
		return ret;
	}

	public boolean touchUp(float x, float y) {
		boolean ret = false;
		if (mMovingBubble != null) {
			mMovingBubble.moveEnd(x, y);
			ret = true;
		}
		return ret;
	}

	/**
	 * Moves only an active bubble. Example: last point (100, 50) and new point (110, 45) shift
	 * coordinates and center by (10, -5); the new point then becomes the reference for the next
	 * move.
	 */
	public boolean touchMove(float x, float y) {
		boolean ret = false;
		if (mMovingBubble != null && mMovingBubble.isActive()) {
			mMovingBubble.updateCoordsXY(x-mMovingOldX, y-mMovingOldY);
			mMovingBubble.updateCenter(x-mMovingOldX, y-mMovingOldY);
			mMovingBubble.move(x, y);
			mMovingOldX = x;
			mMovingOldY = y;
			checkCollision();
			ret = true;
		}
		return ret;
	}

    public void addBubble(Bubble bubble) {
		mBubbles.addNode(bubble);
    }

	public Scene getBubbles() {
		return mBubbles;
	}

	public boolean addNextBubble() {
		return false;
	}

	public void randomize(int count, int minWeight, int maxWeight, int numOfTypes) {
        generateMultiBubbles(numOfTypes, count, minWeight, maxWeight);
    }

    /**
     * Returns true when at least one of the count attempts added a bubble; a failed attempt does
     * not stop the loop.
     */
    public boolean generateMultiBubbles(int typesCount, int count, int minWeight, int maxWeight) {
        boolean ret = false;
        for (int i = 0; i < count; i++) {
            if (generateOneBubble(typesCount, minWeight, maxWeight)) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Tries up to 50 random positions and adds the bubble, plus a particle, at the first one that
     * overlaps no bubble and fits inside the bounds. minWeight must be positive and the bounds
     * larger than the radius, since Random.nextInt rejects a bound that is not positive.
     */
    public boolean generateOneBubble(int typesCount, int minWeight, int maxWeight) {
        float f = mRandom.nextInt(minWeight)+maxWeight-minWeight;
        int offset = 1;
        int testLimit = 50;
        boolean added = false;
        float bubbleWeight, x, y;
        int type, r;
        for (int i = 0; i < testLimit; i++) {
            // Weight is a fraction of 100: minWeight 50 and maxWeight 150 give 0.5 to 1.5; a draw
            // of 0.5 gives (50 + 50) / 100 = 1.0, and with a default radius of 40 the radius r is
            // 20.
            bubbleWeight = (minWeight + mRandom.nextFloat() * (maxWeight - minWeight)) / 100f;
            r = (int)(bubbleWeight * GameConfig.getInstance().getDefaultRadius()) / 2;
            // x falls in [left, right - r - 1]; points closer than r + offset to an edge are then
            // rejected by isScreenCollision and retried.
            x = mRandom.nextInt(mBounds.width()-r) + mBounds.left;
            y = mRandom.nextInt(mBounds.height()-r) +  mBounds.top;
            if (!isCollisionPoint((int)x, (int)y, r+offset) &&
                !isScreenCollision((int)x, (int)y, r+offset, mBounds)) {
                type = mRandom.nextInt(typesCount);
                addBubble(new Bubble(x, y, bubbleWeight,  type));
                createParticle(x, y, bubbleWeight, type);
                added = true;
                break;
            }
        }
        if (!added) {
            Debug.inf(TAG, "Limit hit, no more bubbles may be added!");
        }
        return added;
    }

	public boolean isAnimating() {
		return false;
	}

	public boolean wasCollisionGood() {
		return mWasCollisionGood;
	}

	public boolean wasCollisionBad() {
		return mWasCollisionBad;
    }

	public void clear() {
	    mBubbles.removeAll();
	    mMovingBubble = null;
	}

	/**
	 * Removes the selected bubble once its center is outside the bounds, edges counting as inside,
	 * and records its weight and value; otherwise clears the removed flag and weight. Returns true
	 * when a bubble was removed.
	 */
	public boolean checkBounds() {
		boolean result = false;
		if (mMovingBubble != null && 
		    (mMovingBubble.getCenterX() < mBounds.left ||
		     mMovingBubble.getCenterX() > mBounds.right ||
		     mMovingBubble.getCenterY() < mBounds.top ||
		     mMovingBubble.getCenterY() > mBounds.bottom)) {

		    result = true;
		    mWasCollisionBad = false;
		    mBubbleRemoved = true;
		    mBubbleRemovedWeight = mMovingBubble.getWeight();
		    mBubbleRemovedValue = mMovingBubble.getValue();
		    mBubbles.removeNode(mMovingBubble);
		    mMovingBubble = null;
		}
		else {
		    mBubbleRemoved = false;
		    mBubbleRemovedWeight = 0.0f;
		}
		return result;
    }

    public boolean wasBubbleRemoved() {
        return mBubbleRemoved;
    }

    public float getBubbleRemovedWeight() {
        return mBubbleRemovedWeight;
    }

    public float getBubbleRemovedValue() {
        return mBubbleRemovedValue;
    }

    /**************************************************************
     * Private methods
     **************************************************************/
    private boolean isCollisionPoint(int coordsX, int coordsY, int radius) {
        // True when a circle of the given radius at the point overlaps or touches any bubble,
        // comparing squared distances on int-truncated coordinates. Example: radii 20 and 21 with
        // centers 41 apart give 1681 <= 1681, a collision.
        boolean ret = false;
        Enumeration<SceneNode> e = mBubbles.getNodes().elements();
        Bubble tmpBubble;
        while (e.hasMoreElements()) {
            tmpBubble = (Bubble)e.nextElement();
            int r2 = (tmpBubble.getRadius()+radius) * (tmpBubble.getRadius()+radius);
            if (((coordsX-(int)tmpBubble.getCoordsX()) * (coordsX-(int)tmpBubble.getCoordsX()) +
                 (coordsY-(int)tmpBubble.getCoordsY()) * (coordsY-(int)tmpBubble.getCoordsY())) <= r2) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    private boolean isScreenCollision(int coordsX, int coordsY, int radius, Rect bounds) {
        // True when the circle would cross an edge: with left 0 and radius 21, any x below 21
        // counts.
        boolean result = false;
        if (coordsX < bounds.left+radius ||
            coordsX > bounds.right-radius ||
            coordsY < bounds.top+radius || 
            coordsY > bounds.bottom-radius) {
            result = true;
        }
        return result;
    }

	/**
	 * Merges the held bubble with the first touching bubble of the same type. The strictly heavier
	 * one grows by the other's weight; on equal or lower weight the other bubble absorbs the held
	 * one, becomes the held bubble, is activated and moved last, and tmpBubble is swapped so it
	 * always names the absorbed bubble removed after the loop.
	 */
	private void checkCollision() {
		mWasCollisionGood = false;
		if (mMovingBubble != null) {
			Enumeration<SceneNode> e = mBubbles.getNodes().elements();
			Bubble tmpBubble = null;
			boolean collision = false;
			float x1 = mMovingBubble.getCoordsX();
			float y1 = mMovingBubble.getCoordsY();
			int r1 = mMovingBubble.getRadius();
			while (e.hasMoreElements()) {
				tmpBubble = (Bubble)e.nextElement();
				if (tmpBubble == mMovingBubble) {
					continue;
				}
				float x2 = tmpBubble.getCoordsX();
				float y2 = tmpBubble.getCoordsY();
				int r2 = tmpBubble.getRadius();
				float length = (x2-x1)*(x2-x1)+(y2-y1)*(y2-y1);
				if (length <= (r1+r2)*(r1+r2)) {
					if (mMovingBubble.getBubbleType() == tmpBubble.getBubbleType()) {
					    if (mMovingBubble.getWeight() > tmpBubble.getWeight()) {
            					mMovingBubble.grow(tmpBubble.getWeight());
    					}
    					else {
	    					Bubble tmp = mMovingBubble;
    						tmpBubble.grow(mMovingBubble.getWeight());
        					tmpBubble.activate();
        					tmpBubble.resetMovement();
        					mMovingBubble = tmpBubble;
        					mBubbles.setLast(mMovingBubble);
        					tmpBubble = tmp;
				    	}
        				createGrowParticle(mMovingBubble.getCenterX(), mMovingBubble.getCenterY(), mMovingBubble.getWeight(), mMovingBubble.getBubbleType(), 0.04f);
	        			collision = true;
		        		break;
                    }
				}
			}
			if (collision) {
				mBubbles.removeNode(tmpBubble);
			}
			mWasCollisionGood = collision;
		}
	}

	/**
	 * Marks the held bubble bad when it touches a bubble of a different type; collisionOk runs
	 * before the scan so a mark from an earlier frame clears once the overlap ends.
	 */
	private void checkCollisionBad() {
		// With nothing selected, nothing overlaps.
		mWasCollisionBad = false;
		if (mMovingBubble != null) {
			Enumeration<SceneNode> e = mBubbles.getNodes().elements();
			Bubble tmpBubble;
			boolean collision = false;
			float x1 = mMovingBubble.getCoordsX();
			float y1 = mMovingBubble.getCoordsY();
			int r1 = mMovingBubble.getRadius();
			mMovingBubble.collisionOk();
			while (e.hasMoreElements()) {
				tmpBubble = (Bubble)e.nextElement();
				if (tmpBubble == mMovingBubble) {
					continue;
				}
				float x2 = tmpBubble.getCoordsX();
				float y2 = tmpBubble.getCoordsY();
				int r2 = tmpBubble.getRadius();
				float length = (x2-x1)*(x2-x1)+(y2-y1)*(y2-y1);
				if (length <= (r1+r2)*(r1+r2)) {
					if (mMovingBubble.getBubbleType() != tmpBubble.getBubbleType()) {
						mMovingBubble.collisionBad();
						collision = true;
						break;
					}
				}
			}
			mWasCollisionBad = collision;
		}
	}

	private void createParticle(float centerX, float centerY, float radius, int type) {
	    mParticles.addNode(new Particle(centerX, centerY, radius, type, 0));
	}

	private void createGrowParticle(float centerX, float centerY, float radius, int type, float speed) {
	    Particle p = new Particle(centerX, centerY, radius, type, 0);
	    p.setScaleSpeed(speed);
	    mParticles.addNode(p);
	}
}
