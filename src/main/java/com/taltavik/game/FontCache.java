package com.taltavik.game;

import com.taltavik.platform.ObjectList;

/** Cache used to avoid font assets be loaded again. */
public final class FontCache {
	
	/** The font. */
	public BitmapFont font;
	
	/** The assets. */
	public ObjectList assets;
	
	/**
	 * Instantiates a new font cache.
	 */
	public FontCache() {
		// The asset list starts empty. font stays null until it is assigned.
		this.assets = new ObjectList();
	}
}
