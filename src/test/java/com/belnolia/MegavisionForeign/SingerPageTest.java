package com.belnolia.MegavisionForeign;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.belnolia.MegavisionForeign.activity.MainActivity;
import com.belnolia.cookara.CooKaraClientLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 5: the singer page, a singer's songs, ordering from there and back to the singers. */
@RunWith(RobolectricTestRunner.class)
public class SingerPageTest {

    @Test
    public void singersThenASingersSongs() throws Exception {
        MainActivity main = AppStart.launchWithBoxDb();

        // The title bar's Artist opens the box's singers, each with its song count.
        main.findViewById(R.id.tv_artist).performClick();
        assertTrue(AppStart.idleUntil(() -> MainActivity.singerFragment.isVisible(), 10));
        View page = MainActivity.singerFragment.getView();
        ListView singers = page.findViewById(R.id.recycleView);
        awaitRows(singers, 6, List.of("Carmen Robles | 4", "Diego Alvarado | 5", "Nora Fairweather | 6"));

        // Search filters them.
        EditText search = AppStart.searchBox(page, R.id.searchView_singer);
        search.setText("Nora");
        awaitRows(singers, 1, List.of("Nora Fairweather | 6"));

        // Tapping the singer lists the singer's songs.
        singers.performItemClick(singers.getChildAt(0), 0, singers.getItemIdAtPosition(0));
        assertTrue(AppStart.idleUntil(() -> MainActivity.fragmentNow == 6 && MainActivity.singerSongsFragment.isVisible(), 10));
        RecyclerView songs = MainActivity.singerSongsFragment.getView().findViewById(R.id.recycleView_singerSong);
        awaitRows(songs, 6, List.of("Camptown Races | 20006 | Nora Fairweather", "Drunken Sailor | 20005 | Nora Fairweather",
                "House of the Rising Sun | 20002 | Nora Fairweather"));

        // Order one from its menu: the box queues it.
        AppStart.tapRowMenu(songs, 1, R.id.imageMenuOrder);
        assertTrue(AppStart.idleUntil(() -> CooKaraClientLib.GetRevSongSize() == 1, 30));
        assertEquals("Drunken Sailor", CooKaraClientLib.GetRevSongName(0));

        // Back returns to the singers.
        main.findViewById(R.id.img_letItGoBack).performClick();
        assertTrue(AppStart.idleUntil(() -> MainActivity.singerFragment.isVisible(), 10));
        assertEquals(2, MainActivity.fragmentNow);
        assertFalse(MainActivity.singerSongsFragment.isVisible());
        assertEquals(List.of("Nora Fairweather | 6"), rows(singers));
    }

    /** Waits until the list holds count rows and shows these first, else fails showing what it shows. */
    private static void awaitRows(ViewGroup list, int count, List<String> first) throws Exception {
        AppStart.idleUntil(() -> count(list) == count && first.equals(first(list, first.size())), 30);
        assertEquals(first, first(list, first.size()));
        assertEquals(count, count(list));
    }

    private static int count(ViewGroup list) {
        return list instanceof ListView ? ((ListView) list).getCount() : ((RecyclerView) list).getAdapter().getItemCount();
    }

    private static List<String> first(ViewGroup list, int n) {
        List<String> rows = rows(list);
        return rows.subList(0, Math.min(n, rows.size()));
    }

    private static List<String> rows(ViewGroup list) {
        return AppStart.shownRows(list, R.id.layoutTitle);
    }
}
