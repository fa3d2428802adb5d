/*
 * Opens launcher categories through AppTest's helpers and checks the video list. For the first
 * category it checks the CategoryItem in the intent, the title, the 54-item count, the first rows'
 * titles and which thumbnails are set. The last category is expected to give an empty list.
 */
package com.eldanix.withtedtalks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ImageView;
import android.widget.TextView;

import com.eldanix.AppTest;
import com.eldanix.adapters.CategoryItem;
import com.learnenglishwithtedtalks.R;

import org.junit.Test;

public class VideoListActivityTest extends AppTest {

    @Test
    public void categoryListsItsWholePlaylist() throws Exception {
        VideoListActivity videos = openCategory(launch(), 0);
        CategoryItem item = (CategoryItem) videos.getIntent().getSerializableExtra("BUNDLE");
        assertEquals("PL70DEC2B0568B5469", item.id);
        assertEquals("MOST-WATCHED", videos.getTitle());
        assertEquals(54, list(videos).getAdapter().getItemCount());
        // The first four rows are expected to show talks 1, 2, 3 and 5, so talk 4 has no row among
        // them.
        int[] talks = {1, 2, 3, 5};
        for (int row = 0; row < talks.length; row++) {
            TextView title = (TextView) list(videos).getChildAt(row).findViewById(R.id.tvTitleVideo);
            assertEquals("Most-watched talk " + talks[row], title.getText().toString());
        }
        ImageView thumbnail = (ImageView) list(videos).getChildAt(0).findViewById(R.id.thumbnailVideo);
        // The first thumbnail is awaited rather than read at once; once it is set, the second
        // row's thumbnail is still expected to be null.
        await(() -> thumbnail.getDrawable() != null);
        assertNull(((ImageView) list(videos).getChildAt(1).findViewById(R.id.thumbnailVideo)).getDrawable());
    }

    @Test
    public void categoryWithoutPlaylistShowsAnEmptyList() {
        // Index 19 is the last of the twenty launcher categories, and its adapter is expected to
        // hold no items.
        assertEquals(0, list(openCategory(launch(), 19)).getAdapter().getItemCount());
    }
}
