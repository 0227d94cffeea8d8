package io.topstory.news;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * An open edit of a DiskCache entry. The values written become visible on commit; abort drops
 * them.
 */
public final class CacheEditor {
    private final DiskCache cache;
    final DiskCache.Entry entry;

    CacheEditor(DiskCache cache, DiskCache.Entry entry) {
        this.cache = cache;
        this.entry = entry;
    }

    public OutputStream newOutputStream(int index) throws IOException {
        return new FileOutputStream(cache.dirtyFile(entry.key, index));
    }

    public void commit() throws IOException {
        cache.completeEdit(this, true);
    }

    public void abort() throws IOException {
        cache.completeEdit(this, false);
    }
}
