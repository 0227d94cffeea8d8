/*
 * Drives the report screen while the connectivity service reports no active network. It opens the
 * screen for one news id, picks a reason from its list and taps the title bar menu. It then
 * expects the report-failed toast and the screen finishing.
 */
package io.topstory.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import io.topstory.news.resources.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A report with a chosen reason is not sent while the network is down.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshNewsApplication.class)
public class ReportActivityTest {

    @Test
    public void aReportFailsWithoutANetwork() {
        Context context = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what puts the send offline; both assertions below depend on it.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Intent intent = new Intent(context, ReportActivity.class).putExtra("newsId", 42L);
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        ListView reasons = (ListView) activity.findViewById(ResourceIds.id.report_reason_text);
        // performItemClick needs a view, a position and an id; the view comes from the adapter for
        // position 1, so the list must hold a second reason.
        reasons.performItemClick(reasons.getAdapter().getView(1, null, reasons), 1, 1);
        // The title bar menu button serves as the send action, run with the reason picked above.
        activity.findViewById(ResourceIds.id.title_bar_menu).performClick();

        assertEquals(context.getString(ResourceIds.string.report_failed), ShadowToast.getTextOfLatestToast());
        // The failure both shows the toast and finishes the screen.
        assertTrue(activity.isFinishing());
    }
}
