/*
 * Runs the YouTube search screen against a YouTubeSearchStub whose base URL goes into the
 * "youtube.api.base" property. After login, the title bar's YouTube button records an intent; the
 * test builds YoutubeSearchActivity from it itself, since Robolectric only records started
 * activities. It then checks results and thumbnails and orders two videos through the row menu. It
 * reads the box's queue, then submits a new key and finally an empty one.
 */
package com.belnolia.MegavisionForeign;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belnolia.MegavisionForeign.activity.MainActivity;
import com.belnolia.MegavisionForeign.activity.YoutubeSearchActivity;
import com.belnolia.MegavisionForeign.constant.Cookara;
import com.belnolia.cookara.CooKaraClientLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import youtube.YouTubeSearchStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 11: YouTube search from the title bar, its list with thumbnails, ordering a video, a new and an empty search. */
@RunWith(RobolectricTestRunner.class)
public class YoutubePageTest {

    @Test
    public void searchesVideosAndOrdersThem() throws Exception {
        YouTubeSearchStub stub = YouTubeSearchStub.start(0);
        System.setProperty("youtube.api.base", stub.baseUrl());
        // The stub is stopped in finally, so a failed assertion does not leave it running.
        try {
            MainActivity main = AppStart.launch();
            assertTrue("logged in", AppStart.idleUntil(() -> Cookara.LoginStatus == 1, 60));
            main.findViewById(R.id.img_titleTube).performClick();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(YoutubeSearchActivity.class.getName(), intent.getComponent().getClassName());
            // The title bar sends "Karaoke Video" as the starting key.
            assertEquals("Karaoke Video", intent.getStringExtra("key"));
            YoutubeSearchActivity search = Robolectric.buildActivity(YoutubeSearchActivity.class, intent).setup().get();

            // "Karaoke Video karaoke" matches the 8 catalogue titles holding "Karaoke Video"
            ListView list = search.findViewById(R.id.listView_youtube);
            assertTrue("results", AppStart.idleUntil(() -> list.getAdapter().getCount() == 8
                    && search.findViewById(R.id.layout_laoding).getVisibility() == View.GONE, 30));
            // The adapter count can be set before the ListView has laid out its rows; the short
            // idle lets getChildAt find them.
            AppStart.idleFor(300);
            assertEquals("Amazing Grace - Karaoke Video", row(list, 0));
            assertEquals("Danny Boy - Karaoke Video", row(list, 1));
            ImageView thumb = list.getChildAt(0).findViewById(R.id.imageView);
            assertTrue("thumbnail loaded", AppStart.idleUntil(() -> thumb.getDrawable() != null, 30));

            // Logged in: a row opens the menu; "like" orders the video, "play" puts one first
            tapRow(list, 0);
            assertEquals(View.VISIBLE, search.findViewById(R.id.layout1).getVisibility());
            search.findViewById(R.id.imageMenu_like).performClick();
            tapRow(list, 1);
            search.findViewById(R.id.imageMenu_play).performClick();
            // "like" queued Amazing Grace first; "play" then put Danny Boy at index 0, moving
            // Amazing Grace to 1, and both rows carry flag 1.
            assertEquals(2, CooKaraClientLib.GetRevSongSize());
            assertEquals("Danny Boy - Karaoke Video", CooKaraClientLib.GetRevSongName(0));
            assertEquals("Amazing Grace - Karaoke Video", CooKaraClientLib.GetRevSongName(1));
            assertEquals(1, CooKaraClientLib.GetRevSongFlag(0));
            assertEquals(1, CooKaraClientLib.GetRevSongFlag(1));

            // Another key, submitted from the search box: the old rows go at once, and the new ones
            // wait for the main thread
            EditText box = AppStart.searchBox(search.getWindow().getDecorView(), R.id.searchView_youtube);
            box.setText("Shenandoah");
            // Calling onEditorAction with IME_ACTION_SEARCH works like pressing the keyboard's
            // search key.
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            AppStart.idleFor(300);
            assertEquals(0, list.getChildCount());
            // Thread.sleep lets real time pass while the main looper runs nothing. An adapter
            // count still at 0 afterwards shows the new results are not set before the looper
            // runs.
            Thread.sleep(2500);
            assertEquals(0, list.getAdapter().getCount());
            assertTrue("new results", AppStart.idleUntil(() -> list.getAdapter().getCount() == 1, 30));
            AppStart.idleFor(300);
            assertEquals("Shenandoah - Karaoke Version", row(list, 0));
            assertEquals("Shenandoah", ((TextView) search.findViewById(R.id.textView_keyValue)).getText().toString());

            // An empty key only gives the hint
            box.setText("");
            box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            AppStart.idleFor(500);
            // The hint is read from the toast view's R.id.text0 field.
            TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.text0);
            assertEquals(search.getString(R.string.keyNotNull), toast.getText().toString());
            // The count stays at 1, so the empty key left the Shenandoah results in place.
            assertEquals(1, list.getAdapter().getCount());
        } finally {
            stub.stop();
        }
    }

    /**
     * getChildAt indexes visible rows, so position equals the adapter position only while the list
     * is not scrolled.
     */
    private static String row(ListView list, int position) {
        return ((TextView) list.getChildAt(position).findViewById(R.id.textView1)).getText().toString();
    }

    private static void tapRow(ListView list, int position) throws InterruptedException {
        // performItemClick calls the list's item click listener as a tap would; the idle that
        // follows lets the row menu open.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        AppStart.idleFor(300);
    }
}
