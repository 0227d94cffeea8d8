/*
 * Orders platforms most-used first, then most recently used first, then by uniqueName using the
 * default locale's Collator. Example: counts 5 and 3 put the 5 first; with equal counts, times 200
 * and 100 put the 200 first.
 */
package io.topstory.news.share;

import java.text.Collator;
import java.util.Comparator;

final class UsageComparator implements Comparator {
    private Collator collator = Collator.getInstance();

    @Override
    public int compare(final Object object1, final Object object2) {
        return compareUsage((SharePlatform) object1, (SharePlatform) object2);
    }

    public int compareUsage(SharePlatform platform1, SharePlatform platform2) {
        long time1 = platform1.getLastUsageTime();
        long time2 = platform2.getLastUsageTime();
        int count1 = platform1.getUsageCount();
        int count2 = platform2.getUsageCount();
        int result;
        if (count1 != count2) {
            result = count1 >= count2 ? -1 : 1;
        } else if (time1 != time2) {
            result = time1 >= time2 ? -1 : 1;
        } else {
            String pattern1 = platform1.getUniqueName();
            String pattern2 = platform2.getUniqueName();
            result = collator.compare(pattern1, pattern2);
        }
        return result;
    }
}
