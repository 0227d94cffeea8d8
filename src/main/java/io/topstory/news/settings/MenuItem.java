/*
 * Holds one settings row: icon and label resource ids and an enabled flag that SettingsAdapter
 * reads to choose the row's view.
 */
package io.topstory.news.settings;

class MenuItem {

    public int iconResId;

    public int textResId;

    public boolean enabled;

    public MenuItem() {
        enabled = true;
    }

    public MenuItem(int iconResId, int textResId) {
        this.iconResId = iconResId;
        this.textResId = textResId;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
