/*
 * Exercises DBHelper end to end on the test application's database: it adds, looks up, lists and
 * removes favourites.
 */
package com.eldanix.DBUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eldanix.adapters.VideoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private static VideoItem video(String id) {
        VideoItem item = new VideoItem("title " + id, "https://thumbs/" + id);
        item.id = id;
        // A stored position is not kept, because the list recomputes it, so the 7 set here comes
        // back as 0 or 1.
        item.position = 7;
        return item;
    }

    @Test
    public void addsFindsListsInOrderAndRemoves() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        // b is added before a, so finding b first in the list shows insertion order rather than id
        // order.
        db.addVideoToFavorite(video("b"));
        db.addVideoToFavorite(video("a"));
        assertTrue(db.videoHasAdded(video("a")));
        assertFalse(db.videoHasAdded(video("c")));
        ArrayList<VideoItem> all = db.getFavoriteVideos();
        assertEquals(2, all.size());
        assertEquals("b", all.get(0).id);
        assertEquals("title a", all.get(1).title);
        assertEquals("https://thumbs/a", all.get(1).thumbnailUrl);
        assertEquals(1, all.get(1).position);
        db.removeVideoFromFavorite(video("b"));
        assertFalse(db.videoHasAdded(video("b")));
        // With b removed, a moves up to position 0.
        assertEquals(0, db.getFavoriteVideos().get(0).position);
    }
}
