/*
 * Robolectric tests of the video side: folder list, file list, playback, info, rename and delete.
 * A content provider defined here answers for the "media" authority from a static row list, so the
 * activities' media store queries and deletes reach it. phone() resets the rows and creates three
 * real empty files in a temporary folder, two under Movies and one under birthday, so renames act
 * on disk. The helpers open the screens through StartTest and drive the long-press popup.
 */
package com.evtaza.screenmirroring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.evtaza.screenmirroring.data.DialogFactory;
import com.evtaza.screenmirroring.playactivities.FileBinders_Activity;
import com.evtaza.screenmirroring.playactivities.Files_Activity;
import com.evtaza.screenmirroring.playactivities.Files_CastPlayer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {
    /** The phone's media store: its video rows, answered for the "media" authority. */
    public static class MediaStoreProvider extends ContentProvider {
        static final List<Object[]> rows = new ArrayList<>();
        /**
         * Gives the field order of every row, so a projection in any order or subset is mapped by
         * name.
         */
        static final List<String> columns = List.of("_data", "_display_name", "_size", "duration");

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The selection, its arguments and the sort order are ignored, so every row comes back
            // in the order it was added.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                MatrixCursor.RowBuilder builder = cursor.newRow();
                for (String column : projection) {
                    // Example: the projection {"_data", "_size"} takes row[0] and row[2].
                    builder.add(row[columns.indexOf(column)]);
                }
            }
            return cursor;
        }

        public int delete(Uri uri, String selection, String[] args) {
            int before = rows.size();
            // Only a "_data=?" selection deletes, matching rows by path. The count returned is how
            // many rows went: 3 before and 2 after gives 1.
            rows.removeIf(row -> selection.equals("_data=?") && row[0].equals(args[0]));
            return before - rows.size();
        }

        public String getType(Uri uri) {
            // getType, insert and update do nothing and return null or 0.
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Rule
    public TemporaryFolder storage = new TemporaryFolder();
    private File movies;
    private File birthday;

    @Before
    public void phone() throws Exception {
        MediaStoreProvider.rows.clear();
        // "media" is the authority of MediaStore.Video.Media.EXTERNAL_CONTENT_URI, so
        // FileBinders_Activity's query lands on this provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // With storage granted in advance, direct_player goes straight to the folder list.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        movies = storage.newFolder("Movies");
        // The values exercise the formatting: 1536 bytes is "1.5 KB" and 65000 ms is "01:05",
        // while trip's 3 MB and 3723000 ms give "3 MB" and "1:02:03".
        addVideo(movies, "clip.mp4", 1536, 65000);
        addVideo(movies, "trip.mp4", 3 * 1024 * 1024, 3723000);
        // A folder named like its video, as apps often name theirs.
        birthday = storage.newFolder("birthday");
        addVideo(birthday, "birthday.mp4", 100, 1000);
    }

    private static void addVideo(File folder, String name, long size, int duration) throws Exception {
        File file = new File(folder, name);
        // A real empty file lets a rename move it and lets exists() check the result. Size and
        // duration come only from the row.
        file.createNewFile();
        MediaStoreProvider.rows.add(new Object[]{file.getPath(), name, size, duration});
    }

    private static FileBinders_Activity openFolders() throws Exception {
        Activity_MainScreen main = (Activity_MainScreen) StartTest.launch();
        main.findViewById(R.id.direct_player).performClick();
        // Relies on the permission granted in phone(), so no permission dialog gets in the way.
        return StartTest.follow(main, FileBinders_Activity.class);
    }

    private static Files_Activity openMovies() throws Exception {
        FileBinders_Activity folders = openFolders();
        // Position 0 is Movies, because its videos were added first.
        shadowOf((ListView) folders.findViewById(R.id.PhoneVideoList)).performItemClick(0);
        return StartTest.follow(folders, Files_Activity.class);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(Files_Activity files, int position) {
        ListView list = files.findViewById(R.id.PhoneVideoList);
        // getView with a null convertView builds a fresh row, so its text can be read without
        // laying out the list.
        return list.getAdapter().getView(position, null, list);
    }

    /** Long press on a row, then the popup's entry: 0 Info, 1 Rename, 2 Delete. */
    private static void choose(Files_Activity files, int position, int entry) {
        ListView list = files.findViewById(R.id.PhoneVideoList);
        // The listener is called directly, with the list standing as the row view and the position
        // also used as the id.
        list.getOnItemLongClickListener().onItemLongClick(list, list, position, position);
        // The popup made by the long press is read back, and entry indexes follow its Info,
        // Rename, Delete order.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().performItemClick(entry);
    }

    @Test
    public void foldersAreListedWithTheirCountsAndOpen() throws Exception {
        FileBinders_Activity folders = openFolders();
        ListView list = folders.findViewById(R.id.PhoneVideoList);
        // There are two folders: Movies with two videos, counted as "2 Videos", and birthday with
        // one, counted as the singular "1 Video".
        assertEquals(2, list.getAdapter().getCount());
        View movieRow = list.getAdapter().getView(0, null, list);
        assertEquals("Movies", text(movieRow, R.id.folder_name));
        assertEquals("2 Videos", text(movieRow, R.id.no_of_videos));
        assertEquals("1 Video", text(list.getAdapter().getView(1, null, list), R.id.no_of_videos));

        shadowOf(list).performItemClick(1);
        // Position 1 is birthday, whose only row is birthday.mp4.
        Files_Activity camera = StartTest.follow(folders, Files_Activity.class);
        assertEquals("birthday.mp4", text(row(camera, 0), R.id.txtTitle));
        // Home is checked on the folder list after it has opened its child screen.
        StartTest.assertHomeGoesBack(folders);
    }

    @Test
    public void noVideosGiveAnEmptyFolderList() throws Exception {
        // The rows are cleared after phone() filled them, so the query returns an empty cursor and
        // no folder rows appear.
        MediaStoreProvider.rows.clear();
        assertEquals(0, ((ListView) openFolders().findViewById(R.id.PhoneVideoList)).getAdapter().getCount());
    }

    @Test
    public void folderListShowsTitleSizeAndDuration() throws Exception {
        Files_Activity files = openMovies();
        View first = row(files, 0);
        assertEquals("clip.mp4", text(first, R.id.txtTitle));
        // The size text has a leading space and a "Size:" label in front of the formatted 1536
        // bytes.
        assertEquals(" Size: 1.5 KB", text(first, R.id.txtSize));
        assertEquals("01:05", text(first, R.id.txtduration));
        // Glide shows the placeholder at once, then the file's frame.
        assertNotNull(((ImageView) first.findViewById(R.id.imgIcon)).getDrawable());
        StartTest.assertHomeGoesBack(files);
    }

    @Test
    public void tapPlaysThatVideo() throws Exception {
        Files_Activity files = openMovies();
        // Position 1 is trip.mp4, and the player must receive that item's path, not the first
        // item's.
        shadowOf((ListView) files.findViewById(R.id.PhoneVideoList)).performItemClick(1);
        Files_CastPlayer player = StartTest.follow(files, Files_CastPlayer.class);
        VideoView videoView = player.findViewById(R.id.video_view);
        assertEquals(new File(movies, "trip.mp4").getPath(), shadowOf(videoView).getVideoPath());
        assertTrue(videoView.isPlaying());
        StartTest.assertHomeGoesBack(player);
    }

    @Test
    public void infoShowsTheVideosDetails() throws Exception {
        String path = new File(movies, "clip.mp4").getPath();
        // Width and height are registered for clip's path before the list opens, so the info
        // dialog reads "1920 x 1080".
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "1920");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "1080");
        Files_Activity files = openMovies();
        choose(files, 0, 0);
        String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The whole message is compared, so the order, labels and newlines must match InfoDialog
        // exactly.
        assertEquals("Name: clip.mp4\nPath: " + path + "\nSize: 1.5 KB\nDuration: 01:05\nResolution: 1920 x 1080", message);

        // A file the metadata reader cannot open is reported, not a crash.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(new File(movies, "trip.mp4").getPath()), new IllegalArgumentException());
        // Position 1 is trip, whose data source now throws IllegalArgumentException. Only the
        // toast text is checked for it.
        choose(files, 1, 0);
        assertEquals("Cannot read video info", ShadowToast.getTextOfLatestToast());
    }

    private static void rename(AlertDialog dialog, String name) {
        ((EditText) shadowOf(dialog).getView()).setText(name);
        // StartTest.click runs the posted button handler before the test checks the field's error.
        StartTest.click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    @Test
    public void renameChecksTheNameThenRenamesOnDisk() throws Exception {
        Files_Activity files = openMovies();
        choose(files, 0, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText editText = (EditText) shadowOf(dialog).getView();
        // The dialog opens with the name minus its extension: clip for clip.mp4.
        assertEquals("clip", editText.getText().toString());

        // A name of only whitespace is rejected with an error on the field, and "trip" clashes
        // with trip.mp4 in the same folder. Both leave the dialog open.
        rename(dialog, "  ");
        assertEquals("Invalid input", editText.getError().toString());
        rename(dialog, "trip");
        assertEquals("File name already exists", editText.getError().toString());
        assertTrue(dialog.isShowing());

        // A valid name closes the dialog, moves the file on disk, changes the row's text to
        // holiday.mp4 and shows a toast with the base name.
        rename(dialog, "holiday");
        assertFalse(dialog.isShowing());
        assertTrue(new File(movies, "holiday.mp4").exists());
        assertFalse(new File(movies, "clip.mp4").exists());
        assertEquals("holiday.mp4", text(row(files, 0), R.id.txtTitle));
        assertEquals("Renamed file to: holiday", ShadowToast.getTextOfLatestToast());

        // Renaming to the current name is accepted without a clash error, and the file stays where
        // it is.
        choose(files, 0, 1);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        rename(dialog, "holiday");
        assertFalse(dialog.isShowing());
        assertTrue(new File(movies, "holiday.mp4").exists());
    }

    @Test
    public void renameKeepsAFolderNamedLikeTheVideo() throws Exception {
        // birthday.mp4 sits in a folder of the same base name. The expected result is
        // birthday/party.mp4: only the file name changes and the folder keeps its name.
        FileBinders_Activity folders = openFolders();
        shadowOf((ListView) folders.findViewById(R.id.PhoneVideoList)).performItemClick(1);
        Files_Activity files = StartTest.follow(folders, Files_Activity.class);
        choose(files, 0, 1);
        rename(ShadowAlertDialog.getLatestAlertDialog(), "party");
        // Tapping after the rename checks that the item passed to the player carries the new path.
        shadowOf((ListView) files.findViewById(R.id.PhoneVideoList)).performItemClick(0);
        VideoView videoView = StartTest.follow(files, Files_CastPlayer.class).findViewById(R.id.video_view);
        assertEquals(new File(birthday, "party.mp4").getPath(), shadowOf(videoView).getVideoPath());
    }

    @Test
    public void renameWithoutPermissionAsksAndSurvivesACancelledRequest() throws Exception {
        Files_Activity files = openMovies();
        // Storage is denied after the screen opened, so choosing Rename must ask for it first.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        choose(files, 0, 1);
        assertEquals("android.permission.WRITE_EXTERNAL_STORAGE", shadowOf(files).getLastRequestedPermission().requestedPermissions[0]);
        // An interrupted request comes back with empty arrays.
        files.onRequestPermissionsResult(1, new String[0], new int[0]);
        // Only that the activity stays open is checked here; no dialog or toast is expected.
        assertFalse(files.isFinishing());
    }

    @Test
    public void deleteRemovesTheMediaRowAndTheListRow() throws Exception {
        Files_Activity files = openMovies();
        choose(files, 0, 2);
        // Confirming the delete removes clip's row from the provider, three rows down to two, and
        // from the adapter, two rows down to one. trip.mp4 moves up to position 0.
        StartTest.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(2, MediaStoreProvider.rows.size());
        assertEquals(1, ((ListView) files.findViewById(R.id.PhoneVideoList)).getAdapter().getCount());
        assertEquals("trip.mp4", text(row(files, 0), R.id.txtTitle));
        assertEquals("Deleted: clip.mp4", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sizesAndDurationsAreReadable() {
        // 0L picks the byte overload and prints "0 B", while the int arguments below pick the
        // duration overload.
        assertEquals("0 B", DialogFactory.format(0L));
        assertEquals("3 MB", DialogFactory.format(3L * 1024 * 1024));
        assertEquals("1:02:03", DialogFactory.format(3723000));
        // 59999 ms truncates to 59 s, which shows that seconds are never rounded up to a full
        // minute.
        assertEquals("00:59", DialogFactory.format(59999));
    }
}
