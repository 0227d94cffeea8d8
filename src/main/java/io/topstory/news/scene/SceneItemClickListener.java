/*
 * Click handler bound to one list row: it opens that row's scene through the adapter with no order
 * id, then records a click tracking event with the scene's name.
 */
package io.topstory.news.scene;

import android.view.View;

import io.topstory.news.util.TrackHelper;

class SceneItemClickListener implements View.OnClickListener {
    final SceneListAdapter adapter;
    final SceneItem item;
    final int position;

    SceneItemClickListener(SceneListAdapter adapter, SceneItem item, int position) {
        this.adapter = adapter;
        this.item = item;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.openItem(item, position, null);
        TrackHelper.trackSceneNews("click", item.name);
    }
}
