/*
 * Command whose execute does nothing, chosen for urls that contain the primary localized label.
 */
package io.topstory.news.url;

import android.content.Context;

import io.topstory.news.util.LocalizedStrings;

public class EmptyUrlCommand extends UrlCommand {

    public EmptyUrlCommand(Context context, String url) {
        super(context, url);
    }

    public static boolean isEmptyUrl(String url) {
        return url.contains(LocalizedStrings.getPrimaryLabel());
    }

    @Override
    public void execute() {

    }
}
