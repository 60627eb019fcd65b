/*
 * Mutable pair of float x and y coordinates, fields public and written directly.
 */
package com.norletra.core.scene;

public class Vector2d {
	public float x;
	public float y;

	public Vector2d(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
