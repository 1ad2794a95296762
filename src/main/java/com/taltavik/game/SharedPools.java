package com.taltavik.game;

import com.badlogic.gdx.math.Vector2;
import com.taltavik.platform.SpriteMap;

/** Shared sprite maps, layer constants and temporary vectors. */
public final class SharedPools {
	/** The main sprite map. */
	public static SpriteMap spriteMapMain;

	/** The alternative sprite map. */
	public static SpriteMap spriteMapAlt;

	/** The overlay sprite map. */
	public static SpriteMap spriteMapOverlay;

	/** The type first. */
	public static final Layer typeFirst = Layer.FIRST;
	
	public static final Layer typeSecond = Layer.SECOND;
	public static final Layer typeThird = Layer.THIRD;
	public static final Layer typeFourth = Layer.FOURTH;
	public static final Layer typeFifth = Layer.FIFTH;
	public static final Layer typeSixth = Layer.SIXTH;
	
	/** The temp vectors. */
	private static Vector2[] tempVectors;

	/** The temp points. */
	private static Vector2[] tempPoints;

	/**
	 * Initialize.
	 */
	public static void initialize() {
		// Calling initialize again replaces all three sprite maps, which drops anything stored in
		// the earlier ones.
		SharedPools.spriteMapMain = new SpriteMap();
		SharedPools.spriteMapAlt = new SpriteMap();
		SharedPools.spriteMapOverlay = new SpriteMap();
		// Each pool holds 100 vectors, all created here once so callers can reuse them. Both pools
		// and all sprite maps stay null until initialize runs.
		SharedPools.tempVectors = new Vector2[100];
		SharedPools.tempPoints = new Vector2[100];
		for (int i = 0; i < SharedPools.tempVectors.length; i++) {
			SharedPools.tempVectors[i] = new Vector2();
			SharedPools.tempPoints[i] = new Vector2();
		}

	}
}
