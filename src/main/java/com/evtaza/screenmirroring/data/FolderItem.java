/*
 * One row of the folder list: a display name and a video count, both fixed at construction.
 * FileBinders_Activity builds these and passes them to FolderAdapter.
 */
package com.evtaza.screenmirroring.data;

/** A folder that holds videos: its name and how many videos it holds. */
public class FolderItem {
    private String name;
    private int videoCount;

    public FolderItem(String name, int videoCount) {
        this.name = name;
        this.videoCount = videoCount;
    }

    public String getName() {
        return name;
    }

    public int getVideoCount() {
        return videoCount;
    }
}
