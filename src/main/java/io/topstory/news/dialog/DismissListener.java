/*
 * Callback called after the dialog has been dismissed.
 */
package io.topstory.news.dialog;

import android.content.DialogInterface;

public interface DismissListener {
    void onDismissed(DialogInterface dialog);
}
