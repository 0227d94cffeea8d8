/*
 * Downloads one URI to a file through a single Universal Image Loader BaseImageDownloader built on
 * the app context. It reports percent progress while copying in 1 KB chunks. download returns true
 * after the whole stream is copied and false after logging any exception.
 */
package io.topstory.news;

import com.caribbean.util.IOUtilities;
import com.caribbean.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class NewsImageDownloader {
	private static NewsImageDownloader instance = new NewsImageDownloader();
	private com.nostra13.universalimageloader.core.download.BaseImageDownloader imageLoader;

    private NewsImageDownloader() {
        imageLoader = new com.nostra13.universalimageloader.core.download.BaseImageDownloader(PackageContextWrapper.getInstance());
    }

    public static NewsImageDownloader getInstance() {
        return instance;
    }

	public boolean download(String uri, File to, DownloadProgressListener listener) {
		InputStream input = null;
		OutputStream output = null;

		try {
			input = imageLoader.getStream(uri, null);
			// The size comes from available(), which is only an estimate. If it is 0, progress
			// stays at 0. For example, with size 2048, the first 1024 bytes give 1024*100/2048 =
			// 50, and Math.min caps the value at 100.
			int size = input.available();
			output = new FileOutputStream(to);
			long total = 0, countSize = 0;
			int read = 0;
			byte[] buffer = new byte[1024];
			while ((read = input.read(buffer)) != -1) {
				countSize += read;
				if (size > 0) {
					total = Math.min(100, (countSize * 100) / size);
				}
				listener.onDownloadProgress((int) total);
				output.write(buffer, 0, read);
			}
			return true;
		} catch (Exception e) {
			Log.w("NewsImageDownloader", "download file exception, ex = " + e);
		}finally {
			// Both streams are closed in finally, on success and on failure alike.
			IOUtilities.closeStream(output);
			IOUtilities.closeStream(input);
		}
		return false;
	}
}
