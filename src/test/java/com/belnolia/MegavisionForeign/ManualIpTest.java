package com.belnolia.MegavisionForeign;

import android.app.AlertDialog;
import android.widget.EditText;

import com.belnolia.MegavisionForeign.activity.MainActivity;
import com.belnolia.MegavisionForeign.constant.Cookara;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2, none found: the loop offers the IP dialog; a typed address is tried. */
@RunWith(RobolectricTestRunner.class)
public class ManualIpTest {

    @Test
    public void typedAddressIsTried() throws Exception {
        System.setProperty("cookara.boxes", "");
        MainActivity main = AppStart.launch();
        assertTrue("IP dialog after empty searches", AppStart.idleUntil(ManualIpTest::dialogShowing, 30));

        // 127.0.0.9 answers nobody: the login fails.
        typeAndOk("127.0.0.9");
        // NextStatus 5 and the failure toast must appear together, and LoginStatus must stay 0
        // with no success toast.
        assertTrue("login failed", AppStart.idleUntil(() -> MainActivity.NextStatus == 5
                && AppStart.toasts().contains("Login to the karaoke box failed"), 30));
        assertEquals(0, Cookara.LoginStatus);
        assertFalse(AppStart.toasts().contains("Connected to the karaoke box"));

        // The box is on 127.0.0.1; the link icon opens the dialog again.
        System.setProperty("cookara.boxes", "KTV Room 1@127.0.0.1");
        main.findViewById(R.id.img_titleArtistLink).performClick();
        assertTrue("IP dialog from the link icon", AppStart.idleUntil(ManualIpTest::dialogShowing, 10));
        typeAndOk("127.0.0.1");
        assertTrue("login", AppStart.idleUntil(() -> Cookara.LoginStatus == 1
                && AppStart.toasts().contains("Connected to the karaoke box"), 30));
        assertEquals(4, MainActivity.NextStatus);
        // The name comes from the cookara.boxes entry, since only the IP was typed.
        assertEquals("KTV Room 1", MainActivity.curConnectServiceName);
        assertEquals("127.0.0.1", MainActivity.curConnectServiceIp);
    }

    private static boolean dialogShowing() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The EditText view tells this dialog apart from any other alert dialog, such as a box
        // choice list.
        return dialog != null && dialog.isShowing() && shadowOf(dialog).getView() instanceof EditText;
    }

    private static void typeAndOk(String ip) throws InterruptedException {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(ip);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.idleFor(200);
        // The dialog must be closed after OK, before the caller waits on the login result.
        assertFalse(dialog.isShowing());
    }
}
