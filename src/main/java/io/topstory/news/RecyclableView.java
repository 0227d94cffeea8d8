package io.topstory.news;

/**
 * A view that holds resources to release when it leaves the screen, and whose text follows the
 * text size setting.
 */
public interface RecyclableView {
    void recycle();

    void updateTextSize();
}
