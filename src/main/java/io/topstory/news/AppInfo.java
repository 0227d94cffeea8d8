/*
 * Holds app-wide facts read once from the package manager and hands out device ids and storage
 * locations. The single instance is built when the class loads, reading version data and content
 * provider authorities in one package lookup. The hashed device id comes from ANDROID_ID, or from
 * a UUID stored in default shared preferences when that is empty, and is cached in a field. File
 * getters build paths under the files directory, inside a subfolder named after the current
 * locale, or under a cache directory that prefers external storage.
 */
package io.topstory.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.caribbean.util.IdentifierUtils;

import io.topstory.news.settings.SettingsManager;
import io.topstory.news.util.ChannelIdProvider;
import io.topstory.news.util.LocaleHelper;

import java.io.File;

public class AppInfo {

    private String packageName;
    private int versionCode;
    private String versionName;
    private String favoritesAuthority;
    private String likesAuthority;
    private String sharesAuthority;
    private String subscriptionsAuthority;
    private String androidId;
    private String hashedDeviceId;

    /**
     * Created eagerly at class initialisation; field initializers run before the constructor body,
     * so context is already set when the constructor uses it.
     */
    private static AppInfo instance = new AppInfo();

    private Context context = PackageContextWrapper.getInstance();

    public static AppInfo getInstance() {
        return instance;
    }

    private AppInfo() {
        // GET_PROVIDERS is requested so that packageInfo.providers is filled for
        // loadProviderAuthorities.
        PackageInfo packageInfo = getPackageInfo(context);
        packageName = packageInfo.applicationInfo.packageName;
        versionCode = packageInfo.versionCode;
        versionName = packageInfo.versionName;

        loadProviderAuthorities(packageInfo);
    }

    /**
     * Matches each authority by substring, so one authority can fill several fields, and when two
     * authorities contain the same word the later one in the array wins. Fields with no match stay
     * null.
     */
    private void loadProviderAuthorities(PackageInfo packageInfo) {
        ProviderInfo[] providers = packageInfo.providers;
        if (providers != null) {
            for (int i = 0; i < providers.length; ++i) {
                String authority = providers[i].authority;
                if (authority != null) {
                    if (authority.contains("favorites")) {
                        favoritesAuthority = authority;
                    }
                    if (authority.contains("subscriptions")) {
                        subscriptionsAuthority = authority;
                    }
                    if (authority.contains("likes")) {
                        likesAuthority = authority;
                    }
                    if (authority.contains("shares")) {
                        sharesAuthority = authority;
                    }
                }
            }
        }
    }

    /**
     * Returns null if the app's own package name is not found; the exception is only printed.
     */
    private PackageInfo getPackageInfo(Context context) {
        final PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Falls back to the UUID only when the hash is empty, and returns "Unknown" when both are
     * empty.
     */
    public String getDeviceId() {
        String deviceId = getHashedDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getUuid();
        }

        return TextUtils.isEmpty(deviceId) ? "Unknown" : deviceId;
    }

    /**
     * Generates a UUID on first use and stores it under key_uuid with a synchronous commit, so
     * later calls and later launches get the same value until app data is cleared.
     */
    public String getUuid() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String uuid = preferences.getString("key_uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = IdentifierUtils.newUuid();
            preferences.edit()
                    .putString("key_uuid", uuid)
                    .commit();
        }
        return uuid;
    }

    public String getAndroidId() {
        // Only a non-empty value stays cached; an empty or null result is queried again on the
        // next call.
        if (TextUtils.isEmpty(androidId)) {
            androidId = Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return androidId;
    }

    /**
     * Returns a hash of the device id, using Settings.Secure.ANDROID_ID primarily and the
     * stored uuid when no ANDROID_ID is available.  The result is cached.
     *
     * @return hashed device id.
     */
    public String getHashedDeviceId() {
        // Same caching rule as getAndroidId: the hash is recomputed until it is non-empty.
        if (TextUtils.isEmpty(hashedDeviceId)) {
            String deviceId = getAndroidId();
            if (TextUtils.isEmpty(deviceId)) {
                deviceId = getUuid();
            }
            hashedDeviceId = IdentifierUtils.hash(deviceId);
        }
        return hashedDeviceId;
    }

    public String getChannelId() {
        return ChannelIdProvider.getInstance().getChannelId(PackageContextWrapper.getInstance());
    }

    public String getFavoritesAuthority() {
        return favoritesAuthority;
    }

    public String getLikesAuthority() {
        return likesAuthority;
    }

    public String getSharesAuthority() {
        return sharesAuthority;
    }

    public boolean isPushEnabled() {
        return SettingsManager.getInstance()
                .isPushEnabled();
    }

    public File getTabsStoreFile() {
        return new File(getNewsDirectory(), "news_tabs_store");
    }

    /**
     * For tab 7 this resolves to <filesDir>/<locale>/news_tab_7.json; getHotTabFile uses the
     * hot_news_tab_ prefix instead.
     */
    public File getTabFile(int tabId) {
        return new File(getNewsDirectory(),
                "news_tab_" + String.valueOf(tabId) + ".json");
    }

    public File getHotTabFile(int tabId) {
        return new File(getNewsDirectory(),
                "hot_news_tab_" + String.valueOf(tabId) + ".json");
    }

    /**
     * Unlike the tab files, this sits directly in the files directory and does not change with
     * locale.
     */
    public File getSchedulePushConfigFile() {
        return new File(context.getFilesDir().getAbsoluteFile(),
                "schedule_push_config_file");
    }

    /**
     * Named by Locale.toString(), e.g. "en_US". mkdir creates only this last level, so switching
     * locale switches every tab file.
     */
    private File getNewsDirectory() {
        File dir = new File(context.getFilesDir()
                .getAbsoluteFile(), LocaleHelper.getCurrentLocale().toString());
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    /**
     * Lives under the root chosen by getCacheDirectoryPath, so it may be on external storage;
     * mkdirs creates any missing parents.
     */
    public File getNewsDetailDirectory() {
        File newsDetailDir = new File(getCacheDirectoryPath(), "news_detail");
        if (!newsDetailDir.exists()) {
            newsDetailDir.mkdirs();
        }
        return newsDetailDir;
    }

    /**
     * Picks the cache root in order: the app's external cache dir when external storage is
     * mounted, then <external storage>/Android/data/<package>/cache/ built by hand, then the
     * internal files directory.
     */
    private String getCacheDirectoryPath() {
        String insideFilesDirPath = context.getFilesDir().getAbsolutePath();
        String cachePath = null;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File externalCacheDir = context.getExternalCacheDir();
            if (externalCacheDir != null) {
                cachePath = externalCacheDir.getAbsolutePath();
            } else {
                File externalDir = Environment.getExternalStorageDirectory();
                if (externalDir != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(externalDir.getAbsolutePath())
                            .append("/Android/data/")
                            .append(context.getPackageName())
                            .append("/cache/");
                    cachePath = sb.toString();
                }
            }
        }

        // 如果外置存储路径不可用，使用应用内置的存储目录
        if (TextUtils.isEmpty(cachePath)) {
            cachePath = insideFilesDirPath;
        }

        File cacheDir = new File(cachePath);
        if (!cacheDir.exists()) {
            boolean result = cacheDir.mkdirs();
            if (!result) {
                // 无法创建目录，只能使用应用内部存储空间了
                return insideFilesDirPath;
            }
        }
        return cachePath;
    }

    /**
     * Returns an absolute path string rather than a File, for a folder inside the per-locale news
     * directory.
     */
    public String getScreenshotPath() {
        File dir = new File(getNewsDirectory(), "screenshot");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

}
