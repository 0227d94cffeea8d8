/*
 * List card for a news item with like, share and favorite buttons, alongside the picture, title
 * and footer fields inherited from NewsCardView. inflateLayout wires the views and makes this view
 * the click listener of the three buttons. bind lets the superclass bind first, keeps the item in
 * news2, reads the stored like and share state from NewsDbManager, then applies night-mode colors
 * and icons. The liked and shared flags each add one to the displayed counts, and clicks update
 * these flags and views in place without rebinding.
 */
package io.topstory.news.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.topstory.news.DislikeNewsManager;
import io.topstory.news.common.data.BaseNews;
import io.topstory.news.data.News;
import io.topstory.news.database.NewsDbManager;
import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.share.ShareHelper;
import io.topstory.news.share.ShareListener;
import io.topstory.news.util.NewsUtil;
import io.topstory.news.util.TrackHelper;

import com.caribbean.util.ToastHelper;

import ru.drataren.now.R;

public class WideNewsView extends NewsCardView implements View.OnClickListener {

    private FrameLayout likeButton;
    private FrameLayout shareButton;
    private ImageView moreButton;
    private ImageView iconView;
    /**
     * Item from the last bind; onClick and the share callback read it, and the casts to News
     * require it to be a News.
     */
    BaseNews news2;
    private TextView likeCountView;
    TextView shareCountView;

    private boolean liked = false;
    boolean shared = false;
    private long lastShareTime;

    public WideNewsView(Context context) {
        super(context);
    }

    @Override
    protected void inflateLayout() {
        inflate(getContext(), R.layout.news_card_view_lv, this);
        titleView = (TextView) findViewById(R.id.title);
        imageView = (ImageView) findViewById(R.id.image);
        imageView.setTag(R.id.home_listitem,Integer.valueOf(2));
        footerView = findViewById(R.id.footer);
        iconView = (ImageView) findViewById(R.id.source_icon);
        likeCountView = (TextView) findViewById(R.id.like_count);
        shareCountView = (TextView) findViewById(R.id.share_count);
        likeButton = (FrameLayout) findViewById(R.id.like_button);
        shareButton = (FrameLayout) findViewById(R.id.share_button);
        moreButton = (ImageView) findViewById(R.id.more_button);

        likeButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);

        setImageDisabled(true);
        updateImageHeight();
    }

    @Override
    public void bind(BaseNews news, com.nostra13.universalimageloader.core.listener.ImageLoadingListener options) {
        super.bind(news, options);
        news2 = news;
        showHeadNews(news);
        switchLanguage();
    }

    /**
     * Shown counts are the stored count plus one for this user's own like or share; for example,
     * getLikeCount 12 with liked true shows 13.
     */
    private void showHeadNews(BaseNews news) {
        updateLikeCount(news);
        updateDislikeCount(news);

        int likeCount = news.getLikeCount();
        if(liked){
            likeCount++;
        }
        likeCountView.setText(String.valueOf(likeCount));

        int shareCount = news.getSharedNum();
        if(shared){
            shareCount++;
        }
        shareCountView.setText(String.valueOf(shareCount));

        iconView.setVisibility(View.VISIBLE);

        // The more button's selected state mirrors whether the item is stored as a favorite.
        moreButton.setSelected(NewsDbManager.getInstance().isFavorite(getContext(), (News) news2 ));
    }

    private void updateLikeCount(BaseNews item){
        // Only a stored state of exactly 1 counts as liked; the lookup uses the news id, user id
        // and session key.
        liked = 1 == NewsDbManager.getInstance().getLikeState(getContext(), item.getNewsId(), NewsUtil.getUserId(), NewsUtil.getSessionKey());
    }

    private void updateDislikeCount(BaseNews item){
        // Reads the share flag: true only when isShared returns 1 for this news id.
        shared = NewsDbManager.getInstance().isShared(getContext(), item.getNewsId()) == 1;
    }

    /**
     * Reapplies night-mode aware colors and drawables; the like icon depends on liked, so
     * showHeadNews must run first.
     */
    private void switchLanguage() {
        ToastHelper.setBackground(titleView, NightModeUtils.getDrawable(getContext(),R.drawable.bg_common));
        int color = NightModeUtils.getColor(getContext(),R.color.gallery_item_head_tv_color);
        likeCountView.setTextColor(color);
        shareCountView.setTextColor(color);
        likeCountView.setCompoundDrawablesWithIntrinsicBounds(NightModeUtils.getDrawable(getContext(),liked?R.drawable.btn_article_collect_press_icon:R.drawable.btn_article_collect_icon), null, null, null);
        shareCountView.setCompoundDrawablesWithIntrinsicBounds(NightModeUtils.getDrawable(getContext(),R.drawable.btn_article_share_icon), null, null, null);

        moreButton.setImageDrawable(NightModeUtils.getDrawable(getContext(),R.drawable.trns_img_more_selector));
        likeButton.setBackgroundDrawable(NightModeUtils.getDrawable(getContext(),R.drawable.btn_bg_selector_border));
        shareButton.setBackgroundDrawable(NightModeUtils.getDrawable(getContext(),R.drawable.btn_bg_selector));
        moreButton.setBackgroundDrawable(NightModeUtils.getDrawable(getContext(),R.drawable.bg_ptr_reload_selector));
        findViewById(R.id.like_number_divider).setBackgroundColor(NightModeUtils.getColor(getContext(), R.color.bs));
        findViewById(R.id.share_number_divider).setBackgroundColor(NightModeUtils.getColor(getContext(),R.color.bs));

        findViewById(R.id.footer_divider).setBackgroundDrawable(NightModeUtils.getDrawable(getContext(),R.drawable.bg_common));
        findViewById(R.id.list_divider).setBackgroundColor(NightModeUtils.getColor(getContext(),R.color.bs));
        ToastHelper.setBackground(iconView,NightModeUtils.getDrawable(getContext(),R.drawable.lv_logo));
    }

    // Records the first share of this news and shows the raised share count.
    private ShareListener shareCallback = new ShareListener() {
        @Override
        public void onShared(String method) {
            // Later shares before the next bind change nothing, so the count stays at the stored
            // number plus one.
            if (!shared) {
                ShareHelper.recordShare(getContext(), news2.getNewsId());
                shared = true;
                shareCountView.setText(String.valueOf(news2.getSharedNum() + 1));
            }
        }
    };

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.share_button){
            // lastShareTime starts at 0 and is stamped before sharing, so taps inside the cooldown
            // after a share are ignored.
            if (ShareHelper.isCooldownElapsed(lastShareTime)) {
                lastShareTime = System.currentTimeMillis();
                ShareHelper.shareNews(getContext(), (News)news2, shareCallback);
                TrackHelper.trackVideo("share", null);
            }
        } else if(v.getId() == R.id.like_button){
            // A like cannot be undone here: a second tap only shows a toast.
            if(liked){
                ToastHelper.showToast(getContext(),getResources().getString(R.string.like_dialog_message2));
            } else {
                liked = true;
                likeCountView.setCompoundDrawablesWithIntrinsicBounds(NightModeUtils.getDrawable(getContext(),R.drawable.btn_article_collect_press_icon), null, null, null);
                // Shows the stored count plus one, the same value showHeadNews computes for a
                // liked item.
                likeCountView.setText(String.valueOf(news2.getLikeCount() + 1));
                // The local display is updated first, then the manager is told with true and given
                // the count view and the button.
                DislikeNewsManager.updateFavoriteWithViews(getContext(), true, news2.getNewsId(), likeCountView, likeButton);
                TrackHelper.trackVideo("like", null);
            }
        } else if(v.getId() == R.id.more_button){
            // Favorite toggling is delegated to NewsUtil with the button and the source label
            // click_in_list.
            NewsUtil.toggleFavorite(getContext(), (News) news2, moreButton, "click_in_list");
        }
    }
}
