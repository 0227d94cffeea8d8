package io.topstory.news;

import android.text.TextUtils;
import android.view.View;

import com.caribbean.util.BackgroundTask;
import com.caribbean.util.Log;
import com.caribbean.util.ToastHelper;

import java.io.File;

import ru.drataren.now.R;

/**
 * Downloads one funny-news GIF for a FunnyNewsContentView and plays it there. The file is written
 * to a temp file first and renamed to its final name only when complete, so a file under the
 * final name is always whole and is played without downloading again.
 */
class ImageDownloadTask extends BackgroundTask<Void, Integer, Boolean> implements DownloadProgressListener {

    final FunnyNewsContentView view;
    final File saveFile;
    /**
     * True when the user tapped play, false when binding the item started the download.
     */
    final boolean fromClick;
    final String key;
    final NewsImageDownloader downloader;
    final File tempFile;
    /**
     * Read when the task is made, since the view may be bound to another item before it runs.
     */
    final String url;

    ImageDownloadTask(FunnyNewsContentView view, File saveFile, boolean fromClick, String key,
            NewsImageDownloader downloader, File tempFile) {
        this.view = view;
        this.saveFile = saveFile;
        this.fromClick = fromClick;
        this.key = key;
        this.downloader = downloader;
        this.tempFile = tempFile;
        this.url = view.imageUrl;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (saveFile.exists() && saveFile.length() > 0) {
            return true;
        }
        // A download started by binding the item comes before any tap has made the folders.
        saveFile.getParentFile().mkdirs();
        tempFile.getParentFile().mkdirs();
        boolean saved = downloader.download(url, tempFile, this) && tempFile.renameTo(saveFile);
        if (!saved) {
            Log.w("ImageDownloadTask", "download gif failed, url = " + url);
            tempFile.delete();
        }
        return saved;
    }

    @Override
    public void onDownloadProgress(int progress) {
        publishProgress(progress);
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        if (isBoundToKey()) {
            // The downloader reports 0-100; the ring may have another maximum.
            view.progressBar.setProgress(values[0] * view.progressBar.getMax() / 100);
        }
    }

    /**
     * The key is released either way, so a tap on play can start the download again after a
     * failure.
     */
    @Override
    protected void onPostExecute(Boolean saved) {
        super.onPostExecute(saved);
        view.downloadingUrls.remove(key);
        // A view bound to another item by now keeps its own state.
        if (!isBoundToKey()) {
            return;
        }
        if (saved) {
            view.gifView.setMovieFile(saveFile);
            view.showGif();
        } else {
            view.progressBar.setVisibility(View.GONE);
            view.playButton.setVisibility(View.VISIBLE);
            if (fromClick) {
                ToastHelper.showToast(view.getContext(), R.string.network_status_unavailable);
            }
        }
    }

    private boolean isBoundToKey() {
        return TextUtils.equals(key, view.currentImageKey);
    }
}
