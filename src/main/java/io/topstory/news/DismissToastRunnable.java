/*
 * Removes a floating toast view from the window manager when run, after
 * DislikeNewsManager.showPlusOneToast posts it with a delay; the parent check skips views already
 * detached.
 */
package io.topstory.news;

import android.content.Context;
import android.widget.TextView;

import com.caribbean.util.ToastHelper;

final class DismissToastRunnable implements Runnable {
	final TextView toastView;
	final Context appContext;

	DismissToastRunnable(TextView toastView, Context applicationContext) {
		this.toastView = toastView;
		this.appContext = applicationContext;
	}

	@Override
	public void run() {
		if (toastView.getParent() != null) {
			ToastHelper.removeWindowView(appContext, toastView);
		}
	}
}
