/*
 * A vertical LinearLayout menu row that inflates the list_menu_item layout into itself when built
 * and keeps references to its title area, icon, title text and divider children.
 */
package io.topstory.news.listmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ru.drataren.now.R;

public class ListMenuItemView extends LinearLayout {

    private View titleView;
    private ImageView iconView;
    private TextView titleText;
    private View divider;

    public ListMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initViews(context);
    }

    /**
     * Must run from the constructor and in this order: the findViewById lookups below depend on
     * inflate having already attached the layout's children to this view.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.list_menu_item, this);

        setOrientation(LinearLayout.VERTICAL);

        titleView = findViewById(R.id.column_title);
        iconView = (ImageView) findViewById(R.id.moremenu_icon);
        titleText = (TextView) findViewById(R.id.moremenu_text);
        divider = findViewById(R.id.column_divider);
    }

}
