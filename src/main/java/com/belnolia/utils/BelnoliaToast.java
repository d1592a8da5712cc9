/*
 * Builds custom-layout toasts and cancels the toast made by the previous makeText call before
 * creating the next one. The layout background is tinted with the color SpUtils returns. The
 * returned toast is not shown, so the caller must call show().
 */
package com.belnolia.utils;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.belnolia.MegavisionForeign.R;

public class BelnoliaToast extends Toast
{
  private static Toast s_last = null ;
  public BelnoliaToast(Context context)
  {
    super(context);
  }

  public static Toast makeText(Context context, String text, int duration)
  {
    if(s_last!=null)
      s_last.cancel();

    Toast result = new Toast(context);
    s_last       = result ;

    LayoutInflater inflate = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View v             = inflate.inflate(R.layout.multaktoast, null);

    GradientDrawable  backgroundDrawable  = (GradientDrawable)v.getBackground();
    // setAlpha takes 0 to 255, so 100 leaves the background roughly 39% opaque.
    backgroundDrawable.setAlpha(100);
    backgroundDrawable.setColor(SpUtils.getParamUserDefineColor(context,0));
    TextView title = v.findViewById(R.id.text0);
    title.setText(text);

    result.setView(v);
    result.setDuration(duration);

    return result;
  }
}
