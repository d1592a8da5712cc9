/*
 * Walks the song page after a launch with the box database, using its search box and the menu on
 * each row. Order, to top and play now are checked against the box's queue and current song
 * through CooKaraClientLib. The favourite is checked by opening cookara.db read-only and querying
 * its Favo table, and the language filter through the latest dialog. The steps build on each
 * other: to top expects Shenandoah, ordered first, to end up second, and the play and favourite
 * steps act on the row left by the number search.
 */
package com.belnolia.MegavisionForeign;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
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
import static org.robolectric.Shadows.shadowOf;

/** Job 4: the song page's search, its row menu (order, to top, play now, favourite) and languages. */
@RunWith(RobolectricTestRunner.class)
public class SongPageTest {

    @Test
    public void searchAndSongMenu() throws Exception {
        MainActivity main = AppStart.launchWithBoxDb();
        View page = MainActivity.songFragment.getView();
        ListView list = page.findViewById(R.id.recycleView);
        EditText search = AppStart.searchBox(page, R.id.searchView_song);

        // By name: only the box's song is listed; its menu orders it.
        search.setText("Shenandoah");
        // The expected row reads song name, order index and singer, separated by bars. A list of
        // exactly that one row shows the name search matched a single song.
        assertTrue(AppStart.idleUntil(() -> rows(list).equals(List.of("Shenandoah | 20001 | Nora Fairweather")), 30));
        AppStart.tapRowMenu(list, 0, R.id.imageMenuOrder);
        assertTrue(AppStart.idleUntil(() -> CooKaraClientLib.GetRevSongSize() == 1, 30));
        assertEquals("Shenandoah", CooKaraClientLib.GetRevSongName(0));

        // By number: OrderIndex 20007 finds its song; To top puts it first, Play now plays it.
        search.setText("20007");
        assertTrue(AppStart.idleUntil(() -> rows(list).equals(List.of("Down by the Riverside | 20007 | Silver Creek Band")), 30));
        AppStart.tapRowMenu(list, 0, R.id.imageMenuTop);
        // A size of 2 shows to top added a song to the queue. Index 0 then confirms it went in
        // front of the Shenandoah ordered earlier.
        assertTrue(AppStart.idleUntil(() -> CooKaraClientLib.GetRevSongSize() == 2, 30));
        assertEquals("Down by the Riverside", CooKaraClientLib.GetRevSongName(0));
        assertEquals("Shenandoah", CooKaraClientLib.GetRevSongName(1));
        AppStart.tapRowMenu(list, 0, R.id.imageMenuPlay);
        assertTrue(AppStart.idleUntil(() -> "Down by the Riverside".equals(CooKaraClientLib.GetCurrentSongName()), 30));

        // Favourite: a row in cookara.db's Favo table.
        AppStart.tapRowMenu(list, 0, R.id.imageMenuFavor);
        // There is no visible state to poll for the favourite, so the test idles for a fixed time
        // before reading the table.
        AppStart.idleFor(500);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(Cookara.PATH_DB + "/cookara.db", null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor favo = db.rawQuery("select SongName, OrderIndex from Favo", null)) {
            assertTrue(favo.moveToNext());
            assertEquals("Down by the Riverside", favo.getString(0));
            assertEquals("20007", favo.getString(1));
            // Exactly one row after one tap. It holds the song name and the order index, which is
            // stored as text.
            assertEquals(1, favo.getCount());
        }
        db.close();

        // The language button lists the box's languages.
        page.findViewById(R.id.imageView_language).performClick();
        AppStart.idleFor(300);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        List<String> languages = new ArrayList<>();
        // Languages are read from the dialog's list view in display order.
        for (int i = 0; i < dialog.getListView().getCount(); i++) {
            languages.add(dialog.getListView().getItemAtPosition(i).toString());
        }
        assertEquals(List.of("Chinese", "English", "Spanish"), languages);
        // Choosing one lists that language's songs alone.
        shadowOf(dialog).clickOnItem(2);
        assertTrue(AppStart.idleUntil(() -> list.getCount() == 9, 30));
        // Every shown row must name one of the two singers expected for that language. The rows
        // themselves are the failure message.
        assertTrue(AppStart.rows(list).toString(), AppStart.rows(list).stream().allMatch(r -> r.contains("Diego Alvarado") || r.contains("Carmen Robles")));
    }

    private static List<String> rows(ListView list) {
        return AppStart.shownRows(list, R.id.layoutTitle);
    }
}
