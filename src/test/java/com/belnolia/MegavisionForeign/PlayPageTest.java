package com.belnolia.MegavisionForeign;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belnolia.MegavisionForeign.activity.MainActivity;
import com.belnolia.MegavisionForeign.constant.Constants;
import com.belnolia.cookara.CooKaraClientLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 9: play a song, its lyric lines, the play page's key/tempo/volume and play controls. */
@RunWith(RobolectricTestRunner.class)
public class PlayPageTest {

    @Test
    public void playPageControlsTheSongPlaying() throws Exception {
        // The play page's background scrolls without end; frames must wait for the clock, or
        // the looper's idle never ends
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        MainActivity main = AppStart.launchWithBoxDb();
        View songPage = MainActivity.songFragment.getView();
        ListView songs = songPage.findViewById(R.id.recycleView);
        assertTrue("box songs listed", AppStart.idleUntil(() -> songs.getChildCount() > 2
                && AppStart.texts(songs.getChildAt(0)).startsWith("Buffalo Gals"), 30));
        // Queue the third song, then "Play now" on the first, Buffalo Gals
        String queued = ((TextView) songs.getChildAt(2).findViewById(R.id.textView_SongName)).getText().toString();
        tapMenu(songs, 2, R.id.imageMenuOrder);
        tapMenu(songs, 0, R.id.imageMenuPlay);
        assertEquals("Buffalo Gals", CooKaraClientLib.GetCurrentSongName());
        assertEquals(queued, CooKaraClientLib.GetRevSongName(0));

        // The small lyric frame shows the box's current two lines
        TextView lyric1 = songPage.findViewById(R.id.tvLyric1);
        TextView lyric2 = songPage.findViewById(R.id.tvLyric2);
        assertTrue("lyric lines shown", AppStart.idleUntil(() -> lyric1.getText().toString().startsWith("Buffalo Gals")
                || lyric2.getText().toString().startsWith("Buffalo Gals"), 30));
        assertEquals(View.VISIBLE, lyric1.getVisibility());

        songPage.findViewById(R.id.imgPlayFrame).performClick();
        AppStart.idleFor(500);
        assertEquals(MainActivity.PLAY_FRAGMENT_NUM, MainActivity.fragmentNow);
        View play = MainActivity.playFragment.getView();
        TextView volume = play.findViewById(R.id.tvVolumeNum);
        // The page reads the box's levels on its next volume report (every ~4 s)
        assertTrue(AppStart.idleUntil(() -> "50".equals(volume.getText().toString()), 30));
        play.findViewById(R.id.keyAdd).performClick();
        play.findViewById(R.id.tempoAdd).performClick();
        play.findViewById(R.id.volumeAdd).performClick();
        assertEquals(55, CooKaraClientLib.GetKey());
        assertEquals(55, CooKaraClientLib.GetTempo());
        assertEquals(60, CooKaraClientLib.GetVolume());
        assertEquals("1", ((TextView) play.findViewById(R.id.tvKeyNum)).getText().toString());
        assertEquals("60", volume.getText().toString());

        // Next plays the queued song, whose lines then scroll on the play page
        tap(play, R.id.imgPlayNext);
        assertEquals(queued, CooKaraClientLib.GetCurrentSongName());
        assertEquals(0, CooKaraClientLib.GetRevSongSize());
        ViewGroup lyricScroll = play.findViewById(R.id.lyricScroll);
        assertTrue("play page lyrics", AppStart.idleUntil(() -> AppStart.texts(lyricScroll).contains(queued), 30));

        tap(play, R.id.imgPlayPause);
        assertTrue(AppStart.idleUntil(() -> Constants.PAUSE.equals(Constants.MUK_PLAY_STATUS), 10));
        tap(play, R.id.imgPlayStop);
        assertTrue(AppStart.idleUntil(() -> Constants.STOPPED.equals(Constants.MUK_PLAY_STATUS), 10));
        assertEquals("", CooKaraClientLib.GetCurrentSongName());
    }

    /** Taps a song row, then a button of the menu that opens under it. */
    private static void tapMenu(ListView list, int position, int button) throws InterruptedException {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        AppStart.idleFor(500);
        row = list.getChildAt(position - list.getFirstVisiblePosition());
        row.findViewById(button).performClick();
        AppStart.idleFor(500);
    }

    /** The play buttons ignore a tap within 500 ms of the last one. */
    private static void tap(View page, int id) throws InterruptedException {
        AppStart.idleFor(700);
        page.findViewById(id).performClick();
        AppStart.idleFor(500);
    }
}
