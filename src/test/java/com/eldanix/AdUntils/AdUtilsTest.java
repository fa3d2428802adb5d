/*
 * Checks the counter behind AdUtils.showFullScreenAd: each call moves AD_COUNT on by one, and only
 * some counts actually show an ad, counted as log entries under InterstitialAd.TAG.
 */
package com.eldanix.AdUntils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.eldanix.AppTest;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class AdUtilsTest extends AppTest {

    private static int shown() {
        return ShadowLog.getLogsForTag(InterstitialAd.TAG).size();
    }

    @Test
    public void startScreenShowsTheFirstAdAndTheCategoryNot() {
        AdUtils.AD_COUNT = 0;
        // launch calls at count 0 and opening the category calls again at 1, so the count ends at
        // 2 with one ad shown.
        openCategory(launch(), 1);
        assertEquals(1, shown());
        assertEquals(2, AdUtils.AD_COUNT);
    }

    @Test
    public void everyThirtiethLoadIsShownAndTheCounterWrapsAtAThousand() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] counts = {30, 31, 999};
        // Log entries add up over the loop, so the total staying at 1 means count 30 showed while
        // 31 and 999 did not, and 999 wraps the count to 0.
        int[] shownAfter = {1, 1, 1};
        int[] countAfter = {31, 32, 0};
        for (int i = 0; i < counts.length; i++) {
            AdUtils.AD_COUNT = counts[i];
            AdUtils.showFullScreenAd(activity);
            settle();
            assertEquals(shownAfter[i], shown());
            assertEquals(countAfter[i], AdUtils.AD_COUNT);
        }
    }
}
