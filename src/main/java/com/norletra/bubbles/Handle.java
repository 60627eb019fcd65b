/*
 * Draws a draggable marker as three concentric red circles around a center point, with a number
 * label centered on it when built with DEF_TYPE_NUMBER. The center vector given to the constructor
 * is kept by reference, so updateCenter and setCenter also change the caller's vector, and each
 * move re-centers the label. Hit testing uses a touch radius larger than the drawn circles.
 */
package com.norletra.bubbles;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.norletra.core.Core;
import com.norletra.core.Renderer;
import com.norletra.core.scene.SceneNode;
import com.norletra.core.scene.Text;
import com.norletra.core.scene.Vector2d;
import com.norletra.core.scene.Vector3d;

public class Handle extends SceneNode {
	public static final int DEF_TYPE_EMPTY = 0;
	public static final int DEF_TYPE_NUMBER = 1;

	private static final int DEF_RADIUS0 = 10;
	private static final int DEF_RADIUS1 = 15;
	private static final int DEF_RADIUS2 = 20;
	private static final int DEF_COLOR0 =  Color.argb(255, 255, 0, 0);
	private static final int DEF_COLOR1 =	Color.argb(255, 200, 0, 0);
	private static final int DEF_COLOR2 =	Color.argb(255, 150, 0, 0);

	private int mRadius0;
	private int mRadius1;
	private int mRadius2;

	public int mRadiusTouch;
	private int mDrawType;
	private boolean mMovable;

	public Vector2d mCenter;
	public int mCheckPoints;
	private Text mCheckPointsCount;

	public Handle(Vector2d center, int drawType) {
		super();
		mCenter = center;
		mDrawType = drawType;
		mMovable = true;
		// Radii scale with the display: at scale 2 the circles are 20, 30 and 40 pixels and the
		// touch radius is 60.
		mRadius0 = (int)(DEF_RADIUS0 * Core.getScale());
		mRadius1 = (int)(DEF_RADIUS1 * Core.getScale());
		mRadius2 = (int)(DEF_RADIUS2 * Core.getScale());
		mRadiusTouch = (int)(1.5f * mRadius2);
		mCoords = new Vector3d(center.x, center.y, 0.0f);
		mCheckPointsCount = new Text("0", 0.0f, 0.0f, (int)(16*Core.getScale()), Color.WHITE);
		mCheckPointsCount.setTypeface(Typeface.DEFAULT_BOLD);
		mCheckPointsCount.setAlpha(230);
		updateCheckPointsCountText();
	}

	@Override
	public int onUpdate() {
		return 0;
	}

	@Override
	public int onRender() {
	    Renderer.setStyle(Paint.Style.FILL);
		Renderer.setColor(DEF_COLOR0);
		Renderer.drawCircle(mCenter.x, mCenter.y, mRadius0);
		Renderer.setStyle(Paint.Style.STROKE);
		Renderer.setStrokeWidth(2);
		Renderer.setColor(DEF_COLOR1);
		Renderer.drawCircle(mCenter.x, mCenter.y, mRadius1);
		Renderer.setStrokeWidth(1);
		Renderer.setColor(DEF_COLOR2);
		Renderer.drawCircle(mCenter.x, mCenter.y, mRadius2);
		if (mDrawType == DEF_TYPE_NUMBER) {
			mCheckPointsCount.render();
		}
		return 0;
	}

	public void updateCenter(float dx, float dy) {
		mCenter.x += dx;
		mCenter.y += dy;
		updateCheckPointsCountText();
	}

	public void setCenter(float x, float y) {
		mCenter.x = x;
		mCenter.y = y;
		updateCheckPointsCountText();
	}

	public boolean isMovable() {
		return mMovable;
	}

	/**
	 * Inclusive test against the touch radius: with radius 60, a point exactly 60 pixels from the
	 * center still hits.
	 */
	@Override
	public boolean isCollisionPoint(float x, float y) {
		return mRadiusTouch*mRadiusTouch >= 
			(mCenter.x - x) * (mCenter.x - x) + 
			(mCenter.y - y) * (mCenter.y - y);
	}

	protected void updateCheckPointsCountText() {
		// Centers the label by shifting x left by half the text width and y down by half its
		// height.
		float x = mCenter.x - mCheckPointsCount.getWidth() / 2;
		float y = mCenter.y + mCheckPointsCount.getHeight() / 2;
		mCheckPointsCount.setCoordsXY(x, y);
	}
}
