/*
 * Shared helpers for the Robolectric tests, plus one test of the launch screen. launch finds the
 * start activity from the manifest instead of naming a class. follow builds whatever the previous
 * activity started and checks its class. click idles the main looper after clicking so that posted
 * callbacks run. collectShownTexts walks the view tree for visible text, which the test prints and
 * then checks.
 */
package com.evtaza.screenmirroring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The app's start, as the phone makes it: also the README's start command, which prints the screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Resolves the manifest's MAIN/LAUNCHER activity, then creates, starts and resumes it. */
    static Activity launch() throws Exception {
        // The package manager answers from the manifest, so the test follows whichever activity is
        // marked as the launcher, without naming it.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup runs create, start, post-create, resume and make-visible, so the views are laid
        // out and shown before any test touches them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Creates and resumes the activity that the last one started, as the phone would. */
    static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails the test if the next started activity is of another class. If nothing was started,
        // the intent is null and the next call throws.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The same intent is passed on, so the new activity sees the extras its caller put in.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Up/home on an inner screen goes back. */
    static void assertHomeGoesBack(Activity activity) {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        // Passes only if the home item made the activity finish.
        assertTrue(activity.isFinishing());
    }

    /** Clicks, then runs what the click posted (dialog buttons call back through the looper). */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void collectShownTexts(View view, List<String> texts) {
        // isShown is false when this view or any ancestor is not visible, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Empty text views are left out, so the list holds only text actually on screen.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectShownTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    @Test
    public void launcherActivityShowsTitleAndBothTiles() throws Exception {
        Activity activity = launch();
        List<String> texts = new ArrayList<>();
        collectShownTexts(activity.getWindow().getDecorView(), texts);
        System.out.println(activity.getClass().getSimpleName() + " shows:");
        for (String text : texts) {
            System.out.println("  " + text);
        }
        // The checks come after the printing, so the screen's text is printed even when a check
        // fails. texts.toString() becomes the failure message for the title check.
        assertTrue(activity instanceof Activity_MainScreen);
        assertTrue(texts.toString(), texts.contains("Screen Mirroring"));
        assertTrue(texts.contains("Videos"));
        assertTrue(texts.contains("Mirror to TV"));
    }
}
