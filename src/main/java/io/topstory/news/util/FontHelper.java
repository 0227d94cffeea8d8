/*
 * Applies typefaces to text views. Font files are loaded from the app's assets, and each Typeface
 * is cached by its path in a static map so later views reuse it. applyFontType maps each FontType
 * to an asset path or a built-in typeface, and applyDefaultFont routes to Roboto Regular through
 * it.
 */
package io.topstory.news.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class FontHelper {
    /**
     * Entries live for the life of the process; nothing here removes them.
     */
    private static Map<String, Typeface> typefaceCache = new HashMap<>();

    public static void applyTypefaceFromAsset(Context context, TextView textView, String fontFilePath) {
        if (context == null || textView == null || TextUtils.isEmpty(fontFilePath))
            return;
        // The first request for a path loads the font from assets. Later requests for that path
        // skip the load and reuse the cached object.
        if (!typefaceCache.containsKey(fontFilePath)) {
            Typeface font = Typeface.createFromAsset(context.getAssets(), fontFilePath);
            typefaceCache.put(fontFilePath, font);
        }
        Typeface font = typefaceCache.get(fontFilePath);
        textView.setTypeface(font);
    }
    
    public static void applyFontType(Context context, TextView textView, FontType fontType) {
        // SANS_SERIF and DEFAULT set the typeface directly. They skip the null and empty checks in
        // applyTypefaceFromAsset, so textView must be non-null for those two cases.
        switch (fontType) {
            case ROBOTO_LIGHT:
                applyTypefaceFromAsset(context, textView, "fonts/Roboto-Light.ttf");
                break;
            case ROBOTO_MEDIUM:
                applyTypefaceFromAsset(context, textView, "fonts/Roboto-Medium.ttf");
                break;
            case ROBOTO_REGULAR:
                applyTypefaceFromAsset(context, textView, "fonts/Roboto-Regular.ttf");
                break;
            case GEORGIA_REGULAR:
                applyTypefaceFromAsset(context, textView, "fonts/Georgia.ttf");
                break;
            case SANS_SERIF:
                textView.setTypeface(Typeface.SANS_SERIF);
                break;
            case DEFAULT:
                textView.setTypeface(Typeface.DEFAULT);
                break;
            default:
        }
    }
    
    public static void applyBoldStyle(TextView target) {
        // Keeps the current font family and asks for its bold style.
        target.setTypeface(target.getTypeface(), Typeface.BOLD);
    }

    public static void applyDefaultFont(Context context, TextView textView) {
        // Null arguments are ignored here, before the switch would reach them.
        if (context == null || textView == null)
            return;
        applyFontType(context, textView, FontType.ROBOTO_REGULAR);
    }
}
