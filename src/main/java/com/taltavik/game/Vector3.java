package com.taltavik.game;

/** Implements a general class to represent position, velocity and other properties in 3D space. */
public final class Vector3 {
    
    /** The zero. */
    public static final Vector3 ZERO = new Vector3();
    
    /** The x. */
    public float x;
    
    /** The y. */
    public float y;
    
    /** The z. */
    public float z;
    
    /**
     * Instantiates a new vector3.
     */
    public Vector3() {
        // The shared ZERO instance is built by this constructor. Its fields are public, so any
        // holder can change it for everyone.
        this.z = 0;
        this.y = 0;
        this.x = 0;
    }
    
    /**
     * Instantiates a new vector3.
     *
     * @param x the x
     * @param y the y
     */
    public Vector3(float x, float y) {
        // This form always sets z to 0.
        this.x = x;
        this.y = y;
        this.z = 0f;
    }
    
    @Override
    public final String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
