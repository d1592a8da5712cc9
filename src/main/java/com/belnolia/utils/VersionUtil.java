/*
 * Detects whether the installed versionName is newer than the one last stored through SpUtils.
 * versionCodeAdd stores the current name and returns true on a first run or an upgrade. It returns
 * false, without writing anything, when the version is the same or lower.
 */
package com.belnolia.utils;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class VersionUtil {

    public static String getCurVersion(Activity activity){
        //  获取 packageinfo
        PackageManager packageManager = activity.getPackageManager();
        PackageInfo packInfo = null;
        // This stays empty if the package lookup throws.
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
        // Returns "" when no version has been stored yet.
        return SpUtils.getUserMessage(activity, SpUtils.VERSION);
    }

    public static boolean versionCodeAdd(Activity activity){
        String olderV = getOlderVersion(activity);
        String curV = getCurVersion(activity);
        // First run: nothing is stored yet, so the current version is saved and counted as new.
        if(olderV.length() == 0) {
            SpUtils.setUserMessage(activity, SpUtils.VERSION, curV);
            return true;
        }
        // Compared part by part as whole numbers, so "1.10" is newer than "1.9" and "1.2.3" is
        // read as well; a missing part counts as 0.
        String[] olderParts = olderV.split("\\.");
        String[] curParts = curV.split("\\.");
        // Example: stored 1.2 and current 1.2.1 compare equal on the first two parts; the third
        // part is 0 versus 1, so the new value is saved and true is returned.
        for (int i = 0; i < Math.max(olderParts.length, curParts.length); i++) {
            int olderVd = i < olderParts.length ? Integer.parseInt(olderParts[i]) : 0;
            int curVd = i < curParts.length ? Integer.parseInt(curParts[i]) : 0;
            if(curVd > olderVd) {
                SpUtils.setUserMessage(activity, SpUtils.VERSION, curV);
                return true;
            }
            if (curVd < olderVd) {
                // A lower version returns false and keeps the stored value, so a later reinstall
                // of the higher version does not report true again.
                return false;
            }
        }
        // Every part is equal, as with 1.2 versus 1.2.0, so nothing is written.
        return false;
    }
}
