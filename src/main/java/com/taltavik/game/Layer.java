package com.taltavik.game;

/** The drawing layers, first to sixth. */
public enum Layer {
    FIRST, SECOND, THIRD, FOURTH, FIFTH, SIXTH
}
