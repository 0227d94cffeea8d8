/*
 * Feeds ScenePullCallback two pulled arrays and checks which item becomes a notification and which
 * order id is kept. The first array has no usable item: one is in another locale and one has an
 * empty description, so nothing is posted or stored. In the second array, the item with an empty
 * url is passed over and the upper-cased locale still matches. Only that first match is shown,
 * keeping its orderId of 7 rather than the later 9.
 */
package io.topstory.news.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import io.topstory.news.util.LocaleHelper;

import java.util.Locale;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class ScenePullCallbackTest {

    /**
     * Writes one item as JSON text with single quotes, which org.json accepts. orderId stays a
     * bare number.
     */
    private static String item(String id, String url, String model, String title, String description, int orderId) {
        return "{'id':'" + id + "','url':'" + url + "','model':'" + model + "','title':'" + title
                + "','description':'" + description + "','orderId':" + orderId + "}";
    }

    @Test
    public void showsTheFirstValidItemForThisLocaleAndKeepsItsOrderId() throws Exception {
        ScenePullService service = Robolectric.setupService(ScenePullService.class);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(service);
        ScenePullCallback callback = new ScenePullCallback(service, preferences);
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE));
        // The locale tag the callback compares items against.
        String locale = LocaleHelper.getCurrentLocaleTag();

        callback.onArraySuccess(200, new JSONArray("["
                + item("1", "http://news/1", "xx-xx", "Other edition", "d", 1) + ","
                + item("2", "http://news/2", locale, "No description", "", 2) + "]"));
        assertEquals(0, notifications.size());
        // No order id is stored when nothing was shown.
        assertFalse(preferences.contains("last_order_id"));

        callback.onArraySuccess(200, new JSONArray("["
                + item("3", "", locale, "No url", "d", 3) + ","
                + item("4", "http://news/4", locale.toUpperCase(Locale.US), "Morning news", "d", 7) + ","
                + item("5", "http://news/5", locale, "Evening news", "d", 9) + "]"));
        assertEquals(1, notifications.size());
        assertNotNull(notifications.getNotification("Morning news".hashCode()));
        assertEquals(7, preferences.getInt("last_order_id", -1));
    }
}
