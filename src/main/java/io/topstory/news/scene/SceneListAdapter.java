/*
 * RecyclerView adapter listing scene entries that are built once from resource arrays at
 * construction. Rows are inflated with image and extra-view sizes fixed by the caller and are
 * bound from the item array. Each row's click goes through SceneItemClickListener back to
 * openItem. openCurrentItem opens the entry at the position given by SceneHelper.currentPeriod, so
 * position n is the entry for period n.
 */
package io.topstory.news.scene;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import io.topstory.news.NewsSingleCategoryActivity;
import io.topstory.news.helpers.NightModeUtils;

public class SceneListAdapter extends RecyclerView.Adapter<SceneViewHolder> {
    private SceneItem[] items;
    private Context context;
    private int itemWidth;
    private int itemHeight;
    private int imageHeight;

    @Override
    public SceneViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(SceneViewHolder sceneViewHolder, int i) {
        bindHolder(sceneViewHolder, i);
    }

    public SceneListAdapter(Context context, int itemWidth, int itemHeight, int imageHeight) {
        this.context = context;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.imageHeight = imageHeight;
        loadItems(context.getResources());
    }

    /**
     * The arrays are parallel and indexed up to the id array's length, so the name, subtitle and
     * feature arrays and SceneContentView.drawableIds must be at least as long.
     */
    private void loadItems(Resources resources) {
        int[] ids = resources.getIntArray(2131492887);
        String[] names = resources.getStringArray(2131492870);
        String[] subtitles = resources.getStringArray(2131492871);
        int[] features = resources.getIntArray(2131492886);

        items = new SceneItem[ids.length];
        for (int i = 0; i < ids.length; i++) {
            items[i] = new SceneItem(ids[i], names[i], subtitles[i], SceneContentView.drawableIds[i], features[i]);
        }
    }

    public SceneViewHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent; the image then takes the caller's item width and height, and
        // the extra view takes the image height.
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(context).inflate(2130903165, null);
        SceneViewHolder viewHolder = new SceneViewHolder(rootView);

        ViewGroup.LayoutParams params = viewHolder.image.getLayoutParams();
        params.width = itemWidth;
        params.height = itemHeight;

        viewHolder.extraView.getLayoutParams().height = imageHeight;

        return viewHolder;
    }

    public void bindHolder(SceneViewHolder holder, int position) {
        SceneItem item = items[position];
        holder.image.setImageResource(item.imageRes);
        holder.title.setText(item.name);
        holder.subtitle.setText(item.description);
        holder.subtitle.setTextColor(NightModeUtils.getColor(context, 2131558449));
        holder.title.setTextColor(NightModeUtils.getColor(context, 2131558450));
        holder.itemView.setOnClickListener(new SceneItemClickListener(this, item, position));
    }

    /**
     * Opens the entry for the current period and passes orderId on; a period beyond the list opens
     * nothing.
     */
    public void openCurrentItem(String orderId) {
        int position = SceneHelper.currentPeriod();
        if (items != null && position < items.length) {
            openItem(items[position], position, orderId);
        }
    }

    /**
     * context must be an Activity, because the cast at the end applies its enter and exit
     * transitions; orderId is sent as the url extra only when it is non-null.
     */
    public void openItem(SceneItem item, int position, String orderId) {
        Intent intent = new Intent(context, NewsSingleCategoryActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("name", item.name);
        intent.putExtra("id", item.id);
        intent.putExtra("feature", item.feature);
        if (orderId != null) {
            intent.putExtra("url", orderId);
        }
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(2130968594, 2130968590);
    }

    @Override
    public int getItemCount() {
        // An empty list is reported until items has been loaded.
        return items != null ? items.length : 0;
    }
}
