package io.topstory.news.subscription.data;

/**
 * The kind of a source, sent as "srctype". A source without one is a subscription.
 */
public enum SourceType {
    SUBSCRIPTION(0);

    private final int value;

    SourceType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
