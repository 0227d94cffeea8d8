/*
 * Two ways a refresh can start: automatically or by the user.
 */
package io.topstory.news.data;

public enum RefreshMode {
	AUTO,

	MANUAL
}
