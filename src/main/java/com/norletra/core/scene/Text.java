/*
 * Scene node for one line of text drawn with two paints, a fill and an optional outline, that
 * share size and typeface. Width is measured from the current text and paint, and height is the
 * text size. The node's alpha is applied to both paints on every draw.
 */
package com.norletra.core.scene;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.norletra.core.Renderer;

/**
 * A line of text: x is its left edge, y its baseline. The outline, when enabled, is drawn under
 * the fill.
 */
public class Text extends SceneNode {
	private static final int DEF_SIZE = 16;

	private String mText;
	private Paint mPaint;
	private Paint mStrokePaint;
	private boolean mStrokeEnable;

	public Text(String text) {
		this(text, 0, 0, DEF_SIZE, Color.WHITE);
	}

	public Text(String text, float x, float y, int size, int color) {
		super();
		mText = text;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Until setStrokeWidth is called, the outline is a hairline, and it stays black until
		// setStrokeColor.
		mStrokePaint.setStyle(Paint.Style.STROKE);
		mStrokeEnable = false;
		setSize(size);
		setColor(color);
		setCoordsXY(x, y);
	}

	public void setText(String text) {
		mText = text;
	}

	public void setColor(int color) {
		mPaint.setColor(color);
	}

	public void setSize(int size) {
		mPaint.setTextSize(size);
		mStrokePaint.setTextSize(size);
	}

	public void setTypeface(Typeface typeface) {
		mPaint.setTypeface(typeface);
		mStrokePaint.setTypeface(typeface);
	}

	public void setStrokeWidth(int width) {
		mStrokePaint.setStrokeWidth(width);
	}

	public void setStrokeColor(int color) {
		mStrokePaint.setColor(color);
	}

	public void setStrokeEnable(boolean enable) {
		mStrokeEnable = enable;
	}

	@Override
	public int getWidth() {
		// Measured with the current size and typeface, then truncated to whole pixels.
		return (int)mPaint.measureText(mText);
	}

	@Override
	public int getHeight() {
		// The text size in pixels, not the measured glyph bounds.
		return (int)mPaint.getTextSize();
	}

	@Override
	public int onUpdate() {
		return 0;
	}

	@Override
	public int onRender() {
		// The outline is drawn first, so the fill covers its inner half.
		if (mStrokeEnable) {
			// Set on every draw because setColor also replaces the paint's alpha.
			mStrokePaint.setAlpha(mAlpha);
			Renderer.getCanvas().drawText(mText, mCoords.x, mCoords.y, mStrokePaint);
		}
		mPaint.setAlpha(mAlpha);
		Renderer.getCanvas().drawText(mText, mCoords.x, mCoords.y, mPaint);
		return 0;
	}
}
