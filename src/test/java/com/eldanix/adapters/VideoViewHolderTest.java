/*
 * Checks what tapping a video row does. The intent carries the whole list and the tapped position,
 * and the player cues that video. The static demAds counter, reset to 0, leads to no ad on the
 * first open and one ad on the second.
 */
package com.eldanix.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.eldanix.AppTest;
import com.eldanix.withtedtalks.PlayVideoActivity;
import com.eldanix.withtedtalks.VideoListActivity;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

public class VideoViewHolderTest extends AppTest {

    @Test
    public void rowOpensItsVideoAndEverySecondOpenShowsAnAd() {
        VideoViewHolder.demAds = 0;
        VideoListActivity videos = openCategory(launch(), 0);
        // Clears the ad log entries left by launch and the category screen, so only the row taps
        // count.
        ShadowLog.clear();
        PlayVideoActivity player = openVideo(videos, 2);
        Bundle bundle = player.getIntent().getBundleExtra("BUNDLE");
        assertEquals(2, bundle.getInt("POTISION"));
        assertEquals("mostwatch03", ((List<VideoItem>) bundle.getSerializable("VIDEO LIST")).get(2).id);
        assertEquals("cueVideo mostwatch03", ShadowLog.getLogsForTag("YouTubePlayer").get(0).msg);
        assertTrue(ShadowLog.getLogsForTag(InterstitialAd.TAG).isEmpty());
        // This second open is the one that shows an ad.
        openVideo(videos, 0);
        assertEquals(1, ShadowLog.getLogsForTag(InterstitialAd.TAG).size());
    }
}
