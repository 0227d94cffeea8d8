// Stands in for the Parse installation (com.parse.ParseInstallation), kept in memory; a save sends nothing.
package com.parse;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ParseInstallation {
    private static final ParseInstallation current = new ParseInstallation();

    private final Map<String, Object> values = new HashMap<String, Object>();
    private Date updatedAt;
    private boolean dirty;

    public static ParseInstallation getCurrentInstallation() {
        return current;
    }

    /** Null until the first save. */
    public synchronized Date getUpdatedAt() {
        return updatedAt;
    }

    public synchronized String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    /** 0 when absent. */
    public synchronized int getInt(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** False when absent. */
    public synchronized boolean getBoolean(String key) {
        Object value = values.get(key);
        return value instanceof Boolean && (Boolean) value;
    }

    public synchronized boolean has(String key) {
        return values.containsKey(key);
    }

    /** True while there are changes not yet saved. */
    public synchronized boolean isDirty() {
        return dirty;
    }

    public synchronized void put(String key, Object value) {
        values.put(key, value);
        dirty = true;
    }

    /** There is no Parse server, so saving only stamps the time. */
    public synchronized void saveInBackground() {
        updatedAt = new Date();
        dirty = false;
    }
}
