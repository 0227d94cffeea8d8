/*
 * Supplies list rows for the NewsCategoryActivity's categories. It reads the list and the selected
 * position from the activity on every call, so changes show once the list view redraws. Rows are
 * inflated once and reused. Each bind resets only the name text and its colour; drawables and
 * colours come through NightModeUtils.
 */
package io.topstory.news;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import io.topstory.news.data.NewsTab;
import io.topstory.news.helpers.NightModeUtils;

/**
 * Adapter listing the news categories, highlighting the selected one
 */
class NewsCategoryAdapter extends BaseAdapter {
    /**
     * The enclosing NewsCategoryActivity
     */
    final NewsCategoryActivity activity;

    NewsCategoryAdapter(NewsCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.categories.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not an id of the category, so it changes if categories are
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsCategoryActivity a = this.activity;
        // The background is set only when a row is first inflated; recycled rows keep the one they
        // already have.
        if (convertView == null) {
            // item layout
            convertView = LayoutInflater.from(a).inflate(
                    2130903130,
                    null,
                    false);

            // item background drawable
            convertView.setBackgroundDrawable(
                    NightModeUtils.getDrawable(a, 2130837957));
        }

        NewsTab category = a.categories.get(position);
        // name text view
        TextView txtName = (TextView) convertView.findViewById(2131624289);
        txtName.setText(category.name);
        // colors for the selected and the other categories
        int colorResId = position == a.selectedPosition
                ? 2131558452
                : 2131558450;
        txtName.setTextColor(NightModeUtils.getColor(a, colorResId));

        return convertView;
    }
}
