/*
 * Lists the entry points, each paired with a fixed string returned by getValue.
 */
package io.topstory.news.data;

public enum EntryPoint {
    HOME("home"),
    TOP("top"),
    PUSH("push"),
    AUTO("auto"),
    WIDGET("desk_widget");

    EntryPoint(String v) {
        this.value = v;
    }

    private String value;

    public String getValue() {
        return value;
    }
}
