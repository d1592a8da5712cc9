/*
 * Opens the tube page from the title bar after a launch with the box database, then checks its row
 * count and first row. The tube fragment must not be added before that first open. The test then
 * runs a song-page search and returns to the tube page to check that its list is unchanged.
 */
package com.belnolia.MegavisionForeign;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.belnolia.MegavisionForeign.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 12 (issue 7 item 2): the title bar's Tube opens the tube page with its songs. */
@RunWith(RobolectricTestRunner.class)
public class TubePageTest {

    @Test
    public void tubeTitleOpensTubePage() throws Exception {
        MainActivity main = AppStart.launchWithBoxDb();
        assertFalse(MainActivity.tubeFragment.isAdded());

        main.findViewById(R.id.tv_tube).performClick();
        assertTrue(AppStart.idleUntil(() -> MainActivity.tubeFragment.isVisible(), 10));
        assertEquals(11, MainActivity.fragmentNow);
        assertFalse(MainActivity.songFragment.isVisible());
        ListView list = MainActivity.tubeFragment.getView().findViewById(R.id.recycleView);
        // The box's English songs, the phone's language
        assertTrue(AppStart.idleUntil(() -> list.getCount() == 12 && list.getChildCount() > 0, 30));
        assertEquals("Buffalo Gals | 20009 | Silver Creek Band",
                AppStart.texts(list.getChildAt(0).findViewById(R.id.layoutTitle)));

        // A song-page search between two visits keeps the tube page's own list.
        main.findViewById(R.id.img_control_song).performClick();
        AppStart.idleFor(500);
        ViewGroup search = MainActivity.songFragment.getView().findViewById(R.id.searchView_song);
        ((EditText) search.getChildAt(0)).setText("Shenandoah");
        AppStart.idleFor(1500);
        main.findViewById(R.id.tv_tube).performClick();
        AppStart.idleFor(1000);
        // The tube list must still hold 12 rows with the same first row, so the song search must
        // not change the tube page's data.
        assertEquals(12, list.getCount());
        assertEquals("Buffalo Gals | 20009 | Silver Creek Band",
                AppStart.texts(list.getChildAt(0).findViewById(R.id.layoutTitle)));
    }
}
