package com.taltavik.misc;

/**
 * A Runnable whose run() does nothing.
 */
public final class EmptyHolder$1 implements Runnable {
    @Override
    public final void run() {
    }
}
