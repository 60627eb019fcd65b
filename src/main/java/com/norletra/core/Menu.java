package com.norletra.core;

import java.util.Vector;

/**
 * Items that take touches: a touch down on an item shows its hover look and calls onDown, moves
 * call onMove, and lifting the finger on the item calls onUp.
 */
public class Menu {
	/** Items in a column, centred on the screen. */
	public static final int POSITION_CENTER = 1;
	/** Items stay where their owner puts them. */
	public static final int POSITION_FREE = 9;

	private static final int DEF_ITEM_SPACE = 10;

	private Vector<MenuItem> mItems;
	private MenuItem mPressed;
	private boolean mVisible;
	private int mPositionType;

	public Menu() {
		mItems = new Vector<MenuItem>();
		mPressed = null;
		mVisible = true;
		mPositionType = POSITION_FREE;
	}

	public void addItem(MenuItem item) {
		mItems.add(item);
		updatePositions();
	}

	public void replaceItem(int index, MenuItem item) {
		mItems.set(index, item);
	}

	public void setVisible(boolean visible) {
		mVisible = visible;
	}

	public void setPositionType(int type) {
		mPositionType = type;
		updatePositions();
	}

	public int render() {
		if (mVisible) {
			for (int i = 0; i < mItems.size(); i++) {
				mItems.get(i).render();
			}
		}
		return 0;
	}

	/**
	 * Returns true when an item took the touch.
	 */
	public boolean onTouchEvent(InputEvent input) {
		boolean ret = false;
		if (!mVisible) {
			return ret;
		}
		switch (input.getAction()) {
		case InputEvent.ACTION_DOWN:
			for (int i = 0; i < mItems.size(); i++) {
				MenuItem item = mItems.get(i);
				if (item.isCollisionPoint(input.getX(), input.getY())) {
					mPressed = item;
					item.setPressed(true);
					item.getHandler().onDown();
					ret = true;
					break;
				}
			}
			break;
		case InputEvent.ACTION_MOVE:
			if (mPressed != null) {
				mPressed.getHandler().onMove();
				ret = true;
			}
			break;
		case InputEvent.ACTION_UP:
			if (mPressed != null) {
				MenuItem item = mPressed;
				mPressed = null;
				item.setPressed(false);
				if (item.isCollisionPoint(input.getX(), input.getY())) {
					item.getHandler().onUp();
				}
				ret = true;
			}
			break;
		default:
			break;
		}
		return ret;
	}

	private void updatePositions() {
		if (mPositionType == POSITION_CENTER) {
			int height = -DEF_ITEM_SPACE;
			for (int i = 0; i < mItems.size(); i++) {
				height += mItems.get(i).getHeight() + DEF_ITEM_SPACE;
			}
			float y = (Renderer.getHeight() - height) / 2f;
			for (int i = 0; i < mItems.size(); i++) {
				MenuItem item = mItems.get(i);
				item.setCoordsXY((Renderer.getWidth() - item.getWidth()) / 2f, y);
				y += item.getHeight() + DEF_ITEM_SPACE;
			}
		}
	}
}
