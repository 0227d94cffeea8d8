package io.topstory.news;

/**
 * Text zoom change listener. Respond to text zoom changed.
 *
 */
public interface TextZoomListener {

    /**
     * Called only when the zoom text differs from the last value its observer saw.
     */
    void onTextZoomChanged();
}
