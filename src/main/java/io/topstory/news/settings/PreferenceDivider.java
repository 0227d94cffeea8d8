/*
 * A disabled preference used as a spacer row. The row gets the night-mode divider background and,
 * when the dimension resource is positive, that height in pixels. isEnabled always returns false,
 * so the row can't be selected or clicked.
 */
package io.topstory.news.settings;

import android.content.Context;
import android.content.res.Resources;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import io.topstory.news.helpers.NightModeUtils;

import ru.drataren.now.R;

public class PreferenceDivider extends Preference {
    private int dividerHeight;

    public PreferenceDivider(Context context) {
        this(context, null);
    }

    public PreferenceDivider(Context context, AttributeSet attrs) {
        // A defStyleAttr of 0 means no theme attribute supplies default styling, so only attrs are
        // applied.
        super(context, attrs, 0);

        Resources res = context.getResources();

        dividerHeight = res.getDimensionPixelSize(R.dimen.preference_divider_height);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        View view = super.onCreateView(parent);
        view.setBackgroundColor(NightModeUtils.getColor(getContext(), R.color.preference_divider_bg));
        return view;
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // A zero or negative dimension leaves the inflated height unchanged.
        if (dividerHeight > 0) {
            // Change the layout height
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // The LayoutParams object from getLayoutParams is changed in place rather than
            // replaced, and is assumed to be non-null here.
            layoutParams.height = dividerHeight;
        }
    }

    @Override
    public boolean isEnabled() {
        return false;
    }
}
