/*
 * Shows a single-choice list of hours from min to max plus a trailing default entry, and stores
 * the tapped value under prefKey through SettingsManager.setSceneSoundTime. The constructor fixes
 * the label and value arrays, and show rebuilds the check states from currentValue. show also
 * opens a ListDialog with this object as its button, key and item listener. A tap checks that row,
 * saves only when the value differs from currentValue, tells the listener prefKey changed and
 * dismisses; Cancel and Back dismiss without saving.
 */
package io.topstory.news.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.caribbean.util.ToastHelper;

import io.topstory.news.PackageContextWrapper;
import io.topstory.news.dialog.ButtonListener;
import io.topstory.news.dialog.ItemClickListener;
import io.topstory.news.dialog.KeyListener;
import io.topstory.news.dialog.ListDialog;
import io.topstory.news.scene.SceneHelper;

import java.util.ArrayList;
import java.util.List;

import ru.drataren.now.R;

public class ChoiceDialog implements ButtonListener, KeyListener, ItemClickListener {


    /**
     * Serves both as the dialog tag and as the preference key the chosen hour is written to.
     */
    private String prefKey;

    private final List<ChoiceItem> rows;
    private RadioChoiceAdapter adapter;
    private String[] labels;
    private int[] values;

    private ListDialog dialog;

    private int currentValue;
    private SettingsRefreshListener listener;

    public ChoiceDialog(String prefKey, int min, int max, int currentValue) {
        this.prefKey = prefKey;
        rows = new ArrayList<>();

        // One entry per hour in the inclusive range plus one slot for the default, so min 6 and
        // max 9 give values 6, 7, 8, 9, -1. When max is min - 1 only the default remains; a
        // smaller max fails on creating or indexing the arrays.
        int count = max - min + 1;
        labels = new String[count + 1];
        values = new int[count + 1];
        int i;
        for (i = 0; i < count; i++) {
            values[i] = i + min;
            labels[i] = SceneHelper.formatHour(values[i]);
        }
        // Last entry stands for the default value
        values[i] = -1;
        labels[i] = PackageContextWrapper.getInstance().getString(R.string.scene_sound_default);

        this.currentValue = currentValue;
    }

    public void show(Activity activity, SettingsRefreshListener listener, String title) {
        this.listener = listener;
        rows.clear();
        for (int i = 0; i < labels.length; i++) {
            // A currentValue that matches no entry leaves every row unchecked.
            boolean checked = currentValue == values[i];
            rows.add(new ChoiceItem(labels[i], checked));
        }
        adapter = new RadioChoiceAdapter(activity, rows);
        dialog = new ListDialog(activity);
        dialog.setTag(prefKey);
        dialog.setButtonListener(this);
        dialog.setKeyListener(this);

        dialog.setItemClickListener(this);
        dialog.setListAdapter(adapter);
        dialog.setTitle(title);
        dialog.setPositiveButtonVisibility(View.GONE);
        dialog.setNegativeButtonText(R.string.dialog_button_canceled);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        ToastHelper.showDialog(dialog);
    }

    private void selectRow(int row) {
        for (int i = 0; i < rows.size(); i++) {
            ChoiceItem item = rows.get(i);
            item.checked = i == row;
        }
    }

    /**
     * Left empty: selection takes effect in onItemClicked, and show hides the positive button.
     */
    @Override
    public void initViews() {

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
        selectRow(position);
        adapter.notifyDataSetChanged();
        // Choosing the default row stores -1. The comparison uses the value given to the
        // constructor, which a tap does not update.
        int value = values[position];
        if (currentValue != value) {
            SettingsManager.getInstance().setSceneSoundTime(prefKey, value);
            if (listener != null) {
                listener.onSettingChanged(prefKey);
            }
        }
        ToastHelper.dismissDialog(dialog);
    }

}
