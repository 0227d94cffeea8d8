package io.topstory.news;

import io.topstory.news.data.NewsTab;

import java.util.List;

public interface TabsChangeListener {

	/**
	 * 启用栏目的显示顺序有更新
	 * 
	 * @param enabledTabs
	 *            启用的有序栏目列表
	 * @param first
	 *            是否是首次加载栏目
	 */
	void onTabsChanged(List<NewsTab> enabledTabs, boolean first);

}
