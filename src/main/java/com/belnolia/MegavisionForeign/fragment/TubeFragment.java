package com.belnolia.MegavisionForeign.fragment;

import android.app.AlertDialog;
import android.app.LoaderManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.fragment.app.Fragment;

import com.makeramen.roundedimageview.RoundedImageView;
import com.belnolia.MegavisionForeign.R;
import com.belnolia.MegavisionForeign.activity.MainActivity;
import com.belnolia.MegavisionForeign.constant.Constants;
import com.belnolia.MegavisionForeign.constant.Cookara;
import com.belnolia.MegavisionForeign.info.LanguageInfo;
import com.belnolia.MegavisionForeign.info.MessageInfo;
import com.belnolia.MegavisionForeign.info.SongInfo;
import com.belnolia.MegavisionForeign.info.ToastUtils;
import com.belnolia.MegavisionForeign.view.MySearchView;
import com.belnolia.MegavisionForeign.view.RippleImageView;
import com.belnolia.cookara.CooKaraClientLib;
import com.belnolia.utils.AnimUtil;
import com.belnolia.utils.ChangeImgLrcBg;
import com.belnolia.utils.DBHelp;
import com.belnolia.utils.DrawableColorUtil;
import com.belnolia.utils.KeyBoardUtils;
import com.belnolia.utils.KeyHighlightUtil;
import com.belnolia.utils.ListUtil;
import com.belnolia.utils.SQLStrUtil;
import com.belnolia.utils.SongFileTypeUtil;
import com.belnolia.utils.SpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Loader callbacks come from the activity's framework android.app LoaderManager, obtained in
 * inLoader, even though this is an androidx Fragment; the fragment is also registered on rootView
 * as a layout-change listener.
 */
public class TubeFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnLayoutChangeListener {

    //初始化Log的TAG
    private static final String TAG = "SongFragmentTag";
    /**
     * Last search key seen by onCreateLoader, after SQLStrUtil.stringChange; bindView highlights
     * it in every row while it is non-empty. Being static, it is shared by every instance of this
     * fragment.
     */
    private static String searchKey = "";
    int flag = 1;
    /**
     * Window size read in initializeAnimLayout; it bounds the order animation started from
     * FromX/FromY.
     */
    int Max_X, Max_Y;    //屏幕的宽高
    int FromX, FromY;  //点击位置的坐标
    int screenHeight = 0;
    /**
     * Set to a third of the screen height in onCreateView, e.g. 1920 px gives 640 px.
     */
    int keyHeight = 0; // 软件盘弹起后所占高度阀值
    ViewGroup rootView;
    /*获取列表支持的语言*/
    List<LanguageInfo> language;
    /*将ACCESS 的语言编号转化为String,多语言展示查询的是ACCESS的歌曲库，显示是数组专用的语言库*/
    String[] LanName = new String[200];
    /*声明各个View*/
    Context context;//活动上下文
    /**
     * Themed wrapper used to clone the inflater in onCreateView so the layout picks up
     * FragmentTheme1.
     */
    Context ctxWithTheme;//带主题的上下文
    ListView recycleView;//列表
    ImageView imageView_language;//语言图标
    private AlertDialog dialogLanguage;//语言列表
    LinearLayout layout_loading;//加载LOGO
    /**
     * Preselected item in the language dialog; it keeps its previous value when no listed name
     * matches the current lanType.
     */
    private int defSel = 0;
    /**
     * Message codes for the shared handler; each must differ from the others, including
     * MSG_CLOSESOFTINPUT, because handleMessage tests them one after another on the same msg.what.
     */
    int languageMsgWhat = 200;
    MySearchView searchView;
    int searchSongMsgWhat = 300;
    int hideLoadingMsgWhat = 201;
    final int searchYouTubeMsgWhat = 1001;
    /*多语言转换参数值*/
    int lanType = 4; //默认值为英文，PrepareLanguage 函数时赋值，后会更改；
    /**
     * Starts at -1, so the first db-ready message always counts as a change of
     * MainActivity.dbHandlePos.
     */
    int LastHandlePos = -1; //记录上一个dbHanle的Pos
    /**
     * Latest filtered search text; the empty-result message uses it as the external search term.
     */
    String keyValue = ""; //搜索框输入的字符串
    /**
     * Created with a callback on the thread that constructs the fragment; each branch below tests
     * its own message code.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == 1) {

                // Re-reads the language list only when the selected database handle differs from
                // the one last handled.
                if (LastHandlePos != MainActivity.dbHandlePos) {
                    LastHandlePos = MainActivity.dbHandlePos;

                    PrepareLanguage();
                    Log.d("lantype:", "PrepareLanguage:166-- --" + lanType);
                }
                layout_loading.setVisibility(View.VISIBLE);
                // tableName must be set before loading, because both queries in onCreateLoader are
                // built from it.
                sqlTableChange();//更改表的名字
                PrepareLanguage();//获取语言函数，在LoaderManager前进行的判断
                Log.d("lantype:", "PrepareLanguage:172-- --" + lanType);
                // The first ready signal may arrive before onCreateView has built the adapter, so
                // this branch builds it exactly as onCreateView does and then starts the loader;
                // later signals only restart it.
                if (myListAdapter == null) {
                    myListAdapter = new myListAdapter(getContext(), R.layout.recycleview_item_layout, null, columnsAdapter, new int[]{R.id.textView_SongName, R.id.textView_SongSinger}, 0);
                    myListAdapter.setStyle(MainActivity.DayOrNight);
                    recycleView.setAdapter(myListAdapter);
                    // The click stores the row position and its screen location for the order
                    // animation; setClickItem forces a rebind, and bindView then turns that row
                    // into clickedSong and shows its menu.
                    recycleView.setOnItemClickListener((parent, view, position, id) -> {
                        if (KeyBoardUtils.isSoftInputShow(getActivity())) {   //判断当前是否有键盘
                            // Closing the keyboard is delayed 400 ms through MSG_CLOSESOFTINPUT
                            // rather than done inside the click.
                            handler.sendEmptyMessageDelayed(MSG_CLOSESOFTINPUT, 400); //关闭键盘
                        }
                        TubeFragment.this.clickPosition = position;
                        myListAdapter.setClickItem(position);  //刷新适配控件
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        FromX = location[0];
                        FromY = location[1];
                        Log.d(TAG, "onItemClick: 点击的位置location--" + FromX + "--" + FromY);
                    });
                    // inLoader must follow the adapter setup, since onLoadFinished swaps the
                    // cursor into myListAdapter.
                    inLoader();//必须等待列表的adapter完成之后才能执行此函数
                    Log.d("lantype:", "PrepareLanguage:更新数据：203---- --" + lanType);

                } else {
                    // Reloads with an empty key and the lanType chosen by PrepareLanguage for the
                    // new database. isSearchViewData is left as it is, so after a search this
                    // reload runs the search query with an empty key.
                    Bundle bundle = new Bundle();
                    bundle.putString("key", "");
                    bundle.putInt("LanType", lanType);
                    Log.d("lantype:", "PrepareLanguage:205-- --" + lanType);
                    loaderManager.restartLoader(TABLE_SONGID, bundle, TubeFragment.this);
                    Log.d("lantype:", "PrepareLanguage:更新数据：211---- --" + lanType);

                }

            }

            // Search text from the search view. Clearing clickedSong keeps menu actions from
            // using a row of the old result, and isSearchViewData selects the name-or-number query
            // in onCreateLoader.
            if (msg.what == searchSongMsgWhat) {
                //更改适配数据
                clickedSong = null;  //清空之前记录
                isSearchViewData = true;  //使用搜索的列表
                // msg.obj was already filtered by SQLStrUtil.stringChange in the search listener;
                // onCreateLoader filters it once more.
                String key = msg.obj.toString();
                Bundle bundle = new Bundle();
                bundle.putString("key", key);//字符过滤后再赋值
                bundle.putInt("LanType", lanType);
                try {
                    // loaderManager is assigned only in inLoader; while it is null the restart
                    // throws, the exception is logged and this search is dropped.
                    loaderManager.restartLoader(TABLE_SONGID, bundle, TubeFragment.this);
                } catch (NullPointerException e) {
                    Log.i(TAG, "playActivity-handleMessage: 捕捉--" + e.toString());
                }

            }
            // Sent by the language dialog, which has already set lanType and cleared
            // isSearchViewData, so the restarted loader lists every song of the chosen language.
            if (msg.what == languageMsgWhat) {
                //更改适配数据
                clickedSong = null;  //清空之前记录
                //更改XML显示的语言文字
                int chosenLanType = (int) msg.obj;//转为int
                Bundle bundle = new Bundle();
                bundle.putInt("LanType", chosenLanType);
                bundle.putString("key", "");
                loaderManager.restartLoader(TABLE_SONGID, bundle, TubeFragment.this);
            }
            if (msg.what == hideLoadingMsgWhat) {
                // layout_loading exists only after onCreateView, so the view is checked first.
                if (layout_loading != null) {
                    layout_loading.setVisibility(View.GONE);
                }

            }
            if (msg.what == MSG_CLOSESOFTINPUT) {
                //关闭软键盘
                KeyBoardUtils.exitSoftKeyboard(getActivity());
            }

            // Posted by onLoadFinished 500 ms after a result with no rows; it passes the last
            // typed text, which may come from an earlier search when the empty result was a
            // language listing.
            if (msg.what == searchYouTubeMsgWhat) {
                MainActivity.startYoutubeSearchIfOn(getActivity(), keyValue);
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });
    private LoaderManager loaderManager; //开启查询
    /**
     * Loader id for this page; both initLoader and every restartLoader here use it, so they all
     * address the same loader.
     */
    public static int TABLE_SONGID = 3;//加载适配器需要的参数
    /**
     * Only used to build the loader URIs; both loaders override loadInBackground and query the
     * database handle directly, so the URI is never resolved.
     */
    public static String uriString = "content://com.belnolia.MegavisionForeign/song.db";
    /*列表加载适配*/
    private String[] columnsAdapter = new String[]{"SongName", "SingerName"};

    /*点歌item 的动效*/
    LinearLayout anim_layout;
    TextView anim_textView_SongName;
    TextView anim_textView_SongSinger;
    /**
     * Rebuilt in bindView whenever the row at the adapter's tag position is bound, and cleared on
     * each new search or language pick; the menu actions act on it, not on the row whose button
     * was pressed.
     */
    SongInfo clickedSong; //点击列表控件，适配SongInfo
    LayoutInflater localLayoutInflater;
    /*是否使用搜索的列表*/
    private boolean isSearchViewData = false;
    /**
     * Set when the default locale language is "zh".
     */
    private boolean isChinese = false;
    /**
     * Set by PrepareLanguage when the locale is Chinese and a language named Chinese is listed;
     * initLanguageDialog resets it at its start and end, and onCreateLoader resets it after
     * forcing lanType to 1.
     */
    private boolean isExistChinese = false;
    private RoundedImageView imgPlayFrame;
    private ImageView imgPlayNext;
    private List<LinearLayout> imgs = new ArrayList<>();
    /*根据收藏标识单独获取一份收藏意的数据集合*/
    List<SongInfo> data = new ArrayList<>();
    /**
     * Favourites read from the local Cookara database; listFavo holds only their OrderIndex
     * strings, which bindView checks to show the favourite icon.
     */
    List<SongInfo> listDataFavo = new ArrayList<>();
    List<String> listFavo = new ArrayList<>();
    int AlertLanguageStyle;
    myListAdapter myListAdapter;
    /*搜素更新字符串，定义为全局变量*/
    String SQL = "";
    /*判断使用那个uri**/
    public static String tableName;
    //栈顶Fragment使用的样式
    int styleNow;
    //列表单击项（多次查询后定位不变）
    private int clickPosition = -1;
    /**
     * bindView compares clickPosition with olderClickPos to tell a repeated tap on the same row
     * from a new row, and isClickNowShowMenu records whether that row's menu is currently shown.
     */
    private int olderClickPos = -1;
    private boolean isClickNowShowMenu = true;
    /**
     * Static so the static showLyric can reach them; they hold the views of the most recently
     * created instance and are nulled in onDestroy.
     */
    private static TextView tvLyric1, tvLyric2;
    /*接收服务返回的广播*/
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.w(TAG, "BroadcastReceiver " + action);
            // A finished database load is forwarded as message 1, so the list rebuild runs in the
            // handler rather than inside onReceive.
            if (action.equals("android.intent.action.dbready")) {  //初始化db完成，刷新界面
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
                Log.d(TAG, "onReceive: 广播接收song");
            } else if (action.equals("android.intent.action.dbchange")) { //数据库发生变化
            }

        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Wraps the application context, not the activity, with FragmentTheme1; the cloned
        // inflater gives the inflated layout that theme.
        ctxWithTheme = new ContextThemeWrapper(getActivity().getApplicationContext(), R.style.FragmentTheme1);
        localLayoutInflater = inflater.cloneInContext(ctxWithTheme);
        // Inflated with no parent, so the root's layout parameters from XML are not applied.
        rootView = (ViewGroup) localLayoutInflater.inflate(R.layout.fragment_song, null, false);
        styleNow = SpUtils.getParamDarkorNight(getActivity(), 1);
        AlertLanguageStyle = styleNow;
        // 初始化各个控件
        initializeAnimLayout();
        initPlayFrame();
        searchView = rootView.findViewById(R.id.searchView_song);
        searchView.setSearchViewListener(new MySearchView.MyOnQueryTextListener() {
            @Override
            public void MyonQueryTextChange(String s) {
                // The filtered text is kept in keyValue for the empty-result search and sent to
                // the handler after 10 ms as a searchSongMsgWhat message.
                keyValue = SQLStrUtil.stringChange(s);
                Message msg = handler.obtainMessage();
                msg.what = searchSongMsgWhat;
                msg.obj = SQLStrUtil.stringChange(s);
                isSearchViewData = true;  //使用搜索的列表
                handler.sendMessageDelayed(msg, 10);
            }

            @Override
            public void MyonQueryTextSubmit(String s) {
            }
        });
        DrawableColorUtil.setSearchViewStrokeColor(searchView, getContext());
        recycleView = rootView.findViewById(R.id.recycleView);
        layout_loading = rootView.findViewById(R.id.layout_loading);
        imageView_language = rootView.findViewById(R.id.imageView_language);
        DrawableColorUtil.setImageLanguageColor(imageView_language, getContext());
        if (Locale.getDefault().getLanguage().equals("zh")) {
            isChinese = true;
        }
        // itemInitialize reads colours through this context, so it must be set before any menu
        // action runs.
        context = getActivity();
        imageView_language.setOnClickListener(v -> {
            // The dialog is rebuilt on every tap so its items and preselection follow the current
            // language list and lanType.
            initLanguageDialog();
            dialogLanguage.show();
        });
        screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        keyHeight = screenHeight / 3;
        rootView.addOnLayoutChangeListener(this);
        // Hides the loading layout for the first load; the language dialog shows it again when a
        // new language is picked.
        loadingAnim();
        // Same adapter setup as the db-ready branch of the handler; whichever runs first creates
        // it and the other skips.
        if (myListAdapter == null) {
            myListAdapter = new myListAdapter(getContext(), R.layout.recycleview_item_layout, null, columnsAdapter, new int[]{R.id.textView_SongName, R.id.textView_SongSinger}, 0);
            myListAdapter.setStyle(MainActivity.DayOrNight);
            recycleView.setAdapter(myListAdapter);
            recycleView.setOnItemClickListener((parent, view, position, id) -> {
                if (KeyBoardUtils.isSoftInputShow(getActivity())) {   //判断当前是否有键盘
                    handler.sendEmptyMessageDelayed(MSG_CLOSESOFTINPUT, 400); //关闭键盘
                }
                this.clickPosition = position;
                myListAdapter.setClickItem(position);  //刷新适配控件
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                FromX = location[0];
                FromY = location[1];
                Log.d(TAG, "onItemClick: 点击的位置location- Fromx:-" + FromX + "-- FromY:" + FromY);
            });
        }
        // Table name, then language list and lanType, then the loader: each step reads what the
        // previous one sets. PrepareLanguage queries MainActivity.dbHandle[dbHandlePos] directly,
        // so that handle must already be open here.
        sqlTableChange();
        PrepareLanguage();
        inLoader();
        Log.d("lantype:", "PrepareLanguage:更新数据：336 ---- --" + lanType);

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册EventBus
        if (!EventBus.getDefault().isRegistered(this)) {//注册订阅
            EventBus.getDefault().register(this);
        }
        //注册广播
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.dbready");
            intentFilter.addAction("android.intent.action.dbchange");
            // If MainActivity.broadcastManager is still null the NullPointerException is caught
            // and the receiver stays unregistered.
            MainActivity.broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
        } catch (NullPointerException e) {
            Log.d(TAG, "onCreate: -捕捉" + e.toString());
        }

    }

    @Override
    public void onResume() {
        if (!EventBus.getDefault().isRegistered(this)) {//注册订阅
            EventBus.getDefault().register(this);
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause: 测试datasize:--" + data.size());
        super.onPause();
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Undoes both registrations made in onCreate, and clearing the lyric views turns showLyric
        // into a no-op.
        MainActivity.broadcastManager.unregisterReceiver(broadcastReceiver);
        EventBus.getDefault().unregister(this);
        tvLyric1 = null;
        tvLyric2 = null;
        super.onDestroy();
    }
    /**
     * Looks the loading layout up again and hides it; callers that need it visible set VISIBLE
     * right after.
     */
    public void loadingAnim() {
        //初始化LOGO动画
        layout_loading = rootView.findViewById(R.id.layout_loading);//加载LOGO
        layout_loading.setVisibility(View.GONE);//GONE侧消失，不留出空白
    }

    /**
     * Puts clickedSong first in the order list, passing the current second from Constants as a
     * string timestamp, then plays the order animation; with no row picked only the hint toast is
     * shown.
     */
    private void menuTop(ImageView imageMenuTop) {
        AnimUtil.animMenu(imageMenuTop);
        if (clickedSong == null) {
            ToastUtils.showtoast(getContext(), getResources().getString(R.string.menuhint));
        } else {
            int time = Constants.getCurrentSecond();
            String menuTime = time + "";
            CooKaraClientLib.FirstOrder(clickedSong.getOrderIndex(), menuTime);
            itemInitialize();
        }
    }

    /**
     * Plays clickedSong at once through PlayEx; unlike the order actions it starts no animation.
     */
    private void menuPlay(ImageView imageMenuPlay) {
        AnimUtil.animMenu(imageMenuPlay);
        if (clickedSong == null) {
            ToastUtils.showtoast(getContext(), getResources().getString(R.string.menuhint));
        } else {
            CooKaraClientLib.PlayEx(clickedSong.getOrderIndex());
        }
    }

    /**
     * Appends clickedSong to the order list with the current second as its timestamp, then plays
     * the order animation.
     */
    private void menuOrder(ImageView imageMenuOrder) {
        AnimUtil.animMenu(imageMenuOrder);
        if (clickedSong == null) {
            ToastUtils.showtoast(getContext(), getResources().getString(R.string.menuhint));
        } else {
            int time = Constants.getCurrentSecond();
            String menuTime = time + "";
            Log.d(TAG, "menuOrder: " + clickedSong.getOrderIndex());
            CooKaraClientLib.AddOrder(clickedSong.getOrderIndex(), menuTime);
            itemInitialize();
        }
    }

    /**
     * Stores clickedSong in the local favourites database, then rebuilds listFavo so the
     * favourite icons on the rows update.
     */
    private void menuFavor(ImageView imageMenuFavor) {
        AnimUtil.animMenu(imageMenuFavor);
        if (clickedSong == null) {
            ToastUtils.showtoast(getContext(), getResources().getString(R.string.menuhint));
        } else {
            new DBHelp().insertLocal(DBHelp.getDataBase(Cookara.DBNameForCookara), clickedSong);
            //获取数据库收藏表的OrderIndex
            //更新数据
            listDataFavo.clear();
            // findAll returns a new list that replaces listDataFavo, so the clear above only
            // empties the old list; listFavo is rebuilt from it so the refresh shows the new
            // favourite icon.
            listDataFavo = new DBHelp().findAll(DBHelp.getDataBase(Cookara.DBNameForCookara), "");
            listFavo.clear();
            for (int i = 0; i < listDataFavo.size(); i++) {
                listFavo.add(listDataFavo.get(i).getOrderIndex());
            }
            myListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 动画√
     */
    public void initializeAnimLayout() {
        anim_layout = rootView.findViewById(R.id.anim_layout);
        anim_textView_SongName = rootView.findViewById(R.id.anim_textView_SongName);
        anim_textView_SongSinger = rootView.findViewById(R.id.anim_textView_SongSinger);
        // The display's full width and height become the end bounds for
        // AnimUtil.itemClickOrderAnim.
        Display display = getActivity().getWindow().getWindowManager().getDefaultDisplay();
        Max_X = display.getWidth();
        Max_Y = display.getHeight();
    }

    /**
     * Requires a non-null clickedSong, which the menu callers check first. styleNow 2 applies
     * night colours and 1 applies day colours; other values keep the current colours.
     */
    public void itemInitialize() {
        String singerName = clickedSong.getSingerName();
        String songName = clickedSong.getSongName();
        anim_textView_SongName.setText(songName);
        anim_textView_SongSinger.setText(singerName);
        //样式更改
        if (styleNow == 2) {
            anim_textView_SongName.setTextColor(context.getResources().getColor(R.color.night_SongTextColor));
            anim_textView_SongSinger.setTextColor(context.getResources().getColor(R.color.night_SingerTextColor));
        } else if (styleNow == 1) {
            anim_textView_SongName.setTextColor(context.getResources().getColor(R.color.day_SongTextColor));
            anim_textView_SongSinger.setTextColor(context.getResources().getColor(R.color.day_SingerTextColor));
        }

        Log.d(TAG, "onItemClick:  打印MAX_X MAX_X: -" + Max_X + "-- Max_Y:" + Max_Y + "-----FromX: " + FromX + "---FromY:" + FromY);
        // The animation starts at the screen position of the last clicked row, saved by the item
        // click listener.
        AnimUtil.itemClickOrderAnim(anim_layout, FromX, FromY, Max_X, Max_Y);
    }

    public void sqlTableChange() {
        // TableSong is queried directly when it has a SingerName column; otherwise queries go to
        // View_PINYIN, which must then provide the same columns.
        if (DBHelp.isFieldExist(MainActivity.dbHandle[MainActivity.dbHandlePos], "TableSong", "SingerName")) {
            tableName = "TableSong";
        } else {
            tableName = "View_PINYIN";
        }
    }

    public void languageLocal() {
        Log.d(TAG, "languageLocal: " + Locale.getDefault().getLanguage());
    }

    /**
     * Builds the language list shown in the dialog: only LanTypes that occur in TableSong and have
     * a non-empty name are listed, sorted by LanguageInfo's compareTo. Names come from TableLan
     * when that table exists, else from a built-in table indexed by LanType. Only the TableLan
     * branch picks lanType; for example with TableSong LanTypes {4, 6}, names English and Korean
     * and a non-Chinese locale, English is found and lanType becomes 4. It ends by rebuilding the
     * dialog.
     */
    private void PrepareLanguage() {
        if (DBHelp.tableIsExist("TableLan", MainActivity.dbHandle[MainActivity.dbHandlePos])) {
            List<Integer> songLanTypes = new ArrayList<>();//存储当前语言编号
            language = new ArrayList<>();
            //查询TableSong里面的语言类型
            Cursor lanTypeCursor = MainActivity.dbHandle[MainActivity.dbHandlePos].rawQuery("select distinct LanType from  TableSong", null);
            while (lanTypeCursor.moveToNext()) {
                int rowLanType = lanTypeCursor.getInt(lanTypeCursor.getColumnIndex("LanType"));
                songLanTypes.add(rowLanType);
            }
            lanTypeCursor.close();
            //按序查询Lanname
            int maxLan = 0;
            Cursor maxLanCursor = MainActivity.dbHandle[MainActivity.dbHandlePos].rawQuery("select max (LanType) as num  from  TableLan", null);
            while (maxLanCursor.moveToNext()) {
                // max returns one row; on an empty TableLan it is NULL, which getInt reads as 0.
                maxLan = maxLanCursor.getInt(maxLanCursor.getColumnIndex("num"));
            }
            // Blanks slots 0 to maxLan+2 so names from an earlier database do not survive; with
            // maxLan 20, slots 0 to 22 are cleared and higher slots keep any earlier value.
            for (int i = 0; i <= maxLan + 2; i++) {
                LanName[i] = "";
            }
            maxLanCursor.close();
            Cursor cursor = MainActivity.dbHandle[MainActivity.dbHandlePos].rawQuery("select *  from   TableLan order by LanType", null);
            while (cursor.moveToNext()) {
                int rowLanType = cursor.getInt(cursor.getColumnIndex("LanType"));
                String rowLanName = cursor.getString(cursor.getColumnIndex("LanName_EG"));
                // The English name column fills the slot of its LanType, overwriting the blank set
                // above.
                LanName[rowLanType] = rowLanName;
                Log.d(TAG, "PrepareLanguage743 : --" + rowLanType + "---" + rowLanName);
            }
            cursor.close();
            if (songLanTypes.size() > 0) {
                for (int k = 0; k < songLanTypes.size(); k++) {
                    // TextUtils.isEmpty is true for both null and "", so LanTypes with no name are
                    // left out of the dialog.
                    if (!TextUtils.isEmpty(LanName[songLanTypes.get(k)])) {
                        language.add(new LanguageInfo(songLanTypes.get(k), LanName[songLanTypes.get(k)]));
                    }
                }
                if (language.size() > 0) {
                    // First usable language in query order, taken before sorting; it stays the
                    // result when the locale is Chinese but no Chinese entry exists.
                    lanType = language.get(0).getIndex();
                }
                Collections.sort(language); //根据CompareTo进行排序
                Log.d("lantype:", "PrepareLanguage763 : --" + lanType);
                boolean isExistEng = false;
                for (int i = 0; i < language.size(); i++) {
                    if (language.get(i).getStrlanguage().equals("English")) {
                        isExistEng = true;
                        break;
                    }
                }
                if (isChinese) {
                    for (int i = 0; i < language.size(); i++) {
                        if (language.get(i).getStrlanguage().equals("Chinese")) {
                            isExistChinese = true;
                            // Chinese maps to LanType 1 here whatever LanType TableLan gives it.
                            lanType = 1;
                            break;

                        }
                    }
                } else if (isExistEng) {
                    // English maps to LanType 4, matching slot 4 of the built-in name table.
                    lanType = 4;
                } else if (language.size() > 0) {
                    lanType = language.get(0).getIndex();
                }
            }


        } else {  //使用默认语言
            /*查询Songtable使用的语言编号并存储*/
            List<Integer> songLanTypes = new ArrayList<>();//存储当前语言编号

            Cursor lanTypeCursor = MainActivity.dbHandle[MainActivity.dbHandlePos].rawQuery("select distinct LanType from  TableSong", null);
            while (lanTypeCursor.moveToNext()) {
                int rowLanType = lanTypeCursor.getInt(lanTypeCursor.getColumnIndex("LanType"));
                songLanTypes.add(rowLanType);
            }
            lanTypeCursor.close();
            language = new ArrayList<>();

            // Position in this table is the LanType, so entry 1 is Chinese and entry 4 is English;
            // empty entries are LanTypes with no known name and are never listed.
            String[] defaultLanNames = {"", "Chinese", "", ""
                    , "English", "", "Korean", "Vietnam"
                    , "Thai", "", "Brazil", "Spanish"
                    , "Tagalog", "Italiano", "Deutsch", "French"
                    , "Portuguese", "Latin", "Indonesian", "Japanese"
                    , "Russian", "Holland", "Hindi", "Indoirania"
                    , "Persian", "Hebrew", "Polish", ""
                    , "Bhajans", "Malaysia", "", ""
                    , "", "", "", "Mongolian"
                    , "Arabic", "Tuikish", "", "Garba"
                    , "Gujarati", "Malayalam", "Marathi", "Tamil"
                    , "Telugu", "Bengali", "Kannada", "Sinhala"
                    , "Konkani", "Urdu", "Punjabi", "Translate"
                    , "Nepali", "Bhojpuri", "", ""
                    , "", "", "", "", ""};

            // The bound of 61 must match the length of defaultLanNames.
            for (int i = 0; i < 61; i++) {
                // Slots 61 to 199 keep whatever an earlier call stored, null at first, so a
                // LanType there is listed only if a previous TableLan named it.
                LanName[i] = defaultLanNames[i];
            }
            if (songLanTypes.size() > 0) {
                for (int k = 0; k < songLanTypes.size(); k++) {
                    if (!TextUtils.isEmpty(LanName[songLanTypes.get(k)])) {
                        language.add(new LanguageInfo(songLanTypes.get(k), LanName[songLanTypes.get(k)]));
                    }
                }
                Collections.sort(language); //根据CompareTo进行排序
                for (int i = 0; i < language.size(); i++) {
                    Log.d(TAG, "PrepareLanguage: ***" + language.get(i).getIndex() + "**" + language.get(i).getStrlanguage());
                }
            }


        }
        // PrepareLanguage always finishes here, and the dialog rebuild clears isExistChinese; by
        // the time inLoader runs, a Chinese choice reaches the loader through lanType, already set
        // to 1.
        initLanguageDialog();
    }

    /**
     * 语言切换对话框√
     */
    private void initLanguageDialog() {
        try {
            languageLocal();
            isExistChinese = false;
            //生成一个语言对话框
            AlertDialog.Builder builder;
            Log.d(TAG, "language_Alert:643:标记 " + MainActivity.DayOrNight);
            // DayOrNight 1 selects the light Holo dialog theme; any other value selects the dark
            // one.
            if (MainActivity.DayOrNight == 1) {
                builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
            } else {
                builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
            }
            // If PrepareLanguage has not run, language is null and the NullPointerException is
            // caught below, leaving dialogLanguage unchanged.
            int lanSize = language.size();//获取language个数用于创建数组
            String[] languageList = new String[lanSize];
            for (int i = 0; i < language.size(); i++) {
                languageList[i] = language.get(i).getStrlanguage();
            }
            for (int i = 0; i < lanSize; i++) {
                Log.d(TAG, "initLanguageDialog: ---language: " + languageList[i]);
                // defSel ends as the last item whose name equals the name of the current lanType.
                if (languageList[i].equals(LanName[lanType])) {
                    defSel = i;
                }
            }
            dialogLanguage = builder.setPositiveButton("Return", (dialog, which) -> {
            }).setTitle(getResources().getString(R.string.LanguageAlertTitle)).setIcon(R.mipmap.ic_launcher).setSingleChoiceItems(languageList, defSel, (dialog, which) -> {
                // The picked item is matched back to its LanguageInfo by name to recover its
                // LanType, which becomes lanType and is sent to the handler after 10 ms; the
                // loading layout is shown until onLoadFinished hides it.
                for (int i = 0; i < language.size(); i++) {//遍历，获取选择语言的对应值
                    if (language.get(i).getStrlanguage().equals(languageList[which])) {
                        int langValue = language.get(i).getIndex();   //获取lantype
                        lanType = langValue;
                        Message msg = handler.obtainMessage();
                        msg.what = languageMsgWhat;  //lanType的默认的msgwhat是200；
                        msg.obj = langValue;
                        isSearchViewData = false;  //切换语言后不使用搜索的列表
                        handler.sendMessageDelayed(msg, 10);
                        //显示出加载LOGO
                        loadingAnim();
                        layout_loading.setVisibility(View.VISIBLE);
                        dialogLanguage.dismiss();
                    }
                }
            }).create();
            isExistChinese = false;
        } catch (NullPointerException e) {
            Log.e("ErrorTag:", "language_Alert:930: " + e.toString());
        }
    }
    /**
     * EventBus 监听指定的TAG√
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//指明处理事件
    public void onEventMainThread(MessageInfo event) {
        // "ChangeLyricImg" switches the play frame to its playing look, "ChangeLyricImgDef" back
        // to the default; other keys are ignored.
        if (event != null) {
            String eventTag = event.getKey();
            if (eventTag.equals("ChangeLyricImg")) {//修改麦霸下方的背景
                changeLyricBg(false);
            } else if (eventTag.equals("ChangeLyricImgDef")) {//修改麦霸下方的背景
                changeLyricBg(true);
            } else if (eventTag.equals("Playing")) {
                //播放事件
            }
        }
    }

    /**
     * 加载器，包括key值
     */
    public void inLoader() {
        // This uses the activity's LoaderManager, so TABLE_SONGID differs from the song (1) and
        // singer (2) pages' ids. initLoader reuses an existing loader with this id and keeps its
        // old arguments; only restartLoader applies new ones.
        loaderManager = getActivity().getLoaderManager();
        Bundle bundle = new Bundle();
        bundle.putString("key", "");
        // LanType 1 is passed whenever isExistChinese is still set; otherwise the current lanType.
        if (isExistChinese) {
            bundle.putInt("LanType", 1);
        } else {
            bundle.putInt("LanType", lanType);
        }
        loaderManager.initLoader(TABLE_SONGID, bundle, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Log.d(TAG, "onCreateLoader: SOngFragment------+onCreateLoader");
        CursorLoader result = new CursorLoader(getActivity());

        result.setUri(Uri.parse("content://com.belnolia.MegavisionForeign/" + tableName));
        result.setSelection(args.getString("key"));
        String key = SQLStrUtil.stringChange(args.getString("key"));
        // Stored for bindView's highlighting; for language listings the key is empty, so
        // highlighting is off.
        searchKey = key;
        result.setSelectionArgs(new String[]{args.getInt("LanType")+""});

        try {
            final String[] queryArgs;
            // A key of one to five digits also matches OrderIndex exactly: "123" finds songs or
            // singers starting with "123" and the song numbered 123. Longer or non-numeric keys
            // match only name prefixes.
            if (key.matches("[0-9]{1,5}")) {
                SQL = "select  SongIndex as  _id,SongIndex,OrderIndex,SongName,SingerName,FileType,SubFileType from  " + tableName + " where SingerName like (? || '%') or SongName like (? || '%') or OrderIndex = CAST(? AS INTEGER) order by  SongName,OrderIndex";
                // The key is passed as bound arguments, one per ?, so its text is never spliced
                // into the SQL.
                queryArgs = new String[]{key, key, key};

            } else {
                SQL = "select  SongIndex as  _id,SongIndex,OrderIndex,SongName,SingerName,FileType,SubFileType from  " + tableName + " where SingerName like (? || '%') or SongName like (? || '%') order by  SongName,OrderIndex";
                queryArgs = new String[]{key, key};
            }
            final String querySql = SQL;

            // The search loader ignores LanType and searches every language.
            CursorLoader cursorLoader = new CursorLoader(getActivity(), Uri.parse(uriString + tableName), null, "", null, "") {
                @Override
                public Cursor loadInBackground() {
                    if (MainActivity.dbHandle[MainActivity.dbHandlePos] != null) {
                        // Returns null when no database handle is open for the current position.
                        return MainActivity.dbHandle[MainActivity.dbHandlePos].rawQuery(querySql, queryArgs);
                    } else {
                        Log.d(TAG, "loadInBackground: null");
                        return null;
                    }
                }
            };

            // Forcing lanType to 1 and clearing the flag makes the Chinese default apply to one
            // load only.
            if (isExistChinese) {
                lanType = 1;
                isExistChinese = false;
            }
            // This is the non-search list: it matches on song-name prefix and the chosen LanType and
            // orders by FirstWord, then SongName. With the empty key from inLoader or a language
            // change it lists every song of that language.
            CursorLoader languageListLoader = new CursorLoader(getActivity(), Uri.parse(uriString + tableName), null, "", null, "") {
                @Override
                public Cursor loadInBackground() {
                    Log.d(TAG, "loadInBackground: -----+return--");
                    if (MainActivity.dbHandle[MainActivity.dbHandlePos] != null) {
                        // Binds the key as a song-name prefix and the LanType from the loader
                        // arguments, not the current lanType field.
                        return MainActivity.dbHandle[MainActivity.dbHandlePos].rawQuery("select  SongIndex as  _id,SongIndex,OrderIndex,SongName,SingerName,FileType,SubFileType from  " + tableName + " where SongName like (? || '%') and LanType = ? order by  FirstWord,SongName", new String[]{key, args.getInt("LanType") + ""});
                    } else {
                        return null;
                    }
                }
            };

            // The flag is read when the loader is created, so it must be set before restartLoader
            // is called.
            return isSearchViewData ? cursorLoader : languageListLoader; //：搜索的列表数据和初次加载的列表数据

        } catch (Exception e) {
            // On any failure no loader is created and null is returned to the LoaderManager.
            Log.d(TAG, "onCreateLoader: 捕捉-" + e.toString());
            return null;
        }

    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Hides the loading layout shown by the language dialog or the db-ready message.
        if(layout_loading!=null){
            layout_loading.setVisibility(View.GONE);//隐藏加载标识
        }

        // Favourites are reloaded before the swap so bindView draws the current favourite icons
        // for the new rows.
        listDataFavo.clear();//更新数据
        listDataFavo = new DBHelp().findAll(DBHelp.getDataBase(Cookara.DBNameForCookara), "");
        listFavo.clear();
        for (int i = 0; i < listDataFavo.size(); i++) {
            listFavo.add(listDataFavo.get(i).getOrderIndex());
        }
        try {
            // swapCursor hands the new cursor to the adapter; the LoaderManager owns the cursors
            // it delivered. A null cursor makes getCount throw, which the catch logs.
            myListAdapter.swapCursor(cursor);
            myListAdapter.notifyDataSetChanged();
            if (cursor.getCount() == 0) {
                handler.sendEmptyMessageDelayed(searchYouTubeMsgWhat, 500);
            }
        } catch (Exception e) {
            Log.d(TAG, "onLoadFinished: 捕捉：songfragment --" + e.toString());
        }

    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference before the loader's cursor is released.
        myListAdapter.swapCursor(null);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //更新数据

        if (hidden) {
            //不在最前端显示
            Log.d(TAG, "onHiddenChanged+: --隐藏");
        } else {
            //在最前端显示
            Log.d(TAG, "onHiddenChanged+: --显示");
        }

        // Favourites may change on other pages, so they are reloaded and the rows redrawn on each
        // show or hide.
        listDataFavo.clear();
        listDataFavo = new DBHelp().findAll(DBHelp.getDataBase(Cookara.DBNameForCookara), "");
        listFavo.clear();
        for (int i = 0; i < listDataFavo.size(); i++) {
            listFavo.add(listDataFavo.get(i).getOrderIndex());
        }
        // onHiddenChanged can run before the adapter is built.
        if(myListAdapter!=null){
            myListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Per-row view lookups made once in newView and kept in the row's tag, so bindView avoids
     * repeated findViewById.
     */
    static final class ViewHolder {
        public TextView textView_SongName;
        public TextView textView_SongSinger;
        public TextView textView_SongNumber;
        public RippleImageView image_SongType;
        public RippleImageView image_FavFlag;
        public RippleImageView image_ResFlag;
        public LinearLayout layoutTitle;
        public LinearLayout layoutMenu;
        private ImageView imageMenuTop;
        private ImageView imageMenuPlay;
        private ImageView imageMenuOrder;
        private ImageView imageMenuFavor;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    }

    /**
     * Row binder on top of SimpleCursorAdapter: it adds the zero-padded number, favourite and type
     * icons, key highlighting and the per-row menu. tag holds the clicked position and starts at
     * 0, so until a click the first row bound becomes clickedSong.
     */
    private class myListAdapter extends SimpleCursorAdapter {
        /**
         * 1 selects the day colours for the texts and the click highlight; other values keep the
         * layout's own colours.
         */
        public int xStyle = 1;
        public int tag;

        public myListAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
            super(context, layout, c, from, to, flags);
        }

        @Override
        public View newView(Context context, Cursor cursor, final ViewGroup parent) {
            View view = super.newView(context, cursor, parent);
            final ViewHolder holder = new ViewHolder();
            holder.textView_SongName = view.findViewById(R.id.textView_SongName);
            holder.textView_SongSinger = view.findViewById(R.id.textView_SongSinger);
            holder.textView_SongNumber = view.findViewById(R.id.textView_SongNum);
            holder.image_SongType = view.findViewById(R.id.image_songtype);
            holder.image_FavFlag = view.findViewById(R.id.image_favflag);
            holder.image_ResFlag = view.findViewById(R.id.image_reservedflag);
            holder.layoutMenu = view.findViewById(R.id.layoutMenu);
            holder.layoutTitle = view.findViewById(R.id.layoutTitle);
            holder.imageMenuFavor = view.findViewById(R.id.imageMenuFavor);
            holder.imageMenuOrder = view.findViewById(R.id.imageMenuOrder);
            holder.imageMenuPlay = view.findViewById(R.id.imageMenuPlay);
            holder.imageMenuTop = view.findViewById(R.id.imageMenuTop);
            view.setTag(holder);
            // Each button acts on the fragment's clickedSong, not on the row it belongs to, so it
            // only does something useful after that row has been clicked.
            holder.imageMenuPlay.setOnClickListener(v -> {
                menuPlay(holder.imageMenuPlay);
            });
            holder.imageMenuTop.setOnClickListener(v -> {
                menuTop(holder.imageMenuTop);
            });
            holder.imageMenuOrder.setOnClickListener(v -> {
                menuOrder(holder.imageMenuOrder);
            });
            holder.imageMenuFavor.setOnClickListener(v -> {
                menuFavor(holder.imageMenuFavor);
            });

            return view;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            return super.getView(position, convertView, parent);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // super.bindView fills name and singer from columnsAdapter; the code below then
            // overwrites them.
            super.bindView(view, context, cursor);
            final ViewHolder holder = (ViewHolder) view.getTag();
            if (holder != null) {
                // Pads the order number to five characters: "0000" plus "7" gives "00007". A value
                // longer than five characters keeps only its last five.
                String paddedNumber = "0000" + cursor.getString(cursor.getColumnIndex("OrderIndex"));
                paddedNumber = paddedNumber.substring(paddedNumber.length() - 5);
                holder.textView_SongNumber.setText(paddedNumber);
                holder.textView_SongName.setText(cursor.getString(cursor.getColumnIndex("SongName")));
                holder.textView_SongSinger.setText(cursor.getString(cursor.getColumnIndex("SingerName")));
                // The number colour comes from the user colour setting, with 0 as default.
                holder.textView_SongNumber.setTextColor(SpUtils.getParamUserDefineColor(getActivity(), 0));
            }

            int fileType = cursor.getInt(cursor.getColumnIndex("FileType"));
            cursor.getInt(cursor.getColumnIndex("SubFileType"));
            // 更新歌曲类型
            SongFileTypeUtil.setFileTypeBg(fileType, holder.image_SongType);
            String strOrderIndex = cursor.getString(cursor.getColumnIndex("OrderIndex"));
            cursor.getString(cursor.getColumnIndex("SongIndex"));
            String strSongName = cursor.getString(cursor.getColumnIndex("SongName"));
            String strSingerName = cursor.getString(cursor.getColumnIndex("SingerName"));

            //更新收藏显示图标
            if (ListUtil.isExist(listFavo, strOrderIndex)) {
                holder.image_FavFlag.setVisibility(View.VISIBLE);
            } else {
                holder.image_FavFlag.setVisibility(View.GONE);
            }
            for (int i = 0; i < listFavo.size(); i++) {
                Log.d("FavorTag:", listFavo.get(i));
            }
            //样式更改
            if (xStyle == 1) {
                holder.textView_SongName.setTextColor(context.getResources().getColor(R.color.day_SongTextColor));
                holder.textView_SongSinger.setTextColor(context.getResources().getColor(R.color.day_SingerTextColor));
            }
            /*渲染顺序：--点击标签变蓝一闪--菜单出现--列表下降一单位（listDismiss）*/
            //判断点击
            if (cursor.getPosition() == myListAdapter.tag) {
                //获取tag
                clickedSong = new SongInfo(cursor.getString(cursor.getColumnIndex("SongIndex"))
                        , cursor.getString(cursor.getColumnIndex("SingerName"))
                        , cursor.getString(cursor.getColumnIndex("SongName"))
                        , 0
                        , cursor.getInt(cursor.getColumnIndex("FileType"))
                        , cursor.getInt(cursor.getColumnIndex("SubFileType")));
                clickedSong.setOrderIndex(strOrderIndex);
                Log.d(TAG, "bindView:orderTag:12: " + strOrderIndex);
                //变蓝一闪
                if (xStyle == 1) {
                    holder.layoutTitle.setBackgroundColor(context.getResources().getColor(R.color.itemChecked));
                }
            } else {
                // Rows other than the clicked one lose the highlight and close their menu with an
                // animation.
                holder.layoutTitle.setBackgroundDrawable(null);
                //变透明一闪
                AnimUtil.itemMenuDismiss(holder.layoutMenu);
            }

            // Each menu icon is tagged with this row's OrderIndex.
            holder.imageMenuOrder.setTag(cursor.getString(cursor.getColumnIndex("OrderIndex")));
            holder.imageMenuTop.setTag(cursor.getString(cursor.getColumnIndex("OrderIndex")));
            holder.imageMenuPlay.setTag(cursor.getString(cursor.getColumnIndex("OrderIndex")));
            holder.image_FavFlag.setTag(cursor.getString(cursor.getColumnIndex("OrderIndex")));
            //关键词高亮显示
            Spannable searchSinger = null;
            Spannable searchSong = null;
            Spannable searchOrder = null;
            // Highlighting runs only for a non-empty search key; a null result from
            // KeyHighlightUtil leaves the plain text.
            if (searchKey.length() > 0) {
                searchSinger = KeyHighlightUtil.setKeyHighUtil(strSingerName, searchKey);
                searchSong = KeyHighlightUtil.setKeyHighUtil(strSongName, searchKey);
                searchOrder = KeyHighlightUtil.setKeyHighUtil(strOrderIndex, searchKey);
            }
            //歌星文本赋值
            if (searchSinger != null) { //空值判断
                holder.textView_SongSinger.setText(searchSinger);
            } else {
                holder.textView_SongSinger.setText(strSingerName);
            }
            //歌名文本赋值
            if (searchSong != null) { //空值判断
                holder.textView_SongName.setText(searchSong);
            } else {
                holder.textView_SongName.setText(strSongName);
            }
            //序号文本赋值
            if (searchOrder != null) { //空值判断
                // When a highlight is returned it replaces the zero-padded number with the
                // unpadded OrderIndex.
                holder.textView_SongNumber.setText(searchOrder);
            }
            // Binding the same clicked row again counts as a second tap and flips the menu, so any
            // notifyDataSetChanged, such as the one in menuFavor or setStyle, toggles the open
            // menu. A newly clicked row always opens its menu.
            if (clickPosition == cursor.getPosition()) {
                //点击效果
                holder.layoutTitle.setBackgroundColor(context.getResources().getColor(R.color.itemChecked));
                if (olderClickPos == cursor.getPosition()) {//双击显示隐藏优化
                    if (isClickNowShowMenu) {
                        AnimUtil.itemMenuDismiss(holder.layoutMenu);
                        isClickNowShowMenu = false;
                    } else {
                        AnimUtil.itemMenuShow(holder.layoutMenu);
                        isClickNowShowMenu = true;
                    }
                } else {
                    AnimUtil.itemMenuShow(holder.layoutMenu);
                    isClickNowShowMenu = true;
                }
                olderClickPos = clickPosition;
            } else {
                // After the click moves to a new row, only the previously clicked row closes with
                // an animation; every other row hides its menu at once.
                if (clickPosition != olderClickPos) {
                    if (olderClickPos == cursor.getPosition()) {  //避免上一次点击项不管有无菜单都隐藏
                        AnimUtil.itemMenuDismiss(holder.layoutMenu);
                    } else {
                        holder.layoutMenu.setVisibility(View.GONE);
                    }
                } else {
                    holder.layoutMenu.setVisibility(View.GONE);
                }
                holder.layoutTitle.setBackgroundDrawable(null);
            }


        }


        /**
         * Changing the style redraws every visible row with the new colours.
         */
        public void setStyle(int style) {
            xStyle = style;
            notifyDataSetChanged();
        }

        /**
         * Stores the clicked position and rebinds the visible rows so bindView can rebuild
         * clickedSong and the menu.
         */
        public void setClickItem(int position) {
            this.tag = position;
            notifyDataSetChanged();
        }


    }

    /**
     * Delayed close-keyboard message code, sent 400 ms after a row click while the keyboard is
     * showing.
     */
    static private final int MSG_CLOSESOFTINPUT = 10002;


    /**
     * Writes the two lyric lines into the latest instance's views; it does nothing before
     * initPlayFrame has run or after onDestroy.
     */
    public static void showLyric(String lyric1, String lyric2) {
        if (tvLyric1 != null && tvLyric2 != null) {
            tvLyric1.setText(lyric1);
            tvLyric2.setText(lyric2);
        }
    }

    /**
     * 播放框及切歌按钮
     */
    private void initPlayFrame() {
        // The frame starts with the default banner and a white border; tapping it asks
        // MainActivity to switch to its play fragment.
        imgPlayFrame = rootView.findViewById(R.id.imgPlayFrame);
        imgPlayFrame.setBorderColor(Color.WHITE);
        imgPlayFrame.setImageDrawable(getResources().getDrawable(R.drawable.banner_def));
        imgPlayFrame.setOnClickListener(v -> {
            ((MainActivity) getActivity()).changeFragment(MainActivity.PLAY_FRAGMENT_NUM);
        });
        imgPlayNext = rootView.findViewById(R.id.imgPlayNext);
        tvLyric1 = rootView.findViewById(R.id.tvLyric1);
        tvLyric2 = rootView.findViewById(R.id.tvLyric2);
        //切歌按钮
        imgPlayNext.setOnClickListener(v -> {
            // Next-song tap: a scale animation, then CooKaraClientLib.NextSong.
            AnimUtil.ImageClickScaleAnim(imgPlayNext, AnimUtil.ImageControlScale);
            CooKaraClientLib.NextSong();
        });

    }

    /**
     * 更换播放界面帧图片
     */
    private void changeLyricBg(boolean initial) {
        // true restores the default banner and hides the next button and both lyric lines;
        // INVISIBLE keeps their layout space so nothing shifts.
        if (initial) {
            if (imgPlayFrame != null) {
                imgPlayFrame.setImageDrawable(getResources().getDrawable(R.drawable.banner_def));
            }
            if (imgPlayNext != null) {
                imgPlayNext.setVisibility(View.INVISIBLE);
            }
            if (tvLyric2 != null) {
                tvLyric2.setVisibility(View.INVISIBLE);
            }

            if (tvLyric1 != null) {
                tvLyric1.setVisibility(View.INVISIBLE);
            }

        } else {
            // false shows a random image from ChangeImgLrcBg and makes the next button and lyrics
            // visible; each view is null-checked because events can arrive before the view exists.
            if (imgPlayFrame != null) {
                imgPlayFrame.setImageDrawable(getResources().getDrawable(ChangeImgLrcBg.getRandomImg()));
            }
            if (imgPlayNext != null) {
                imgPlayNext.setVisibility(View.VISIBLE);
            }
            if (tvLyric2 != null) {
                tvLyric2.setVisibility(View.VISIBLE);
            }

            if (tvLyric1 != null) {
                tvLyric1.setVisibility(View.VISIBLE);
            }

        }
    }

}
