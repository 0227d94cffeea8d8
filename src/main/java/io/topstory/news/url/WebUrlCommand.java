/*
 * Fallback command that opens its url as a web page through NewsUtil.openWebPage, passing null as
 * the third argument.
 */
package io.topstory.news.url;

import android.content.Context;

import io.topstory.news.util.NewsUtil;

public class WebUrlCommand extends UrlCommand {

    public WebUrlCommand(Context context, String url) {
        super(context, url);
    }

    @Override
    public void execute() {
        NewsUtil.openWebPage(context, url, null);
    }
}
