/*
 * Carries one video from the media store query to the file list, the player and the dialogs. File
 * name and path have setters, so a rename can update the item in place. Size, duration and folder
 * stay as they were read.
 */
package com.evtaza.screenmirroring.data;

import java.io.Serializable;

/**
 * One video of the phone's media store. Serializable, since Files_Activity hands the folder's
 * list to the player in an Intent.
 */
public class VideoItem implements Serializable {
    private String fileName;
    private String path;
    /**
     * The folder's full path, which FileBinders_Activity uses as its grouping key. getParentPath
     * and getFolderPath both return it.
     */
    private String parentPath;
    private long size;
    private int duration;
    // Null unless the item has a thumbnail of its own; VideoAdapter then loads the file itself.
    private String thumbnail;

    public VideoItem(String fileName, String path, String parentPath, long size, int duration) {
        this.fileName = fileName;
        this.path = path;
        this.parentPath = parentPath;
        this.size = size;
        this.duration = duration;
    }

    public String getFileName() {
        return fileName;
    }

    /**
     * Both the file name and the path change on a rename; VideosTest checks that the player is
     * then given the new path.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    // The title follows the file name, so a renamed row shows its new name.
    public String getTitle() {
        return fileName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getParentPath() {
        return parentPath;
    }

    public String getFolderPath() {
        return parentPath;
    }

    public long getSize() {
        return size;
    }

    public int getDuration() {
        return duration;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
