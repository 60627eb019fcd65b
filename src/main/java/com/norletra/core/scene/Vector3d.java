/*
 * Mutable triple of float x, y and z coordinates, fields public and written directly.
 */
package com.norletra.core.scene;

public class Vector3d {
	public float x;
	public float y;
	public float z;

	public Vector3d(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
