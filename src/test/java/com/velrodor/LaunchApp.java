/*
 * Walks the app's screens as a user would, under Robolectric. The walk starts from the package's
 * launch intent, builds each activity with that intent and waits ten seconds. It then prints the
 * visible view tree and saves a PNG of the window, and follows whatever activity that screen
 * started next. MainActivity's market tab gets its own dump and screenshot, and so do the pages a
 * privacy consent leads to. The walk ends after five screens, when nothing is started, or when the
 * next intent names no component.
 */
package com.velrodor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): the host's part under Robolectric. Builds the manifest's application, starts
 * the launcher activity, follows the activities it starts, prints what each screen shows and saves a
 * screenshot of each under target/screenshots/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class LaunchApp {

    /** The replacement servers on this machine (stubs/), started before the application is built. */
    @BeforeClass
    public static void startServers() throws Exception {
        server.TafServer.start();
        server.ReplacementHttpServer.start();
    }

    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The intent comes from the manifest's launcher entry; if there is none it is null and the
        // loop never runs.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The cap of five bounds the walk even when screens keep starting one another, such as the
        // relaunch after the consent.
        for (int step = 0; intent != null && step < 5; step++) {
            // asSubclass throws ClassCastException if the named class is not an Activity, which
            // ends the run.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            idle();
            System.out.println("== " + type.getName());
            print(activity.getWindow().getDecorView(), "");
            // The step prefix keeps files in order and apart when the same activity comes twice,
            // e.g. 0-LaunchActivity and 2-LaunchActivity.
            screenshot(activity, step + "-" + type.getSimpleName());
            if (activity instanceof MainActivity) {
                // A user opens the market tab, the second of the bottom tabs.
                ((MainTabHost) activity.findViewById(R.id.main_tab)).getTabView(1).performClick();
                idle();
                System.out.println("== " + type.getName() + " (market tab)");
                print(activity.getWindow().getDecorView(), "");
                screenshot(activity, step + "-" + type.getSimpleName() + "-market");
            }
            // getNextStartedActivity takes the intent off the shadow's queue, so each started
            // activity is followed once.
            intent = shadowOf(activity).getNextStartedActivity();
            // The dialog is pressed only when the screen started nothing; the short-circuit leaves
            // it alone otherwise.
            if (intent == null && pressAgree()) {
                // The first launch waits on the privacy consent; a user agrees, sees the pages it
                // leads to, then starts the app again.
                idle();
                System.out.println("== " + type.getName() + " (agreed)");
                print(activity.getWindow().getDecorView(), "");
                screenshot(activity, step + "-" + type.getSimpleName() + "-agreed");
                intent = shadowOf(activity).getNextStartedActivity();
                if (intent == null) {
                    // Nothing started after agreeing, so the walk starts from the launcher again,
                    // this time with the consent already given.
                    intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
                }
            }
            // An implicit intent has no component to load with Class.forName, so the walk stops
            // there.
            if (intent != null && intent.getComponent() == null) {
                intent = null;
            }
        }
    }

    /** Ten seconds, as a user waits: on the app's clock and for the servers' answers, which come in real time. */
    private static void idle() throws InterruptedException {
        // Each round sleeps a real second so other threads and the servers can answer, then runs
        // one second of main-looper time so posted and delayed tasks fire.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        }
    }

    /** Presses the agree button of the dialog on screen, if there is one. */
    private static boolean pressAgree() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // The latest dialog may be one already dismissed, hence the isShowing check.
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        View agree = find(dialog.getWindow().getDecorView(), "同意");
        if (agree == null) {
            return false;
        }
        System.out.println("press \"同意\"");
        agree.performClick();
        return true;
    }

    /**
     * Depth-first and in order: returns the first TextView whose text equals the string exactly,
     * or null when none does.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void print(View view, String indent) {
        // Invisible and gone views are skipped together with their whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // NO_ID (-1) is skipped, and so is 0. An id made at run time has no resource entry, and
        // the lookup's exception falls back to the number.
        if (view.getId() > 0) {
            try {
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                line.append(" #").append(view.getId());
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level of depth adds two spaces of indent.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A window that was never laid out has zero size, and createBitmap rejects zero
        // dimensions.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bitmap starts transparent, so white is drawn first for windows with no background of
        // their own.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        // Files go under the build.dir system property, or under target relative to the working
        // directory.
        File dir = new File(System.getProperty("build.dir", "target"), "screenshots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + new File(dir, name + ".png"));
    }
}
