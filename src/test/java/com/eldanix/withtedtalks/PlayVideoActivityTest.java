/*
 * Tests the video screen through the app: cueing, subtitle lines and their times, which line is
 * highlighted as playback time moves, tapping lines, and the play, next, back, repeat, shuffle and
 * home controls. Time moves only through pass, so playback positions follow the looper clock. cued
 * returns the last YouTubePlayer log message, and highlighted reports the highlighted rows as a
 * digit string such as "1".
 */
package com.eldanix.withtedtalks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eldanix.AppTest;
import com.eldanix.adapters.SubAdapter;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.learnenglishwithtedtalks.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

public class PlayVideoActivityTest extends AppTest {

    private PlayVideoActivity player;

    /** Opens the LEADERS category's video at row, as a user does from the start. */
    private void open(int row) {
        player = openVideo(openCategory(launch(), 1), row);
    }

    private SubAdapter subs() {
        return (SubAdapter) list(player).getAdapter();
    }

    private YouTubePlayer youTube() {
        return ReflectionHelpers.getField(player, "youTubePlayer");
    }

    private View row(int position) {
        return list(player).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Which lines show in colorAccent; the others must show in text. */
    private String highlighted() {
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < subs().getItemCount(); i++) {
            int color = ((TextView) row(i).findViewById(R.id.tvContent)).getCurrentTextColor();
            // Each line must be in one of the two colours, so a third colour fails here instead of
            // passing as not highlighted.
            assertTrue(color == player.getColor(R.color.colorAccent) || color == player.getColor(R.color.text));
            if (color == player.getColor(R.color.colorAccent)) lines.append(i);
        }
        return lines.toString();
    }

    private int image(int button) {
        return shadowOf(((ImageButton) player.findViewById(button)).getDrawable()).getCreatedFromResId();
    }

    private void tap(int button) {
        tap(player.findViewById(button));
    }

    private void tap(View view) {
        view.performClick();
        settle();
    }

    private String cued() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("YouTubePlayer");
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void playsTheVideoWithItsSubtitleLines() {
        open(0);
        assertEquals("cueVideo leaders01", cued());
        String[] texts = {"Good morning, everyone.", "(Applause)\nThank you for coming today.",
                "Let me tell you a story.", "That is how it began."};
        int[] times = {0, 2000, 2000, 4500, 4500, 6000, 60000, 62500};
        assertEquals(texts.length, subs().getItemCount());
        for (int i = 0; i < texts.length; i++) {
            assertEquals(texts[i], subs().getItemAt(i).content);
            assertEquals(times[2 * i], subs().getItemAt(i).startTime);
            assertEquals(times[2 * i + 1], subs().getItemAt(i).endTime);
        }
        assertEquals("0", highlighted());
        pass(YouTubePlayerView.LOAD_MILLIS);
        assertTrue(youTube().isPlaying());
        assertEquals(R.drawable.pause, image(R.id.btnPlay));
        pass(2000);
        assertEquals("1", highlighted());
        pass(2500);
        assertEquals("2", highlighted());
    }

    @Test
    public void tappedLineIsHighlightedAndSoughtWhilePlaying() {
        open(0);
        pass(YouTubePlayerView.LOAD_MILLIS);
        tap(row(1).findViewById(R.id.tvContent));
        assertEquals("1", highlighted());
        assertEquals(2000, youTube().getCurrentTimeMillis());
        tap(R.id.btnPlay);
        // While paused, tapping a row moves the highlight but not the playback time, which stays
        // at 2000.
        tap(row(0));
        assertEquals("0", highlighted());
        assertEquals(2000, youTube().getCurrentTimeMillis());
    }

    @Test
    public void controlsMoveThroughTheList() {
        open(2);
        pass(YouTubePlayerView.LOAD_MILLIS);
        tap(R.id.btnPlay);
        assertFalse(youTube().isPlaying());
        assertEquals(R.drawable.play, image(R.id.btnPlay));
        tap(R.id.btnPlay);
        assertEquals(R.drawable.pause, image(R.id.btnPlay));
        tap(R.id.btnNext);
        assertEquals("cueVideo leaders01", cued());
        assertEquals(4, subs().getItemCount());
        assertEquals("0", highlighted());
        tap(R.id.btnBack);
        assertEquals("cueVideo leaders03", cued());
        assertEquals(3, subs().getItemCount());
        tap(R.id.btnRepeat);
        assertEquals(R.drawable.music_repeat_on, image(R.id.btnRepeat));
        // With repeat on, next cues the same video again.
        tap(R.id.btnNext);
        assertEquals("cueVideo leaders03", cued());
        tap(R.id.btnShuffle);
        // Shuffle and repeat exclude each other: turning one on turns the other off.
        assertEquals(R.drawable.music_shuffle_on, image(R.id.btnShuffle));
        assertEquals(R.drawable.music_repeat_off, image(R.id.btnRepeat));
        tap(R.id.btnRepeat);
        assertEquals(R.drawable.music_shuffle_off, image(R.id.btnShuffle));
        tap(R.id.btnBackHome);
        assertTrue(player.isFinishing());
    }

    @Test
    public void playsPastTheLastLineAndOnAfterAVideoWithoutSubtitles() {
        open(0);
        pass(YouTubePlayerView.LOAD_MILLIS);
        pass(63000);
        assertEquals("3", highlighted());
        tap(R.id.btnNext);
        assertEquals("cueVideo leaders02", cued());
        // leaders02 has no lines, and playback still goes on without them.
        assertEquals(0, subs().getItemCount());
        pass(YouTubePlayerView.LOAD_MILLIS + 1000);
        assertTrue(youTube().isPlaying());
        tap(R.id.btnNext);
        assertEquals(3, subs().getItemCount());
        assertEquals("0", highlighted());
    }

    @Test
    public void oneLoopFollowsTheLinesFromTheirArrivalUntilTheScreenCloses() {
        VideoListActivity videos = openCategory(launch(), 1);
        list(videos).getChildAt(0).performClick();
        ActivityController<PlayVideoActivity> screen =
                Robolectric.buildActivity(PlayVideoActivity.class, shadowOf(videos).getNextStartedActivity()).setup();
        player = screen.get();
        // The video loads and plays while the subtitle fetch still waits to run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(YouTubePlayerView.LOAD_MILLIS));
        assertTrue(youTube().isPlaying());
        settle();
        pass(2000);
        assertEquals("1", highlighted());

        // Three pause and play pairs are followed by exactly one entry under the "Cur" log tag in
        // the next 100 ms, so resuming repeatedly must not leave several loops posting.
        for (int i = 0; i < 3; i++) {
            tap(R.id.btnPlay);
            tap(R.id.btnPlay);
        }
        ShadowLog.clear();
        pass(100);
        assertEquals(1, ShadowLog.getLogsForTag("Cur").size());

        // Once the screen is destroyed, a further second of looper time must bring no "Cur"
        // entries, showing the loop stops with the screen.
        screen.pause().stop().destroy();
        ShadowLog.clear();
        pass(1000);
        assertEquals(0, ShadowLog.getLogsForTag("Cur").size());
    }
}
