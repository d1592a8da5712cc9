/*
 * Checks static helpers without launching the main screen: MainActivity.isValidIPAddress,
 * VersionUtil.versionCodeAdd with SpUtils storage, ChangeImgLrcBg's banner cycle and its EventBus
 * messages, SongFileTypeUtil's icon per file type, and KeyHighlightUtil's case-insensitive red
 * span. The banner test registers a nested Listener on the default EventBus to record message
 * keys. It unregisters the listener before counting them.
 */
package com.belnolia.MegavisionForeign;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

import com.belnolia.MegavisionForeign.activity.MainActivity;
import com.belnolia.MegavisionForeign.info.MessageInfo;
import com.belnolia.MegavisionForeign.view.RippleImageView;
import com.belnolia.utils.ChangeImgLrcBg;
import com.belnolia.utils.KeyHighlightUtil;
import com.belnolia.utils.SongFileTypeUtil;
import com.belnolia.utils.SpUtils;
import com.belnolia.utils.VersionUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules the jobs rest on that need no app start: IP check, version check, banners, type icons, highlight. */
@RunWith(RobolectricTestRunner.class)
public class MainRulesTest {

    @Test
    public void ipAddressNeedsFourOctetsUpTo255() {
        // Each octet may be at most 255, and exactly four octets are required.
        assertTrue(MainActivity.isValidIPAddress("192.168.0.255"));
        assertFalse("octet over 255", MainActivity.isValidIPAddress("192.168.0.256"));
        assertFalse("three octets", MainActivity.isValidIPAddress("192.168.0"));
    }

    /**
     * True on first run and on each upgrade, false for the same version. 1.31 counts as newer than
     * 1.9, so the part after the dot is compared as the number 31 against 9, not as a decimal
     * fraction. A stored name with two dots, 1.31.1, returns false.
     */
    @Test
    public void versionCodeAddReportsFirstRunAndUpgradeOnly() {
        // A bare Activity is enough, as only a Context for SpUtils is needed. Its stored values
        // start empty in a new Robolectric test, hence the first run.
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        assertTrue("first run", VersionUtil.versionCodeAdd(activity));
        assertEquals("1.31", SpUtils.getUserMessage(activity, SpUtils.VERSION));
        assertFalse("same version", VersionUtil.versionCodeAdd(activity));
        SpUtils.setUserMessage(activity, SpUtils.VERSION, "1.30");
        assertTrue("upgrade", VersionUtil.versionCodeAdd(activity));
        assertEquals("1.31", SpUtils.getUserMessage(activity, SpUtils.VERSION));
        SpUtils.setUserMessage(activity, SpUtils.VERSION, "1.9");
        assertTrue("1.31 is newer than 1.9", VersionUtil.versionCodeAdd(activity));
        SpUtils.setUserMessage(activity, SpUtils.VERSION, "1.31.1");
        assertFalse("a name with two dots", VersionUtil.versionCodeAdd(activity));
    }

    @Test
    public void lyricBannerCyclesAndChangesAreAnnounced() {
        int[] banners = {R.drawable.banner1, R.drawable.banner2, R.drawable.banner3, R.drawable.banner4, R.drawable.banner5};
        List<String> events = new ArrayList<>();
        Object listener = new Listener(events);
        EventBus.getDefault().register(listener);
        // With indexBg at 4, the five changes give banner1 to banner5 in turn, so the index wraps
        // from 4 back to the first banner.
        ChangeImgLrcBg.indexBg = 4;
        for (int i = 0; i < 5; i++) {
            ChangeImgLrcBg.changeLrcImgBg();
            assertEquals(banners[i], ChangeImgLrcBg.getRandomImg());
        }
        ChangeImgLrcBg.changeLrcImgBgDef();
        EventBus.getDefault().unregister(listener);
        // Five changes plus the default call make six events; only the first and last keys are
        // checked.
        assertEquals(6, events.size());
        assertEquals("ChangeLyricImg", events.get(0));
        assertEquals("ChangeLyricImgDef", events.get(5));
        // An index of -1 selects banner6, which lies outside the five-banner cycle.
        ChangeImgLrcBg.indexBg = -1;
        assertEquals(R.drawable.banner6, ChangeImgLrcBg.getRandomImg());
    }

    public static class Listener {
        private final List<String> events;

        Listener(List<String> events) {
            this.events = events;
        }

        @Subscribe
        public void onEvent(MessageInfo message) {
            events.add(message.getKey());
        }
    }

    @Test
    public void songTypeIcons() {
        RippleImageView view = new RippleImageView(RuntimeEnvironment.getApplication());
        // Type 1 and type 255, which is not among the other listed types, both give the MIDI icon.
        // Type 2 shares the MP3 icon with type 4.
        int[][] typeToIcon = {{1, R.drawable.icon_song_type_midi}, {3, R.drawable.icon_song_type_mv},
                {4, R.drawable.icon_song_type_mp3}, {5, R.drawable.icon_song_type_movie},
                {255, R.drawable.icon_song_type_midi}, {2, R.drawable.icon_song_type_mp3}};
        for (int[] pair : typeToIcon) {
            SongFileTypeUtil.setFileTypeBg(pair[0], view);
            // getCreatedFromResId gives the drawable resource the image came from, so the icon ids
            // can be compared directly.
            assertEquals("type " + pair[0], pair[1], shadowOf(view.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void searchKeyIsHighlightedIgnoringCase() {
        // GRACE matches Grace at characters 8 to 13 of "Amazing Grace" (end exclusive), ignoring
        // case. The text itself is kept as given, and no match returns null.
        Spannable text = KeyHighlightUtil.setKeyHighUtil("Amazing Grace", "GRACE");
        ForegroundColorSpan[] spans = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(Color.RED, spans[0].getForegroundColor());
        assertArrayEquals(new int[]{8, 13}, new int[]{text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])});
        assertEquals("Amazing Grace", text.toString());
        assertNull("no match", KeyHighlightUtil.setKeyHighUtil("Amazing Grace", "Danny"));
    }
}
