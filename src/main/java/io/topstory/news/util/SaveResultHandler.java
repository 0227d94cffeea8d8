/*
 * Handler that writes the ImageSaver's result message to the debug log and shows it as a short
 * toast whenever SaveImageTask posts a message.
 */
package io.topstory.news.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

class SaveResultHandler extends Handler {
    final ImageSaver saver;

    SaveResultHandler(ImageSaver imageSaver) {
        saver = imageSaver;
    }

    @Override
    public void handleMessage(Message msg) {
        Log.d("ImageDownloader", saver.resultMessage);
        Toast.makeText(saver.context, saver.resultMessage, Toast.LENGTH_SHORT).show();
    }
}
