/*
 * Follows a favourite from the player's heart button to the start screen and back out again, with
 * the heart's drawable showing the stored state.
 */
package com.eldanix.withtedtalks;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageButton;
import android.widget.TextView;

import com.eldanix.AppTest;
import com.learnenglishwithtedtalks.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FavouritesTest extends AppTest {

    private static int heart(Activity player) {
        return shadowOf(((ImageButton) player.findViewById(R.id.btnLove)).getDrawable()).getCreatedFromResId();
    }

    private void comeBackHome() {
        // Pausing and resuming the start screen reruns onResume, which rereads the database just
        // as returning to the screen would.
        home.pause().resume();
        settle();
    }

    @Test
    public void heartAddsAndRemovesTheVideoOnTheStartScreen() {
        MainActivity main = launch();
        PlayVideoActivity player = openVideo(openCategory(main, 1), 0);
        assertEquals(R.drawable.lovegray, heart(player));
        player.findViewById(R.id.btnLove).performClick();
        assertEquals(R.drawable.lovepurple, heart(player));
        assertEquals("Video has added to favorite list", ShadowToast.getTextOfLatestToast());

        comeBackHome();
        assertEquals(1, list(main).getAdapter().getItemCount());
        TextView title = (TextView) list(main).getChildAt(0).findViewById(R.id.tvTitleVideo);
        assertEquals("Leading from the middle", title.getText().toString());
        // A fresh launch reads the same database, so the favourite outlives the activity; launch
        // also replaces home, which keeps comeBackHome acting on this new screen.
        main = launch();
        assertEquals(1, list(main).getAdapter().getItemCount());

        player = openVideo(main, 0);
        // Opened from the favourites, the heart starts purple because the video is already stored.
        assertEquals(R.drawable.lovepurple, heart(player));
        player.findViewById(R.id.btnLove).performClick();
        assertEquals(R.drawable.lovegray, heart(player));
        assertEquals("Video has removed from favorite list", ShadowToast.getTextOfLatestToast());
        comeBackHome();
        assertEquals(0, list(main).getAdapter().getItemCount());
    }
}
