package com.belnolia.MegavisionForeign;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnolia.MegavisionForeign.activity.MainActivity;
import com.belnolia.cookara.CooKaraClientLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 7: the ordered-songs tab shows the box's queue and its badge; to top and delete change the box's queue. */
@RunWith(RobolectricTestRunner.class)
public class ProPageTest {

    @Test
    public void orderedSongsTopAndDelete() throws Exception {
        MainActivity main = AppStart.launchWithBoxDb();

        // Two songs ordered on the song page.
        View songPage = MainActivity.songFragment.getView();
        ListView songs = songPage.findViewById(R.id.recycleView);
        EditText search = AppStart.searchBox(songPage, R.id.searchView_song);
        for (String name : new String[]{"Shenandoah", "Estrellita"}) {
            search.setText(name);
            assertTrue(AppStart.idleUntil(() -> songs.getCount() == 1
                    && ((TextView) songs.getChildAt(0).findViewById(R.id.textView_SongName)).getText().toString().equals(name), 30));
            AppStart.tapRowMenu(songs, 0, R.id.imageMenuOrder);
        }

        // The ordered tab lists them in the box's order; the badge counts them.
        main.findViewById(R.id.img_control_pro).performClick();
        assertTrue(AppStart.idleUntil(() -> MainActivity.proFragment.isVisible(), 10));
        RecyclerView list = MainActivity.proFragment.getView().findViewById(R.id.recycleView_Pro);
        TextView badge = main.findViewById(R.id.tv_play_num);
        awaitNames(list, List.of("Shenandoah", "Estrellita"));
        assertTrue(AppStart.idleUntil(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("2"), 30));

        // Resumed behind another page, then shown again: still one refresh timer.
        long timers = timerThreads();
        main.findViewById(R.id.img_control_song).performClick();
        AppStart.idleFor(300);
        AppStart.mainController.pause().resume();
        main.findViewById(R.id.img_control_pro).performClick();
        AppStart.idleFor(500);
        assertEquals(timers, timerThreads());

        // Move the second to the top: the box's queue changes.
        AppStart.tapRowMenu(list, 1, R.id.imageMenuTop);
        assertTrue(AppStart.idleUntil(() -> box().equals(List.of("Estrellita", "Shenandoah")), 30));
        awaitNames(list, List.of("Estrellita", "Shenandoah"));

        // Delete one: the box's queue, the list and the badge shrink.
        AppStart.tapRowMenu(list, 1, R.id.imageMenuDel);
        assertTrue(AppStart.idleUntil(() -> box().equals(List.of("Estrellita")), 30));
        awaitNames(list, List.of("Estrellita"));
        assertTrue(AppStart.idleUntil(() -> badge.getText().toString().equals("1"), 30));
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    private static long timerThreads() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    /** The box's queue, by song name. */
    private static List<String> box() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < CooKaraClientLib.GetRevSongSize(); i++) {
            names.add(CooKaraClientLib.GetRevSongName(i));
        }
        return names;
    }

    private static void awaitNames(RecyclerView list, List<String> expected) throws Exception {
        AppStart.idleUntil(() -> names(list).equals(expected), 30);
        assertEquals(expected, names(list));
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.textView_SongName)).getText().toString());
        }
        return names;
    }
}
