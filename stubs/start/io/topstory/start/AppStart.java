// Stands in for a phone and its user (README "Start"): starts the stand-in servers, then runs the
// app on Robolectric from the launcher activity its manifest declares, as a new user would, taps
// through the first-run screens, waits until the main screen shows the first tab's news, prints
// the text the screen shows and saves a screenshot. Run by stubs/start.sh; not a test.
package io.topstory.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import io.topstory.news.view.NewsContent;
import io.topstory.stubserver.StandInServers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "en-rUS-w360dp-h640dp-port-xhdpi")
public class AppStart {
    /** The edition a new user picks when the app asks. */
    private static final String EDITION = "Saudi Arabia (English)";
    private static final File SCREENSHOT = new File("target/start/main-screen.png");
    private static final long TIMEOUT_MILLIS = 60000;

    public static void main(String[] args) throws IOException {
        StandInServers.start();
        Result result;
        try {
            result = new JUnitCore().run(AppStart.class);
        } finally {
            StandInServers.stop();
        }
        for (Failure failure : result.getFailures()) {
            System.out.println("The start failed: " + failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("Launcher activity: " + launch.getComponent().getClassName());
        Activity activity = open(launch);
        long deadline = System.currentTimeMillis() + TIMEOUT_MILLIS;
        while (!showsNews(activity)) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("no news shown in time on " + activity.getClass().getName()
                        + "; the screen shows:\n" + screenText(activity));
            }
            wait(200);
            Dialog dialog = ShadowDialog.getLatestDialog();
            View edition = dialog != null && dialog.isShowing() ? find(dialog.getWindow().getDecorView(), EDITION) : null;
            if (edition != null) {
                System.out.println("The app asks for an edition: tapping \"" + EDITION + "\", then confirm");
                tap(edition);
                tap(firstClickableTextView(dialog.getWindow().getDecorView(), edition));
            } else if (activity.getClass().getSimpleName().equals("GuideActivity")) {
                turnGuidePage(activity);
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                System.out.println(activity.getClass().getSimpleName() + " opens " + next.getComponent().getClassName());
                activity = open(next);
            }
        }
        // The pictures of the list load after its text.
        wait(3000);
        for (Dialog dialog : showingDialogs()) {
            View window = dialog.getWindow().getDecorView();
            View button = firstClickableTextView(window, null);
            System.out.println("Over the news the app shows a dialog:\n" + text(window) + "A reader taps \""
                    + ((TextView) button).getText() + "\" to read on");
            tap(button);
        }
        System.out.println("The screen of " + activity.getClass().getSimpleName() + " shows:");
        System.out.print(screenText(activity));
        save(activity, SCREENSHOT);
        System.out.println("Screenshot: " + SCREENSHOT.getAbsolutePath());
    }

    private Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        for (ActivityController<? extends Activity> controller : new ArrayList<>(started)) {
            if (controller.get().isFinishing()) {
                controller.pause().stop().destroy();
                started.remove(controller);
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /**
     * Lets the app run for a while: the main looper's clock goes on with the real one, while the
     * background threads work.
     */
    private static void wait(int millis) throws InterruptedException {
        // Unlike a phone, where the main looper runs by itself, Robolectric's main looper here
        // runs queued work and moves its clock on only when idleFor is called. Each 50 ms of real
        // sleep therefore lets background threads work, and then the main thread runs the tasks
        // that fell due in the same 50 ms; wait(200) takes four such steps.
        for (int i = 0; i < millis; i += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * The first run's guide: swipe to the next page, or tap the button on the last one.
     */
    private static void turnGuidePage(Activity activity) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        for (View button : clickableTextViews(root)) {
            System.out.println("The guide shows \"" + ((TextView) button).getText() + "\": tapping it");
            tap(button);
            return;
        }
        ViewPager pager = findPager(root);
        if (pager != null) {
            System.out.println("The guide shows page " + (pager.getCurrentItem() + 1) + ": swiping on");
            swipe(pager, pager.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL);
        }
    }

    private static boolean showsNews(Activity activity) {
        for (View view : views(activity.getWindow().getDecorView())) {
            if (view instanceof NewsContent && view.isShown() && !((NewsContent) view).getNewsList().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static void tap(View view) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        // On a phone the system's input pipeline delivers touches to the window. Here each event
        // goes straight to the root view's dispatchTouchEvent, with coordinates in window space.
        // The down and the up share one down time and come 100 ms apart, so the view sees a single
        // tap.
        touch(root, down, down, MotionEvent.ACTION_DOWN, x, y);
        wait(100);
        touch(root, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y);
        wait(500);
    }

    private static void swipe(View view, boolean rightward) throws InterruptedException {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float from = at[0] + view.getWidth() * (rightward ? 0.2f : 0.8f);
        float step = view.getWidth() * 0.06f * (rightward ? 1 : -1);
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        touch(root, down, down, MotionEvent.ACTION_DOWN, from, y);
        for (int i = 1; i <= 10; i++) {
            wait(50);
            touch(root, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, from + step * i, y);
        }
        touch(root, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, from + step * 10, y);
        wait(1000);
    }

    private static void touch(View root, long downTime, long eventTime, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(downTime, eventTime, action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * The texts on screen, one a line, in the order of the view tree; each dialog's after the
     * activity's.
     */
    private static String screenText(Activity activity) {
        StringBuilder sb = new StringBuilder(text(activity.getWindow().getDecorView()));
        for (Dialog dialog : showingDialogs()) {
            sb.append("  and over it a dialog:\n").append(text(dialog.getWindow().getDecorView()));
        }
        return sb.toString();
    }

    /**
     * The texts one window shows, one a line, in the order of its view tree.
     */
    private static String text(View window) {
        StringBuilder sb = new StringBuilder();
        for (View view : views(window)) {
            if (view instanceof TextView && isOnScreen(view) && ((TextView) view).getText().length() > 0
                    && isOnTop(view)) {
                sb.append("  ").append(((TextView) view).getText().toString().replace('\n', ' ')).append('\n');
            }
        }
        return sb.toString();
    }

    private static List<Dialog> showingDialogs() {
        List<Dialog> showing = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                showing.add(dialog);
            }
        }
        return showing;
    }

    private static boolean isOnScreen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    /**
     * Whether nothing that draws covers the middle of the view's visible part.
     */
    private static boolean isOnTop(View view) {
        Rect visible = new Rect();
        view.getGlobalVisibleRect(visible);
        View top = null;
        Rect rect = new Rect();
        for (View other : views(view.getRootView())) {
            if (isOnScreen(other) && other.getGlobalVisibleRect(rect) && rect.contains(visible.centerX(), visible.centerY())
                    && draws(other)) {
                top = other;
            }
        }
        return top == view;
    }

    private static boolean draws(View view) {
        if (view.getBackground() != null) {
            return true;
        } else if (view instanceof TextView) {
            return ((TextView) view).getText().length() > 0;
        } else if (view instanceof ImageView) {
            return ((ImageView) view).getDrawable() != null;
        }
        return !(view instanceof ViewGroup) && view.getClass() != View.class;
    }

    private static View find(View root, String text) {
        for (View view : views(root)) {
            if (view instanceof TextView && isOnScreen(view) && text.contentEquals(((TextView) view).getText())) {
                return view;
            }
        }
        return null;
    }

    private static View firstClickableTextView(View root, View other) {
        for (View view : clickableTextViews(root)) {
            if (view != other) {
                return view;
            }
        }
        throw new AssertionError("nothing to tap on:\n" + root);
    }

    private static List<View> clickableTextViews(View root) {
        List<View> found = new ArrayList<>();
        for (View view : views(root)) {
            if (view instanceof TextView && view.isClickable() && view.isEnabled() && isOnScreen(view)
                    && ((TextView) view).getText().length() > 0) {
                found.add(view);
            }
        }
        return found;
    }

    private static ViewPager findPager(View root) {
        for (View view : views(root)) {
            if (view instanceof ViewPager && isOnScreen(view)) {
                return (ViewPager) view;
            }
        }
        return null;
    }

    /**
     * The view and all within it, each before its children.
     */
    private static List<View> views(View root) {
        List<View> all = new ArrayList<>();
        all.add(root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                all.addAll(views(group.getChildAt(i)));
            }
        }
        return all;
    }

    /**
     * Draws the activity's window, then each dialog's window over it as the window manager places
     * it, dimming what lies behind when the dialog asks for it.
     */
    private static void save(Activity activity, File file) throws IOException {
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // On a phone the system composes the screen from all its windows; here each window is
        // drawn into one bitmap by hand. The activity comes first, then every showing dialog at
        // the frame that Gravity.apply computes from the dialog's gravity, size and x/y offsets
        // within the activity's bounds.
        screen.draw(canvas);
        for (Dialog dialog : showingDialogs()) {
            WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
            if ((attributes.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (attributes.dimAmount * 255), 0, 0, 0));
            }
            View window = dialog.getWindow().getDecorView();
            Rect frame = new Rect();
            Gravity.apply(attributes.gravity, window.getWidth(), window.getHeight(),
                    new Rect(0, 0, screen.getWidth(), screen.getHeight()), attributes.x, attributes.y, frame);
            canvas.save();
            canvas.translate(frame.left, frame.top);
            window.draw(canvas);
            canvas.restore();
        }
        file.getAbsoluteFile().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
