/*
 * Shows a row of share buttons and shares the current article on tap. initButtons inflates
 * layout_detail_share and checks each tagged ImageView in lay_share whose tag has an icon in
 * iconResIds. Such a button is shown with that icon when the news_detail_share_channels array
 * lists the tag, and hidden otherwise. A click needs a tag, a news set by setNews and an elapsed
 * cooldown. The more tag opens the general share flow, other tags go to a SharePlatform built from
 * the tag, and a missing platform shows a toast.
 */
package io.topstory.news.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.caribbean.util.ToastHelper;

import io.topstory.news.data.News;
import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.share.ShareHelper;
import io.topstory.news.share.SharePlatform;
import io.topstory.news.util.LegacyTracker;
import io.topstory.news.util.TrackHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import ru.drataren.now.R;

/**
 * 分享页
 *
 */
public class NewsDetailShareView extends FrameLayout implements View.OnClickListener
{
    /**
     * Static and shared by all instances; keys are the tag strings set on the layout's buttons.
     */
    private static HashMap<String, Integer> iconResIds = new HashMap<>();

    private News news;

    static
    {
        iconResIds.put("vk", R.drawable.sharesdk_vk);
        iconResIds.put("twitter", R.drawable.sharesdk_twitter);
        iconResIds.put("whatsapp", R.drawable.sharesdk_whatsapp);
        iconResIds.put("ok", R.drawable.sharesdk_ok);
        iconResIds.put("more", R.drawable.sharesdk_choose);
    }

    private ReadRecordListener listener;

    public NewsDetailShareView(Context context)
    {
        this(context, null);
    }

    public NewsDetailShareView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initButtons();
    }

    private void initButtons()
    {
        inflate(getContext(), R.layout.layout_detail_share, this);
        List<String> keyArray = Arrays.asList(getContext().getResources().getStringArray(R.array.news_detail_share_channels));
        // With an empty channel array no button is configured, so each keeps its layout visibility
        // and gets no click listener here.
        if (keyArray.size() > 0)
        {
            LinearLayout layout = (LinearLayout) findViewById(R.id.lay_share);
            for (int i = 0; i < layout.getChildCount(); i++)
            {
                View childAt = layout.getChildAt(i);
                if (childAt instanceof ImageView && childAt.getTag() != null)
                {
                    setupButton(childAt, keyArray);
                }
            }

        }
    }

    /**
     * Time of the last accepted click, checked by ShareHelper.isCooldownElapsed to throttle
     * repeated shares.
     */
    private long lastClickTime;
    private void setupButton(View button, List<String> keyArray)
    {
        String tag = (String) button.getTag();

        // Tags without an icon entry are left untouched, neither shown nor hidden here.
        if (iconResIds.containsKey(tag))
        {
            if (keyArray.contains(tag))
            {
                button.setVisibility(VISIBLE);
                ToastHelper.setBackground(button, NightModeUtils.getDrawable(getContext(),
                        iconResIds.get(tag)));
                button.setOnClickListener(this);
            }
            else
            {
                button.setVisibility(GONE);
            }
        }
    }

    public void setNews(News news)
    {
        this.news = news;
    }

    public void setShareListener(ReadRecordListener listener)
    {
        this.listener = listener;
    }

    @Override
    public void onClick(View v)
    {
        Object tag = v.getTag();
        if ((tag != null) && (news != null) && ShareHelper.isCooldownElapsed(lastClickTime))
        {
            // Recorded before the platform lookup, so a tap that only shows the not-installed
            // toast still starts the cooldown.
            lastClickTime = System.currentTimeMillis();
            // Chosen from this view's own id, not the tapped button's: a view with id iv_share
            // reports share_top, any other reports share_below.
            String posSource = getId() == R.id.iv_share ? "share_top" : "share_below";
            // 点击开始分享
            if (tag.equals("more"))
            {
                TrackHelper.trackDetail(posSource, ((String) tag));
                // listener is dereferenced here and below, so setShareListener must be called
                // before a click passes the checks.
                ShareHelper.shareNews(getContext(), news, listener.setTitle("share_choose"));
            }
            else
            {
                Context context = getContext();
                SharePlatform platform = ShareHelper.createPlatform(context, (String) tag);
                if (platform != null)
                {
                    platform.setListener(listener.setTitle(null));
                    platform.share(getContext(), ShareHelper.buildNewsContent(context, news));
                    LegacyTracker.trackShare("bottom_choose", platform.getDisplayName());
                    TrackHelper.trackDetail(posSource, platform.getDisplayName());

                }
                else
                {
                    ToastHelper.show(Toast.makeText(context, R.string.sharesdk_no_other_installed, Toast.LENGTH_SHORT));
                }
            }
        }
    }
}
