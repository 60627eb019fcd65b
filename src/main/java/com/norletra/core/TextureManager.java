package com.norletra.core;

import android.graphics.BitmapFactory;

/**
 * Decodes drawables into Textures. Nothing is cached: each load is a new Texture that its owner
 * releases.
 */
public class TextureManager {
	public static Texture load(int resId) {
		return new Texture(BitmapFactory.decodeResource(Core.getContext().getResources(), resId));
	}
}
