/*
 * Callback called when the dialog is shown.
 */
package io.topstory.news.dialog;

import android.content.DialogInterface;

public interface ShowListener {
    void onShown(DialogInterface dialog);
}
