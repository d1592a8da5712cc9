/*
 * Drives the main screen through a Wi-Fi off/on cycle by sending WIFI_STATE_CHANGED broadcasts
 * straight to the activity. It then checks the loop's NextStatus and counts login toasts. The
 * first login must finish before Wi-Fi goes off, so a later count of 2 proves exactly one new
 * login.
 */
package com.belnolia.MegavisionForeign;

import android.content.Intent;
import android.net.wifi.WifiManager;

import com.belnolia.MegavisionForeign.activity.MainActivity;
import com.belnolia.MegavisionForeign.constant.Cookara;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 14: Wi-Fi off parks the box link; Wi-Fi on restarts the loop, which logs in again. */
@RunWith(RobolectricTestRunner.class)
public class WifiTest {

    /**
     * Compared with whole toast entries through Collections.frequency, so the text must match
     * exactly.
     */
    private static final String LOGIN = "Connected to the karaoke box";

    @Test
    public void wifiOffPausesOnResumes() throws Exception {
        // One box, written as name and address joined by "@"; the loopback address keeps the link
        // on this machine.
        System.setProperty("cookara.boxes", "KTV Room 1@127.0.0.1");
        MainActivity main = AppStart.launch();
        assertTrue("login", AppStart.idleUntil(() -> Cookara.LoginStatus == 1 && AppStart.toasts().contains(LOGIN), 30));

        main.sendBroadcast(wifiState(WifiManager.WIFI_STATE_DISABLED));
        AppStart.idleFor(3000);
        assertEquals("loop parked", -1, MainActivity.NextStatus);
        // After the idle with Wi-Fi off, a count still at 1 shows no new login ran.
        assertEquals("no search, no login while off", 1, Collections.frequency(AppStart.toasts(), LOGIN));

        main.sendBroadcast(wifiState(WifiManager.WIFI_STATE_ENABLED));
        assertTrue("login again", AppStart.idleUntil(() -> MainActivity.NextStatus == 4
                && Collections.frequency(AppStart.toasts(), LOGIN) == 2, 30));
    }

    private static Intent wifiState(int state) {
        // The same action and extra the system uses for a Wi-Fi state change, with the new state
        // in EXTRA_WIFI_STATE.
        return new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_WIFI_STATE, state);
    }
}
