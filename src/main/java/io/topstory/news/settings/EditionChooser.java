/*
 * Lets the user pick a news edition from two resource arrays, display names and codes matched by
 * index, and stores the chosen code through SettingsManager.setEdition. showWithListener picks one
 * of two modes from the stored edition. With none stored, it opens a setup dialog whose confirm
 * button stays disabled until a row is tapped, then saves and moves on to the guide or main
 * screen. With one stored, it opens a dialog that saves on tap and closes. editionChanged records
 * which mode is active and steers onItemClicked and onKeyEvent.
 */
package io.topstory.news.settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.caribbean.util.StringUtils;
import com.caribbean.util.ToastHelper;

import io.topstory.news.GuideActivity;
import io.topstory.news.MainActivity;
import io.topstory.news.PackageContextWrapper;
import io.topstory.news.dialog.ButtonListener;
import io.topstory.news.dialog.ItemClickListener;
import io.topstory.news.dialog.KeyListener;
import io.topstory.news.dialog.ListDialog;

import java.util.ArrayList;
import java.util.List;

import ru.drataren.now.R;

public class EditionChooser implements ButtonListener, KeyListener, ItemClickListener {

    private final List<ChoiceItem> items;
    private RadioChoiceAdapter adapter;
    private Activity activity;
    private ListDialog dialog;
    /**
     * editionCodes needs at least as many entries, because each name's index is also used to read
     * editionCodes.
     */
    private final String[] editionNames;

    private final String[] editionCodes;

    private boolean editionChanged;

    private String currentEdition;

    private SettingsRefreshListener listener;

    /**
     * The row picked in setup mode, read by initViews; it stays 0 until a tap sets it.
     */
    private int selectedIndex;


    public EditionChooser() {
        items = new ArrayList<>();
        Context context = PackageContextWrapper.getInstance();
        editionNames = loadEditionNames(context);
        editionCodes = loadEditionCodes(context);
    }

    public static String[] loadEditionNames(Context context) {
        Resources resources = context.getResources();
        return resources.getStringArray(R.array.edition_names);
    }

    public static String[] loadEditionCodes(Context context) {
        Resources resources = context.getResources();
        return resources.getStringArray(R.array.edition_codes);
    }

    public void show(Activity activity) {
        showWithListener(activity, null);
    }

    public void showWithListener(Activity activity, SettingsRefreshListener listener) {
        this.activity = activity;
        this.listener = listener;
        currentEdition = SettingsManager.getInstance().getEdition();

        // When StringUtils.isEmpty reports the stored edition empty (reload keeps null when the
        // key is missing), this is first run: nothing is pre-checked and the setup dialog is used.
        if (StringUtils.isEmpty(currentEdition)) {
            editionChanged = true;
            items.clear();

            for (String title : editionNames) {
                items.add(new ChoiceItem(title, false));
            }
            adapter = new RadioChoiceAdapter(activity, items);
            buildEditionDialog();
        } else {
            editionChanged = false;
            items.clear();
            for (int i = 0; i < editionNames.length; i++) {
                String code = editionCodes[i];
                if (!StringUtils.isEqual(currentEdition, code)) {
                    items.add(new ChoiceItem(editionNames[i], false));
                } else {
                    items.add(new ChoiceItem(editionNames[i], true));
                }
            }
            adapter = new RadioChoiceAdapter(activity, items);
            buildInfoDialog();
        }

    }

    private void buildEditionDialog() {
        dialog = new ListDialog(activity);
        dialog.setButtonListener(this);
        dialog.setKeyListener(this);

        dialog.setItemClickListener(this);
        dialog.setListAdapter(adapter);

        dialog.setTitle(R.string.dialog_title_choose_edition);
        dialog.setPositiveButtonText(R.string.dialog_button_confirm);
        dialog.setPositiveButtonTextColor(R.color.primary_text_dialog);
        // Confirm starts greyed out and unclickable; onItemClicked recolors and enables it after
        // the first tap.
        dialog.setPositiveButtonClickable(false);
        // Setup mode hides Cancel; Back instead dismisses and, in onKeyEvent, also finishes the
        // host activity.
        dialog.setNegativeButtonVisibility(View.GONE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        ToastHelper.showDialog(dialog);
    }

    private void buildInfoDialog() {
        dialog = new ListDialog(activity);
        dialog.setButtonListener(this);
        dialog.setKeyListener(this);

        dialog.setItemClickListener(this);
        dialog.setListAdapter(adapter);

        dialog.setTitle(R.string.settings_language);
        dialog.setPositiveButtonVisibility(View.GONE);
        dialog.setNegativeButtonText(R.string.dialog_button_canceled);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        ToastHelper.showDialog(dialog);
    }

    private void selectRow(int row) {
        for (int i = 0; i < items.size(); i++) {
            ChoiceItem item = items.get(i);
            if (i != row) {
                item.checked = false;
            } else {
                item.checked = true;
            }
        }
    }

    private void openMainScreen() {
        Intent intent = new Intent();
        // Passes on the data URI of the intent that started the host activity, so it reaches the
        // guide or main screen.
        intent.setData(activity.getIntent().getData());
        if (GuideActivity.shouldShowGuide(activity)) {
            intent.setClass(activity, GuideActivity.class);
        } else {
            intent.setClass(activity, MainActivity.class);
        }
        activity.startActivity(intent);
        // The transition override follows startActivity, and finish removes the chooser's activity
        // from the back stack.
        activity.overridePendingTransition(R.anim.slide_down_out, R.anim.alpha_out);
        activity.finish();
    }

    @Override
    public void initViews() {

        // Saves the code of the row last tapped in setup mode, closes the dialog and leaves for
        // the next screen; setEdition also switches the app locale.
        String code = editionCodes[selectedIndex];

        SettingsManager.getInstance().setEdition(code);

        ToastHelper.dismissDialog(dialog);
        openMainScreen();

    }

    @Override
    public void onNegativeClick() {
        ToastHelper.dismissDialog(dialog);
    }

    @Override
    public boolean onKeyEvent(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode && KeyEvent.ACTION_UP == event.getAction()) {
            ToastHelper.dismissDialog(this.dialog);
            // In setup mode Back also finishes the host activity, leaving no edition stored.
            if (editionChanged) {
                activity.finish();
            }
        }
        return false;
    }

    @Override
    public void onItemClicked(AdapterView<?> adapterView, View view, int position, long id) {

        selectRow(position);
        adapter.notifyDataSetChanged();
        // Setup mode only remembers the row and enables confirm, so saving waits. In the other
        // mode, a tap on a different edition saves it at once and reports the key "edition", while
        // tapping the current one just closes.
        if (editionChanged) {
            dialog.setPositiveButtonTextColor(R.color.primary_text);
            dialog.setPositiveButtonClickable(true);
            selectedIndex = position;
        } else {

            String code = editionCodes[position];

            if (!StringUtils.isEqual(currentEdition, code)) {
                SettingsManager.getInstance().setEdition(code);
                if (listener != null) {
                    listener.onSettingChanged("edition");
                }
            }
            ToastHelper.dismissDialog(dialog);
        }
    }

}
