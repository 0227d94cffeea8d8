/*
 * Supplies pages for an image gallery: one zoomable image page per channel image, plus, when
 * related news is present, a final page laying out news items in a three-by-two grid. Callers set
 * the channel, news list, click listener and tap listener before the pager asks for pages. Each
 * page is built fresh in instantiateItem and removed in destroyItem, with no reuse.
 */
package io.topstory.news;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caribbean.util.DisplayManager;

import io.topstory.news.data.ContentImage;
import io.topstory.news.data.News;
import io.topstory.news.data.NewsDetail;
import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.util.ImageLoaderUtil;

import java.util.List;

import ru.drataren.now.R;

import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

class AtlasNewsPagerAdapter extends PagerAdapter {
    private Context context;
    private NewsDetail channel;
    private List<News> newsList;
    private View.OnClickListener clickListener;
    /**
     * Together with columnCount, this caps the grid at six cells; news items past the sixth are
     * not shown.
     */
    private final int rowCount = 3;
    private final int columnCount = 2;
    /**
     * Horizontal gap in pixels, placed to the right of each cell except the last in its row.
     */
    private final int itemMargin = DisplayManager.dipToPixel(4);
    /**
     * Handed to each image page as it is created, so it must be set before the pager builds pages.
     */
    private OnPhotoTapListener attacher;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPage(container, position);
    }


    public AtlasNewsPagerAdapter(Context context) {
        this.context = context;
    }

    public void setNewsList(List<News> newsList) {
        this.newsList = newsList;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setChannel(NewsDetail channel) {
        this.channel = channel;
    }

    private boolean isEmpty() {
        return newsList == null || newsList.size() == 0;
    }

    @Override
    public int getCount() {
        // With 5 images and no news the count is 5; with news it is 6, the extra page being the
        // grid. No channel or no image list gives 0.
        return channel != null && channel.getImages() != null
                ? isEmpty() ? channel.getImages().size() : channel.getImages().size() + 1
                : 0;
    }

    public View createPage(ViewGroup parent, int position) {
        View page;

        // Positions at or past the image count are the grid page, which exists only when news is
        // present.
        if (!isEmpty() && position >= channel.getImages().size()) {
            page = new LinearLayout(context);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            ((LinearLayout) page).setPadding(0, context.getResources()
                    .getDimensionPixelSize(R.dimen.vpi__tab_indicator_height), 0, 0);
            page.setLayoutParams(lp);
            ((LinearLayout) page).setOrientation(LinearLayout.VERTICAL);
            ((LinearLayout) page).setBackgroundResource(NightModeUtils.mapToNightResId(R.color.highlight_background));

            for (int i = 0; i < rowCount; i++) {
                LinearLayout rowView = new LinearLayout(context);
                // Height 0 with weight 1 makes the three rows share the page height equally.
                LinearLayout.LayoutParams row = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
                row.weight = 1;
                rowView.setLayoutParams(row);
                rowView.setBackgroundResource(R.color.highlight_background);
                rowView.setOrientation(LinearLayout.HORIZONTAL);
                for (int j = 0; j < columnCount; j++) {
                    // The cell layout must hold the image at child 0 and the title at child 1.
                    FrameLayout cellLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.item_image_grid, null);

                    // Width 0 with weight 1 splits each row evenly between its two cells.
                    LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
                    rowParams.weight = 1;
                    if (j < columnCount - 1) {
                        rowParams.rightMargin = itemMargin;
                    }
                    cellLayout.setLayoutParams(rowParams);

                    // load data
                    if (newsList != null && newsList.size() > i * columnCount + j) {
                        News data = newsList.get(i * columnCount + j);
                        ImageView imageView = (ImageView) cellLayout.getChildAt(0);
                        String[] images = data.getCoverImages();
                        if (images != null && images.length > 0) {
                            String avatar = images[0];
                            ImageLoaderUtil.displayImage(imageView, avatar, R.drawable.news_content_background_default,
                                    new NewsImageLoadingListener());
                        }
                        // The News object is stored as the tag so the shared click listener can
                        // tell which item was tapped.
                        imageView.setOnClickListener(clickListener);
                        imageView.setTag(data);
                        TextView textView = ((TextView) cellLayout.getChildAt(1));
                        textView.setText(data.getTitle());
                    }
                    rowView.addView(cellLayout);
                }
                ((LinearLayout) page).addView(rowView);
            }
            parent.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            page = new AtlasNewsItemView(context);
            // Every entry of the image list is cast to ContentImage.
            String url = ((ContentImage) channel.getImages().get(position)).getSourceUrl();
            ((AtlasNewsItemView) page).setImage(url, attacher);
            parent.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    public void setAttacher(OnPhotoTapListener attacher) {
        this.attacher = attacher;
    }
}
