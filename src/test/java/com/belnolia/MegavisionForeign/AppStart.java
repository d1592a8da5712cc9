package com.belnolia.MegavisionForeign;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belnolia.MegavisionForeign.activity.MainActivity;
import com.belnolia.MegavisionForeign.activity.WelcomeActivity;
import com.belnolia.MegavisionForeign.constant.Cookara;
import com.belnolia.MegavisionForeign.fragment.SetupFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

import youtube.YouTubeSearchStub;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone for a start of the app: Robolectric plays the phone and its user. It launches the
 * launcher activity, answers the storage request with "Allow", reports Wi-Fi on and connected,
 * then lets the app's own code run until MainActivity has logged in to the box stand-in and
 * loaded its song database. It prints what the screen shows and saves target/start-screen.png.
 * Run: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        YouTubeSearchStub youtube = YouTubeSearchStub.start(0);
        System.setProperty("youtube.api.base", youtube.baseUrl());
        MainActivity main = launchWithBoxDb();
        System.out.println("Page title: " + ((TextView) main.findViewById(R.id.tv_title)).getText());
        ListView songs = MainActivity.songFragment.getView().findViewById(R.id.recycleView);
        for (int i = 0; i < Math.min(5, songs.getChildCount()); i++) {
            System.out.println("Song row " + i + ": " + texts(songs.getChildAt(i)));
        }
        screenshot(main, new File("target/start-screen.png"));
        main.findViewById(R.id.img_control_setup).performClick();
        idleFor(500);
        System.out.println("Setup page: box " + SetupFragment.tvServiceName.getText() + ", IP " + SetupFragment.tvIps.getText());
        youtube.stop();
    }

    /** Launches the launcher activity as the phone does and follows it into MainActivity. */
    public static MainActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        shadowOf(wifi).setScanResults(new ArrayList<>()); // a phone's scan list is empty, never null
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        allowStorage(welcome);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && (next.getComponent() == null
                || !MainActivity.class.getName().equals(next.getComponent().getClassName()))) {
            next = shadowOf(app).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("WelcomeActivity did not open MainActivity");
        }
        mainController = Robolectric.buildActivity(MainActivity.class, next).setup();
        return mainController.get();
    }

    /** The controller of the MainActivity that launch() opened, to pause, resume or destroy it. */
    public static ActivityController<MainActivity> mainController;

    /** launch(), then waits until the app has logged in and opened the box's song DB, and 2 s for the lists. */
    public static MainActivity launchWithBoxDb() throws InterruptedException {
        MainActivity main = launch();
        assertTrue("logged in, DB loaded", idleUntil(() -> Cookara.LoginStatus == 1 && Cookara.DBStatus == 2, 60));
        idleFor(2000);
        return main;
    }

    /** The user's "Allow" on the permission dialog the activity asked for. */
    public static void allowStorage(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return;
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper while real time passes, until the condition holds or time runs out. */
    public static boolean idleUntil(BooleanSupplier condition, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) {
                return true;
            }
            idleFor(100);
        }
        return condition.getAsBoolean();
    }

    public static void idleFor(long millis) throws InterruptedException {
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** The texts of a row's TextViews, joined. */
    public static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = texts(group.getChildAt(i));
                if (text.length() > 0) {
                    out.append(out.length() > 0 ? " | " : "").append(text);
                }
            }
        }
        return out.toString();
    }

    /** Texts of the app's toasts shown so far. */
    public static List<String> toasts() {
        List<String> texts = new ArrayList<>();
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            if (toast.getView() != null) {
                texts.add(((TextView) toast.getView().findViewById(R.id.text0)).getText().toString());
            }
        }
        return texts;
    }

    /** The texts of every row a list's adapter holds, shown or not. */
    public static List<String> rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(texts(adapter.getView(i, null, list)));
        }
        return rows;
    }

    /** The text field of a page's MySearchView. */
    public static EditText searchBox(View page, int id) {
        return (EditText) ((ViewGroup) page.findViewById(id)).getChildAt(0);
    }

    /** The texts of the rows a list shows: each row's view titleId, or the whole row without one. */
    public static List<String> shownRows(ViewGroup list, int titleId) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View title = row.findViewById(titleId);
            rows.add(texts(title != null ? title : row));
        }
        return rows;
    }

    /**
     * Opens the menu of shown row i unless it is open (each rebind of a tapped ListView row toggles
     * its menu), waits for it and taps its button.
     */
    public static void tapRowMenu(ViewGroup list, int i, int button) throws InterruptedException {
        View row = list.getChildAt(i);
        if (row.findViewById(R.id.layoutMenu).getVisibility() != View.VISIBLE) {
            if (list instanceof ListView) {
                ((ListView) list).performItemClick(row, i, ((ListView) list).getItemIdAtPosition(i));
            } else {
                row.performClick();
            }
        }
        assertTrue("menu opens", idleUntil(() -> list.getChildAt(i).findViewById(R.id.layoutMenu).getVisibility() == View.VISIBLE, 10));
        list.getChildAt(i).findViewById(button).performClick();
        idleFor(300);
    }

    static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getPath());
    }
}
