package com.belnolia.MegavisionForeign;

import android.os.Looper;

import com.belnolia.MegavisionForeign.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.lang.reflect.Method;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1 and 13: the main screen keeps one poller however often it resumes; closed (as after 60 s
 * in the background) it lets go of its poller, its pages, the play page's background loop and a
 * scan still running, and opened again in the same process it reads its song DB.
 */
@RunWith(RobolectricTestRunner.class)
public class MainCloseTest {

    @Test
    public void closedMainScreenLetsGoAndOpensAgain() throws Exception {
        System.setProperty("cookara.boxes", "");
        // The play page's background never stops while it lives (see BackKeyTest)
        ShadowChoreographer.setPaused(true);
        MainActivity main = AppStart.launch();
        for (int page : new int[]{11, 4, 5, 2, 6, MainActivity.PLAY_FRAGMENT_NUM, 7}) {
            main.changeFragment(page);
            AppStart.idleFor(300);
        }
        AppStart.mainController.pause().resume().pause().resume();
        AppStart.idleFor(1500);
        assertEquals(1, pollers());

        // A scan for boxes is still running when the screen closes
        assertTrue(AppStart.idleUntil(() -> MainActivity.NextStatus == 4, 30));
        main.findViewById(R.id.textViewScan).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AppStart.mainController.pause().stop().destroy();
        AppStart.idleFor(1500);
        assertEquals(0, pollers());
        for (Object page : new Object[]{MainActivity.songFragment, MainActivity.tubeFragment, MainActivity.favoFragment,
                MainActivity.proFragment, MainActivity.singerSongsFragment, MainActivity.playFragment}) {
            assertFalse(page.getClass().getSimpleName(), EventBus.getDefault().isRegistered(page));
        }
        // The play page's background loop ended with it: a pass ending later would need the page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));

        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(MainActivity.dbHandle[MainActivity.dbHandlePos].isOpen());
    }

    /** Live threads of MainActivity's once-a-second poller, started in onResume. */
    private static long pollers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> {
            Method method = t.getClass().getEnclosingMethod();
            return method != null && method.getName().equals("onResume")
                    && method.getDeclaringClass().getName().equals(MainActivity.class.getName());
        }).count();
    }
}
