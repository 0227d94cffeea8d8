/*
 * Shows a bug-report form with a description field and an optional user field, and colors it
 * through night-mode color and drawable lookups. On submit the description must be non-empty. The
 * user, the current locale and the network type are written as formatted log lines, and the
 * description is then sent as the message of an exception through AppLogger, so the report arrives
 * as a logged exception preceded by that context. The back key, the close button and a successful
 * submit all finish with the same slide-down transition.
 */
package io.topstory.news;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caribbean.util.NetworkUtil;

import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.util.AppLogger;
import io.topstory.news.util.FontHelper;
import io.topstory.news.util.LocaleHelper;

import ru.drataren.now.R;

/**
 * A activity presents a bug report form.
 */
public class BugReportActivity extends BaseActionBarActivity implements View.OnClickListener {

    private View headerView;
    private TextView titleView;
    private ImageView closeButton;
    private EditText descriptionInput;
    private EditText userInput;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        // setContentView must come before the findViewById calls. applyTheme runs last because it
        // uses the fields assigned here.
        setContentView(R.layout.activity_bug_report);

        headerView = findViewById(R.id.header);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.title_bug_report);
        closeButton = (ImageView) findViewById(R.id.back);
        closeButton.setOnClickListener(this);
        descriptionInput = (EditText) findViewById(R.id.description);
        userInput = (EditText) findViewById(R.id.user);
        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);

        applyTheme();
    }

    private void applyTheme() {
        headerView.setBackgroundColor(NightModeUtils.getColor(this, R.color.title_bar));
        FontHelper.applyDefaultFont(this, titleView);
        // Bold is layered on the typeface FontHelper just set, so this line must follow that call.
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        titleView.setTextColor(NightModeUtils.getColor(this, R.color.navigation_title_label));

        findViewById(R.id.root).setBackgroundColor(
                NightModeUtils.getColor(this, R.color.settings_list_view_background));

        final int dividerColor = NightModeUtils.getColor(this, R.color.settings_list_view_divider);
        findViewById(R.id.divider).setBackgroundColor(dividerColor);
        findViewById(R.id.divider1).setBackgroundColor(dividerColor);
        findViewById(R.id.divider2).setBackgroundColor(dividerColor);

        closeButton.setImageResource(NightModeUtils.mapToNightResId(R.drawable.title_back));
        descriptionInput.setTextColor(NightModeUtils.getColor(this, R.color.bug_report_edit_text));
        descriptionInput
                .setHintTextColor(NightModeUtils.getColor(this, R.color.bug_report_edit_text_hint));
        userInput.setTextColor(NightModeUtils.getColor(this, R.color.bug_report_edit_text));
        userInput.setHintTextColor(NightModeUtils.getColor(this, R.color.bug_report_edit_text_hint));

        submitButton.setTextColor(NightModeUtils.getColor(this, R.color.navigation_back_label));
        submitButton.setBackgroundDrawable(NightModeUtils.getDrawable(this,
                R.drawable.button_bg_selector));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the activity leaves with the custom slide-out instead of the
        // default transition.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithTransition();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void finishWithTransition() {
        finish();
        // Called right after finish so it applies to this exit: the screen beneath does not change
        // and this one slides out to the bottom.
        overridePendingTransition(R.anim.no_change, R.anim.slide_out_to_bottom);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finishWithTransition();
        } else if (id == R.id.submit) {
            submitReport();
        }
    }

    private void submitReport() {
        String description = descriptionInput.getText().toString();
        // TextUtils.isEmpty only rejects null or zero-length text; whitespace-only text passes. An
        // empty description keeps the form open, focuses the field and shows the hint string as
        // its error.
        if (TextUtils.isEmpty(description)) {
            descriptionInput.requestFocus();
            descriptionInput.setError(getString(R.string.desc_hint_bug_report));
            return;
        }

        String user = userInput.getText().toString();
        // The user line is logged only when something was typed.
        if (!TextUtils.isEmpty(user)) {
            AppLogger.logFormatted("user: %s", user);
        }
        AppLogger.logFormatted("locale: %s", LocaleHelper.getCurrentLocale().toString());
        AppLogger.logFormatted("networkType: %s", NetworkUtil.getNetworkTypeName(this));

        // The context lines logged above come before this exception. The description text becomes
        // the exception's message.
        AppLogger.logException(new Exception(description));

        finishWithTransition();
    }
}
