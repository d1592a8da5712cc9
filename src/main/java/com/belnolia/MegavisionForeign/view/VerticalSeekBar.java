/*
 * Draws a vertical seek bar for an int progress from 0 to 100 and updates it from touches. Every
 * position comes from thumbRadius: the track runs between trackTop and trackBottom, inset by that
 * radius. Both onDraw and trackTo map progress to y over that span, so a drawn thumb and a touched
 * point agree. Touch handling sets progress first and then calls the listener, so getProgress
 * already holds the new value inside a callback.
 */
package com.belnolia.MegavisionForeign.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A vertical seek bar from 0 at the bottom to 100 at the top: a track, its filled part and a round
 * thumb. A drag moves the thumb and tells the listener startMove, move and endMove as the finger
 * goes down, moves and lifts; setProgress alone tells nobody.
 */
public class VerticalSeekBar extends View {
    private static final int MAX = 100;
    private static final int TRACK_COLOR = 0xFFBDBDBD;
    private static final int PROGRESS_COLOR = 0xFFD43B33;
    private static final int THUMB_COLOR = 0xFFFFFFFF;

    public interface OnTouchListener {
        void startMove();

        void move();

        void endMove();
    }

    /**
     * Shared by every shape onDraw paints, which sets the colour it needs before drawing.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;
    private int progress;
    private OnTouchListener onTouchListener;

    public VerticalSeekBar(Context context) {
        this(context, null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
    }

    public void setOnTouchListener(OnTouchListener listener) {
        this.onTouchListener = listener;
    }

    /**
     * Clamped, so 150 becomes 100 and -5 becomes 0; progress from touches also comes through here.
     */
    public void setProgress(int value) {
        progress = Math.max(0, Math.min(MAX, value));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 32 dp by 160 dp plus padding; resolveSize lets an exact or smaller size from
        // the parent win.
        int w = resolveSize((int) (32 * density) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int h = resolveSize((int) (160 * density) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    private float thumbRadius() {
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // 10 dp, capped at half the content width and at least 1 px; with density 2 and a 30 px
        // content width it is min(20, 15) = 15.
        return Math.max(1f, Math.min(10 * density, contentWidth / 2f));
    }

    private float trackTop() {
        return getPaddingTop() + thumbRadius();
    }

    private float trackBottom() {
        return getHeight() - getPaddingBottom() - thumbRadius();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = trackTop();
        float bottom = trackBottom();
        // A view shorter than two thumb radii plus padding has no track and shows only its
        // background.
        if (bottom <= top) {
            return;
        }
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float half = 2 * density;
        // Example: top 20, bottom 300 and progress 25 give 300 - 280 * 25 / 100 = 230.
        float thumbY = bottom - (bottom - top) * getProgress() / MAX;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(TRACK_COLOR);
        rect.set(cx - half, top, cx + half, bottom);
        canvas.drawRoundRect(rect, half, half, paint);

        paint.setColor(PROGRESS_COLOR);
        rect.set(cx - half, thumbY, cx + half, bottom);
        canvas.drawRoundRect(rect, half, half, paint);

        float r = thumbRadius();
        canvas.drawCircle(cx, thumbY, r, paint);
        paint.setColor(THUMB_COLOR);
        canvas.drawCircle(cx, thumbY, r * 0.45f, paint);
    }

    private void trackTo(float y) {
        float top = trackTop();
        float bottom = trackBottom();
        if (bottom <= top) {
            return;
        }
        // A finger above or below the track gives a fraction outside 0..1, which setProgress
        // clamps; with top 20 and bottom 300, y 160 gives 0.5 and progress 50.
        float fraction = (bottom - y) / (bottom - top);
        setProgress(Math.round(fraction * MAX));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking over the vertical drag; this is released
                // again on up or cancel.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                trackTo(event.getY());
                if (onTouchListener != null) {
                    onTouchListener.startMove();
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                trackTo(event.getY());
                if (onTouchListener != null) {
                    onTouchListener.move();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel leaves progress where the last move put it but still ends the drag for
                // the listener.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    trackTo(event.getY());
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (onTouchListener != null) {
                    onTouchListener.endMove();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
