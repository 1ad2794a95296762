package com.taltavik.misc;

/**
 * Has no members and no behaviour.
 */
public final class EmptyHolder {
}
