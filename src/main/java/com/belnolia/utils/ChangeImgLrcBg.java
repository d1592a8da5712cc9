package com.belnolia.utils;

import com.belnolia.MegavisionForeign.R;
import com.belnolia.MegavisionForeign.info.MessageInfo;

import org.greenrobot.eventbus.EventBus;

public class ChangeImgLrcBg {

    public static int indexBg ;

    public static void changeLrcImgBg( ){

        // Each call advances indexBg so getRandomImg picks the next banner. Listeners refresh on
        // the ChangeLyricImg event.
        indexBg++;
        EventBus.getDefault().post(new MessageInfo("ChangeLyricImg"));
    }

    public static void changeLrcImgBgDef( ){
        EventBus.getDefault().post(new MessageInfo("ChangeLyricImgDef"));
    }

    public static int getRandomImg(){

        // This cycles banner1 to banner5 rather than picking randomly, e.g. indexBg 7 gives 2, so
        // banner3. Only a negative indexBg reaches banner6.
        int randomNum = indexBg % 5;

        int imageRes = R.drawable.banner1;
        if (randomNum == 0){
            imageRes = R.drawable.banner1;
        }else if (randomNum == 1){
            imageRes = R.drawable.banner2;
        }else if (randomNum == 2){
            imageRes = R.drawable.banner3;
        }else if (randomNum == 3){
            imageRes = R.drawable.banner4;
        }else if (randomNum == 4){
            imageRes = R.drawable.banner5;
        }else {
            imageRes = R.drawable.banner6;
        }

        return imageRes;
    }

}
