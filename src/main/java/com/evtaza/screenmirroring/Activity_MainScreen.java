/*
 * Hosts the home screen with a navigation drawer, two entry rows and an exit prompt. The
 * direct-player row opens the file browser for videos only when storage write access is available;
 * on Android 6.0 and later a missing grant triggers a runtime request instead, and its result
 * either shows a dialog leading to the app's settings or leaves the user to tap again. The other
 * row opens the TV list screen. Both rows start their screen first and then show an interstitial
 * ad if one has loaded by then.
 */
package com.evtaza.screenmirroring;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;
import com.evtaza.screenmirroring.playactivities.FileBinders_Activity;

public class Activity_MainScreen extends AppCompatActivity {


    private DrawerLayout drawerLayout;
    /**
     * Starts at PERMISSION_DENIED. It is set only in onRequestPermissionsResult, and a request is
     * made only while it stays denied. After a grant it becomes PERMISSION_GRANTED and no further
     * request is made.
     */
    int permissionResult = PackageManager.PERMISSION_DENIED;
    private InterstitialAd interstitialAd;

    /**
     * Returns whether write access to external storage is granted right now. Below API 23 it
     * always returns true, since such permissions are granted at install. On API 23 and up a
     * missing grant also sends request code 1 unless a stored result already says granted; the
     * answer arrives later in onRequestPermissionsResult, so this call returns false even while
     * the system dialog is about to appear.
     */
    private boolean checkStoragePermission(Activity activity) {
        boolean granted = true;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            int permResult = ActivityCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE");
            granted = permResult == PackageManager.PERMISSION_GRANTED;
            int requestCode = 1;
            if (!granted && (permissionResult == PackageManager.PERMISSION_DENIED)) {
                ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, requestCode);
            }
            return granted;
        } else {
            return true;
        }
    }

    /**
     * Inverted form of checkStoragePermission, so any call here may also start a permission
     * request.
     */
    private boolean isStoragePermissionMissing() {
        if (checkStoragePermission(this)) {
            return false;
        }
        return true;
    }

    /**
     * Shown after a denied request. Grant opens this app's system details page, where the user has
     * to enable storage by hand, and the toast points them there; Cancel just closes the dialog.
     */
    private void showStoragePermissionDialog() {
        String message = "This app needs storage permission.";
        String title = "Need Storage Permission";
        // creating new alert dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);

        builder.setMessage(message);

        builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                Toast.makeText(getApplicationContext(), "Go to Permissions to Grant Storage", Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();

    }

    @Override
    public void onBackPressed() {

        // The exit prompt appears only when the drawer is not open. "Yes" finishes this activity alone.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // creating new alert dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Screen Mirroring");

            builder.setMessage("Are you sure to Exit?");

            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainscreen);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);

        LinearLayout directPlayer = (LinearLayout) findViewById(R.id.direct_player);

        LinearLayout smlay = (LinearLayout) findViewById(R.id.smlay);

        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.string.openDrawer, R.string.closeDrawer);
        drawerLayout.addDrawerListener(drawerToggle);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        }
        // With the drawer indicator off and a custom icon set as the up indicator, the toolbar's
        // home button reaches onOptionsItemSelected, which opens the drawer itself.
        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerToggle.setHomeAsUpIndicator(R.drawable.ic_action_drawer);

        //Direct Player
        directPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When access is missing the tap does nothing further; if a request was sent, its
                // outcome is handled in onRequestPermissionsResult and the row has to be tapped
                // again.
                if (isStoragePermissionMissing()) {


                } else {
                    Intent intent = new Intent(getApplicationContext(), FileBinders_Activity.class);
                    intent.putExtra("MEDIA_TYPE", "video");
                    startActivity(intent);

                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                }
            }
        });


        smlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(Activity_MainScreen.this, Activity_AllTVListView.class);
                startActivity(intent);
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });



        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                // Only the share item is handled; any other item falls through and is still
                // reported as handled by returning true.
                switch (menuItem.getItemId()) {

                    case R.id.share_app:
                        // Any exception while building or starting the share chooser is swallowed,
                        // and the drawer is closed afterwards either way.
                        try {
                            Intent share = new Intent(android.content.Intent.ACTION_SEND);
                            share.setType("text/plain");
                            share.putExtra(Intent.EXTRA_SUBJECT, "Screen Mirroring");
                            share.putExtra(Intent.EXTRA_TEXT,
                                    "Check out Screen Mirroring app :" + "\n"
                                            + "https://play.google.com/store/apps/details?id="
                                            + "com.evtaza.screenmirroring");
                            startActivity(Intent.createChooser(share, "Share Via"));
                        } catch (Exception e) {
                        }
                        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                            drawerLayout.closeDrawer(GravityCompat.START);
                        }
                        break;
                }

                return true;
            }
        });


        //InterstitialAD
        MobileAds.initialize(this);
        // Loaded once in onCreate with no listener, so nothing here requests a new ad after one is
        // shown and closed.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit));
        interstitialAd.loadAd(new AdRequest.Builder().build());

    }

    // Home button opens the drawer
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Returning true marks the home press as consumed, so the superclass does not handle it as
        // well.
        if (id == android.R.id.home) {
            drawerLayout.openDrawer(GravityCompat.START);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //StoragePermission
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case 1:
                // Re-reads the grant directly instead of using grantResults and stores it, which
                // decides whether later checks may request again.
                permissionResult = ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE");
                if (permissionResult == PackageManager.PERMISSION_DENIED) {
                    // A denial keeps the stored state denied, so a later tap on the row sends
                    // another request.
                    showStoragePermissionDialog();
                } else {
                    // With the grant in place this check returns false and sends no request; its
                    // result is not used, so the player opens on the next tap.
                    isStoragePermissionMissing();
                }
                break;

            default:
                // Request code 1 is the only one this class sends; any other code goes to the
                // default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


}
