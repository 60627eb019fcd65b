package com.norletra.core.scene;

/**
 * A sprite with a text centred on it and moved by an offset. The text starts at the given size
 * and shrinks until it fits the sprite's width less the margin.
 */
public class TextButton extends SceneNode {
	private int mSize;
	private int mMargin;
	private Text mText;
	private Sprite mSprite;
	private Vector2d mOffset;

	public TextButton(int size, int margin) {
		super();
		mSize = size;
		mMargin = margin;
	}

	public void init(Text text, Sprite sprite, Vector2d offset) {
		mText = text;
		mSprite = sprite;
		mOffset = offset;
		int size = mSize;
		mText.setSize(size);
		while (size > 1 && mText.getWidth() > mSprite.getWidth() - mMargin) {
			size--;
			mText.setSize(size);
		}
	}

	@Override
	public int getWidth() {
		return mSprite.getWidth();
	}

	@Override
	public int getHeight() {
		return mSprite.getHeight();
	}

	@Override
	public int onUpdate() {
		return 0;
	}

	@Override
	public int onRender() {
		mSprite.setCoordsXY(mCoords.x, mCoords.y);
		// y is the text's baseline; capitals stand about 0.7 of the text size above it.
		float x = mCoords.x + (mSprite.getWidth() - mText.getWidth()) / 2f + mOffset.x;
		float y = mCoords.y + (mSprite.getHeight() + mText.getHeight() * 0.7f) / 2f + mOffset.y;
		mText.setCoordsXY(x, y);
		mSprite.render();
		mText.render();
		return 0;
	}
}
