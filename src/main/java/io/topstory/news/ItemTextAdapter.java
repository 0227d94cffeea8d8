package io.topstory.news;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Single-choice list of the report reasons. The rows are the same as in the text zoom list.
 */
class ItemTextAdapter extends BaseAdapter {

    private ReportActivity activity;

    private String[] items;
    /**
     * -1 means nothing selected, and getSelectedText then returns null.
     */
    private int selectedIndex = -1;

    public ItemTextAdapter(ReportActivity activity) {
        this.activity = activity;

        items = activity.getResources().getStringArray(ru.drataren.now.R.array.news_report_reason_txt);
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return getTextAt(position);
    }

    /**
     * Out-of-range positions, including -1, return null.
     */
    private String getTextAt(int position) {
        if (position >= 0 && position < items.length) {
            return items[position];
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new TextZoomItemView(activity);
        }

        ((TextZoomItemView) convertView).bindItem(getTextAt(position), selectedIndex == position);

        return convertView;
    }

    public void setSelectedIndex(int selectedIndex) {
        if (selectedIndex != this.selectedIndex) {
            this.selectedIndex = selectedIndex;
            notifyDataSetChanged();
        }
    }

    public String getSelectedText() {
        return getTextAt(selectedIndex);
    }
}
