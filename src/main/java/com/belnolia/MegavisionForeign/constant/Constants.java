/*
 * Holds shared play-state strings and counters as mutable static fields, plus a helper that
 * derives a time-based ID.
 */
package com.belnolia.MegavisionForeign.constant;

public class Constants {
    public static String PLAYING = "Playing";
    public static String STOPPED = "Stopped";
    public static String PAUSE = "Pause";

    public static String MUK_SONGNAME = "";
    public static String MUK_PLAY_STATUS = "";

    public static int MUK_PLAYSONGINDEX = 0;
    public static int MUK_CURRENT_PLAY_TIME = 0;
    public static boolean FirstPlaying = false;

    public static int GAP = 30;
    public static int GAPS = 3;

    public static final int ITEM_MENU_H = 150;

    public static int getCurrentSecond() { //以0.1秒为单位的当前时间取模，为0时改用随机数
        // Example: 1,234,567,890,123 ms gives 12,345,678,901 tenths, and modulo 100,000,000 that
        // is 45,678,901; the result stays below 100,000,000, so it fits in an int.
        int currentTime = (int) (System.currentTimeMillis() / 100 % 100000000);
        if (currentTime == 0) {
            // The fallback lies between 1 and 1,000,000, so the method never returns zero.
            currentTime = (int) (Math.random() * (1000000) + 1);
        }
        return currentTime;
    }

}
