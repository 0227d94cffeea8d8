/*
 * Grid cell showing one platform's icon and label from the share_platform_item_2 layout. Colors
 * are resolved once at construction, through NightModeUtils, from the resource ids passed in.
 * setPlatform later fills in the icon and name. getPlatform lets a click handler recover which
 * platform a tapped cell stands for.
 */
package io.topstory.news.share;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.topstory.news.helpers.NightModeUtils;

import ru.drataren.now.R;

public class PlatformItemView extends RelativeLayout {
    private ImageView icon;
    private TextView label;
    private SharePlatform platform;
    private int textColorRes;
    private int backgroundRes;

    public PlatformItemView(Context context, int textColorRes, int backgroundRes) {
        super(context);
        this.textColorRes = textColorRes;
        this.backgroundRes = backgroundRes;
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.share_platform_item_2, this);
        setGravity(Gravity.CENTER);
        setDuplicateParentStateEnabled(false);
        // The ids are looked up only after inflate has attached the layout as children of this
        // view; before that both lookups would find nothing.
        icon = (ImageView) findViewById(R.id.icon);
        label = (TextView) findViewById(R.id.label);
        applyColors();
    }

    private void applyColors() {
        setBackgroundDrawable(NightModeUtils.getDrawable(getContext(), backgroundRes));
        label.setTextColor(NightModeUtils.getColor(getContext(), textColorRes));
    }

    public SharePlatform getPlatform() {
        return platform;
    }

    /**
     * platform must be non-null. Its icon passes through NightModeUtils.applyNightAlpha and
     * becomes the image view's background rather than its image source.
     */
    public void setPlatform(SharePlatform platform) {
        this.platform = platform;
        Drawable iconDrawable = platform.getIcon();
        NightModeUtils.applyNightAlpha(iconDrawable);
        icon.setBackgroundDrawable(iconDrawable);
        label.setText(platform.getDisplayName());
    }
}
