/*
 * A LinearLayout whose only content is the separator layout, inflated into itself when
 * constructed; SettingsAdapter shows it for enabled items.
 */
package io.topstory.news.settings;

import android.content.Context;
import android.widget.LinearLayout;

import ru.drataren.now.R;

class SeparatorView extends LinearLayout {

    public SeparatorView(Context context) {
        super(context);
        initLayout(context);
    }

    private void initLayout(Context context) {
        inflate(context, R.layout.separator, this);
    }

}
