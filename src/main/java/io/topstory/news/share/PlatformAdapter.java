/*
 * Grid adapter that turns a list of SharePlatform objects into PlatformItemView cells. Each cell
 * is created once, with the text color and background resources given to the constructor. After
 * that it is rebound to a platform by position. A null list counts as empty, so getView is never
 * reached for it.
 */
package io.topstory.news.share;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;

import java.util.List;

public class PlatformAdapter extends BaseAdapter {
    private Context context;
    private List<SharePlatform> platforms;
    private int textColorRes;
    private int backgroundRes;

    public PlatformAdapter(Context context, List<SharePlatform> platforms,
                           int textColorRes, int backgroundRes) {
        this.context = context;
        this.platforms = platforms;
        this.textColorRes = textColorRes;
        this.backgroundRes = backgroundRes;
    }

    @Override
    public int getCount() {
        return platforms == null ? 0 : platforms.size();
    }

    @Override
    public Object getItem(int position) {
        return platforms == null ? null : platforms.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as is, so the colors set when it was created carry over and
        // only the platform binding changes for each position.
        if (convertView == null) {
            convertView = createItemView();
        }
        bindView(position, convertView, parent);
        return convertView;
    }

    protected View createItemView() {
        return new PlatformItemView(context, textColorRes, backgroundRes);
    }

    /**
     * The cast assumes itemView came from createItemView. A subclass that overrides one of the two
     * must keep them producing and expecting the same view type.
     */
    protected void bindView(int position, View itemView, ViewParent parent) {
        SharePlatform platform = platforms.get(position);
        ((PlatformItemView) itemView).setPlatform(platform);
    }
}
