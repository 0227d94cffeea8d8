/*
 * Single hook with no arguments and no result; implementers put the action's work in onAction.
 */
package io.topstory.news.view;

/**
 * 自定义动作回调函数
 */
public interface ActionCallback {

	void onAction();

}
