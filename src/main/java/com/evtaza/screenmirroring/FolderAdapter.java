/*
 * Adapts a list of folder items to rows that show each folder's name and its video count, followed
 * by a label that gets a plural s when the count exceeds one.
 */
package com.evtaza.screenmirroring;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evtaza.screenmirroring.data.FolderItem;
import com.evtaza.screenmirroring.data.VideoItem;

import java.util.ArrayList;

public class FolderAdapter extends ArrayAdapter<FolderItem> {
    Activity activity;
    String label;
    ArrayList<ArrayList<VideoItem>> videoLists = new ArrayList<>();

    public FolderAdapter(Activity activity, int resource, ArrayList<FolderItem> folderItemArrayList, String label, ArrayList<ArrayList<VideoItem>> videoLists) {
        super(activity, resource, folderItemArrayList);
        this.label = label;
        this.activity = activity;
        this.videoLists = videoLists;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A new row is inflated on every call and the recycled view passed in is not reused, so
        // each row gets its own holder.
        View rowView = LayoutInflater.from(this.activity).inflate(R.layout.binderslist_single, viewGroup, false);
        FolderViewHolder holder = new FolderViewHolder(rowView);
        FolderItem bucket = getItem(i);


        holder.folderNameText.setText(bucket.getName());
        StringBuilder sb = new StringBuilder();
        sb.append(" ");
        sb.append(this.label);
        String labelPlural = sb.toString();
        // Only counts above one take the plural: with the label Video, 3 gives "3 Videos", while 1
        // and 0 give "1 Video" and "0 Video".
        if (bucket.getVideoCount() > 1) {
            labelPlural = sb.toString() + "s";
        }
        holder.videoCountText.setText(bucket.getVideoCount() + labelPlural);

        return rowView;
    }


    static class FolderViewHolder {
        TextView folderNameText;
        TextView videoCountText;

        public FolderViewHolder(View v) {
            folderNameText = (TextView) v.findViewById(R.id.folder_name);
            videoCountText = (TextView) v.findViewById(R.id.no_of_videos);
        }
    }
}
