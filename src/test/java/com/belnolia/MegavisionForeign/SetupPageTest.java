/*
 * Checks the setup page after a launch with the box database. It reads the box name and address
 * from SetupFragment's static text views, the phone model and the version text. It then toggles
 * the switch_YTBSearch switch twice, checking both the stored flag and the drawable each time.
 * Last, it drives the scan dialog, adds a second box through the cookara.boxes property, rescans
 * and picks that box. The name and ip views are captured once at the start and read again at the
 * end, so the test expects those same views to change on reconnect.
 */
package com.belnolia.MegavisionForeign;

import android.app.AlertDialog;
import android.os.Build;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnolia.MegavisionForeign.activity.MainActivity;
import com.belnolia.MegavisionForeign.constant.Cookara;
import com.belnolia.MegavisionForeign.fragment.SetupFragment;
import com.belnolia.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10: the setup page shows box, phone and version, keeps the YouTube switch, scans and picks a box. */
@RunWith(RobolectricTestRunner.class)
public class SetupPageTest {

    @Test
    public void setupPageShowsTheBoxAndChoosesAnother() throws Exception {
        MainActivity main = AppStart.launchWithBoxDb();
        main.findViewById(R.id.img_control_setup).performClick();
        AppStart.idleFor(500);
        TextView name = SetupFragment.tvServiceName;
        TextView ip = SetupFragment.tvIps;
        assertEquals("KTV Room 1", name.getText().toString());
        assertEquals("127.0.0.1", ip.getText().toString());
        assertEquals(Build.MODEL, text(main, R.id.phoneName));
        assertEquals("Ver_1.31", text(main, R.id.tv_Version));

        // The YouTube switch stores "true"/"false" and shows its state
        ImageView youtube = main.findViewById(R.id.switch_YTBSearch);
        // The first click must store "true" with switch_on and the second "false" with switch_off,
        // so the flag is expected to start off.
        youtube.performClick();
        assertEquals("true", SpUtils.getParamUserMessage(main, SpUtils.YOUTUBEFLAG));
        assertEquals(R.drawable.switch_on, shadowOf(youtube.getDrawable()).getCreatedFromResId());
        youtube.performClick();
        assertEquals("false", SpUtils.getParamUserMessage(main, SpUtils.YOUTUBEFLAG));
        assertEquals(R.drawable.switch_off, shadowOf(youtube.getDrawable()).getCreatedFromResId());

        // Scan lists the box found; a second box appears, the dialog's Scan finds both
        main.findViewById(R.id.textViewScan).performClick();
        AppStart.idleFor(300);
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        // Each item reads as [ip]name. With the launch's single box, the list holds exactly one
        // entry.
        assertEquals(Arrays.asList("[127.0.0.1]KTV Room 1"), items(list));
        // Set before the positive button is pressed, so the rescan it starts sees two boxes, each
        // written as name@ip and separated by a semicolon.
        System.setProperty("cookara.boxes", "KTV Room 1@127.0.0.1;KTV Room 2@127.0.0.2");
        list.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Polls whichever dialog is latest, not the one held in list, because the rescan's
        // progress dialog and the new list dialog replace it.
        assertTrue("rescanned list", AppStart.idleUntil(() -> items(ShadowAlertDialog.getLatestAlertDialog()).equals(
                Arrays.asList("[127.0.0.1]KTV Room 1", "[127.0.0.2]KTV Room 2")), 30));

        // Choosing the second box logs in to it, and the page shows it
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // Item 1 is the second box. The wait ends only when login is back to 1 and the name view
        // shows that box.
        assertTrue("connected to room 2", AppStart.idleUntil(() -> Cookara.LoginStatus == 1
                && "KTV Room 2".equals(name.getText().toString()), 30));
        assertEquals("127.0.0.2", ip.getText().toString());
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Gives an empty list, never null, for a null dialog or one without a list view, so the
     * polling at the rescan can compare against it while a progress dialog is latest.
     */
    private static java.util.List<String> items(AlertDialog dialog) {
        // the progress dialog of a scan holds no list
        CharSequence[] items = dialog == null || dialog.getListView() == null ? null : shadowOf(dialog).getItems();
        String[] out = new String[items == null ? 0 : items.length];
        for (int i = 0; i < out.length; i++) {
            out[i] = items[i].toString();
        }
        return Arrays.asList(out);
    }
}
