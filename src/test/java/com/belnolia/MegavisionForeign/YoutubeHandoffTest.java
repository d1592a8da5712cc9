/*
 * Checks that a song search with no matches starts YoutubeSearchActivity only after the setup
 * page's YouTube switch is on. Robolectric records started activities instead of running them. The
 * test drains that record after launch, then reads it after each search. With the switch off
 * nothing is recorded; after the switch and a fresh search, exactly one intent is recorded,
 * carrying the search text under "key".
 */
package com.belnolia.MegavisionForeign;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belnolia.MegavisionForeign.activity.MainActivity;
import com.belnolia.MegavisionForeign.activity.YoutubeSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4 (issue 7 item 3): a song search that finds nothing goes on to YouTube only with the setup switch on. */
@RunWith(RobolectricTestRunner.class)
public class YoutubeHandoffTest {

    @Test
    public void emptySearchOpensYoutubeOnlyWithSwitchOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = AppStart.launchWithBoxDb();
        // getNextStartedActivity pops one intent per call and returns null once the record is
        // empty. The empty body is enough to drop intents started during launch.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop the activities started before the searches
        }
        View page = MainActivity.songFragment.getView();
        ListView list = page.findViewById(R.id.recycleView);
        EditText search = AppStart.searchBox(page, R.id.searchView_song);

        // Switch off (as installed): the empty search opens nothing.
        search.setText("Danny Boy");
        assertTrue(AppStart.idleUntil(() -> list.getCount() == 0, 30));
        // Extra idle after the list empties gives a late handoff time to appear before asserting
        // that none came.
        AppStart.idleFor(1500);
        assertNull(shadowOf(app).getNextStartedActivity());

        // The user turns the switch on in the setup page and searches again.
        main.findViewById(R.id.img_control_setup).performClick();
        assertTrue(AppStart.idleUntil(() -> MainActivity.setupFragment.isVisible(), 10));
        MainActivity.setupFragment.getView().findViewById(R.id.switch_YTBSearch).performClick();
        main.findViewById(R.id.img_control_song).performClick();
        assertTrue(AppStart.idleUntil(() -> MainActivity.songFragment.isVisible(), 10));
        // Clearing the text and waiting for rows makes the next "Danny Boy" a fresh change made
        // with the switch on, not a repeat of text already there.
        search.setText("");
        assertTrue(AppStart.idleUntil(() -> list.getCount() > 0, 30));
        search.setText("Danny Boy");
        assertTrue(AppStart.idleUntil(() -> list.getCount() == 0, 30));
        Intent[] started = new Intent[1];
        // The lambda stores the popped intent in a one-element array, because a lambda cannot
        // assign a local and a second pop would lose it.
        assertTrue(AppStart.idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, 30));
        assertNotNull(started[0].getComponent());
        assertEquals(YoutubeSearchActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("Danny Boy", started[0].getStringExtra("key"));
        // A further null pop shows that only one activity was started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
