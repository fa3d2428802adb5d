/*
 * Tests the list rules of VideoAdapter and SubAdapter without any views, building both with a null
 * argument. For videos it covers order, wrapping, repeat and shuffle. For subtitles it covers
 * which line is current and what happens before any list exists.
 */
package com.eldanix.adapters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdapterRulesTest {

    private static ArrayList<VideoItem> videos(int count) {
        ArrayList<VideoItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) items.add(new VideoItem("talk " + i, ""));
        return items;
    }

    private static ArrayList<SubItem> lines(int count) {
        ArrayList<SubItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) items.add(new SubItem(i + 1, i * 1000, i * 1000 + 1000, "line " + i));
        return items;
    }

    @Test
    public void videoAdapterGoesInOrderWithWrapBackAndRepeat() {
        ArrayList<VideoItem> items = videos(3);
        VideoAdapter adapter = new VideoAdapter(null);
        adapter.addAll(items);
        adapter.changeItem(1);
        // From index 1, next gives 2 and then wraps to 0, and only that current item is flagged
        // playing; back from 0 wraps to 2; with repeat on, both next and back stay on 2.
        assertSame(items.get(2), adapter.getNextVideo());
        assertSame(items.get(0), adapter.getNextVideo());
        assertTrue(items.get(0).playing && !items.get(2).playing);
        assertSame(items.get(2), adapter.getBackVideo());
        adapter.setRepeat();
        assertSame(items.get(2), adapter.getNextVideo());
        assertSame(items.get(2), adapter.getBackVideo());
    }

    @Test
    public void videoAdapterShuffleNeverReturnsToThePreviousVideo() {
        ArrayList<VideoItem> items = videos(3);
        VideoAdapter adapter = new VideoAdapter(null);
        adapter.addAll(items);
        adapter.setShufflie();
        // In the first round previous and current are the same item, so that round checks that
        // shuffle moves off the current video; later rounds check that next never returns to the
        // video played before the current one.
        VideoItem previous = adapter.getCurrentItem();
        for (int i = 0; i < 30; i++) {
            VideoItem current = adapter.getCurrentItem();
            VideoItem next = adapter.getNextVideo();
            assertNotSame(previous, next);
            previous = current;
        }
    }

    @Test
    public void subAdapterMarksOneLineAndSurvivesAMissingList() {
        SubAdapter adapter = new SubAdapter(null);
        // Calls made before any list exists must not fail: there is no current line, and a null
        // list counts as empty.
        adapter.changeItem(2);
        assertNull(adapter.getCurItem());
        adapter.addAll(null);
        assertEquals(0, adapter.getItemCount());
        ArrayList<SubItem> items = lines(4);
        adapter.addAll(items);
        adapter.changeItem(3);
        // Choosing the same line twice keeps it current and marked, with the other lines unmarked.
        adapter.changeItem(3);
        assertSame(items.get(3), adapter.getCurItem());
        assertTrue(items.get(3).playing && !items.get(0).playing);
        adapter.addAll(lines(2));
        adapter.changeItem(0);
        assertEquals("line 0", adapter.getCurItem().content);
    }
}
