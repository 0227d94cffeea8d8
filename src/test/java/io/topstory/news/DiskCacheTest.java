/*
 * Tests the journal-backed DiskCache through JsonDiskCache and DiskCacheUtils. Each step opens the
 * cache again, so every result must survive a reopen. The tests cover a later write replacing an
 * earlier one, recovery from an edit that was cut off, and least-recently-used eviction under a
 * size limit of 10.
 */
package io.topstory.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.OutputStream;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DiskCacheTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void detailIsReadBackAfterReopeningAndReplacedByALaterWrite() throws Exception {
        // Every call opens the cache anew and closes it, so each read goes through the journal.
        assertTrue(JsonDiskCache.putCache(new JSONObject("{'ntt':'first'}"), 41));
        assertEquals("first", JsonDiskCache.getCache(41).getString("ntt"));
        assertTrue(JsonDiskCache.putCache(new JSONObject("{'ntt':'second'}"), 41));
        assertEquals("second", JsonDiskCache.getCache(41).getString("ntt"));
        assertNull(JsonDiskCache.getCache(42));
    }

    @Test
    public void editCutOffBeforeCommitIsDroppedOnReopenAndTheRestKept() throws Exception {
        File dir = ConfigProviderProxy.getInstance().getDataDir();
        assertTrue(JsonDiskCache.putCache(new JSONObject("{'ntt':'kept'}"), 44));
        // A second cache on the data directory starts an edit for key 43 and is never committed or
        // closed, which leaves a half-written entry behind.
        DiskCache killed = DiskCache.open(dir, 0, 1, 10 * 1024 * 1024L);
        OutputStream out = killed.edit("43").newOutputStream(0);
        out.write("{'ntt':'half".getBytes("UTF-8"));
        out.close();
        // the process dies here: neither commit nor close

        assertNull(JsonDiskCache.getCache(43));
        // On reopen the uncommitted key reads as null while the earlier entry stays, and no .tmp
        // file remains in the directory.
        assertEquals("kept", JsonDiskCache.getCache(44).getString("ntt"));
        assertFalse(Arrays.toString(dir.list()), Arrays.toString(dir.list()).contains(".tmp"));
        assertTrue(JsonDiskCache.putCache(new JSONObject("{'ntt':'whole'}"), 43));
        assertEquals("whole", JsonDiskCache.getCache(43).getString("ntt"));
    }

    @Test
    public void leastRecentlyUsedEntryIsEvictedAcrossReopens() throws Exception {
        File dir = folder.newFolder();
        // With a limit of 10 and four-character values, a and b together take 8; adding c would
        // make 12, so one entry must go.
        assertTrue(DiskCacheUtils.writeCacheEntry(DiskCache.open(dir, 0, 1, 10), "aaaa", "a", false));
        assertTrue(DiskCacheUtils.writeCacheEntry(DiskCache.open(dir, 0, 1, 10), "bbbb", "b", false));
        // Reading a makes it the most recently used entry, which leaves b as the oldest.
        assertEquals("aaaa", DiskCacheUtils.readCacheEntry(DiskCache.open(dir, 0, 1, 10), "a"));
        assertTrue(DiskCacheUtils.writeCacheEntry(DiskCache.open(dir, 0, 1, 10), "cccc", "c", false));

        // b is evicted when c is written, because its last use came before the read of a.
        assertNull(DiskCacheUtils.readCacheEntry(DiskCache.open(dir, 0, 1, 10), "b"));
        assertEquals("aaaa", DiskCacheUtils.readCacheEntry(DiskCache.open(dir, 0, 1, 10), "a"));
        assertEquals("cccc", DiskCacheUtils.readCacheEntry(DiskCache.open(dir, 0, 1, 10), "c"));
    }
}
