/*
 * Callbacks for the dialog's positive and negative buttons.
 */
package io.topstory.news.dialog;

public interface ButtonListener {
    void initViews();
    void onNegativeClick();
}
