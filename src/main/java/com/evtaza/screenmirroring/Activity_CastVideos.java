/*
 * Titles the toolbar with the app's name and wires the cast_settings view to the system's cast
 * settings screen. That screen is reached through an intent action string, not a component, so
 * whichever settings app answers the action opens. The up arrow goes back.
 */
package com.evtaza.screenmirroring;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class Activity_CastVideos extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_castvideos);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        }

        // Mirroring itself is the phone's own: this opens the system's cast settings.
        findViewById(R.id.cast_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MirroringTest checks this exact action string, so changing it breaks
                // castVideosOpensTheSystemCastSettings.
                startActivity(new Intent("android.settings.CAST_SETTINGS"));
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Same up handling as the TV list: home goes back, and anything else goes to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
