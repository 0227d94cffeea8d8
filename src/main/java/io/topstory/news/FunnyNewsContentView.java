/*
 * Shows one funny-news item as a caption above an image that is either a still picture or a GIF.
 * setContent is the entry point: it hides the whole view when there is neither caption nor image,
 * sets the caption, binds the image, then reapplies theme and text size. For GIF URLs, bindImage
 * picks per-month cache folders and starts a background download through downloadImage, which
 * hands this view and its target files to an ImageDownloadTask. Tapping the play button swaps it
 * for a progress ring and downloads again unless the key is already listed. showGif replaces the
 * still image with the animated view.
 */
package io.topstory.news;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.caribbean.util.AsyncExecutor;
import com.caribbean.util.DisplayManager;
import com.caribbean.util.ExecutorType;
import com.caribbean.util.Log;
import com.caribbean.util.StringUtils;
import com.caribbean.util.ToastHelper;

import io.topstory.news.data.ContentImage;
import io.topstory.news.data.NewsType;
import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.util.FontHelper;
import io.topstory.news.util.FontType;
import io.topstory.news.util.ImageLoaderUtil;
import io.topstory.news.util.NewsUtil;
import io.topstory.news.view.MovieImageView;
import io.topstory.news.view.RoundProgressBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.drataren.now.R;

public class FunnyNewsContentView extends LinearLayout implements OnClickListener, RecyclableView {

    /**
     * Fallback height, 200dp converted to pixels, used when the content image has no positive
     * width and height.
     */
    private static final int maxImageHeight = DisplayManager.dipToPixel(200);

    private View placeholderView;
    private ImageView imageView;
    MovieImageView gifView;
    ImageView playButton;
    private TextView captionView;
    RoundProgressBar progressBar;

    /**
     * Only set by setCaption when the caption is non-empty; an empty caption keeps the earlier
     * value.
     */
    private boolean nightMode;

    /**
     * Image id of the bound content; it names the saved GIF file in saveDir and is the entry added
     * to downloadingUrls.
     */
    String currentImageKey;
    String imageUrl;
    private File saveDir;
    private File tempDir;
    /**
     * Keys whose download has been started; onClick skips starting another download for a key
     * already in this list.
     */
    List<String> downloadingUrls = new ArrayList<>();

    public FunnyNewsContentView(Context context) {
        this(context, null);
    }

    public FunnyNewsContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.news_detail_funny_news, this);

        placeholderView = findViewById(R.id.holder);
        imageView = (ImageView)findViewById(R.id.image);
        gifView = (MovieImageView)findViewById(R.id.gif);
        captionView = (TextView)findViewById(R.id.news_detail_funny_caption);
        FontHelper.applyFontType(getContext(), captionView, FontType.ROBOTO_MEDIUM);
        progressBar = (RoundProgressBar)findViewById(R.id.progress_bar);

        playButton = (ImageView)findViewById(R.id.play_button);
        playButton.setOnClickListener(this);
        // Runs the theme pass once at construction, while nightMode still holds its default false.
        refreshView();
    }

    /**
     * Reapplies caption colors and the play-button background from NightModeUtils, and dims the
     * image drawable only while the placeholder is visible.
     */
    public void refreshView() {
        applyNightMode(nightMode);
        ToastHelper.setBackgroundCompat(playButton, NightModeUtils.getDrawable(getContext(), R.drawable.feed_item_play_image_selector));
        if (placeholderView.getVisibility() == View.VISIBLE) {
            NightModeUtils.applyNightAlpha(imageView.getDrawable());
        }
    }

    /**
     * Colors are touched only when the caption is visible; the argument chooses the text color,
     * while the background comes from NightModeUtils alone.
     */
    public void applyNightMode(boolean nightMode) {
        boolean currentNight = nightMode;
        if (captionView.getVisibility() == View.VISIBLE) {
            captionView.setTextColor(NewsUtil.getThemeColor(getContext(), currentNight));
            captionView.setBackgroundColor(NightModeUtils.getColor(getContext(), R.color.news_detail_item_bg));
        }
    }

    @Override
    public void onClick(View v) {
        // Replace the play button with a progress ring reset to 0 before any download starts.
        playButton.setVisibility(GONE);
        ToastHelper.setBackgroundCompat(progressBar, NightModeUtils.getDrawable(getContext(), R.drawable.news_detail_funny_progress_circle));
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        // Both folders must exist or be creatable; if either mkdirs fails, the method logs and
        // returns with the ring still shown at 0. The folders are only assigned in bindImage's GIF
        // branch.
        if ((!saveDir.exists() && !saveDir.mkdirs()) || (!tempDir.exists() && !tempDir.mkdirs())) {
            Log.e("FunnyNewsContentView", "Create save gif file dir failed, return.");
            return;
        }
        // bindImage's own download with auto false already adds the key, so a tap on that same
        // item does not start a second download.
        if (!downloadingUrls.contains(currentImageKey)) {
            downloadImage(true);
        }
    }

    
    /**
     * Order matters: setCaption may update nightMode before refreshView reads it, and
     * updateTextSize runs last. imageList is the URL the loader shows in the image view.
     */
    public void setContent(String caption, boolean nightMode, String imageList, ContentImage contentImage, ImageLoadingListener options,
            long timestamp, int fullScreenType, OnClickListener imageClickedListener) {
        // The view stays visible if either part is present; an empty caption with an image only
        // hides the caption row.
        if (StringUtils.isEmpty(caption) && contentImage == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);

        setCaption(caption, nightMode);

        bindImage(contentImage, imageList, options, timestamp, fullScreenType, imageClickedListener);

        refreshView();
        updateTextSize();
    }

    private void setCaption(String caption, boolean nightMode) {
        if (StringUtils.isEmpty(caption)) {
            captionView.setVisibility(GONE);
        } else {
            this.nightMode = nightMode;
            String captionStr = stripHtml(caption);
            // Stripping can leave nothing, for example "<p></p>" becomes "", so the caption is
            // hidden.
            boolean isEmpty = TextUtils.isEmpty(captionStr);
            captionView.setVisibility(isEmpty ? GONE : VISIBLE);
            if (!isEmpty) {
                captionView.setText(captionStr);
            }
        }
    }

    /**
     * Removes only the last "<p>" and the trailing "</p>" before Html.fromHtml. For
     * "<p>a</p><p>b</p>", dropping "</p>" gives "<p>a</p><p>b", and removing the last "<p>" gives
     * "<p>a</p>b".
     */
    private String stripHtml(String html) {
        if (html.endsWith("</p>")) {
            html = html.substring(0, html.length() - 4);
            int pIndex = html.lastIndexOf("<p>");
            if (pIndex > -1) {
                html = html.substring(0, pIndex) + html.substring(pIndex + "<p>".length(), html.length());
            }
        }
        return android.text.Html.fromHtml(html).toString();
    }

    /**
     * @param imageList the displayed remote url
     */
    private void bindImage(ContentImage contentImage, String imageList, ImageLoadingListener options, long timestamp, int fullScreenType,
            OnClickListener imageClickedListener) {

        // Clears any animation left from a previous binding before the new content is checked.
        gifView.reset();
        // No image or no source URL: hide the placeholder and skip the rest of the image setup.
        if (contentImage == null || TextUtils.isEmpty(contentImage.getSourceUrl())) {
            placeholderView.setVisibility(View.GONE);
            return;
        }

        showLoading();

        currentImageKey = contentImage.getImageId();
        imageUrl = contentImage.getSourceUrl();
        imageView.setScaleType(ScaleType.CENTER);
        // Tags carry the news type and, for GIFs only, the play button, so code that reads the
        // view's tags can find them.
        imageView.setTag(R.id.image_newstype, Integer.valueOf(NewsType.FUNNY.getValue()));
        boolean isGif = NewsUtil.isGifUrl(imageUrl);
        imageView.setTag(R.id.imageholder, isGif ? playButton : null);
        int imageHeight = contentImage.getHeight();
        int imageWidth = contentImage.getWidth();
        // The aspect ratio is height over width: a 600x300 image gives a scale of 0.5 for
        // resizeViewToScreen. Without both sizes, the view gets full width and the fixed fallback
        // height.
        if (imageHeight > 0 && imageWidth > 0) {
            float scale = (float)imageHeight / imageWidth;
            NewsUtil.resizeViewToScreen(getContext(), imageView, scale);
        } else {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.height = maxImageHeight;
            layoutParams.width = LayoutParams.MATCH_PARENT;
        }

        String displayUrl = imageUrl;
        if (isGif) {
            // For a GIF with no imageList, the loader displays the source URL itself.
            if (TextUtils.isEmpty(imageList)) {
                imageList = imageUrl;
            }

            // Temporary and saved GIFs go into cache subfolders named by the item's six-digit
            // year-month, so items from different months use different folders.
            String month = formatMonth(timestamp);
            String cachePath = getContext().getCacheDir().getPath();
            tempDir = new File(cachePath + "/FunnyTemp/" + month);
            saveDir = new File(cachePath + "/FunnyNews/" + month);

            // Starts the GIF download at bind time with auto false; the folders are not created on
            // this path.
            downloadImage(false);
        } else {
            // A still image gets its remote URL tag and the click listener, and any passed
            // imageList is replaced by the source URL.
            imageView.setTag(R.id.imageRemoteUrl, displayUrl);
            imageView.setOnClickListener(imageClickedListener);
            imageList = displayUrl;
        }


        // Replaces the CENTER scale type set earlier, before the image is shown.
        imageView.setScaleType(ScaleType.CENTER_INSIDE);
        // fullScreenType 0 stores tag 2 with the interactive background; any other value stores
        // tag 0 with a transparent background.
        if (fullScreenType == 0) {
            imageView.setTag(R.id.full_screen_type, Integer.valueOf(2));
            imageView.setBackgroundDrawable(NightModeUtils.getDrawable(getContext(), R.drawable.image_interactive_background));
        } else {
            imageView.setTag(R.id.full_screen_type, Integer.valueOf(0));
            imageView.setBackgroundDrawable(NightModeUtils.getDrawable(getContext(), R.drawable.transparent));
        }

        // Loads imageList into the still image view with a random placeholder icon, passing the
        // caller's listener.
        ImageLoaderUtil.displayImage(imageView, imageList, ImageLoaderUtil.getRandomIconId(), options);
    }

    /**
     * Loading state: placeholder and still image shown, while the animated view, play button and
     * progress ring are hidden.
     */
    private void showLoading() {
        placeholderView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        gifView.setVisibility(View.GONE);
        playButton.setVisibility(GONE);
        progressBar.setVisibility(GONE);
    }

    /**
     * Formats with the device's default time zone and locale, giving a string such as year then
     * two-digit month.
     */
    private String formatMonth(long timestamp) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMM");
        return format.format(new Date(timestamp));
    }

    /**
     * The key is recorded before the task starts. The saved file is named by the key, and the temp
     * file by the current time in milliseconds so separate downloads get separate temp files. auto
     * is true for a user tap and false for binding.
     */
    private void downloadImage(boolean auto) {
        String key = currentImageKey;
        downloadingUrls.add(key);
        File saveFile = new File(saveDir, key + ".gif");
        File tempFile = new File(tempDir, System.currentTimeMillis() + ".gif");

        NewsImageDownloader imageDownloader = NewsImageDownloader.getInstance();
        AsyncExecutor.execute(new ImageDownloadTask(this, saveFile, auto, key, imageDownloader, tempFile), ExecutorType.NORMAL, new Void[] {});
    }

    /**
     * Completes the ring, hides the play button, ring and still image, then shows the animated
     * view; prepare is called before play.
     */
    final void showGif() {
        progressBar.setProgress(progressBar.getMax());
        if (playButton.getVisibility() == View.VISIBLE) {
            playButton.setVisibility(GONE);
        }
        progressBar.setVisibility(GONE);
        imageView.setVisibility(GONE);
        gifView.setVisibility(View.VISIBLE);
        gifView.prepare();
        gifView.play();
    }

    /**
     * Only the animated view is reset; the other state stays until the next setContent.
     */
    @Override
    public void recycle() {
        gifView.reset();
    }

    @Override
    public void updateTextSize() {
        captionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextZoomManager.getInstance().getContentTextSize());
    }
}
