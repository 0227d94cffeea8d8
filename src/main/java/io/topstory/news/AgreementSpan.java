package io.topstory.news;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import io.topstory.news.util.NewsUtil;

import ru.drataren.now.R;

/**
 * The terms-of-use link in the About page's copyright line. It opens the terms in the in-app
 * browser, titled with the link text.
 */
class AgreementSpan extends ClickableSpan {

    final AboutActivity activity;
    final String text;
    final int linkColor;

    AgreementSpan(AboutActivity activity, String text, int linkColor) {
        this.activity = activity;
        this.text = text;
        this.linkColor = linkColor;
    }

    @Override
    public void onClick(View view) {
        NewsUtil.openWebPage(activity, activity.getString(R.string.settings_page_terms_url), text);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(linkColor);
    }
}
