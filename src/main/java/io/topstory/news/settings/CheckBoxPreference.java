/*
 * A checkbox preference that inflates the radiobutton_preference layout and restyles it for night
 * mode: title color, a radio-style button drawable and a selector background. Each child view is
 * type-checked before it is used, so a layout without a title or checkbox still inflates.
 */
package io.topstory.news.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.caribbean.util.DrawableUtils;

import io.topstory.news.helpers.NightModeUtils;

import ru.drataren.now.R;

public class CheckBoxPreference extends android.preference.CheckBoxPreference {

    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // This is set before super.onCreateView so the superclass inflates this layout instead of
        // the default one.
        setLayoutResource(R.layout.radiobutton_preference);
        View result = super.onCreateView(parent);
        View titleView = result.findViewById(android.R.id.title);
        if (titleView != null && titleView instanceof TextView) {
            TextView title = (TextView) titleView;
            title.setTextColor(NightModeUtils.getColor(getContext(), R.color.settings_preference_title_color));
        }
        
        View check = result.findViewById(android.R.id.checkbox);
        // The button drawable is replaced only when the checkbox slot holds a CheckBox; otherwise
        // the widget keeps its own drawable.
        if (check != null && check instanceof CheckBox) {
            Drawable btnDrawable = NightModeUtils.getDrawable(getContext(), R.drawable.btn_radio);
            ((CheckBox) check).setButtonDrawable(DrawableUtils.prepareDrawable(btnDrawable, true));
        }
        result.setBackgroundDrawable(NightModeUtils.getDrawable(getContext(), R.drawable.itemview_selector));
        return result;
    }
}
