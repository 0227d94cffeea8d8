/*
 * Refreshes the favorites screen when the observed content changes. It re-queries favorites into
 * the activity, then notifies its adapter, then updates the empty state, so each step sees the new
 * data.
 */
package io.topstory.news;

import android.database.ContentObserver;
import android.os.Handler;

import io.topstory.news.database.NewsDbManager;

class FavoritesObserver extends ContentObserver {
	final FavoritesActivity activity;

	FavoritesObserver(FavoritesActivity activity, Handler handler) {
		super(handler);
		this.activity = activity;
	}

	@Override
	public void onChange(boolean selfChange) {
		activity.favorites = NewsDbManager.getInstance().queryFavorites(activity);
		activity.favoritesAdapter.notifyDataSetChanged();
		activity.updateEmptyState();
	}
}
