/*
 * Advances a RoundProgressBar by 15 per message 0, and each such message schedules another 800 ms
 * later, so the loop runs until those messages are removed; other codes are ignored.
 */
package io.topstory.news.view;

import android.os.Handler;
import android.os.Message;

class ProgressHandler extends Handler {

    final RoundProgressBar progressBar;

    ProgressHandler(RoundProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            default:
                return;
            case 0:
                int i = this.progressBar.progress + 15;
                if (i > this.progressBar.max) {
                    // Wraps past max: with max 100, progress 90 gives 105, which becomes 5.
                    i %= this.progressBar.max;
                }
                this.progressBar.setProgress(i);
                sendEmptyMessageDelayed(0, 800L);
                return;
        }
    }
}
