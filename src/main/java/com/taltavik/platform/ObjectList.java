package com.taltavik.platform;

import java.util.Vector;

/** A list of the game's objects, read back in the caller's type. */
public final class ObjectList {

    public final Vector<Object> items = new Vector<>();

    public void add(Object o) {
        items.add(o);
    }

    public void remove(Object o) {
        items.remove(o);
    }

    @SuppressWarnings("unchecked")
    public <T> T get(int i) {
        return (T) items.get(i);
    }
}
