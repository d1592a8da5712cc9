package com.belnolia.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class VersionUtil {

    /**
     * Returns an empty string if the package lookup fails.
     */
    public static String getCurVersion(Activity activity){
        //  获取 packageinfo
        PackageManager packageManager = activity.getPackageManager();
        PackageInfo packInfo = null;
        String curVersion = "";
        try {
            packInfo = packageManager.getPackageInfo(
                    activity.getPackageName(), 0);
            curVersion = packInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return curVersion;
    }

    public static String getOlderVersion(Activity activity){
        String oldVersion = SpUtils.getUserMessage(activity, SpUtils.VERSION);
        return oldVersion;
    }

    public static boolean versionCodeAdd(Activity activity){
        String olderV = getOlderVersion(activity);
        String curV = getCurVersion(activity);
        // No stored version means first launch: record the current version and report true.
        if(olderV.length() == 0) {
            SpUtils.setUserMessage(activity, SpUtils.VERSION, curV);
            return true;
        }
        // Both versions must parse as decimal numbers; "1.2.3" or an empty name throws
        // NumberFormatException. Compared as doubles, "1.10" (1.1) counts as lower than "1.9".
        double olderVd = Double.parseDouble(olderV);
        double curVd = Double.parseDouble(curV);
        if(curVd > olderVd) {
            SpUtils.setUserMessage(activity, SpUtils.VERSION, curV);
            return true;
        }
        return false;
    }
}
