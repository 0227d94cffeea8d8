/*
 * A comment-list footer that picks its hint from the count a refresh reports.
 */
package io.topstory.news.comment;

import android.content.Context;
import android.util.AttributeSet;

import io.topstory.news.resources.ResourceIds;
import io.topstory.news.view.NewsFooterView;

public class CommentFooterView extends NewsFooterView {

    public CommentFooterView(Context context) {
        super(context);
    }

    public CommentFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onRefreshComplete(int newCount) {
        // A negative count shows the "more comments" hint and zero shows "all loaded"; a positive
        // count leaves the current hint unchanged.
        if (newCount < 0) {
            setHintText(ResourceIds.string.list_footer_hint_more_comment);
        } else if (newCount == 0) {
            setHintText(ResourceIds.string.comment_loaded_all);
        }
    }

}
