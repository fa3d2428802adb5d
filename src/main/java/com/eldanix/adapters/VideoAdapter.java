/*
 * Holds the playlist videos, the current and previous positions, and the repeat and shuffle modes,
 * and picks the next or previous video. changeItem moves the playing flag from the current item to
 * the new one, stores the old position as previous, and refreshes the list. getNextVideo and
 * getBackVideo step through it and then read the current item.
 */
package com.eldanix.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eldanix.Observer.ItemPlayListener;
import com.learnenglishwithtedtalks.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Random;

public class VideoAdapter extends RecyclerView.Adapter<VideoViewHolder> implements Serializable, ItemPlayListener {

    private ArrayList<VideoItem> items = new ArrayList<>();
    private Activity activity;

    private int currentPos = 0;
    /**
     * Only one step of history: each change overwrites it, so with current 3 and previous 2, back
     * goes to 2 and a second back returns to 3.
     */
    private int previous = 0;
    public boolean isRepeat = false;
    public boolean isShuflle = false;

    public VideoAdapter(Activity activity) {
        this.activity = activity;
        notifyDataSetChanged();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.video_item, parent, false);
        VideoViewHolder viewHolder = new VideoViewHolder(view, activity, items);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        holder.setVideoItem(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void add(VideoItem item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<VideoItem> l) {
        // Keeps the caller's list as given and leaves currentPos and previous untouched, so both
        // must still be valid indexes in the new list.
        items = l;
        notifyDataSetChanged();
    }


    @Override
    public void changeItem(int newPos) {
        // Both positions must be valid indexes in a non-empty list.
        items.get(currentPos).playing = false;
        items.get(newPos).playing = true;

        previous = currentPos;

        currentPos = newPos;

        notifyDataSetChanged();
    }

    public VideoItem getCurrentItem() {
        return items.get(currentPos);
    }

    public VideoItem getBackVideo() {
        VideoItem item = null;

        // Repeat returns the current video without moving.
        if(isRepeat) {
            item = items.get(currentPos);
        }else {
            item = items.get(previous);
            changeItem(previous);
        }

        return item;
    }

    public boolean setRepeat() {
        isRepeat = isRepeat ? false : true;

        return isRepeat;
    }

    public boolean setShufflie() {
        isShuflle = isShuflle ? false : true;

        return isShuflle;
    }

    public VideoItem getNextVideo() {
        VideoItem item = null;
        if(isRepeat) {
            item = items.get(currentPos);
        }else {

            if(!isShuflle) {
                // Plays in order and wraps: in a five-item list, position 4 is followed by 0.
                if (currentPos < items.size() - 1)
                    changeItem(currentPos + 1);
                else
                    changeItem(0);
            }else {
                // Only the previous position is rejected, so the current one may be drawn again,
                // and changeItem then sets previous to that same position.
                Random rand = new Random();
                int nextPos = currentPos;
                // A single-item list has no other position to pick
                do {
                    nextPos = rand.nextInt(items.size());
                }while(nextPos == previous && items.size() > 1);

                changeItem(nextPos);
            }

            item = items.get(currentPos);
        }

        return item;
    }
}
