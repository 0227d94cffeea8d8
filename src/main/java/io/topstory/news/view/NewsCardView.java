/*
 * Abstract news-list card: a subclass's inflateLayout assigns whichever protected views its layout
 * has, and most methods skip views that are null. bind fills the card from a BaseNews. It redoes
 * the title, image and head label only when the news id changes, and refreshes the counts, text
 * size and theme on every call. The like and share counts add one when the local database records
 * the user's own action. In test mode, clicking the title cycles it through languages by a
 * translation request whose callback writes the result back through a posted runnable.
 */
package io.topstory.news.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caribbean.util.DisplayManager;
import com.caribbean.util.ToastHelper;

import io.topstory.news.TextZoomManager;
import io.topstory.news.common.data.BaseNews;
import io.topstory.news.database.NewsDbManager;
import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.util.FontHelper;
import io.topstory.news.util.FontType;
import io.topstory.news.util.ImageLoaderUtil;
import io.topstory.news.util.NewsUtil;
import io.topstory.news.util.TestModeUtil;
import io.topstory.news.util.TrackHelper;

import ru.drataren.now.R;

public abstract class NewsCardView extends FrameLayout implements View.OnClickListener, NewsItemBinder {

  protected TextView titleView;

  protected ImageView imageView;

  protected View footerView;
  protected View backgroundView;
  protected TextView headNewsView;

  protected TextView likeCountView;
  protected TextView dislikeCountView;
  protected View dividerView;

  private BaseNews news;
  /**
   * Id of the last bound news; it starts at 0, so a first news with id 0 skips the title, image
   * and head-label setup.
   */
  private long newsId;
  private boolean imageDisabled;
  /**
   * Set from news.isPinned() in bindTitle or by other callers of setNightMode, and passed to
   * NewsUtil.getThemeColor for the title colour.
   */
  private boolean nightMode;
  /**
   * Drawable chosen by showHeadNews; 0 means no head label, and applyTheme then leaves the label
   * alone.
   */
  private int headBackgroundRes = 0;

  /**
   * Cycle order for the title switch; "ru" redisplays the stored title instead of requesting a
   * translation.
   */
  private String[] languages = {"en", "zh-CHS", "ru"};

  /**
   * Created lazily in showProgress; package access lets HideProgressRunnable hide it.
   */
  ProgressDialog progressDialog;

  /**
   * Next entry of languages to apply; wraps to 0 after the last one.
   */
  private int languageIndex = 0;

  public NewsCardView(Context context) {
    super(context);
    init(context);
  }

  private void init(Context context) {
    inflateLayout();
    applyFonts(context);
  }

  private void applyFonts(Context context) {
    if (titleView != null) {
      FontHelper.applyFontType(context, titleView, FontType.GEORGIA_REGULAR);
      titleView.setLineSpacing(0, 1.1f);
    }

    if (likeCountView != null) {
      FontHelper.applyFontType(context, likeCountView, FontType.ROBOTO_LIGHT);
    }

    if (dislikeCountView != null) {
      FontHelper.applyFontType(context, dislikeCountView, FontType.ROBOTO_LIGHT);
    }

    if (headNewsView != null) {
      FontHelper.applyFontType(context, headNewsView, FontType.ROBOTO_REGULAR);
    }
  }

  /**
   * Read only by loadImages, where true means the logo-style image loads with loading id 0 instead
   * of a random icon; unboxing a null argument throws NullPointerException.
   */
  public void setImageDisabled(Boolean imageDisabled){
    this.imageDisabled = imageDisabled;
  }

  @Override
  public void bind(BaseNews news, com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageLoadingListener) {
    // Kept so that switchLanguage and translateTitle can re-read the title when the title is
    // clicked.
    this.news = news;
    long newNewsId = news.getNewsId();
    if (newNewsId != newsId) {
      newsId = newNewsId;
      bindTitle(news);
      loadImages(news, imageLoadingListener);
      showHeadNews(news);
    } else if (nightMode ^ news.isPinned()){
      bindTitle(news);
    }

    // These run on every bind, so local like and share state, zoom and theme changes show even for
    // an unchanged id.
    updateLikeCount(news);
    updateDislikeCount(news);
    updateTextSize();
    applyTheme();
  }

  private void showHeadNews(BaseNews news){
    // Reset first so that a card reused for news without a hot type does not keep the previous
    // label background in applyTheme.
    headBackgroundRes = 0;
    if(headNewsView != null) {
      if(TextUtils.isEmpty(news.getHotType())) {
        headNewsView.setVisibility(View.GONE);
      } else {
        // label and background alternate with the parity of the news id
        boolean isEven = (newsId % 2 == 0);
        headNewsView.setText(isEven ? R.string.news_head_video : R.string.news_head_news);
        headBackgroundRes = isEven ? R.drawable.bg_head_even : R.drawable.bg_head_odd;
        headNewsView.setVisibility(View.VISIBLE);
        TrackHelper.trackNewslist("show_head_news",news.getHotType());
      }
    }
  }

  private void updateLikeCount(BaseNews news){
    if (likeCountView != null) {
      int preferStatus = NewsDbManager.getInstance().getLikeState(getContext(),news.getNewsId(), NewsUtil.getUserId(), NewsUtil.getSessionKey());
      // A stored state of 1 means the user liked this news locally, and that like is added to the
      // server count, e.g. 12 plus a local like shows 13.
      boolean localLiked = (preferStatus == 1);

      int likeCount = news.getLikeCount() + (localLiked ? 1 : 0);

      likeCountView.setText(String.valueOf(likeCount));
    }
  }

  private void updateDislikeCount(BaseNews news){
    if(dislikeCountView != null) {
      // This view shows the share count: getSharedNum plus one if the database marks this news as
      // shared locally.
      int isShared = NewsDbManager.getInstance().isShared(getContext(),news.getNewsId());
      boolean localShare = (isShared == 1);

      int dislikeCount = news.getSharedNum() + (localShare ? 1 : 0);

      dislikeCountView.setText(String.valueOf(dislikeCount));
    }
  }

  private void loadImages(BaseNews news, com.nostra13.universalimageloader.core.listener.ImageLoadingListener loadingListener) {
    if (imageView != null) {
      // Cleared first so that the previous news's image is not shown while the new one loads; with
      // no cover images the view stays empty.
      imageView.setImageDrawable(null);
      String[] images = news.getCoverImages();
      if (images != null && images.length >= 1) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The tag under R.id.home_listitem picks the style: 2 gives a logo background and a random
        // loading icon, and any other value gives a placeholder background and a fixed loading
        // image. The cast unboxes, so a missing tag throws NullPointerException.
        if ((Integer) imageView.getTag(R.id.home_listitem) == 2) {
          imageView.setBackgroundDrawable(NightModeUtils.getDrawable(getContext(), R.drawable.home_logo_bg));

          int loadingId = 0;
          if (!imageDisabled) {
            loadingId = ImageLoaderUtil.getRandomIconId();
          }

          ImageLoaderUtil.displayImage(imageView, images[0], loadingId, loadingListener);
        } else {
          imageView.setBackgroundDrawable(NightModeUtils.getDrawable(getContext(), R.drawable.itemimage_placeholder));
          ImageLoaderUtil.displayImage(imageView, images[0], R.drawable.home_imagebg_img, loadingListener);
        }
      }
    }
  }

  private void bindTitle(BaseNews news) {
    if (titleView != null) {

      // Records the pinned flag and sets the title colour before the text is set.
      setNightMode(news.isPinned());

      setTitleHtml(news.getTitle());

      // Only in test mode is onClick attached to the title, which is the only way switchLanguage
      // runs.
      if (TestModeUtil.isTestModeEnabled(getContext())) {
        titleView.setOnClickListener(this);
      }
    }
  }

  public void setNightMode(boolean nightMode){
    this.nightMode = nightMode;
    titleView.setTextColor(NewsUtil.getThemeColor(getContext(),nightMode));
  }

  /**
   * 替换特定的html 进行颜色渲染
   * @param html
   */
  void setTitleHtml(String html){
    if(TextUtils.isEmpty(html)){
      titleView.setText("");
      return;
    }
    // Segments wrapped in <HL> and </HL> become font colour tags, with one colour at night and
    // another by day, before Html.fromHtml renders them.
    if (NightModeUtils.isNightMode()){
      titleView.setText(Html.fromHtml(html.replaceAll("<HL>","<font color='#853733'>").replaceAll("</HL>","</font>")));
    }else {
      titleView.setText(Html.fromHtml(html.replaceAll("<HL>","<font color='#FC443A'>").replaceAll("</HL>","</font>")));
    }
  }

  @Override
  public void onClick(View view) {
    if (view == titleView) {
      switchLanguage();
    }
  }

  private void switchLanguage() {
    showProgress();

    // The first click translates to "en", the second to "zh-CHS", and the third restores the
    // stored title through "ru", then the cycle repeats.
    String language = languages[languageIndex];
    if (TextUtils.equals(language, "ru")) {
      setTitleHtml(news.getTitle());
      hideProgress();
    } else {
      translateTitle(language);
    }

    // The index advances as soon as the request is sent, whether or not the translation later
    // succeeds.
    languageIndex++;
    if (languageIndex == languages.length) {
      languageIndex = 0;
    }
  }

  private void showProgress() {
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(getContext(), R.style.progress_dialog);
      // Not cancelable, so the dialog stays until hideProgress runs after a translation result or
      // failure.
      progressDialog.setCancelable(false);
    }
    progressDialog.show();
  }

  /**
   * Nothing is posted when the dialog was never created or is already hidden.
   */
  final void hideProgress() {
    if (progressDialog != null && progressDialog.isShowing()) {
      ToastHelper.post(new HideProgressRunnable(this));
    }
  }

  private void translateTitle(String language) {
    NewsUtil.translateText(language, news.getTitle(), new TranslateCallback(this));
  }

  public void applyTheme() {
    Context context = getContext();

    if (titleView != null) {
      // Reapplies the title colour from the stored flag, because the theme may have changed since
      // bind.
      setNightMode(nightMode);
    }

    if (backgroundView != null) {
      ToastHelper.setBackground(backgroundView, NightModeUtils.getDrawable(context, R.drawable.item_bg));
    }

    // Skipped when showHeadNews chose no background.
    if (headNewsView != null && headBackgroundRes != 0) {
      headNewsView.setBackgroundDrawable(NightModeUtils.getDrawable(context, headBackgroundRes));

      headNewsView.setTextColor(NightModeUtils.getColor(context, R.color.news_text_topic));
      int padding = getResources().getDimensionPixelSize(R.dimen.padding_head_news);
      headNewsView.setPadding(padding, 0, padding, 0);
    }

    if (likeCountView != null) {
      likeCountView.setTextColor(NightModeUtils.getColor(context, R.color.news_summary));
      likeCountView.setCompoundDrawablesWithIntrinsicBounds(NightModeUtils.getDrawable(context, R.drawable.ic_heart), null, null, null);
    }

    if (dislikeCountView != null){
      dislikeCountView.setTextColor(NightModeUtils.getColor(context, R.color.news_summary));
      dislikeCountView.setCompoundDrawablesWithIntrinsicBounds(NightModeUtils.getDrawable(context, R.drawable.ic_retweet), null, null, null);
    }

    if (footerView != null) {
      footerView.setBackgroundDrawable(NightModeUtils.getDrawable(getContext(), R.drawable.news_footer));
    }

    if (dividerView != null) {
      dividerView.setBackgroundColor(NightModeUtils.getColor(getContext(), R.color.news_cell_divider));
    }
  }

  public void updateTextSize() {
    if (titleView != null) {
      // The zoom manager's size is applied in pixels with COMPLEX_UNIT_PX.
      titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextZoomManager.getInstance().getContentTextSize());
    }
  }

  protected abstract void inflateLayout();

  /**
   * Sets the image height to 0.4881 of the screen width less padding on both sides, e.g. 1080 px
   * with 24 px padding gives (1080 - 48) * 0.4881 = 503 px; it changes the existing LayoutParams
   * in place and needs imageView to be non-null.
   */
  protected void updateImageHeight() {
    ViewGroup.LayoutParams lp = imageView.getLayoutParams();
    int width = DisplayManager.screenWidthPixel(getContext());
    width -= 2 * getResources().getDimensionPixelSize(R.dimen.padding_item_news);
    lp.height = (int) (width * 0.4881f);
  }
}
