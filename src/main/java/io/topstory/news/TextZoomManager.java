/*
 * Process-wide holder of the chosen text zoom and the content and title text sizes that follow
 * from it. When the class initializes, it reads the saved zoom label, stores a medium default if
 * none exists, and maps the label to an index in the English zoom label array. On first request
 * that index picks a dimension from each size array, and the result is cached. It extends
 * Observable so TextZoomObserver instances can register for change notices.
 */
package io.topstory.news;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.caribbean.util.ConfigStore;

import java.util.Observable;

/**
 * Holds the text zoom setting and the text sizes that belong to it.
 *
 */
public class TextZoomManager extends Observable {

    private static TextZoomManager instance = new TextZoomManager();

    private Context context;

    private String textZoom;
    private float contentTextSize;
    private float titleTextSize;
    private float captionTextSize;
    private int lastContentIndex;
    private int lastTitleIndex;
    private int lastCaptionIndex;
    private int lastLineIndex;
    private int lastIconIndex;
    private int zoomIndex;

    public static TextZoomManager getInstance() {
        return instance;
    }

    private TextZoomManager() {
        context = PackageContextWrapper.getInstance();

        loadPreferences();
    }

    private void loadPreferences() {
        // Load saved text zoom index
        this.textZoom = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("text_zoom", null);
        if (this.textZoom == null) {
            // The default is written back at once, so later reads find a saved value.
            this.textZoom = context.getString(ru.drataren.now.R.string.json_text_zoom_medium);

            ConfigStore.getInstance().apply(PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putString("text_zoom", this.textZoom));
        }
        // Must run after textZoom is set, because the lookup compares each label against it.
        this.zoomIndex = findZoomIndex(context);

        // -1 marks the sizes as not yet resolved; the getters treat any value at or below 0 that
        // way.
        this.contentTextSize = -1;
        this.titleTextSize = -1;
        this.captionTextSize = -1;
        this.lastContentIndex = -1;
        this.lastTitleIndex = -1;
        this.lastCaptionIndex = -1;
        this.lastLineIndex = -1;
        this.lastIconIndex = -1;
    }

    private int findZoomIndex(Context context) {
        String[] textZoomTexts = context.getResources().getStringArray(ru.drataren.now.R.array.text_zoom_texts_en);
        for (int i = 0; i < textZoomTexts.length; ++i) {
            if (TextUtils.equals(textZoomTexts[i], textZoom)) {
                return i;
            }
        }

        // A label that is not in the array falls back to index 0.
        return 0;
    }

    public String getTextZoom() {
        return textZoom;
    }

    public float getContentTextSize() {
        // A resolved size of 0, from an out-of-range index, is not kept, so the lookup repeats on
        // every call.
        if (this.contentTextSize <= 0) {
            this.contentTextSize = resolveDimension(context, ru.drataren.now.R.array.text_zoom_contents, zoomIndex);
        }
        return this.contentTextSize;
    }

    public float getTitleTextSize() {
        if (this.titleTextSize <= 0) {
            this.titleTextSize = resolveDimension(context, ru.drataren.now.R.array.text_zoom_titles, zoomIndex);
        }
        return this.titleTextSize;
    }

    private float resolveDimension(Context context, int resId, int defaultIndex) {
        TypedArray array = context.getResources().obtainTypedArray(resId);
        try {
            // Example: zoomIndex 1 against a three-entry array returns the dimension of its second
            // item, while zoomIndex 5 returns 0.
            if (defaultIndex >= 0 && defaultIndex < array.length()) {
                return context.getResources().getDimension(array.getResourceId(defaultIndex, 0));
            }
            return 0;
        } finally {
            // The TypedArray is recycled on every path, including the early return of 0.
            array.recycle();
        }
    }

}
