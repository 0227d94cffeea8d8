/*
 * A horizontal row showing a menu item's icon and label, inflated from the menu_item layout. bind
 * attaches a MenuItem, and refreshTheme recolors the row for the current night-mode state.
 */
package io.topstory.news.settings;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.util.FontHelper;
import io.topstory.news.util.FontType;

import ru.drataren.now.R;

class MenuItemView extends LinearLayout {

    private ImageView icon;

    private TextView label;

    private MenuItem item;

    public MenuItemView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Keeps rows at least settings_item_height tall even when the inflated content is shorter.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.settings_item_height));

        // Inflating with this as root attaches the layout's children to the row itself.
        View content = inflate(getContext(), R.layout.menu_item, this);

        icon = (ImageView) content.findViewById(R.id.menu_item_icon);
        label = (TextView) content.findViewById(R.id.menu_item_label);
        FontHelper.applyFontType(context, label, FontType.ROBOTO_LIGHT);

    }

    public void refreshTheme() {
        label.setTextColor(NightModeUtils.getColor(getContext(), R.color.settings_item_text));
        // Before bind the icon is left as it is, because the icon id comes from the bound item.
        if (null != item) {
            icon.setImageResource(NightModeUtils.mapToNightResId(item.iconResId));
        }
        setBackgroundDrawable(NightModeUtils.getDrawable(getContext(), R.drawable.bg_menu_item));
    }

    public void bind(MenuItem menuItem) {
        // A null item is ignored and the previous binding stays on screen.
        if (null != menuItem) {
            item = menuItem;
            label.setText(item.textResId);
            refreshTheme();
        }
    }
}
