/*
 * Runs YTConnector against StandInServer with three cases: a playlist spread over several pages,
 * an unknown playlist, and a server that has been stopped.
 */
package com.eldanix.YTUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.eldanix.AppTest;
import com.eldanix.adapters.VideoItem;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import standin.StandInServer;

public class YTConnectorTest extends AppTest {

    private final YTConnector connector = new YTConnector(Robolectric.buildActivity(Activity.class).get());

    @Test
    public void followsPagesAndDropsItemsLackingAField() {
        ArrayList<VideoItem> items = connector.getVideosPlaylist("PL70DEC2B0568B5469");
        assertEquals(54, items.size());
        for (int i = 0; i < items.size(); i++) {
            assertEquals(i, items.get(i).position);
            // Ids run mostwatch01 to 03, skip 04 and go on from 05, so item 53 is mostwatch55;
            // positions stay consecutive, so the dropped item leaves no gap.
            assertEquals(String.format("mostwatch%02d", i < 3 ? i + 1 : i + 2), items.get(i).id);
        }
        assertEquals("https://i.ytimg.com/vi/mostwatch55/sddefault.jpg", items.get(53).thumbnailUrl);
    }

    @Test
    public void unknownPlaylistOrUnreachableServerGivesAnEmptyList() throws Exception {
        assertTrue(connector.getVideosPlaylist("PLunknown").isEmpty());
        StandInServer.down();
        // With the server down, the call still returns an empty list instead of throwing.
        assertTrue(connector.getVideosPlaylist("PL70DEC2B0568B5469").isEmpty());
    }
}
