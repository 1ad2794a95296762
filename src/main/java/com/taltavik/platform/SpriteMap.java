/*
 * Wraps a HashMap: put replaces a key's value, get returns null for an absent key, and values
 * copies them into an array.
 */
package com.taltavik.platform;

import java.util.HashMap;

/** Objects stored by key. */
public final class SpriteMap {

    public final HashMap<Object, Object> entries = new HashMap<>();

    public void put(Object key, Object value) {
        entries.put(key, value);
    }

    public Object get(Object key) {
        return entries.get(key);
    }

    public Object[] values() {
        return entries.values().toArray();
    }
}
