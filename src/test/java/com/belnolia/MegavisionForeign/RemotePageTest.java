/*
 * Drives the remote page from MainActivity's bottom bar and checks each control by reading back a
 * value from CooKaraClientLib. The test waits for login, taps four keys on the control tab and
 * opens the effect tab from the title bar. It then drags the bass bar with synthetic touch events
 * and presses one vocal effect button. remoteKey reads the same slot after every tap, so each key
 * assertion sees the code sent by the tap just before it.
 */
package com.belnolia.MegavisionForeign;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.belnolia.MegavisionForeign.activity.MainActivity;
import com.belnolia.MegavisionForeign.constant.Cookara;
import com.belnolia.MegavisionForeign.view.VerticalSeekBar;
import com.belnolia.cookara.CooKaraClientLib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 8: the remote page sends simulated keys, a bass level and a vocal effect to the box. */
@RunWith(RobolectricTestRunner.class)
public class RemotePageTest {

    @Test
    public void remoteKeysAndEffectsReachTheBox() throws Exception {
        MainActivity main = AppStart.launch();
        // The page is opened only after LoginStatus reaches 1, the value these tests wait for as
        // logged in.
        assertTrue("logged in", AppStart.idleUntil(() -> Cookara.LoginStatus == 1, 60));
        main.findViewById(R.id.img_control_remote).performClick();
        AppStart.idleFor(500);
        View remote = MainActivity.remoteFragment.getView();
        assertEquals(View.VISIBLE, remote.findViewById(R.id.layout_control).getVisibility());

        // Control tab: digit 5, left arrow, enter and MTV, as RemoteFragment codes them
        remote.findViewById(R.id.number5).performClick();
        assertEquals(19, remoteKey());
        remote.findViewById(R.id.imgLeft).performClick();
        assertEquals(3, remoteKey());
        remote.findViewById(R.id.key_enter).performClick();
        assertEquals(5, remoteKey());
        remote.findViewById(R.id.imgMtv).performClick();
        assertEquals(47, remoteKey());

        // Effect tab from the title bar
        main.findViewById(R.id.tv_artist).performClick();
        AppStart.idleFor(500);
        assertEquals(View.VISIBLE, remote.findViewById(R.id.layout_effect).getVisibility());
        assertEquals(View.GONE, remote.findViewById(R.id.layout_control).getVisibility());

        // Drag the bass bar from the middle up near the top; the level goes on release
        VerticalSeekBar bass = remote.findViewById(R.id.vSeekBarBass);
        // A zero height would put every drag point at y 0, so the test stops here instead of
        // failing later on a misleading progress check.
        assertTrue("bass bar laid out", bass.getHeight() > 0);
        float x = bass.getWidth() / 2f;
        // Y goes from half, to a third, to a fifth of the height. Screen y grows downward, so each
        // step moves the finger up the vertical bar.
        touch(bass, MotionEvent.ACTION_DOWN, x, bass.getHeight() / 2f);
        touch(bass, MotionEvent.ACTION_MOVE, x, bass.getHeight() / 3f);
        // The bass slot must still read 50 in the middle of the drag, so a bar that sent its level
        // on ACTION_MOVE would fail here.
        assertEquals("nothing sent while dragging", 50, CooKaraClientLib.GetExtraCommandValue(CooKaraClientLib.Extra_BassVolume));
        touch(bass, MotionEvent.ACTION_UP, x, bass.getHeight() / 5f);
        assertTrue("bar moved up: " + bass.getProgress(), bass.getProgress() > 60);
        // After release, the value sent must equal the bar's own progress, whatever exact level
        // the drag produced.
        assertEquals(bass.getProgress(), CooKaraClientLib.GetExtraCommandValue(CooKaraClientLib.Extra_BassVolume));

        // Vocal effect button: Tomcat is the sixth, index 5
        remote.findViewById(R.id.btnTomcat).performClick();
        assertEquals(5, CooKaraClientLib.GetExtraCommandValue(CooKaraClientLib.Extra_VocalEffect));
    }

    private static int remoteKey() {
        return CooKaraClientLib.GetExtraCommandValue(CooKaraClientLib.Extra_SimulateRemoteKey);
    }

    /**
     * Builds one event whose down time and event time are both now, with meta state 0, and
     * dispatches it straight to the view. The event is recycled once dispatch returns, so it must
     * not be kept.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
