/*
 * Builds the scene screen: a background image, a title, a settings button and a horizontal
 * RecyclerView of scene cards sized from the screen width. Callers drive the list through
 * scrollToPosition, scrollToNextPage and setContent. They call applyTheme to reload the night-mode
 * color and background. The settings button opens NewsSettingsActivity with a slide transition.
 */
package io.topstory.news.scene;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caribbean.util.DisplayManager;

import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.resources.ResourceIds;
import io.topstory.news.settings.NewsSettingsActivity;

public class SceneContentView extends FrameLayout implements View.OnClickListener {

    public static final int[] drawableIds = new int[] { ResourceIds.drawable.scene1, ResourceIds.drawable.scene4,
                                                        ResourceIds.drawable.scene3, ResourceIds.drawable.scene2,
                                                        ResourceIds.drawable.scene0, ResourceIds.drawable.scene5 };
    private SceneListAdapter adapter;
    private RecyclerView recyclerView;
    private ImageView imageView;

    public SceneContentView(Context context) {
        this(context, null);
    }

    public SceneContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SceneContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Views are looked up after inflating into this frame, so the fields are set before applyTheme
     * or any scroll method uses them.
     */
    private void initView(Context context) {
        inflate(context, ResourceIds.layout.scene_content_layout, this);

        imageView = (ImageView) findViewById(ResourceIds.id.background);
        recyclerView = (RecyclerView) findViewById(ResourceIds.id.recyclerView);
        findViewById(ResourceIds.id.btn_setting).setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        int screenWidth = DisplayManager.screenWidthPixel(context);
        // The width leaves room for five dividers and shows about 2.2 cards per screen; e.g. a
        // 1080 px screen with 10 px dividers gives (1080 - 50) / 2.2 = 468 px.
        int itemWidth = (int) ((screenWidth - getResources().getDimensionPixelSize(ResourceIds.dimen.divider_width) * 5) / 2.2);
        // Image height is 0.75 of the width and text height 0.5875 of it; for 468 px that is 351
        // and 274 px.
        int itemImgHeight = (int) (itemWidth * 0.75);
        int itemTextHeight = (int) (itemWidth * 0.5875);

        adapter = new SceneListAdapter(context, itemWidth, itemImgHeight, itemTextHeight);
        recyclerView.setAdapter(adapter);
        // The list height is the sum of both parts, 625 px in that example, so a whole card fits
        // vertically.
        recyclerView.getLayoutParams().height = itemImgHeight + itemTextHeight;
        applyTheme();
    }

    /**
     * Resolves the color and drawable through NightModeUtils on each call, so calling it again
     * after a mode switch refreshes the title and background.
     */
    public void applyTheme() {
        Context context = getContext();
        ((TextView) findViewById(ResourceIds.id.title)).setTextColor(NightModeUtils.getColor(context, ResourceIds.color.md_black_1000));
        imageView.setImageDrawable(NightModeUtils.getDrawable(context, ResourceIds.drawable.ic_scene_bg));
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.id.btn_setting) {
            // The cast needs this view to live in an Activity context, because
            // overridePendingTransition is an Activity method.
            getContext().startActivity(new Intent(getContext(), NewsSettingsActivity.class));
            ((Activity) getContext()).overridePendingTransition(ResourceIds.anim.slide_in_right, ResourceIds.anim.slide_out_left);
        }
    }

    public void scrollToPosition(int position) {
        recyclerView.scrollToPosition(position);
    }

    /**
     * Treats every card as the width of the first visible child. E.g. six 468 px cards in a 1080
     * px list reach the end at offset 6 × 468 - 1080 = 1728; at that offset it scrolls back to
     * position 0, otherwise it moves one card right.
     */
    public void scrollToNextPage() {
        View childAt = recyclerView.getChildAt(0);
        int firstChildWidth = childAt.getWidth();
        // 已滚动到末尾时回到第一项，否则向后滚动一项
        if (adapter.getItemCount() * firstChildWidth - recyclerView.getWidth() == recyclerView.computeHorizontalScrollOffset()) {
            recyclerView.smoothScrollToPosition(0);
        } else {
            recyclerView.smoothScrollBy(firstChildWidth, 0);
        }
    }

    /**
     * Delegates to the adapter's openCurrentItem with the given content.
     */
    public void setContent(String content){
        adapter.openCurrentItem(content);
    }
}
