package io.topstory.news;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A key-value cache of files in one directory, kept within maxSize bytes by dropping the entries
 * used least recently. An entry holds valueCount values, one file each ("key.index"); an edit
 * writes "key.index.tmp" files that replace them on commit.
 *
 * The file "journal" records every change, so the cache survives a restart. After a header of
 * five lines (MAGIC, VERSION, appVersion, valueCount and a blank line) each line is one of:
 * "DIRTY key" (an edit began), "CLEAN key length..." (an edit was committed; the value lengths in
 * bytes), "REMOVE key" (the entry was dropped or its first edit aborted) and "READ key" (the entry
 * was read). An edit that never reached CLEAN or REMOVE is discarded on open. An unreadable
 * journal, or one written for another appVersion or valueCount, empties the directory.
 */
public final class DiskCache implements Closeable {
    static final String JOURNAL = "journal";
    static final String MAGIC = "io.topstory.news.DiskCache";
    static final String VERSION = "1";
    private static final Pattern KEY_PATTERN = Pattern.compile("[a-z0-9_-]{1,120}");
    // The journal is rewritten without its redundant lines once there are this many of them,
    // and at least as many as there are entries.
    private static final int REDUNDANT_OPS_LIMIT = 2000;

    private final File directory;
    private final int appVersion;
    private final int valueCount;
    private final long maxSize;
    // In access order, so the first entry is the one used least recently.
    private final LinkedHashMap<String, Entry> entries = new LinkedHashMap<String, Entry>(0, 0.75f, true);
    private long size;
    private int redundantOps;
    private Writer journalWriter;

    private DiskCache(File directory, int appVersion, int valueCount, long maxSize) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be positive");
        }
        DiskCache cache = new DiskCache(directory, appVersion, valueCount, maxSize);
        if (cache.journalFile().exists()) {
            try {
                cache.readJournal();
                cache.journalWriter = cache.newJournalWriter(true);
                if (cache.isJournalRebuildRequired()) {
                    cache.rebuildJournal();
                }
                return cache;
            } catch (IOException e) {
                deleteContents(directory);
            }
            cache = new DiskCache(directory, appVersion, valueCount, maxSize);
        }
        directory.mkdirs();
        cache.rebuildJournal();
        return cache;
    }

    /**
     * Null when there is no committed entry for the key or one of its files is gone.
     */
    public synchronized CacheSnapshot get(String key) throws IOException {
        checkOpen(key);
        Entry entry = entries.get(key);
        if (entry == null || !entry.readable) {
            return null;
        }
        InputStream[] inputs = new InputStream[valueCount];
        try {
            for (int i = 0; i < valueCount; i++) {
                inputs[i] = new FileInputStream(cleanFile(key, i));
            }
        } catch (FileNotFoundException e) {
            new CacheSnapshot(inputs).close();
            return null;
        }
        redundantOps++;
        journalWriter.write("READ " + key + '\n');
        if (isJournalRebuildRequired()) {
            rebuildJournal();
        }
        return new CacheSnapshot(inputs);
    }

    /**
     * Starts an edit of the entry, which is created if needed. Only one edit of a key can be
     * open at a time.
     */
    public synchronized CacheEditor edit(String key) throws IOException {
        checkOpen(key);
        Entry entry = entries.get(key);
        if (entry == null) {
            entry = new Entry(key, valueCount);
            entries.put(key, entry);
        } else if (entry.editor != null) {
            throw new IOException("an edit of " + key + " is already open");
        }
        CacheEditor editor = new CacheEditor(this, entry);
        entry.editor = editor;
        journalWriter.write("DIRTY " + key + '\n');
        journalWriter.flush();
        return editor;
    }

    public synchronized void flush() throws IOException {
        checkOpen(null);
        trimToSize();
        journalWriter.flush();
    }

    /**
     * Aborts the edits still open. Closing again does nothing.
     */
    @Override
    public synchronized void close() throws IOException {
        if (journalWriter == null) {
            return;
        }
        List<CacheEditor> openEditors = new ArrayList<CacheEditor>();
        for (Entry entry : entries.values()) {
            if (entry.editor != null) {
                openEditors.add(entry.editor);
            }
        }
        for (CacheEditor editor : openEditors) {
            completeEdit(editor, false);
        }
        trimToSize();
        journalWriter.close();
        journalWriter = null;
    }

    File dirtyFile(String key, int index) {
        return new File(directory, key + "." + index + ".tmp");
    }

    private File cleanFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    private File journalFile() {
        return new File(directory, JOURNAL);
    }

    /**
     * Committing a new entry needs all its values written; otherwise the edit is aborted and
     * IOException is thrown. An aborted edit keeps the values committed before.
     */
    synchronized void completeEdit(CacheEditor editor, boolean success) throws IOException {
        Entry entry = editor.entry;
        if (entry.editor != editor) {
            throw new IllegalStateException("the edit of " + entry.key + " is already completed");
        }
        entry.editor = null;
        int missingIndex = -1;
        if (success && !entry.readable) {
            for (int i = 0; i < valueCount && missingIndex < 0; i++) {
                if (!dirtyFile(entry.key, i).exists()) {
                    missingIndex = i;
                }
            }
        }
        success = success && missingIndex < 0;
        for (int i = 0; i < valueCount; i++) {
            File dirty = dirtyFile(entry.key, i);
            if (success && dirty.exists()) {
                File clean = cleanFile(entry.key, i);
                clean.delete();
                if (!dirty.renameTo(clean)) {
                    throw new IOException("cannot rename " + dirty);
                }
                long length = clean.length();
                size += length - entry.lengths[i];
                entry.lengths[i] = length;
            } else {
                dirty.delete();
            }
        }
        redundantOps++;
        if (success || entry.readable) {
            entry.readable = true;
            journalWriter.write("CLEAN " + entry.key + entry.getLengths() + '\n');
        } else {
            entries.remove(entry.key);
            journalWriter.write("REMOVE " + entry.key + '\n');
        }
        journalWriter.flush();
        trimToSize();
        if (isJournalRebuildRequired()) {
            rebuildJournal();
        }
        if (missingIndex >= 0) {
            throw new IOException("value " + missingIndex + " of " + entry.key + " was not written");
        }
    }

    private void checkOpen(String key) {
        if (journalWriter == null) {
            throw new IllegalStateException("the cache is closed");
        }
        if (key != null && !KEY_PATTERN.matcher(key).matches()) {
            throw new IllegalArgumentException("keys must match " + KEY_PATTERN + ": \"" + key + "\"");
        }
    }

    /**
     * Drops the entries used least recently until the size fits. Entries being edited stay.
     */
    private void trimToSize() throws IOException {
        while (size > maxSize) {
            Entry eldest = null;
            for (Entry entry : entries.values()) {
                if (entry.readable && entry.editor == null) {
                    eldest = entry;
                    break;
                }
            }
            if (eldest == null) {
                return;
            }
            for (int i = 0; i < valueCount; i++) {
                cleanFile(eldest.key, i).delete();
                size -= eldest.lengths[i];
            }
            entries.remove(eldest.key);
            redundantOps++;
            journalWriter.write("REMOVE " + eldest.key + '\n');
        }
    }

    private void readJournal() throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(journalFile()), "US-ASCII"));
        try {
            if (!MAGIC.equals(reader.readLine()) || !VERSION.equals(reader.readLine())
                    || !String.valueOf(appVersion).equals(reader.readLine())
                    || !String.valueOf(valueCount).equals(reader.readLine())
                    || !"".equals(reader.readLine())) {
                throw new IOException("the journal header does not match");
            }
            int lineCount = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                readJournalLine(line);
                lineCount++;
            }
            redundantOps = lineCount - entries.size();
        } finally {
            reader.close();
        }
        List<Entry> unfinished = new ArrayList<Entry>();
        for (Entry entry : entries.values()) {
            if (entry.dirty) {
                unfinished.add(entry);
            } else {
                for (int i = 0; i < valueCount; i++) {
                    size += entry.lengths[i];
                }
            }
        }
        for (Entry entry : unfinished) {
            for (int i = 0; i < valueCount; i++) {
                cleanFile(entry.key, i).delete();
                dirtyFile(entry.key, i).delete();
            }
            entries.remove(entry.key);
        }
    }

    private void readJournalLine(String line) throws IOException {
        String[] parts = line.split(" ");
        if (parts.length < 2) {
            throw new IOException("bad journal line: " + line);
        }
        String key = parts[1];
        if ("REMOVE".equals(parts[0]) && parts.length == 2) {
            entries.remove(key);
            return;
        }
        Entry entry = entries.get(key);
        if (entry == null) {
            entry = new Entry(key, valueCount);
            entries.put(key, entry);
        }
        if ("CLEAN".equals(parts[0]) && parts.length == 2 + valueCount) {
            entry.readable = true;
            entry.dirty = false;
            try {
                for (int i = 0; i < valueCount; i++) {
                    entry.lengths[i] = Long.parseLong(parts[2 + i]);
                }
            } catch (NumberFormatException e) {
                throw new IOException("bad journal line: " + line);
            }
        } else if ("DIRTY".equals(parts[0]) && parts.length == 2) {
            entry.dirty = true;
        } else if (!"READ".equals(parts[0]) || parts.length != 2) {
            throw new IOException("bad journal line: " + line);
        }
    }

    private boolean isJournalRebuildRequired() {
        return redundantOps >= REDUNDANT_OPS_LIMIT && redundantOps >= entries.size();
    }

    /**
     * Writes a journal of the current entries only, in place of the old one.
     */
    private void rebuildJournal() throws IOException {
        if (journalWriter != null) {
            journalWriter.close();
        }
        File tempFile = new File(directory, JOURNAL + ".tmp");
        Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempFile), "US-ASCII"));
        try {
            writer.write(MAGIC + '\n' + VERSION + '\n' + appVersion + '\n' + valueCount + "\n\n");
            for (Entry entry : entries.values()) {
                if (entry.readable) {
                    writer.write("CLEAN " + entry.key + entry.getLengths() + '\n');
                }
                if (entry.editor != null) {
                    writer.write("DIRTY " + entry.key + '\n');
                }
            }
        } finally {
            writer.close();
        }
        if (!tempFile.renameTo(journalFile())) {
            throw new IOException("cannot replace " + journalFile());
        }
        journalWriter = newJournalWriter(true);
        redundantOps = 0;
    }

    private Writer newJournalWriter(boolean append) throws IOException {
        return new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFile(), append), "US-ASCII"));
    }

    private static void deleteContents(File directory) {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteContents(file);
                }
                file.delete();
            }
        }
    }

    static final class Entry {
        final String key;
        final long[] lengths;
        // True once an edit was committed.
        boolean readable;
        // The open edit, or null.
        CacheEditor editor;
        // Only while the journal is read: an edit began and has not completed yet.
        boolean dirty;

        Entry(String key, int valueCount) {
            this.key = key;
            this.lengths = new long[valueCount];
        }

        String getLengths() {
            StringBuilder builder = new StringBuilder();
            for (long length : lengths) {
                builder.append(' ').append(length);
            }
            return builder.toString();
        }
    }
}
