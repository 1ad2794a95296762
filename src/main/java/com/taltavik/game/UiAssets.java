package com.taltavik.game;

import com.taltavik.platform.Image;
import com.taltavik.platform.ObjectList;

/** A namespace for ui assets used frequently in controls. */
public final class UiAssets {
	
	/** The audio. */
	public static ObjectList audio;
	
	/** The cache. */
	public static FontCache cache;
	
	/** The loaded. */
	public static boolean loaded;
	
	/** The empty banana. */
	public static Image emptyBanana;
	
	/** The filled banana. */
	public static Image filledBanana;
	
	/**
	 * Instantiates a new ui assets.
	 */
	public UiAssets() {
		// Each construction overwrites these shared static fields, replacing the previous audio
		// list, cache and images. loaded is not set here.
		UiAssets.audio = new ObjectList();
		UiAssets.cache = new FontCache();
		UiAssets.emptyBanana = new Image("monkey_lander/gui_controls/empty_banana.png");
		UiAssets.filledBanana = new Image("monkey_lander/gui_controls/filled_banana.png");
	}
}
