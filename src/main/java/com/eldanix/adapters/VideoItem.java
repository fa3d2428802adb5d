/*
 * Holds one video's id, title, thumbnail URL, list position and playing flag as public mutable
 * fields; the constructor sets only title and thumbnail, so callers assign id afterwards, and it
 * is Serializable so a list of videos can travel in an intent bundle.
 */
package com.eldanix.adapters;

import java.io.Serializable;

/**
 * One video of a playlist; playing is set by the adapter.
 */
public class VideoItem implements Serializable {

    public String title;
    public String thumbnailUrl;
    public String id;
    public int position;
    public boolean playing = false;

    public VideoItem(String title, String thumbnailUrl) {
        this.title = title;
        this.thumbnailUrl = thumbnailUrl;
    }
}
