/*
 * Applies the user's saved theme color, read through SpUtils, to the stroke, fill or tint of
 * views. Every method casts the view background to GradientDrawable, so a view with any other
 * background throws ClassCastException.
 */
package com.belnolia.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnolia.MegavisionForeign.R;
import com.belnolia.MegavisionForeign.view.MySearchView;
import com.belnolia.cookara.ColorUtils;
import com.belnolia.cookara.StatusBarUtils;

import java.util.List;

public class DrawableColorUtil {
    //把弹窗背景的描边设为用户自定义主题色

    public static void setPopupStyle(Context context,int mode,View view){
        // The color falls back to colorAccent when no user color has been saved.
        int userDefineThemeColor = SpUtils.getParamUserDefineColor(context, context.getResources().getColor(R.color.colorAccent));
        GradientDrawable drawable = (GradientDrawable) view.getBackground();
        drawable.setStroke(3,userDefineThemeColor);
    }
    public static void setStatus(Activity activity){
        // The fallback differs here from the colorAccent used elsewhere. The color is converted to
        // a hex string because the status-bar helper takes a string.
        int userDefineThemeColor = SpUtils.getParamUserDefineColor(activity, 0x0A2C98);
        String hexEncoding = ColorUtils.toHexEncoding(userDefineThemeColor);
        StatusBarUtils.setWindowStatusBarColor(activity,hexEncoding);
    }
    public static void setTextViewMenuColor(Context context, List< TextView > list){
        int userDefineThemeColor = SpUtils.getParamUserDefineColor(context, context.getResources().getColor(R.color.colorAccent));
        // Mode 1, the default, gives light-style text, and mode 2 gives dark-style text. Any other
        // saved value leaves the views unchanged.
        int darkOrNight = SpUtils.getParamDarkorNight(context, 1);
        if (darkOrNight == 1) {
            for (TextView view : list){
                GradientDrawable drawable =(GradientDrawable) view.getBackground();
                drawable.setColor(userDefineThemeColor);
                view.setBackground(drawable);
                view.setTextColor(context.getResources().getColor(R.color.lightStyle_TextColor));
            }
        }else if (darkOrNight == 2) {
            for (TextView view : list){
                GradientDrawable drawable =(GradientDrawable) view.getBackground();
                drawable.setColor(userDefineThemeColor);
                view.setBackground(drawable);
                view.setTextColor(context.getResources().getColor(R.color.darkStyle_TextColor));
            }
        }
    }
    public static void setSearchViewStrokeColor(MySearchView view, Context context){
        // Here the fallback is the int 1, not colorAccent.
        int userDefineThemeColor = SpUtils.getParamUserDefineColor(context, 1);
        GradientDrawable drawable =(GradientDrawable) view.getBackground();
        drawable.setStroke(3, userDefineThemeColor);
        view.setBackground(drawable);
    }
    public static void setImageLanguageColor(ImageView view,Context context){
        int userDefineThemeColor = SpUtils.getParamUserDefineColor(context, 1);
        GradientDrawable drawable =(GradientDrawable) view.getBackground();
        drawable.setStroke(3, userDefineThemeColor);
        view.setBackground(drawable);
        // The color filter tints the image content as well as the outline.
        view.setColorFilter(userDefineThemeColor);
    }
    /**
     * This sets the stroke and the fill to the same color, for a solid look.
     */
    public static void setRecordSwitchTextColor(TextView view, Context context, int color){
        GradientDrawable drawable = (GradientDrawable) view.getBackground();
        drawable.setStroke(3, color);
        drawable.setColor(color);
    }
    /**
     * Only the stroke changes. The existing fill stays as it is.
     */
    public static void setRecordSwitchStrokeColor(TextView view, Context context, int color){
        GradientDrawable drawable = (GradientDrawable) view.getBackground();
        drawable.setStroke(3, color);
    }
    /**
     * Both branches set the solid fill identically, whatever the view's type.
     */
    public static void changeSolidColor(View view , int color){

        if (view instanceof TextView){
        GradientDrawable drawable =(GradientDrawable) view.getBackground();
        drawable.setColor(color);
        view.setBackground(drawable);
        }else {
            GradientDrawable drawable =(GradientDrawable) view.getBackground();
            drawable.setColor(color);
            view.setBackground(drawable);
        }

    }
}
