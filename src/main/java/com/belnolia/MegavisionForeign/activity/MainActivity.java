/*
 * Runs the main screen of a karaoke remote. It finds a box on the local network, logs in through
 * the native CooKaraClientLib and mirrors the box's playback on the phone. Three background loops
 * share static state: ConnectedThread moves NextStatus through a Wi-Fi check, a search and a
 * connect; CooKaraCheckDBThread fetches and opens the box's song database once logged in; and the
 * poller started in onResume reads lyrics, names, volume and the order count each second. The
 * native library reports back through mHandler, which turns its messages into broadcasts, EventBus
 * posts and status changes. changeFragment swaps a fixed set of static fragments under the title
 * bar and the bottom bar.
 */
package com.belnolia.MegavisionForeign.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.belnolia.MegavisionForeign.R;
import com.belnolia.MegavisionForeign.constant.Constants;
import com.belnolia.MegavisionForeign.constant.Cookara;
import com.belnolia.MegavisionForeign.fragment.FavoFragment;
import com.belnolia.MegavisionForeign.fragment.PlayFragment;
import com.belnolia.MegavisionForeign.fragment.ProFragment;
import com.belnolia.MegavisionForeign.fragment.RemoteFragment;
import com.belnolia.MegavisionForeign.fragment.SetupFragment;
import com.belnolia.MegavisionForeign.fragment.SingerFragment;
import com.belnolia.MegavisionForeign.fragment.SingerSongsFragment;
import com.belnolia.MegavisionForeign.fragment.SongFragment;
import com.belnolia.MegavisionForeign.fragment.TubeFragment;
import com.belnolia.MegavisionForeign.info.MessageInfo;
import com.belnolia.MegavisionForeign.info.ServerInformation;
import com.belnolia.MegavisionForeign.info.ToastUtils;
import com.belnolia.MegavisionForeign.receiver.NetworkReceiver;
import com.belnolia.MegavisionForeign.view.RippleImageView;
import com.belnolia.cookara.ColorUtils;
import com.belnolia.cookara.CooKaraClientLib;
import com.belnolia.utils.ChangeImgLrcBg;
import com.belnolia.utils.CopyAssetsFiles;
import com.belnolia.utils.DBHelp;
import com.belnolia.utils.DrawableChageUtil;
import com.belnolia.utils.DrawableColorUtil;
import com.belnolia.utils.KeyBoardUtils;
import com.belnolia.utils.SpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.xutils.x;

/**
 * Holds the whole connection, database and page-switching logic. Much of its state is static, so
 * it is shared with the fragments and outlives a single instance of the activity.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Written only by the volume message, and only when the box reports a key between -6 and 6.
     * Any value outside that range leaves the last accepted key in place.
     */
    public static int CurrentKey;
    /**
     * A tempo step derived from the box's raw tempo when the volume message arrives. The
     * conversion and a worked example are in that handler case.
     */
    public static int CurrentTempo;
    public static int DayOrNight = 1;
    /**
     * onStop schedules its delayed close only while this is 0. startYoutubeSearch sets it to 1,
     * and only onCreate sets it back to 0, so after one search the close stays off until the
     * activity is created again.
     */
    public static int NoNeedStop;

    /**
     * Set to the application context in initialCookaraDB. It is static, so it stays null until the
     * first onCreate has run.
     */
    public static Context mContext;
    BottomSheetBehavior behaviorSetting;
    //点击歌手和歌名实现切换碎片
    private RelativeLayout layout_titleArtist;
    //播放专用的标题
    private RelativeLayout layout_letItGo;
    private TextView tv_title;
    private TextView tv_artist;
    private TextView tv_tube;
    private TextView tv_letItGo;
    private ImageView img_letItGoBack;
    private RippleImageView img_control_setup;
    private RippleImageView img_control_favor;
    private ImageView img_control_song;
    private RippleImageView img_control_remote;
    private RippleImageView img_control_pro;
    private TextView tv_control_setup;
    private TextView tv_control_favor;
    private TextView tv_control_remote;
    private TextView tv_control_pro;
    private TextView tv_play_num;
    private ImageView img_tube;
    private ImageView img_letItGoLink;
    private ImageView img_titleArtistLink;

    //定义fragement;
    private static final int REMOTE_FRAGMENT_NUM = 1;
    private static final int SINGER_FRAGMENT_NUM = 2;
    private static final int SONG_FRAGMENT_NUM = 3;
    private static final int FAVO_FRAGMENT_NUM = 4;
    private static final int PROG_FRAGMENT_NUM = 5;
    public static final int SINGERSONG_FRAGMENT_NUM = 6;
    private static final int SETUP_FRAGMENT_NUM = 7;
    private static final int REMOTE_EFFECT_NUM = 8;
    private static final int REMOTE_CONTROL_NUM = 9;
    public static final int PLAY_FRAGMENT_NUM = 10;
    private static final int TUBE_FRAGMENT_NUM = 11;

    public static final int MSG_SONG_AND_SINGER_NAME = 1003;
    private static final int MSG_DISCONNECT_ANIM = 1008;

    /**
     * Both are static and are replaced on every changeFragment call. Each call begins a new
     * transaction and commits it before returning.
     */
    public static FragmentManager fragmentManager;
    public static FragmentTransaction fragmentTransaction;
    /**
     * Each page is a single static instance created once per process. addShow adds it to the
     * container on first use and only shows it after that, so a page keeps its state across
     * switches.
     */
    public static FavoFragment favoFragment = new FavoFragment();
    public static SingerFragment singerFragment = new SingerFragment();
    public static SongFragment songFragment = new SongFragment();
    public static TubeFragment tubeFragment = new TubeFragment();
    public static RemoteFragment remoteFragment = new RemoteFragment();
    public static ProFragment proFragment = new ProFragment();
    public static SingerSongsFragment singerSongsFragment = new SingerSongsFragment();
    public static SetupFragment setupFragment = new SetupFragment();
    public static PlayFragment playFragment = new PlayFragment();
    /**
     * The number of the page now shown, or 0 before the first switch. changeFragment compares it
     * with the target number to pick the slide direction.
     */
    public static int fragmentNow = 0;
    /**
     * The frame counter for the connecting animation in showConnect. It runs 1, 2, 3 and then
     * wraps back to 0.
     */
    private int connectStatus;
    /**
     * The database identifier last acted on by the DB thread, so the same value is not processed
     * twice. It is reset to "" by the cancel button of the download dialog and when the DB thread
     * exits.
     */
    public static String CurrentDBMD5 = ""; // 当前数据库唯一标识
    public static boolean HotSpotExist = false; //HotSpot存在
    /**
     * Two read-only handles. dbHandlePos points to the one opened most recently. A new database
     * always goes into the other slot, so the handle in use stays open while its replacement
     * opens.
     */
    public static SQLiteDatabase[] dbHandle = new SQLiteDatabase[2];  //数据库句柄
    public static int dbHandlePos = -1;  //当前数据库句柄

    /**
     * The root of the app's storage, set in initialCookaraDB. The record folder, the database
     * folder and PATH_DB are all built from it.
     */
    public static String CooKaraFolder = "";

    /**
     * The record-list count from the last reqRecordInfo call. A new fetch is made only when the
     * box reports a different count.
     */
    public static int lastRecSongCount = 0;

    private static final String TAG = "MainActivity";

    private WifiManager manager;

    private NetworkInfo wifiNetworkInfo;

    /**
     * The index in the library's server list of the box being joined. The login-success case reads
     * the box's name and IP address at this index.
     */
    public static int connectIndex = 0;
    /**
     * Queried from the box at login and by the DB thread, and cleared to "" on login failure. The
     * poller checks it for a marker to choose how long to wait before reading the volume.
     */
    public static String DB_VERSION = "";
    public static String curConnectServiceName = "";
    public static String curConnectServiceIp = "";

    String packName;
    /**
     * The time of the last back press on a root page. onKeyDown compares the next press with it
     * against a 2-second window.
     */
    private long mExitTime;//检测点击两次退出的时间差
    /**
     * The time of the last onStop, or 0 when no close is pending. onResume writes 0, which makes
     * the delayed close do nothing.
     */
    private long stopTimes = 0L;

    /**
     * Each volume message first counts this down while it is above zero. The key and tempo are
     * read only once it reaches zero.
     */
    private int skipPlayInfoUpdate = 0;

    //播放页
    private int lyricnum;

    private ProgressDialog pbarDialog;

    /**
     * Set by a login success. The logoff and login-failure cases reset NextStatus to 0 only while
     * this is true, and they clear it as they do so.
     */
    private boolean isConSuccess = false;
    private String documentPath = "";

    /**
     * Created in a field initializer, so it runs on the thread that builds the activity, which is
     * the main thread. The native library posts to it once initialCookaraDB has handed it over,
     * and this class posts to it as well.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case MSG_SCAN_WIFI:
                    // Runs on its own thread because it loops with sleeps. Each pass starts a
                    // Wi-Fi scan and waits 2.5 s. It stops when the scan finds an entry for
                    // "CooKara" or when RunFlag drops.
                    new Thread(() -> {
                        while ((myCookara.myWifiAdmin.lookUpScan("CooKara") == null) && RunFlag) {
                            try {
                                myCookara.myWifiAdmin.startScan();
                                Thread.sleep(2500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        if (RunFlag) {
                            HotSpotExist = true;
                            // The network is added only when the library knows of no server at
                            // that moment. If a box has already been found, only HotSpotExist
                            // changes.
                            if (CooKaraClientLib.GetCooKaraServerCount() == 0) {
                                myCookara.myWifiAdmin.addNetwork("CooKaraHomeServer", "12345678", 19);
                            }
                        }
                    }).start();
                    break;
                case CooKaraClientLib.Msg_Logoff:
                    // A logoff shows the disconnect toast and starts the blinking connecting icon.
                    // A worker then forces a new search and restarts the connection loop at 0, but
                    // only if a login had succeeded before.
                    Cookara.LoginStatus = 0;
                    ToastUtils.showtoast(MainActivity.this, getResources().getString(R.string.Disconnect));
                    new Thread(() -> {
                        if (isConSuccess) {
                            Log.w(TAG, "handleMessage:接收到fail ,NextStatus =0 ");
                            CooKaraClientLib.ForceSearchCooKaraServer();
                            NextStatus = 0;
                            isConSuccess = false;
                        }
                    }).start();
                    isDisconnection = true;

                    Intent intentConnect = new Intent();
                    intentConnect.setAction("connectMsg");
                    intentConnect.putExtra("key", "Disconnect");
                    // This is a global broadcast with action "connectMsg" and the extra "key" set
                    // to "Disconnect". The database-ready notice, by contrast, goes out through
                    // the local broadcast manager.
                    sendBroadcast(intentConnect);
                    break;
                case CooKaraClientLib.Msg_LoginStatus:
                    if (message.arg1 == CooKaraClientLib.SubMsg_LoginStatus_OK) {
                        isConSuccess = true;
                        Cookara.LoginStatus = 1;
                        ToastUtils.showtoast(MainActivity.this, getResources().getString(R.string.LoginSucceed));
                        // Name and IP address are read by connectIndex, so the index must be set
                        // before the library reports success.
                        connectSuccessOrFail(connectIndex, true);

                        isDisconnection = false;
                        DB_VERSION = CooKaraClientLib.QueryDBVersion();
                        // Status 4 leaves the connection loop resting, and showConnect then draws
                        // the connected icon.
                        NextStatus = 4; //盒子登录成功
                    } else if (message.arg1 == CooKaraClientLib.SubMsg_LoginStatus_Fail) {

                        Cookara.LoginStatus = 0;
                        // On a failed login a new search is always forced. NextStatus is reset
                        // only when an earlier login had succeeded, so a first failed attempt
                        // leaves the loop in its current state.
                        new Thread(() -> {
                            CooKaraClientLib.ForceSearchCooKaraServer();
                            if (isConSuccess) {
                                Log.w(TAG, "handleMessage:接收到fail ,NextStatus =0 ");
                                NextStatus = 0;
                                isConSuccess = false;
                            }
                        }).start();
                        ToastUtils.showtoast(MainActivity.this, getResources().getString(R.string.LoginFailed));
                        isDisconnection = true;

                        DB_VERSION = "";
                    }
                    break;
                case CooKaraClientLib.Msg_FileTransferPercent:
                    // arg1 is the download percentage. At 100 the progress dialog closes and
                    // DBStatus moves from 0 to 1, so the DB thread opens the file on its next
                    // pass. That step happens only while a dialog exists.
                    if (message.arg1 >= 100 && pbarDialog != null) {
                        pbarDialog.dismiss();
                        pbarDialog = null;
                        if (Cookara.DBStatus == 0) {
                            Cookara.DBStatus = 1;
                        }
                    } else {
                        if (message.arg1 < 100 && pbarDialog != null) {
                            pbarDialog.setProgress(message.arg1);
                        }
                    }
                    break;
                case CooKaraClientLib.Msg_OrderedSongisFull:
                    ToastUtils.showtoast(MainActivity.this, getResources().getString(R.string.OrderedSongisFull));
                    break;
                case CooKaraClientLib.Msg_Play: //下一曲消息
                    // arg1 is the index of the next song and obj its name. Both are stored, then
                    // broadcast as "MUK" with a value such as "NEXT:5" for index 5.
                    Constants.MUK_PLAYSONGINDEX = message.arg1;
                    Constants.MUK_SONGNAME = message.obj.toString();
                    Intent nextSongIntent = new Intent();
                    nextSongIntent.setAction("MUK");
                    nextSongIntent.putExtra("MUK", "NEXT:" + message.arg1);
                    sendBroadcast(nextSongIntent);
                    break;

                // A playback report: obj is the status string and arg1 the play time. Each change of
                // state is broadcast once as a "MUK" intent, and MUK_PLAY_STATUS keeps the last state
                // so repeated reports don't re-broadcast.
                case CooKaraClientLib.Msg_PlayStatus: {
                    //播放
                    Constants.MUK_CURRENT_PLAY_TIME = message.arg1;
                    Log.d(TAG, "handleMessage:obj: ---" + message.obj.toString() + "---time:" + message.arg1);
                    // A play time of 0 while the last state was Playing means a new song has
                    // begun, so the lyric index starts again from the first line.
                    if (Constants.MUK_CURRENT_PLAY_TIME == 0 && Constants.MUK_PLAY_STATUS.equals(Constants.PLAYING)) {
                        lyricnum = 0;
                    }

                    Intent playStatusIntent = new Intent();
                    playStatusIntent.setAction("MUK");
                    if (message.obj.toString().equals(Constants.PLAYING)) {   //播放中
                        if (Constants.MUK_PLAY_STATUS.equals(Constants.PAUSE)) { //上次的状态是Pause
                            // The play time is appended with no separator. For example, time 1234
                            // gives "PauseToPlaying1234".
                            playStatusIntent.putExtra("MUK", "PauseToPlaying" + message.arg1);
                            sendBroadcast(playStatusIntent);
                            Log.i(TAG, "playMsg--: PauseToPlaying");
                        } else if (Constants.MUK_PLAY_STATUS.equals(Constants.STOPPED)) { //上次的状态是Stopped
                            playStatusIntent.putExtra("MUK", "StoppedToPlaying" + message.arg1);
                            sendBroadcast(playStatusIntent);
                            // The lyric background changes only when playback starts from Stopped
                            // or from the very first report, not when it resumes from Pause.
                            ChangeImgLrcBg.changeLrcImgBg();
                        } else if (Constants.MUK_PLAY_STATUS.equals("")) { //上次的状态为空 表示第一次进入
                            playStatusIntent.putExtra("MUK", "FirstTime" + message.arg1);
                            sendBroadcast(playStatusIntent);
                            ChangeImgLrcBg.changeLrcImgBg();
                        }
                        Constants.MUK_PLAY_STATUS = Constants.PLAYING;
                        // Unlike the broadcast, this event is posted on every Playing report,
                        // repeats included.
                        EventBus.getDefault().post(new MessageInfo(MessageInfo.STATUS_PLAYING));
                    }

                    if (message.obj.toString().equals(Constants.PAUSE)) {    //暂停
                        // Only a Playing-to-Pause change counts here. A Pause report that arrives
                        // while the state is Stopped or empty changes nothing.
                        if (Constants.MUK_PLAY_STATUS.equals(Constants.PLAYING)) { //上次的状态是Playing
                            Intent intent = new Intent();
                            intent.setAction("MUK");
                            intent.putExtra("MUK", "PlayingToPause");
                            sendBroadcast(intent);
                            Constants.MUK_PLAY_STATUS = Constants.PAUSE;
                            EventBus.getDefault().post(new MessageInfo(MessageInfo.STATUS_PAUSE));
                        }
                    }

                    if (message.obj.toString().equals(Constants.STOPPED)) {   //停止
                        // The broadcast and the default background are sent only when leaving
                        // Playing or Pause. The stop event is posted on every Stopped report, and
                        // the stored state is always set to Stopped.
                        if (Constants.MUK_PLAY_STATUS.equals(Constants.PLAYING) || Constants.MUK_PLAY_STATUS.equals(Constants.PAUSE)) { //上次的状态是Playing 或者 Pause
                            Intent intent = new Intent();
                            intent.setAction("MUK");
                            intent.putExtra("MUK", "PlayingToStopped");
                            sendBroadcast(intent);
                            Constants.MUK_PLAY_STATUS = Constants.STOPPED;
                            ChangeImgLrcBg.changeLrcImgBgDef();
                        }
                        EventBus.getDefault().post(new MessageInfo(MessageInfo.STATUS_STOP));
                        Constants.MUK_PLAY_STATUS = message.obj.toString();
                    }

                }
                break;
                case MSG_PLAY_VOLUME: // 音量显示
                    // The poller sends this message 10 or 100 ms after asking the box for volume
                    // information. The echo event goes out every time, even while the key and
                    // tempo update is being skipped.
                    EventBus.getDefault().post(new MessageInfo(MessageInfo.VOLUME_ECHO));

                    if (skipPlayInfoUpdate > 0)
                        skipPlayInfoUpdate--;
                    else {

                        int key_temp = CooKaraClientLib.GetKey();

                        if (key_temp >= -6 && key_temp <= 6)
                            CurrentKey = key_temp;

                        int tempo = CooKaraClientLib.GetTempo();

                        if (tempo >= 800 && tempo <= 1200)
                            CurrentTempo = (1000 - tempo) / 33;// 将 800-1200 的速度值换算为档位

                    }
                    break;
                //更新当前歌名
                case MSG_SONG_AND_SINGER_NAME:
                    // The header shows the song name only on the play page. changeTitle reads
                    // currentSongName again whenever the play page is opened.
                    if(fragmentNow == PLAY_FRAGMENT_NUM){
                        tv_letItGo.setText(currentSongName);
                    }
                    break;
                case MSG_DISCONNECT_ANIM:
                    // The disconnect timer sends this about once a second while isDisconnection is
                    // set, and each message flips flagImage.
                    if (flagImage) {
                        flagImage = false;
                    } else {
                        flagImage = true;
                    }
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage, which a plain
            // Handler leaves empty.
            return false;
        }
    });

    //接口全局变量设置
    String currentSongName = "";
    String currentSingerName = "";

    static {
        // Loads the native library when the class is first loaded, before any CooKaraClientLib
        // call made by this class.
        System.loadLibrary("CooKaraClientLib");
    }

    /**
     * Guards the name reads. Because it is taken with tryLock, a second caller skips the update
     * instead of waiting.
     */
    private Lock lock = new ReentrantLock();
    /**
     * Taken by the DB thread around each pass of its loop.
     */
    private Lock dbCheckLock = new ReentrantLock();

    /**
     * True while the activity is alive. The connection loop, the DB thread and the Wi-Fi scan
     * thread all stop once onDestroy sets it to false.
     */
    public boolean RunFlag = false;
    public CooKaraCheckDBThread cookaraCheckDBThread = null;

    public static final int MSG_SCAN_WIFI = 1001;

    /**
     * 0 = 检查wifi状态
     * 1 = 存在WiFi企图连接
     * 2 = 已连接wifi，尝试搜索设备
     * 3 = 找到设备，尝试连接设备
     * 4 = 连接设备成功
     * 5 = 连接设备断开
     * 6 = 准备连接设备
     */
    public static int NextStatus = 0;


    /**
     * The order count last shown on the badge. GetProNum redraws the badge only when the box
     * reports a different count.
     */
    int ProSize = 0;  //已点歌曲的数目
    /**
     * 0 until the first changeFragment call. That call always shows the song page, whatever id it
     * is given.
     */
    int loginIndex = 0;

    /**
     * Sets the storage paths, starts the DB thread and the connection loop, and hands mHandler to
     * the library. Everything after the path setup depends on those paths and on broadcastManager
     * already being set.
     */
    public void initialCookaraDB() {
        mContext = getApplicationContext();
        //生成数据库目录
        Context context = mContext;
        //get btn sd /Android/data/包名/file  目录
        try {
            // getExternalFilesDir returns null when shared storage is unavailable. In that case
            // the internal files directory is used instead.
            File dir = context.getExternalFilesDir(null);
            if (dir != null) {
                dir.mkdirs();
                CooKaraFolder = dir.getCanonicalPath();
            } else {
                CooKaraFolder = mContext.getFilesDir().getCanonicalPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Records go under "Rec" and box databases under "db". PATH_DB is the root itself, which
        // is where createDB copies the bundled databases.
        Cookara.CooKaraRecordFolder = CooKaraFolder + File.separator + "Rec";
        Cookara.CooKaraDBFolder = CooKaraFolder + File.separator + "db";
        Cookara.PATH_DB = CooKaraFolder;
        // Must be set before the DB thread starts, because that thread sends its database-ready
        // broadcast through this manager.
        broadcastManager = LocalBroadcastManager.getInstance(this);
        RunFlag = true;
        cookaraCheckDBThread = new CooKaraCheckDBThread();
        cookaraCheckDBThread.start();

        // The handler is given to the library before the nickname is sent and before the
        // connection loop runs, so every library message from then on reaches mHandler.
        CooKaraClientLib.mHandler = mHandler;
        SendNickNameToMachine();
        myCookara.SetCookaraInfo(getApplicationContext());
        new ConnectedThread().start();
        // Starts the hotspot scan thread through the handler case above.
        mHandler.sendEmptyMessage(MSG_SCAN_WIFI);
        createDB(this);

    }

    public static int fragmentOlder = 0;
    public static LocalBroadcastManager broadcastManager;
    /**
     * Built with this activity as the instance is constructed. The scan thread and the device
     * picker use its myWifiAdmin.
     */
    Cookara myCookara = new Cookara(this);
    NetworkReceiver networkReceiver;   //WiFi状态的改变

    public static boolean isValidIPAddress(final String ipAddress) {
        Pattern pattern = Pattern.compile(IP_ADDRESS_PATTERN);
        Matcher matcher = pattern.matcher(ipAddress);
        return matcher.matches();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MainActivity.NoNeedStop = 0;
        super.onCreate(savedInstanceState);
        DrawableColorUtil.setStatus(MainActivity.this);
        setContentView(R.layout.activity_main);
        // Registered here, and onResume registers again only if this instance is not already
        // registered.
        EventBus.getDefault().register(this);
        x.Ext.init(getApplication());
        initView();
        initLayoutTitle();
        packName = getPackageName();
        ColorUtils.SetThemeColor(0xFFD43B33, true);
        ///初始化cookara
        initialCookaraDB();
        try {
            documentPath=getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();

            // Copies the bundled default.db into the documents folder, so the song page has a
            // read-only database before any box is connected.
            CopyAssetsFiles.copyAssetsToDatabases(this, documentPath, "default.db");

        } catch (IOException e) {
            e.printStackTrace();
        }
        // dbHandlePos is static and -1 until default.db is open; the DB thread sets it back to -1
        // when it closes the handles at destroy.
        if (dbHandlePos == -1) {
            dbHandlePos++;
            // This puts default.db in slot 0. The first box database then opens in slot 1, and
            // default.db stays open until a second reload reuses slot 0.
            dbHandle[dbHandlePos] = SQLiteDatabase.openDatabase(documentPath + "/" + "default.db", null, SQLiteDatabase.OPEN_READONLY);
        }
        // This first call always adds and shows the song page.
        changeFragment(SONG_FRAGMENT_NUM);
    }

    @Override
    protected void onResume() {

        Log.i(TAG, "onResume: 周期");
        super.onResume();
        // Clearing this makes any close scheduled by onStop skip its finish.
        stopTimes = 0;
        // Polls once a second. Lyrics and the one-time post-load queries run on every tick once
        // logged in, while badge, titles, volume and the record list run every fourth tick, about
        // every 4 s. The connect icon advances on every tick, logged in or not. A poller ends once
        // the next resume replaces it or onDestroy clears pollThread.
        pollThread = new Thread() {
            @Override
            public void run() {
                super.run();
                int tick = 0;
                while (pollThread == this) {
                    tick++;
                    if (Cookara.LoginStatus == 1) {
                        // Lyrics and the post-load queries run on every tick, but only while
                        // logged in.
                        getLrc();
                        afterLoadDb();
                        // tick % 4 == 0 holds on ticks 4, 8, 12 and so on.
                        if (tick % 4 == 0) {
                            GetProNum();

                            // While a song is playing or paused, the names and volume are
                            // requested one extra time on that tick. The marker in DB_VERSION
                            // picks a 100 ms wait before reading the volume instead of 10 ms.
                            if( Constants.MUK_PLAY_STATUS.equals(Constants.PLAYING) ||  Constants.MUK_PLAY_STATUS.equals(Constants.PAUSE)){
                                GetSingerNameAndSongName();
                                if (DB_VERSION.contains("MK8168")) {
                                    CooKaraClientLib.QueryVolInfo();
                                    mHandler.sendEmptyMessageDelayed(MSG_PLAY_VOLUME, 100);
                                } else {
                                    mHandler.sendEmptyMessageDelayed(MSG_PLAY_VOLUME, 10);
                                }
                            }
                            GetSingerNameAndSongName();
                            CooKaraClientLib.QueryVolInfo();
                            mHandler.sendEmptyMessageDelayed(MSG_PLAY_VOLUME, 100);
                            // The record list is fetched only while the remote page is showing,
                            // since that is where it is displayed.
                            if (fragmentNow == REMOTE_FRAGMENT_NUM) {
                                reqRecordInfo();
                            }
                        }
                    }
                    showConnect();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                }
            }
        };
        pollThread.start();

        super.onResume();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Schedules the disconnect timer only once per instance, because the method returns early
        // when a task already exists.
        timerImageChangeColor();

    }

    /**
     * Volatile, so the poller loop sees the replacement or the null set by onResume and onDestroy.
     */
    private volatile Thread pollThread;

    @Override
    protected void onStart() {
        Log.i(TAG, "onStart: 周期");
        // Sets RunFlag again when the activity comes back. The loops started in onCreate have
        // already seen it set by initialCookaraDB.
        RunFlag = true;
        super.onStart();
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause: 周期");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.i(TAG, "onStop: 周期");
        super.onStop();
        //停止约一分钟后关闭界面
        if (NoNeedStop == 0) {
            stopTimes = System.currentTimeMillis();
            new Handler().postDelayed(() -> {
                if ((System.currentTimeMillis() - stopTimes > 58000) && stopTimes > 0) {
                    finish();
                }
            }, 60000);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops every loop first, then joins the DB thread. That thread closes both database
        // handles after its loop ends, so they are closed before super.onDestroy runs.
        RunFlag = false;
        pollThread = null;
        unRegister();
        try {
            if (cookaraCheckDBThread != null)
                cookaraCheckDBThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "onDestroy: 周期");
        super.onDestroy();
        CooKaraClientLib.NetWorkPause();
        EventBus.getDefault().unregister(this);
        if (timerImage != null) {
            timerImage.cancel();
            timerTaskImage = null;
            timerImage = null;
        }
    }

    /**
     * Registers the Wi-Fi receiver and gets the Wi-Fi manager before the views are bound. Each tab
     * switches the page and then recolors the bottom bar.
     */
    public void initView() {
        register();
        initWifiManager();
        tv_play_num = findViewById(R.id.tv_play_num);
        img_control_setup = findViewById(R.id.img_control_setup);
        img_control_favor = findViewById(R.id.img_control_favor);
        img_control_song = findViewById(R.id.img_control_song);
        img_control_remote = findViewById(R.id.img_control_remote);
        img_control_pro = findViewById(R.id.img_control_pro);
        tv_control_setup = findViewById(R.id.tv_control_setup);
        tv_control_favor = findViewById(R.id.tv_control_favor);
        tv_control_remote = findViewById(R.id.tv_control_remote);
        tv_control_pro = findViewById(R.id.tv_control_pro);
        img_control_setup.setOnClickListener(view -> {
            changeFragment(SETUP_FRAGMENT_NUM);//设置页面
            clickChangeImgColor(SETUP_FRAGMENT_NUM);
        });
        img_control_favor.setOnClickListener(view -> {
            changeFragment(FAVO_FRAGMENT_NUM);//收藏页面
            clickChangeImgColor(FAVO_FRAGMENT_NUM);
        });
        img_control_song.setOnClickListener(view -> {
            changeFragment(SONG_FRAGMENT_NUM);//歌曲页面
            clickChangeImgColor(SONG_FRAGMENT_NUM);
        });
        img_control_remote.setOnClickListener(view -> {
            changeFragment(REMOTE_FRAGMENT_NUM);//遥控页面
            clickChangeImgColor(REMOTE_FRAGMENT_NUM);
        });
        img_control_pro.setOnClickListener(view -> {
            changeFragment(PROG_FRAGMENT_NUM);//已点页面
            clickChangeImgColor(PROG_FRAGMENT_NUM);
        });
    }

    /**
     * Resets every tab to gray with the default label color, then highlights the one for Type. The
     * song tab has no label, and its highlight swaps the image rather than tinting it.
     */
    private void clickChangeImgColor(int Type) {
        img_control_setup.ChangeColor(getResources().getColor(R.color.colorThemeDefaultGray));
        img_control_favor.ChangeColor(getResources().getColor(R.color.colorThemeDefaultGray));
        img_control_song.setImageResource(R.drawable.bottom_mic);
        img_control_remote.ChangeColor(getResources().getColor(R.color.colorThemeDefaultGray));
        img_control_pro.ChangeColor(getResources().getColor(R.color.colorThemeDefaultGray));
        tv_control_setup.setTextColor(getResources().getColor(R.color.colorSingerName));
        tv_control_favor.setTextColor(getResources().getColor(R.color.colorSingerName));
        tv_control_remote.setTextColor(getResources().getColor(R.color.colorSingerName));
        tv_control_pro.setTextColor(getResources().getColor(R.color.colorSingerName));
        switch (Type) {
            case SETUP_FRAGMENT_NUM://设置
                img_control_setup.ChangeColor(getResources().getColor(R.color.colorThemeDefault));
                tv_control_setup.setTextColor(getResources().getColor(R.color.colorThemeDefault));
                break;
            case FAVO_FRAGMENT_NUM://收藏
                img_control_favor.ChangeColor(getResources().getColor(R.color.colorThemeDefault));
                tv_control_favor.setTextColor(getResources().getColor(R.color.colorThemeDefault));
                break;
            case SONG_FRAGMENT_NUM://歌曲
                img_control_song.setImageResource(R.drawable.bottom_mic_sel);
                break;
            case REMOTE_FRAGMENT_NUM://遥控
                img_control_remote.ChangeColor(getResources().getColor(R.color.colorThemeDefault));
                tv_control_remote.setTextColor(getResources().getColor(R.color.colorThemeDefault));
                break;
            case PROG_FRAGMENT_NUM://已点
                img_control_pro.ChangeColor(getResources().getColor(R.color.colorThemeDefault));
                tv_control_pro.setTextColor(getResources().getColor(R.color.colorThemeDefault));
                break;
        }
    }

    /**
     * Runs on the poller thread. It fetches the list from the end backwards in blocks of at most
     * 8, waiting 80 ms between requests. For example, 20 records give requests for 12..19, 4..11
     * and 0..3.
     */
    private void reqRecordInfo() {
        CooKaraClientLib.QueryCommandRecListCount();
        int cnt = CooKaraClientLib.GetRecListCount();
        Log.i(TAG, "request record info [" + cnt + " - " + lastRecSongCount + "]");
        if (cnt != lastRecSongCount) {
            lastRecSongCount = cnt;
            // 每次最多请求8条，从后往前分段请求
            while (true) {
                int start = cnt - 8;
                if (start < 0)
                    start = 0;
                CooKaraClientLib.QueryCommandRecListInfo(start, cnt - 1);
                cnt = cnt - 8;

                try {
                    Thread.sleep(80);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (start <= 0)
                    break;
            }
        }
    }

    /**
     * Reset to true by the DB thread each time a database opens, so the queries in afterLoadDb run
     * once per opened database.
     */
    private boolean afterDbLoadRunOnce = true;

    /**
     * The first poll tick that sees DBStatus 2 asks the box for the first ten orders, the volume
     * and the record list, and then clears the flag.
     */
    private void afterLoadDb() {
        //数据库加载成功后需要执行一些操作，让电视机或遥控显示相关信息
        if (Cookara.DBStatus == 2 && afterDbLoadRunOnce) {
            afterDbLoadRunOnce = false;
            CooKaraClientLib.QueryOrder(0, 10);
            CooKaraClientLib.QueryVolInfo();
            reqRecordInfo();
        }
    }

    /**
     * Copies both bundled databases into PATH_DB on a worker thread, then makes sure the favorites
     * and local-record tables exist. Because both statements use "if not exists", running this
     * again leaves existing rows alone.
     */
    public void createDB(final Context context) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //存放默认数据库
                    try {
                        copyLocalDBToDatabases(context, Cookara.DBNameForSong);
                        copyLocalDBToDatabases(context, Cookara.DBNameForCookara);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    SQLiteDatabase sqLiteDatabase = DBHelp.getDataBase(Cookara.DBNameForCookara);
                    sqLiteDatabase.execSQL("create table if not exists Favo(_id integer primary key autoincrement,SongIndex varchar(20),SingerName varchar(4),SongName varchar(100),SubFileType varchar(10),OrderIndex varchar(10),FileType integer)");
                    sqLiteDatabase.execSQL("create table if not exists Table_LocalRec(_id integer primary key autoincrement, SongIndex varchar(20), SongPath varchar(500),SongName varchar(50),SingerName varchar(50),FileType integer)");
                    sqLiteDatabase.close();//关闭数据库对象
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates PATH_DB if it is missing, then copies the asset with the same name there in 1 KB
     * chunks. A file that already exists is never overwritten, so a newer asset does not replace
     * it.
     */
    public boolean copyLocalDBToDatabases(Context c, String fileName) throws IOException {
        String dbPath = Cookara.PATH_DB + File.separator + fileName;
        // 获取第一次创建数据库路径
        File file = new File(Cookara.PATH_DB);
        boolean tempresult = file.mkdirs();//创建文件夹
        if (!tempresult) {
            //返回为False,代表路径已存在
            file.mkdirs();
        }
        //判断数据库是否存在
        file = new File(dbPath);
        if (file.exists()) {
            //数据库存在
            return true;
        }
        //不存在，输入流打开数据库文件
        InputStream is = c.getAssets().open(fileName);
        //输出流
        OutputStream os = new FileOutputStream(dbPath);

        // 文件写操作
        byte[] buffer = new byte[1024];
        int length;
        while ((length = is.read(buffer)) > 0) {
            os.write(buffer, 0, length);
        }
        // 关闭文件流
        os.flush();
        os.close();
        is.close();
        return true;
    }


    /**
     * Called by the poller thread every fourth tick. The badge is changed on the main thread. A
     * count of 0 hides the badge, and any other count is shown as text.
     */
    public void GetProNum() {
//        1.拿到容器已点歌曲的数量,和上次进行比较
//        2.如果不相等，更新角标显示,否则不更新
        try {
            if (ProSize != CooKaraClientLib.GetRevSongSize()) {
                ProSize = CooKaraClientLib.GetRevSongSize();
                runOnUiThread(() -> {
                    if (ProSize != 0) {
                        tv_play_num.setText(ProSize + "");
                        tv_play_num.setVisibility(View.VISIBLE);
                    } else {
                        tv_play_num.setVisibility(View.GONE);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from the poller. The names are read only when the library reports a change, and the
     * name message then refreshes the play page's title on the main thread.
     */
    public void GetSingerNameAndSongName() {
//        获取当前播放歌曲和歌手,这里要区分播放和暂停
        if (lock.tryLock()) {
            try {
                if (CooKaraClientLib.IfNeedUpdateLyric() == 1) {
                    currentSongName = CooKaraClientLib.GetCurrentSongName();
                    currentSingerName = CooKaraClientLib.GetCurrentSingerName();
                    Log.d(TAG, "GetSingerNameAndSongName: singerName: " + currentSingerName + "---songName:" + currentSongName);
                    Message message = mHandler.obtainMessage();
                    message.what = MSG_SONG_AND_SINGER_NAME;
                    mHandler.sendMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                lock.unlock();
            }
        }
    }


    /**
     * Binds the two header layouts and their controls. The header buttons either switch pages or
     * switch the inner tabs of the remote page.
     */
    private void initLayoutTitle() {

        layout_titleArtist = findViewById(R.id.layout_titleArtist);
        layout_letItGo = findViewById(R.id.layout_letItGo);
        tv_title = findViewById(R.id.tv_title);
        tv_artist = findViewById(R.id.tv_artist);
        tv_tube = findViewById(R.id.tv_tube);
        tv_letItGo = findViewById(R.id.tv_letItGo);
        img_letItGoBack = findViewById(R.id.img_letItGoBack);
        img_letItGoLink = findViewById(R.id.img_letItGoLink);
        img_titleArtistLink = findViewById(R.id.img_titleArtistLink);

        // On the song page this opens the singer page. On the remote page it switches to the
        // effect tab. Either way the artist button is drawn as the selected one.
        tv_artist.setOnClickListener(view -> {
            if (fragmentNow == SONG_FRAGMENT_NUM) {
                changeFragment(SINGER_FRAGMENT_NUM);//歌手
            } else if (fragmentNow == REMOTE_FRAGMENT_NUM) {
                RemoteFragment.changeTitle(RemoteFragment.EFFECT);
                changeTitle(REMOTE_EFFECT_NUM);
            }
            selectSwitch(false);
        });

        // The reverse of the artist button: singer page back to songs, or the remote page back to
        // its control tab.
        tv_title.setOnClickListener(view -> {
            if (fragmentNow == SINGER_FRAGMENT_NUM) {
                changeFragment(SONG_FRAGMENT_NUM);//歌曲
            } else if (fragmentNow == REMOTE_FRAGMENT_NUM) {
                RemoteFragment.changeTitle(RemoteFragment.CONTROL);
                changeTitle(REMOTE_CONTROL_NUM);
            }
            selectSwitch(true);
        });

        findViewById(R.id.img_titleTube).setOnClickListener(view -> startYoutubeSearch(MainActivity.this, "Karaoke Video"));

        tv_tube.setOnClickListener(view -> changeFragment(TUBE_FRAGMENT_NUM));

        // The back arrow leaves the singer-songs page for the singer list, and leaves the play
        // page for whichever page was open before it.
        img_letItGoBack.setOnClickListener(view -> {
            if (fragmentNow == SINGERSONG_FRAGMENT_NUM)
                changeFragment(SINGER_FRAGMENT_NUM);
            else if (fragmentNow == PLAY_FRAGMENT_NUM)
                changeFragment(fragmentOlder);//切换到点击前的页面
        });

        layout_bottom = findViewById(R.id.layout_bottom);

        img_letItGoLink.setOnClickListener(view -> {
            // Tapping the link icon after a failed connect (status 5) sends the loop back to
            // status 0 to try again. In any other state the tap does nothing.
            if (NextStatus == 5) {
                NextStatus = 0;
            }
        });

        img_titleArtistLink.setOnClickListener(view -> {
            runOnUiThread(() -> {
                if (WifiStatus) {
                    showInputIPDevices();
                }
            });
            // Status 4 keeps the connection loop resting while the address dialog is open. The
            // dialog's buttons then set 6 or 1.
            NextStatus = 4;
        });
    }

    /**
     * Opens the YouTube search for key, from the title bar or from a song search that found nothing.
     */
    public static void startYoutubeSearch(Context context, String key) {
        NoNeedStop = 1;
        Intent intent = new Intent(context, YoutubeSearchActivity.class);
        intent.putExtra("key", key);
        context.startActivity(intent);
    }

    /**
     * A song search that found nothing goes on to YouTube when the setup page's switch is on.
     */
    public static void startYoutubeSearchIfOn(Context context, String key) {
        // Both conditions are needed: a non-empty key, and the stored YouTube flag equal to
        // SpUtils.TRUE.
        if (key.length() > 0 && SpUtils.TRUE.equals(SpUtils.getParamUserMessage(context, SpUtils.YOUTUBEFLAG))) {
            startYoutubeSearch(context, key);
        }
    }

    /**
     * The selected side gets a solid theme fill with white text. The other side gets only a
     * theme-colored outline and theme-colored text.
     */
    private void selectSwitch(boolean isSong) {
        if (isSong) {
            DrawableChageUtil.setSwitchSolidColor(tv_title, MainActivity.this, getResources().getColor(R.color.colorThemeDefault));
            tv_title.setTextColor(Color.WHITE);
            DrawableChageUtil.setRecordSwitchStrokeColor(tv_artist, MainActivity.this, getResources().getColor(R.color.colorThemeDefault));
            tv_artist.setTextColor(getResources().getColor(R.color.colorThemeDefault));
        } else {
            DrawableChageUtil.setSwitchSolidColor(tv_artist, MainActivity.this, getResources().getColor(R.color.colorThemeDefault));
            tv_artist.setTextColor(Color.WHITE);
            DrawableChageUtil.setRecordSwitchStrokeColor(tv_title, MainActivity.this, getResources().getColor(R.color.colorThemeDefault));
            tv_title.setTextColor(getResources().getColor(R.color.colorThemeDefault));
        }
    }

    private RelativeLayout layout_bottom;



    //根据所在页面进行切换
    private void changeTitle(int id) {
        switch (id) {
            case REMOTE_FRAGMENT_NUM:
                layout_titleArtist.setVisibility(View.VISIBLE);
                layout_letItGo.setVisibility(View.GONE);
                tv_title.setText(getResources().getString(R.string.control));
                tv_title.setTextColor(Color.WHITE);
                tv_artist.setText(getResources().getString(R.string.effect));
                tv_artist.setTextColor(getResources().getColor(R.color.colorThemeDefault));
                RemoteFragment.changeTitle(RemoteFragment.CONTROL);
                layout_bottom.setVisibility(View.VISIBLE);
                break;
            case SINGER_FRAGMENT_NUM:
                layout_titleArtist.setVisibility(View.VISIBLE);
                layout_letItGo.setVisibility(View.GONE);
                tv_title.setText(getResources().getString(R.string.title));
                tv_title.setTextColor(getResources().getColor(R.color.colorThemeDefault));
                tv_artist.setText(getResources().getString(R.string.artist));
                tv_artist.setTextColor(Color.WHITE);
                layout_bottom.setVisibility(View.VISIBLE);
                break;
            case SONG_FRAGMENT_NUM:
                layout_titleArtist.setVisibility(View.VISIBLE);
                layout_letItGo.setVisibility(View.GONE);
                tv_title.setText(getResources().getString(R.string.title));
                tv_title.setTextColor(Color.WHITE);
                tv_artist.setText(getResources().getString(R.string.artist));
                tv_artist.setTextColor(getResources().getColor(R.color.colorThemeDefault));
                layout_bottom.setVisibility(View.VISIBLE);
                selectSwitch(true);
                break;
            case FAVO_FRAGMENT_NUM:
                layout_titleArtist.setVisibility(View.GONE);
                layout_letItGo.setVisibility(View.VISIBLE);
                img_letItGoBack.setVisibility(View.INVISIBLE);
                tv_letItGo.setText(getResources().getString(R.string.favorite));
                layout_bottom.setVisibility(View.VISIBLE);
                break;
            case PROG_FRAGMENT_NUM:
                layout_titleArtist.setVisibility(View.GONE);
                layout_letItGo.setVisibility(View.VISIBLE);
                img_letItGoBack.setVisibility(View.INVISIBLE);
                tv_letItGo.setText(getResources().getString(R.string.reserve));
                layout_bottom.setVisibility(View.VISIBLE);
                break;
            case SINGERSONG_FRAGMENT_NUM:
                layout_titleArtist.setVisibility(View.GONE);
                layout_letItGo.setVisibility(View.VISIBLE);
                img_letItGoBack.setVisibility(View.VISIBLE);
                // The title comes from the singer chosen in SingerFragment. Appending "" turns a
                // null name into the text "null" instead of passing null.
                tv_letItGo.setText(SingerFragment.SingerName_FOR + "");
                layout_bottom.setVisibility(View.VISIBLE);
                break;
            case SETUP_FRAGMENT_NUM:
                layout_titleArtist.setVisibility(View.GONE);
                layout_letItGo.setVisibility(View.VISIBLE);
                img_letItGoBack.setVisibility(View.INVISIBLE);
                tv_letItGo.setText(getResources().getString(R.string.setup));
                layout_bottom.setVisibility(View.VISIBLE);
                break;
            case REMOTE_EFFECT_NUM:
                layout_titleArtist.setVisibility(View.VISIBLE);
                layout_letItGo.setVisibility(View.GONE);
                tv_title.setText(getResources().getString(R.string.control));
                tv_title.setTextColor(getResources().getColor(R.color.colorThemeDefault));
                tv_artist.setText(getResources().getString(R.string.effect));
                tv_artist.setTextColor(Color.WHITE);
                layout_bottom.setVisibility(View.VISIBLE);
                break;
            case REMOTE_CONTROL_NUM: //遥控切换 遥控、效果
                layout_titleArtist.setVisibility(View.VISIBLE);
                layout_letItGo.setVisibility(View.GONE);
                tv_title.setText(getResources().getString(R.string.control));
                tv_title.setTextColor(Color.WHITE);
                tv_artist.setText(getResources().getString(R.string.effect));
                tv_artist.setTextColor(getResources().getColor(R.color.colorThemeDefault));
                layout_bottom.setVisibility(View.VISIBLE);
                break;
            case PLAY_FRAGMENT_NUM:    //播放页面，隐藏
                layout_titleArtist.setVisibility(View.GONE);
                layout_letItGo.setVisibility(View.VISIBLE);
                img_letItGoBack.setVisibility(View.VISIBLE);
                tv_letItGo.setVisibility(View.VISIBLE);
                // The play page hides the bottom bar and shows the current song name, which the
                // name message updates later.
                tv_letItGo.setText(currentSongName);
                img_letItGoLink.setVisibility(View.VISIBLE);
                layout_bottom.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    //切换碎片，首次调用固定显示歌曲页面
    public void changeFragment(int id) {
        KeyBoardUtils.exitSoftKeyboard(this);
        changeTitle(id);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        if (loginIndex == 0) {
            loginIndex = 1;
            addShow(fragmentTransaction, SONG_FRAGMENT_NUM);
            fragmentOlder = fragmentNow;
            fragmentNow = SONG_FRAGMENT_NUM;
        } else {
            // The slide direction comes from the page numbers. For example, going from songs (3)
            // to remote (1) uses the push animations, going from remote to songs uses the back
            // animations, and staying on the same page uses none.
            if (fragmentNow > id) {
                fragmentTransaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out);
            } else if (fragmentNow < id) {
                fragmentTransaction.setCustomAnimations(R.anim.back_left_in, R.anim.back_right_out);
            }
            switch (id) {
                case REMOTE_FRAGMENT_NUM:
                    hideFragment(fragmentTransaction, fragmentNow);
                    addShow(fragmentTransaction, id);
                    fragmentOlder = fragmentNow;
                    fragmentNow = REMOTE_FRAGMENT_NUM;
                    // Opening the remote page always resets it to its control tab, whatever tab it
                    // showed before.
                    RemoteFragment.changeTitle(RemoteFragment.CONTROL);
                    selectSwitch(true);
                    break;
                case SONG_FRAGMENT_NUM:
                    hideFragment(fragmentTransaction, fragmentNow);
                    addShow(fragmentTransaction, id);
                    fragmentOlder = fragmentNow;
                    fragmentNow = SONG_FRAGMENT_NUM;
                    Log.d(TAG, "initLayoutTitle: changeTag: 2:");
                    selectSwitch(true);
                    break;
                case SINGER_FRAGMENT_NUM:
                case FAVO_FRAGMENT_NUM:
                case PROG_FRAGMENT_NUM:
                case SINGERSONG_FRAGMENT_NUM:
                case SETUP_FRAGMENT_NUM:
                case PLAY_FRAGMENT_NUM:
                case TUBE_FRAGMENT_NUM:
                    hideFragment(fragmentTransaction, fragmentNow);
                    addShow(fragmentTransaction, id);
                    fragmentOlder = fragmentNow;
                    fragmentNow = id;
                    break;
                // Other ids, such as the remote-tab numbers 8 and 9, change only the header. An
                // empty transaction is still committed.
                default:
                    break;
            }
        }
        fragmentTransaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Hides the static instance for ID. An unknown ID hides nothing.
     */
    public static void hideFragment(FragmentTransaction Transaction, int ID) {
        switch (ID) {
            case REMOTE_FRAGMENT_NUM:
                Transaction.hide(remoteFragment);
                break;
            case SINGER_FRAGMENT_NUM:
                Transaction.hide(singerFragment);
                break;
            case SONG_FRAGMENT_NUM:
                Transaction.hide(songFragment);
                break;
            case TUBE_FRAGMENT_NUM:
                Transaction.hide(tubeFragment);
                break;
            case FAVO_FRAGMENT_NUM:
                Transaction.hide(favoFragment);
                break;
            case PROG_FRAGMENT_NUM:
                Transaction.hide(proFragment);
                break;
            case SINGERSONG_FRAGMENT_NUM:
                Transaction.hide(singerSongsFragment);
                break;
            case SETUP_FRAGMENT_NUM:
                Transaction.hide(setupFragment);
                break;
            case PLAY_FRAGMENT_NUM:    //播放歌曲
                Transaction.hide(playFragment);
                break;
        }
    }

    /**
     * Adds the instance under its tag string the first time, then shows it. Most tags match the
     * page number, but the play page is tagged "8" although its page number is 10.
     */
    public static void addShow(FragmentTransaction Transaction, int ID) {
        if (ID == REMOTE_FRAGMENT_NUM) {
            if (!remoteFragment.isAdded()) {
                Transaction.add(R.id.fragmentlayout, remoteFragment, "1");
            }
            Transaction.show(remoteFragment);
        }
        if (ID == SINGER_FRAGMENT_NUM) {
            if (!singerFragment.isAdded()) {
                Transaction.add(R.id.fragmentlayout, singerFragment, "2");
                Log.d(TAG, "initLayoutTitle: changeTag: 3:");

            }
            Transaction.show(singerFragment);
        }
        if (ID == SONG_FRAGMENT_NUM) {
            if (!songFragment.isAdded()) {
                Transaction.add(R.id.fragmentlayout, songFragment, "3");
            }
            Transaction.show(songFragment);
        }
        if (ID == TUBE_FRAGMENT_NUM) {
            if (!tubeFragment.isAdded()) {
                Transaction.add(R.id.fragmentlayout, tubeFragment, "11");
            }
            Transaction.show(tubeFragment);
        }
        if (ID == FAVO_FRAGMENT_NUM) {
            if (!favoFragment.isAdded()) {
                Transaction.add(R.id.fragmentlayout, favoFragment, "4");
            }
            Transaction.show(favoFragment);
        }
        if (ID == PROG_FRAGMENT_NUM) {
            if (!proFragment.isAdded()) {
                Transaction.add(R.id.fragmentlayout, proFragment, "5");
            }
            Transaction.show(proFragment);
        }
        if (ID == SINGERSONG_FRAGMENT_NUM) {
            if (!singerSongsFragment.isAdded()) {
                Transaction.add(R.id.fragmentlayout, singerSongsFragment, "6");
            }
            Transaction.show(singerSongsFragment);
        }
        if (ID == SETUP_FRAGMENT_NUM) {
            if (!setupFragment.isAdded()) {
                Transaction.add(R.id.fragmentlayout, setupFragment, "7");
            }
            Transaction.show(setupFragment);
        }
        if (ID == PLAY_FRAGMENT_NUM) {
            if (!playFragment.isAdded()) {
                Transaction.add(R.id.fragmentlayout, playFragment, "8");
            }
            Transaction.show(playFragment);
        }
    }

    /**
     * On success, stores the name and IP address found at index and copies them into the setup
     * page's views when those exist. On failure, both the stored values and the views show the
     * disconnect text.
     */
    private void connectSuccessOrFail(int index, boolean status) {
        if (status) {
            String serviceName = CooKaraClientLib.GetCooKaraServerNameByIndex(index);
            String serviceIp = CooKaraClientLib.GetCooKaraServerIPByIndex(index);
            curConnectServiceName = serviceName;
            Log.d(TAG, "connectSuccessOrFail: serviceName: " + curConnectServiceName);
            curConnectServiceIp = serviceIp;
            // These views are static fields that stay null until the setup page has been created,
            // so they are checked before use.
            if (SetupFragment.tvIps != null && SetupFragment.tvServiceName != null) {
                SetupFragment.tvServiceName.setText(serviceName);
                SetupFragment.tvIps.setText(serviceIp);
            }
        } else {
            curConnectServiceName = getString(R.string.disconnect);
            Log.d(TAG, "connectSuccessOrFail: serviceName2: " + curConnectServiceName);
            curConnectServiceIp = getString(R.string.disconnect);
            if (SetupFragment.tvIps != null && SetupFragment.tvServiceName != null) {
                SetupFragment.tvServiceName.setText(getString(R.string.disconnect));
                SetupFragment.tvIps.setText(getString(R.string.disconnect));
            }
        }
    }

    //将本机型号作为昵称发送给机器
    private void SendNickNameToMachine() {
        // Sends the device model name as the client's nickname.
        CooKaraClientLib.SetNickName(Build.MODEL, "com/belnolia/cookara/CooKaraClientLib");
    }


    /**
     * Polls about every 1.5 s while logged in. DBStatus guides it: -1 means failed, 0 downloading,
     * 1 ready to open and 2 open. After login it compares the box's identifier with CurrentDBMD5
     * to decide whether to fetch a database.
     */
    public class CooKaraCheckDBThread extends Thread {
        @Override
        public void run() {
            while (RunFlag) {
                try {
                    // Only this thread takes this lock, and the sleep happens while holding it, so
                    // each pass runs whole.
                    if (dbCheckLock.tryLock()) {
                        if (Cookara.LoginStatus == 1) {
                            String md5 = CooKaraClientLib.GetDBMD5();
                            // The stored MD5 and the folder name drop a leading "MD", so the box's
                            // value is compared without it. Example: "MDab12" becomes "ab12".
                            if (md5.startsWith("MD")) {
                                md5 = md5.substring(2);
                            }

                            Log.d("MD5:", "run: MD5值:" + md5 + "--DBSTATUS: " + Cookara.DBStatus);

                            // The file is on disk, either found locally or just downloaded, so it
                            // is opened here. The new handle replaces the old one without
                            // restarting the app.
                            if (Cookara.DBStatus == 1) {
                                ++dbHandlePos;
                                // The slot alternates. For example, position 0 becomes 1 and
                                // position 1 becomes 0. Whatever the chosen slot held from two
                                // loads ago is closed first.
                                dbHandlePos = dbHandlePos % 2;
                                if (dbHandle[dbHandlePos] != null) {
                                    dbHandle[dbHandlePos].close();
                                }
                                try {
                                    dbHandle[dbHandlePos] = SQLiteDatabase.openDatabase(Cookara.NowCooKaraDBFolder + File.separator + Cookara.DBNameForSong, null, SQLiteDatabase.OPEN_READONLY);
                                    // Saves the full path of the opened database to preferences
                                    // under "DBPATH".
                                    SharedPreferences.Editor editor = getSharedPreferences("com.belnolia.cookaraclient1", MODE_PRIVATE).edit();
                                    editor.putString("DBPATH", Cookara.NowCooKaraDBFolder + File.separator + Cookara.DBNameForSong);
                                    editor.commit();
                                    if (dbHandle[dbHandlePos] != null) {
                                        Cookara.DBStatus = 2;
                                        afterDbLoadRunOnce = true;
                                        // The fragments receive the ready notice through the local
                                        // broadcast manager. Setting afterDbLoadRunOnce here makes
                                        // the poller send its post-load queries once for this
                                        // database.
                                        Intent intent = new Intent("android.intent.action.dbready");
                                        broadcastManager.sendBroadcast(intent);
                                    } else {
                                        Cookara.DBStatus = -1;
                                    }
                                } catch (Exception e) {
                                    Cookara.DBStatus = -1;
                                }
                            } else if (md5.length() > 0 && !CurrentDBMD5.equals(md5) && md5.length() >= CurrentDBMD5.length() && !md5.equals("1")) {
                                String dbfoldername = Cookara.CooKaraDBFolder + File.separator + md5;
                                // Short identifiers go into a folder by customer ID and then
                                // database version, and longer ones into a folder named after the
                                // value itself. For example, a 4-character value gives
                                // db/<customID>/<version>, and a 32-character one gives
                                // db/<value>.
                                if (md5.length() <= 30) {
                                    String strCustomID = CooKaraClientLib.QueryCustomID();
                                    String strDBVersion = CooKaraClientLib.QueryDBVersion();
                                    dbfoldername = Cookara.CooKaraDBFolder + File.separator + strCustomID + File.separator + strDBVersion;
                                }
                                DB_VERSION = CooKaraClientLib.QueryDBVersion();
                                Cookara.dbStr = dbfoldername;
                                File f = new File(Cookara.dbStr);
                                if (!f.exists()) {
                                    f.mkdirs();
                                }
                                Cookara.NowCooKaraDBFolder = Cookara.dbStr;
                                // When the song database is missing, a progress dialog is shown
                                // and the file is requested from the box with DBStatus set to 0,
                                // and the transfer messages move it on. When the file is already
                                // there, status 1 makes the next pass open it.
                                if (!new File(Cookara.dbStr + File.separator + Cookara.DBNameForSong).exists()) {
                                    runOnUiThread(() -> {
                                        String message = getResources().getString(R.string.LoadingText);
                                        pbarDialog = new ProgressDialog(MainActivity.this);
                                        pbarDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                        pbarDialog.setMessage(message);
                                        pbarDialog.setCancelable(false);
                                        // Cancel marks login and database as failed, clears the
                                        // identifier so it is checked afresh, and asks the library
                                        // to connect again to the box at connectIndex.
                                        pbarDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "cancel", (dialog, which) -> {
                                            pbarDialog.dismiss();
                                            Cookara.LoginStatus = 0;
                                            Cookara.DBStatus = -1;
                                            CurrentDBMD5 = "";
                                            CooKaraClientLib.SetCooKaraConnectByIndex(connectIndex);
                                        });
                                        pbarDialog.show();
                                    });
                                    CooKaraClientLib.AskForDBFile(Cookara.dbStr, Cookara.DBNameForSong);
                                    Cookara.DBStatus = 0;
                                } else {
                                    Cookara.DBStatus = 1;
                                }
                                // Recording the value here means the same database is not
                                // requested again on later passes.
                                CurrentDBMD5 = md5;

                            }
                        }

                        Thread.sleep(1500);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    dbCheckLock.unlock();
                }
            }
            // This runs after RunFlag goes false. onDestroy joins this thread, so both handles are
            // closed before super.onDestroy runs. The next onCreate in this process then opens
            // default.db again, and the box's DB is reopened after its next login.
            if (dbHandle[0] != null)
                dbHandle[0].close();
            if (dbHandle[1] != null)
                dbHandle[1].close();
            dbHandlePos = -1;
            CurrentDBMD5 = "";
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open bottom sheet. After that it leaves the singer-songs and play
        // pages, and on other pages it takes two presses within 2 s to exit. For example, presses
        // 1.5 s apart exit, while presses 2.5 s apart show the hint again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (behaviorSetting != null && !(behaviorSetting.getState() == BottomSheetBehavior.STATE_HIDDEN)) {
                behaviorSetting.setState(BottomSheetBehavior.STATE_HIDDEN);
            } else {
                if (fragmentNow == SINGERSONG_FRAGMENT_NUM)
                    changeFragment(SINGER_FRAGMENT_NUM);
                else if (fragmentNow == PLAY_FRAGMENT_NUM)
                    changeFragment(fragmentOlder);//切换到点击前的页面
                else if (System.currentTimeMillis() - mExitTime > 2000) {
                    ToastUtils.showtoast(this, getResources().getString(R.string.backHint));
                    mExitTime = System.currentTimeMillis();
                } else {
                    finish();
                    System.exit(0);
                }
            }
        }
        return false;
    }

    /**
     * The address typed in the dialog. The connection loop reads it in status 6 and clears it
     * after one try.
     */
    public static String ipAddressInput;

    /**
     * Each octet is an optional 0 or 1 followed by one or two digits, or 200..249, or 250..255.
     * Four octets are joined by literal dots and anchored at both ends.
     */
    private static final String IP_ADDRESS_PATTERN =
            "^([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
                    + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
                    + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])\\."
                    + "([01]?\\d\\d?|2[0-4]\\d|25[0-5])$";

    AlertDialog dialogShowDevices;


    /**
     * Lists every server the library knows of, labeled "[ip]name". An IP address of "null" marks
     * an entry that is a Wi-Fi name rather than a found server, and it is labeled by name only.
     */
    public void showDevices() {

        List<ServerInformation> list = new ArrayList<>();

        for (int i = 0; i < CooKaraClientLib.GetCooKaraServerCount(); i++) {
            String ip = CooKaraClientLib.GetCooKaraServerIPByIndex(i);
            String serverName = CooKaraClientLib.GetCooKaraServerNameByIndex(i);
            list.add(new ServerInformation(serverName, ip));
        }
        //提示框
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);//创建对话框主题
        String[] items = new String[list.size()]; //创建item

        builder.setTitle(getString(R.string.MoreCookara));


        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getServerIP().equals("null")) {
                items[i] = list.get(i).getServerName();
            } else {
                items[i] = "[" + list.get(i).getServerIP() + "]" + list.get(i).getServerName();
            }
        }

        builder.setItems(items, (dialogs, which) -> {
            // While logged in, a choice only closes the dialog.
            if (Cookara.LoginStatus == 1) {
                dialogs.dismiss();
            } else {
                dialogs.dismiss();
                if (list.get(which).getServerIP().equals("null")) {
                    String ssid = list.get(which).getServerName();

                    // Joins that Wi-Fi network, then after 3.5 s forces a search and puts the loop
                    // in status 2 so it looks for the box.
                    myCookara.myWifiAdmin.connectWifi(ssid, "12345678", 1);
                    new Thread(() -> {
                        try {
                            Thread.sleep(3500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        CooKaraClientLib.ForceSearchCooKaraServer();
                        NextStatus = 2;
                    }).start();

                } else {
                    // Connects straight to the chosen address. A result of 0 rests the loop in
                    // status 4, and anything else sets 5.
                    if (CooKaraClientLib.ConnectToServer(list.get(which).getServerIP(), "") == 0) {
                        NextStatus = 4; //登录成功
                    } else {
                        NextStatus = 5;
                    }
                    connectIndex = which;
                }
            }
        });
        //构造显示对话框
        dialogShowDevices = builder.setCancelable(false).create();
        dialogShowDevices.show();
    }

    AlertDialog dialogIPDevices = null;

    /**
     * Asks for the box IP by hand when broadcast search finds nothing. A valid address sets status
     * 6, where the connection loop connects to it; Cancel or an invalid entry sets 1, which
     * restarts the search.
     */
    public void showInputIPDevices() {
        Log.i(TAG, "showInputIPDevices");
        // Returns early so that the connection loop and the header link icon cannot open two
        // address dialogs at once.
        if (dialogIPDevices != null && dialogIPDevices.isShowing()) return;
        ipAddressInput = "";
        //提示框
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);//创建对话框主题
        builder.setTitle("Try to input Megavision machine's IP address");
        final EditText edit = new EditText(this);
        // 只允许输入数字和点
        edit.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The key listener limits input to digits and dots. isValidIPAddress still checks the
        // layout when OK is pressed.
        edit.setKeyListener(DigitsKeyListener.getInstance("1234567890."));
        builder.setIcon(android.R.drawable.btn_star);
        builder.setView(edit);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override

            public void onClick(DialogInterface dialog, int which) {
                if (isValidIPAddress(edit.getText().toString())) {
                    ipAddressInput = edit.getText().toString();
                    Toast.makeText(MainActivity.this, "Try To Connect To " + ipAddressInput, Toast.LENGTH_SHORT).show();
                    if (ipAddressInput.length() > 0) {
                        NextStatus = 6;
                        Log.i(TAG, "try connect ip : " + ipAddressInput);
                    } else
                        NextStatus = 1;
                } else {
                    NextStatus = 1;
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NextStatus = 1;
            }
        });
        //构造显示对话框
        builder.setCancelable(false);
        dialogIPDevices = builder.create();
        dialogIPDevices.setCanceledOnTouchOutside(false);
        dialogIPDevices.show();
    }

    /**
     * Cleared by the Wi-Fi receiver when Wi-Fi goes off, which stops the connection loop and the
     * link icon from opening dialogs.
     */
    boolean WifiStatus = true;
    /**
     * RetryTimes counts failed searches in status 2 and is reset whenever the status changes.
     * WaitForNext counts visits to status 1 and wraps after six.
     */
    private int RetryTimes = 0;
    private int WaitForNext = 0;

    /**
     * The connection state machine, driven by NextStatus and polled once a second. 0 checks Wi-Fi,
     * 1 bounces back to 0, 2 searches, 3 picks a device, 6 connects to a typed address, and 4, 5, 6
     * and -1 are resting states.
     * Only a UI action, a handler message or the Wi-Fi receiver moves it out of those resting
     * states.
     */
    public class ConnectedThread extends Thread {

        @Override
        public void run() {
            super.run();
            int LastStatus = 0;
            while (RunFlag) {
                try {
                    // A status change is picked up at the top of the next pass, and the retry
                    // count starts again for the new status.
                    if (LastStatus != NextStatus) {
                        LastStatus = NextStatus;
                        RetryTimes = 0;
                        Log.i(TAG, "run: STATUS: " + LastStatus);
                    }
                    if (LastStatus == 0) {
                        // wifiIsOpen tries to switch Wi-Fi on when it is off and returns false for
                        // that pass. The loop then goes to 1, which returns to 0 to check again.
                        if (wifiIsOpen()) {
                            if (wifiIsConnected()) {
                                NextStatus = 2; //搜索
                            } else {
                                NextStatus = 1; //链接WiFi
                            }
                        } else {
                            NextStatus = 1;
                        }
                    } else if (LastStatus == 1) {
                        // The loop keeps bouncing between 1 and 0. On the sixth visit to 1,
                        // WaitForNext exceeds 5, so the loop rests in status 5 and the count
                        // starts again.
                        if (RunFlag) {
                            NextStatus = 0;
                        }
                        ++WaitForNext;
                        if (WaitForNext > 5) {
                            NextStatus = 5;
                            WaitForNext = 0;
                        }
                    } else if (LastStatus == 2) {
                        // Each pass with no server found counts one retry. On the third failed
                        // pass, about 3 s in, the address dialog is offered and the loop rests in
                        // 4.
                        int count = CooKaraClientLib.GetCooKaraServerCount();
                        if (count == 0) {
                            CooKaraClientLib.ForceSearchCooKaraServer();
                            count = CooKaraClientLib.GetCooKaraServerCount();
                            Log.i(TAG, "connect thread force search : status 2, count " + count);
                        }
                        if (count == 0) {
                            RetryTimes++;
                        } else {
                            NextStatus = 3; //准备连接设备
                        }
                        if (RetryTimes > 2) {
                            Log.i(TAG, "Maybe router doesn't support broadcast");
                            runOnUiThread(() -> {
                                if (WifiStatus) {
                                    showInputIPDevices();
                                }
                            });
                            NextStatus = 4;
                        }
                    } else if (LastStatus == 3) {
                        Log.w(TAG, "run: STATUSTag: " + LastStatus);
                        int count = CooKaraClientLib.GetCooKaraServerCount();
                        Log.i(TAG, "connect thread : status 3, count " + count);
                        for (int i = 0; i < count; ++i) {
                            Log.i(TAG, "run: ip name: " + CooKaraClientLib.GetCooKaraServerIPByIndex(i) + "----" + CooKaraClientLib.GetCooKaraServerNameByIndex(i));
                        }
                        /*
                         * 0 搜索到0台
                         * 1 搜索到一台设备
                         * 2 搜索到多台设备
                         */
                        if (count >= 2) {
                            NextStatus = 6;
                            runOnUiThread(() -> {
                                if (WifiStatus) {
                                    if (!deviceIsRepeat()) {
                                        showDevices();
                                    } else {
                                        Log.i(TAG, "run: STATUS ErrorTag: IP repeat  run in nextStatus==1!!");
                                        NextStatus = 1;
                                    }
                                }
                            });
                        } else if (count == 1) {
                            // A single server is joined directly at index 0, and connectIndex is
                            // set so the login message reads the right name and IP address.
                            Log.i(TAG, "run: " + count + "-- start connectedBy index ");
                            String ip = CooKaraClientLib.GetCooKaraServerIPByIndex(0);
                            Log.i(TAG, "get connect ip : " + ip);
                            int status = CooKaraClientLib.ConnectToServer(ip, "");
                            connectIndex = 0;
                            Log.d(TAG, "run: --连接成功的status:" + status);
                            if (status == 0) {
                                NextStatus = 4;
                            } else {
                                NextStatus = 5;
                            }
                        } else {
                            NextStatus = 1;
                        }
                    } else if (LastStatus == 6 && ipAddressInput != null && ipAddressInput.length() > 0) {
                        // An address typed in showInputIPDevices is tried once, as a found box is.
                        String ip = ipAddressInput;
                        // Clearing the address first means a failed attempt is not retried with
                        // the same text. The loop then rests in 5 until a new action.
                        ipAddressInput = "";
                        if (CooKaraClientLib.ConnectToServer(ip, "") == 0) {
                            NextStatus = 4;
                        } else {
                            NextStatus = 5;
                        }
                    } else if (NextStatus == 4) {
                        Log.w(TAG, "run: STATUSTag: " + LastStatus);

                    } else if (NextStatus == 5) {
                        Log.w(TAG, "run: STATUSTag: " + LastStatus);
                    }

                    // One-second pace between passes, for every status.
                    Thread.sleep(1000);
                } catch (Exception e) {
                    Log.d(TAG, "ErrorTag connected Thread: " + e.toString());
                }
            }
        }
    }
    Timer timerImage = new Timer();
    TimerTask timerTaskImage;
    boolean flagImage = true;

    private void timerImageChangeColor() {
        if (timerTaskImage == null) {
            // Fires every second, starting after 100 ms. It posts the blink message only while
            // disconnected, so the timer keeps running but does nothing once connected.
            timerTaskImage = new TimerTask() {
                @Override
                public void run() {
                    if (isDisconnection)
                        mHandler.sendEmptyMessageDelayed(MSG_DISCONNECT_ANIM, 100);
                }
            };
        } else return;
        //循环调用
        timerImage.scheduleAtFixedRate(timerTaskImage, 100, 1000);

    }

    boolean isDisconnection = true;

    /**
     * The connectivity service from the activity supplies the initial Wi-Fi network info, and
     * wifiIsConnected fetches it again on each check.
     */
    private void initWifiManager() {
        manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        wifiNetworkInfo = mConnectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    }

    /**
     * 判断wifi是否被打开，未打开时尝试打开
     */
    public boolean wifiIsOpen() {
        // Has a side effect: when Wi-Fi is off, it asks the system to switch it on and still
        // reports false for this check.
        if (manager.isWifiEnabled()) {
            return true;
        } else {
            manager.setWifiEnabled(true);
            return false;
        }
    }

    /**
     * 判断wifi是否连接
     */
    private boolean wifiIsConnected() {
        ConnectivityManager mConnectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reads the Wi-Fi network state again on each call instead of trusting the value stored by
        // initWifiManager.
        wifiNetworkInfo = mConnectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        //判断该设备 wifi的连接状态
        if (wifiNetworkInfo.isConnected()) {
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageInfo message) {
    }

    /*
     * wifi状态监听
     * */
    private void register() {
        // The receiver reports 0 when Wi-Fi goes down and 1 when it comes back. Unregistering is
        // left to onDestroy through unRegister.
        networkReceiver = new NetworkReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        this.registerReceiver(networkReceiver, intentFilter);
        networkReceiver.setWifiStatusChange((status)->{
            if(status == 0){
                // Losing Wi-Fi stops the dialogs, parks the connection loop in status -1 and
                // pauses the library's networking.
                WifiStatus = false;
                NextStatus = -1;
                try{
                    CooKaraClientLib.NetWorkPause();
                }catch (Exception e){e.printStackTrace();}
            }else if(status == 1){
                // When Wi-Fi returns, networking resumes, and after 200 ms the connection loop
                // starts again at the Wi-Fi check.
                WifiStatus = true;
                CooKaraClientLib.NetWorkResume(0);
                try{
                    Thread.sleep(200);
                }catch (InterruptedException e){e.printStackTrace();}
                NextStatus = 0;
            }
        });
    }

    private void unRegister() {
        this.unregisterReceiver(networkReceiver);
    }

    /**
     * Called by the poller once a second. Logged in with status 4, or in status 5, both icons show
     * the connected image. Otherwise the connecting frames advance one step per call: 1, 2, 3,
     * then back to the start.
     */
    private void showConnect() {
        try {
        runOnUiThread(() -> {
            if (NextStatus == 4 && Cookara.LoginStatus == 1) {
                img_letItGoLink.setImageResource(R.drawable.icon_connected);
                img_titleArtistLink.setImageResource(R.drawable.icon_connected);
            } else if (NextStatus == 5) {
                img_letItGoLink.setImageResource(R.drawable.icon_connected);
                img_titleArtistLink.setImageResource(R.drawable.icon_connected);
            } else {
                ++connectStatus;
                if (connectStatus == 1) {
                    img_letItGoLink.setImageResource(R.drawable.icon_connect1);
                    img_titleArtistLink.setImageResource(R.drawable.icon_connect1);
                } else if (connectStatus == 2) {
                    img_letItGoLink.setImageResource(R.drawable.icon_connect2);
                    img_titleArtistLink.setImageResource(R.drawable.icon_connect2);
                } else if (connectStatus == 3) {
                    img_titleArtistLink.setImageResource(R.drawable.icon_connect3);
                    img_letItGoLink.setImageResource(R.drawable.icon_connect3);
                    connectStatus = 0;
                }
            }
        });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean deviceIsRepeat() {
        // Reports true as soon as an IP address repeats. For example, addresses a, b, a return
        // true at the third entry.
        int count = CooKaraClientLib.GetCooKaraServerCount();
        List<String> ips = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            String ip = CooKaraClientLib.GetCooKaraServerIPByIndex(i);
            if (ips.contains(ip)) {
                return true;
            }
            ips.add(ip);
        }
        return false;
    }

    private void getLrc() {
        // Runs on the main thread. During play or pause it makes up to four fetches per tick, each
        // adding one non-empty line to the play page and advancing the index, then sends the
        // current two-line lyric to the list pages. When stopped, it resets the index and clears
        // the play page.
        runOnUiThread(() -> {
//            lyricnum  代表当前播放时间下 应该获取的歌词的索引
            if (Constants.MUK_PLAY_STATUS.equals(Constants.PLAYING) || Constants.MUK_PLAY_STATUS.equals(Constants.PAUSE)) {
                for (int i = 0; i < 4; i++) {
                    String lyric = CooKaraClientLib.GetLyricString(lyricnum);
                    Log.d(TAG, "getLrc: --lrcIndex:" + lyricnum);
                    Log.d(TAG, "getLrc: --lrcIndex:" + lyric);
                    if (lyric.length() > 0) {
                        PlayFragment.showLyric(lyric);
                        lyricnum++;
                        Log.d(TAG, "getLrc: --index:" + lyricnum);
                    }
                }
                String line1 = CooKaraClientLib.GetLyricStringLine1();
                String line2 = CooKaraClientLib.GetLyricStringLine2();
                Log.d(TAG, "getLrcTag:: " + line1);
                Log.d(TAG, "getLrcTag:: " + line2);
                SongFragment.showLyric(line1, line2);
                FavoFragment.showLyric(line1, line2);
                SingerFragment.showLyric(line1, line2);
                ProFragment.showLyric(line1, line2);
                SingerSongsFragment.showLyric(line1, line2);
            } else {
                //停止 或者从未播放
                lyricnum = 0;
                Log.d(TAG, "getLrc:  lyricnum 这里重置为0！");
                PlayFragment.clearLyric();
            }
        });
    }

    /**
     * The message code the poller uses to have the handler read volume, key and tempo.
     */
    private static final int MSG_PLAY_VOLUME = 1010;


}
