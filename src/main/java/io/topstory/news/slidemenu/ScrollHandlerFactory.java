/*
 * Supplies handlers for view classes that have no built-in ScrollHandler in ScrollChecker.
 */
package io.topstory.news.slidemenu;

import android.view.View;

/**
 * get fallback handler
 */
public interface ScrollHandlerFactory {

    ScrollHandler getHandler(View view);
}
