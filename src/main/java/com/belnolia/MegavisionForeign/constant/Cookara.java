/*
 * Keeps database names, folder paths, and login and database status as static fields shared across
 * the app. Each instance can also set up a WifiAdmin and a client ID for CooKaraClientLib.
 */
package com.belnolia.MegavisionForeign.constant;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.belnolia.MegavisionForeign.wifis.WifiAdmin;
import com.belnolia.cookara.CooKaraClientLib;

import java.util.UUID;

public class Cookara {

    public WifiAdmin myWifiAdmin;
    public Context context;

    public static String dbStr;

    public static String PATH_DB="";
    public static String NowCooKaraDBFolder = "" ;
    public static String CooKaraDBFolder;
    public static String CooKaraRecordFolder;

    public static String DBNameForSong = "song.db";
    public static String DBNameForCookara = "cookara.db";

    public static int LoginStatus = 0;

    public static int DBStatus = -1;

    public Cookara(Context context) {
        this.context = context;
    }

    public void SetCookaraInfo(Context context){
        // The anonymous WifiAdmin gives its unregister, register and connect-failed hooks empty
        // bodies, and the register hook returns null without registering anything.
        myWifiAdmin=new WifiAdmin(context) {

            @Override
            public void myUnregisterReceiver(BroadcastReceiver receiver) {

            }

            @Override
            public Intent myRegisterReceiver(BroadcastReceiver receiver,
                                             IntentFilter filter) {

                return null;
            }

            @Override
            public void onNotifyWifiConnectFailed() {

            }
        };

        // A new random UUID is made on every call, so each call to SetCookaraInfo gives the client
        // library a different ID.
        CooKaraClientLib.setCookaraID(UUID.randomUUID().toString());
    }
}
