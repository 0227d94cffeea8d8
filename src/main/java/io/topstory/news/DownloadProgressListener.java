package io.topstory.news;

public interface DownloadProgressListener {

	/**
	 * Notify the progress.
	 * 
	 * @param progress 0-100
	 */
	void onDownloadProgress(int progress);

}
