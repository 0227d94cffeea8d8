/*
 * Tells whether a view can scroll in a direction by picking a ScrollHandler for the view's
 * concrete class and asking that handler. Handlers for ViewPager, HorizontalScrollView, WebView
 * and SwipeRefreshLayout are built in. Other classes go to an optional fallback factory.
 */
package io.topstory.news.slidemenu;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.HorizontalScrollView;

import java.util.WeakHashMap;

public class ScrollChecker {

    /**
     * Keyed by concrete class, so a subclass gets its own entry, and the first handler chosen for
     * a class serves every later view of that class.
     */
    private static final WeakHashMap<Class<? extends View>, ScrollHandler> handlerCache = new WeakHashMap<>();

    private static ScrollHandlerFactory fallbackFactory;

    public static boolean canScroll(View v, int direction) {
        ScrollHandler handler = findHandler(v);
        // A view with no handler counts as unable to scroll.
        return handler != null && handler.canScroll(v, direction);
    }

    private static ScrollHandler findHandler(View v) {
        Class<? extends View> viewType = v.getClass();

        ScrollHandler handler = handlerCache.get(viewType);
        if (handler == null) {
            if (v instanceof ViewPager) {
                handler = new ViewPagerHandler();
            }
            else if (v instanceof HorizontalScrollView) {
                handler = new HorizontalScrollHandler();
            }
            else if (v instanceof WebView) {
                handler = new WebViewHandler();
            }
            else if (v instanceof SwipeRefreshLayout) {
                handler = new SwipeRefreshHandler();
            }
            else {
                if (fallbackFactory == null) {
                    return null;
                }
                // A null result is stored as null, which a later get cannot tell from a miss, so
                // the factory is asked again next time.
                handler = fallbackFactory.getHandler(v);
            }

            handlerCache.put(viewType, handler);
        }

        return handler;
    }
}
