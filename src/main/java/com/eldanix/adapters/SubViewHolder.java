/*
 * Shows one subtitle line in a row and runs its audio practice. Tapping the text or the row asks
 * the activity to jump to that line, and the micro icon toggles a panel. The panel's buttons hand
 * listening to the activity, or record, play back and delete the line's own audio file. The
 * recorder, the player and the two flags belong to the holder. isShow, isRecorded and playing live
 * on the line, so a rebind restores them. The activity must be a PlayVideoActivity, and setSubItem
 * must run before any click.
 */
package com.eldanix.adapters;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eldanix.withtedtalks.PlayVideoActivity;
import com.learnenglishwithtedtalks.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class SubViewHolder extends RecyclerView.ViewHolder {

    private ImageView imgMicro;
    private TextView tvContent;
    private LinearLayout lnMicro;

    private SubItem subItem;

    private TextView btnListen;
    private TextView btnRecord;
    private TextView btnPlay;
    private TextView btnDelete;

    /**
     * Non-null only from a successful startRecording until endRecording.
     */
    private MediaRecorder mediaRecorder = null;
    /**
     * Created on each play request and released by stopPlaying.
     */
    private MediaPlayer mediaPlayer = null;
    private boolean isRecording = false;
    private boolean isPlaying = false;

    private Activity activity;

    public SubViewHolder(View itemView, final Activity activity, final ArrayList<SubItem> items) {
        super(itemView);
        this.activity = activity;

        imgMicro = (ImageView) itemView.findViewById(R.id.micro);
        tvContent = (TextView) itemView.findViewById(R.id.tvContent);
        lnMicro = (LinearLayout) itemView.findViewById(R.id.lnMicro);
        btnListen = (TextView) itemView.findViewById(R.id.btnListen);
        btnRecord = (TextView) itemView.findViewById(R.id.btnRecord);
        btnPlay = (TextView) itemView.findViewById(R.id.btnPlay);
        btnDelete = (TextView) itemView.findViewById(R.id.btnDelete);

        // Hidden until bound; setSubItem then follows the line's isShow.
        lnMicro.setVisibility(View.GONE);

        btnListen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PlayVideoActivity)activity).startPlaying();
            }
        });

        btnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping finishes the file, so play and delete appear; starting hides them so
                // the file in progress can't be played or removed.
                if(isRecording) {
                    endRecording();
                    btnRecord.setText("Record");
                    btnPlay.setVisibility(View.VISIBLE);
                    btnDelete.setVisibility(View.VISIBLE);
                }else {
                    startRecording();
                    // A recorder that could not start is released, and the line stays as it was.
                    if (mediaRecorder == null)
                        return;
                    btnRecord.setText("Stop");
                    btnPlay.setVisibility(View.GONE);
                    btnDelete.setVisibility(View.GONE);
                }
                // Reached only after a stop or a successful start, so the flag matches whether the
                // recorder is running; the activity's playback is halted in both cases.
                isRecording = isRecording ? false : true ;
                ((PlayVideoActivity)activity).stopPlaying();

            }
        });

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the holder's own player for the recorded file, apart from Listen, which
                // goes through the activity.
                if(isPlaying){
                    stopPlaying();
                    btnPlay.setText("Play");
                }
                else{
                    startPlaying();
                    btnPlay.setText("Stop");
                }

                isPlaying = !isPlaying;
            }
        });

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the recording and clears the flag, so a rebind keeps play and delete
                // hidden.
                File file = new File(subItem.mFileName);
                file.delete();
                subItem.isRecorded = false;

                btnPlay.setVisibility(View.GONE);
                btnDelete.setVisibility(View.GONE);
            }
        });

        imgMicro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(subItem.isShow) {
                    lnMicro.setVisibility(View.GONE);
                } else {
                    lnMicro.setVisibility(View.VISIBLE);
                }

                // Stored on the line, not the holder, so the panel state follows the line when
                // rows are recycled.
                subItem.isShow = subItem.isShow ? false : true;
            }
        });

        tvContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the line's id, not the row's adapter position, to the activity.
                Log.e("subItem", "clicked");
                ((PlayVideoActivity)activity).changeItem(subItem.id);
            }
        });

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("subItem", "clicked");
                ((PlayVideoActivity)activity).changeItem(subItem.id);
            }
        });
    }

    public void setSubItem(SubItem item){
        // What runs for the line this holder showed before ends with it, its file kept.
        if (isRecording && item != subItem) {
            endRecording();
            isRecording = false;
            btnRecord.setText("Record");
        }
        if (isPlaying && item != subItem) {
            stopPlaying();
            isPlaying = false;
            btnPlay.setText("Play");
        }
        // Every view is reset from the item because a recycled holder still shows the previous
        // line's buttons, panel and color.
        subItem = item;
        tvContent.setText(item.content);

        if(item.isRecorded){
            btnPlay.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.VISIBLE);
        }else{
            btnPlay.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
        }

        if(item.isShow)
            lnMicro.setVisibility(View.VISIBLE);
        else
            lnMicro.setVisibility(View.GONE);


        // The line marked playing is drawn in the accent color, and every other line in the normal
        // text color.
        if(subItem.playing)
            tvContent.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
        else
            tvContent.setTextColor(ContextCompat.getColor(activity, R.color.text));

    }

    private void startPlaying() {
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(subItem.mFileName);
            // Preparation runs in the background and playback begins in onPrepared. No completion
            // listener is set, so the button keeps reading Stop after the clip ends until it is
            // clicked again or the row is rebound.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void stopPlaying() {
        // Requires a player created by startPlaying.
        mediaPlayer.stop();
        mediaPlayer.release();
        mediaPlayer = null;
    }

    /**
     * The setters follow the order MediaRecorder requires: source before output format, format
     * before file and encoder, and all of them before prepare.
     */
    private void startRecording() {
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        mediaRecorder.setOutputFile(subItem.mFileName);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        Log.e("record", "name file: " + subItem.mFileName);

        // start reports failures as unchecked exceptions, so the catch takes those along with the
        // IOException from prepare.
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();

            // Marked recorded only after prepare and start return without an exception.
            subItem.isRecorded = true;
            Log.e("record", "start record");
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            Log.e("record", e.toString());
            mediaRecorder.release();
            mediaRecorder = null;
            Toast.makeText(activity, "Can not record", Toast.LENGTH_SHORT).show();
        }
    }

    private void endRecording() {
        // Stopping finalizes the file; the recorder is then released and dropped, so the next
        // start builds a new one.
        mediaRecorder.stop();
        mediaRecorder.release();
        mediaRecorder = null;
    }
}
