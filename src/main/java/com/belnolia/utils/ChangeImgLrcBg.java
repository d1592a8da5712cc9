/*
 * Rotates the lyric background among banner drawables. changeLrcImgBg advances the shared static
 * counter and posts an EventBus MessageInfo, and getRandomImg maps the current counter to a
 * drawable. Subscribers are expected to call getRandomImg when the event arrives.
 */
package com.belnolia.utils;

import com.belnolia.MegavisionForeign.R;
import com.belnolia.MegavisionForeign.info.MessageInfo;

import org.greenrobot.eventbus.EventBus;

public class ChangeImgLrcBg {

    public static int indexBg ;

    public static void changeLrcImgBg( ){

        // The counter is incremented before the post, so a subscriber that reads getRandomImg sees
        // the new index.
        indexBg++;
        EventBus.getDefault().post(new MessageInfo(MessageInfo.STATUS_CHANGE_IMG));
    }

    public static void changeLrcImgBgDef( ){
        EventBus.getDefault().post(new MessageInfo(MessageInfo.STATUS_CHANGE_IMG_DEF));
    }

    public static int getRandomImg(){

        // For example, indexBg 7 gives 2, which picks banner3. Only a negative counter, such as
        // one after int overflow, gives a negative remainder and reaches banner6.
        int bannerIndex = indexBg % 5;

        int imageRes = R.drawable.banner1;
        if (bannerIndex == 0){
            imageRes = R.drawable.banner1;
        }else if (bannerIndex == 1){
            imageRes = R.drawable.banner2;
        }else if (bannerIndex == 2){
            imageRes = R.drawable.banner3;
        }else if (bannerIndex == 3){
            imageRes = R.drawable.banner4;
        }else if (bannerIndex == 4){
            imageRes = R.drawable.banner5;
        }else {
            imageRes = R.drawable.banner6;
        }

        return imageRes;
    }

}
