package com.belnolia.utils;

public class MUtils {

    /**
     * Format: the box's server info is one plain text line; it is handed back trimmed, null as "".
     */
    public static String GetServerInfo(String info) {
        return info == null ? "" : info.trim();
    }
}
