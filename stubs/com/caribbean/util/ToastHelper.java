// Stands in for the app maker's utility library (com.caribbean.util), written from the app's callers.
package com.caribbean.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

/**
 * Toasts, dialogs, main-thread posting, backgrounds and window views. Every post goes through one
 * Handler on the main Looper, the one getHandler() and getMainHandler() return, so a Runnable
 * posted here can be removed through either. Toasts are shown on the main thread whatever thread
 * asks for them.
 */
public final class ToastHelper {
    private static final String TAG = "ToastHelper";

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private ToastHelper() {
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    public static Handler getMainHandler() {
        return HANDLER;
    }

    public static void post(Runnable r) {
        HANDLER.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        HANDLER.postDelayed(r, delayMillis);
    }

    /**
     * Runs at once when called on the main thread, otherwise posts.
     */
    public static void runOnUiThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            HANDLER.post(r);
        }
    }

    public static void show(final Toast toast) {
        runOnUiThread(() -> toast.show());
    }

    public static void show(Context context, String text) {
        showToast(context, text);
    }

    public static void show(Context context, int resId) {
        showToast(context, resId);
    }

    public static void showToast(final Context context, final int resId) {
        runOnUiThread(() -> Toast.makeText(context, resId, Toast.LENGTH_SHORT).show());
    }

    public static void showToast(final Context context, final String text) {
        runOnUiThread(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
    }

    /**
     * A dialog whose window is gone is left unshown.
     */
    public static void showDialog(Dialog dialog) {
        if (dialog == null) {
            return;
        }
        try {
            dialog.show();
        } catch (WindowManager.BadTokenException | IllegalArgumentException e) {
            Log.w(TAG, "show dialog failed", e);
        }
    }

    /**
     * A dialog whose window is no longer attached is dismissed without an exception.
     */
    public static void dismissDialog(DialogInterface dialog) {
        if (dialog == null) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (WindowManager.BadTokenException | IllegalArgumentException e) {
            Log.w(TAG, "dismiss dialog failed", e);
        }
    }

    public static void setBackground(View view, Drawable background) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }

    public static void setBackgroundCompat(View view, Drawable background) {
        setBackground(view, background);
    }

    public static void setBackgroundDrawable(View view, Drawable background) {
        setBackground(view, background);
    }

    public static void a(View view, Drawable background) {
        setBackground(view, background);
    }

    public static void setImageDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    public static void applyDrawable(ImageView view, Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    /**
     * The window manager may refuse the view (a toast window type on newer platforms); the view is
     * then simply not shown.
     */
    public static void addWindowView(Context context, View view, WindowManager.LayoutParams params) {
        try {
            getWindowManager(context).addView(view, params);
        } catch (RuntimeException e) {
            Log.w(TAG, "add window view failed", e);
        }
    }

    public static void removeWindowView(Context context, View view) {
        try {
            getWindowManager(context).removeView(view);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "remove window view failed", e);
        }
    }

    public static void removeGlobalLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        } else {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        }
    }

    private static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
