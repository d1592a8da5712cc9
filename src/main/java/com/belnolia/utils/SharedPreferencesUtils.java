/*
 * Persists a few user settings in private SharedPreferences: photo path, light/dark style, accent
 * color, YouTube search mode and a select-block value. Each setter writes synchronously with
 * commit. Each getter returns a fixed or caller-supplied default when its key is missing. Most
 * keys live in the NAME file. Style lives in a file named after the package, the same file
 * SpUtils.getParamDarkorNight reads.
 */
package com.belnolia.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belnolia.MegavisionForeign.R;

/**
 * 类描述：存储工具类
 */
public class SharedPreferencesUtils {

    /**
     * This equals SpUtils.NAME, so both classes read and write one preferences file and share its
     * key space.
     */
    public static final String NAME = "com.belnolia.cookaraclient1";

    /*
    用户图片路径
     */
    public static void setParamPhotoPath(Context context, String photoPath){
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("photoPath", photoPath);
        // commit blocks until the value is written and returns a success flag, which this method
        // does not return to the caller.
        editor.commit();
    }

    public static String getParamPhotoPath(Context context, String photopath){
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        return sp.getString("photoPath", photopath);
    }

    public static void setParamDarkorNight(Context context,int style){
        // Style is stored under the package name, not NAME, so it must be read with
        // getPackageName, as the getters here and in SpUtils do.
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(),Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("Style", style);
        editor.commit();
    }

    public static int getParamDarkorNight(Context context,int style){
        SharedPreferences sp = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return sp.getInt("Style", style);
    }

    public static void setParamUserDefineColor(Context context,int color){
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("UserDefineColor",color);
        editor.commit();
    }

    public static int getParamUserDefineColor(Context context, int color){
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        // The color argument is not read; a missing key yields the colorAccent resource.
        return sp.getInt("UserDefineColor",context.getResources().
                getColor(R.color.colorAccent));
    }

    public static void setParamYouTubeSearch(Context context,int mode){
        SharedPreferences sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("YouTubeSearch", mode);
        editor.commit();
    }

    public static int getParamYouTubeSearch(Context context){
        SharedPreferences sp = context.getSharedPreferences(NAME,Context.MODE_PRIVATE);
        // Returns 0 until a mode has been saved.
        return sp.getInt("YouTubeSearch",0);
    }

    public static int getParamUserImageSelectBlockColor(Context context){
        SharedPreferences sp = context.getSharedPreferences(NAME,Context.MODE_PRIVATE);
        // Returns 13 until a value has been saved.
        return sp.getInt("SelectBlock",13);
    }

    public static void setParamUserImageSelectBlockColor(Context context,int mode){
        SharedPreferences sp = context.getSharedPreferences(NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("SelectBlock",mode);
        editor.commit();
    }

}
