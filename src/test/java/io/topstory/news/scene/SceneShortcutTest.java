/*
 * Checks the home screen shortcut made at first start. With the edition set, StartActivity runs
 * through two full lifecycles, and the INSTALL_SHORTCUT broadcasts are counted, which must come to
 * one. The shortcut's launch intent is then fed back into a new StartActivity, with the guide
 * marked as seen. It must lead to MainActivity, flagged as coming from the scene.
 */
package io.topstory.news.scene;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import io.topstory.news.FreshNewsApplication;
import io.topstory.news.MainActivity;
import io.topstory.news.StartActivity;
import io.topstory.news.settings.SettingsManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The scenes' icon on the home screen, made on the first start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshNewsApplication.class)
public class SceneShortcutTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Collects only the broadcasts the application sent with the launcher's INSTALL_SHORTCUT
     * action.
     */
    private List<Intent> shortcuts() {
        List<Intent> made = new ArrayList<>();
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            if ("com.android.launcher.action.INSTALL_SHORTCUT".equals(broadcast.getAction())) {
                made.add(broadcast);
            }
        }
        return made;
    }

    @Test
    public void firstStartPutsTheScenesIconOnTheHomeScreenOnceAndItOpensTheScenes() {
        SettingsManager.getInstance().setEdition("ru_RU");
        Robolectric.buildActivity(StartActivity.class).create().pause().stop().destroy();
        // The second start must find the shortcut already made and broadcast nothing more.
        Robolectric.buildActivity(StartActivity.class).create().pause().stop().destroy();

        assertEquals(1, shortcuts().size());
        Intent shortcut = shortcuts().get(0);
        assertEquals(app.getString(2131165409), shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent icon = shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // the guide was seen on that first start
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("show_guide", false).commit();

        // Started with the shortcut's intent, as the launcher would on a tap. Only create is
        // needed for it to start the next screen.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, icon).create().get();
        Intent opened = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getBooleanExtra("from_scene", false));
    }
}
