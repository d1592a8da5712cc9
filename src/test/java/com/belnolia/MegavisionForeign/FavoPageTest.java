/*
 * Uses the box DB launch to add two favourites from the song page's row menu. It then checks that
 * the favourites page lists them newest first, filters them by search, orders one into the box
 * queue, keeps an open row menu across a rebind, and deletes one from both the list and the Favo
 * table of cookara.db. Rows are compared as strings such as "Shenandoah | 20001 | Nora
 * Fairweather", taken by AppStart.shownRows from each row's title layout.
 */
package com.belnolia.MegavisionForeign;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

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

/** Job 6: favourites made on the song page, listed newest first, searched, ordered and deleted. */
@RunWith(RobolectricTestRunner.class)
public class FavoPageTest {

    @Test
    public void favouritesListSearchOrderDelete() throws Exception {
        MainActivity main = AppStart.launchWithBoxDb();

        // Two favourites through the song page's menu.
        View songPage = MainActivity.songFragment.getView();
        ListView songs = songPage.findViewById(R.id.recycleView);
        EditText songSearch = AppStart.searchBox(songPage, R.id.searchView_song);
        // Each name must narrow the song list to one row that starts with that name before its
        // favourite button is tapped, so the tap lands on the right song. Estrellita is added
        // second, so it is the newer favourite.
        for (String name : new String[]{"Shenandoah", "Estrellita"}) {
            songSearch.setText(name);
            assertTrue(AppStart.idleUntil(() -> songs.getCount() == 1 && rows(songs).get(0).startsWith(name), 30));
            AppStart.tapRowMenu(songs, 0, R.id.imageMenuFavor);
        }

        // The favourites tab lists both, newest first.
        main.findViewById(R.id.img_control_favor).performClick();
        assertTrue(AppStart.idleUntil(() -> MainActivity.favoFragment.isVisible(), 10));
        View page = MainActivity.favoFragment.getView();
        RecyclerView list = page.findViewById(R.id.recycleView);
        // Newest first: Estrellita, added last, comes before Shenandoah.
        List<String> both = List.of("Estrellita | 20013 | Diego Alvarado", "Shenandoah | 20001 | Nora Fairweather");
        awaitRows(list, both);

        // Search filters them.
        EditText search = AppStart.searchBox(page, R.id.searchView_Favo);
        // Nora matches only Shenandoah's singer; clearing the search must bring both rows back.
        search.setText("Nora");
        awaitRows(list, List.of("Shenandoah | 20001 | Nora Fairweather"));
        search.setText("");
        awaitRows(list, both);

        // Order the older one: the box queues it.
        AppStart.tapRowMenu(list, 1, R.id.imageMenuOrder);
        // Row 1 is Shenandoah, the older favourite, so the box's reserved list must hold that one
        // song.
        assertTrue(AppStart.idleUntil(() -> CooKaraClientLib.GetRevSongSize() == 1, 30));
        assertEquals("Shenandoah", CooKaraClientLib.GetRevSongName(0));
        // A rebind of the rows, as on a refresh, leaves the open menu open.
        list.getAdapter().notifyDataSetChanged();
        AppStart.idleFor(700);
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.layoutMenu).getVisibility());

        // Delete the newer one: it leaves the list and cookara.db, and the list lays out meanwhile.
        AppStart.tapRowMenu(list, 0, R.id.imageMenuDel);
        awaitRows(list, List.of("Shenandoah | 20001 | Nora Fairweather"));
        // The database file is opened read-only on its own, so the check reads what the app stored
        // rather than what the adapter shows.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(Cookara.PATH_DB + "/cookara.db", null, SQLiteDatabase.OPEN_READONLY);
        List<String> stored = new ArrayList<>();
        try (Cursor favo = db.rawQuery("select SongName from Favo", null)) {
            while (favo.moveToNext()) {
                stored.add(favo.getString(0));
            }
        }
        db.close();
        assertEquals(List.of("Shenandoah"), stored);
    }

    private static void awaitRows(RecyclerView list, List<String> expected) throws Exception {
        // The result of idleUntil is ignored: the assertEquals after it then fails on a timeout
        // and shows the actual rows.
        AppStart.idleUntil(() -> rows(list).equals(expected), 30);
        assertEquals(expected, rows(list));
    }

    private static List<String> rows(ViewGroup list) {
        // The song page's ListView and the favourites RecyclerView use different title ids,
        // layoutTitle and layout_title; the type of the list picks the id.
        return AppStart.shownRows(list, list instanceof ListView ? R.id.layoutTitle : R.id.layout_title);
    }
}
