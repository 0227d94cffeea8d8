/*
 * List adapter over a string-array resource that draws each entry as a TextZoomItemView and marks
 * one selected index; the one-argument constructor uses the text zoom labels.
 */
package io.topstory.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class TextZoomAdapter extends BaseAdapter {

    private Context context;

    private String[] items;
    /**
     * -1 means nothing is selected, and getSelectedText then returns null through the range check.
     */
    private int selectedIndex = -1;

    public TextZoomAdapter(Context context) {
        this(context, ru.drataren.now.R.array.text_zoom_texts);
    }

    /**
     * The same single-choice rows over another string array.
     */
    TextZoomAdapter(Context context, int itemsId) {
        this.context = context;

        items = this.context.getResources().getStringArray(itemsId);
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
     * Out-of-range positions, including -1, return null instead of throwing.
     */
    public String getTextAt(int position) {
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
            // New rows are created only when no view is passed in for reuse; the cast below
            // assumes any reused view came from this adapter.
            convertView = new TextZoomItemView(context);
        }

        ((TextZoomItemView) convertView).bindItem(getTextAt(position), selectedIndex == position);

        return convertView;
    }

    public void setSelectedIndex(int selectedIndex) {
        // Redraws the list only when the index actually changes.
        if (selectedIndex != this.selectedIndex) {
            this.selectedIndex = selectedIndex;
            notifyDataSetChanged();
        }
    }

    public String getSelectedText() {
        return getTextAt(selectedIndex);
    }

}
