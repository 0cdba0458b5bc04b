/*
 * Receives a folder's whole video list plus a position and plays that one video in a VideoView
 * with the standard media controls. The toolbar is titled with the video's file name. Playback
 * starts at once in onCreate. The up arrow goes back.
 */
package com.evtaza.screenmirroring.playactivities;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evtaza.screenmirroring.R;
import com.evtaza.screenmirroring.data.VideoItem;

import java.util.ArrayList;

/** Plays the video at ITEM_POSITION of the FOLDER_ITEMS list. */
public class Files_CastPlayer extends AppCompatActivity {

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_castplayer);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        // The cast is unchecked, so the extra must be an ArrayList of VideoItem under
        // FOLDER_ITEMS. If ITEM_POSITION is missing, the first video plays.
        ArrayList<VideoItem> videoItems = (ArrayList) getIntent().getSerializableExtra("FOLDER_ITEMS");
        VideoItem videoItem = videoItems.get(getIntent().getIntExtra("ITEM_POSITION", 0));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(videoItem.getTitle());
        }
        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        MediaController mediaController = new MediaController(this);
        // Anchoring places the controller's bar over the video view.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        // The item's stored path is played, so a video renamed in the list plays from its new
        // path.
        videoView.setVideoPath(videoItem.getPath());
        videoView.start();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }
}
