/*
 * Shows a message briefly on screen through BelnoliaToast, using Android's short toast duration.
 */
package com.belnolia.MegavisionForeign.info;

import android.content.Context;
import android.widget.Toast;

import com.belnolia.utils.BelnoliaToast;

public class ToastUtils {

  public static void showtoast(Context context, String msg) {
    BelnoliaToast.makeText(context, msg, Toast.LENGTH_SHORT).show();
  }
}
