/*
 * Checks that, while no box is found, the app adds no Wi-Fi network as long as none matching is in
 * range, and adds its home network once a scan result with a matching SSID appears. The property
 * is set before launch, which matches the class's premise that no box is found.
 */
package com.belnolia.MegavisionForeign;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: with no box found, the scan loop joins the box's home network once a "CooKara" network is seen. */
@RunWith(RobolectricTestRunner.class)
public class WifiScanTest {

    @Test
    public void cooKaraInRangeJoinsHomeServer() throws Exception {
        System.setProperty("cookara.boxes", "");
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        AppStart.launch();
        AppStart.idleFor(3000);
        // Robolectric's WifiManager starts with no configured networks, so an empty list after the
        // idle means the app added nothing.
        assertTrue("none in range: keeps scanning, adds nothing", wifi.getConfiguredNetworks().isEmpty());

        ScanResult box = new ScanResult();
        box.SSID = "CooKara-5G";
        // From here on, the shadow's scan results hold only this one entry, with nothing but its
        // SSID filled in.
        shadowOf(wifi).setScanResults(Collections.singletonList(box));
        assertTrue("home server added", AppStart.idleUntil(() -> homeServerAdded(wifi), 10));
    }

    private static boolean homeServerAdded(WifiManager wifi) {
        for (WifiConfiguration config : wifi.getConfiguredNetworks()) {
            // WifiConfiguration.SSID holds a plain-text name inside double quotes, so the literal
            // includes the quote marks.
            if ("\"CooKaraHomeServer\"".equals(config.SSID)) {
                return true;
            }
        }
        return false;
    }
}
