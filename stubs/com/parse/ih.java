// Stands in for the Parse installation (com.parse.ParseInstallation), kept in memory; a save sends nothing.
package com.parse;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ih {
    private static final ih current = new ih();

    private final Map<String, Object> values = new HashMap<String, Object>();
    private Date updatedAt;
    private boolean dirty;

    /** getCurrentInstallation */
    public static ih c() {
        return current;
    }

    /** getUpdatedAt: null until the first save. */
    public synchronized Date m() {
        return updatedAt;
    }

    /** getString */
    public synchronized String m(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    /** getInt: 0 when absent. */
    public synchronized int r(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** getBoolean: false when absent. */
    public synchronized boolean s(String key) {
        Object value = values.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    /** has */
    public synchronized boolean j(String key) {
        return values.containsKey(key);
    }

    /** isDirty: true while there are changes not yet saved. */
    public synchronized boolean q() {
        return dirty;
    }

    /** put */
    public synchronized void b(String key, Object value) {
        values.put(key, value);
        dirty = true;
    }

    /** saveInBackground: there is no Parse server, so saving only stamps the time. */
    public synchronized void y() {
        updatedAt = new Date();
        dirty = false;
    }
}
