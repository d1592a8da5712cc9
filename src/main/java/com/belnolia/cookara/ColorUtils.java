package com.belnolia.cookara;

public class ColorUtils {

    // Set by MainActivity.onCreate; nothing in the app reads them back yet.
    public static int themeColor;
    public static boolean isDay;

    /**
     * "#RRGGBB" of a colour int; the alpha byte is dropped. Example: 0xFFD43B33 gives "#D43B33".
     */
    public static String toHexEncoding(int color) {
        return String.format("#%06X", color & 0xFFFFFF);
    }

    public static void SetThemeColor(int color, boolean day) {
        themeColor = color;
        isDay = day;
    }
}
