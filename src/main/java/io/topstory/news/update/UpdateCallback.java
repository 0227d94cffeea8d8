/*
 * Processes the check-update reply by parsing a VersionInfo. When the offered version is not older
 * than the installed one and its download URL passes UpdateHelper.isUrlAllowed, it stores the
 * version code and URL in preferences. Only a version strictly newer than the installed one
 * notifies the listener, and a version newer than the one stored before clears the dialog-shown
 * flag so the prompt can appear again.
 */
package io.topstory.news.update;

import android.content.Context;

import com.caribbean.util.Log;

import io.topstory.news.AppInfo;
import io.topstory.news.common.JsonObjectCallback;

import org.json.JSONException;
import org.json.JSONObject;

final class UpdateCallback extends JsonObjectCallback {

  final Context context;
  final UpdateListener listener;

  UpdateCallback(Context context, UpdateListener listener) {
    this.context = context;
    this.listener = listener;
  }

  @Override
  public void onSuccess(int i, JSONObject jsonObject) {

    VersionInfo versionInfo = null;
    try {
      versionInfo = VersionInfo.fromJson(jsonObject);
    } catch (JSONException e) {
      // A parse error is only logged; versionInfo stays null and nothing is stored.
      Log.w("UpdateHelper", e);
    }
    if (versionInfo != null) {
      int latestVersionCode = versionInfo.getVersionCode();
      String downloadUrl = versionInfo.getDownloadUrl();
      int versionCode = AppInfo.getInstance().getVersionCode();

      if (latestVersionCode >= versionCode
              && UpdateHelper.isUrlAllowed(downloadUrl)) {
        if (latestVersionCode > UpdateHelper.getLatestVersionCode(context)) {
          UpdateHelper.resetUpdateDialogShown(context);
        }

        UpdateHelper.setLatestVersionCode(context, latestVersionCode);
        UpdateHelper.setLatestDownloadUrl(context, downloadUrl);

        if (latestVersionCode > versionCode && listener != null) {
          listener.onUpdateAvailable(versionInfo);
        }
      }
    }
  }

  @Override
  public void onFailure(int i, String failureMessage) {
    Log.d("UpdateHelper", "check update failure, statusCode=%s, failureMessage=%s",
        i, failureMessage);
  }
}
