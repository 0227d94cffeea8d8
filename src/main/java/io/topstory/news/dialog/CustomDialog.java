/*
 * Builds a themed dialog from a fixed layout with a title, header divider, content frame and
 * button bar. The constructor inflates the layout, looks up the views, themes them, and registers
 * the dialog as its own show, dismiss and key listener. Show, dismiss, key and button events are
 * then passed on to optional listener objects, and each is ignored when no listener is set. The
 * view fields must be filled before any setter runs, so initViews has to come first in the
 * constructor.
 */
package io.topstory.news.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caribbean.util.ToastHelper;

import io.topstory.news.helpers.NightModeUtils;

import ru.drataren.now.R;

public class CustomDialog extends Dialog implements DialogInterface.OnDismissListener, DialogInterface.OnKeyListener,
        DialogInterface.OnShowListener, View.OnClickListener {

    private String tag;
    private CloseListener closeListener;
    private ButtonListener buttonListener;
    private ShowListener showListener;
    private DismissListener dismissListener;
    private KeyListener keyListener;

    private LinearLayout rootLayout;
    private TextView titleView;
    private ImageView closeButton;
    private View headerDivider;
    private FrameLayout contentFrame;

    private View middleDivider;
    private LinearLayout buttonBar;
    private Button positiveButton;
    private Button negativeButton;

    private View footerDivider;


    /**
     * Order matters: the layout must be inflated before initViews looks up views, and the views
     * must exist before applyTheme and the listener setters use them.
     */
    public CustomDialog(Context context) {
        super(context, R.style.Dialog_Theme);

        // This calls the platform's int overload, which inflates the whole layout. The View
        // overload below is overridden and only fills the content frame.
        setContentView(R.layout.dialog_custom);

        initViews();
        applyTheme(context);
        setOnDismissListener(this);
        setOnKeyListener(this);
        setOnShowListener(this);
    }

    /**
     * Because this method is private, a subclass's initViews does not replace it, so both run in
     * their own constructors.
     */
    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        titleView = (TextView) findViewById(R.id.title);
        closeButton = (ImageView) findViewById(R.id.close_button);
        headerDivider = (View) findViewById(R.id.header_divider);
        contentFrame = (FrameLayout) findViewById(R.id.content_frame);

        middleDivider = (View) findViewById(R.id.middle_divider);
        buttonBar = (LinearLayout) findViewById(R.id.button_bar);
        positiveButton = (Button)  findViewById(R.id.button_positive);
        negativeButton = (Button) findViewById(R.id.button_negative);
        footerDivider = (View) findViewById(R.id.footer_divider);
    }

    /**
     * Most colors and backgrounds come through NightModeUtils, so the dialog follows the app's
     * night mode setting when it is built.
     */
    private void applyTheme(Context context) {
        ToastHelper.a(rootLayout, NightModeUtils.getDrawable(context, R.drawable.bg_container));

        titleView.setTextColor(context.getResources().getColor(R.color.content_normal_color));


        headerDivider.setBackgroundColor(NightModeUtils.getColor(context, R.color.content_normal_color));


        middleDivider.setBackgroundColor(NightModeUtils.getColor(context, R.color.bg_horizontal_divider_color));
        ToastHelper.a(positiveButton, NightModeUtils.getDrawable(context, R.drawable.btn_custom_background));
        positiveButton.setTextColor(NightModeUtils.getColor(context, R.color.secondary_text_color));

        ToastHelper.a(negativeButton, NightModeUtils.getDrawable(context, R.drawable.btn_custom_background));
        negativeButton.setTextColor(NightModeUtils.getColor(context, R.color.secondary_text_color));
        footerDivider.setBackgroundColor(NightModeUtils.getColor(context, R.color.bg_horizontal_divider_color));
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    @Override
    public void setTitle(int resid) {
        titleView.setText(resid);
    }


    public void setMiddleDividerVisibility(int visibility) {
        middleDivider.setVisibility(visibility);
    }

    public void setFooterDividerVisibility(int visibility) {
        footerDivider.setVisibility(visibility);
    }

    /**
     * Only the inner content frame is replaced, not the whole dialog. Clearing it first means
     * repeated calls leave exactly one child.
     */
    @Override
    public void setContentView(View view) {
        contentFrame.removeAllViews();
        contentFrame.addView(view);
    }

    public void setButtonBarVisibility(int visibility) {
        buttonBar.setVisibility(visibility);
    }

    public void setPositiveButtonVisibility(int visibility) {
        positiveButton.setVisibility(visibility);
    }

    public void setPositiveButtonClickable(boolean isClickable) {
        positiveButton.setClickable(isClickable);
    }

    public void setPositiveButtonText(int resid) {
        positiveButton.setText(resid);
    }

    /**
     * resid is a color resource id that NightModeUtils resolves, not a raw color value.
     */
    public void setPositiveButtonTextColor(int resid) {
        positiveButton.setTextColor(NightModeUtils.getColor(getContext(), resid));
    }


    public void setNegativeButtonVisibility(int visibility) {
        negativeButton.setVisibility(visibility);
    }

    public void setNegativeButtonText(int resid) {
        negativeButton.setText(resid);
    }


    /**
     * A null listener is ignored and the earlier one is kept. Click handling is only wired once a
     * listener exists, so onClick never meets a null buttonListener for these two buttons.
     */
    public void setButtonListener(ButtonListener listener) {
        if (null != listener) {
            buttonListener = listener;
            positiveButton.setOnClickListener(this);
            negativeButton.setOnClickListener(this);
        }
    }

    /**
     * The clicked view is matched against the stored buttons. A positive click calls initViews on
     * the listener, and a negative click calls onNegativeClick.
     */
    @Override
    public void onClick(View view) {
        if (view.equals(positiveButton)) {
            buttonListener.initViews();
        } else if (view.equals(negativeButton)) {
            buttonListener.onNegativeClick();
        } else if (view.equals(closeButton)) {
            closeListener.onClose();
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (null != showListener) {
            showListener.onShown(dialog);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (null != dismissListener) {
            dismissListener.onDismissed(dialog);
        }
    }

    public void setKeyListener(KeyListener listener) {
        keyListener = listener;
    }

    /**
     * Returning false when no listener is set leaves the key to the dialog's default handling. The
     * back key, for example, still cancels the dialog.
     */
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (null != keyListener) {
            return keyListener.onKeyEvent(dialog, keyCode, event);
        }
        return false;
    }


}
