/*
 * Reports a WebView as unable to scroll in any direction.
 */
package io.topstory.news.slidemenu;

import android.view.View;

class WebViewHandler implements ScrollHandler {

    @Override
    public boolean canScroll(View view, int direction) {
        return false;
    }
}
