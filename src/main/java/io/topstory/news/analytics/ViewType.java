/*
 * Kinds of tagged views. Each kind advances reading progress differently.
 */
package io.topstory.news.analytics;

public enum ViewType
{
    SMALL_VIEW, BIG_VIEW, LIST_ITEM, LIST_ITEM_END;
}
