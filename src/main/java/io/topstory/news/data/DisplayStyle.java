/*
 * Picks the layout style for a news item from its type, flags and cover images. resolve makes the
 * decision, and isAtlas and isVideo only compare its result. Each constant carries a fixed code
 * read through getCode.
 */
package io.topstory.news.data;

import android.text.TextUtils;

import io.topstory.news.common.data.BaseNews;

public enum DisplayStyle {

    REFRESH_HINT(-1000),
    RELATED_SUBSCRIPTION(-1001),
    UNKNOW(-1),
    NONE(0),
    SINGLE(1),
    MULTI(2),
    ATLAS(3),
    ATLAS_CARD(4),
    BIG(5),
    FUNNY(6),
    GROUP(7),
    TOPIC(8),
    VIDEO(10),
    ;;

    DisplayStyle(int code) {
        this.code = code;
    }

    private int code;

    public int getCode() {
        return code;
    }

    public static boolean isAtlas(BaseNews news) {
        return ATLAS == resolve(news);
    }

    public static boolean isVideo(BaseNews news) {
        return VIDEO == resolve(news);
    }

    /**
     * Checks run in priority order, so a video item is VIDEO even with no covers and a source item
     * is GROUP before any image test. For an item of none of the earlier kinds, 2 covers with a
     * non-empty first give SINGLE, while 3 covers give MULTI even if the first is empty.
     */
    public static DisplayStyle resolve(BaseNews news) {

        if (news == null) {
            return UNKNOW;
        }

        if (news.getNewsType() == NewsType.VIDEO.getValue()) {
            return VIDEO;
        }

        if (news.isSource()) {
            return GROUP;
        }

        if (news.isLightInfo()) {
            return TOPIC;
        }

        if (news.getNewsType() == NewsType.FUNNY.getValue()) {
            return FUNNY;
        }

        final String[] images = news.getCoverImages();

        if (images == null || images.length == 0) {
            return NONE;
        }

        if (images.length > 0 && news.getNewsType() == NewsType.ATLAS.getValue()) {
            return ATLAS;
        }

        if (images.length > 0 && news.getNewsType() == NewsType.BIG.getValue()) {
            return BIG;
        }
        if (images.length >= 3) {
            return MULTI;
        }
        if (!TextUtils.isEmpty(images[0])) {
            return SINGLE;
        }
        return NONE;
    }

    /**
     * 下拉刷新标识
     */
    public static boolean isRefreshHint(BaseNews news) {
        // A refresh-hint row is one whose news type equals REFRESH_HINT's code, -1000; a null item
        // gives false.
        return news != null && REFRESH_HINT.getCode() == news.getNewsType();
    }
}
