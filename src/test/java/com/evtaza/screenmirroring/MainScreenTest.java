/*
 * Robolectric tests of the launcher screen's drawer, share item, exit dialog and storage
 * permission flow. Each test starts from a fresh Activity_MainScreen launched by StartTest.launch.
 * The tests drive it with menu clicks, back presses and view clicks, then read the results from
 * the shadows: started intents, the latest dialog, the latest toast and the drawer's state.
 * animate draws frames and advances the clock so that a drawer slide has finished before the
 * drawer is checked.
 */
package com.evtaza.screenmirroring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.evtaza.screenmirroring.playactivities.FileBinders_Activity;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * The permission the main screen requests before opening the folders. The tests compare
     * against this exact name and grant it.
     */
    private static final String STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private Activity_MainScreen activity;
    private DrawerLayout drawer;

    @Before
    public void start() throws Exception {
        activity = (Activity_MainScreen) StartTest.launch();
        drawer = activity.findViewById(R.id.drawer_layout);
    }

    // The drawer slides only while the window is drawn.
    private void animate() {
        // The bitmap only serves as a drawing target. Sixty frames of 16 ms move the clock forward
        // 960 ms, and the drawer checks after this call pass once the slide has run that long.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 60; i++) {
            activity.getWindow().getDecorView().draw(new Canvas(bitmap));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private void openDrawerFromHome() {
        // On the main screen, home opens the drawer instead of going back, unlike the inner
        // screens checked with assertHomeGoesBack.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        animate();
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void homeOpensDrawerAndBackClosesIt() {
        openDrawerFromHome();
        // With the drawer open, back only closes it. The null latest dialog checks that the exit
        // dialog did not appear as well.
        activity.onBackPressed();
        animate();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void shareItemStartsChooserAndClosesDrawer() {
        openDrawerFromHome();
        NavigationView navigationView = activity.findViewById(R.id.nav_view);
        // performIdentifierAction runs the item's handler as a tap would.
        navigationView.getMenu().performIdentifierAction(R.id.share_app, 0);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, and that intent's text must
        // contain the package name.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("com.evtaza.screenmirroring"));
        // The frames run only after the share, so the closed drawer shows that choosing the item
        // closed it.
        animate();
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void backShowsExitDialog() {
        // With the drawer closed, back shows an exit dialog. The negative button must leave the
        // activity running, and the positive button must finish it.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // StartTest.click idles the looper because dialog button callbacks are posted, not run at
        // once.
        StartTest.click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        StartTest.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void directPlayerAsksForStorageThenOpensFolders() {
        activity.findViewById(R.id.direct_player).performClick();
        // Without the grant, the click only requests STORAGE.
        assertEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Only the system's request is started, nothing of the app's.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Denied: the dialog leads to this app's details settings.
        activity.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial for request code 1 shows a dialog. Its positive button opens this package's app
        // details settings and shows a toast that points to Permissions.
        StartTest.click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.evtaza.screenmirroring", settings.getDataString());
        assertEquals("Go to Permissions to Grant Storage", ShadowToast.getTextOfLatestToast());

        // Once granted, the same click skips the request and opens FileBinders_Activity with
        // MEDIA_TYPE "video", the only value that makes that screen load any videos.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.findViewById(R.id.direct_player).performClick();
        Intent folders = shadowOf(activity).getNextStartedActivity();
        assertEquals(FileBinders_Activity.class.getName(), folders.getComponent().getClassName());
        assertEquals("video", folders.getStringExtra("MEDIA_TYPE"));
    }
}
