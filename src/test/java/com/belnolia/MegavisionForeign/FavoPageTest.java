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
        MainActivity main = AppStart.launch();
        assertTrue("logged in, DB loaded", AppStart.idleUntil(() -> Cookara.LoginStatus == 1 && Cookara.DBStatus == 2, 60));
        AppStart.idleFor(2000);

        // Two favourites through the song page's menu.
        View songPage = MainActivity.songFragment.getView();
        ListView songs = songPage.findViewById(R.id.recycleView);
        EditText songSearch = searchBox(songPage, R.id.searchView_song);
        for (String name : new String[]{"Shenandoah", "Estrellita"}) {
            songSearch.setText(name);
            assertTrue(AppStart.idleUntil(() -> songs.getCount() == 1 && rows(songs).get(0).startsWith(name), 30));
            if (songs.getChildAt(0).findViewById(R.id.layoutMenu).getVisibility() != View.VISIBLE) {
                songs.performItemClick(songs.getChildAt(0), 0, songs.getItemIdAtPosition(0));
            }
            assertTrue(AppStart.idleUntil(() -> songs.getChildAt(0).findViewById(R.id.layoutMenu).getVisibility() == View.VISIBLE, 10));
            songs.getChildAt(0).findViewById(R.id.imageMenuFavor).performClick();
            AppStart.idleFor(300);
        }

        // The favourites tab lists both, newest first.
        main.findViewById(R.id.img_control_favor).performClick();
        assertTrue(AppStart.idleUntil(() -> MainActivity.favoFragment.isVisible(), 10));
        View page = MainActivity.favoFragment.getView();
        RecyclerView list = page.findViewById(R.id.recycleView);
        List<String> both = List.of("Estrellita | 20013 | Diego Alvarado", "Shenandoah | 20001 | Nora Fairweather");
        awaitRows(list, both);

        // Search filters them.
        EditText search = searchBox(page, R.id.searchView_Favo);
        search.setText("Nora");
        awaitRows(list, List.of("Shenandoah | 20001 | Nora Fairweather"));
        search.setText("");
        awaitRows(list, both);

        // Order the older one: the box queues it.
        list.getChildAt(1).performClick();
        assertTrue(AppStart.idleUntil(() -> list.getChildAt(1).findViewById(R.id.layoutMenu).getVisibility() == View.VISIBLE, 10));
        list.getChildAt(1).findViewById(R.id.imageMenuOrder).performClick();
        assertTrue(AppStart.idleUntil(() -> CooKaraClientLib.GetRevSongSize() == 1, 30));
        assertEquals("Shenandoah", CooKaraClientLib.GetRevSongName(0));

        // Delete the newer one: it leaves the list and cookara.db, and the list lays out meanwhile.
        list.getChildAt(0).performClick();
        assertTrue(AppStart.idleUntil(() -> list.getChildAt(0).findViewById(R.id.layoutMenu).getVisibility() == View.VISIBLE, 10));
        list.getChildAt(0).findViewById(R.id.imageMenuDel).performClick();
        awaitRows(list, List.of("Shenandoah | 20001 | Nora Fairweather"));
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

    private static EditText searchBox(View page, int id) {
        return (EditText) ((ViewGroup) page.findViewById(id)).getChildAt(0);
    }

    private static void awaitRows(RecyclerView list, List<String> expected) throws Exception {
        AppStart.idleUntil(() -> rows(list).equals(expected), 30);
        assertEquals(expected, rows(list));
    }

    private static List<String> rows(ViewGroup list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View title = row.findViewById(list instanceof ListView ? R.id.layoutTitle : R.id.layout_title);
            rows.add(AppStart.texts(title));
        }
        return rows;
    }
}
