/*
 * Formatting helpers and builders for the video list's dialogs. Two static format overloads turn a
 * byte count or a millisecond duration into display text. Two instance methods build the
 * long-press popup and the rename dialog without showing them, and the caller attaches the
 * item-click and button listeners to what is returned. Which format runs depends on the argument's
 * static type: a long formats bytes, an int formats milliseconds.
 */
package com.evtaza.screenmirroring.data;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import java.text.DecimalFormat;
import java.util.Locale;

public class DialogFactory {

    /** A size in bytes, readable: 1536 gives "1.5 KB". */
    public static String format(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is TB, so anything past that
        // stays in TB with a large number. Example: 3145728 becomes 3072 and then 3, with unit MB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // The pattern "0.#" keeps at most one decimal and drops a trailing zero, so 3.0 prints "3"
        // and 1.5 prints "1.5". DecimalFormat built from a pattern uses the default locale's
        // symbols, so the decimal mark can be a comma.
        return new DecimalFormat("0.#").format(value) + " " + units[unit];
    }

    /** A duration in milliseconds as a clock time: "01:05", or "1:02:03" from an hour on. */
    public static String format(int duration) {
        // Integer division drops the milliseconds without rounding, so 59999 gives 59 seconds and
        // prints "00:59".
        int seconds = duration / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            // Example: 3723000 ms is 3723 s, so hours is 1, minutes is 3723/60%60 = 62%60 = 2, and
            // seconds is 3, giving "1:02:03". Locale.US keeps the digits ASCII.
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        // Below an hour the minutes are not wrapped, so 65000 ms is 65 s and prints "01:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The long-press menu of a video row; its positions are Info, Rename, Delete. */
    public ListPopupWindow createPopupMenu(Activity activity, View anchor) {
        ListPopupWindow listPopupWindow = new ListPopupWindow(activity);
        listPopupWindow.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new String[]{"Info", "Rename", "Delete"}));
        listPopupWindow.setAnchorView(anchor);
        // A modal popup takes focus and input while it is shown.
        listPopupWindow.setModal(true);
        return listPopupWindow;
    }

    /** The positive button's listener is left to the caller, which sets it once shown. */
    public AlertDialog createRenameDialog(Activity activity, String baseName, EditText editText) {
        // The field is filled before the dialog exists, so the dialog opens with the current base
        // name, such as "clip" for clip.mp4 in VideosTest. A null button listener still creates
        // the button, and pressing it just dismisses the dialog.
        editText.setText(baseName);
        return new AlertDialog.Builder(activity).setTitle("Rename").setView(editText)
                .setPositiveButton("Rename", null).setNegativeButton("Cancel", null).create();
    }
}
