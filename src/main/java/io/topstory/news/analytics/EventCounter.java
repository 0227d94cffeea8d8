/*
 * Counts successes and misses under one lock. On flush it reports the success rate in 5% buckets
 * and then resets both counts.
 */
package io.topstory.news.analytics;

import android.content.Context;

import com.caribbean.util.NetworkUtil;

import io.topstory.news.util.TrackHelper;

public class EventCounter {

    public static EventCounter getInstance() {
        return EventCounterHolder.instance;
    }

    private long successCount = 0;
    private long failCount = 0;

    EventCounter() {
    }

    public synchronized void recordSuccess(Context context, String tagUrl) {
        // A success counts only when the context is non-null and the network is available. Misses
        // always count.
        if (context != null && NetworkUtil.isNetworkAvailable(context)) {
            ++successCount;
            TrackHelper.trackImageUrl(tagUrl);
        }
    }

    public synchronized void recordMiss() {
        ++failCount;
    }

    public synchronized void flush() {
        reportRate();
        reset();
    }

    private void reportRate() {
        float rate = (float) (successCount) / Math.max(1, successCount + failCount);
        // Adding 2 and then dropping the remainder mod 5 picks the bucket. A rate of 0.78 gives
        // 80, shown as "80%", and 0.77 gives 79, shown as "75%". With no events the rate is "0%".
        int integerRate = (int) (rate * 100) + 2;
        String rateTag = String.valueOf(integerRate - integerRate % 5) + "%";
        TrackHelper.trackImageRatio(rateTag);
    }

    private void reset() {
        successCount = 0;
        failCount = 0;
    }
}
