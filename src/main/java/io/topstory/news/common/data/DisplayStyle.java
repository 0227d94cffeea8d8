/*
 * Maps each display style to a fixed integer code that isValidCode checks against.
 */
package io.topstory.news.common.data;

public enum DisplayStyle {
    NORMAL(1), FUNNY(4), ATLAS(5), VIDEO(7);

    private int code;

    private DisplayStyle(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Scans all constants linearly: 5 matches ATLAS and returns true, 2 matches none.
     */
    public static boolean isValidCode(int code) {
        for (DisplayStyle contentStyle : DisplayStyle.values()) {
            if (contentStyle.getCode() == code) {
                return true;
            }
        }

        return false;
    }
}
