/*
 * Static dialog entry points. As written, showDialog returns false without using the activity or
 * listener, and clearCache has no effect.
 */
package io.topstory.news.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗帮助类
 */
public class DialogHelper {

    private static List<Object> cache = new ArrayList<>();

    public static boolean showDialog(final Activity activity, DialogInterface.OnCancelListener listener) {
        return false;
    }

    public static void clearCache() {
    }

}
