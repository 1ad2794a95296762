package com.taltavik.misc;

/**
 * Holds a Runnable whose run() does nothing.
 */
public final class EmptyHolder {
    public static final Runnable EMPTY = new Runnable() {
        @Override
        public final void run() {
        }
    };
}
