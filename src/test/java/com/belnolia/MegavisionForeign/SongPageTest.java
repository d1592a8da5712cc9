package com.belnolia.MegavisionForeign;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.belnolia.MegavisionForeign.activity.MainActivity;
import com.belnolia.MegavisionForeign.constant.Cookara;
import com.belnolia.cookara.CooKaraClientLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 4: the song page's search, its row menu (order, to top, play now, favourite) and languages. */
@RunWith(RobolectricTestRunner.class)
public class SongPageTest {

    @Test
    public void searchAndSongMenu() throws Exception {
        MainActivity main = AppStart.launch();
        assertTrue("logged in, DB loaded", AppStart.idleUntil(() -> Cookara.LoginStatus == 1 && Cookara.DBStatus == 2, 60));
        AppStart.idleFor(2000);
        View page = MainActivity.songFragment.getView();
        ListView list = page.findViewById(R.id.recycleView);
        EditText search = (EditText) ((ViewGroup) page.findViewById(R.id.searchView_song)).getChildAt(0);

        // By name: only the box's song is listed; its menu orders it.
        search.setText("Shenandoah");
        assertTrue(AppStart.idleUntil(() -> rows(list).equals(List.of("Shenandoah | 20001 | Nora Fairweather")), 30));
        tapRowMenu(list, R.id.imageMenuOrder);
        assertTrue(AppStart.idleUntil(() -> CooKaraClientLib.GetRevSongSize() == 1, 30));
        assertEquals("Shenandoah", CooKaraClientLib.GetRevSongName(0));

        // By number: OrderIndex 20007 finds its song; To top puts it first, Play now plays it.
        search.setText("20007");
        assertTrue(AppStart.idleUntil(() -> rows(list).equals(List.of("Down by the Riverside | 20007 | Silver Creek Band")), 30));
        tapRowMenu(list, R.id.imageMenuTop);
        assertTrue(AppStart.idleUntil(() -> CooKaraClientLib.GetRevSongSize() == 2, 30));
        assertEquals("Down by the Riverside", CooKaraClientLib.GetRevSongName(0));
        assertEquals("Shenandoah", CooKaraClientLib.GetRevSongName(1));
        tapRowMenu(list, R.id.imageMenuPlay);
        assertTrue(AppStart.idleUntil(() -> "Down by the Riverside".equals(CooKaraClientLib.GetCurrentSongName()), 30));

        // Favourite: a row in cookara.db's Favo table.
        tapRowMenu(list, R.id.imageMenuFavor);
        AppStart.idleFor(500);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(Cookara.PATH_DB + "/cookara.db", null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor favo = db.rawQuery("select SongName, OrderIndex from Favo", null)) {
            assertTrue(favo.moveToNext());
            assertEquals("Down by the Riverside", favo.getString(0));
            assertEquals("20007", favo.getString(1));
            assertEquals(1, favo.getCount());
        }
        db.close();

        // The language button lists the box's languages.
        page.findViewById(R.id.imageView_language).performClick();
        AppStart.idleFor(300);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        List<String> languages = new ArrayList<>();
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            languages.add(dialog.getListView().getItemAtPosition(i).toString());
        }
        assertEquals(List.of("Chinese", "English", "Spanish"), languages);
    }

    /**
     * Taps the only row unless its menu is open (each rebind of the tapped row toggles its menu),
     * waits for the menu and taps the menu button.
     */
    private static void tapRowMenu(ListView list, int button) throws Exception {
        View row = list.getChildAt(0);
        View menu = row.findViewById(R.id.layoutMenu);
        if (menu.getVisibility() != View.VISIBLE) {
            list.performItemClick(row, 0, list.getItemIdAtPosition(0));
        }
        assertTrue("menu opens", AppStart.idleUntil(() -> list.getChildAt(0).findViewById(R.id.layoutMenu).getVisibility() == View.VISIBLE, 10));
        list.getChildAt(0).findViewById(button).performClick();
        AppStart.idleFor(300);
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(AppStart.texts(list.getChildAt(i).findViewById(R.id.layoutTitle)));
        }
        return rows;
    }
}
