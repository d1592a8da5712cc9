/*
 * Logs in to a single listed box and checks what follows: the box's song DB is downloaded, the
 * dbready broadcast arrives exactly once, and the progress dialog is closed. The song and singer
 * lists must then show the box's rows and not the earlier ones. A local broadcast receiver counts
 * dbready intents. The singer page is opened before the DB arrives, so its later refresh is
 * covered too.
 */
package com.belnolia.MegavisionForeign;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.belnolia.MegavisionForeign.activity.MainActivity;
import com.belnolia.MegavisionForeign.constant.Cookara;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 3: after login the box's song DB is downloaded, opened once, and the lists show it. */
@RunWith(RobolectricTestRunner.class)
public class DbSyncTest {

    @Test
    public void boxDatabaseReplacesDefault() throws Exception {
        System.setProperty("cookara.boxes", "KTV Room 1@127.0.0.1");
        // A final holder the anonymous receiver can increment; its value after the extra idle time
        // is the broadcast count.
        AtomicInteger dbready = new AtomicInteger();
        // Registered before the launch: on a slow machine the DB can be ready before launch returns.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                dbready.incrementAndGet();
            }
        }, new IntentFilter("android.intent.action.dbready"));
        MainActivity main = AppStart.launch();
        // The singer page is open before the box's DB arrives.
        main.findViewById(R.id.tv_artist).performClick();
        AppStart.idleFor(500);
        assertEquals(2, MainActivity.fragmentNow);

        // LoginStatus 1 and DBStatus 2 must hold together; this wait allows twice the limit of the
        // login waits, as the download follows the login.
        assertTrue("DB loaded", AppStart.idleUntil(() -> Cookara.LoginStatus == 1 && Cookara.DBStatus == 2, 60));
        // The extra idle time lets a late second dbready broadcast or the dialog's dismissal
        // happen before they are checked, so a count of 1 rules out a duplicate.
        AppStart.idleFor(6000);
        assertEquals("dbready broadcasts", 1, dbready.get());
        // The latest dialog must be the ProgressDialog, and closed; any dialog shown after it
        // would fail the instanceof check.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        assertFalse("progress dialog closed", progress.isShowing());

        List<String> songs = AppStart.rows(MainActivity.songFragment.getView().findViewById(R.id.recycleView));
        // The failure message prints the whole row list. Shenandoah by Nora Fairweather must be
        // listed, and Amazing Grace must no longer be listed.
        assertTrue(songs.toString(), songs.stream().anyMatch(r -> r.contains("Shenandoah") && r.contains("Nora Fairweather")));
        assertFalse(songs.stream().anyMatch(r -> r.contains("Amazing Grace")));
        List<String> singers = AppStart.rows(MainActivity.singerFragment.getView().findViewById(R.id.recycleView));
        assertTrue(singers.toString(), singers.stream().anyMatch(r -> r.contains("Nora Fairweather")));
        // Rosa Linden must be gone from the singers, just as Amazing Grace is gone from the songs.
        assertFalse(singers.stream().anyMatch(r -> r.contains("Rosa Linden")));
    }
}
