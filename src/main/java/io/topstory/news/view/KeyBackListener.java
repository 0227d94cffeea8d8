/*
 * Single-method callback that receives a back key event.
 */
package io.topstory.news.view;

public interface KeyBackListener {
    void onKeyBackEvent();
}
