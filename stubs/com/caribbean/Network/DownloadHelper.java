// Stands in for the app maker's utility library (com.caribbean.Network), written from the app's callers.
package com.caribbean.Network;

import com.caribbean.util.IOUtilities;
import com.caribbean.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a file with an HTTP GET.
 */
public final class DownloadHelper {
    private static final String TAG = "DownloadHelper";

    private DownloadHelper() {
    }

    /**
     * True when the server answered 2xx and the whole body, at most maxBytes long, was written to
     * dest (appended to it when append is set, otherwise replacing it). False on any failure,
     * leaving whatever was written in place for the caller to delete.
     */
    public static boolean downloadToFile(String url, File dest, long maxBytes, boolean append) {
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                Log.w(TAG, "download %s failed: HTTP %d", url, code);
                return false;
            }
            in = connection.getInputStream();
            out = new FileOutputStream(dest, append);
            byte[] buffer = new byte[8192];
            long total = 0;
            int count;
            while ((count = in.read(buffer)) != -1) {
                total += count;
                if (total > maxBytes) {
                    Log.w(TAG, "download %s failed: larger than %d bytes", url, maxBytes);
                    return false;
                }
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException e) {
            Log.w(TAG, "download " + url + " failed", e);
            return false;
        } finally {
            IOUtilities.closeStream(in);
            IOUtilities.closeStream(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
