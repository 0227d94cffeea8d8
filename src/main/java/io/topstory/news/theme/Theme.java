package io.topstory.news.theme;

/**
 * The app theme, stored in the settings by its value.
 */
public enum Theme {
    DEFAULT(0),
    NIGHT(1);

    private final int value;

    Theme(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public boolean isNightMode() {
        return this == NIGHT;
    }

    /**
     * An unknown value gives DEFAULT.
     */
    public static Theme fromValue(int value) {
        for (Theme theme : values()) {
            if (theme.value == value) {
                return theme;
            }
        }
        return DEFAULT;
    }
}
