/*
 * Holds static view-animation helpers. They cover a rotation wiggle, a brief press scale, a
 * fly-away order effect and an expand/collapse that drives a view's layout height between 0 and
 * Constants.ITEM_MENU_H.
 */
package com.belnolia.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belnolia.MegavisionForeign.constant.Constants;

public class AnimUtil {

    private static final String TAG="AnimUtilAnimTag:";

    public static final String SCROLL = "SCROLL";

    /**
     * These are scale factors meant for ImageClickScaleAnim's scale argument. For example, 0.7f
     * shrinks the view to 70% about its center.
     */
    public static float KaraokeImageScale = 0.9f;//伴唱Imag缩放皮肤
    public static float ImageControlScale = 0.7f;//Image缩放比列

    /**
     * Same 400 ms rotation wiggle as animMenu below.
     */
    public static void animMenuRound(ImageView imageView){
        ObjectAnimator anim=ObjectAnimator.ofFloat(imageView,"rotation",1,45,-45,1);
        anim.setDuration(400);
        anim.start();
    }
    public static void ImageClickScaleAnim(View view,float scale) {
        // The pivot is 0.5 of the view's own size, so the view shrinks toward its center. No
        // fill-after is set, so it snaps back to full size once the 50 ms run ends.
        ScaleAnimation anim = new ScaleAnimation(1f, scale, 1f, scale, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(50);
        view.startAnimation(anim);
    }
    /**
     * Unless fromX and fromY are both 0, fromY is lifted by 600 px, e.g. fromY 900 starts the Y
     * move at 300. Y then runs to endY and X to endX over 1200 ms while the layout scales to
     * nothing.
     */
    public static void itemClickOrderAnim(LinearLayout linearLayout, int fromX, int fromY, int endX, int endY){
        if (fromX == 0 && fromY == 0) {
            fromX = 0;
            fromY = 0;
        } else {
            // Only Y is shifted. X still starts at fromX.
            fromY = fromY - 600;
        }
        ObjectAnimator alpha = ObjectAnimator.ofFloat(linearLayout, View.ALPHA, 1f,0f);
        ObjectAnimator translationY = ObjectAnimator.ofFloat(linearLayout, "translationY", fromY, endY);
        ObjectAnimator translationX = ObjectAnimator.ofFloat(linearLayout, "translationX", fromX, endX);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(linearLayout, "scaleY", 1f,0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(linearLayout, "scaleX", 1f,0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationY,translationX,scaleY,scaleX);
        // This duration on the set overrides each child animator, so the moves and both scales all
        // run for 1200 ms together.
        animatorSet.setDuration(1200);
        animatorSet.start();
    }
    public static void animMenu(ImageView imageView){
        ObjectAnimator anim=ObjectAnimator.ofFloat(imageView,"rotation",1,45,-45,1);
        anim.setDuration(400);
        anim.start();
    }
    /**
     * 展开方法
     */
    public static void itemMenuShow(View view) {
        // The view is made visible first, so the height growth from 0 can be seen. The view needs
        // non-null LayoutParams.
        view.setVisibility(View.VISIBLE);
        Log.d(TAG, "itemMenuDismiss: 开始展开 动画  set Visibility !  ");
        ValueAnimator animator = ValueAnimator.ofInt(0, Constants.ITEM_MENU_H);
        animator.setDuration(500);
        animator.addUpdateListener(animation -> {
            int curValue = (int) animation.getAnimatedValue();
            // Setting LayoutParams again triggers a relayout, which is what makes the new height
            // take effect on each frame.
            view.getLayoutParams().height = curValue;
            view.setLayoutParams(view.getLayoutParams());
        });
        animator.start();
    }
    /**
     * 闭合方法
     */
    public static void itemMenuDismiss(View view){
        // 从150到0, hidden when it reaches 0
        ValueAnimator animator = ValueAnimator.ofInt(Constants.ITEM_MENU_H, 0);
        animator.setDuration(500);
        animator.addUpdateListener(animation -> {
            int curValue = (int) animation.getAnimatedValue();
            // The final frame yields exactly 0, so GONE is set once, when collapse ends. Hidden
            // views take no space afterward.
            if (curValue == 0){
                Log.d(TAG, "itemMenuDismiss: ");
                view.setVisibility(View.GONE);
                Log.d(TAG, "itemMenuDismiss: 动画 缩小到0 set GONE!  ");
            }
            view.getLayoutParams().height = curValue;
            view.setLayoutParams(view.getLayoutParams());
        });
        animator.start();
    }

}
