/*
 * Lists the songs read by DBHelp.findAll from cookara.db, filtered by a search box, and lets the
 * user order the selected song, move it to the front, play it or delete it through
 * CooKaraClientLib. Each load runs queryLocalMusicInfo on a background thread, and its result
 * comes back as a QueryLocalMusicInfo message. Only the handler then replaces data and notifies
 * the adapter. A row click stores clickNowItem, the row's screen position and flagIsExist, which
 * the four menu actions read. A lyric frame is switched between two looks by EventBus events and
 * filled through the static showLyric.
 */
package com.belnolia.MegavisionForeign.fragment;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.belnolia.MegavisionForeign.R;
import com.belnolia.MegavisionForeign.activity.MainActivity;
import com.belnolia.MegavisionForeign.adapter.FavoRecycleViewAdapter;
import com.belnolia.MegavisionForeign.constant.Constants;
import com.belnolia.MegavisionForeign.constant.Cookara;
import com.belnolia.MegavisionForeign.info.MessageInfo;
import com.belnolia.MegavisionForeign.info.SongInfo;
import com.belnolia.MegavisionForeign.info.ToastUtils;
import com.belnolia.MegavisionForeign.view.MySearchView;
import com.belnolia.cookara.CooKaraClientLib;
import com.belnolia.utils.AnimUtil;
import com.belnolia.utils.ChangeImgLrcBg;
import com.belnolia.utils.DBHelp;
import com.belnolia.utils.DrawableColorUtil;
import com.belnolia.utils.KeyBoardUtils;
import com.belnolia.utils.SQLStrUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FavoFragment extends Fragment implements View.OnLayoutChangeListener {

    private static final String TAG = "FavoFragment";
    /**
     * Message codes for the handler: reload after a delete, reload for new search text, apply a
     * finished query, and close the soft keyboard.
     */
    private static final int DelMsgWhat = 100;
    private static final int SearchMsgWhat = 101;
    private static final int QueryLocalMusicInfo = 102;
    private static final int CloseSoftInput = 103;
    private View view;
    private Context context;
    private RecyclerView recyclerView;
    private MySearchView searchView_Favo;
    private FavoRecycleViewAdapter favoRecycleViewAdapter;
    private int flag = 1;
    /**
     * Index into data of the selected row, or -1 when there is none; each menu action checks it
     * first.
     */
    private int clickNowItem = -1;
    private LinearLayout anim_layout;
    private TextView anim_textView_SongName, anim_textView_SongSinger;
    /**
     * Screen position of the clicked row, used as the start point of the order animation; Max_X
     * and Max_Y are the screen width and height that bound it.
     */
    private int FromX, FromY;
    private int Max_X, Max_Y;

    private int screenHeight = 0;
    private int keyHeight = 0;
    /**
     * Static so that the static showLyric can reach the lyric lines of the most recently built
     * view.
     */
    private static TextView tvLyric1, tvLyric2;
    private ImageView imgPlayNext;
    private RoundedImageView imgPlayFrame;

    /**
     * Created without a Looper argument, so messages run on the looper of the thread that
     * constructs the fragment; every change to data and to the adapter goes through here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);

            switch (message.what) {
                case DelMsgWhat:

                    // Reloads with the current search box text, so the list after a delete keeps
                    // the active filter.
                    String filter = searchView_Favo.getText();
                    queryLocalMusicInfo(filter);
                    break;
                case SearchMsgWhat:
                    // New search text drops the selection, because old positions no longer point
                    // at the same songs.
                    clickNowItem = -1;
                    String searchStr = (String) message.obj;
                    queryLocalMusicInfo(searchStr);
                    break;
                case QueryLocalMusicInfo:
                    // Replaces the contents of the list instead of the list object, because the
                    // adapter holds this same list.
                    data.clear();
                    data.addAll((List<SongInfo>) message.obj);
                    favoRecycleViewAdapter.notifyDataSetChanged();
                    Log.d(TAG, "setItemClickColor: notify 3");
                    break;
                case CloseSoftInput:
                    KeyBoardUtils.exitSoftKeyboard(getActivity());
                    break;
            }
        }
    };

    private List<SongInfo> data = new ArrayList<>();
    boolean flagIsExist;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_favo, container, false);
        recyclerView = view.findViewById(R.id.recycleView);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        searchView_Favo = view.findViewById(R.id.searchView_Favo);
        searchView_Favo.setSearchViewListener(new MySearchView.MyOnQueryTextListener() {
            @Override
            public void MyonQueryTextChange(String newText) {
                //------去除SQL敏感字符------
                Message message = handler.obtainMessage();
                message.what = SearchMsgWhat;
                message.obj = SQLStrUtil.stringChange(newText);
                // Every text change posts its own search, and each search starts its own query
                // thread.
                handler.sendMessageDelayed(message, 10);
            }

            @Override
            public void MyonQueryTextSubmit(String query) {

            }
        });
        // initializeAnimLayout and initLyricFrame look up children of view, so they must run after
        // the inflate above.
        initializeAnimLayout();
        /**
         * 歌词框初始化
         */
        initLyricFrame();

        /**添加SearchView描边颜色 */
        DrawableColorUtil.setSearchViewStrokeColor(searchView_Favo, getContext());

        context = getActivity();

        // The first load starts before the adapter exists. Its result is applied only when the
        // handler runs, which, with the handler on the main thread, comes after this method has
        // set favoRecycleViewAdapter.
        queryLocalMusicInfo("");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        favoRecycleViewAdapter = new FavoRecycleViewAdapter(data, context);
        recyclerView.setAdapter(favoRecycleViewAdapter);

        // Maps each menu code from the adapter to its action; the actions find the song through
        // clickNowItem, not through the button.
        favoRecycleViewAdapter.setOperaListener((operaCode, imageView) -> {
            switch (operaCode) {
                case FavoRecycleViewAdapter.OPERA_TOP:
                    menuTop(imageView);
                    break;
                case FavoRecycleViewAdapter.OPERA_DEL:
                    menuDel(imageView);
                    break;
                case FavoRecycleViewAdapter.OPERA_PLAY:
                    menuPlay(imageView);
                    break;
                case FavoRecycleViewAdapter.OPERA_ORDER:
                    menuOrder(imageView);
                    break;
            }
        });

        favoRecycleViewAdapter.setOnItemClickListener((view, position) -> {

            // If the soft keyboard is open, it is closed 400 ms later through CloseSoftInput.
            if (KeyBoardUtils.isSoftInputShow(getActivity())) {
                handler.sendEmptyMessageDelayed(CloseSoftInput, 400);
            }

            clickNowItem = position;
            // position is the tag the adapter stored at bind time; the adapter marks that row.
            favoRecycleViewAdapter.setItemClick(position);
            int[] location = new int[2];
            // Screen coordinates of the row, kept as the start of the animation played by
            // itemInitializeShow.
            view.getLocationOnScreen(location);
            //获取view在屏幕中的位置
            FromX = location[0];
            FromY = location[1];
            SongInfo songInfo = data.get(clickNowItem);
            Log.d(TAG, "onCreateView: 传入的songIndex:" + songInfo.getOrderIndex());

            // Checked once per click; menuOrder, menuTop and menuPlay refuse the song when it is
            // not found in the song table.
            flagIsExist = songTableIsExist(songInfo.getOrderIndex(), songInfo.getSongName());
        });

        //获得屏幕高度
        WindowManager wm = getActivity().getWindowManager();
        screenHeight = wm.getDefaultDisplay().getHeight();
        // Example: a screen 1920 pixels high gives 640.
        keyHeight = screenHeight / 3;//软件盘的高大约在屏幕的1/3以上，这里简单粗暴了点，暂不处理判断

        //添加layout大小发生改变监听器
        view.addOnLayoutChangeListener(this);

        /**
         * 依据播放状态判断是否更改歌词字框
         */
        if (Constants.MUK_PLAY_STATUS.equals(Constants.PLAYING)) {
            // Switches the lyric frame to its playing look when playback is already on as the view
            // is built.
            changeLyricBg(false);
        }

        return view;
    }

    /**
     * 在FavoFragment中进行数据监听，歌词框
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate rather than with the view, so events can arrive before
        // onCreateView has set the lyric views; changeLyricBg checks each view for null for that
        // reason.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so the fragment keeps receiving events while it
        // is hidden.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    private void menuOrder(ImageView imageView) {// 点歌
        AnimUtil.animMenu(imageView);
        // Any exception from these steps is printed and then dropped.
        try {
            if (clickNowItem == -1) {
                ToastUtils.showtoast(getContext(), getResources().getString(R.string.menuhint));
            } else {
                if (!flagIsExist) {
                    ToastUtils.showtoast(getContext(), getResources().getString(R.string.songdoesnotexist));
                } else {
                    // Gid is the time-based ID from Constants.getCurrentSecond, sent as a string
                    // together with the order index.
                    int Gid = Constants.getCurrentSecond();
                    CooKaraClientLib.AddOrder(data.get(clickNowItem).getOrderIndex(), Gid + "");
                    // The animation plays only after the order has been sent.
                    itemInitializeShow();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void menuDel(ImageView imageView) {  // 从最爱中删除
        AnimUtil.animMenu(imageView);
        // Unlike the other actions, this does not check flagIsExist, so a song missing from the
        // song table can still be deleted.
        if (clickNowItem == -1) {
            ToastUtils.showtoast(getContext(), getResources().getString(R.string.menuhint));
        } else {
            DBHelp dbHelp = new DBHelp();
            SQLiteDatabase sqLiteDatabase = DBHelp.getDataBase(Cookara.DBNameForCookara);
            SongInfo songInfo = data.get(clickNowItem);

            // isDone is only logged; the list is reloaded whatever the outcome.
            boolean isDone = dbHelp.delLocal(sqLiteDatabase, songInfo);
            Log.d(TAG, "menuDel: " + isDone);

            // Clears the adapter's highlight, because row positions change after the reload.
            favoRecycleViewAdapter.setItemClick(-1);

            Message message = handler.obtainMessage();
            message.what = DelMsgWhat;
            handler.sendMessageDelayed(message, 10);

            // After this, each menu tap shows the hint until the user clicks a row again.
            clickNowItem = -1;
        }
    }

    private void menuTop(ImageView imageView) { // 排到最前
        AnimUtil.animMenu(imageView);
        if (clickNowItem == -1) {
            ToastUtils.showtoast(getContext(), getResources().getString(R.string.menuhint));
        } else {
            if (!flagIsExist) {
                ToastUtils.showtoast(getContext(), getResources().getString(R.string.songdoesnotexist));
            } else {
                int Gid = Constants.getCurrentSecond();
                // Sends the same order index and time-based ID as menuOrder, but through
                // FirstOrder.
                CooKaraClientLib.FirstOrder(data.get(clickNowItem).getOrderIndex(), Gid + "");
                itemInitializeShow();
            }
        }
    }

    private void menuPlay(ImageView imageView) { // 直接播放
        AnimUtil.animMenu(imageView);
        if (clickNowItem == -1) {
            ToastUtils.showtoast(getContext(), getResources().getString(R.string.menuhint));
        } else {
            if (!flagIsExist) {
                ToastUtils.showtoast(getContext(), getResources().getString(R.string.songdoesnotexist));
            } else {
                // Plays by order index alone, with no time-based ID.
                CooKaraClientLib.PlayEx(data.get(clickNowItem).getOrderIndex());
            }
        }
    }


    public void initializeAnimLayout() {
        anim_layout = view.findViewById(R.id.anim_layout);
        anim_textView_SongName = view.findViewById(R.id.anim_textView_SongName);
        anim_textView_SongSinger = view.findViewById(R.id.anim_textView_SongSinger);

        //初始化石获得屏幕宽高
        Display display = getActivity().getWindow().getWindowManager().getDefaultDisplay();
        // The screen width and height bound the order animation.
        Max_X = display.getWidth();
        Max_Y = display.getHeight();
    }

    public void itemInitializeShow() {
        // Needs clickNowItem to be a valid index into data; menuOrder and menuTop call it only
        // after checking for -1.
        String ItemTitleName = data.get(clickNowItem).getSongName();
        String ItemTitleSinger = data.get(clickNowItem).getSingerName();

        anim_textView_SongName.setText(ItemTitleName);
        anim_textView_SongSinger.setText(ItemTitleSinger);
        anim_textView_SongName.setTextColor(getResources().getColor(R.color.day_SongTextColor));
        anim_textView_SongSinger.setTextColor(getResources().getColor(R.color.day_SongTextColor));
        AnimUtil.itemClickOrderAnim(anim_layout, FromX, FromY, Max_X, Max_Y);
    }

    /**
     * Each call starts a new thread; the filter is passed to DBHelp.findAll as text.
     */
    public void queryLocalMusicInfo(String filter) {
        //查询所有歌曲
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                // data is the list the adapter shows. It is refilled on the main thread, together
                // with telling the adapter, when the message below is handled 100 ms later.
                DBHelp dbHelp = new DBHelp();
                SQLiteDatabase database = DBHelp.getDataBase(Cookara.DBNameForCookara);
                List<SongInfo> listInfos = dbHelp.findAll(database, filter + "");
                handler.sendMessageDelayed(handler.obtainMessage(QueryLocalMusicInfo, listInfos), 100);
            }
        };
        thread.start();
    }

    /**
     * EventBus 注解订阅（可包含多个方法）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageInfo info) {
        // A null event is ignored.
        if (info == null) {
            return;
        }

        String key = info.getKey();

        // STATUS_CHANGE_IMG shows the lyric controls over a random background, and
        // STATUS_CHANGE_IMG_DEF hides them over the default banner; STATUS_PLAYING and any other
        // key change nothing.
        if (key.equals(MessageInfo.STATUS_CHANGE_IMG)) {
            changeLyricBg(false);
        } else if (key.equals(MessageInfo.STATUS_CHANGE_IMG_DEF)) {
            changeLyricBg(true);
        } else if (key.equals(MessageInfo.STATUS_PLAYING)) {
        }
    }

    /**
     * 切换fragment时更新标志
     *
     * @param hidden
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {

            // The list is emptied and the adapter told at once, so no rows show until the reload
            // posts its result about 100 ms later.
            data.clear();

            // searchView_Favo is null until onCreateView has run, and then an empty filter is
            // used.
            String filter = searchView_Favo != null ? searchView_Favo.getText() : "";
            queryLocalMusicInfo(filter);
            favoRecycleViewAdapter.notifyDataSetChanged();

            Log.d(TAG, "setItemClickColor: notify 2");
        }
    }

    /**
     * 从歌曲表中查询歌曲是否存在
     *
     * @param orderIndex
     * @param songName
     * @return
     */
    public boolean songTableIsExist(String orderIndex, String songName) {
        // The order index is bound as a query argument, while the song name, after
        // SQLStrUtil.stringChange, is placed in the SQL text between quotes.
        String value = SQLStrUtil.stringChange(songName);
        Log.d("likeFavo", "songTableIsExist: --" + orderIndex + "--" + value);
        String strcmd = "select SongIndex from   " + SongFragment.tableName + " where OrderIndex=? and SongName ='" + value + "' order by  SongName";
        // Uses the database handle that MainActivity selects with dbHandlePos, and the table named
        // by SongFragment.tableName.
        Cursor c = MainActivity.dbHandle[MainActivity.dbHandlePos].rawQuery(strcmd, new String[]{orderIndex});
        int count = c.getCount();
        // The cursor is closed before returning; only the row count is used, and any count above
        // zero means the song exists.
        c.close();
        Log.d("likeFavo:", "songIsExist2: " + count);
        if (count > 0) {
            return true;
        }
        return false;
    }


    /**
     * 初始化Lyric歌词control
     */
    private void initLyricFrame() {
        imgPlayFrame = view.findViewById(R.id.imgPlayFrame);
        imgPlayFrame.setBorderColor(Color.WHITE);
        imgPlayFrame.setImageDrawable(getResources().getDrawable(R.drawable.banner_def));
        // Tapping the cover switches MainActivity to the play fragment; the cast needs the
        // fragment to be hosted by MainActivity.
        imgPlayFrame.setOnClickListener(v -> {

            ((MainActivity) FavoFragment.this.getActivity()).changeFragment(MainActivity.PLAY_FRAGMENT_NUM);

        });
        imgPlayNext = view.findViewById(R.id.imgPlayNext);
        tvLyric1 = view.findViewById(R.id.tvLyric1);
        tvLyric2 = view.findViewById(R.id.tvLyric2);

        // Scales the button as feedback, then asks the library for the next song.
        imgPlayNext.setOnClickListener(v -> {
            AnimUtil.ImageClickScaleAnim(imgPlayNext, AnimUtil.ImageControlScale);

            CooKaraClientLib.NextSong();
        });

    }

    private void changeLyricBg(boolean isDef) {
        // When isDef is true, the next button and both lyric lines are hidden over the default
        // banner; when false, they are shown over a random background from ChangeImgLrcBg.
        if (isDef) {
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
            /** 提供多个歌词背景图片*/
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
     * 显示歌词在歌词显示框
     *
     * @param line1
     * @param line2
     */
    public static void showLyric(String line1, String line2) {
        // Does nothing until both lyric views exist, that is until initLyricFrame has run in some
        // instance.
        if (tvLyric1 != null && tvLyric2 != null) {
            tvLyric1.setText(line1);
            tvLyric2.setText(line2);
        }
    }

    /**
     * 布局大小变化监听，目前不做处理
     */
    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
    }
}
