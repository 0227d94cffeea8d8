/*
 * Feeds an expandable list with titled groups of news. setData installs two SparseArrays keyed by
 * group position. Group rows are CategoryHeaderView headers, and each child row is chosen by its
 * item's DisplayStyle: FunnyNewsView for FUNNY, a blank 1x1 view for UNKNOW and NewsItemView for
 * any other style. Each bound row uses one shared NewsImageLoadingListener. getChildType turns the
 * style code into its index in SUPPORTED_TYPES, which the list uses to recycle views by type.
 */
package io.topstory.news;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;

import io.topstory.news.data.DisplayStyle;
import io.topstory.news.data.News;
import io.topstory.news.util.NewsUtil;
import io.topstory.news.view.NewsItemBinder;
import io.topstory.news.view.NewsItemView;

import java.util.List;

class NewsExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * The order of this array sets the view-type index of each style, and getChildTypeCount
	 * returns its length, which is 7.
	 */
	private static final int[] SUPPORTED_TYPES = { DisplayStyle.NONE.getCode(), DisplayStyle.ATLAS.getCode(),
			DisplayStyle.BIG.getCode(), DisplayStyle.MULTI.getCode(), DisplayStyle.SINGLE.getCode(),
			DisplayStyle.ATLAS_CARD.getCode(), DisplayStyle.FUNNY.getCode() };
    /**
     * Keyed by group position. getGroupCount uses size() but lookups use get(position), so the
     * keys must run from 0 to n-1 with no gaps for every group to show.
     */
    private SparseArray<String> groupTitles;
    private SparseArray<List<News>> childItems;
    private Context context;

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getNews(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupTitle(groupPosition);
    }
    
    /**
     * One listener instance serves every child row, so it must not hold per-row state.
     */
    private NewsImageLoadingListener imageListener = new NewsImageLoadingListener();
    
    public NewsExpandableAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return groupTitles == null ? 0 : groupTitles.size();
    }
    @Override
    public int getChildrenCount(int groupPosition) {
        int count = 0;
        if (childItems != null) {
            List<News> child = childItems.get(groupPosition);
            count = child == null ? 0 : child.size();
        }
        return count;
    }
    public String getGroupTitle(int groupPosition) {
        return groupTitles == null ? null : groupTitles.get(groupPosition);
    }

    public News getNews(int groupPosition, int childPosition) {
        News news = null;
        if (childItems != null) {
            List<News> child = childItems.get(groupPosition);
            // A missing group gives null, but childPosition must be inside the group's list or
            // List.get throws.
            news = child == null ? null : child.get(childPosition);
        }
        return news;
    }
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        News news = getNews(groupPosition, childPosition);
        // A missing item gives id 0. Because hasStableIds returns false, the list does not rely on
        // these ids across data changes.
        return news == null ? 0 : news.getNewsId();
    }
    @Override
    public boolean hasStableIds() {
        return false;
    }
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CategoryHeaderView groupBar;
        // A recycled view is reused only when it is already a header; any other view is replaced
        // with a new one.
        if (!(convertView instanceof CategoryHeaderView)) {
            groupBar = new CategoryHeaderView(context);
        } else {
            groupBar = (CategoryHeaderView) convertView;
        }
        groupBar.setTitle(getGroupTitle(groupPosition));
        return groupBar;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    	NewsItemBinder view;
        int type = getChildViewType(groupPosition, childPosition);
        News news = getNews(groupPosition, childPosition);
        if (type == DisplayStyle.FUNNY.getCode()) {
			// The recycled view is reused only when its class matches the needed style, so a funny
			// layout is never bound as a normal item or the reverse.
			if (!(convertView instanceof FunnyNewsView)) {
				view = new FunnyNewsView(context);
			} else {
				view = (FunnyNewsView) convertView;
			}
		} else if (type == DisplayStyle.UNKNOW.getCode()) {
			// An UNKNOW item gets a new 1x1 placeholder each time and returns early, so it is
			// neither reused nor bound.
			View invisibleView = new View(context);
			invisibleView.setLayoutParams(new AbsListView.LayoutParams(1, 1));
			return invisibleView;
		} else {
			if (!(convertView instanceof NewsItemView)) {
				view = new NewsItemView(context);
			} else {
				view = (NewsItemView) convertView;
			}
		}
        view.bind(news, imageListener);
        return (View) view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Stores the given arrays themselves, so later changes to them show up after the next
     * notifyDataSetChanged.
     */
    public void setData(SparseArray<String> groupTitles, SparseArray<List<News>> childItems) {
        this.groupTitles = groupTitles;
        this.childItems = childItems;
        notifyDataSetChanged();
    }

	private int getChildViewType(int groupPosition, int childPosition) {
        News news = getNews(groupPosition, childPosition);
        return DisplayStyle.resolve(news).getCode();
	}

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		return NewsUtil.indexOf(SUPPORTED_TYPES, getChildViewType(groupPosition, childPosition));

	}

	@Override
	public int getChildTypeCount() {
		return SUPPORTED_TYPES.length;
	}
}
