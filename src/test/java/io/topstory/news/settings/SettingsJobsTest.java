package io.topstory.news.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import io.topstory.news.FreshNewsApplication;
import io.topstory.news.GuideActivity;
import io.topstory.news.StartActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ru.drataren.now.R;

/**
 * The edition choice and the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshNewsApplication.class)
public class SettingsJobsTest {

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    public void firstStartInAnUnsupportedLanguageAsksForTheEditionThenOpensTheGuide() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        Dialog chooser = ShadowDialog.getLatestDialog();
        // rows: Russia, Turkey, Saudi Arabia (Arabic), Saudi Arabia (English)
        findList(chooser.getWindow().getDecorView()).performItemClick(null, 1, 1);
        chooser.findViewById(R.id.button_positive).performClick();

        assertEquals("tr_TR", PreferenceManager.getDefaultSharedPreferences(start).getString("edition", null));
        assertEquals("tr_TR", com.parse.ih.c().m("edition"));
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
    }
}
