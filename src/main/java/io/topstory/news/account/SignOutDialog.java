/*
 * Confirmation dialog for signing out: a titled dialog whose body is a padded hint TextView, with
 * a sign-out button and a cancel button routed to this object as its ButtonListener.
 */
package io.topstory.news.account;

import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.caribbean.util.ToastHelper;

import io.topstory.news.dialog.ButtonListener;
import io.topstory.news.dialog.CustomDialog;
import io.topstory.news.helpers.NightModeUtils;
import ru.drataren.now.R;

public class SignOutDialog extends CustomDialog implements ButtonListener {
    public SignOutDialog(Context context) {
        super(context);
        setTitle(R.string.dialog_sign_out_title);
        TextView err = new TextView(getContext());
        // The dimension is already in pixels, so the size is set with COMPLEX_UNIT_PX to avoid
        // scaling it a second time.
        err.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.dialog_hint_text_size));
        err.setTextColor(NightModeUtils.getColor(getContext(), R.color.sign_in_out_text_color));
        err.setText(R.string.dialog_sign_out_hint);
        int padding = context.getResources().getDimensionPixelSize(R.dimen.dialog_padding);
        err.setPadding(padding, padding, padding, padding);
        setContentView(err);
        // The positive button signs out (initViews) and the negative one cancels.
        setPositiveButtonText(R.string.dialog_sign_out_button);
        setNegativeButtonText(R.string.cancel);
        setFooterDividerVisibility(View.VISIBLE);
        setButtonListener(this);
        // Also lets the back key close the dialog.
        setCancelable(true);
    }

    @Override
    public void initViews() {
        AccountManager.getInstance().signOut(getContext());
    }

    @Override
    public void onNegativeClick() {
        ToastHelper.dismissDialog((DialogInterface) this);
    }
}
