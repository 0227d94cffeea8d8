/*
 * Passes TextZoomManager notifications on to a TextZoomListener, calling it only when the zoom
 * label differs from the last one seen. The starting label is captured at construction, and
 * notices arrive only between startObserving and stopObserving.
 */
package io.topstory.news;

import android.text.TextUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * Observe text zoom changes
 *
 */
public class TextZoomObserver implements Observer {

    private String lastZoomText;
    private TextZoomListener listener;

    public TextZoomObserver() {
        lastZoomText = TextZoomManager.getInstance().getTextZoom();
    }

    public void setListener(TextZoomListener listener) {
        this.listener = listener;
    }

    public void startObserving() {
        TextZoomManager.getInstance().addObserver(this);
    }

    public void stopObserving() {
        TextZoomManager.getInstance().deleteObserver(this);
    }

    @Override
    public void update(Observable observable, Object data) {
        // Notices with an unchanged label are dropped, and the stored label is updated before the
        // listener runs.
        if (!TextUtils.equals(lastZoomText, TextZoomManager.getInstance().getTextZoom())) {
            lastZoomText = TextZoomManager.getInstance().getTextZoom();
            if (listener != null) {
                listener.onTextZoomChanged();
            }
        }
    }

}
