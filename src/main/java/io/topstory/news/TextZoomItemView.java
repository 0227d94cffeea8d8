/*
 * A single horizontal list row that shows one label with a selected or unselected marker drawable
 * placed at its intrinsic size.
 */
package io.topstory.news;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caribbean.util.LayoutDirectionUtils;

import io.topstory.news.helpers.NightModeUtils;

class TextZoomItemView extends LinearLayout {

    private TextView textView;

    public TextZoomItemView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setOrientation(HORIZONTAL);
        View convertView = inflate(getContext(), ru.drataren.now.R.layout.list_item_match_text, this);
        convertView.findViewById(ru.drataren.now.R.id.listitem_tv_league_name).setOnClickListener(null);
        this.textView = (TextView) convertView.findViewById(ru.drataren.now.R.id.text_score);
        textView.setTextColor(NightModeUtils.getColor(getContext(), ru.drataren.now.R.color.black));
    }

    public void bindItem(String text, boolean isSelected) {
        // Null or empty text leaves the row's previous text and marker as they were.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);

            Drawable leftDrawable = NightModeUtils.getDrawable(getContext(), isSelected ? ru.drataren.now.R.drawable.selection_score : ru.drataren.now.R.drawable.selection_unscore);
            Drawable rightDrawable = null;

            // The marker starts on the left and moves to the right in left-to-right layouts, so it
            // sits at the end of the text in either direction.
            if (LayoutDirectionUtils.isLeftToRight(getContext())) {
                rightDrawable = leftDrawable;
                leftDrawable = null;
            }

            textView.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, rightDrawable, null);
        }
    }
}
