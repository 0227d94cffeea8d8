/*
 * Adapts five fixed MenuItem rows, created in the constructor, for a list. Each row's position is
 * its id, and getView builds or reuses a SeparatorView or a MenuItemView for each row.
 */
package io.topstory.news.settings;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import ru.drataren.now.R;

/**
 * Settings menu rows. Positions 0 to 4 are notifications, favorites, language, share app and
 * feedback, in that order.
 */
class SettingsAdapter extends BaseAdapter {

    private Context context;

    private List<MenuItem> items;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public SettingsAdapter(Context context) {
        this.context = context;

        // Every row uses the two-argument MenuItem constructor, which leaves enabled false, so
        // getView renders all five as MenuItemView rows.
        items = new ArrayList<MenuItem>();
        items.add(new MenuItem(R.drawable.setting_notification, R.string.settings_notification));
        items.add(new MenuItem(R.drawable.setting_favorite, R.string.favorites_title));
        items.add(new MenuItem(R.drawable.settings_icon_language, R.string.settings_set_language));
        items.add(new MenuItem(R.drawable.setting_share_app, R.string.settings_set_share_app));
        items.add(new MenuItem(R.drawable.setting_feedback, R.string.settings_feedback_label));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public MenuItem getItemAt(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change if rows are reordered.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return 2;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view is reused only when it is already the class this row needs; otherwise a
        // new one is built. Enabled items become a SeparatorView and the rest a MenuItemView bound
        // to the item.
        MenuItem item = getItemAt(position);
        if (item.isEnabled()) {
            view = view instanceof SeparatorView ? view : new SeparatorView(context);
        } else {
            // Item is bound to both new and reused views
            MenuItemView menuItemView = view instanceof MenuItemView ? (MenuItemView) view : new MenuItemView(context);
            menuItemView.bind(item);
            view = menuItemView;
        }
        return view;
    }

}
