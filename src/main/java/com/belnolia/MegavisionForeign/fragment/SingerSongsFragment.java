/*
 * Shows the songs of the singer last picked in SingerFragment, read from its static
 * SingerIndex_FOR and SingerName_FOR fields, in a vertical RecyclerView whose adapter is given
 * this fragment's data and dataFavo lists. A row tap records the row's position in the list and on
 * screen. The four menu buttons then act on that row through CooKaraClientLib or the local
 * favourites table, and the top and order buttons also play a fly-out animation from that screen
 * position. Song rows come from the database handle MainActivity currently selects, while
 * favourites come from a separate database opened through DBHelp. A lyric strip at the top is
 * driven by the static showLyric method and by MessageInfo events received over EventBus.
 */
package com.belnolia.MegavisionForeign.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.belnolia.MegavisionForeign.R;
import com.belnolia.MegavisionForeign.activity.MainActivity;
import com.belnolia.MegavisionForeign.adapter.SingerSongsAdapter;
import com.belnolia.MegavisionForeign.constant.Constants;
import com.belnolia.MegavisionForeign.constant.Cookara;
import com.belnolia.MegavisionForeign.info.MessageInfo;
import com.belnolia.MegavisionForeign.info.SingerInfo;
import com.belnolia.MegavisionForeign.info.SongInfo;
import com.belnolia.MegavisionForeign.info.ToastUtils;
import com.belnolia.cookara.CooKaraClientLib;
import com.belnolia.utils.AnimControler;
import com.belnolia.utils.AnimUtil;
import com.belnolia.utils.ChangeImgLrcBg;
import com.belnolia.utils.DBHelp;
import com.belnolia.utils.DrawableColorUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  点击歌手出来的歌曲列表界面
 */
public class SingerSongsFragment extends Fragment {
    private static final String TAG = "SingerSongsFragment";
    private View view;
    private RecyclerView recyclerView;
    private SingerSongsAdapter recycleViewAdapter;
    private RelativeLayout layout_singerSongs;
    private SingerInfo singerInfo;
    private LinearLayout anim_layout;
    private TextView anim_textView_SongName;
    /**
     * Position of the selected row in data, or -1 when none. Every menu action checks that it is
     * not -1 and still below data.size() before using it, because a reload for another singer can
     * shrink the list.
     */
    private int clickNowItem = -1;
    /**
     * getDBData clears and refills this one instance, which is also the list handed to the
     * adapter.
     */
    private List<SongInfo> data = new ArrayList<SongInfo>(); // 收集数据
    /**
     * OrderIndex strings of the songs in the favourites table. It is created in onCreateView
     * before the worker thread starts and before the adapter is built on it.
     */
    private List<String> dataFavo; //dataFavour

    /**
     * Screen coordinates of the last tapped row from getLocationOnScreen, where the order
     * animation starts; a row whose top-left corner sits at (0, 640) gives FromX 0 and FromY 640.
     */
    private int FromX,FromY;
    /**
     * Pixel width and height of the default display, read once in initializeAnimLayout and passed
     * to the order animation as its bounds.
     */
    private int Max_X, Max_Y;
    /**
     * Static so that showLyric can be called without an instance; they point at the views found by
     * the most recent initLyricFrame call.
     */
    private static TextView tvLyric1, tvLyric2;
    private RoundedImageView imgPlayFrame;
    private ImageView imgPlayNext;

    /**
     * Message 101 comes from the background favourites load. It fills dataFavo and refreshes the
     * adapter on the thread that created this handler instead of on the worker thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 101:
                    dataFavo.clear();
                    // msg.obj is the favo list the worker thread built; the cast is unchecked.
                    dataFavo.addAll((List<String>) msg.obj);
                    recycleViewAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_singer_songs, container, false);
        Log.d(TAG, "onCreateView: 打印接收的数据:" + SingerFragment.SingerIndex_FOR + "--" + SingerFragment.SingerName_FOR);
        // Whatever the SingerFragment static fields hold at this moment decides which singer is
        // shown.
        singerInfo = new SingerInfo(SingerFragment.SingerIndex_FOR, SingerFragment.SingerName_FOR,0);

        DrawableColorUtil.setStatus(getActivity());
        dataFavo=new ArrayList<>();

        // Must run after the inflate above, because initLyricFrame looks up its views in view.
        initLyricFrame();

        // Loads the favourite OrderIndex values off the UI thread. The adapter below is built on
        // this same dataFavo list, which message 101 fills on the main thread.
        new Thread() {
            @Override
            public void run() {
                super.run();
                DBHelp dbHelp = new DBHelp();
                SQLiteDatabase database = DBHelp.getDataBase(Cookara.DBNameForCookara);
                List<String> favo = new ArrayList<>();
                List<SongInfo> list = dbHelp.findAll(database, "");
                for (int i = 0; i < list.size(); i++) {
                    favo.add(list.get(i).getOrderIndex());
                }
                // Message 101 calls notifyDataSetChanged on recycleViewAdapter, which is assigned
                // further down in this method.
                handler.sendMessageDelayed(handler.obtainMessage(101, favo), 100);
            }
        }.start();
        // 数据库操作
        getDBData("" + singerInfo.getSingerIndex());
        initView();
        // 初始化动画布局并获取屏幕尺寸
        initializeAnimLayout();

        // Built after getDBData, so data already holds the singer's songs when the list is first
        // bound.
        recycleViewAdapter = new SingerSongsAdapter(data, getContext(),dataFavo);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(recycleViewAdapter);

        recycleViewAdapter.setOnItemClickListener((view, position) -> {
            //判断每个item 点击那个item 使他设置点击颜色
            int[] location = new int[2];
            // The row's screen position is kept for the fly-out animation that menuTop and
            // menuOrder start later.
            view.getLocationOnScreen(location);
            FromX = location[0];
            FromY = location[1];
            recycleViewAdapter.setItemClickColor(position);
            // The selection stays in place after any menu action and is cleared only when
            // onHiddenChanged sets it back to -1.
            clickNowItem=position;
        });

        recycleViewAdapter.setOperaListener((option, ivOpera) -> {
            //判断哪个菜单键点击了
            switch (option) {
                //第一首点歌
                case SingerSongsAdapter.OPERA_TOP:
                    menuTop(ivOpera);
                    break;
                // 收藏
                case SingerSongsAdapter.OPERA_FAVOR:
                    menuFavor(ivOpera);
                    break;
                // 播放
                case SingerSongsAdapter.OPERA_PLAY:
                    menuPlay(ivOpera);
                    break;
                // 点歌
                case SingerSongsAdapter.OPERA_ORDER:
                    menuOrder(ivOpera);
                    break;
            }
        });
        // The strip starts in its layout default; when playback is already running it switches to
        // a random background and shows the lyrics and the next button.
        if (Constants.MUK_PLAY_STATUS.equals(Constants.PLAYING)) {
            changeLyricBg(false);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check is needed because onResume runs on every return to the foreground, and
        // EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Unregistered only here, so events keep arriving while the fragment is paused or hidden.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // On becoming visible, the favourites and the song list of the singer picked last are
        // reloaded on the main thread, and no row is selected.
        if (!hidden) {
            singerInfo = new SingerInfo(SingerFragment.SingerIndex_FOR, SingerFragment.SingerName_FOR,0);
            clickNowItem = -1;
            dataFavo.clear();
            DBHelp dbHelp = new DBHelp();
            SQLiteDatabase database = DBHelp.getDataBase(Cookara.DBNameForCookara);
            List<SongInfo> list = dbHelp.findAll(database, "");
            for (int i = 0; i <list.size() ; i++) {
                dataFavo.add(list.get(i).getOrderIndex());
            }
            Log.i(TAG, "onHiddenChanged: singerIndex----"+singerInfo.getSingerIndex());
            // Passes SingerIndex_FOR directly, the same value singerInfo was just built from.
            getDBData( "" + SingerFragment.SingerIndex_FOR);
            // The null check covers a call that arrives before onCreateView has built the adapter.
            if(recycleViewAdapter!=null){
                recycleViewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 第一个点歌
     */
    private void menuTop(ImageView view) {
        AnimControler.animMenu(view);
        // When no valid row is selected, the menuhint string is shown as a toast instead.
        if (clickNowItem != -1 && data.size() > clickNowItem) {
            int second = Constants.getCurrentSecond();
            // The song's OrderIndex, not its SongIndex, is sent together with the current second
            // as a string.
            CooKaraClientLib.FirstOrder(data.get(clickNowItem).getOrderIndex(),"" + second);
            // Plays the fly-out animation with the selected song's name, starting from FromX and
            // FromY.
            itemInitialize();
        } else {
            ToastUtils.showtoast(getContext(), getResources().getString(R.string.menuhint));
        }
    }

    /**
     * 收藏
     */
    private void menuFavor(ImageView view) {
        AnimControler.animMenu(view);
        if (clickNowItem != -1 && data.size() > clickNowItem) {
            DBHelp dbHelp = new DBHelp();
            SQLiteDatabase database = DBHelp.getDataBase(Cookara.DBNameForCookara);
            // The row is inserted into the favourites database, marked as liked in memory, and its
            // OrderIndex is appended to dataFavo, so the adapter shows the new state without
            // another query. Pressing again appends the same OrderIndex to dataFavo a second time.
            dbHelp.insertLocal(database, data.get(clickNowItem));
            data.get(clickNowItem).setLike(1);
            dataFavo.add(data.get(clickNowItem).getOrderIndex());
            recycleViewAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.showtoast(getContext(), getResources().getString(R.string.menuhint));

        }
    }

    private void menuPlay(ImageView view) {
        AnimControler.animMenu(view);
        if (clickNowItem != -1 && data.size() > clickNowItem) {
            // Unlike menuTop and menuOrder, this sends only the OrderIndex and plays no animation.
            CooKaraClientLib.PlayEx(data.get(clickNowItem).getOrderIndex());
        } else {
            ToastUtils.showtoast(getContext(), getResources().getString(R.string.menuhint));
        }
    }

    private void menuOrder(ImageView view) {
        AnimControler.animMenu(view);
        if (clickNowItem != -1 && data.size() > clickNowItem) {
            int second = Constants.getCurrentSecond();
            Log.d(TAG, "menuOrder: --singerSong-" + data.get(clickNowItem).getOrderIndex());
            // Takes the same OrderIndex and seconds pair as FirstOrder in menuTop.
            CooKaraClientLib.AddOrder(data.get(clickNowItem).getOrderIndex(),"" + second);
            itemInitialize();
        } else {
            ToastUtils.showtoast(getContext(), getResources().getString(R.string.menuhint));
        }
    }

    /**
     * 初始化
     */
    public void initView() {
        layout_singerSongs = view.findViewById(R.id.layout_singerSongs);
        recyclerView = view.findViewById(R.id.recycleView_singerSong);
    }

    /**
     * 初始化动画布局并获取屏幕尺寸
     */
    public void initializeAnimLayout() {
        anim_layout = view.findViewById(R.id.anim_layout);
        anim_textView_SongName = view.findViewById(R.id.anim_textView_SongName);
        //获取屏幕的宽度和高度
        Display display = getActivity().getWindow().getWindowManager().getDefaultDisplay();
        Max_X = display.getWidth(); //获取屏幕宽度
        Max_Y = display.getHeight();   //获取屏幕高度
    }

    /**
     * 设置动画文字并播放点歌动画
     */
    public void itemInitialize() {
        // Expects clickNowItem to be a valid index into data; menuTop and menuOrder check this
        // before they call it.
        String songName = data.get(clickNowItem).getSongName();
        anim_textView_SongName.setText(songName);
        anim_textView_SongName.setTextColor(getResources().getColor(R.color.day_SongTextColor));
        Log.d(TAG, "onItemClick:  打印MAX_X MAX_X: -" + Max_X + "-- Max_Y:" + Max_Y + "-----FromX: " + FromX + "---FromY:" + FromY);
        AnimUtil.itemClickOrderAnim(anim_layout, FromX, FromY, Max_X, Max_Y);
    }

    /**
     * 数据库操作
     */
    public void getDBData(String singerIndex) {
        // Cleared first, so a reload for another singer replaces the rows. The caller must notify
        // the adapter afterwards, which onHiddenChanged does.
        data.clear();
        // Song rows come from the database handle MainActivity currently points at, not from the
        // DBHelp favourites database.
        SQLiteDatabase db = MainActivity.dbHandle[MainActivity.dbHandlePos];
        // The left join keeps link rows with no matching TableSong row. Such rows have a null
        // SongName and are dropped by the isEmpty check below. Results are ordered by FirstWord,
        // then by SongName.
        Cursor cur = db.rawQuery("select TableSong.FileType,TableSong.OrderIndex,TableSong.SongName,TableSong.SongIndex,TableSongSinger1.SingerIndex,TableSong.SubFileType from  TableSongSinger1 left join  TableSong on TableSong.SongIndex=TableSongSinger1.SongIndex where TableSongSinger1.SingerIndex =? order by TableSong.FirstWord ,TableSong.SongName asc",
                new String[]{"" + singerIndex});
        while (cur.moveToNext()) {
            String SongNameBaseInfo = cur.getString(cur.getColumnIndex("SongName"));
            // Every song takes its singer name from singerInfo, not from this row.
            cur.getString(cur.getColumnIndex("SingerIndex"));
            String SongIndex = cur.getString(cur.getColumnIndex("SongIndex"));
            int SubFileType = cur.getInt(cur.getColumnIndex("SubFileType"));
            int FileType = cur.getInt(cur.getColumnIndex("FileType"));
            String orderIndex = cur.getString(cur.getColumnIndex("OrderIndex"));
            if (!TextUtils.isEmpty(SongNameBaseInfo)) {
                SongInfo song = new SongInfo(SongIndex, singerInfo.getSingerName(), SongNameBaseInfo, 0, FileType, SubFileType);
                song.setOrderIndex(orderIndex);
                data.add(song);
            }
        }

        // A second pass runs only when the first pass kept no songs; its rows are filtered and
        // built the same way.
        if (data.size() == 0) {
            Cursor cur1 = db.rawQuery("select TableSong.LanType,TableSong.OrderIndex,TableSong.FileType,TableSong.SongName,TableSong.SongIndex,TableSongSinger1.SingerIndex,TableSong.SubFileType from  TableSongSinger1 left join  TableSong on TableSong.SongIndex=TableSongSinger1.SongIndex where TableSongSinger1.SingerIndex =? order by TableSong.FirstWord ,TableSong.SongName asc",
                    new String[]{"" + singerIndex});
            while (cur1.moveToNext()) {
                String SongNameBaseInfo = cur1.getString(cur1.getColumnIndex("SongName"));
                cur1.getString(cur1.getColumnIndex("SingerIndex"));
                String SongIndex = cur1.getString(cur1.getColumnIndex("SongIndex"));
                String orderIndex = cur1.getString(cur1.getColumnIndex("OrderIndex"));
                int SubFileType = cur1.getInt(cur1.getColumnIndex("SubFileType"));
                int FileType = cur1.getInt(cur1.getColumnIndex("FileType"));
                cur1.getInt(cur1.getColumnIndex("LanType"));
                if (!TextUtils.isEmpty(SongNameBaseInfo) && !TextUtils.isEmpty(SongNameBaseInfo)) {
                    SongInfo song = new SongInfo(SongIndex, singerInfo.getSingerName(), SongNameBaseInfo, 0, FileType, SubFileType);
                    song.setOrderIndex(orderIndex);
                    data.add(song);
                }
            }
            cur1.close();
        }
        // cur stays open until after the second query and is closed last.
        cur.close();
    }

    private void initLyricFrame() {
        imgPlayFrame = view.findViewById(R.id.imgPlayFrame);
        // White border and the default banner until playback changes it.
        imgPlayFrame.setBorderColor(0xFFFFFFFF);
        imgPlayFrame.setImageDrawable(getResources().getDrawable(R.drawable.banner_def));
        // Tapping the frame asks the host MainActivity to switch to the play fragment.
        imgPlayFrame.setOnClickListener(v -> ((MainActivity) getActivity()).changeFragment(MainActivity.PLAY_FRAGMENT_NUM));
        imgPlayNext = view.findViewById(R.id.imgPlayNext);
        tvLyric1 = view.findViewById(R.id.tvLyric1);
        tvLyric2 = view.findViewById(R.id.tvLyric2);
        // The next button gives a short scale animation and skips to the next song.
        imgPlayNext.setOnClickListener(v -> {
            AnimUtil.ImageClickScaleAnim(imgPlayNext, AnimUtil.ImageControlScale);
            CooKaraClientLib.NextSong();
        });
    }

    public static void showLyric(String lyric1, String lyric2) {
        // Returns without effect until initLyricFrame has set both static views.
        if (tvLyric1 == null || tvLyric2 == null) return;
        tvLyric1.setText(lyric1);
        tvLyric2.setText(lyric2);
    }

    private void changeLyricBg(boolean isDefault) {
        // true shows the default banner and hides the next button and both lyric lines; false
        // shows a random background from ChangeImgLrcBg and makes them visible. The null checks
        // let it run before initLyricFrame.
        if (isDefault) {
            if (imgPlayFrame != null)
                imgPlayFrame.setImageDrawable(getResources().getDrawable(R.drawable.banner_def));
            if (imgPlayNext != null) imgPlayNext.setVisibility(View.INVISIBLE);
            if (tvLyric2 != null) tvLyric2.setVisibility(View.INVISIBLE);
            if (tvLyric1 != null) tvLyric1.setVisibility(View.INVISIBLE);
        } else {
            if (imgPlayFrame != null) {
                imgPlayFrame.setImageDrawable(getResources().getDrawable(ChangeImgLrcBg.getRandomImg()));
            }
            if (imgPlayNext != null) imgPlayNext.setVisibility(View.VISIBLE);
            if (tvLyric2 != null) tvLyric2.setVisibility(View.VISIBLE);
            if (tvLyric1 != null) tvLyric1.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Delivered on the main thread because it changes views; keys other than the two image keys
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageInfo messageInfo) {
        if (messageInfo == null) {
            return;
        }
        String key = messageInfo.getKey();
        if (key.equals(MessageInfo.STATUS_CHANGE_IMG)) {
            changeLyricBg(false);
        } else if (key.equals(MessageInfo.STATUS_CHANGE_IMG_DEF)) {
            changeLyricBg(true);
        }
    }
}
