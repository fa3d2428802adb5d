/*
 * One subtitle line: its id, start and end times and text, plus view state for playing, panel
 * shown and recorded audio.
 */
package com.eldanix.adapters;

import com.eldanix.YTUtils.Constants;

public class SubItem{
    public int id;
    public int startTime;
    public int endTime;
    public String content;
    public boolean playing = false;
    public boolean isShow = false;

    public boolean isRecorded = false;
    public String mFileName = "";

    public SubItem(int id, int startTime, int endTime, String content) {
        this.id = id;
        this.startTime = startTime;
        this.endTime = endTime;
        this.content = content;
        // The recording path follows the id: id 7 gives FOLDER + "7.wav", so lines that share an
        // id share a file.
        mFileName += Constants.FOLDER + this.id + ".wav";
    }

    @Override
    public String toString() {
        return "ID: " + id + ", startTime: " + startTime + ", endTime: " + endTime + ", content: " + content;
    }
}
