/*
 * Loads config.json from the app's assets once, when the singleton is created, and answers
 * localization settings from it. A missing or unreadable file leaves an empty JSON object, so
 * every getter then returns its default: edition selection on, cloud test off, and empty strings
 * for the default edition and display locale.
 */
package io.topstory.news.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.caribbean.util.IOUtilities;
import com.caribbean.util.Log;

import io.topstory.news.PackageContextWrapper;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * Locale configuration.
 */
public class LocalizationConfig {
    /**
     * Created at class load, so PackageContextWrapper must already be usable when getInstance is
     * first called.
     */
    private static LocalizationConfig instance = new LocalizationConfig();
    private JSONObject config;

    public static LocalizationConfig getInstance() {
        return instance;
    }

    private LocalizationConfig() {
        loadConfig();
    }

    private void loadConfig() {
        config = readConfigFromAssets();
        if (config == null) {
            config = new JSONObject();
        }
    }

    private JSONObject readConfigFromAssets() {
        Context context = PackageContextWrapper.getInstance();
        String configFilePath = "config.json";

        AssetManager assetManager = context.getAssets();
        return readConfigFile(assetManager, configFilePath);
    }

    private JSONObject readConfigFile(AssetManager assetManager, String filePath) {
        Log.d("LocalizationConfig", "loadConfigFile path: %s", filePath);
        try {
            InputStream inputStream = assetManager.open(filePath);
            String content = IOUtilities.loadContent(inputStream, "UTF-8");
            IOUtilities.closeStream(inputStream);
            Log.d("LocalizationConfig", "loadConfigFile end, path: %s", filePath);
            JSONObject jsonObj = new JSONObject(content);
            return jsonObj;
        } catch (FileNotFoundException e) {
            // ignored
        } catch (Exception e) {
            Log.w("LocalizationConfig", "Failed to read config file: %s.", filePath);
        }
        // Reached after either catch; a missing file is silent while other read or parse failures
        // were logged, and loadConfig replaces this null with an empty object.
        return null;
    }

    public boolean isEditionSelectionEnabled() {
        return config.optBoolean("enableEditionSelection", true);
    }

    public String getDefaultEdition() {
        return config.optString("defaultEdition");
    }


    public String getDisplayLocale() {
        // Reads the key localeForDispaly; an absent key yields an empty string, which getLocaleFor
        // treats as no override.
        return config.optString("localeForDispaly");
    }

    public boolean isCloudTestEnabled() {
        return config.optBoolean("enableCloudTest", false);
    }
}
