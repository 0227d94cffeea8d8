/*
 * Applies parsed topic details to NewsTopicActivity. It binds or removes the header, fills the
 * adapter, expands every group, sets the title, hides the empty view and enables the share button.
 */
package io.topstory.news;

import android.view.View;

import io.topstory.news.util.NewsUtil;

class TopicDetailsUpdater implements Runnable {
    final TopicDetailsResponseHandler callback;
    
    TopicDetailsUpdater(TopicDetailsResponseHandler callback) {
        this.callback = callback;
    }
    
    @Override
    public void run() {
        // The header view is taken out of the list when bindItem reports that it could not bind
        // the topic.
        if (!callback.activity.headerView.bindItem(callback.activity.shareInfo)) {
            callback.activity.listView.removeHeaderView(callback.activity.headerView);
        }
        // setData runs before the loop below so that the groups exist when expandGroup is called.
        // The group count comes from getCategoryNews().size().
        callback.activity.adapter.setData(callback.activity.shareInfo.getCategoryTitles(), callback.activity.shareInfo.getCategoryNews());
        int groupCount = callback.activity.shareInfo.getCategoryNews().size();
        for (int i = 0; i < groupCount; i++) {
            callback.activity.listView.expandGroup(i);
        }
        
        callback.activity.titleView.setText(NewsUtil.getStringArrayItem(callback.activity, callback.activity.shareInfo.getType()));
        callback.activity.emptyView.setVisibility(View.GONE);
        callback.activity.shareButton.setEnabled(true);
    }
}
