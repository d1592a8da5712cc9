/*
 * Stand-in for com.gigamole.library.ShadowLayout (github.com/Devlight/ShadowLayout), which no
 * registry here serves. A small working replacement with only the members the app calls: a
 * FrameLayout that draws a soft shadow behind each child, cast along an angle.
 */
package com.gigamole.library;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The shadow is a rounded rectangle the size of the child (a circle for a square child), moved
 * 3 dp along the angle (0 = right, 90 = down) and blurred by 4 dp. The view draws in software so
 * the blur shows. The colour is used exactly as given.
 */
public class ShadowLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float distance;
    private float shadowAngle = 45f;
    private int shadowColor = 0x40000000;

    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        distance = 3 * density;
        paint.setStyle(Paint.Style.FILL);
        paint.setMaskFilter(new BlurMaskFilter(4 * density, BlurMaskFilter.Blur.NORMAL));
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        setWillNotDraw(false);
    }

    public void setShadowAngle(float angle) {
        shadowAngle = angle;
        invalidate();
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        double rad = Math.toRadians(shadowAngle);
        float dx = (float) (Math.cos(rad) * distance);
        float dy = (float) (Math.sin(rad) * distance);
        paint.setColor(shadowColor);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != VISIBLE || child.getWidth() == 0 || child.getHeight() == 0) {
                continue;
            }
            rect.set(child.getLeft() + child.getTranslationX() + dx,
                    child.getTop() + child.getTranslationY() + dy,
                    child.getRight() + child.getTranslationX() + dx,
                    child.getBottom() + child.getTranslationY() + dy);
            float corner = Math.min(rect.width(), rect.height()) / 2f;
            canvas.drawRoundRect(rect, corner, corner, paint);
        }
        super.dispatchDraw(canvas);
    }
}
