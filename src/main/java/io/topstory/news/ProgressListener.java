/*
 * Callback that receives integer progress reports from a task.
 */
package io.topstory.news;

public interface ProgressListener {

	/**
	 * Reports progress.
	 */
	void onProgress(int progress);

}
