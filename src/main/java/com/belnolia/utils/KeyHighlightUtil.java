/*
 * Returns textString with the first case-insensitive match of subString colored red.
 */
package com.belnolia.utils;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;

public class KeyHighlightUtil {

    public static Spannable setKeyHighUtil(String textString , String subString){
        //高亮显示索引
        int start = textString.toUpperCase().indexOf(subString.toUpperCase());
        int length = subString.length();

        Spannable highText = new SpannableString(textString);
        // When there is no match, start is -1 and setSpan throws, so the method returns null.
        // Callers must handle null.
        try {
            highText.setSpan(new ForegroundColorSpan(Color.RED), start, start + length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return highText;

    }
}
