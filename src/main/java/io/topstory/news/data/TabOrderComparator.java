/*
 * Sorts tabs by ascending order field, e.g. order 2 before 5, and places null tabs after non-null
 * ones.
 */
package io.topstory.news.data;

import java.io.Serializable;
import java.util.Comparator;

//升序
public class TabOrderComparator implements Comparator<NewsTab>, Serializable {

	@Override
	public int compare(NewsTab o1, NewsTab o2) {
		if (o1 == null) {
			return 1;
		}
		if (o2 == null) {
			return -1;
		}
		return o1.order < o2.order ? -1 : o1.order <= o2.order ? 0 : 1;
	}
}
