/*
 * Runs the start path from WelcomeActivity to MainActivity with an empty cookara.boxes property.
 * The welcome page must ask for a permission and start nothing before the grant. After the grant
 * and two seconds of main-looper time, it must have started MainActivity and be finishing. That
 * started intent is then used to build MainActivity, whose song page must show the default songs.
 */
package com.belnolia.MegavisionForeign;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belnolia.MegavisionForeign.activity.MainActivity;
import com.belnolia.MegavisionForeign.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the welcome page asks for storage, then opens the song page with default.db's songs. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void welcomeOpensSongPageWithDefaultSongs() throws Exception {
        System.setProperty("cookara.boxes", "");
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertNotNull("storage asked for", shadowOf(welcome).getLastRequestedPermission());
        assertNull("nothing opens before the grant", mainStarted());

        AppStart.allowStorage(welcome);
        // Right after the grant, the start has not happened yet. It only appears once the looper
        // runs, which is why the test idles for two seconds of looper time.
        assertNull("the welcome page stays, and the main thread runs on", mainStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = mainStarted();
        assertNotNull("MainActivity opened after the grant", next);
        assertTrue(welcome.isFinishing());

        // Built from the intent the welcome page started, so whatever that intent carries reaches
        // MainActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ListView songs = MainActivity.songFragment.getView().findViewById(R.id.recycleView);
        AppStart.idleUntil(() -> songs.getAdapter() != null && songs.getAdapter().getCount() > 0, 30);

        assertEquals(3, MainActivity.fragmentNow);
        assertTrue(MainActivity.songFragment.isVisible());
        assertEquals("Songs", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.layout_bottom).getVisibility());
        List<String> rows = AppStart.rows(songs);
        assertTrue(rows.toString(), rows.stream().anyMatch(r -> r.contains("Amazing Grace") && r.contains("Rosa Linden")));
        // Shenandoah is one of the box's songs in the other tests, so its absence shows the
        // default list is the one in use.
        assertFalse(rows.stream().anyMatch(r -> r.contains("Shenandoah")));
    }

    /** The started activity intent that opens MainActivity, if any (the permission request is another). */
    private static Intent mainStarted() {
        // Drains the queue of started activities, passing over intents such as the permission
        // request, and returns the first one that targets MainActivity. Every intent passed over
        // is consumed, so a later call sees only intents started after this one.
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(MainActivity.class.getName())) {
                return intent;
            }
        }
        return null;
    }
}
