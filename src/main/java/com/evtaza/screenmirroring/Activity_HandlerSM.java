/*
 * Runs a timed progress sequence on the main thread: a Runnable posted every 50 ms raises a
 * progress value in steps of 0.5, swaps the animated message at three fixed points, and at 100
 * reveals the completion views and stops rescheduling itself. Tapping the revealed row opens the
 * video casting screen and then shows an interstitial ad if one has loaded, and each closed ad
 * starts a new load. onDestroy removes any pending tick so nothing runs after the screen is gone.
 */
package com.evtaza.screenmirroring;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.hanks.htextview.scale.ScaleTextView;

public class Activity_HandlerSM extends AppCompatActivity {
    LinearLayout nextLayout;
    TextView titleTextView;
    ScaleTextView messageText;
    ImageView doneImage;
    ProgressBar beforeProgress;
    /**
     * Read and written only on the main thread by progressRunnable. Steps of 0.5 are exact in
     * binary floating point, so the equality checks against 15, 40 and 70 are reached exactly.
     */
    private float progress = 0.0F;
    /**
     * Milliseconds between ticks. The value climbs from 0 to 100 in 200 steps and a 201st tick
     * shows completion, so the whole run takes a little over ten seconds.
     */
    private long delay = 50;
    private Handler handler;
    private Runnable progressRunnable;

    /**
     * Stage bounds are cumulative: stage 2 ends at 15 + 25 = 40 and stage 3 at 40 + 30 = 70, and
     * the last stretch runs from 70 to 100 with no message change.
     */
    private float stage1Limit = 15.0F;
    private float stage2Span = 25.0F;
    private float stage3Span = 30.0F;
    private InterstitialAd interstitialAd;

    @SuppressLint("RestrictedApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handlersm);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        }

        nextLayout = (LinearLayout) findViewById(R.id.next_tomain);
        titleTextView = (TextView) findViewById(R.id.title_txt);
        messageText = (ScaleTextView) findViewById(R.id.message_txt);
        doneImage = (ImageView) findViewById(R.id.done_img);
        beforeProgress = (ProgressBar) findViewById(R.id.before_progress);

        nextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next screen starts first. The ad call only follows when the ad exists and
                // isLoaded() returns true.
                startActivity(new Intent(Activity_HandlerSM.this, Activity_CastVideos.class));
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }
            }
        });

        // Created on the main thread, so this Handler posts to the main looper and each tick may
        // touch views directly.
        handler = new Handler();

        // Define the progressRunnable that increments the progress
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                // A boundary value still falls in the lower branch: at exactly 15 the first branch
                // runs again and moves progress to 15.5, so each message change fires once, on the
                // tick that lands on the boundary.
                if (progress <= stage1Limit) {
                    progress += 0.5f;

                    // Update the message after stage 1
                    if (progress == stage1Limit) {
                        messageText.animateText(getResources().getString(R.string.second));
                    }
                } else if (progress > stage1Limit && progress <= stage1Limit + stage2Span) {
                    progress += 0.5f;

                    // Update the message after stage 2
                    if (progress == stage1Limit + stage2Span) {
                        messageText.animateText(getResources().getString(R.string.third));
                    }
                } else if (progress > stage1Limit + stage2Span && progress <= stage1Limit + stage2Span + stage3Span) {
                    progress += 0.5f;

                    // Update the message after stage 3
                    if (progress == stage1Limit + stage2Span + stage3Span) {
                        messageText.animateText(getResources().getString(R.string.fourth));
                    }
                } else if (progress > stage1Limit + stage2Span + stage3Span && progress < 100) {
                    progress += 0.5f;
                } else {
                    // Completion state
                    titleTextView.setText(getResources().getString(R.string.after_comp_1));
                    messageText.animateText(getResources().getString(R.string.after_comp_2));

                    nextLayout.setVisibility(View.VISIBLE);
                    doneImage.setVisibility(View.VISIBLE);
                    beforeProgress.setVisibility(View.GONE);

                    // Stop the handler
                    handler.removeCallbacks(progressRunnable);
                    return; // Stop further increments
                }

                // Schedule the next run
                handler.postDelayed(this, delay);
            }
        };

        // Start the progress update
        handler.postDelayed(progressRunnable, delay);

        //InterstitialAD
        MobileAds.initialize(this);
        // Loads once when the screen opens; the click handler shows it only if that load has
        // finished.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        // Every onAdClosed() callback builds a fresh request and loads it into the same
        // InterstitialAd.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow behaves like back; the call still falls through to the superclass, whose
        // result is returned.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        // A screen left before completion stops the ticks.
        handler.removeCallbacks(progressRunnable);
        super.onDestroy();
    }


}
