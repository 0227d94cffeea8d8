/*
 * Handler that passes messages to an activity's handleMessage through a weak reference, so queued
 * messages do not keep the activity alive. Messages that arrive after the activity has been
 * collected are dropped.
 */
package io.topstory.news;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class WeakActivityHandler<T extends BaseActionBarActivity > extends Handler {
	private WeakReference<T> activityRef;
	
	public WeakActivityHandler(T activity) {
		this.activityRef = new WeakReference<T>(activity);
	}
	
	@Override
	public void handleMessage(Message msg) {
		T activity = activityRef.get();
		if (activity != null) {
			activity.handleMessage(msg);
		}
	}
}
