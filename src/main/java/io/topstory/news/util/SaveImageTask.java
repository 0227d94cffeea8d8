/*
 * Runs on a worker thread for one ImageSaver. It saves the pending bitmap, picks a message for
 * saved, already existing or failed, and signals the saver's handler to show it. Then it asks the
 * media scanner to index the file path.
 */
package io.topstory.news.util;

import android.content.Intent;
import android.net.Uri;

import java.io.IOException;

import io.topstory.news.resources.ResourceIds;

class SaveImageTask implements Runnable {
    final ImageSaver saver;
    SaveImageTask(ImageSaver s) {
        saver = s;
    }
    @Override
    public void run() {
        try {
            if (saver.saveBitmap(saver.pendingBitmap, saver.fileName)) {
                saver.resultMessage = saver.context.getResources().getString(
                        ResourceIds.string.toast_save_image);
            } else {
                saver.resultMessage = saver.context.getResources().getString(
                        ResourceIds.string.toast_image_exists);
            }
        } catch (IOException e) {
            saver.resultMessage = saver.context.getResources().getString(
                    ResourceIds.string.toast_save_image_failed);
            e.printStackTrace();
        }
        // The empty message only wakes the handler. The text itself travels in resultMessage,
        // which is set just before.
        saver.resultHandler.sendMessage(saver.resultHandler.obtainMessage());
        // This broadcast is sent in every case, including failure or an existing file, and always
        // for the saved path.
        saver.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(
                "file://" + saver.getSaveDirectory() + saver.fileName)));
    }
}
