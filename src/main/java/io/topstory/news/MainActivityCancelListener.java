/*
 * Dialog cancel listener bound to a MainActivity whose onCancel is empty, so cancelling the dialog
 * triggers nothing here.
 */
package io.topstory.news;

import android.content.DialogInterface;

class MainActivityCancelListener implements DialogInterface.OnCancelListener {
    /**
     * The enclosing MainActivity
     */
    final MainActivity activity;

    MainActivityCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(final DialogInterface di) {

    }
}
