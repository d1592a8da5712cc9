/*
 * Drives the connect job through the cookara.boxes system property. Two listed boxes bring up a
 * choice dialog. Picking the first logs in and fills the setup page. Emptying the property leads
 * to a logoff toast, and listing one box again leads to a second login with no dialog. Each wait
 * checks the static Cookara.LoginStatus and the collected toasts together, so a status change
 * without its toast does not pass.
 */
package com.belnolia.MegavisionForeign;

import android.app.AlertDialog;
import android.widget.ListAdapter;

import com.belnolia.MegavisionForeign.activity.MainActivity;
import com.belnolia.MegavisionForeign.constant.Cookara;
import com.belnolia.MegavisionForeign.fragment.SetupFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: two boxes found, the user picks one, logs in; the box leaves and comes back. */
@RunWith(RobolectricTestRunner.class)
public class ConnectTest {

    /**
     * Toast texts are matched whole by contains on the toast list, so a change of wording fails
     * the login and disconnect waits.
     */
    private static final String LOGIN = "Connected to the karaoke box";
    private static final String DISCONNECT = "Disconnected from the karaoke box";

    @Test
    public void chooseBoxLoginDisconnectReconnect() throws Exception {
        // Each entry is name@ip, separated by semicolons; the dialog lists them in this order and
        // shows each as [ip]name.
        System.setProperty("cookara.boxes", "Room A@127.0.0.1;Room B@127.0.0.2");
        MainActivity main = AppStart.launch();
        assertTrue("choice dialog", AppStart.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 30));
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = choice.getListView().getAdapter();
        assertEquals(2, items.getCount());
        assertEquals("[127.0.0.1]Room A", items.getItem(0).toString());
        assertEquals("[127.0.0.2]Room B", items.getItem(1).toString());

        // Item 0 is Room A, so the setup page must then show Room A and 127.0.0.1.
        shadowOf(choice).clickOnItem(0);
        assertTrue("login", AppStart.idleUntil(() -> Cookara.LoginStatus == 1 && AppStart.toasts().contains(LOGIN), 30));
        main.findViewById(R.id.img_control_setup).performClick();
        AppStart.idleFor(500);
        assertEquals("Room A", SetupFragment.tvServiceName.getText().toString());
        assertEquals("127.0.0.1", SetupFragment.tvIps.getText().toString());

        // The box leaves the network: the next DB check reports the logoff.
        System.setProperty("cookara.boxes", "");
        assertTrue("disconnect", AppStart.idleUntil(() -> Cookara.LoginStatus == 0 && AppStart.toasts().contains(DISCONNECT), 30));

        // It comes back alone: the reconnect loop finds it and logs in without a dialog.
        System.setProperty("cookara.boxes", "Room A@127.0.0.1");
        // Counting exactly two login toasts proves a new login; contains alone would already be
        // true from the first one.
        assertTrue("login again", AppStart.idleUntil(() -> Cookara.LoginStatus == 1
                && Collections.frequency(AppStart.toasts(), LOGIN) == 2, 30));
        assertEquals("Room A", SetupFragment.tvServiceName.getText().toString());
    }
}
