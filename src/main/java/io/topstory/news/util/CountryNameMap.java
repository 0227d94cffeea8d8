/*
 * Fixed map from edition locale codes to the country labels that ContentEventTracker appends to
 * event names.
 */
package io.topstory.news.util;

import java.util.HashMap;

final class CountryNameMap extends HashMap<String, String> {
    CountryNameMap() {
        put("ru_RU", "Russia");
        put("tr_TR", "Turkey");
        put("ar_SA", "Arabic");
        put("en_SA", "Arabic(en)");
        put("zh_os", "China");
    }
}
