package com.belnolia.utils;

import android.animation.ObjectAnimator;
import android.widget.ImageView;

public class AnimControler {

    /**
     * Swings the image to 45, then -45 degrees and back, over 400 ms.
     */
    public static void animMenu(ImageView imageView){

        ObjectAnimator mAnim=ObjectAnimator.ofFloat(imageView,"rotation",1,45,-45,1);
        mAnim.setDuration(400);
        mAnim.start();
    }
}
