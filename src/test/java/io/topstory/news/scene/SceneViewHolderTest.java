/*
 * Inflates the scene row layout by its raw resource id and checks that SceneViewHolder finds each
 * of its four views.
 */
package io.topstory.news.scene;

import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A plain Application is used, so the app's own application class does not run for this test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SceneViewHolderTest {

    @Test
    public void findsTheSceneRowViewsByTheirRawIds() {
        ViewGroup row = (ViewGroup) LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(2130903165, null);
        SceneViewHolder holder = new SceneViewHolder(row);

        assertNotNull(holder.image);
        assertNotNull(holder.extraView);
        assertNotNull(holder.title);
        assertNotNull(holder.subtitle);
    }
}
