/*
 * Builds a JSON snapshot of app and device details for web pages, under the interface name
 * "dolphin". Both getDeviceInfo (the @JavascriptInterface entry) and getDeviceInfoImpl (the
 * request-API entry) go through buildDeviceInfo. buildDeviceInfo fills cachedInfo on its first
 * successful run and returns that same object on every later call. If building throws, nothing is
 * stored, null is returned, and the next call tries again from scratch.
 */
package io.topstory.news.javascript;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.webkit.JavascriptInterface;

import com.caribbean.javascript.JavaScriptRequestAPI;
import com.caribbean.javascript.JsApiHandler;
import com.caribbean.util.DeviceUtil;
import com.caribbean.util.Log;

import io.topstory.news.AppInfo;

import java.util.Locale;

import org.json.JSONObject;

public final class DolphinJsApiHandler extends JsApiHandler {
    private Context context;

    /**
     * Stays null until one full build finishes; after that, device values are never re-read for
     * the life of this handler.
     */
    private JSONObject cachedInfo = null;

    public DolphinJsApiHandler(Context context) {
        this.context = context;
    }

    @Override
    public String getInterfaceName() {
        return "dolphin";
    }

    private JSONObject buildDeviceInfo() {
        // The check and the assignment at the end are not synchronized, so two calls at the same
        // time can both build a snapshot, and the last one stored wins.
        if (cachedInfo == null) {
            try {
                JSONObject json = new JSONObject();

                AppInfo appInfo = AppInfo.getInstance();
                json.put("package_name", appInfo.getPackageName());
                json.put("shell_version", appInfo.getVersionCode());
                json.put("shell_version_text", appInfo.getVersionName());
                // The same channel id is written under both "source" and "channel", and the
                // network operator is later written under two keys as well, so pages can read
                // either name.
                json.put("source", appInfo.getChannelId());
                json.put("channel", appInfo.getChannelId());
                json.put("locale", Locale.getDefault());
                json.put("android_id", appInfo.getDeviceId());
                json.put("android_version", Build.VERSION.SDK_INT);
                json.put("android_version_text", Build.VERSION.RELEASE);
                json.put("kernel_version", System.getProperty("os.version"));
                json.put("model", Build.MODEL);

                // Network related.
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // The telephony-derived keys and "mac_address" are present only when the telephony
                // service is available; pages must allow for them to be missing.
                if (null != manager) {
                    json.put("network_type", manager.getNetworkType());
                    json.put("network_operator", manager.getNetworkOperator());
                    json.put("network_operator_text", manager.getNetworkOperatorName());
                    json.put("network_operator_contry", manager.getNetworkCountryIso());
                    json.put("operator", manager.getNetworkOperator());
                    json.put("mac_address", DeviceUtil.getMacAddress(context));
                    json.put("phone_type", manager.getPhoneType());
                }

                // Assigned only after every put has succeeded, so a partly filled object is never
                // cached.
                cachedInfo = json;
            } catch (Exception e) {
                Log.e(e);
            }
        }

        return cachedInfo;
    }

    @JavascriptInterface
    public String getDeviceInfo() {
        // The JSON from the shared implementation goes through wrapResult and is cast to String
        // for the WebView bridge.
        return (String) wrapResult(getDeviceInfoImpl());
    }

    @JavaScriptRequestAPI(name = "getDeviceInfo", params = {})
    public JSONObject getDeviceInfoImpl() {
        return buildDeviceInfo();
    }
}
