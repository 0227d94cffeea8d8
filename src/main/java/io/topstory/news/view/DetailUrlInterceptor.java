/*
 * Decides how links in the news detail web view are handled. Web links load in the same web view.
 * Market and mailto links are handed to other apps through intents, with fallbacks. Any other
 * scheme returns false, which leaves it to the web view. A true result means the URL was consumed,
 * including when the url or web view is null and when a fallback fails.
 */
package io.topstory.news.view;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.Toast;

import com.caribbean.util.Log;

import io.topstory.news.resources.ResourceIds;

class DetailUrlInterceptor implements UrlOverrideListener {
    final NewsDetailPageContentView view;

    DetailUrlInterceptor(NewsDetailPageContentView view) {
        this.view = view;
    }

    @Override
    public boolean shouldOverrideUrl(WebView webview, String url) {
        Log.d("NewsDetailPageContentView", "onInterceptUrl url=%s", url);
        if (url != null && webview != null) {
            Context context = webview.getContext();
            // The scheme comparison is case-sensitive, so only lowercase http and https match this
            // branch.
            if ("http".equals(Uri.parse(url).getScheme()) || "https".equals(Uri.parse(url).getScheme())) {
                webview.loadUrl(url);
                return true;
            } else {
                if ("market".equals(Uri.parse(url).getScheme())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    try {
                        try {
                            context.startActivity(intent);
                        } catch (Exception e) {
                            Uri uri = Uri.parse(url);
                            webview.loadUrl("http://play.google.com/store/apps/" + uri.getHost() + "?" + uri.getQuery());
                        }
                    } catch (Throwable ignored) {
                        // the url still counts as handled
                    }
                } else if ("mailto".equals(Uri.parse(url).getScheme())) {
                    try {
                        try {
                            MailTo mailTo = MailTo.parse(url);
                            // The mailto fields become a share intent built by the content view. A
                            // NullPointerException while parsing or building it falls back to
                            // loading the URL in the web view, and a missing mail app shows a
                            // short toast.
                            context.startActivity(view.createShareIntent(context, mailTo.getTo(), mailTo.getSubject(), mailTo.getBody(), mailTo.getCc()));
                        } catch (NullPointerException npe) {
                            webview.loadUrl(url);
                        } catch (ActivityNotFoundException anfe) {
                            Toast.makeText(context, context.getString(ResourceIds.string.mailer_app_not_found), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Throwable ignored) {
                        // the url still counts as handled
                    }
                } else {
                    return false;
                }
            }
        }

        return true;
    }
}
