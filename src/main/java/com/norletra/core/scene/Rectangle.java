/*
 * Scene node that draws a rectangle with its own Paint, filled by default. Its bounds are fixed in
 * the constructor as x, y to x + width, y + height, so the node's coords and alpha neither move
 * nor fade it; only changing the Rect from getRect moves it.
 */
package com.norletra.core.scene;

import android.graphics.Paint;
import android.graphics.Rect;

import com.norletra.core.Renderer;

public class Rectangle extends SceneNode {
	private static final int DEF_STROKE_WIDTH = 2;

	private Rect mRect;
	private Paint mPaint;

	public Rectangle(int x, int y, int width, int height) {
		super();
		mRect = new Rect(x, y, x + width, y + height);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStrokeWidth(DEF_STROKE_WIDTH);
	}

	public void setColor(int color) {
		mPaint.setColor(color);
	}

	public void setStyle(Paint.Style style) {
		mPaint.setStyle(style);
	}

	public Rect getRect() {
		return mRect;
	}

	@Override
	public int onUpdate() {
		return 0;
	}

	@Override
	public int onRender() {
		Renderer.getCanvas().drawRect(mRect, mPaint);
		return 0;
	}
}
