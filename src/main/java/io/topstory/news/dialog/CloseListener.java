/*
 * Callback for closing the dialog through its close button.
 */
package io.topstory.news.dialog;

public interface CloseListener {
    void onClose();
}
