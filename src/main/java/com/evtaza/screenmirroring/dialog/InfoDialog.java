/*
 * Builds and shows an alert listing the five already formatted strings of a VideoInfo, one per
 * line, with a single OK button that closes it. The object keeps no fields, so callers need not
 * hold on to it.
 */
package com.evtaza.screenmirroring.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.evtaza.screenmirroring.utils.VideoInfo;

/** Shows a video's details as soon as it is constructed. */
public class InfoDialog {

    public InfoDialog(Activity activity, VideoInfo videoInfo) {
        // The strings are joined with +, so a field left null shows as "null".
        new AlertDialog.Builder(activity).setTitle("Info")
                .setMessage("Name: " + videoInfo.getName()
                        + "\nPath: " + videoInfo.getPath()
                        + "\nSize: " + videoInfo.getSize()
                        + "\nDuration: " + videoInfo.getDuration()
                        + "\nResolution: " + videoInfo.getResolution())
                .setPositiveButton("OK", null).show();
    }
}
