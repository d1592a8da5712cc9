package com.belnolia.MegavisionForeign.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

/**
 * Turns the Wi-Fi broadcasts into one status for the listener: 0 when Wi-Fi goes off, 1 when it
 * comes on. WIFI_STATE_CHANGED gives both (enabled / disabled; the in-between states are
 * ignored); NETWORK_STATE_CHANGED with a connected network also means on. RSSI changes carry no
 * status. Only a change is reported: the same status twice calls the listener once.
 */
@SuppressWarnings("deprecation")
public class NetworkReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkReceiver";

    public interface WifiStatusChangeListener {
        void onWifiStatusChange(int status);
    }

    private WifiStatusChangeListener listener;
    // -1 until the first status is reported
    private int lastStatus = -1;

    public void setWifiStatusChange(WifiStatusChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        int status = -1;
        if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(action)) {
            int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            if (state == WifiManager.WIFI_STATE_ENABLED) {
                status = 1;
            } else if (state == WifiManager.WIFI_STATE_DISABLED) {
                status = 0;
            }
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (info != null && info.isConnected()) {
                status = 1;
            }
        }
        // A status seen before a listener is set is kept back, so the listener still gets it.
        if (status == -1 || status == lastStatus || listener == null) {
            return;
        }
        lastStatus = status;
        Log.i(TAG, "wifi status: " + status);
        listener.onWifiStatusChange(status);
    }
}
