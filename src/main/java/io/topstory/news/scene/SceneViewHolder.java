/*
 * Looks up a scene row's image, title, subtitle and extra view once, so SceneListAdapter can size
 * them at creation and fill them when binding.
 */
package io.topstory.news.scene;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class SceneViewHolder extends RecyclerView.ViewHolder {
    /**
     * Shadows the library ViewHolder's itemView field of the same name and holds the same root
     * view.
     */
    View itemView;
    ImageView image;
    TextView title;
    TextView subtitle;
    View extraView;

    public SceneViewHolder(ViewGroup parent) {
        super(parent);

        this.itemView = parent;
        image = (ImageView) parent.findViewById(2131624366);
        title = (TextView) parent.findViewById(2131624368);
        subtitle = (TextView) parent.findViewById(2131624369);
        extraView = parent.findViewById(2131624367);
    }
}
