/*
 * Applies the user's accent color to view backgrounds by casting each background to
 * GradientDrawable and changing its stroke, fill or both in place. The color comes from
 * SharedPreferencesUtils.getParamUserDefineColor, which falls back to colorAccent whatever default
 * is passed here. setTextViewMenuColor also chooses the text color from the stored style.
 * setStatus converts the color to a hex string for the status bar. A view whose background is not
 * a GradientDrawable throws ClassCastException.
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

public class PopupStyle {

    public static void setPopupStyle(Context context, int mode, View view){
        int userDefineColor = SharedPreferencesUtils.getParamUserDefineColor(context,
                context.getResources().getColor(R.color.colorAccent));
        GradientDrawable popupDrawable = (GradientDrawable) view.getBackground();
        // setStroke takes its width in pixels, so the border is 3 px on every screen density.
        popupDrawable.setStroke(3, userDefineColor);
    }

    public static void setStatus(Activity activity){
       // The 666776 default never takes effect, because the getter substitutes colorAccent when no
       // color is stored.
       StatusBarUtils.setWindowStatusBarColor(activity,
                ColorUtils.toHexEncoding(SharedPreferencesUtils.getParamUserDefineColor(activity, 666776)));
    }

    public static void setTextViewMenuColor(Context context, List<TextView> textViewList){
        int userDefineColor = SharedPreferencesUtils.getParamUserDefineColor(context,
                context.getResources().getColor(R.color.colorAccent));
        // Style defaults to 1, meaning light. Any stored value other than 1 or 2 leaves every text
        // view unchanged.
        int style = SharedPreferencesUtils.getParamDarkorNight(context,1);
        if(style == 1){
            for (TextView tv:textViewList) {
                GradientDrawable gradientDrawable = (GradientDrawable) tv.getBackground();
                gradientDrawable.setColor(userDefineColor);
                // The drawable was already changed in place above; setBackground puts the same
                // object back on the view.
                tv.setBackground(gradientDrawable);
                tv.setTextColor(context.getResources().getColor(R.color.lightStyle_TextColor));
            }
        }else if(style == 2){
            for (TextView tv:textViewList) {
                GradientDrawable gradientDrawable = (GradientDrawable) tv.getBackground();
                gradientDrawable.setColor(userDefineColor);
                tv.setBackground(gradientDrawable);
                tv.setTextColor(context.getResources().getColor(R.color.darkStyle_TextColor));
            }
        }

    }

    public static void setSearchViewStrokeColor(MySearchView searchView, Context context){
        // As elsewhere in this class, the default of 1 is not used, and colorAccent is returned
        // when nothing is stored.
        int userDefineColor = SharedPreferencesUtils.getParamUserDefineColor(context,1);
        GradientDrawable gradientDrawable = (GradientDrawable) searchView.getBackground();
        gradientDrawable.setStroke(3, userDefineColor);
        searchView.setBackground(gradientDrawable);
    }

    public static void setImageLanguageColor(ImageView imageView, Context context){
        int userDefineColor = SharedPreferencesUtils.getParamUserDefineColor(context,1);
        GradientDrawable gradientDrawable = (GradientDrawable) imageView.getBackground();
        gradientDrawable.setStroke(3, userDefineColor);
        imageView.setBackground(gradientDrawable);
        // The color filter tints the image content itself, so the icon and its border share one
        // color.
        imageView.setColorFilter(userDefineColor);
    }

    /**
     * color is used for both the stroke and the fill; context is not read.
     */
    public static void setRecordSwitchTextColor(TextView tv, Context context,int color){
        GradientDrawable gradientDrawable = (GradientDrawable) tv.getBackground();
        gradientDrawable.setStroke(3, color);
        gradientDrawable.setColor(color);

    }

    public static void setRecordSwitchStrokeColor(TextView tv, Context context,int color){
        GradientDrawable gradientDrawable = (GradientDrawable) tv.getBackground();
        // Only the border changes, so the fill from the layout or from an earlier
        // setRecordSwitchTextColor call remains.
        gradientDrawable.setStroke(3, color);

    }


}
