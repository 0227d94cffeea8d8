/*
 * Chooses and applies the app's display locale from the selected edition code and the bundled
 * localization config. applyLocale and applyConfigLocale read the edition from default shared
 * preferences, turn it into a Locale through getLocaleFor and push it into the resources
 * configuration. Other methods read the edition from SettingsManager instead, convert codes of the
 * form language_COUNTRY into Locale objects with the system default as fallback, and set the
 * edition from the system locale or the config's default.
 */
package io.topstory.news.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.caribbean.util.ConfigurationUtil;
import com.caribbean.util.StringUtil;

import io.topstory.news.settings.EditionChooser;
import io.topstory.news.settings.SettingsManager;

import java.util.Locale;

/**
 * Manages locale (language).
 */
public class LocaleHelper {
    /**
     * Starts true so the first applyConfigLocale call always updates resources; after that an
     * update happens only when the language check below finds a difference.
     */
    private static boolean localeApplied = true;

    /**
     * update configuration.
     *
     * @param context Context.
     */
    public static void applyLocale(Context context) {
        if (context == null || context.getResources() == null) {
            return;
        }
        Configuration config = context.getResources().getConfiguration();
        applyConfigLocale(context, config);
    }

    /**
     * update configuration.
     *
     * @param context Context.
     * @param config  Configuration.
     */
    public static void applyConfigLocale(Context context, Configuration config) {
        Resources resources = context.getResources();
        String edition = getEdition(context);

        // The check compares only the language part with the full edition code; for edition en_US
        // and locale language en the strings differ, so resources are updated.
        if (localeApplied || !TextUtils.equals(config.locale.getLanguage(), edition)) {
            DisplayMetrics metrics = resources.getDisplayMetrics();
            Locale locale = getLocaleFor(edition);
            updateResources(context, config, metrics, locale);
            localeApplied = false;
        }
    }

    /**
     * Updates resources
     *
     * @param context Context.
     * @param config  Current config.
     * @param metrics Display metrics.
     * @param locale  New locale.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void updateResources(Context context, Configuration config, DisplayMetrics metrics, Locale locale) {
        // Configuration.setLocale exists from API 17; earlier releases need the public locale
        // field set directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        Resources resources = context.getResources();
        resources.updateConfiguration(config, metrics);
        ConfigurationUtil.update(config);
    }

    /**
     * Empty input and strings that do not parse both fall back to the system default locale, so
     * the result is never null.
     */
    public static Locale getLocaleOrDefault(String localString) {
        if (TextUtils.isEmpty(localString)) {
            return Locale.getDefault();
        } else {
            Locale locale = parseLocale(localString);
            if (locale == null) {
                locale = Locale.getDefault();
            }
            return locale;
        }
    }

    /**
     * Gets locale.
     *
     * @param edition edition code, used when no display locale is configured.
     * @return Locale
     */
    public static Locale getLocaleFor(String edition) {
        // A display locale in config.json overrides the edition; only when it is absent or empty
        // is the edition used.
        String locale = LocalizationConfig.getInstance().getDisplayLocale();
        if (TextUtils.isEmpty(locale)) {
            locale = edition;
        }
        return getLocaleOrDefault(locale);
    }

    /**
     * Parses locale.
     *
     * @param locale string.
     * @return Locale object.
     */
    public static Locale parseLocale(String locale) {
        Locale result = null;
        if (!TextUtils.isEmpty(locale)) {
            // Only the two-part form parses: pt_BR gives language pt and country BR, while en or
            // en_US_POSIX give null.
            String[] strings = locale.split("_");
            if (strings.length == 2) {
                result = new Locale(strings[0], strings[1]);
            }
        }
        return result;
    }

    public static String getEdition(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("edition", "");
    }

    /**
     * get current locale.
     *
     * @return current locale.
     */
    public static Locale getCurrentLocale() {
        String edition = SettingsManager.getInstance().getEdition();
        return getLocaleOrDefault(edition);
    }

    public static String getCurrentLocaleTag() {
        String edition = SettingsManager.getInstance().getEdition();
        Locale locale = getLocaleOrDefault(edition);
        // pt_BR becomes pt-br; lowercasing uses Locale.US so the result does not depend on the
        // device locale.
        String value = locale.toString().replace('_', '-').toLowerCase(Locale.US);
        return value;
    }

    /**
     * The match is exact on Locale.toString, so en_US counts as supported only if that exact code
     * is in the edition list.
     */
    public static boolean isLocaleSupported(Locale locale, Context context) {
        String strLocale = locale.toString();
        boolean isLocaleSupported = false;
        String[] editions = EditionChooser.loadEditionCodes(context);
        for (String supportedLocale : editions) {
            if (StringUtil.isEqual(supportedLocale, strLocale)) {
                isLocaleSupported = true;
                break;
            }
        }
        return isLocaleSupported;
    }

    public static void resetToDefaultEdition() {
        String defaultEdition = LocalizationConfig.getInstance().getDefaultEdition();

        if (TextUtils.isEmpty(defaultEdition)) {
            // optString gives an empty string for a missing key, so a config without
            // defaultEdition throws here instead of storing an empty edition.
            throw new NullPointerException("default edition is null, config.json is not exist edition.");
        }
        SettingsManager.getInstance().setEdition(defaultEdition);
    }

    /**
     * Stores the system locale as the edition only when it is a supported edition code; returns
     * false and changes nothing otherwise.
     */
    public static boolean applySystemLocaleIfSupported(Context context) {
        Locale systemLocale = Locale.getDefault();
        if (isLocaleSupported(systemLocale, context)) {
            SettingsManager.getInstance().setEdition(systemLocale.toString());
            return true;
        }
        return false;
    }

}
