package io.topstory.news.comment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import io.topstory.news.comment.data.Post;

import java.util.List;

/**
 * Rows of the latest comments. The list is the activity's own, so a post it adds shows after
 * notifyDataSetChanged.
 */
public class CommentAdapter extends BaseAdapter {

    private CommentActivity activity;
    private List<Post> comments;

    public CommentAdapter(CommentActivity activity, List<Post> comments) {
        this.activity = activity;
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentItemView itemView;
        if (convertView instanceof CommentItemView) {
            itemView = (CommentItemView) convertView;
        } else {
            itemView = new CommentItemView(activity);
        }
        itemView.bindView(comments.get(position));
        // The last row ends the list without a divider under it.
        itemView.setBottomDividerVisible(position < getCount() - 1);
        return itemView;
    }
}
