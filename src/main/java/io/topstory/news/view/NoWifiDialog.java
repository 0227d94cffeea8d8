package io.topstory.news.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import ru.drataren.now.R;

/**
 * Asks before a video plays without Wi-Fi. Both buttons go to one listener, which tells them apart
 * by id (playBtn, cancelBtn) and dismisses the dialog.
 */
public class NoWifiDialog extends Dialog {

    private View playButton;
    private View cancelButton;

    public NoWifiDialog(Context context) {
        super(context, R.style.Dialog_Theme);
        setContentView(R.layout.dialog_no_wifi);
        playButton = findViewById(R.id.playBtn);
        cancelButton = findViewById(R.id.cancelBtn);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    public void setOnButtonClickListener(View.OnClickListener listener) {
        playButton.setOnClickListener(listener);
        cancelButton.setOnClickListener(listener);
    }
}
