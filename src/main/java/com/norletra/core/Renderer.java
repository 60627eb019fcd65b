package com.norletra.core;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Draws on the Canvas of the frame being drawn. The screen size is known from Core.init on.
 */
public class Renderer {
	private static Canvas mCanvas;
	private static Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private static int mWidth;
	private static int mHeight;
	private static float mBitmapScaleFactor = 1f;

	public static void init(int width, int height, float bitmapScaleFactor) {
		mWidth = width;
		mHeight = height;
		mBitmapScaleFactor = bitmapScaleFactor;
	}

	public static void setCanvas(Canvas canvas) {
		mCanvas = canvas;
	}

	public static Canvas getCanvas() {
		return mCanvas;
	}

	public static int getWidth() {
		return mWidth;
	}

	public static int getHeight() {
		return mHeight;
	}

	/**
	 * The factor Android scales the drawables by: the display density.
	 */
	public static float getBitmapScaleFactor() {
		return mBitmapScaleFactor;
	}

	public static void setStyle(Paint.Style style) {
		mPaint.setStyle(style);
	}

	/**
	 * The colour brings its own alpha.
	 */
	public static void setColor(int color) {
		mPaint.setColor(color);
	}

	public static void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
	}

	public static void setStrokeWidth(float width) {
		mPaint.setStrokeWidth(width);
	}

	public static void drawCircle(float x, float y, float radius) {
		mCanvas.drawCircle(x, y, radius, mPaint);
	}

	public static void drawTextureMtx(Texture texture, Matrix matrix) {
		mCanvas.drawBitmap(texture.getBitmap(), matrix, mPaint);
	}
}
