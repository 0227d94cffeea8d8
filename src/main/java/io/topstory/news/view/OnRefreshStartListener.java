package io.topstory.news.view;

/**
 * 下拉刷新开始监听器
 */
public interface OnRefreshStartListener {

	/**
	 * 刷新开始事件
	 */
	void onRefreshStart();

}
