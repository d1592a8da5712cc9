/*
 * Generic string storage in the same NAME file as SharedPreferencesUtils, plus key constants such
 * as VERSION that VersionUtil uses. setParamUserMessage and setUserMessage behave identically, as
 * do their getters, and a missing key reads as an empty string. getParamUserDefineColor never
 * reads storage and always returns colorThemeDefault. Because of that, toasts built by
 * BelnoliaToast do not follow a color saved through SharedPreferencesUtils.
 */
package com.belnolia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belnolia.MegavisionForeign.R;

/**
 * 存储工具类
 */
public class SpUtils {

    public static final String NAME = "com.belnolia.cookaraclient1";

    /**
     * VersionUtil stores the last seen versionName under this key.
     */
    public static final String VERSION = "com.belnolia.version";

    public static final String MUSIC_VOLUME = "com.belnolia.music.volume";

    public static final String ECHO_VOLUME = "com.belnolia.echo.volume";

    public static final String MIC_VOLUME = "com.belnolia.mic.volume";

    /**
     * String forms of true and false, since this class stores only strings.
     */
    public static final String TRUE = "true";

    public static final String FALSE = "false";

    public static final String SWITCH_AUTO_RECORD = "com.belnolia.switch.record";

    public static final String SWITCH_PHONE = "com.belnolia.switch.phone";

    public static final String YOUTUBEFLAG = "com.belnolia.youtubeisopen";

    public static void setParamUserMessage(Context context, String paramName, String paramValue) {
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(paramName, paramValue);
        editor.commit();
    }

    public static String getParamUserMessage(Context context, String paramName) {
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // An absent key gives "", which VersionUtil treats as a first run.
        return sp.getString(paramName, "");
    }


    public static void setUserMessage(Context context, String paramName, String paramValue) {
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(paramName, paramValue);
        editor.commit();
    }

    public static String getUserMessage(Context context, String paramName) {
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString(paramName, "");
    }

    /**
     *
     * @param context
     * @param style 1 为浅色，2 为深色
     */
    public static int getParamDarkorNight(Context context,int style){
        // Reads the same package-named file that SharedPreferencesUtils.setParamDarkorNight
        // writes.
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return sp.getInt("Style", style);
    }

    public static int getParamUserDefineColor(Context context, int color){
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // Neither sp nor the color argument is used, so the result is always colorThemeDefault.
        return context.getResources().getColor(R.color.colorThemeDefault);
    }

}
