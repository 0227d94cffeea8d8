/*
 * Static helpers for the update check: checkAndShow starts the request, and its UpdateCallback
 * writes the results back through the setters here. State lives in the default SharedPreferences
 * under four keys: the latest known version code and download URL, a cached version code, and
 * whether the update dialog was shown. isUpdateAvailable compares the stored latest code with the
 * installed one, so it reflects the last accepted check result. Writes use commit, which finishes
 * before returning.
 */
package io.topstory.news.update;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import io.topstory.news.AppInfo;
import io.topstory.news.util.FeedbackHelper;

import java.util.Locale;

public class UpdateHelper {

  private static final String PREF_LATEST_VERSION_CODE = "latest_version_code";
  private static final String PREF_LATEST_VERSION_DOWNLOAD_URL = "latest_version_download_url";
  public static final String PREF_CACHED_VERSION_CODE = "cached_version_code";
  private static final String PREF_UPDATE_DIALOG_SHOWN = "update_dialog_shown";

  /**
   * Download URLs must start with one of these schemes; the check lowercases the URL first, so an
   * upper-case HTTPS scheme also passes.
   */
  private static final String[] ALLOWED_PREFIXES = {
      "http://",
      "https://",
      "market://"
  };

  public static void checkAndShow(Context context, UpdateListener listener) {
    new CheckUpdateRequest().checkUpdate(
        context,
        new UpdateCallback(context, listener));
  }

  static boolean isUrlAllowed(String url) {
    // Null or empty URLs skip the loop and return false.
    if (!TextUtils.isEmpty(url)) {
      for (String prefix : ALLOWED_PREFIXES) {
        if (url.toLowerCase(Locale.US).startsWith(prefix)) {
          return true;
        }
      }
    }
    return false;
  }

  public static boolean isUpdateAvailable(Context context) {
    return getLatestVersionCode(context) > AppInfo.getInstance().getVersionCode();
  }

  static int getLatestVersionCode(Context context) {
    // Defaults to 0 before any check is stored, so isUpdateAvailable stays false until a newer
    // code is saved.
    return PreferenceManager.getDefaultSharedPreferences(context)
        .getInt(PREF_LATEST_VERSION_CODE, 0);
  }

  static void setLatestVersionCode(Context context, int versionCode) {
    PreferenceManager.getDefaultSharedPreferences(context)
        .edit()
        .putInt(PREF_LATEST_VERSION_CODE, versionCode)
        .commit();
  }

  public static String getLatestDownloadUrl(Context context) {
    // Until a URL has been stored, falls back to FeedbackHelper's market URL.
    return PreferenceManager.getDefaultSharedPreferences(context)
        .getString(PREF_LATEST_VERSION_DOWNLOAD_URL, FeedbackHelper.getMarketUrl());
  }

  static void setLatestDownloadUrl(Context context, String downloadUrl) {
    PreferenceManager.getDefaultSharedPreferences(context)
        .edit()
        .putString(PREF_LATEST_VERSION_DOWNLOAD_URL, downloadUrl)
        .commit();
  }

  public static int getCachedVersionCode(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context)
        .getInt(PREF_CACHED_VERSION_CODE, 0);
  }

  public static void setCachedVersionCode(Context context, int versionCode) {
    PreferenceManager.getDefaultSharedPreferences(context)
        .edit()
        .putInt(PREF_CACHED_VERSION_CODE, versionCode)
        .commit();
  }

  public static boolean isUpdateDialogShown(Context context) {
    return PreferenceManager.getDefaultSharedPreferences(context)
        .getBoolean(PREF_UPDATE_DIALOG_SHOWN, false);
  }

  public static void setUpdateDialogShown(Context context, boolean shown) {
    PreferenceManager.getDefaultSharedPreferences(context)
        .edit()
        .putBoolean(PREF_UPDATE_DIALOG_SHOWN, shown)
        .commit();
  }

  public static void resetUpdateDialogShown(Context context) {
    setUpdateDialogShown(context, false);
  }
}
