// Stands in for the Answers custom event (com.crashlytics.android.answers.CustomEvent).
package com.a.a.a;

import java.util.LinkedHashMap;
import java.util.Map;

public class o {
    private final String name;
    private final Map<String, String> attributes = new LinkedHashMap<String, String>();

    public o(String name) {
        this.name = name;
    }

    /** putCustomAttribute */
    public o a(String key, String value) {
        attributes.put(key, value);
        return this;
    }
}
