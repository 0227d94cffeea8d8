/*
 * Callback for key events in the dialog; returns whether it consumed the event.
 */
package io.topstory.news.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public interface KeyListener {
    boolean onKeyEvent(DialogInterface dialog, int keyCode, KeyEvent event);
}
