/*
 * Header card for a topic or news item, built from the topic_header layout in one of two
 * arrangements picked by layoutType at construction. initViews inflates and looks up the child
 * views, and applyLayoutStyle then fixes the arrangement once. bindItem (for TopicNews) and bind
 * (for BaseNews) fill the views and call applyTheme, which recolors them for night mode. Both bind
 * paths share newsId, so binding the same id again skips reloading the image and text. The style
 * and liked values set while binding decide colors later in applyTheme.
 */
package io.topstory.news.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.topstory.news.NewsImageLoadingListener;
import io.topstory.news.TextZoomManager;
import io.topstory.news.common.data.BaseNews;
import io.topstory.news.data.TopicNews;
import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.util.FontHelper;
import io.topstory.news.util.FontType;
import io.topstory.news.util.ImageLoaderUtil;
import io.topstory.news.util.NewsUtil;

import com.caribbean.util.ToastHelper;

import ru.drataren.now.R;

public class TopicHeaderView extends FrameLayout implements NewsItemBinder {

    private TextView titleView;
    private TextView summaryView;
    private View divider;
    private ImageView imageView;
    private View imageContainer;
    private View bottomDivider;
    private View bottomBar;
    private TextView timeView;
    /**
     * Only the value 1 is checked; 0 from the short constructor, or any other value, takes the
     * title-and-divider arrangement.
     */
    private int layoutType;
    private long newsId;
    private boolean liked;

    private NewsImageLoadingListener imageOptions = new NewsImageLoadingListener(ImageView.ScaleType.FIT_XY);
    /**
     * News type from the last bind; in layout 1, a value of 0 picks time_view_background for the
     * time label and any other value picks the gallery background.
     */
    private int style;

    public TopicHeaderView(Context context) {
        // Delegates with layoutType 0, so this view gets the title, the divider and a
        // regular-weight summary.
        this(context, 0);
    }

    public TopicHeaderView(Context context, int layoutType) {
        super(context);
        this.layoutType = layoutType;
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.topic_header, this);

        titleView = (TextView) findViewById(R.id.title);
        summaryView = (TextView) findViewById(R.id.summary);
        divider = findViewById(R.id.divider);
        imageView = (ImageView) findViewById(R.id.image);
        imageContainer = findViewById(R.id.image_container);
        bottomDivider = findViewById(R.id.bottom_divider);
        bottomBar = findViewById(R.id.bottom_bar);
        timeView = (TextView) findViewById(R.id.time);

        applyLayoutStyle(context);
    }

    private void applyLayoutStyle(Context context) {
        if (layoutType == 1) {
            // The cast requires bottomBar's parent in topic_header to be a LinearLayout; otherwise
            // this throws ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomBar.getLayoutParams();
            layoutParams.bottomMargin = 0;
            layoutParams.topMargin = getResources().getDimensionPixelOffset(R.dimen.default_8dp_padding);
            titleView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            timeView.setVisibility(View.VISIBLE);
            // The summary gets the 24dp text size in pixels here, but bind later replaces it
            // through updateTextSize with the zoom manager's size.
            summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.default_24dp_textsize));
            FontHelper.applyFontType(context, summaryView, FontType.ROBOTO_MEDIUM);
            // No added spacing; each line is 1.1 times the normal height.
            summaryView.setLineSpacing(0f, 1.1f);
        } else {
            FontHelper.applyFontType(context, titleView, FontType.ROBOTO_MEDIUM);
            FontHelper.applyFontType(context, summaryView, FontType.ROBOTO_REGULAR);
        }
    }

    public void applyTheme() {
        Context context = getContext();
        // liked must already be set when this runs because it picks the summary color; bind
        // assigns it just before calling here.
        summaryView.setTextColor(NewsUtil.getThemeColor(getContext(), liked));
        ToastHelper.setBackground(this, NightModeUtils.getDrawable(context, R.drawable.bg_common_2));
        imageView.setBackgroundColor(NightModeUtils.getColor(context, R.color.image_item_background_color));
        NightModeUtils.applyNightAlpha(imageView.getDrawable());
        if (layoutType == 1) {
            bottomDivider.setBackgroundDrawable(NightModeUtils.getDrawable(context, R.drawable.divider));
            timeView.setTextColor(NightModeUtils.getColor(context, R.color.text_color_2_selector));
            timeView.setBackgroundColor(NightModeUtils.getColor(context, style == 0 ? R.color.time_view_background : R.color.gallery_time_view_background));
            int leftRightPadding = getResources().getDimensionPixelOffset(R.dimen.time_text_view_padding);
            // Horizontal padding comes from time_text_view_padding and vertical padding is zero,
            // reapplied on every theme pass.
            timeView.setPadding(leftRightPadding, 0, leftRightPadding, 0);
        } else {
            bottomDivider.setBackgroundColor(NightModeUtils.getColor(context, R.color.image_item_background_color));
            titleView.setTextColor(NightModeUtils.getColor(context, R.color.text_color_2_selector));
            divider.setBackgroundColor(NightModeUtils.getColor(context, R.color.divider_color));
        }
    }

    /**
     * Returns false only when a new wid arrives without an image, which hides the image container
     * and leaves the title and summary as they were. A repeated wid returns true without touching
     * any view, even if that card had no image.
     */
    public boolean bindItem(TopicNews news) {
        boolean result = true;
        if (news.getWid() != newsId) {
            newsId = news.getWid();
            style = news.getType();

            String imageUrl = news.getImage();
            if (TextUtils.isEmpty(imageUrl)) { // 无图的卡片没有上半部分
                imageContainer.setVisibility(View.GONE);
                result = false;
            } else {
                imageView.setScaleType(ImageView.ScaleType.CENTER);
                imageContainer.setVisibility(View.VISIBLE);
                ImageLoaderUtil.displayImage(imageView, imageUrl, imageOptions);
                String title = news.getTitle();
                if (TextUtils.isEmpty(title)) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setText(title);
                    // Layout 1 keeps the title hidden even when there is one, matching
                    // applyLayoutStyle.
                    titleView.setVisibility(layoutType == 1 ? View.GONE : View.VISIBLE);
                }
                String summary = news.getSummary();
                if (TextUtils.isEmpty(summary)) {
                    summaryView.setVisibility(View.GONE);
                } else {
                    summaryView.setText(summary);
                    summaryView.setVisibility(View.VISIBLE);
                }

                applyTheme();
            }
        }
        return result;
    }

    @Override
    public void bind(BaseNews data, com.nostra13.universalimageloader.core.listener.ImageLoadingListener options) {
        long newsId = data.getNewsId();
        if (newsId != this.newsId) { // 新新闻对象
            this.newsId = newsId;
            // The news type chooses both the time label text, through a string array item, and the
            // time background in applyTheme.
            style = data.getNewsType();
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            ImageLoaderUtil.displayImage(imageView, data.getCoverImage(), imageOptions);
            timeView.setText(NewsUtil.getStringArrayItem(getContext(), data.getNewsType()));
            summaryView.setText(data.getTitle());
        } else if (liked ^ data.isPinned()) { // 已经Pin或者已经Unpin
            summaryView.setText(data.getTitle());
        }
        // Stored after the text branch so the next call can detect a pin change. For example, with
        // liked false and isPinned true, the title is set again and applyTheme then colors it as
        // liked.
        liked = data.isPinned();

        applyTheme();
        updateTextSize();
    }

    /**
     * Only layout 1 follows the zoom manager; in layout 0 the summary keeps the size it has from
     * topic_header.
     */
    public void updateTextSize(){
        if (layoutType == 1){
            summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX,TextZoomManager.getInstance().getContentTextSize());
        }
    }
}
