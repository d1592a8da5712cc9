package com.belnolia.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

public class DrawableChageUtil {

    /**
     * Draws an outline only: a 3 px stroke in color over a transparent fill. The background must
     * be a GradientDrawable or the cast throws.
     */
    public static void setRecordSwitchStrokeColor(TextView view, Context context, int color){
        GradientDrawable drawable = (GradientDrawable) view.getBackground();
        drawable.setStroke(3, color);
        drawable.setColor(Color.TRANSPARENT);
    }
    /**
     * Same stroke, with the fill also in color, for a solid look.
     */
    public static void setSwitchSolidColor(TextView view, Context context, int color){
        GradientDrawable drawable = (GradientDrawable) view.getBackground();
        drawable.setStroke(3, color);
        drawable.setColor(color);
    }
}
