package com.belnolia.utils;

import java.util.List;

public class ListUtil {

    /**
     * Whether the list holds the value; a null list holds nothing.
     */
    public static boolean isExist(List<String> list, String value) {
        return list != null && list.contains(value);
    }
}
