package com.belnolia.MegavisionForeign;

import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.belnolia.MegavisionForeign.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 13: back leaves a singer's songs and the play page; on the song page it first warns. */
@RunWith(RobolectricTestRunner.class)
public class BackKeyTest {

    @Test
    public void backKeyReturnsThenWarns() throws Exception {
        System.setProperty("cookara.boxes", "");
        MainActivity main = AppStart.launch();
        main.findViewById(R.id.tv_artist).performClick();
        AppStart.idleFor(300);
        ListView singers = MainActivity.singerFragment.getView().findViewById(R.id.recycleView);
        assertTrue(AppStart.idleUntil(() -> singers.getChildCount() > 0, 30));

        // A singer's songs, then back to the singers.
        singers.performItemClick(singers.getChildAt(0), 0, singers.getAdapter().getItemId(0));
        assertTrue(AppStart.idleUntil(() -> MainActivity.fragmentNow == 6, 10));
        back(main);
        assertEquals(2, MainActivity.fragmentNow);
        assertTrue(MainActivity.singerFragment.isVisible());
        assertFalse(MainActivity.singerSongsFragment.isVisible());

        // The song page: one press only warns (a second within 2 s would exit the JVM).
        main.findViewById(R.id.tv_title).performClick();
        AppStart.idleFor(300);
        assertEquals(3, MainActivity.fragmentNow);
        back(main);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.text0);
        assertEquals("Press back again to exit", toast.getText().toString());
        assertFalse(main.isFinishing());
        assertEquals(3, MainActivity.fragmentNow);

        // The play page, opened from the lyric frame, then back to the songs. Its background
        // animation never ends; Robolectric's frames, left running, would advance the clock for
        // it forever: they are paused (then they run only as idleFor advances the clock).
        ShadowChoreographer.setPaused(true);
        MainActivity.songFragment.getView().findViewById(R.id.imgPlayFrame).performClick();
        AppStart.idleFor(300);
        assertEquals(MainActivity.PLAY_FRAGMENT_NUM, MainActivity.fragmentNow);
        assertTrue(MainActivity.playFragment.isAdded() && !MainActivity.playFragment.isHidden());
        back(main);
        assertEquals(3, MainActivity.fragmentNow);
        assertFalse(MainActivity.songFragment.isHidden());
        assertTrue(MainActivity.playFragment.isHidden());
        assertFalse(main.isFinishing());
    }

    private static void back(MainActivity main) throws InterruptedException {
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppStart.idleFor(300);
    }
}
