/*
 * Writes and reads single string entries of a DiskCache as UTF-8 in stream index 0. Both methods
 * are synchronized on the class, and both close the passed cache before returning, so each call
 * needs a freshly opened cache.
 */
package io.topstory.news;

import com.caribbean.util.IOUtilities;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DiskCacheUtils {
    public synchronized static boolean writeCacheEntry(DiskCache diskCache, String content,
                                                       String key, boolean preventOverwrite) {

        // With preventOverwrite, an existing entry counts as success and nothing is written; a
        // lookup error falls through to a normal write.
        if (preventOverwrite) {
            CacheSnapshot snapshot = null;
            try {
                snapshot = diskCache.get(key);
                if (snapshot != null) {
                    // cache is already there, don't need to write it again.
                    IOUtilities.closeStream(snapshot);
                    IOUtilities.closeStream(diskCache);
                    return true;
                }
            } catch (IOException e) {
                // fall through and write the entry
            }
        }

        CacheEditor cacheEditor = null;
        OutputStream cacheOutputStream = null;
        boolean writeFailed = false;
        boolean released = false;
        try {
            cacheEditor = diskCache.edit(key);
            cacheOutputStream = cacheEditor.newOutputStream(0);
            cacheOutputStream.write(content.getBytes("UTF-8"));
        } catch (IOException ioe) {
            writeFailed = true;
        } finally {
            try {
                if (cacheOutputStream != null) {
                    cacheOutputStream.close();
                }
            } catch (IOException ioe) {
                writeFailed = true;
            }
            try {
                // a failed write is discarded, anything else is committed
                if (writeFailed) {
                    if (cacheEditor != null) {
                        cacheEditor.abort();
                    }
                } else {
                    cacheEditor.commit();
                }
                // Flush and close run after both commit and abort; an exception here closes the
                // cache quietly and makes the method return false.
                diskCache.flush();
                diskCache.close();
                released = true;
            } catch (IOException ioe) {
                // the entry could not be stored completely
                IOUtilities.closeStream(diskCache);
            }
        }
        // True only when the bytes were written, the editor committed and the cache flushed and
        // closed.
        return !writeFailed && released;
    }

    /**
     * Returns null for a missing key or any read error, otherwise the entry's full text.
     */
    public synchronized static String readCacheEntry(DiskCache diskCache, String key) {
        CacheSnapshot snapShot = null;
        String result = null;
        InputStream fileInputStream = null;
        try {
            snapShot = diskCache.get(key);
            if (snapShot == null) {
                IOUtilities.closeStream(diskCache);
                return result;
            }

            fileInputStream = snapShot.getInputStream(0);

            result = IOUtilities.loadContent(fileInputStream, "UTF-8");
        } catch (IOException ioe) {
            // a failed read yields null
        } finally {
            IOUtilities.closeStream(snapShot);
            IOUtilities.closeStream(diskCache);
        }
        return result;
    }
}
