/*
 * Handles the OK button of the dislike dialog. It confirms the dialog's item by newsId, gathers
 * the selected reason keys, posts and tracks them, then dismisses the dialog and removes the item.
 * It works through the manager's shared fields, so the manager's dialog must still be set.
 */
package io.topstory.news;

import android.view.View;

import com.caribbean.util.Log;
import com.caribbean.util.ToastHelper;

import io.topstory.news.util.LegacyTracker;

import java.util.List;
import java.util.Map;

import ru.drataren.now.R;

class ReasonClickListener implements View.OnClickListener {
	final DislikeNewsManager manager;
	private int position;

	public ReasonClickListener(DislikeNewsManager mgr, int pos) {
		manager = mgr;
		position = pos;
	}

	@Override
	public void onClick(View v) {
		// The saved position goes stale if the list changed while the dialog was open. The item is
		// then searched for by newsId; if it is gone, only the toast is shown and the dialog stays
		// open.
		if (manager.adapter.getItemId(position) != manager.newsId) {
			position = -1;
			for (int i = 0; i < manager.adapter.getCount(); i++) {
				if (manager.adapter.getItemId(i) == manager.newsId) {
					position = i;
					break;
				}
			}
			if (position < 0) {
				Log.w("DislikeNewsManager", "news not exists, mNewsId = " + manager.newsId);
				ToastHelper.showToast(manager.context, R.string.news_reported_tip);
				return;
			}
		}
		manager.submitted = true;

		// Reasons are read from manager.dialog before it is dismissed, since the dismissal leads
		// onDismiss to clear that field.
		Map<String, String> selectedReasons = manager.collectSelectedReasons(manager.dialog);
		List<String> reasons = manager.toKeyList(selectedReasons);
		manager.sendDislikeReasons(manager.adapter.getItemId(position), reasons);
		reportReasons(reasons);

		manager.dialog.dismiss();
		manager.removeNewsAt(position, false);
	}

	private void reportReasons(List<String> reasons) {
		// With no reason selected, a single "default" click is tracked; otherwise one event is
		// tracked per key.
		if (reasons.size() <= 0) {
			LegacyTracker.trackUninterested("click", "default");
		}
		for (String reason : reasons) {
			LegacyTracker.trackUninterested("click", reason);
		}
	}
}
