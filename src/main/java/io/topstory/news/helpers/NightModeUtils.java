/*
 * Resolves theme-dependent resources and styling for night mode, reading the current theme from
 * the settings singleton on every call so that a theme switch applies to the next lookup. The
 * resource getters pass each id through mapToNightResId, which swaps a day resource id for its
 * paired night id when night mode is on and otherwise returns the id it was given. The id table is
 * a static map built lazily on the first night-mode lookup and kept afterwards. Two separate
 * helpers dim drawables and inject a night stylesheet into web pages.
 */
package io.topstory.news.helpers;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.webkit.WebView;

import io.topstory.news.settings.SettingsManager;

public class NightModeUtils {

    /**
     * Keys are day resource ids and values are their night counterparts. The map stays null until
     * mapToNightResId first runs in night mode, and it is not rebuilt after that.
     */
    private static SparseIntArray nightResIdMap;

    /**
     * Not cached: each call asks SettingsManager for the current theme, so every method below sees
     * a theme change at once.
     */
    public static boolean isNightMode() {
        return SettingsManager.getInstance().getTheme().isNightMode();
    }

    /**
     * Callers always pass the day id. The swap to the night color happens inside mapToNightResId
     * before Resources loads the value.
     */
    public static int getColor(Context context, int id) {
        return context.getResources().getColor(mapToNightResId(id));
    }

    /**
     * Uses the same mapping as getColor but returns the whole state list for the mapped id.
     */
    public static ColorStateList getColorStateList(Context context, int id) {
        return context.getResources().getColorStateList(mapToNightResId(id));
    }

    /**
     * Uses the same mapping as getColor, so the drawable returned follows the current theme.
     */
    public static Drawable getDrawable(Context context, int id) {
        return context.getResources().getDrawable(mapToNightResId(id));
    }

    //translate day resId to night resId
    public static int mapToNightResId(int dayResId) {
        // For example, in night mode 2130837642 maps to 2130837643. An id absent from the table
        // makes SparseIntArray.get return its default 0, and the day id then comes back unchanged.
        // In day mode the map is never built or consulted.
        if (isNightMode()) {
            // The table is filled only on first need, so a session that stays in day mode never
            // builds it.
            if (nightResIdMap == null) {
                initNightResIdMap();
            }

            int nightResId = nightResIdMap.get(dayResId);
            // Resource ids are never 0, so 0 can mark a missing entry without clashing with a real
            // night id.
            if (nightResId != 0) {
                return nightResId;
            }
        }

        return dayResId;
    }

    /**
     * Replaces the field with a fresh table. Each put pairs one day id with one night id, and a
     * key listed twice would keep only its last value because put overwrites.
     */
    private static void initNightResIdMap() {
        nightResIdMap = new SparseIntArray();
        // drawables
        nightResIdMap.put(2130837642, 2130837643);
        nightResIdMap.put(2130837590, 2130837591);
        nightResIdMap.put(2130838028, 2130838029);
        nightResIdMap.put(2130838050, 2130838051);
        nightResIdMap.put(2130837985, 2130837986);
        nightResIdMap.put(2130837901, 2130837902);
        nightResIdMap.put(2130837899, 2130837900);
        nightResIdMap.put(2130837573, 2130837574);
        nightResIdMap.put(2130837584, 2130837585);
        nightResIdMap.put(2130838037, 2130838038);
        nightResIdMap.put(2130837989, 2130837990);
        nightResIdMap.put(2130837761, 2130837762);
        nightResIdMap.put(2130837872, 2130837873);
        nightResIdMap.put(2130837842, 2130837843);
        nightResIdMap.put(2130838034, 2130838035);
        nightResIdMap.put(2130838046, 2130838036);
        nightResIdMap.put(2130837937, 2130837936);
        nightResIdMap.put(2130837641, 2130837638);
        nightResIdMap.put(2130837706, 2130837707);
        nightResIdMap.put(2130837966, 2130837967);
        nightResIdMap.put(2130837765, 2130837766);
        nightResIdMap.put(2130837750, 2130837751);
        nightResIdMap.put(2130837716, 2130837717);
        nightResIdMap.put(2130837778, 2130837779);
        nightResIdMap.put(2130837740, 2130837741);
        nightResIdMap.put(2130837742, 2130837743);
        nightResIdMap.put(2130837744, 2130837745);
        nightResIdMap.put(2130837914, 2130837915);
        nightResIdMap.put(2130837906, 2130837907);
        nightResIdMap.put(2130837924, 2130837925);
        nightResIdMap.put(2130837916, 2130837917);
        nightResIdMap.put(2130837908, 2130837909);
        nightResIdMap.put(2130837926, 2130837927);
        nightResIdMap.put(2130837918, 2130837919);
        nightResIdMap.put(2130837700, 2130837701);
        nightResIdMap.put(2130837708, 2130837709);
        nightResIdMap.put(2130837845, 2130837846);
        nightResIdMap.put(2130837645, 2130837646);
        nightResIdMap.put(2130837774, 2130837775);
        nightResIdMap.put(2130837776, 2130837777);
        nightResIdMap.put(2130837847, 2130837848);
        nightResIdMap.put(2130838041, 2130838040);
        nightResIdMap.put(2130837746, 2130837747);
        nightResIdMap.put(2130837763, 2130837764);
        nightResIdMap.put(2130837586, 2130837587);
        nightResIdMap.put(2130838010, 2130838011);
        nightResIdMap.put(2130837712, 2130837713);
        nightResIdMap.put(2130837710, 2130837711);
        nightResIdMap.put(2130838008, 2130838009);
        nightResIdMap.put(2130837855, 2130837856);
        nightResIdMap.put(2130837569, 2130837570);
        nightResIdMap.put(2130838024, 2130838025);
        nightResIdMap.put(2130838026, 2130838027);
        nightResIdMap.put(2130837694, 2130837695);
        nightResIdMap.put(2130837696, 2130837697);
        nightResIdMap.put(2130837959, 2130837960);
        nightResIdMap.put(2130837692, 2130837693);
        nightResIdMap.put(2130837698, 2130837699);
        nightResIdMap.put(2130837690, 2130837691);
        nightResIdMap.put(2130837868, 2130837869);
        nightResIdMap.put(2130837870, 2130837871);
        nightResIdMap.put(2130837864, 2130837865);
        nightResIdMap.put(2130837866, 2130837867);
        nightResIdMap.put(2130837991, 2130837992);
        nightResIdMap.put(2130838062, 2130838063);
        nightResIdMap.put(2130837634, 2130837637);
        nightResIdMap.put(2130837635, 2130837636);
        nightResIdMap.put(2130837639, 2130837640);
        nightResIdMap.put(2130837620, 2130837633);
        nightResIdMap.put(2130837621, 2130837622);
        nightResIdMap.put(2130837623, 2130837624);
        nightResIdMap.put(2130837625, 2130837628);
        nightResIdMap.put(2130837596, 2130837599);
        nightResIdMap.put(2130837594, 2130837595);
        nightResIdMap.put(2130838004, 2130838005);
        nightResIdMap.put(2130837996, 2130837997);
        nightResIdMap.put(2130837964, 2130837965);

        // colors
        nightResIdMap.put(2131558565, 2131558580);
        // Color ids go into the same map as drawables, so getColor, getColorStateList and
        // getDrawable all consult one table.
        nightResIdMap.put(2131558566, 2131558567);
        nightResIdMap.put(2131558568, 2131558569);
        nightResIdMap.put(2131558570, 2131558571);
        nightResIdMap.put(2131558572, 2131558573);
        nightResIdMap.put(2131558574, 2131558575);
        nightResIdMap.put(2131558576, 2131558577);
        nightResIdMap.put(2131558578, 2131558579);
        nightResIdMap.put(2131558610, 2131558611);
        nightResIdMap.put(2131558585, 2131558588);
        nightResIdMap.put(2131558586, 2131558587);
        nightResIdMap.put(2131558593, 2131558609);
        nightResIdMap.put(2131558594, 2131558595);
        nightResIdMap.put(2131558596, 2131558597);
        nightResIdMap.put(2131558598, 2131558599);
        nightResIdMap.put(2131558600, 2131558601);
        nightResIdMap.put(2131558603, 2131558604);
        nightResIdMap.put(2131558605, 2131558606);
        nightResIdMap.put(2131558607, 2131558608);
        nightResIdMap.put(2131558583, 2131558584);
        nightResIdMap.put(2131558612, 2131558613);
        nightResIdMap.put(2131558512, 2131558513);
        nightResIdMap.put(2131558526, 2131558527);
        nightResIdMap.put(2131558514, 2131558515);
        nightResIdMap.put(2131558706, 2131558707);
        nightResIdMap.put(2131558622, 2131558623);
        nightResIdMap.put(2131558620, 2131558621);
        nightResIdMap.put(2131558563, 2131558564);
        nightResIdMap.put(2131558490, 2131558491);
        nightResIdMap.put(2131558411, 2131558412);
        nightResIdMap.put(2131558455, 2131558456);
        nightResIdMap.put(2131558618, 2131558619);
        nightResIdMap.put(2131558676, 2131558677);
        nightResIdMap.put(2131558644, 2131558645);
        nightResIdMap.put(2131558591, 2131558592);
        nightResIdMap.put(2131558520, 2131558521);
        nightResIdMap.put(2131558552, 2131558553);
        nightResIdMap.put(2131558518, 2131558519);
        nightResIdMap.put(2131558466, 2131558467);
        nightResIdMap.put(2131558543, 2131558544);
        nightResIdMap.put(2131558482, 2131558483);
        nightResIdMap.put(2131558484, 2131558485);
        nightResIdMap.put(2131558670, 2131558671);
        nightResIdMap.put(2131558666, 2131558667);
        nightResIdMap.put(2131558668, 2131558669);
        nightResIdMap.put(2131558664, 2131558665);
        nightResIdMap.put(2131558506, 2131558507);
        nightResIdMap.put(2131558508, 2131558509);
        nightResIdMap.put(2131558498, 2131558499);
        nightResIdMap.put(2131558496, 2131558497);
        nightResIdMap.put(2131558434, 2131558435);
        nightResIdMap.put(2131558436, 2131558437);
        nightResIdMap.put(2131558440, 2131558441);
        nightResIdMap.put(2131558438, 2131558439);
        nightResIdMap.put(2131558700, 2131558701);
        nightResIdMap.put(2131558627, 2131558628);
        nightResIdMap.put(2131558625, 2131558626);
        nightResIdMap.put(2131558629, 2131558630);
        nightResIdMap.put(2131558653, 2131558654);
        nightResIdMap.put(2131558651, 2131558652);
        nightResIdMap.put(2131558655, 2131558656);
        nightResIdMap.put(2131558647, 2131558648);
    }

    /**
     * Sets alpha in both branches so that a drawable reused after a theme switch returns to full
     * opacity instead of staying dimmed. A value of 138 out of 255 leaves it about 54% opaque.
     * Null is passed back unchanged, and the same instance is returned so the call can wrap a
     * getter.
     */
    public static final Drawable applyNightAlpha(Drawable drawable) {
        if (drawable == null) {
            return drawable;
        }
        if (isNightMode()) {
            drawable.setAlpha(138 /*0x8a*/);
        } else {
            drawable.setAlpha(255);
        }
        return drawable;
    }

    /**
     * Acts only in night mode. In day mode it does nothing, so it does not undo a stylesheet
     * already injected into the loaded page.
     */
    public static void applyNightModeStyle(WebView webView) {
        if (webView == null || !isNightMode()) {
            return;
        }
        // The script first defers to a page-defined night-mode hook if one exists. Otherwise it
        // stops when an element with the stylesheet's id is already present, so repeated calls add
        // no duplicate link. If neither applies, it marks the html element with a mode attribute
        // and inserts a link to the bundled common.css asset before the first title element in
        // head.
        webView.loadUrl("javascript:(function (){if(window.dolphin_enable_night_mode) {window.dolphin_enable_night_mode(true); return;};if(document.getElementById('dolphin_night_mode_style'))return;document.getElementsByTagName('html')[0].setAttribute('mode','nightmode');css=document.createElement('link');css.id='dolphin_night_mode_style';css.rel='stylesheet';css.href='file:///android_asset/template/css/common.css';document.getElementsByTagName('head')[0].insertBefore(css, document.getElementsByTagName('head')[0].getElementsByTagName('title')[0]);})();");
    }
}
