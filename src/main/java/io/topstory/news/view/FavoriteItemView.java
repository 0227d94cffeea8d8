package io.topstory.news.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import io.topstory.news.data.News;
import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.util.FontHelper;
import io.topstory.news.util.ImageLoaderUtil;
import io.topstory.news.util.NewsUtil;

import ru.drataren.now.R;

/**
 * One favorites row. In edit mode the content slides toward the end by the width of the check
 * mark underneath it, uncovering the check mark.
 */
public class FavoriteItemView extends FrameLayout {

    private ImageView checkView;
    private View contentView;
    private ImageView imageView;
    private TextView titleView;
    private TextView sourceView;
    /**
     * The edit state the content is at, or is being animated to.
     */
    private boolean editMode;

    public FavoriteItemView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.favorite_item_view, this);
        checkView = (ImageView) findViewById(R.id.favorite_check);
        contentView = findViewById(R.id.favorite_content);
        imageView = (ImageView) findViewById(R.id.news_image);
        titleView = (TextView) findViewById(R.id.news_title);
        sourceView = (TextView) findViewById(R.id.news_source);

        FontHelper.applyDefaultFont(context, titleView);
        // The content is opaque, so it hides the check mark while not in edit mode.
        contentView.setBackgroundColor(NightModeUtils.getColor(context, R.color.colorPrimary));
        titleView.setTextColor(NightModeUtils.getColor(context, R.color.news_item_textcolor_title));
        sourceView.setTextColor(NightModeUtils.getColor(context, R.color.news_summary));
        findViewById(R.id.divider).setBackgroundColor(NightModeUtils.getColor(context, R.color.settings_list_view_divider));
        setItemChecked(false);
    }

    public void bindNews(News news) {
        titleView.setText(NewsUtil.htmlToText(news.getTitle()));
        sourceView.setText(news.getAuthor());
        // Cleared first so a recycled row does not keep the previous image.
        imageView.setImageDrawable(null);
        String cover = news.getCoverImage();
        if (!TextUtils.isEmpty(cover)) {
            ImageLoaderUtil.displayImage(imageView, cover, ImageLoaderUtil.getRandomIconId(), null);
        }
    }

    /**
     * Moves the content at once. A row already at, or animating to, this state is left alone, so
     * rebinding during the edit-mode animation does not cut it short.
     */
    public void setEditMode(boolean editMode) {
        if (this.editMode != editMode) {
            this.editMode = editMode;
            contentView.setTranslationX(editMode ? getEditOffset() : 0);
        }
    }

    public ObjectAnimator createEditModeAnimator(boolean editMode) {
        this.editMode = editMode;
        float offset = getEditOffset();
        return ObjectAnimator.ofFloat(contentView, "translationX", editMode ? 0 : offset, editMode ? offset : 0);
    }

    public void setItemChecked(boolean checked) {
        checkView.setImageDrawable(NightModeUtils.getDrawable(getContext(),
                checked ? R.drawable.checkbox_checked_img : R.drawable.checkbox_unchecked_img));
    }

    /**
     * The check mark's width with its margins, e.g. 48 px plus 16 px on each side gives 80 px.
     */
    private int getEditOffset() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) checkView.getLayoutParams();
        return Math.max(params.width, checkView.getWidth()) + params.leftMargin + params.rightMargin;
    }
}
