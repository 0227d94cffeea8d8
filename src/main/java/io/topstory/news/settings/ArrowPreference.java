/*
 * A preference row that uses the list_preference layout and follows night mode. The title color,
 * the arrow drawable in the image slot and the selector background all come from NightModeUtils.
 */
package io.topstory.news.settings;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.caribbean.util.DrawableUtils;

import io.topstory.news.helpers.NightModeUtils;

import ru.drataren.now.R;

public class ArrowPreference extends Preference {
    
    public ArrowPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        // The layout resource has to be set before super.onCreateView, which inflates whatever
        // layout is set at that moment.
        setLayoutResource(R.layout.list_preference);
        View result = super.onCreateView(parent);
        
        // Neither lookup is null-checked, so the layout must contain both android.R.id.title and
        // R.id.image, or this throws NullPointerException.
        TextView title = (TextView) result.findViewById(android.R.id.title);
        title.setTextColor(NightModeUtils.getColor(getContext(), R.color.settings_preference_title_color));
        
        ImageView image = (ImageView) result.findViewById(R.id.image);
        image.setImageDrawable(DrawableUtils.prepareDrawable(NightModeUtils.getDrawable(getContext(), R.drawable.arrow),true));
        
        result.setBackgroundDrawable(NightModeUtils.getDrawable(getContext(), R.drawable.itemview_selector));
        return result;
    }
}
