/*
 * Checks the helpers the pages use, each against a fresh cookara.db in a JUnit temporary folder.
 * Before every test, Cookara.PATH_DB is pointed at that folder and the Favo table is created. The
 * favourite tests go through DBHelp with a new database handle on every call, covering duplicate
 * inserts, newest-first order, key filtering and delete. Other tests cover SQLStrUtil's quoting
 * inside a singer query on an in-memory database, ListUtil.isExist and MUtils.GetServerInfo,
 * including their null inputs.
 */
package com.belnolia.MegavisionForeign;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belnolia.MegavisionForeign.constant.Cookara;
import com.belnolia.MegavisionForeign.info.SongInfo;
import com.belnolia.utils.DBHelp;
import com.belnolia.utils.ListUtil;
import com.belnolia.utils.MUtils;
import com.belnolia.utils.SQLStrUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The rules the pages rest on: favourites in cookara.db, quoted search keys, list and server info helpers. */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Fixed songs shared by the tests. Only their order indexes and names are asserted on.
     */
    private final SongInfo shenandoah = song("500001", "20001", "Shenandoah", "Nora Fairweather");
    private final SongInfo molly = song("500004", "20004", "Molly Malone", "Nora Fairweather");
    private final SongInfo gals = song("500009", "20009", "Buffalo Gals", "Silver Creek Band");

    @Before
    public void cookaraDb() {
        // The rule gives each test its own folder, so favourites never carry over from one test to
        // the next.
        Cookara.PATH_DB = folder.getRoot().getPath();
        SQLiteDatabase db = db();
        // as MainActivity.createDB makes it
        db.execSQL("create table if not exists Favo(_id integer primary key autoincrement,SongIndex varchar(20),SingerName varchar(4),SongName varchar(100),SubFileType varchar(10),OrderIndex varchar(10),FileType integer)");
        db.close();
    }

    @Test
    public void oneFavouritePerSong() {
        assertTrue(new DBHelp().insertLocal(db(), shenandoah));
        // A second insert of the same song still returns true but adds no row, as the count of 1
        // below shows.
        assertTrue(new DBHelp().insertLocal(db(), shenandoah));
        List<SongInfo> all = new DBHelp().findAll(db(), "");
        assertEquals(1, all.size());
        assertEquals("20001", all.get(0).getOrderIndex());
    }

    @Test
    public void favouritesNewestFirstAndFiltered() {
        new DBHelp().insertLocal(db(), shenandoah);
        new DBHelp().insertLocal(db(), gals);
        new DBHelp().insertLocal(db(), molly);
        // The newest insert comes first, the reverse of insertion order.
        assertEquals(Arrays.asList("Molly Malone", "Buffalo Gals", "Shenandoah"), names(new DBHelp().findAll(db(), "")));
        // the key matches song or singer names, anywhere in them
        assertEquals(Arrays.asList("Molly Malone", "Shenandoah"), names(new DBHelp().findAll(db(), "Fairweather")));
        // The lower-case key gals still finds Buffalo Gals, so findAll must match regardless of
        // case here.
        assertEquals(Arrays.asList("Buffalo Gals"), names(new DBHelp().findAll(db(), "gals")));
    }

    @Test
    public void deleteRemovesTheFavourite() {
        new DBHelp().insertLocal(db(), shenandoah);
        new DBHelp().insertLocal(db(), gals);
        // Delete is given the same SongInfo that was inserted, and the other favourite must stay.
        new DBHelp().delLocal(db(), shenandoah);
        assertEquals(Arrays.asList("Buffalo Gals"), names(new DBHelp().findAll(db(), "")));
    }

    @Test
    public void quotedNameIsSafeInTheSingerSearch() {
        // A null path gives an in-memory database, so this table never touches cookara.db.
        SQLiteDatabase songs = SQLiteDatabase.create(null);
        songs.execSQL("create table TableSinger (SingerIndex integer primary key, SingerName varchar(50), FirstWord varchar(20))");
        songs.execSQL("insert into TableSinger values (1, 'Rosa Linden', 'RL'), (2, 'Rory O''Neil', 'RON')");
        // SingerFragment converts the typed key, then again in onCreateLoader, and builds this SQL
        String keyStr = SQLStrUtil.stringChange(SQLStrUtil.stringChange("Rory O'N"));
        assertEquals("Rory O''N", keyStr);
        Cursor cursor = songs.rawQuery("select SingerIndex as _id,TableSinger.SingerName ,TableSinger.SingerIndex from TableSinger "
                + " where TableSinger.SingerName like( '" + keyStr + "%') order by FirstWord,TableSinger.SingerName", null);
        // The doubled quote keeps the literal closed, so the prefix match finds only Rory O'Neil
        // and not Rosa Linden.
        assertEquals(1, cursor.getCount());
        cursor.moveToFirst();
        assertEquals("Rory O'Neil", cursor.getString(1));
        cursor.close();
        songs.close();
        // Null input must give an empty string, and text without quotes must come back unchanged.
        assertEquals("", SQLStrUtil.stringChange(null));
        assertEquals("Rosa", SQLStrUtil.stringChange("Rosa"));
    }

    @Test
    public void favouriteFlagLookup() {
        List<String> favourites = Arrays.asList("20001", "20009");
        assertTrue(ListUtil.isExist(favourites, "20009"));
        assertFalse(ListUtil.isExist(favourites, "20004"));
        // A null list counts as no match instead of failing.
        assertFalse(ListUtil.isExist(null, "20001"));
    }

    @Test
    public void serverInfoIsTrimmed() {
        // The leading spaces and the trailing newline are removed. Null gives an empty string.
        assertEquals("KTV Room 1@127.0.0.1", MUtils.GetServerInfo("  KTV Room 1@127.0.0.1\n"));
        assertEquals("", MUtils.GetServerInfo(null));
    }

    private static SQLiteDatabase db() {
        // Opens the database named by Cookara.DBNameForCookara. The tests expect it to be created
        // under PATH_DB, which the Before method sets.
        return DBHelp.getDataBase(Cookara.DBNameForCookara);
    }

    private static SongInfo song(String songIndex, String orderIndex, String name, String singer) {
        // The three numeric arguments are the same for every song here. The order index is set
        // after construction.
        SongInfo song = new SongInfo(songIndex, singer, name, 0, 4, 0);
        song.setOrderIndex(orderIndex);
        return song;
    }

    private static List<String> names(List<SongInfo> songs) {
        List<String> out = new ArrayList<>();
        for (SongInfo s : songs) {
            out.add(s.getSongName());
        }
        return out;
    }
}
