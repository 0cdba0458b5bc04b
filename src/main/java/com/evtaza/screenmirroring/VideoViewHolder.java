/*
 * Holds the four views of one video row, so the adapter looks them up once per inflated view, plus
 * the index of the item the row currently shows.
 */
package com.evtaza.screenmirroring;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class VideoViewHolder {
    public TextView durationView;
    public int position;
    public TextView sizeView;
    public ImageView thumbnailView;
    public TextView titleView;

    public VideoViewHolder(View vi, int pos) {
        titleView = (TextView) vi.findViewById(R.id.txtTitle);
        sizeView = (TextView) vi.findViewById(R.id.txtSize);
        durationView = (TextView) vi.findViewById(R.id.txtduration);
        thumbnailView = (ImageView) vi.findViewById(R.id.imgIcon);
        position = pos;
    }
}
