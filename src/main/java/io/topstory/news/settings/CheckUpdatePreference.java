/*
 * An arrow preference with an update badge that shows only while UpdateHelper reports an update
 * available. The icon is captured in onCreateView and its visibility is refreshed on every bind;
 * updateVisibility can also be called directly.
 */
package io.topstory.news.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.update.UpdateHelper;

import ru.drataren.now.R;

public class CheckUpdatePreference extends ArrowPreference {
    /**
     * This is null until onCreateView runs, and after that it holds the icon of the most recently
     * created row.
     */
    private ImageView updateIcon;
    
    public CheckUpdatePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    @Override
    protected View onCreateView(ViewGroup parent) {
        View result = super.onCreateView(parent);
        updateIcon = (ImageView)result.findViewById(R.id.update_icon);
        updateIcon.setImageResource(NightModeUtils.mapToNightResId(R.drawable.update_icon));
        return result;
    }
    
    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // Checking again at bind time keeps the badge in step with the update state each time the
        // row is rebound.
        updateVisibility();
    }

    public void updateVisibility() {
        // This guard covers calls made before any row view has been created.
        if (updateIcon != null) {
            updateIcon.setVisibility(UpdateHelper.isUpdateAvailable(getContext())
                    ? View.VISIBLE : View.GONE);
        }
    }
}
