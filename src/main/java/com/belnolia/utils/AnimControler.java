/*
 * Wiggles an ImageView's rotation from 1° to 45°, then to -45°, and back to 1° over 400 ms.
 */
package com.belnolia.utils;

import android.animation.ObjectAnimator;
import android.widget.ImageView;

public class AnimControler {

    public static void animMenu(ImageView imageView){

        ObjectAnimator anim=ObjectAnimator.ofFloat(imageView,"rotation",1,45,-45,1);
        anim.setDuration(400);
        anim.start();
    }
}
