/*
 * A CustomDialog that shows a version's what's-new text, rendered from HTML in the night-mode body
 * color, under the version's title or a default title when that is empty. It is its own button
 * listener: initViews opens the store page and dismisses the dialog, while onNegativeClick only
 * dismisses it. Back press cancels the dialog; touches outside it do not.
 */
package io.topstory.news.update;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.caribbean.util.ToastHelper;

import io.topstory.news.dialog.ButtonListener;
import io.topstory.news.dialog.CustomDialog;
import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.util.FeedbackHelper;

import ru.drataren.now.R;

public class UpdateDialog extends CustomDialog implements ButtonListener {

    public UpdateDialog(Context context, VersionInfo version) {
        super(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent because setContentView attaches it to the dialog further down.
        View contentView = inflater.inflate(R.layout.update_dialog_content, null);
        TextView textView = (TextView) contentView.findViewById(R.id.whatsnew_content);
        textView.setTextColor(NightModeUtils.getColor(context, R.color.body_font_normal));
        textView.setText(Html.fromHtml(version.getWhatsNewContent()));

        String title = version.getWhatsNewTitle();
        // TextUtils.isEmpty treats null and an empty title alike, so either one falls back to the
        // dialog_update_title resource.
        if (TextUtils.isEmpty(title)) {
            title = context.getResources().getString(R.string.dialog_update_title);
        }
        setTitle(title);
        setContentView(contentView);
        setPositiveButtonText(R.string.dialog_update_positive);
        setNegativeButtonText(R.string.dialog_update_negative);

        setFooterDividerVisibility(View.VISIBLE);
        setButtonListener(this);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void initViews() {
        FeedbackHelper.openStoreUrl(getContext());
        ToastHelper.dismissDialog((DialogInterface) this);
    }

    @Override
    public void onNegativeClick() {
        ToastHelper.dismissDialog((DialogInterface) this);
    }
}
