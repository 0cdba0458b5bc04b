/*
 * Fills list rows for video items with a thumbnail, a scrolling title, a size line and a duration.
 * Rows are recycled through a VideoViewHolder kept in each view's tag, and Glide loads the image
 * into the holder's thumbnail view.
 */
package com.evtaza.screenmirroring;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.evtaza.screenmirroring.data.DialogFactory;
import com.evtaza.screenmirroring.data.VideoItem;

import java.util.ArrayList;

public class VideoAdapter extends ArrayAdapter<VideoItem> {
    Activity activity;

    private LayoutInflater inflater;

    public VideoAdapter(Activity context, int resource, ArrayList<VideoItem> videoList) {
        super(context, resource, videoList);
        this.activity = context;
        this.inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        VideoViewHolder videoViewHolder;

        // A new row gets its holder stored as the tag; a recycled row reuses that holder, and only
        // its stored position is updated to the new index.
        if (view == null) {
            view = this.inflater.inflate(R.layout.videofile_single, viewGroup, false);
            videoViewHolder = new VideoViewHolder(view, i);
            view.setTag(videoViewHolder);
        } else {
            videoViewHolder = (VideoViewHolder) view.getTag();
            videoViewHolder.position = i;
        }

        VideoItem videoItem = getItem(i);


        // An item without a thumbnail of its own shows a frame of its file
        if (videoItem.getThumbnail() == null) {
            // Glide is pointed at the file path; the stock thumbnail shows while it loads and
            // stays if the load fails.
            Glide.with(this.activity).load(videoItem.getPath()).transition(new DrawableTransitionOptions().crossFade())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.allvideo_thumbnail).centerCrop()
                            .error(R.drawable.allvideo_thumbnail))

                    .into(videoViewHolder.thumbnailView);
        } else {
            // A recycled row must drop the previous item's image.
            Glide.with(this.activity).load(videoItem.getThumbnail()).into(videoViewHolder.thumbnailView);
        }

        videoViewHolder.titleView.setText(videoItem.getTitle());
        // Selecting the title lets it scroll when the layout gives it marquee ellipsizing.
        videoViewHolder.titleView.setSelected(true);
        StringBuilder sb = new StringBuilder();
        sb.append(" Size: ");
        // Size and duration both pass through DialogFactory.format; the size text gets a leading
        // "Size:" label and the duration none.
        sb.append(DialogFactory.format(videoItem.getSize()));
        videoViewHolder.sizeView.setText(sb.toString());
        videoViewHolder.durationView.setText(DialogFactory.format(videoItem.getDuration()));

        return view;
    }
}
