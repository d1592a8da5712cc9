package com.belnolia.MegavisionForeign.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The play page's lyric view: a vertical list of at most maxLines text lines. A new line is added
 * at the bottom and shown bright; the older lines move up, dimmed, and the oldest is dropped.
 */
public class VerticalScrolledListview extends LinearLayout {
    private static final float OLD_LINE_ALPHA = 0.5f;
    private int maxLines = 6;

    public VerticalScrolledListview(Context context) {
        super(context);
        init();
    }

    public VerticalScrolledListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalScrolledListview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Sets how many lines stay visible and clears the view.
     */
    public void initScrollView(int lines) {
        maxLines = Math.max(1, lines);
        clearScrollView();
    }

    public void addScrollView(String line) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setAlpha(OLD_LINE_ALPHA);
        }
        TextView tv = new TextView(getContext());
        tv.setText(line);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        tv.setPadding(0, pad, 0, pad);
        addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        while (getChildCount() > maxLines) {
            removeViewAt(0);
        }
    }

    public void clearScrollView() {
        removeAllViews();
    }
}
