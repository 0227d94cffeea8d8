/*
 * Shows a multi-select list of scene notification modes, each row tied by position to a bit from
 * the flag_values resource array, and saves the combined bits through
 * SettingsManager.setSceneSoundFlags. show reads the stored flags and checks each row whose bit is
 * set, and taps only flip rows. initViews ORs the checked bits and saves only when they differ
 * from the flags read in show. Cancel and Back dismiss without saving.
 */
package io.topstory.news.settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.caribbean.util.ToastHelper;

import io.topstory.news.dialog.ButtonListener;
import io.topstory.news.dialog.ItemClickListener;
import io.topstory.news.dialog.KeyListener;
import io.topstory.news.dialog.ListDialog;

import java.util.ArrayList;
import java.util.List;

import ru.drataren.now.R;

public class SceneSoundDialog implements ButtonListener, KeyListener, ItemClickListener {

    private final List<ChoiceItem> rows;
    private RadioChoiceAdapter adapter;

    /**
     * labels and flagValues are matched by index and must be the same length: show reads a flag
     * value for each label, and initViews reads a row for each flag value.
     */
    private String[] labels;

    private int[] flagValues;

    /** The flags before the user changed them */
    private int selectedFlags;

    private ListDialog dialog;

    private SettingsRefreshListener listener;

    public SceneSoundDialog() {
        rows = new ArrayList<>();
    }

    public static String[] loadLabels(Context context) {
        Resources resources = context.getResources();
        return resources.getStringArray(R.array.scene_sound_mode_labels);
    }

    public static int[] loadFlagValues(Context context) {
        Resources resources = context.getResources();
        return resources.getIntArray(R.array.flag_values);
    }

    public void show(Activity activity, SettingsRefreshListener listener) {
        labels = loadLabels(activity);
        flagValues = loadFlagValues(activity);
        this.listener = listener;
        selectedFlags = SettingsManager.getInstance().getSceneSoundFlags();
        rows.clear();
        for (int i = 0; i < labels.length; i++) {
            // With stored flags 3 and flag values 1 and 2, both rows start checked; with stored
            // flags 2 only the second does.
            boolean checked = (selectedFlags & flagValues[i]) != 0;
            rows.add(new ChoiceItem(labels[i], checked));
        }
        adapter = new RadioChoiceAdapter(activity, rows);
        adapter.switchButtonDrawable();
        dialog = new ListDialog(activity, 2);
        dialog.setButtonListener(this);
        dialog.setKeyListener(this);

        dialog.setItemClickListener(this);
        dialog.setListAdapter(adapter);
        dialog.setTitle(R.string.settings_scene_sound_title);
        dialog.setNegativeButtonText(R.string.dialog_button_canceled);
        dialog.setPositiveButtonText(R.string.dialog_button_confirm);
        dialog.setFooterDividerVisibility(View.VISIBLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        ToastHelper.showDialog(dialog);
    }

    /**
     * Flips only the row at the given position; a position outside the list changes nothing.
     */
    private void toggleRow(int row) {
        for (int i = 0; i < rows.size(); i++) {
            ChoiceItem item = rows.get(i);
            if (row == i) {
                item.checked = !item.checked;
                break;
            }
        }
    }

    @Override
    public void initViews() {
        // With flag values 1 and 2 and only the second row checked, the result is 2. Against
        // stored flags 3 this differs, so 2 is saved and the listener gets
        // "scene_notification_sound". Unchecking every row saves 0.
        int flags = 0;
        for (int i = 0; i < flagValues.length; i++) {
            ChoiceItem item = rows.get(i);
            if (item.checked) {
                flags |= flagValues[i];
            }
        }
        if (selectedFlags != flags) {
            SettingsManager.getInstance().setSceneSoundFlags(flags);
            if (listener != null) {
                listener.onSettingChanged("scene_notification_sound");
            }
        }
        ToastHelper.dismissDialog(dialog);
    }

    @Override
    public void onNegativeClick() {
        ToastHelper.dismissDialog(dialog);
    }

    @Override
    public boolean onKeyEvent(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode && KeyEvent.ACTION_UP == event.getAction()) {
            ToastHelper.dismissDialog(this.dialog);
        }
        return false;
    }

    @Override
    public void onItemClicked(AdapterView<?> adapterView, View view, int position, long id) {
        // Only the check state changes here; nothing is saved until initViews.
        toggleRow(position);
        adapter.notifyDataSetChanged();
    }


}
