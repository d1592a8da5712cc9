package com.belnolia.cookara;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {

    /**
     * Colours the status bar with a "#RRGGBB" text (ColorUtils.toHexEncoding). Text that is not a
     * colour is logged and ignored.
     */
    @SuppressWarnings("deprecation")
    public static void setWindowStatusBarColor(Activity activity, String color) {
        if (activity == null || activity.getWindow() == null || color == null) {
            return;
        }
        try {
            int value = Color.parseColor(color);
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(value);
        } catch (IllegalArgumentException e) {
            Log.w("StatusBarUtils", "not a colour: " + color);
        }
    }
}
