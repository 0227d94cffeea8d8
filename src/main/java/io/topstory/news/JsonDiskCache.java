package io.topstory.news;

import com.caribbean.util.Log;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Caches News-Details JSON on disk in a DiskLruCache.
 */
public class JsonDiskCache {
    /**
     * Writes a newsDetails json to NewsDetails dir
     * @param details jsonObject of newsdetails
     * @param key newsId
     * @return
     */
    public synchronized static boolean putCache(JSONObject details, long key) {
        boolean result = false;
        // The cache is opened on each call. When opening fails, nothing is written and false is
        // returned.
        DiskCache diskCache = openCache();
        if (diskCache != null) {
            // The key is the news id in decimal.
            result = DiskCacheUtils.writeCacheEntry(
                    diskCache,
                    details.toString(),
                    String.valueOf(key),
                    false
            );
        }

        return result;
    }

    /**
     * Returns the NewsDetails cache result
     * @param key newsId
     * @return
     */
    public synchronized static JSONObject getCache(long key) {
        // A miss, an unopened cache and unparsable JSON all return null.
        JSONObject result = null;
        DiskCache diskCache = openCache();
        if (diskCache != null) {
            String cachedStr = DiskCacheUtils.readCacheEntry(diskCache, String.valueOf(key));
            if (cachedStr != null) {
                try {
                    result = new JSONObject(cachedStr);
                } catch (JSONException e) {

                }
            }
        }
        return result;
    }

    /**
     * Opens the disk_cache
     * @return
     */
    private static DiskCache openCache() {
        DiskCache diskCache = null;
        try {
            // The size argument is 10 * 1024 * 1024 = 10,485,760.
            diskCache = DiskCache.open(
                    ConfigProviderProxy.getInstance().getDataDir(),
                    0, 1, 10 * 1024 * 1024L
            );
        } catch (IOException e) {
            // Open failures are logged, not thrown, and the caller gets null.
            Log.w("construct DiskLruCache failed e: %s", e);
        } catch (IllegalArgumentException e) {
            Log.w("construct DiskLruCache failed e: %s", e);
        }

        return diskCache;
    }
}
