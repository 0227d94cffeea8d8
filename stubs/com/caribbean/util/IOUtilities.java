// Stands in for the app maker's utility library (com.caribbean.util), written from the app's callers.
package com.caribbean.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream and file helpers. The stream readers close the stream they are given. The path readers
 * a, readFile and readFileToString read a whole file as UTF-8 and return null when it cannot be
 * read; readFileContent throws instead.
 */
public final class IOUtilities {
    private static final String TAG = "IOUtilities";

    private IOUtilities() {
    }

    /**
     * Null-safe; a failure to close is logged, never thrown.
     */
    public static void closeStream(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Log.w(TAG, "close failed", e);
        }
    }

    /**
     * Replaces the file with the content, creating its parent folder when missing.
     */
    public static void saveToFile(File file, String content, String charset) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(content.getBytes(charset));
        } finally {
            closeStream(out);
        }
    }

    public static String loadContent(InputStream in, String charset) throws IOException {
        return new String(toByteArray(in), charset);
    }

    public static byte[] toByteArray(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            closeStream(in);
        }
    }

    public static String readFileContent(String path) throws IOException {
        return loadContent(new FileInputStream(path), "UTF-8");
    }

    public static String a(String path) {
        return readFile(path);
    }

    public static String readFile(String path) {
        try {
            return readFileContent(path);
        } catch (IOException e) {
            Log.w(TAG, "read " + path + " failed", e);
            return null;
        }
    }

    public static String readFileToString(String path) {
        return readFile(path);
    }

    /**
     * Null when the asset is missing or unreadable.
     */
    public static String loadAssetContent(Context context, String assetPath) {
        try {
            return loadContent(context.getAssets().open(assetPath), "UTF-8");
        } catch (IOException e) {
            Log.w(TAG, "read asset " + assetPath + " failed", e);
            return null;
        }
    }

    public static void deleteFile(File file) {
        if (file != null && file.exists() && !file.delete()) {
            Log.w(TAG, "delete %s failed", file);
        }
    }

    /**
     * Trimmed text, null passing through.
     */
    public static String asString(String text) {
        return text == null ? null : text.trim();
    }
}
