package com.taltavik.game;

/**
 * Contains the current frame details for the current gameObject.
 *
 */
public final class FrameData {

    /** The index. */
    public int index;

    /** The start_frame position. */
    public Vector3 startPosition;

    /** The end_frame position. */
    public Vector3 endPosition;

    /** The start_frame time. */
    public long startTime;

    /** The name. */
    public String name;
}
