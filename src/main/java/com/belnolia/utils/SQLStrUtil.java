package com.belnolia.utils;

/**
 * Makes typed text safe inside the single-quoted SQL literals the pages build, e.g.
 * "like('" + key + "%')" and "SongName ='" + name + "'".
 */
public class SQLStrUtil {

    /**
     * Doubles each single quote, so O'Neil becomes O''Neil; null gives "". A run of quotes that is
     * already even stays as it is, so a second call (SingerFragment and SongFragment convert the
     * key once when typed and again in onCreateLoader) changes nothing.
     */
    public static String stringChange(String str) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(str.length() + 4);
        int i = 0;
        while (i < str.length()) {
            char c = str.charAt(i);
            if (c != '\'') {
                sb.append(c);
                i++;
                continue;
            }
            int run = 0;
            while (i < str.length() && str.charAt(i) == '\'') {
                run++;
                i++;
            }
            if (run % 2 == 1) {
                run++;
            }
            for (int k = 0; k < run; k++) {
                sb.append('\'');
            }
        }
        return sb.toString();
    }
}
