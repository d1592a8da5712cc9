package com.belnolia.MegavisionForeign;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnolia.MegavisionForeign.activity.MainActivity;
import com.belnolia.MegavisionForeign.constant.Cookara;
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
        MainActivity main = AppStart.launch();
        assertTrue("logged in, DB loaded", AppStart.idleUntil(() -> Cookara.LoginStatus == 1 && Cookara.DBStatus == 2, 60));
        AppStart.idleFor(2000);

        // Two songs ordered on the song page.
        View songPage = MainActivity.songFragment.getView();
        ListView songs = songPage.findViewById(R.id.recycleView);
        EditText search = (EditText) ((ViewGroup) songPage.findViewById(R.id.searchView_song)).getChildAt(0);
        for (String name : new String[]{"Shenandoah", "Estrellita"}) {
            search.setText(name);
            assertTrue(AppStart.idleUntil(() -> songs.getCount() == 1
                    && ((TextView) songs.getChildAt(0).findViewById(R.id.textView_SongName)).getText().toString().equals(name), 30));
            if (songs.getChildAt(0).findViewById(R.id.layoutMenu).getVisibility() != View.VISIBLE) {
                songs.performItemClick(songs.getChildAt(0), 0, songs.getItemIdAtPosition(0));
            }
            assertTrue(AppStart.idleUntil(() -> songs.getChildAt(0).findViewById(R.id.layoutMenu).getVisibility() == View.VISIBLE, 10));
            songs.getChildAt(0).findViewById(R.id.imageMenuOrder).performClick();
            AppStart.idleFor(300);
        }

        // The ordered tab lists them in the box's order; the badge counts them.
        main.findViewById(R.id.img_control_pro).performClick();
        assertTrue(AppStart.idleUntil(() -> MainActivity.proFragment.isVisible(), 10));
        RecyclerView list = MainActivity.proFragment.getView().findViewById(R.id.recycleView_Pro);
        TextView badge = main.findViewById(R.id.tv_play_num);
        awaitNames(list, List.of("Shenandoah", "Estrellita"));
        assertTrue(AppStart.idleUntil(() -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals("2"), 30));

        // Move the second to the top: the box's queue changes.
        tapMenu(list, 1, R.id.imageMenuTop);
        assertTrue(AppStart.idleUntil(() -> box().equals(List.of("Estrellita", "Shenandoah")), 30));
        awaitNames(list, List.of("Estrellita", "Shenandoah"));

        // Delete one: the box's queue, the list and the badge shrink.
        tapMenu(list, 1, R.id.imageMenuDel);
        assertTrue(AppStart.idleUntil(() -> box().equals(List.of("Estrellita")), 30));
        awaitNames(list, List.of("Estrellita"));
        assertTrue(AppStart.idleUntil(() -> badge.getText().toString().equals("1"), 30));
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    /** The box's queue, by song name. */
    private static List<String> box() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < CooKaraClientLib.GetRevSongSize(); i++) {
            names.add(CooKaraClientLib.GetRevSongName(i));
        }
        return names;
    }

    /** Taps row i, waits for its menu and taps the menu button. */
    private static void tapMenu(RecyclerView list, int i, int button) throws Exception {
        list.getChildAt(i).performClick();
        assertTrue("menu opens", AppStart.idleUntil(() -> list.getChildAt(i).findViewById(R.id.layoutMenu).getVisibility() == View.VISIBLE, 10));
        list.getChildAt(i).findViewById(button).performClick();
        AppStart.idleFor(300);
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
