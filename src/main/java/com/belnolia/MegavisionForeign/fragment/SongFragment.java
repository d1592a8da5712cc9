/*
 * Shows a searchable song list from the SQLite handle at MainActivity.dbHandle[dbHandlePos],
 * filtered either by a chosen language or by typed search text, above a small play frame with two
 * lyric lines. A dbready broadcast, search input and the language dialog each post a message to
 * one Handler, which restarts a single platform loader. onCreateLoader builds a raw SQL query from
 * the static tableName, lanType, isSearchViewData and the search key, and onLoadFinished swaps the
 * result into myListAdapter. sqlTableChange and PrepareLanguage run before a loader is created,
 * since onCreateLoader reads the tableName and lanType they set. Each row shows a favourite flag
 * from the local Cookara database, search highlights and a menu whose actions work on clickedSong
 * through CooKaraClientLib.
 */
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
 * Implements the callbacks of the platform LoaderManager taken from the activity, and a layout
 * listener that onCreateView registers on the root view.
 */
public class SongFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnLayoutChangeListener {

    private static final String TAG = "SongFragmentTag";

    /**
     * Inflater cloned with the FragmentTheme1 wrapper, so every view inflated through it picks up
     * that theme.
     */
    LayoutInflater localLayoutInflater;
    /**
     * Set to the activity in onCreateView; itemInitialize reads colour resources through it.
     */
    Context context;
    ViewGroup rootView;
    Context ctxWithTheme;
    /**
     * ListView that shows the myListAdapter rows.
     */
    ListView recycleView;
    /**
     * Overlay that AnimUtil.itemClickOrderAnim moves from the tapped row's screen position after
     * an order or a move to the top.
     */
    LinearLayout anim_layout;
    TextView anim_textView_SongName;
    TextView anim_textView_SongSinger;

    MySearchView searchView;
    ImageView imageView_language;
    /**
     * Languages offered in the dialog, rebuilt by PrepareLanguage; each entry pairs a LanType
     * value with its display name.
     */
    List<LanguageInfo> language;
    private AlertDialog dialogLanguage;
    /**
     * LanType passed to the loader. It starts at 4, the slot holding English in the built-in name
     * table, and PrepareLanguage or the language dialog may replace it.
     */
    int lanType = 4;
    /**
     * Handler message codes. Code 1 comes from the dbready broadcast; the others come from search
     * input, a language choice, hiding the loading overlay, closing the keyboard and the search
     * that follows an empty result.
     */
    int languageMsgWhat = 200;
    int searchSongMsgWhat = 300;
    final int searchYouTubeMsgWhat = 1001;
    int hideLoadingMsgWhat = 201;
    /**
     * Theme value read from SpUtils in onCreateView; itemInitialize uses night colours for 2 and
     * day colours for 1.
     */
    int styleNow;
    int AlertLanguageStyle;

    private static int MSG_CLOSESOFTINPUT = 10002;
    /**
     * Created once, in onCreateView or in the dbready branch, and then reused; bindView reads its
     * tag through this field.
     */
    myListAdapter myListAdapter;
    int flag = 1;
    private List<LinearLayout> imgs = new ArrayList<>();
    /**
     * Screen position of the last tapped row, captured by the item click listener and used as the
     * start point of the order animation.
     */
    int FromX;
    int FromY;
    /**
     * Display width and height in pixels, set in initializeAnimLayout, which bound the order
     * animation.
     */
    int Max_X;
    int Max_Y;

    List<SongInfo> data = new ArrayList<>();
    /**
     * Favourite songs loaded from the local Cookara database. listFavo holds only their OrderIndex
     * values, so bindView can check each row against that list.
     */
    List<SongInfo> listDataFavo = new ArrayList<>();


    List<String> listFavo = new ArrayList<>();
    /**
     * Cursor columns that SimpleCursorAdapter binds to the song name and singer TextViews before
     * bindView overwrites them.
     */
    private String[] columnsAdapter = new String[]
            {
                    "SongName", "SingerName"
            };


    /**
     * Loading overlay. The language dialog and the dbready message show it, and onLoadFinished
     * hides it.
     */
    LinearLayout layout_loading;
    /**
     * True when the latest load came from search input. onCreateLoader uses it to choose between
     * the name and number search query and the per-language listing.
     */
    private boolean isSearchViewData = false;
    private boolean isChinese = false;
    /**
     * Set by PrepareLanguage when a language named Chinese is offered on a Chinese device;
     * initLanguageDialog clears it again.
     */
    private boolean isExistChinese = false;
    /**
     * Song the row menu acts on. bindView rebuilds it for the row at the adapter tag, and a new
     * search or language load sets it to null first.
     */
    SongInfo clickedSong;

    /**
     * Last search text after SQLStrUtil.stringChange; it is handed to the search started when a
     * query returns no rows.
     */
    String keyValue = "";

    /**
     * 上一次加载的数据库位置
     */
    int LastHandlePos = -1;


    /**
     * Dispatches every message of this fragment. The what codes are checked one after another, and
     * returning false lets the Handler's own handleMessage run as well.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Message 1 is a dbready broadcast. It picks the table, rebuilds the language list,
            // and then either creates the adapter and loader or restarts the loader with an empty
            // key.
            if (msg.what == 1) {
                if (LastHandlePos != MainActivity.dbHandlePos) {
                    LastHandlePos = MainActivity.dbHandlePos;
                    PrepareLanguage();//第一次启动加载语言及数据
                    Log.d("lantype:", "PrepareLanguage:166-- --" + lanType);
                }

                // The loading overlay stays visible until onLoadFinished hides it.
                layout_loading.setVisibility(View.VISIBLE);
                // Must run before any loader is created or restarted, because onCreateLoader
                // builds its SQL from the static tableName.
                sqlTableChange();
                PrepareLanguage();//第一次启动加载语言及数据
                Log.d("lantype:", "PrepareLanguage:172-- --" + lanType);

                // Repeats the adapter setup from onCreateView for the case where the adapter does
                // not exist yet.
                if (myListAdapter == null) {

                    myListAdapter = new myListAdapter(getContext(), R.layout.recycleview_item_layout, null, columnsAdapter, new int[]{R.id.textView_SongName, R.id.textView_SongSinger}, 0);
                    myListAdapter.setStyle(MainActivity.DayOrNight);
                    recycleView.setAdapter(myListAdapter);
                    recycleView.setOnItemClickListener((parent, view, position, id) -> {
                        //收起键盘
                        if (KeyBoardUtils.isSoftInputShow(getActivity())) {
                            handler.sendEmptyMessageDelayed(MSG_CLOSESOFTINPUT, 400);
                        }
                        // clickPosition drives the menu show and hide logic in bindView, while
                        // setClickItem sets the tag that picks clickedSong; its
                        // notifyDataSetChanged rebinds every visible row.
                        clickPosition = position;
                        myListAdapter.setClickItem(position);
                        // The tapped row's screen coordinates become the start point of the order
                        // animation.
                        int location[] = new int[2];
                        view.getLocationOnScreen(location);
                        FromX = location[0];
                        FromY = location[1];
                        Log.d(TAG, "onItemClick: 点击的位置location" + "--" + FromX + "--" + FromY);
                    });

                    // Creates the loader for the first time with the lanType that PrepareLanguage
                    // chose.
                    inLoader();
                    Log.d("lantype:", "PrepareLanguage:更新数据：203---- --" + lanType);
                } else {
                    // An empty key reloads the full list for the current lanType. restartLoader
                    // discards the old loader, so onCreateLoader reads the new arguments and the
                    // current table.
                    Bundle args = new Bundle();
                    args.putString("key", "");
                    args.putInt("LanType", lanType);
                    Log.d("lantype:", "PrepareLanguage:205-- --" + lanType);

                    loaderManager.restartLoader(TABLE_SONGID, args, SongFragment.this);
                    Log.d("lantype:", "PrepareLanguage:更新数据：211---- --" + lanType);
                }
            }
            // Search input marks the load as a search. clickedSong is cleared so the menu cannot
            // act on a song from the old results until the row at the adapter tag is bound again.
            if (msg.what == searchSongMsgWhat) {
                clickedSong = null;
                isSearchViewData = true;
                // msg.obj already holds the text converted by SQLStrUtil.stringChange.
                String key = msg.obj.toString();
                Bundle args = new Bundle();
                args.putString("key", key);
                args.putInt("LanType", lanType);
                // loaderManager stays null until inLoader has run, so a search that arrives
                // earlier is logged and dropped.
                try {
                    loaderManager.restartLoader(TABLE_SONGID, args, SongFragment.this);
                } catch (NullPointerException e) {
                    Log.i(TAG, "playActivity-handleMessage: 捕捉--" + e.toString());
                }
            }
            // Language choice. The dialog has already set lanType and set isSearchViewData to
            // false, so onCreateLoader picks the FirstWord-ordered listing for that language.
            if (msg.what == languageMsgWhat) {
                clickedSong = null;
                // The chosen LanType arrives boxed as an Integer and is unboxed here.
                int chosenLanType = (int) msg.obj;
                Bundle args = new Bundle();
                args.putInt("LanType", chosenLanType);
                args.putString("key", "");
                loaderManager.restartLoader(TABLE_SONGID, args, SongFragment.this);
            }
            if (msg.what == hideLoadingMsgWhat) {
                if (layout_loading != null) {
                    layout_loading.setVisibility(View.GONE);
                }
            }

            // Sent 400 ms after a row tap when the soft keyboard is showing.
            if (msg.what == MSG_CLOSESOFTINPUT) {
                KeyBoardUtils.exitSoftKeyboard(getActivity());
            }

            // Sent 500 ms after a load that returned no rows; MainActivity.startYoutubeSearchIfOn
            // receives the last search text.
            if (msg.what == searchYouTubeMsgWhat) {
                MainActivity.startYoutubeSearchIfOn(getActivity(), keyValue);
            }

            return false;
        }
    });
    /**
     * The activity's platform LoaderManager, set in inLoader; every restart in the handler needs
     * it.
     */
    private LoaderManager loaderManager;

    /**
     * One loader id is shared by initLoader and every restart, so each restart replaces the same
     * loader.
     */
    public static int TABLE_SONGID = 1;
    /**
     * Chosen by sqlTableChange: TableSong when that table has a SingerName column, otherwise
     * View_PINYIN. The field is static, so every instance shares it.
     */
    public static String tableName;  //view或table
    /**
     * Base URI for the CursorLoaders. Their loadInBackground overrides query the SQLite handle
     * directly instead of going through this URI.
     */
    public static String uriString = "content://com.belnolia.MegavisionForeign/song.db";

    /**
     * Language names indexed by LanType value; PrepareLanguage fills them from TableLan or from
     * the built-in table.
     */
    String[] LanName = new String[200];

    /**
     * 选中的下标为 0
     */
    private int defSel = 0;

    /**
     * 当前点击的位置
     */
    private int clickPosition = -1;
    /**
     * 上一个点击的位置
     */
    private int olderClickPos = -1;
    /**
     * 当前菜单是否显示
     */
    private boolean isClickNowShowMenu = true;
    /**
     * Search SQL built in onCreateLoader and read from this field when that loader's
     * loadInBackground runs.
     */
    String SQL = "";


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Wraps the application context, not the activity, with FragmentTheme1 before cloning the
        // inflater.
        ctxWithTheme = new ContextThemeWrapper(getActivity().getApplicationContext(), R.style.FragmentTheme1);
        localLayoutInflater = inflater.cloneInContext(ctxWithTheme);
        // Inflated without a parent, so the root's own layout attributes are not turned into
        // LayoutParams; the fragment system adds the returned view to its container.
        rootView = (ViewGroup) localLayoutInflater.inflate(R.layout.fragment_song, null, false);

        styleNow = SpUtils.getParamDarkorNight(getActivity(), 1);
        AlertLanguageStyle = styleNow;
        // Both init methods look up views in rootView, so they must run after the inflate above.
        initializeAnimLayout();
        initPlayFrame();

        searchView = rootView.findViewById(R.id.searchView_song);
        // Only text changes act, so the list follows each keystroke; submitting does nothing more.
        searchView.setSearchViewListener(new MySearchView.MyOnQueryTextListener() {
            @Override
            public void MyonQueryTextSubmit(String s) {

            }

            @Override
            public void MyonQueryTextChange(String s) {
                keyValue = SQLStrUtil.stringChange(s);
                Message message = handler.obtainMessage();
                message.what = searchSongMsgWhat;
                message.obj = SQLStrUtil.stringChange(s);
                isSearchViewData = true;
                // Posted with a 10 ms delay, so the loader restart runs from the handler after the
                // listener has returned.
                handler.sendMessageDelayed(message, 10);
            }
        });

        DrawableColorUtil.setSearchViewStrokeColor(searchView, getContext());

        recycleView = rootView.findViewById(R.id.recycleView);
        layout_loading = rootView.findViewById(R.id.layout_loading);

        imageView_language = rootView.findViewById(R.id.imageView_language);
        DrawableColorUtil.setImageLanguageColor(imageView_language, getContext());

        // Only the language code is compared, so every zh locale counts as Chinese, and
        // PrepareLanguage then prefers LanType 1.
        if (Locale.getDefault().getLanguage().equals("zh")) {
            isChinese = true;
        }
        context = getActivity();
        // The dialog is rebuilt on every tap, so its checked item matches the current lanType.
        imageView_language.setOnClickListener(v -> {
            initLanguageDialog();
            dialogLanguage.show();
        });

        //屏幕高度获取
        screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
        //屏幕高度的1/3
        keyHeight = screenHeight / 3;
        rootView.addOnLayoutChangeListener(this);

        // Starts with the overlay hidden; the dbready message or a language choice shows it.
        loadingAnim();
        // The adapter starts without a cursor; rows appear once onLoadFinished swaps one in.
        if (myListAdapter == null) {

            myListAdapter = new myListAdapter(getContext(), R.layout.recycleview_item_layout, null, columnsAdapter, new int[]{R.id.textView_SongName, R.id.textView_SongSinger}, 0);
            myListAdapter.setStyle(MainActivity.DayOrNight);
            recycleView.setAdapter(myListAdapter);
            recycleView.setOnItemClickListener((parent, view, position, id) -> {

                if (KeyBoardUtils.isSoftInputShow(getActivity())) {
                    handler.sendEmptyMessageDelayed(MSG_CLOSESOFTINPUT, 400);
                }
                clickPosition = position;
                myListAdapter.setClickItem(position);
                int location[] = new int[2];
                view.getLocationOnScreen(location);
                FromX = location[0];
                FromY = location[1];
                Log.d(TAG, "onItemClick: 点击的位置location" + "- Fromx:-" + FromX + "-- FromY:" + FromY);
            });
        }

        // Order matters: tableName and lanType are set before inLoader, because onCreateLoader
        // reads both when no loader with this id exists yet.
        sqlTableChange();
        PrepareLanguage();//第一次启动加载语言及数据

        inLoader();
        Log.d("lantype:", "PrepareLanguage:更新数据：336 ---- --" + lanType);

        return rootView;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onResume registers as well, and EventBus throws if the same subscriber is registered
        // twice, so both places check isRegistered first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // If MainActivity.broadcastManager is still null, the exception is logged and this
        // fragment gets no dbready messages.
        try {
            //注册广播
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.intent.action.dbready");
            intentFilter.addAction("android.intent.action.dbchange");
            MainActivity.broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
        } catch (NullPointerException e) {
            Log.d(TAG, "onCreate: -捕捉" + e.toString());
        }

    }

    @Override
    public void onResume() {

        if (!EventBus.getDefault().isRegistered(this)) {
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

    /**
     * Pairs with the registrations in onCreate.
     */
    @Override
    public void onDestroy() {
        //注销广播
        MainActivity.broadcastManager.unregisterReceiver(broadcastReceiver);
        EventBus.getDefault().unregister(this);
        // The lyric TextViews are static, so clearing them drops their references to this
        // fragment's views; showLyric then does nothing until initPlayFrame runs again.
        tvLyric1 = null;
        tvLyric2 = null;
        super.onDestroy();
    }

    /**
     * Looks up the overlay again and hides it. The language dialog calls this and then makes the
     * overlay visible straight away.
     */
    public void loadingAnim() {
        layout_loading = rootView.findViewById(R.id.layout_loading);
        layout_loading.setVisibility(View.GONE);
    }


    /**
     * 菜单置顶 light_menu_top
     */
    private void menuTop(ImageView imageMenuTop) {
        // The press animation plays before the null check, so it also runs when no song is
        // selected.
        AnimUtil.animMenu(imageMenuTop);
        // Menu actions need a selected song. clickedSong is set in bindView for the row
        // matching the adapter tag.
        if (clickedSong == null) {
            ToastUtils.showtoast(getContext(), getResources().getString(R.string.menuhint));
            return;
        }
        // The current second from Constants is sent as text together with the song's OrderIndex.
        int currentSecond = Constants.getCurrentSecond();
        CooKaraClientLib.FirstOrder(clickedSong.getOrderIndex(), currentSecond + "");
        // Plays the order animation from the last tapped row, using clickedSong's name and singer.
        itemInitialize();
    }

    /**
     * light_menu_play
     * 播放
     */
    private void menuPlay(ImageView imageMenuPlay) {
        // Same null check as the other menu actions. Playing sends only the OrderIndex and plays
        // no order animation.
        AnimUtil.animMenu(imageMenuPlay);
        if (clickedSong == null) {
            ToastUtils.showtoast(getContext(), getResources().getString(R.string.menuhint));
            return;
        }
        CooKaraClientLib.PlayEx(clickedSong.getOrderIndex());
    }

    /**
     * light_menu_order
     * 订歌
     */
    private void menuOrder(ImageView imageMenuOrder) {
        // Same as menuTop, except the call is AddOrder.
        AnimUtil.animMenu(imageMenuOrder);
        if (clickedSong == null) {
            ToastUtils.showtoast(getContext(), getResources().getString(R.string.menuhint));
            return;
        }
        int currentSecond = Constants.getCurrentSecond();
        Log.d(TAG, "menuOrder: " + clickedSong.getOrderIndex());
        CooKaraClientLib.AddOrder(clickedSong.getOrderIndex(), currentSecond + "");
        itemInitialize();
    }

    /**
     * Stores clickedSong in the local Cookara database, then reloads every favourite and rebuilds
     * listFavo so that the flags update on the next bind.
     */
    private void menuFavor(ImageView imageMenuFavor) {
        AnimUtil.animMenu(imageMenuFavor);
        if (clickedSong == null) {
            ToastUtils.showtoast(getContext(), getResources().getString(R.string.menuhint));
            return;
        }
        new DBHelp().insertLocal(DBHelp.getDataBase(Cookara.DBNameForCookara),
                clickedSong);
        listDataFavo.clear();
        // findAll returns a new list that replaces the field, so the clear on the line above only
        // empties the old list.
        listDataFavo = new DBHelp().findAll(DBHelp.getDataBase(Cookara.DBNameForCookara),
                "");
        listFavo.clear();
        for (int i = 0; i < listDataFavo.size(); i++) {
            listFavo.add(listDataFavo.get(i).getOrderIndex());
        }
        // Rebinding the tapped row sends it through the same-row branch in bindView, which flips
        // the open menu closed.
        myListAdapter.notifyDataSetChanged();
    }

    /**
     * Uses the size of the default display in pixels as the bounds of the order animation.
     */
    public void initializeAnimLayout()//初始化动画布局
    {
        anim_layout = rootView.findViewById(R.id.anim_layout);
        anim_textView_SongName = rootView.findViewById(R.id.anim_textView_SongName);
        anim_textView_SongSinger = rootView.findViewById(R.id.anim_textView_SongSinger);

        //Pixel
        Display display = getActivity().getWindow().getWindowManager().getDefaultDisplay();
        Max_X = display.getWidth();
        Max_Y = display.getHeight();
    }

    /**
     * Callers must have checked clickedSong for null; this fills the overlay with its text and
     * then starts the animation.
     */
    public void itemInitialize()//点歌动画
    {
        String songName = clickedSong.getSongName();
        String singerName = clickedSong.getSingerName();

        anim_textView_SongName.setText(songName);
        anim_textView_SongSinger.setText(singerName);

        // Colours are set only for style 2 (night) and style 1 (day); any other value keeps the
        // colours from the layout.
        if (styleNow == 2) {
            anim_textView_SongName.setTextColor(context.getResources().getColor(R.color.night_SongTextColor));
            anim_textView_SongSinger.setTextColor(context.getResources().getColor(R.color.night_SingerTextColor));


        } else if (styleNow == 1) {

            anim_textView_SongName.setTextColor(context.getResources().getColor(R.color.day_SongTextColor));
            anim_textView_SongSinger.setTextColor(context.getResources().getColor(R.color.day_SingerTextColor));

        }
        Log.d(TAG, "onItemClick:  打印MAX_X MAX_X: -" + Max_X + "-- Max_Y:" + Max_Y +
                "-----FromX: " + FromX + "---FromY:" + FromY);

        AnimUtil.itemClickOrderAnim(anim_layout, FromX, FromY, Max_X, Max_Y);
    }

    /**
     * Checks the SingerName column on the current database handle, so it must run again whenever
     * dbHandlePos changes.
     */
    public void sqlTableChange() {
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
     * 语言包初始化
     */
    private void PrepareLanguage() {
        // Two paths. When a TableLan table exists, names come from its LanName_EG column;
        // otherwise they come from the built-in array. In both paths only LanTypes that occur in
        // TableSong and have a non-empty name are offered.
        boolean lanTableExists = DBHelp.tableIsExist("TableLan", MainActivity.dbHandle[MainActivity.dbHandlePos]);
        language = new ArrayList<LanguageInfo>();
        List<Integer> songLanTypes = new ArrayList<>();
        if (lanTableExists) {
            // Always reads TableSong, whichever table tableName names.
            Cursor lanTypeCursor = MainActivity.dbHandle[MainActivity.dbHandlePos].rawQuery("select distinct LanType from  TableSong", null);
            while (lanTypeCursor.moveToNext()) {
                int rowLanType = lanTypeCursor.getInt(lanTypeCursor.getColumnIndex("LanType"));
                songLanTypes.add(rowLanType);//界面显示可利用语言
            }
            lanTypeCursor.close();
            // The highest LanType in TableLan sets how many LanName slots are cleared.
            Cursor cursor = MainActivity.dbHandle[MainActivity.dbHandlePos].rawQuery("select max (LanType) as num  from  TableLan", null);
            int max = 0;
            while (cursor.moveToNext()) {
                max = cursor.getInt(cursor.getColumnIndex("num"));
            }
            // Clears slots 0 to max + 2. For example, max 20 clears slots 0 to 22, so names left
            // by an earlier database in that range are removed.
            for (int i = 0; i <= max + 2; i++) {
                LanName[i] = "";
            }
            cursor.close();
            // Rows fill LanName by LanType; if two rows share a LanType, the later row's name
            // wins.
            cursor = MainActivity.dbHandle[MainActivity.dbHandlePos].rawQuery("select *  from   TableLan order by LanType", null);
            while (cursor.moveToNext()) {
                int rowLanType = cursor.getInt(cursor.getColumnIndex("LanType"));
                String rowLanName = cursor.getString(cursor.getColumnIndex("LanName_EG"));
                LanName[rowLanType] = rowLanName;
                Log.d(TAG, "PrepareLanguage743 : --" + rowLanType + "---" + rowLanName);
            }
            cursor.close();
            if (songLanTypes.size() > 0) {
                for (int i = 0; i < songLanTypes.size(); i++) {
                    if (!TextUtils.isEmpty(LanName[songLanTypes.get(i)])) {
                        language.add(new LanguageInfo(songLanTypes.get(i), LanName[songLanTypes.get(i)]));//对应的类型进行的匹配更新
                    }
                }
                // The first offered language in TableSong order, taken before sorting, is the
                // default; the checks below may replace it.
                if (language.size() > 0) {
                    lanType = language.get(0).getIndex();
                }
                //对其进行排序操作
                Collections.sort(language);
                Log.d("lantype:", "PrepareLanguage763 : --" + lanType);
                // Both detections compare the exact stored names English and Chinese, and the
                // comparison is case-sensitive.
                boolean isExistEnglish = false;
                for (int i = 0; i < language.size(); i++) {
                    String strlanguage = language.get(i).getStrlanguage();
                    if (strlanguage.equals("English")) {
                        isExistEnglish = true;
                        break;////是否存在英文
                    }
                }

                // On a Chinese device, lanType becomes 1 whenever a language named Chinese is
                // offered, whatever that entry's own index is; otherwise the unsorted first entry
                // stays. For example, TableSong types 7, 4 and 1 named Vietnam, English and
                // Chinese give 1 here and 4 on other devices.
                if (isChinese) {
                    for (int i = 0; i < language.size(); i++) {
                        String strlanguage = language.get(i).getStrlanguage();
                        if (strlanguage.equals("Chinese")) {
                            isExistChinese = true;
                            lanType = 1;
                            break;////是否存在中文
                        }
                    }

                } else {
                    // On other devices English wins with LanType 4; otherwise the first entry
                    // after sorting is used.
                    if (isExistEnglish) {
                        lanType = 4;
                    } else if (language.size() > 0) {
                        lanType = language.get(0).getIndex();
                    }
                }

            }
        } else {

            //其次处理没有的，即不存在的时候就将数据库中songLanTypes遍历一遍
            Cursor lanTypeCursor = MainActivity.dbHandle[MainActivity.dbHandlePos].rawQuery("select distinct LanType from  TableSong", null);
            while (lanTypeCursor.moveToNext()) {
                int rowLanType = lanTypeCursor.getInt(lanTypeCursor.getColumnIndex("LanType"));
                songLanTypes.add(rowLanType);//界面显示可利用语言
            }
            lanTypeCursor.close();
            language = new ArrayList<LanguageInfo>();//初始化
            // Built-in names indexed by LanType, where slot 1 is Chinese and slot 4 is English.
            // Empty strings mark values with no name, and those values are never offered.
            String[] defaultLanNames = new String[]{"", "Chinese", "", "", "English", "", "Korean", "Vietnam", "Thai", "", "Brazil", "Spanish", "Tagalog", "Italiano", "Deutsch",
                    "French", "Portuguese", "Latin", "Indonesian", "Japanese", "Russian", "Holland", "Hindi", "Indoirania", "Persian",
                    "Hebrew", "Polish", "", "Bhajans", "Malaysia", "", "", "", "", "",
                    "Mongolian", "Arabic", "Tuikish", "", "Garba", "Gujarati", "Malayalam", "Marathi", "Tamil",
                    "Telugu", "Bengali", "Kannada", "Sinhala", "Konkani", "Urdu", "Punjabi", "Translate",
                    "Nepali", "Bhojpuri", "", "", "", "", "", "", ""
            };
            // Slots past the end of this array keep whatever an earlier call stored.
            for (int i = 0; i < defaultLanNames.length; i++) {
                LanName[i] = defaultLanNames[i];
            }
            // lanType is not touched in this path, so it keeps its earlier value, which is 4 on
            // the first load.
            if (songLanTypes.size() > 0) {
                for (int i = 0; i < songLanTypes.size(); i++) {
                    if (!TextUtils.isEmpty(LanName[songLanTypes.get(i)])) {
                        language.add(new LanguageInfo(songLanTypes.get(i), LanName[songLanTypes.get(i)]));//对应的类型进行的匹配更新
                    }
                }
                //对其进行排序操作
                Collections.sort(language);
                for (int i = 0; i < language.size(); i++) {
                    Log.d(TAG, "PrepareLanguage: ***" + language.get(i).getIndex() + "**" + language.get(i).getStrlanguage());
                }
            }
        }
        // Rebuilds the dialog so its items match the new list.
        initLanguageDialog();
    }

    /**
     * Any NullPointerException while building is logged, and the previous dialog object stays in
     * place.
     */
    private void initLanguageDialog() {
        try {
            languageLocal();
            isExistChinese = false;

            AlertDialog.Builder builder;
            Log.d(TAG, "language_Alert:643:标记 " + MainActivity.DayOrNight);
            // DayOrNight 1 gets the light Holo dialog theme; every other value gets the dark one.
            if (MainActivity.DayOrNight == 1) {
                builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);
            } else {
                builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_DARK);
            }

            //语言
            final String[] languageList = new String[language.size()];

            for (int i = 0; i < language.size(); i++) {
                languageList[i] = language.get(i).getStrlanguage();
            }
            // defSel becomes the last index whose name equals LanName[lanType]. For example, with
            // items Chinese and English and lanType 4, defSel is 1; if nothing matches, the
            // previous defSel stays.
            for (int i = 0; i < languageList.length; i++) {
                Log.d(TAG, "initLanguageDialog: ---language: " + languageList[i]);
                if (languageList[i].equals(LanName[lanType])) {
                    defSel = i;
                }
            }
            // The Return button only closes the dialog.
            dialogLanguage = builder.setPositiveButton("Return", (dialog, which) -> {
                    }).setTitle(getResources().getString(R.string.LanguageAlertTitle))

                    .setIcon(R.mipmap.ic_launcher).setSingleChoiceItems(languageList, defSel, (dialog, which) -> {
                        // The tapped name is matched back to its entry to get the LanType. The
                        // choice then sets lanType, marks the load as a non-search load, posts the
                        // restart 10 ms later, shows the overlay and closes the dialog.
                        for (int i = 0; i < language.size(); i++) {
                            if (language.get(i).getStrlanguage().equals(languageList[which])) {
                                lanType = language.get(i).getIndex();
                                int langValue = lanType;
                                Message message = handler.obtainMessage();
                                message.what = languageMsgWhat;
                                message.obj = langValue;
                                isSearchViewData = false;
                                handler.sendMessageDelayed(message, 10);//延迟10ms发消息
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
     * 广播接收器
     */

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.w(TAG, "BroadcastReceiver " + action);

            // dbready becomes handler message 1. dbchange is received but triggers no work.
            if (action.equals("android.intent.action.dbready")) {

                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
                Log.d(TAG, "onReceive: 广播接收song");
            } else if (action.equals("android.intent.action.dbchange")) {

            }
        }
    };

    /**
     * 加载
     */

    public void inLoader() {
        // This is the activity's loader manager, so a loader with this id can outlive the view. In
        // that case initLoader reuses it and its last cursor instead of calling onCreateLoader.
        loaderManager = getActivity().getLoaderManager();
        Bundle args = new Bundle();
        args.putString("key", "");
        // Chinese maps to LanType 1 whenever isExistChinese is set; otherwise the chosen lanType
        // is used.
        if (isExistChinese) {//存在中文
            args.putInt("LanType", 1);
        } else {
            args.putInt("LanType", lanType);
        }
        loaderManager.initLoader(TABLE_SONGID, args, this);
    }

    /**
     * Returns a CursorLoader whose loadInBackground runs raw SQL on the current database handle,
     * on the loader's background thread.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        Log.d(TAG, "onCreateLoader: SOngFragment------+onCreateLoader");
        CursorLoader cursorLoader = new CursorLoader(getActivity());
        cursorLoader.setUri(Uri.parse("content://com.belnolia.MegavisionForeign/" + tableName));
        cursorLoader.setSelection(args.getString("key"));
        // The key is converted again and stored in the static searchKey, which bindView uses for
        // highlighting.
        String key = SQLStrUtil.stringChange(args.getString("key"));
        searchKey = key;
        cursorLoader.setSelectionArgs(new String[]{args.getInt("LanType") + ""});
        try {
            // Both LIKE arguments get a trailing %, so matching is by prefix only: key ab matches
            // abc but not cab. SQLite's LIKE ignores case for ASCII letters.
            final String[] queryArgs = new String[]{key + "%", key + "%"};

            // A key of one to five digits also matches OrderIndex exactly, and the digits are
            // joined into the SQL text. For example, key 123 finds names starting with 123 and
            // OrderIndex 123.
            if (key.matches("[0-9]{1,5}")) {
                //数字
                SQL = "select  SongIndex as  _id,SongIndex,OrderIndex,SongName,SingerName,FileType,SubFileType from  " + tableName + " where SingerName like (?) or SongName like (?) or OrderIndex =" + key + " order by  SongName,OrderIndex";
            } else {
                SQL = "select  SongIndex as  _id,SongIndex,OrderIndex,SongName,SingerName,FileType,SubFileType from  " + tableName + " where SingerName like (?) or SongName like (?) order by  SongName,OrderIndex";
            }

            // SQL is read from the field only when loadInBackground runs, not when this object is
            // created.
            cursorLoader = new CursorLoader(getActivity(),
                    Uri.parse(uriString + tableName), null, "", null, "") {

                @Override
                public Cursor loadInBackground() {
                    // Returns null when the handle at dbHandlePos is null, and that null reaches
                    // onLoadFinished.
                    if (MainActivity.dbHandle[MainActivity.dbHandlePos] != null) {
                        return MainActivity.dbHandle[MainActivity.dbHandlePos].
                                rawQuery(SQL,
                                        queryArgs);
                    } else {
                        Log.d(TAG, "loadInBackground: null");
                        return null;
                    }

                }
            };

            if (isExistChinese) {
                lanType = 1;
                isExistChinese = false;
            }

            //不含序号的情况下，按首字母排序查询
            CursorLoader languageListLoader = new CursorLoader(getActivity(),
                    Uri.parse(uriString + tableName), null, "", null, "") {

                @Override
                public Cursor loadInBackground() {
                    Log.d(TAG, "loadInBackground: -----+return--");
                    if (MainActivity.dbHandle[MainActivity.dbHandlePos] != null) {
                        // The language listing matches only SongName prefixes within the given
                        // LanType, ordered by FirstWord and then SongName.
                        return MainActivity.dbHandle[MainActivity.dbHandlePos].
                                rawQuery(
                                        "select  SongIndex as  _id,SongIndex,OrderIndex,SongName,SingerName,FileType,SubFileType from  " + tableName +
                                                " where SongName like (?) and LanType = ? order by  FirstWord,SongName", new String[]{key + "%", args.getInt("LanType") + ""});
                    } else {
                        return null;

                    }
                }
            };
            // isSearchViewData picks the query. Search input sets it true and gets the name/number
            // query. A language choice sets it false and gets the FirstWord-ordered song-name
            // query of that language. A dbready reload keeps whatever was last set.
            if (isSearchViewData) {//有搜索时使用默认排序
                cursorLoader = cursorLoader;
            } else {
                //不含序号，且如果需要查询
                cursorLoader = languageListLoader;
            }
        } catch (Exception e) {
            Log.d(TAG, "onCreateLoader: 捕捉-" + e.toString());
            return null;
        }

        // Whichever loader isSearchViewData selected above is returned.
        return cursorLoader;
    }

    /**
     * LoaderManager delivers results on the main thread, so views can be touched here.
     */
    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        if (layout_loading != null) {
            layout_loading.setVisibility(View.GONE);
        }
        // Favourites are reloaded on every load, so the flags match the new rows.
        listDataFavo.clear();
        listDataFavo = new DBHelp().findAll(DBHelp.getDataBase(Cookara.DBNameForCookara),
                "");
        listFavo.clear();
        for (int i = 0; i < listDataFavo.size(); i++) {
            listFavo.add(listDataFavo.get(i).getOrderIndex());
        }
        try {
            // swapCursor leaves the old cursor open, because the loader manages the lifetime of
            // the cursors it delivers.
            myListAdapter.swapCursor(cursor);
            myListAdapter.notifyDataSetChanged();
            // An empty result, such as a search with no match, queues the follow-up search for
            // keyValue after 500 ms.
            if (cursor.getCount() == 0) {
                handler.sendEmptyMessageDelayed(searchYouTubeMsgWhat, 500);
            }
        } catch (Exception e) {
            Log.d(TAG, "onLoadFinished: 捕捉：songfragment --" + e.toString());
        }
    }

    /**
     * Drops the cursor before the loader closes it, so the list never reads a closed cursor.
     */
    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        myListAdapter.swapCursor(null);
    }


    /**
     * Every show or hide reloads favourites, so changes made on other screens appear in the flags.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            Log.d(TAG, "onHiddenChanged+: --隐藏");
        } else {
            Log.d(TAG, "onHiddenChanged+: --显示");
        }
        //项更新favo

        listDataFavo.clear();
        listDataFavo = new DBHelp().findAll(DBHelp.getDataBase(Cookara.DBNameForCookara),
                "");
        listFavo.clear();
        for (int i = 0; i < listDataFavo.size(); i++) {
            listFavo.add(listDataFavo.get(i).getOrderIndex());
        }
        if (myListAdapter != null) {
            myListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 布局高度的动态设置
     */
    int screenHeight = 0;//屏幕高度
    int keyHeight = 0; //软件盘弹起后所占高度阀值

    /**
     * SimpleCursorAdapter that binds name and singer through the from and to columns, then
     * overwrites them with highlights and adds a five-digit number, type and favourite icons, and
     * an expandable per-row menu.
     */
    private class myListAdapter extends SimpleCursorAdapter {

        /**
         * 1 selects the day colours in bindView; other values keep the colours from the layout.
         */
        public int xStyle = 1;
        /**
         * Cursor position of the selected row, set by setClickItem. It starts at 0.
         */
        public int tag;

        public myListAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
            super(context, layout, c, from, to, flags);

        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // The ViewHolder is built once for each new row view and kept as the view's tag.
            View view = super.newView(context, cursor, parent);
            ViewHolder holder = new ViewHolder();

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

            // These listeners act on clickedSong, not on the row that owns the button.
            holder.imageMenuPlay.setOnClickListener(v -> menuPlay(holder.imageMenuPlay));
            holder.imageMenuTop.setOnClickListener(v -> menuTop(holder.imageMenuTop));
            holder.imageMenuOrder.setOnClickListener(v -> menuOrder(holder.imageMenuOrder));
            holder.imageMenuFavor.setOnClickListener(v -> menuFavor(holder.imageMenuFavor));
            return view;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            // super.bindView sets the name and singer text first; the lines below replace them.
            super.bindView(view, context, cursor);
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder != null) {
                // Pad to at least five digits and keep the last five. "42" becomes "000042", then
                // "00042"; "123456" becomes "23456". A search match replaces it below with the
                // highlighted OrderIndex.
                String TempNumber = "0000" + cursor.getString(cursor.getColumnIndex("OrderIndex"));
                String ResultNumber = TempNumber.substring(TempNumber.length() - 5);//条目内容
                holder.textView_SongNumber.setText(ResultNumber);
                holder.textView_SongName.setText(cursor.getString(cursor.getColumnIndex("SongName"))); //条目内容
                holder.textView_SongSinger.setText(cursor.getString(cursor.getColumnIndex("SingerName")));
                // The number colour comes from the user's colour setting in SpUtils.
                holder.textView_SongNumber.setTextColor(SpUtils.getParamUserDefineColor(getActivity(), 0));

            }
            // FileType selects the type icon through SongFileTypeUtil.
            int songtype = cursor.getInt(cursor.getColumnIndex("FileType"));
            int songsubtype = cursor.getInt(cursor.getColumnIndex("SubFileType"));
            SongFileTypeUtil.setFileTypeBg(songtype, holder.image_SongType);
            String OrderIndex = cursor.getString(cursor.getColumnIndex("OrderIndex"));
            String SongIndex = cursor.getString(cursor.getColumnIndex("SongIndex"));
            String SongName = cursor.getString(cursor.getColumnIndex("SongName"));
            String SingerName = cursor.getString(cursor.getColumnIndex("SingerName"));

            //是否为喜好歌曲
            if (ListUtil.isExist(listFavo, OrderIndex)) {
                // The favourite flag shows when this row's OrderIndex is in listFavo.
                holder.image_FavFlag.setVisibility(View.VISIBLE);
            } else {
                holder.image_FavFlag.setVisibility(View.GONE);
            }

            for (int i = 0; i < listFavo.size(); i++) {
                Log.d("FavorTag:", listFavo.get(i));
            }

            if (xStyle == 1) {
                holder.textView_SongName.setTextColor(context.getResources().getColor(R.color.day_SongTextColor));
                holder.textView_SongSinger.setTextColor(context.getResources().getColor(R.color.day_SingerTextColor));
            }
            // tag is the position from setClickItem and starts at 0, so binding row 0 fills
            // clickedSong even before any click. The menu actions always work on this rebuilt
            // SongInfo, never on the row that was tapped.
            if (cursor.getPosition() == myListAdapter.tag) {
                clickedSong = new SongInfo(cursor.getString(cursor.getColumnIndex("SongIndex")),
                        cursor.getString(cursor.getColumnIndex("SingerName")),
                        cursor.getString(cursor.getColumnIndex("SongName")), 0, cursor.getInt(cursor.getColumnIndex("FileType")),
                        cursor.getInt(cursor.getColumnIndex("SubFileType")));

                clickedSong.setOrderIndex(OrderIndex);
                Log.d(TAG, "bindView:orderTag:12: " + OrderIndex);
                if (xStyle == 1) {
                    holder.layoutTitle.setBackgroundColor(context.getResources().getColor(R.color.itemChecked));
                }
            } else {
                // Rows other than the tag row lose their highlight and their menu is dismissed;
                // the click block further down can still show the menu for clickPosition.
                holder.layoutTitle.setBackgroundDrawable(null);
                AnimUtil.itemMenuDismiss(holder.layoutMenu);
            }

            holder.imageMenuOrder.setTag(cursor.getString(cursor.getColumnIndex("OrderIndex")));
            holder.imageMenuTop.setTag(cursor.getString(cursor.getColumnIndex("OrderIndex")));
            holder.imageMenuPlay.setTag(cursor.getString(cursor.getColumnIndex("OrderIndex")));

            holder.image_FavFlag.setTag(cursor.getString(cursor.getColumnIndex("OrderIndex")));//根据歌曲进行操作
            // Highlighting applies only while searchKey is non-empty. When KeyHighlightUtil
            // returns null, the plain text is set instead.
            Spannable spSongSinger = null, spSongName = null, spSongNumber = null;

            if (searchKey.length() > 0) {
                spSongSinger = KeyHighlightUtil.setKeyHighUtil(SingerName, searchKey);
                spSongName = KeyHighlightUtil.setKeyHighUtil(SongName, searchKey);
                spSongNumber = KeyHighlightUtil.setKeyHighUtil(OrderIndex, searchKey);

            }
            if (spSongSinger != null) {
                holder.textView_SongSinger.setText(spSongSinger);
            } else {
                holder.textView_SongSinger.setText(SingerName);
            }
            if (spSongName != null) {
                holder.textView_SongName.setText(spSongName);
            } else {
                holder.textView_SongName.setText(SongName);
            }

            // Without a highlight span, the five-digit number set above stays.
            if (spSongNumber != null) {
                holder.textView_SongNumber.setText(spSongNumber);
            }

            // Tapping a new row shows its menu, and tapping the same row again toggles it.
            // olderClickPos records the last row handled this way.
            if (clickPosition == cursor.getPosition()) {
                //点击后，做如下
                holder.layoutTitle.setBackgroundColor(context.getResources().getColor(R.color.itemChecked));
                // Any rebind of the tapped row without a new tap, such as the notifyDataSetChanged
                // in setStyle or menuFavor, also takes this branch and flips the menu.
                if (olderClickPos == cursor.getPosition()) {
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
                // After a tap on a new row, the old row animates closed if it binds before the new
                // row, while olderClickPos still holds it; if it binds after, it simply hides.
                if (clickPosition != olderClickPos && olderClickPos == cursor.getPosition()) {
                    AnimUtil.itemMenuDismiss(holder.layoutMenu);
                } else {
                    holder.layoutMenu.setVisibility(View.GONE);
                }
                holder.layoutTitle.setBackgroundDrawable(null);
            }
        }

        /**
         * Passes through to SimpleCursorAdapter, which calls newView or bindView.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return super.getView(position, convertView, parent);
        }


        /**
         * Rebinds every row so bindView applies the new colours.
         */
        public void setStyle(int style) {
            xStyle = style;
            notifyDataSetChanged();
        }

        /**
         * Rebinds every row so bindView rebuilds clickedSong from the row at this position.
         */
        public void setClickItem(int position) {
            tag = position;
            notifyDataSetChanged();
        }
    }

    /**
     * Holds the views of one row, looked up once in newView.
     */
    static final class ViewHolder {
        public TextView textView_SongName;
        public TextView textView_SongSinger;
        public TextView textView_SongNumber;
        public RippleImageView image_SongType;
        public RippleImageView image_FavFlag;
        public RippleImageView image_ResFlag;
        public LinearLayout layoutMenu;
        public LinearLayout layoutTitle;

        private ImageView imageMenuTop;
        private ImageView imageMenuPlay;
        private ImageView imageMenuOrder;
        private ImageView imageMenuFavor;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    }

    /**
     * 首页歌词显示
     */

    private static TextView tvLyric1, tvLyric2;
    /**
     * Banner of the play frame; changeLyricBg swaps its image.
     */
    private RoundedImageView imgPlayFrame;
    private ImageView imgPlayNext;
    /**
     * Shared by all instances; onCreateLoader sets it and bindView reads it.
     */
    private static String searchKey = "";

    /**
     * Static, so other classes can push the two lyric lines without a fragment reference. The call
     * is ignored while either view is null, before initPlayFrame or after onDestroy.
     */
    public static void showLyric(String lrc1, String lrc2) {
        if (tvLyric1 != null && tvLyric2 != null) {
            tvLyric1.setText(lrc1);
            tvLyric2.setText(lrc2);
        }
    }


    private void initPlayFrame() {
        imgPlayFrame = rootView.findViewById(R.id.imgPlayFrame);
        imgPlayFrame.setBorderColor(Color.WHITE);
        imgPlayFrame.setImageDrawable(getResources().getDrawable(R.drawable.banner_def));
        // Casts the host to MainActivity to switch to the play fragment.
        imgPlayFrame.setOnClickListener(v -> ((MainActivity) getActivity()).changeFragment(MainActivity.PLAY_FRAGMENT_NUM));
        imgPlayNext = rootView.findViewById(R.id.imgPlayNext);
        tvLyric1 = rootView.findViewById(R.id.tvLyric1);
        tvLyric2 = rootView.findViewById(R.id.tvLyric2);
        // The next button animates and then asks CooKaraClientLib for the next song.
        imgPlayNext.setOnClickListener(v -> {
            AnimUtil.ImageClickScaleAnim(imgPlayNext, AnimUtil.ImageControlScale);
            CooKaraClientLib.NextSong();
        });
    }

    /**
     * true is the song-end state: default banner, with the next button and both lyric lines
     * hidden. false shows them under a random image from ChangeImgLrcBg.
     */
    private void changeLyricBg(boolean isSongEnd) {
        if (isSongEnd) {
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


    /**
     * EventBus delivers this on the main thread, so views can be updated. Only the keys
     * ChangeLyricImg and ChangeLyricImgDef change anything.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageInfo info) {
        if (info != null) {
            String key = info.getKey();
            if (key.equals("ChangeLyricImg")) {
                changeLyricBg(false);
            } else if (key.equals("ChangeLyricImgDef")) {
                changeLyricBg(true);
            } else if (key.equals("Playing")) {
            }
        }
    }

}
