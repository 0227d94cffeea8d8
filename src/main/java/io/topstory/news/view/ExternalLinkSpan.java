/*
 * Clickable text span that opens the page_other_ways string resource as a URL in a viewing
 * activity; the stored url is used only for the tracking label.
 */
package io.topstory.news.view;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import io.topstory.news.util.LegacyTracker;
import ru.drataren.now.R;

class ExternalLinkSpan extends ClickableSpan {

    final ServerNoticeView noticeView;
    final String url;

    ExternalLinkSpan(ServerNoticeView noticeView, String url) {
        this.noticeView = noticeView;
        this.url = url;
    }

    public void onClick(View view) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.noticeView.getResources().getString(R.string.page_other_ways)));
        this.noticeView.getContext().startActivity(intent);
        // The label is url without its last character, so an empty url makes substring throw.
        LegacyTracker.trackError("other_way", this.url.substring(0, -1 + this.url.length()));
    }
}
