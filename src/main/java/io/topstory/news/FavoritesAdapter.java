/*
 * Shows a FavoritesActivity's favorites as list rows without holding a copy: count, items and row
 * state are read from its favorites, editMode and selectedItems on every call. getView reuses a
 * recycled FavoriteItemView when offered and binds all of its state again.
 */
package io.topstory.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.topstory.news.data.News;
import io.topstory.news.view.FavoriteItemView;

/**
 * Rows of the FavoritesActivity's favorites, in its order. Each bind applies the activity's edit
 * mode and whether the row's news is selected.
 */
class FavoritesAdapter extends BaseAdapter {

    private Context context;
    private FavoritesActivity activity;

    FavoritesAdapter(Context context, FavoritesActivity activity) {
        this.context = context;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so getNews is only reached for positions below a positive
        // count.
        return activity.favorites == null ? 0 : activity.favorites.size();
    }

    @Override
    public Object getItem(int position) {
        return getNews(position);
    }

    News getNews(int position) {
        return activity.favorites.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getNews(position).getNewsId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FavoriteItemView itemView;
        if (convertView instanceof FavoriteItemView) {
            itemView = (FavoriteItemView) convertView;
        } else {
            itemView = new FavoriteItemView(context);
        }

        News news = getNews(position);
        itemView.bindNews(news);
        // Both states are set on every bind because a recycled view still shows those of its
        // previous news.
        itemView.setEditMode(activity.editMode);
        itemView.setItemChecked(activity.selectedItems.contains(news));
        return itemView;
    }
}
