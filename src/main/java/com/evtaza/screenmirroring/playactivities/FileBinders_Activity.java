/*
 * Queries the media store's videos once in onCreate, groups them by parent folder and lists the
 * folders. Two parallel lists share indexes: folderItems feeds the rows and videoLists holds each
 * folder's videos. A tap at position i therefore sends videoLists.get(i) to Files_Activity as
 * FOLDER_ITEMS. Without the MEDIA_TYPE extra "video", both lists stay empty and the screen shows
 * an empty list. The up arrow goes back.
 */
package com.evtaza.screenmirroring.playactivities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.evtaza.screenmirroring.FolderAdapter;
import com.evtaza.screenmirroring.R;
import com.evtaza.screenmirroring.data.FolderItem;
import com.evtaza.screenmirroring.data.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/** Lists the folders that hold the phone's videos; a tap opens that folder's videos. */
public class FileBinders_Activity extends AppCompatActivity {
    /**
     * The indexes of folderItems and videoLists must stay matched, and the two are only ever
     * filled together in loadVideoFolders.
     */
    ArrayList<FolderItem> folderItems = new ArrayList<>();
    ArrayList<ArrayList<VideoItem>> videoLists = new ArrayList<>();

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_files_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Folders");
        }
        // "video" is the only media type the app lists.
        if ("video".equals(getIntent().getStringExtra("MEDIA_TYPE"))) {
            // The query runs on the main thread before the adapter is set, so the adapter is given
            // the complete lists.
            loadVideoFolders();
        }
        ListView listView = (ListView) findViewById(R.id.PhoneVideoList);
        listView.setAdapter(new FolderAdapter(this, R.layout.binderslist_single, folderItems, "Video", videoLists));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                Intent intent = new Intent(FileBinders_Activity.this, Files_Activity.class);
                // The list travels as a Serializable extra, which is why VideoItem implements
                // Serializable.
                intent.putExtra("FOLDER_ITEMS", videoLists.get(i));
                startActivity(intent);
            }
        });
    }

    // Groups the media store's videos by the folder that holds them, in the order first met.
    private void loadVideoFolders() {
        // Column order matters: indexes 0 to 3 below read the path, display name, size and
        // duration.
        String[] projection = {"_data", "_display_name", "_size", "duration"};
        LinkedHashMap<String, ArrayList<VideoItem>> folders = new LinkedHashMap<>();
        // try-with-resources closes the cursor. A null cursor is allowed here and fails the loop
        // condition, which leaves no folders.
        try (Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null)) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Videos are keyed by their folder's full path, so two folders with the same name
                // in different places stay separate.
                String parentPath = new File(path).getParent();
                if (!folders.containsKey(parentPath)) {
                    folders.put(parentPath, new ArrayList<VideoItem>());
                }
                // Example: /x/Movies/clip.mp4 and /x/Movies/trip.mp4 share the key /x/Movies and
                // end up in one list of two.
                folders.get(parentPath).add(new VideoItem(cursor.getString(1), path, parentPath, cursor.getLong(2), cursor.getInt(3)));
            }
        }
        // LinkedHashMap keeps insertion order, so folders appear in the order the cursor first met
        // one of their videos. Every list holds at least one video, so get(0) always exists.
        for (ArrayList<VideoItem> videos : folders.values()) {
            // The row name is the folder's last path segment, such as "Movies", and the count is
            // the list's size.
            folderItems.add(new FolderItem(new File(videos.get(0).getParentPath()).getName(), videos.size()));
            videoLists.add(videos);
        }
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }
}
