package com.belnolia.MegavisionForeign.wifis;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.List;

/**
 * Scans for and joins Wi-Fi networks through the platform's WifiManager. The subclass decides how
 * the connect watcher is registered: myRegisterReceiver may return null and register nothing, in
 * which case onNotifyWifiConnectFailed is never called.
 */
@SuppressWarnings("deprecation")
public abstract class WifiAdmin {
    private static final String TAG = "WifiAdmin";

    /**
     * Security types for addNetwork and connectWifi: 0 is an open network. Any other type (the
     * callers pass 1 and 19) is WPA/WPA2-PSK with the given password; an empty password also
     * means an open network.
     */
    private static final int TYPE_NO_PASSWORD = 0;

    private final WifiManager mWifiManager;
    private BroadcastReceiver mConnectReceiver;

    public WifiAdmin(Context context) {
        mWifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
    }

    public abstract Intent myRegisterReceiver(BroadcastReceiver receiver, IntentFilter filter);

    public abstract void myUnregisterReceiver(BroadcastReceiver receiver);

    public abstract void onNotifyWifiConnectFailed();

    public boolean startScan() {
        return mWifiManager.startScan();
    }

    /**
     * The first scan result whose SSID contains ssidPart, or null when none was seen.
     */
    public ScanResult lookUpScan(String ssidPart) {
        for (ScanResult result : mWifiManager.getScanResults()) {
            if (result.SSID != null && result.SSID.contains(ssidPart)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Adds the network (or reuses a saved one with the same SSID) and enables it, which asks the
     * platform to join it. Returns the network id, or -1 when the platform refused.
     */
    public int addNetwork(String ssid, String password, int type) {
        if (!mWifiManager.isWifiEnabled()) {
            mWifiManager.setWifiEnabled(true);
        }
        int netId = findSavedNetwork(ssid);
        if (netId == -1) {
            netId = mWifiManager.addNetwork(createConfig(ssid, password, type));
        }
        if (netId != -1) {
            mWifiManager.enableNetwork(netId, true);
        }
        Log.i(TAG, "addNetwork: " + ssid + " id " + netId);
        return netId;
    }

    /**
     * Joins the network like addNetwork, then watches the supplicant through myRegisterReceiver:
     * an authentication error calls onNotifyWifiConnectFailed, a connection ends the watch.
     */
    public boolean connectWifi(String ssid, String password, int type) {
        int netId = addNetwork(ssid, password, type);
        if (netId == -1) {
            onNotifyWifiConnectFailed();
            return false;
        }
        watchConnect();
        return mWifiManager.reconnect();
    }

    private void watchConnect() {
        stopWatch();
        mConnectReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(action)) {
                    int error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0);
                    if (error == WifiManager.ERROR_AUTHENTICATING) {
                        stopWatch();
                        onNotifyWifiConnectFailed();
                    }
                } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                    NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (info != null && info.isConnected()) {
                        stopWatch();
                    }
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        myRegisterReceiver(mConnectReceiver, filter);
    }

    private void stopWatch() {
        if (mConnectReceiver != null) {
            BroadcastReceiver receiver = mConnectReceiver;
            mConnectReceiver = null;
            try {
                myUnregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // not registered
            }
        }
    }

    private int findSavedNetwork(String ssid) {
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        String quoted = "\"" + ssid + "\"";
        for (WifiConfiguration config : configs) {
            if (quoted.equals(config.SSID)) {
                return config.networkId;
            }
        }
        return -1;
    }

    private WifiConfiguration createConfig(String ssid, String password, int type) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        if (type == TYPE_NO_PASSWORD || password == null || password.isEmpty()) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else {
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            config.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
            config.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
        }
        config.status = WifiConfiguration.Status.ENABLED;
        return config;
    }
}
