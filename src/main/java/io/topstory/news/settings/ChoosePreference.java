/*
 * A plain preference row using the choose_preference layout, with title and summary colors and a
 * selector background taken from the night-mode palette. The title and summary are recolored only
 * if they are found as TextViews, so either may be absent from the layout.
 */
package io.topstory.news.settings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.topstory.news.helpers.NightModeUtils;

import ru.drataren.now.R;

public class ChoosePreference extends Preference {

    public ChoosePreference(Context context) {
        super(context);
    }
    
    public ChoosePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // This must come before super.onCreateView, which inflates whatever layout resource is set
        // at that moment.
        setLayoutResource(R.layout.choose_preference);
        View result = super.onCreateView(parent);
        
        View titleView = result.findViewById(android.R.id.title);
        if (titleView != null && titleView instanceof TextView) {
            TextView title = (TextView) titleView;
            title.setTextColor(NightModeUtils.getColor(getContext(), R.color.settings_preference_title_color));
        }
        
        // The summary uses the subtitle color, which is a separate resource from the title color.
        View summaryView = result.findViewById(android.R.id.summary);
        if (summaryView != null && summaryView instanceof TextView) {
            TextView summary = (TextView) summaryView;
            summary.setTextColor(NightModeUtils.getColor(getContext(), R.color.settings_preference_subtitle_color));
        }
        
        result.setBackgroundDrawable(NightModeUtils.getDrawable(getContext(), R.drawable.itemview_selector));
        return result;
    }
}
