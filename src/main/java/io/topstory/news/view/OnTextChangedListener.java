/*
 * Single callback; CleanButtonTextWatcher calls onComplete after each text change.
 */
package io.topstory.news.view;

public interface OnTextChangedListener {
    void onComplete();
}
