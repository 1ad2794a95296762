package com.taltavik.game;

import com.taltavik.platform.Image;
import com.taltavik.platform.ObjectList;

/** A namespace for ui assets used frequently in controls. */
public final class UiAssets {
	
	/** The game objects of the level. */
	public static ObjectList gameObjects;
	
	/** The cache. */
	public static FontCache cache;
	
	/** Set by an object to have the level take it out of gameObjects after its update. */
	public static boolean removeCurrent;
	
	/** The empty banana. */
	public static Image emptyBanana;
	
	/** The filled banana. */
	public static Image filledBanana;
	
	/**
	 * Instantiates a new ui assets.
	 */
	public UiAssets() {
		// Each construction overwrites these shared static fields, replacing the previous object
		// list, cache and images. removeCurrent is not set here.
		UiAssets.gameObjects = new ObjectList();
		UiAssets.cache = new FontCache();
		UiAssets.emptyBanana = new Image("monkey_lander/gui_controls/empty_banana.png");
		UiAssets.filledBanana = new Image("monkey_lander/gui_controls/filled_banana.png");
	}
}
