package com.norletra.core.scene;

import java.util.Vector;

/**
 * Nodes in drawing order: the last one is drawn on top.
 */
public class Scene {
	protected Vector<SceneNode> mNodes;

	public Scene() {
		mNodes = new Vector<SceneNode>();
	}

	public void addNode(SceneNode node) {
		mNodes.add(node);
	}

	public void removeNode(SceneNode node) {
		mNodes.remove(node);
	}

	public void removeAll() {
		mNodes.removeAllElements();
	}

	/**
	 * Moves the node to the end, so it is drawn last.
	 */
	public void setLast(SceneNode node) {
		if (mNodes.remove(node)) {
			mNodes.add(node);
		}
	}

	public Vector<SceneNode> getNodes() {
		return mNodes;
	}

	/**
	 * Updates every node, then drops the ones that have finished.
	 */
	public int update() {
		for (int i = 0; i < mNodes.size(); i++) {
			mNodes.get(i).update();
		}
		for (int i = mNodes.size() - 1; i >= 0; i--) {
			if (mNodes.get(i).isFinished()) {
				mNodes.remove(i);
			}
		}
		return 0;
	}

	public int render() {
		for (int i = 0; i < mNodes.size(); i++) {
			mNodes.get(i).render();
		}
		return 0;
	}
}
