package io.topstory.news;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * The values of a DiskCache entry as they were when it was read; later edits do not change them.
 */
public final class CacheSnapshot implements Closeable {
    private final InputStream[] inputs;

    CacheSnapshot(InputStream[] inputs) {
        this.inputs = inputs;
    }

    public InputStream getInputStream(int index) {
        return inputs[index];
    }

    @Override
    public void close() {
        for (InputStream input : inputs) {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    // nothing was written, so nothing is lost
                }
            }
        }
    }
}
