package io.topstory.news.url;

import android.content.Context;
import android.text.TextUtils;

public abstract class UrlCommand {

    Context context;
    String url;

    public UrlCommand() {
    }

    public UrlCommand(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public abstract void execute();

    /**
     * Checks run in order: custom scheme, share link, empty link, then web fallback. A null
     * context or empty url gives a command that does nothing; unknown custom-scheme urls do too.
     */
    public static UrlCommand create(Context context, String url, int sceneCode) {
        if (context == null || TextUtils.isEmpty(url)) {
            return new NoopUrlCommand();
        }

        if ( url.startsWith("newsapp://") ) {
            if (DetailUrlCommand.isDetailUrl(url)) {
                return new DetailUrlCommand(context, url, sceneCode);
            } else {
                return new NoopUrlCommand();
            }
        }
        if ( NewsShareUrlCommand.isShareUrl(url) ) {
            return new NewsShareUrlCommand(context, url);
        }

        if ( EmptyUrlCommand.isEmptyUrl(url) ) return new EmptyUrlCommand(context, url);

        return new WebUrlCommand(context, url);
    }
}
