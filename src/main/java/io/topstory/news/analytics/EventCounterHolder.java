/*
 * Holds the single EventCounter, created when this class initializes.
 */
package io.topstory.news.analytics;

final class EventCounterHolder {
    public static EventCounter instance = new EventCounter();
}
