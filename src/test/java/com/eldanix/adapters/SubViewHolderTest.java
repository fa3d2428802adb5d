/*
 * Drives the record, playback and delete controls of a subtitle row through the running app, with
 * Robolectric's shadow media classes in place of the device's recorder and player. Rows are
 * reached by adapter position, and every tap settles so queued work finishes before the next
 * assertion. The second test installs Microphone so that starting a recording fails on demand.
 */
package com.eldanix.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaRecorder;
import android.view.View;
import android.widget.TextView;

import com.eldanix.AppTest;
import com.eldanix.withtedtalks.PlayVideoActivity;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.learnenglishwithtedtalks.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

public class SubViewHolderTest extends AppTest {

    private PlayVideoActivity player;

    private View line(int position, int view) {
        // findViewHolderForAdapterPosition returns null for a row that is not bound, so the
        // positions used here must be on screen.
        return list(player).findViewHolderForAdapterPosition(position).itemView.findViewById(view);
    }

    private void tap(int position, int view) {
        line(position, view).performClick();
        settle();
    }

    private String text(int view) {
        return ((TextView) line(0, view)).getText().toString();
    }

    @Test
    public void lineIsRecordedPlayedBackAndDeleted() throws Exception {
        player = openVideo(openCategory(launch(), 1), 0);
        // Lets the YouTube player finish loading, so youTubePlayer is set before it is read.
        pass(YouTubePlayerView.LOAD_MILLIS);
        YouTubePlayer youTube = ReflectionHelpers.getField(player, "youTubePlayer");
        SubItem item = ((SubAdapter) list(player).getAdapter()).getItemAt(0);

        tap(0, R.id.micro);
        assertEquals(View.VISIBLE, line(0, R.id.lnMicro).getVisibility());
        tap(0, R.id.micro);
        assertEquals(View.GONE, line(0, R.id.lnMicro).getVisibility());
        tap(0, R.id.micro);
        // Reopening the panel and then rebinding every row checks that the open state survives a
        // rebind.
        list(player).getAdapter().notifyDataSetChanged();
        settle();
        assertEquals(View.VISIBLE, line(0, R.id.lnMicro).getVisibility());

        youTube.pause();
        // Listen starts the paused video playing again.
        tap(0, R.id.btnListen);
        assertTrue(youTube.isPlaying());

        // Recording pauses the video and hides Play until it stops; once it stops, Delete appears.
        tap(0, R.id.btnRecord);
        assertFalse(youTube.isPlaying());
        assertEquals("Stop", text(R.id.btnRecord));
        assertEquals(View.GONE, line(0, R.id.btnPlay).getVisibility());
        tap(0, R.id.btnRecord);
        assertEquals("Record", text(R.id.btnRecord));
        assertEquals(View.VISIBLE, line(0, R.id.btnDelete).getVisibility());

        // What the device's recorder would have written.
        File recording = new File(item.mFileName);
        recording.getParentFile().mkdirs();
        assertTrue(recording.createNewFile());
        // The shadow player needs media info for a data source before it can prepare it; here that
        // is a 1000 ms clip with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(item.mFileName), new ShadowMediaPlayer.MediaInfo(1000, 0));
        tap(0, R.id.btnPlay);
        assertEquals("Stop", text(R.id.btnPlay));
        tap(0, R.id.btnPlay);
        assertEquals("Play", text(R.id.btnPlay));

        tap(0, R.id.btnDelete);
        assertFalse(recording.exists());
        assertEquals(View.GONE, line(0, R.id.btnPlay).getVisibility());
        assertEquals(View.GONE, line(0, R.id.btnDelete).getVisibility());

        // Deleting a line that was never recorded changes nothing visible: its Delete button stays
        // hidden.
        tap(1, R.id.btnDelete);
        assertEquals(View.GONE, line(1, R.id.btnDelete).getVisibility());
    }

    /** A device's recorder, which fails to start while another app holds the microphone. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Static, so one value holds across taps and holders; the test sets it back to false
         * before recording normally.
         */
        static boolean busy;

        @Implementation
        @Override
        protected void start() {
            // Throwing from start mimics a recorder that cannot get the microphone; the second
            // test expects the app to catch this and show a toast.
            if (busy) throw new RuntimeException("start failed");
            super.start();
        }
    }

    @Test
    @Config(shadows = Microphone.class)
    public void recordingThatCannotStartOrLosesItsRowLeavesNoRecorderRunning() {
        player = openVideo(openCategory(launch(), 1), 0);
        SubAdapter subs = (SubAdapter) list(player).getAdapter();
        tap(0, R.id.micro);

        Microphone.busy = true;
        // A failed start must show the toast and leave the row as if nothing had happened, with
        // the label still Record and the line not recorded.
        tap(0, R.id.btnRecord);
        assertEquals("Can not record", ShadowToast.getTextOfLatestToast());
        assertEquals("Record", text(R.id.btnRecord));
        assertFalse(subs.getItemAt(0).isRecorded);

        Microphone.busy = false;
        tap(0, R.id.btnRecord);
        assertEquals("Stop", text(R.id.btnRecord));
        SubViewHolder holder = (SubViewHolder) list(player).findViewHolderForAdapterPosition(0);
        // The recorder is read before the rebind, since the rebind is expected to release it.
        MediaRecorder recorder = ReflectionHelpers.getField(holder, "mediaRecorder");
        subs.bindViewHolder(holder, 1);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, ((ShadowMediaRecorder) Shadow.extract(recorder)).getState());
        assertEquals("Record", ((TextView) holder.itemView.findViewById(R.id.btnRecord)).getText().toString());
        assertTrue(subs.getItemAt(0).isRecorded);
        assertFalse(subs.getItemAt(1).isRecorded);
    }
}
