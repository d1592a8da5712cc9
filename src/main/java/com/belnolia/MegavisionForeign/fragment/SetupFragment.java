/*
 * Settings screen that shows the connected server, lets the user choose a server from a scanned
 * list, stores an on/off search switch, and shows the device model and app version. Scanning
 * starts in scanServers. If the library already knows servers, their list appears at once.
 * Otherwise a background thread forces a search and posts MSG_SCAN_UPDATE_SUCCESS to mHandler,
 * which rebuilds the list dialog from the library's results. The dialog's scan button starts the
 * same search through MSG_SCAN_UPDATE. Picking an entry connects to that server, first resetting
 * login and database state when already logged in.
 */
package com.belnolia.MegavisionForeign.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belnolia.MegavisionForeign.R;
import com.belnolia.MegavisionForeign.activity.MainActivity;
import com.belnolia.MegavisionForeign.constant.Cookara;
import com.belnolia.MegavisionForeign.info.ServerInformation;
import com.belnolia.MegavisionForeign.info.ToastUtils;
import com.belnolia.cookara.CooKaraClientLib;
import com.belnolia.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class SetupFragment extends Fragment {
    private static final String TAG = "SetupFragment";
    private View rootView;
    /**
     * Public static so they can be reached without a fragment instance. They hold the views of the
     * latest inflation until onDestroy.
     */
    public static TextView tvIps;
    public static TextView tvServiceName;
    private TextView tvYouTubeSwitch;
    private TextView textViewScan;
    /**
     * One label per server, in the same order as the list passed to showIPServiceAlert, so a
     * tapped item index also indexes that list.
     */
    private String[] arrayOfStringForIpService;
    /**
     * Built by showIPServiceAlert and null until the first list is built, which the handler checks
     * before reusing it.
     */
    private AlertDialog ipListsDialog;
    private ProgressDialog progressDialog;
    private ImageView imageView_scanFlag;
    private TextView tv_Version;
    /**
     * Message codes for mHandler. MSG_SCAN_UPDATE shows progress and starts a search;
     * MSG_SCAN_UPDATE_SUCCESS reads the results and shows the list.
     */
    private static final int MSG_SCAN_UPDATE = 1001;
    private static final int MSG_SCAN_UPDATE_SUCCESS = 1002;
    private TextView phoneName;
    private ImageView switch_YTBSearch;
    /**
     * In-memory copy of the stored switch. The click handler flips it and writes the matching
     * string back, keeping both in step.
     */
    private boolean YouTubeIsOpen = false;


    public SetupFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_setup, container, false);
        init();
        return rootView;
    }

    private void init() {
        tvServiceName = rootView.findViewById(R.id.tvServiceName);
        tvIps = rootView.findViewById(R.id.tvIps);
        // Copies MainActivity's current connection at inflation time; later changes reach the
        // screen only through the static text views.
        tvIps.setText(MainActivity.curConnectServiceIp);
        tvServiceName.setText(MainActivity.curConnectServiceName);
        textViewScan = rootView.findViewById(R.id.textViewScan);
        textViewScan.setOnClickListener(v -> scanServers());

        tvYouTubeSwitch = rootView.findViewById(R.id.tvYouTubeSwitch);
        tvYouTubeSwitch.setOnClickListener(v -> {

        });
        tvServiceName = rootView.findViewById(R.id.tvServiceName);
        tvIps = rootView.findViewById(R.id.tvIps);
        phoneName = rootView.findViewById(R.id.phoneName);
        phoneName.setText(getNickNameToMachine());

        imageView_scanFlag = rootView.findViewById(R.id.imageView_scanFlag);
        imageView_scanFlag.setOnClickListener(view -> scanServers());

        //YouTube开关
        switch_YTBSearch = rootView.findViewById(R.id.switch_YTBSearch);
        // Only the exact stored string "true" counts as on; any other value is treated as off.
        String isOnOrOff = SpUtils.getParamUserMessage(getContext(), "com.belnolia.youtubeisopen");
        if (isOnOrOff.equals("true")) {
            //当前为ON
            YouTubeIsOpen = true;
            switch_YTBSearch.setImageResource(R.drawable.switch_on);
        } else {
            //当前为OFF
            YouTubeIsOpen = false;
            switch_YTBSearch.setImageResource(R.drawable.switch_off);
        }
        // Each click flips the flag, the image and the stored value together. The stored string is
        // what init reads on the next inflation.
        switch_YTBSearch.setOnClickListener(view -> {
            if (YouTubeIsOpen) {
                //当前为ON，将其设置为OFF
                YouTubeIsOpen = false;
                switch_YTBSearch.setImageResource(R.drawable.switch_off);
                SpUtils.setParamUserMessage(getContext(), "com.belnolia.youtubeisopen", "false");
                return;
            } else {
                //当前为OFF，将其设置为ON
                YouTubeIsOpen = true;
                switch_YTBSearch.setImageResource(R.drawable.switch_on);
                SpUtils.setParamUserMessage(getContext(), "com.belnolia.youtubeisopen", "true");
                return;
            }
        });

        tv_Version = rootView.findViewById(R.id.tv_Version);
        try {
            // A NameNotFoundException is only printed, so on failure the version text keeps
            // whatever the layout set.
            tv_Version.setText("Ver_" + (getActivity().getPackageManager().getPackageInfo(getContext().getPackageName(), PackageManager.GET_CONFIGURATIONS)).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void scanServers() {
        // Scanning is allowed only while MainActivity.NextStatus is 4 or 5; in any other state the
        // wait hint is shown instead.
        if (MainActivity.NextStatus == 5||MainActivity.NextStatus ==4) {
            List<ServerInformation> serverInformations = new ArrayList<>();
            // Servers the library already holds are read first; a forced search runs only when
            // this list is empty.
            int serverCount = CooKaraClientLib.GetCooKaraServerCount();
            for (int i = 0; i < serverCount; i++) {
                String serverIP = CooKaraClientLib.GetCooKaraServerIPByIndex(i);
                String servername = CooKaraClientLib.GetCooKaraServerNameByIndex(i);
                ServerInformation serverInformation = new ServerInformation(servername, serverIP);
                serverInformations.add(serverInformation);
            }
            if (serverInformations.size() == 0) {
                progressDialog = ProgressDialog.show(getActivity(), "", "Scan Servers");
                progressDialog.show();
                // The forced search runs off the main thread, and its result is handed back
                // through mHandler.
                new Thread() {
                    public void run() {
                        super.run();
                        CooKaraClientLib.ForceSearchCooKaraServer();
                        // This runs after ForceSearchCooKaraServer returns, because both calls are
                        // made in order on this thread, so the handler reads the finished search.
                        mHandler.sendEmptyMessageDelayed(MSG_SCAN_UPDATE_SUCCESS, 100);
                    }
                }.start();
            } else {
                // Style 1 gives the list a scan button and no title.
                showIPServiceAlert(serverInformations, 1);
                ipListsDialog.show();
            }
        } else {
            ToastUtils.showtoast(getContext(), getResources().getString(R.string.waithint));
        }
    }

    /**
     * Builds the list dialog into ipListsDialog but does not show it; callers call show()
     * themselves. Style 2 adds a title, drops the scan button, and makes tapping entry 0 while
     * logged in only record the index. Any other style, such as the 1 used in this class, adds the
     * scan button.
     */
    public void showIPServiceAlert(final List<ServerInformation> servers, final int style) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
        arrayOfStringForIpService = new String[servers.size()];
        if (style == 2) {
            builder.setTitle(getString(R.string.MoreCookara));
        }
        for (int i = 0; i < servers.size(); i++) {
            // Puts the IP in brackets before the name. For example, IP "a" and name "b" give
            // "[a]b".
            arrayOfStringForIpService[i] = "[" + servers.get(i).getServerIP() + "]" + servers.get(i).getServerName();
        }
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        if (style != 2) {
            builder.setPositiveButton(getString(R.string.scan), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Clears the labels before the delayed message starts a fresh search; the next
                    // showIPServiceAlert builds them again.
                    arrayOfStringForIpService = null;
                    mHandler.sendEmptyMessageDelayed(MSG_SCAN_UPDATE, 10);
                }
            });
        }
        // which is the tapped position, and it equals the index into servers because the labels
        // were built in the same order.
        builder.setItems(arrayOfStringForIpService, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                final String strCurServer = servers.get(which).getServerIP();
                // When logged in, the old session is reset before connecting: the login and DB
                // status flags and the stored DB MD5 are cleared, and the network is paused and
                // resumed.
                if (Cookara.LoginStatus == 1) {
                    MainActivity.connectIndex = which;
                    if (style != 2 || which != 0) {
                        Cookara.LoginStatus = 0;
                        Cookara.DBStatus = -1;
                        MainActivity.CurrentDBMD5 = "";
                        CooKaraClientLib.NetWorkPause();
                        CooKaraClientLib.NetWorkResume(1);
                        CooKaraClientLib.ConnectToServer(strCurServer, "");
                        MainActivity.connectIndex = which;
                    }
                } else {
                    // When not logged in, it connects directly without resetting any state.
                    CooKaraClientLib.ConnectToServer(strCurServer, "");
                    MainActivity.connectIndex = which;
                }
                dialog.dismiss();
            }
        });
        ipListsDialog = builder.create();
    }

    /**
     * Created with the looper of the thread that constructs the fragment, so the dialogs are built
     * there and not on the search thread.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SCAN_UPDATE:
                    progressDialog = ProgressDialog.show(getActivity(), "", "Scan Servers");
                    progressDialog.show();
                    new Thread() {
                        public void run() {
                            super.run();
                            CooKaraClientLib.ForceSearchCooKaraServer();
                            mHandler.sendEmptyMessageDelayed(MSG_SCAN_UPDATE_SUCCESS, 100);
                        }
                    }.start();

                    break;
                case MSG_SCAN_UPDATE_SUCCESS:
                    // The fragment may have been detached while the scan ran.
                    if (!isAdded()) {
                        break;
                    }
                    // The server list is read from the library again after the search, so it
                    // reflects what ForceSearchCooKaraServer found.
                    progressDialog.dismiss();
                    int serverCount = CooKaraClientLib.GetCooKaraServerCount();
                    List<ServerInformation> serverInformations = new ArrayList<>();
                    for (int i = 0; i < serverCount; i++) {
                        String serverIP = CooKaraClientLib.GetCooKaraServerIPByIndex(i);
                        String servername = CooKaraClientLib.GetCooKaraServerNameByIndex(i);
                        ServerInformation serverInformation = new ServerInformation(servername, serverIP);
                        serverInformations.add(serverInformation);
                    }
                    // Whether or not it was showing, an existing dialog is dismissed and replaced
                    // by a new one built from the fresh results, which is then shown.
                    if (ipListsDialog != null) {
                        if (ipListsDialog.isShowing()) {
                            ipListsDialog.dismiss();
                            showIPServiceAlert(serverInformations, 1);
                        } else {
                            ipListsDialog.dismiss();
                            showIPServiceAlert(serverInformations, 1);
                        }
                        ipListsDialog.show();
                    } else {
                        // first scan: no list dialog has been built yet
                        showIPServiceAlert(serverInformations, 1);
                        ipListsDialog.show();
                    }
                    break;
            }
            // Returning false lets Handler go on to its own handleMessage, which does nothing for
            // this plain Handler.
            return false;
        }
    });

    @Override
    public void onDestroy() {
        // Clears the static views so nothing reaches views of a destroyed fragment; the next init
        // sets them again.
        tvIps = null;
        tvServiceName = null;
        super.onDestroy();
    }

    /**
     * The phone name shown is the device model string from Build.MODEL.
     */
    private String getNickNameToMachine() {
        return Build.MODEL;
    }

}
