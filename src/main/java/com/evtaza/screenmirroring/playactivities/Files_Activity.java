/*
 * Lists the videos handed over in the launching intent under "FOLDER_ITEMS" and lets the user
 * play, inspect, rename or delete them. onCreate reads the list, and setupList binds it to a
 * VideoAdapter and attaches the tap and long-press listeners. A tap opens Files_CastPlayer with
 * the whole list and the tapped position. A long press opens a popup menu whose rows lead to info,
 * rename or delete. Rename and delete change the shared videoItems list in place, save the scroll
 * position and call notifyDataSetChanged so the adapter redraws.
 */
package com.evtaza.screenmirroring.playactivities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.evtaza.screenmirroring.R;
import com.evtaza.screenmirroring.utils.VideoInfo;
import com.evtaza.screenmirroring.data.VideoItem;
import com.evtaza.screenmirroring.data.DialogFactory;
import com.evtaza.screenmirroring.VideoAdapter;
import com.evtaza.screenmirroring.dialog.InfoDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class Files_Activity extends AppCompatActivity {
    VideoAdapter adapter;
    ListView listView;
    String folderPath = "";
    /**
     * Returning true consumes the long press, so the ordinary item click listener does not also
     * fire and start playback.
     */
    private AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long j) {
            Files_Activity.this.showItemMenu(view, i);
            return true;
        }
    };
    /**
     * Holds the first visible row, saved before a rename or delete; setupList restores it only
     * when it lies between 1 and size - 1.
     */
    int firstVisiblePosition = 0;
    /**
     * The list given to the adapter in setupList, so changes made here show up once
     * notifyDataSetChanged is called.
     */
    ArrayList<VideoItem> videoItems = new ArrayList<>();
    private AdapterView.OnItemClickListener clickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView adapterView, View view, int i, long j) {
            Intent intent = new Intent(Files_Activity.this, Files_CastPlayer.class);
            intent.putExtra("ITEM_POSITION", i);
            // The whole list goes along, so the player can use ITEM_POSITION as an index into the
            // same items.
            intent.putExtra("FOLDER_ITEMS", Files_Activity.this.videoItems);
            // Request code 100 is checked in onActivityResult
            Files_Activity.this.startActivityForResult(intent, 100);
        }
    };

    private void showItemMenu(View view, final int position) {
        final ListPopupWindow listPopupWindow = new DialogFactory().createPopupMenu(this, view);
        // The item is captured when the menu opens, and the menu actions also receive this
        // position.
        final VideoItem videoItem = this.videoItems.get(position);
        listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // Row 0 shows info, row 1 renames and row 2 deletes. Any other row only closes the
                // menu.
                switch (i) {
                    case 0:
                        Files_Activity.this.showFileInfo(view, videoItem, position);
                        break;
                    case 1:
                        // If permission is missing, checkStoragePermission raises a request and
                        // nothing else happens here. The user has to open the menu again once
                        // permission is granted.
                        if (Files_Activity.this.checkStoragePermission()) {
                            Files_Activity.this.showRenameDialog(videoItem, position);
                            break;
                        }
                        break;
                    case 2:
                        if (Files_Activity.this.checkStoragePermission()) {
                            Files_Activity.this.createDeleteDialog(videoItem, position).show();
                            break;
                        }
                        break;
                }
                // Runs for every row, including when permission was refused.
                listPopupWindow.dismiss();
            }
        });
        listPopupWindow.show();
    }

    private void showRenameDialog(final VideoItem videoItem, final int position) {
        final EditText editText = new EditText(this);
        // The base name runs up to the last '.', e.g. "clip.v1.mp4" gives "clip.v1", so only the
        // part before the extension is edited; a name without a dot is all base name.
        int dot = videoItem.getFileName().lastIndexOf('.');
        final String baseName = dot < 0 ? videoItem.getFileName() : videoItem.getFileName().substring(0, dot);
        final AlertDialog dialog = new DialogFactory().createRenameDialog(this, baseName, editText);
        // Puts the cursor at the end of the text, so typing extends the name instead of replacing
        // it.
        editText.setSelection(editText.getText().length());
        dialog.show();
        // The listener is set after show() because AlertDialog.getButton returns null until the
        // dialog is shown. Overriding the button also stops it from closing the dialog on its own,
        // so errors can appear on the field while the dialog stays open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                boolean done = false;
                String newName = editText.getText().toString().trim();
                File file = new File(videoItem.getParentPath(), videoItem.getFileName());
                file.setWritable(true);
                // Swaps the base name at the front of the file name, e.g. "clip.mp4" renamed to
                // "trip" gives "trip.mp4"; the folder stays.
                File newFile = new File(videoItem.getParentPath(), newName + videoItem.getFileName().substring(baseName.length()));
                // Checks run in a fixed order: empty input, then an unchanged name (which closes
                // without touching the file), then a name collision, then the actual rename.
                if (newName.isEmpty()) {
                    editText.setError("Invalid input");
                } else if (newName.equals(baseName)) {
                    done = true;
                } else if (newFile.exists()) {
                    editText.setError("File name already exists");
                } else if (file.renameTo(newFile)) {
                    done = true;
                    // The in-memory item is updated to match the new file, so the row and later
                    // playback use the new name and path.
                    Files_Activity.this.videoItems.get(position).setFileName(newFile.getName());
                    Files_Activity.this.videoItems.get(position).setPath(newFile.getPath());
                    Files_Activity.this.firstVisiblePosition = Files_Activity.this.listView.getFirstVisiblePosition();
                    // Both the old and the new location are scanned, so the media store can drop
                    // the stale entry and pick up the renamed file.
                    Files_Activity.this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
                    Files_Activity.this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(newFile)));
                    Files_Activity.this.adapter.notifyDataSetChanged();
                    Toast.makeText(Files_Activity.this, "Renamed file to: " + newName, Toast.LENGTH_SHORT).show();
                } else {
                    editText.setError("Invalid format");
                }
                if (done) {
                    dialog.dismiss();
                }
            }
        });
    }

    private AlertDialog createDeleteDialog(final VideoItem videoItem, final int position) {
        // Deletion goes through the MediaStore, matching the item's path against the _data column.
        return new AlertDialog.Builder(this).setTitle("Delete").setMessage("Do you want to delete following video?\n " + videoItem.getFileName()).setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                Files_Activity.this.firstVisiblePosition = Files_Activity.this.listView.getFirstVisiblePosition();
                // delete returns the number of rows removed. The list entry is removed only if at
                // least one row matched; otherwise the dialog just closes.
                if (Files_Activity.this.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{videoItem.getPath()}) > 0) {
                    // Removal is by the position captured when the menu opened, which shifts the
                    // indices of every later row.
                    Files_Activity.this.videoItems.remove(position);
                    Files_Activity.this.adapter.notifyDataSetChanged();
                    Toast.makeText(Files_Activity.this, "Deleted: " + videoItem.getFileName(), Toast.LENGTH_SHORT).show();
                }
                dialogInterface.dismiss();
            }
        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        }).create();
    }

    private void setupList() {
        // With nothing left to show, the activity returns RESULT_OK and closes instead of showing
        // an empty list.
        if (this.videoItems.size() <= 0) {
            setResult(RESULT_OK);
            onBackPressed();
            return;
        }
        this.adapter = new VideoAdapter(this, R.layout.videofile_single, this.videoItems);
        this.listView.setAdapter(this.adapter);
        this.listView.setOnItemClickListener(this.clickListener);
        this.listView.setOnItemLongClickListener(this.longClickListener);
        // Position 0 needs no scrolling, and an index at or past the end could occur after a
        // delete.
        if (this.firstVisiblePosition > 0 && this.firstVisiblePosition < this.videoItems.size()) {
            this.listView.setSelection(this.firstVisiblePosition);
        }
    }

    /**
     * Reads the resolution from the file with MediaMetadataRetriever, takes size and duration from
     * the item, formats those two with DialogFactory.format and passes the result to InfoDialog.
     */
    public void showFileInfo(View view, VideoItem videoItem, int position) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            VideoInfo videoInfo = new VideoInfo();
            mediaMetadataRetriever.setDataSource(videoItem.getPath());
            // The video width and height, joined as e.g. "1920 x 1080".
            String width = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            videoInfo.setResolution(width + " x " + height);
            // The retriever is released as soon as the metadata is read; the catch block releases
            // it again if reading failed.
            mediaMetadataRetriever.release();
            videoInfo.setName(videoItem.getFileName());
            videoInfo.setPath(videoItem.getPath());
            videoInfo.setSize(DialogFactory.format(videoItem.getSize()));
            videoInfo.setDuration(DialogFactory.format(videoItem.getDuration()));
            new InfoDialog(this, videoInfo);
        } catch (Throwable throwable) {
            // A file the reader cannot open is reported instead of its details.
            try { mediaMetadataRetriever.release(); } catch (IOException ignored) { }
            Toast.makeText(this, "Cannot read video info", Toast.LENGTH_SHORT).show();
        }
    }

    public boolean checkStoragePermission() {
        // Before Android 6.0 (API level 23), permissions are granted at install time, so no
        // runtime check is needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Request code 1 is not examined afterwards; onRequestPermissionsResult only forwards to
        // super.
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        return false;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the player returns RESULT_OK for request code 100, the whole task goes to the
        // background instead of showing this list again.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            moveTaskToBack(true);
        }
    }

    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_files_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle("Videos");
        }
        // The extra is expected to be a non-empty list of VideoItem, since item 0 is read right
        // away to get folderPath.
        this.videoItems = (ArrayList) getIntent().getSerializableExtra("FOLDER_ITEMS");
        this.folderPath = this.videoItems.get(0).getFolderPath();
        this.listView = (ListView) findViewById(R.id.PhoneVideoList);
        setupList();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar's home (up) arrow is handled here, and it behaves like the back button.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        onBackPressed();
        return true;
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * A granted permission does not resume the rename or delete that asked for it.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void onResume() {
        super.onResume();
    }
}
