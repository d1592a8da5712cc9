/*
 * Shows a list of singers read from the current database handle in MainActivity, narrowed by a
 * name prefix typed into the search box, with each singer's song count beside the name. A
 * framework LoaderManager loader runs the singer query, and search text and database-ready
 * broadcasts reach it as Handler messages that restart the loader. A background thread fills a map
 * from singer index to song count and then posts a redraw, so the counts appear after the names. A
 * row click stores the singer's name and index in static fields and, 200 ms later, asks
 * MainActivity to switch to the singer-songs fragment. A lyric strip with a play frame and a next
 * button is shown or hidden by EventBus playback messages.
 */
package com.belnolia.MegavisionForeign.fragment;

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
import android.util.Log;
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
import com.belnolia.MegavisionForeign.info.MessageInfo;
import com.belnolia.MegavisionForeign.view.MySearchView;
import com.belnolia.MegavisionForeign.view.RippleImageView;
import com.belnolia.cookara.CooKaraClientLib;
import com.belnolia.utils.AnimUtil;
import com.belnolia.utils.ChangeImgLrcBg;
import com.belnolia.utils.DrawableColorUtil;
import com.belnolia.utils.KeyHighlightUtil;
import com.belnolia.utils.SQLStrUtil;
import com.belnolia.utils.SpUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the framework (android.app) loader callbacks, so it works with the activity's
 * LoaderManager, not the support one.
 */
public class SingerFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String TAG = "SingerFragment";

    int StyleNow;

    Context ctxWithTheme;

    int xColor;

    /**
     * 歌手索引 -> 歌曲数
     */
    Map<Integer, Integer> map = new ConcurrentHashMap<>();

    /**
     * Static, so the last selection persists across fragment instances; it is written by a row
     * click and by bindView at positionTag, and read by the MSG_WHAT_TO_SINGERSONGS gate.
     */
    static int SingerIndex_FOR;

    /**
     * Public and static so other classes can read the chosen singer; it stays null until a click
     * or a matching bindView sets it.
     */
    public static String SingerName_FOR;

    /**
     * Only assigned in bindView from cursor column 0, which the singer query aliases from
     * SingerIndex.
     */
    static int SingerCount_FOR;

    //listView or recycleView
    ListView recyclerView;
    /**
     * Hidden when the view is created and again whenever a load finishes.
     */
    LinearLayout layout_laoding;

    /**
     * 上次的handlePos
     */
    int LastHandlePos = -1;

    /**
     * Loader id shared by initLoader and every restartLoader call, so they all address the same
     * loader.
     */
    public static int TABLE_SINGER = 2;

    myListAdapter myListAdapter;

    /**
     * 加载器
     */
    private LoaderManager loaderManager;

    /**
     * Message codes routed by handler.handleMessage; they only need to be distinct from each
     * other.
     */
    private final static int MSG_WHAT_UPDATE = 1003;
    private final static int MSG_WHAT_SINGER = 1001;
    private final static int MSG_WHAT_SEARCH = 1002;
    private final static int MSG_WHAT_TO_SINGERSONGS = 1004;
    private final static int MSG_WHAT_DB_READY = 1006;

    LayoutInflater localLayoutInflater;

    ViewGroup rootView;

    MySearchView searchView;

    /**
     * Maps the SingerName column to the name view for SimpleCursorAdapter; bindView sets that text
     * again afterwards.
     */
    private String[] columnsAdapter = new String[]{"SingerName"};

    /**
     * 控件
     */
    private static TextView tvLyric1,tvLyric2;

    private RoundedImageView imgPlayFrame;

    private ImageView imgPlayNext;

    /**
     * 查询参数
     */
    private static String searchKey = "";

    /**
     * Row count of TABLENAME, written by TableName() on a background thread.
     */
    private int Count = 0;

    /**
     * Table whose rows are grouped by SingerIndex to build the song-count map.
     */
    private String TABLENAME = "TableSongSinger1";

    /**
     * Of the two actions registered in onCreate, only dbready is acted on; it is forwarded to the
     * handler so the reload runs on the handler's thread rather than in the receiver.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            Log.w(TAG, "BroadcastReceiver " + action);

            if (action.equals("android.intent.action.dbready")) {
                Message message = new Message();
                message.what = MSG_WHAT_DB_READY;
                handler.sendMessage(message);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Wraps the application context in FragmentTheme6 so the cloned inflater below styles the
        // layout with that theme.
        ctxWithTheme = new ContextThemeWrapper(getActivity().getApplicationContext(), R.style.FragmentTheme6);

        localLayoutInflater = inflater.cloneInContext(ctxWithTheme);

        rootView = (ViewGroup) localLayoutInflater.inflate(R.layout.fragment_singer, null, false);
        xColor = SpUtils.getParamUserDefineColor(getContext(), 1);
        // 设置搜索框的样式
        searchView = rootView.findViewById(R.id.searchView_singer);
        DrawableColorUtil.setSearchViewStrokeColor(searchView, getContext());
        searchView.setSearchViewListener(new MySearchView.MyOnQueryTextListener() {
            @Override
            public void MyonQueryTextChange(String s) {
                // Each text change posts one MSG_WHAT_SEARCH 10 ms later; the handler restarts the
                // loader with the prepared text, so every keystroke triggers a new query.
                Message message = handler.obtainMessage();
                message.what = MSG_WHAT_SEARCH;
                message.obj = SQLStrUtil.stringChange(s);
                handler.sendMessageDelayed(message, 10);
            }

            @Override
            public void MyonQueryTextSubmit(String s) {
            }
        });

        StyleNow = SpUtils.getParamDarkorNight(getActivity(), 1);

        recyclerView = rootView.findViewById(R.id.recycleView);
        layout_laoding = rootView.findViewById(R.id.layout_laoding);
        layout_laoding.setVisibility(View.GONE);

        initLyricFrame();

        // Runs the counting queries off the main thread; for example, a result row (SingerIndex 7,
        // num 12) stores 7 -> 12 and that singer's row later shows "12". The map is concurrent
        // because this thread writes it while bindView reads it on the main thread. If the handle
        // is null, no counts are loaded and no redraw is posted.
        new Thread(() -> {
            TableName();
            if (MainActivity.dbHandle[MainActivity.dbHandlePos] != null) {
                Cursor cursor = MainActivity.dbHandle[MainActivity.dbHandlePos].rawQuery("select SingerIndex,COUNT(*) as num from " + TABLENAME + " group by " + TABLENAME + ".SingerIndex", null);
                while (cursor.moveToNext()) {
                    int key = cursor.getInt(cursor.getColumnIndex("SingerIndex"));
                    int value = cursor.getInt(cursor.getColumnIndex("num"));
                    map.put(key, value);
                }
                cursor.close();
                handler.sendEmptyMessageDelayed(MSG_WHAT_UPDATE, 100);
            }
        }).start();

        // Starts with a null cursor; rows appear only once onLoadFinished swaps in the loader's
        // cursor.
        myListAdapter = new myListAdapter(getContext(), R.layout.singlerrecycle_layout, null, columnsAdapter, new int[]{R.id.textView_SingerName}, 0);
        recyclerView.setAdapter(myListAdapter);
        // Style 2 selects night colors and 1 day colors in bindView; any other value leaves the
        // layout's colors untouched.
        myListAdapter.setStyle(MainActivity.DayOrNight);

        /**
         * listView　item 点击事件
         */
        recyclerView.setOnItemClickListener((adapterView, view, pos, l) -> {
            if (pos >= 0 && myListAdapter != null) {
                // CursorAdapter.getItem returns the shared cursor already moved to pos, so the
                // column reads below come from the clicked row.
                Cursor cursor = (Cursor) myListAdapter.getItem(pos);
                SingerName_FOR = cursor.getString(cursor.getColumnIndex("SingerName"));
                SingerIndex_FOR = cursor.getInt(cursor.getColumnIndex("SingerIndex"));
                Log.d(TAG, "handleMessage: " + SingerName_FOR + "--" + SingerIndex_FOR);
                handler.sendEmptyMessageDelayed(MSG_WHAT_TO_SINGERSONGS, 200);
            }
        });
        // An empty key starts the loader with every singer listed.
        inLoader();

        //检测是否正在播放歌曲
         if (Constants.MUK_PLAY_STATUS.equals(Constants.PLAYING)) {
             // Shows the lyric strip right away if a song is already playing when the view is
             // built.
             changeLyricBg(false);
         }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置本类为app数据变化的广播接收者
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.dbready");
        intentFilter.addAction("android.intent.action.dbchange");
        try {
            // A NullPointerException here means MainActivity's manager was not ready; it is only
            // logged, and this instance then gets no dbready reloads.
            MainActivity.broadcastManager.registerReceiver(broadcastReceiver, intentFilter);
        }catch (NullPointerException e){
            Log.d(TAG, "onCreate: --捕捉--239--"+e.toString());
        }
        Log.d(TAG, "测试---onCreate: ----onCreate");
    }

    @Override
    public void onResume() {
        // The guard avoids a double registration; pairing it with onPause means playback events
        // arrive only while the fragment is resumed.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters without the guard used in onCreate, so it relies on broadcastManager being
        // set by now.
        MainActivity.broadcastManager.unregisterReceiver(broadcastReceiver);
    }

    /**
     * Delivered on the main thread: STATUS_CHANGE_IMG shows a random banner and the lyric
     * controls, STATUS_CHANGE_IMG_DEF restores the default banner and hides them, and
     * STATUS_PLAYING changes nothing.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageInfo messageInfo){
        if (messageInfo != null) {
            String key = messageInfo.getKey();
            if (key.equals(MessageInfo.STATUS_CHANGE_IMG)) {
                changeLyricBg(false);
            }else if (key.equals(MessageInfo.STATUS_CHANGE_IMG_DEF)) {
                changeLyricBg(true);
            }else if (key.equals(MessageInfo.STATUS_PLAYING)){
            }
        }
    }

    /**
     * If a loader with TABLE_SINGER already exists, initLoader reuses it and this bundle is not
     * used; only restartLoader forces a new query.
     */
    public void inLoader() {
        loaderManager = getActivity().getLoaderManager();
        Bundle bundle = new Bundle();
        bundle.putString("key", "");
        loaderManager.initLoader(TABLE_SINGER, bundle, SingerFragment.this);
    }

    /**
     * Saves the processed key in searchKey for highlighting in bindView. The returned loader
     * overrides loadInBackground with raw SQL on the current handle, giving rows of _id,
     * SingerName and SingerIndex ordered by FirstWord and then name. For example, key "Li" gives
     * like('Li%'), and an empty key gives like('%'), which matches every non-null name.
     */
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        final String keyStr = SQLStrUtil.stringChange(bundle.getString("key"));
        searchKey = keyStr;
        CursorLoader loader = new CursorLoader(getActivity());
        Uri CONTENT_URI = Uri.parse("content://com.belnolia.MegavisionForeign/TableSinger,TableSongSinger1");
        loader.setUri(CONTENT_URI);
        loader.setSelection(keyStr);

        return new CursorLoader(getActivity(), CONTENT_URI, null, keyStr, null, "") {
            @Override
            public Cursor loadInBackground() {
                //这里使用了LIKE模糊查询
                String sql = "select SingerIndex as _id," +
                        "TableSinger.SingerName " +
                        ",TableSinger.SingerIndex " +
                        "from TableSinger " +
                        " where TableSinger.SingerName like( '" + keyStr + "%') " +
                        "order by FirstWord,TableSinger.SingerName";
                // The handle position is read at load time on the loader's background thread, so a
                // switched database is picked up by the next restart.
                if (MainActivity.dbHandle[MainActivity.dbHandlePos] != null) {
                    return MainActivity.dbHandle[MainActivity.dbHandlePos].rawQuery(sql, null);
                } else {
                    // A null cursor reaches onLoadFinished and empties the list.
                    return null;
                }
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Hides the loading view and hands the cursor to the adapter; swapCursor does not close
        // the old cursor, which the loader still manages.
        if (layout_laoding != null) {
            layout_laoding.setVisibility(View.GONE);
        }
        myListAdapter.swapCursor(cursor);
        myListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the adapter's reference before the loader's cursor is released.
        myListAdapter.swapCursor(null);
        myListAdapter.notifyDataSetChanged();
    }

    /**
     * Counts the rows of TABLENAME into Count and sets TABLENAME to "TableSongSinger1" when the
     * count is zero; with no open handle it returns and leaves both unchanged.
     */
    private void TableName() {
        if (MainActivity.dbHandle[MainActivity.dbHandlePos] == null) {
            return;
        }
        Cursor cursor = MainActivity.dbHandle[MainActivity.dbHandlePos].rawQuery("select COUNT(*) as num from " + TABLENAME, null);
        while (cursor.moveToNext()) {
            Count = cursor.getInt(cursor.getColumnIndex("num"));
        }
        cursor.close();
        if (Count == 0) {
            TABLENAME = "TableSongSinger1";
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, and its
     * cases touch views, so they need the main thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // Hides the loading view and redraws rows with the current cursor.
                case MSG_WHAT_SINGER:
                    if (layout_laoding != null) {
                        layout_laoding.setVisibility(View.GONE);
                    }
                    myListAdapter.notifyDataSetChanged();
                    break;

                case MSG_WHAT_SEARCH: {
                    String key = msg.obj.toString();
                    Bundle bundle = new Bundle();
                    bundle.putString("key", key);
                    // restartLoader drops any load in progress and calls onCreateLoader again with
                    // the new key.
                    loaderManager.restartLoader(TABLE_SINGER, bundle, SingerFragment.this);
                    break;
                }

                case MSG_WHAT_UPDATE:
                    // Posted after the count map is filled, so rows redraw and pick up the counts.
                    myListAdapter.notifyDataSetChanged();
                    break;

                case MSG_WHAT_TO_SINGERSONGS:
                    // SingerCount_FOR defaults to 0, so in practice this gate waits for
                    // SingerName_FOR to be set by a click.
                    if (SingerCount_FOR >= 0 && SingerIndex_FOR >= 0 && SingerName_FOR != null) {
                        // getActivity() is cast to MainActivity; any exception, such as when the
                        // fragment is detached, is logged and the switch is skipped.
                        try{
                            ((MainActivity) getActivity()).changeFragment(MainActivity.SINGERSONG_FRAGMENT_NUM);
                        }catch (Exception e){
                            Log.d(TAG, "handleMessage: "+e.toString());
                        }
                    }
                    break;

                case MSG_WHAT_DB_READY: {
                    // Records the current handle position, then clears the counts so the previous
                    // database's numbers are not shown; until the refill, map.get returns null and
                    // rows show the text "null".
                    if (LastHandlePos != MainActivity.dbHandlePos){
                        LastHandlePos = MainActivity.dbHandlePos;
                    }
                            map.clear();

                            new Thread(() -> {
                                // Counts are reloaded only when Cookara.DBStatus is 2; otherwise
                                // the map stays empty.
                                if (Cookara.DBStatus == 2) {
                                    TableName();
                                    if (MainActivity.dbHandle[MainActivity.dbHandlePos] != null) {
                                        Cursor cursor = MainActivity.dbHandle[MainActivity.dbHandlePos].rawQuery("select SingerIndex,COUNT(*) as num from " + TABLENAME + " group by " + TABLENAME + ".SingerIndex", null);
                                        while (cursor.moveToNext()) {
                                            int key = cursor.getInt(cursor.getColumnIndex("SingerIndex"));
                                            int value = cursor.getInt(cursor.getColumnIndex("num"));
                                            map.put(key, value);
                                        }
                                        cursor.close();
                                        handler.sendEmptyMessageDelayed(MSG_WHAT_UPDATE, 100);
                                    }
                                }
                            }).start();
                            // Restarts with an empty key, so the full list returns whatever the
                            // search box holds, and searchKey resets to "", which turns off
                            // highlighting.
                            loaderManager = getActivity().getLoaderManager();
                            Bundle bundle = new Bundle();
                            bundle.putString("key", "");
                            loaderManager.restartLoader(TABLE_SINGER, bundle, SingerFragment.this);
                    break;
                }
            }
        }
    };

    //ViewHolder防止重复findViewById
    static final class ViewHolder {
        /**
         * Held in the row view's tag by newView, so bindView reads these references instead of
         * calling findViewById again.
         */
        public TextView textView_SingerName;
        public TextView textView_Describe;
        public RippleImageView image_singsong;
        public RippleImageView imageView_Singer;
        public LinearLayout layout_item;

    }

    /**
     * Inner, not static, so bindView can read the outer map and the searchKey field directly.
     */
    private class myListAdapter extends SimpleCursorAdapter {

        /**
         * 1 (day colors) until setStyle is called.
         */
        private int xStyle = 1;

        // 随机数
        private int lastRand = 0;


        public myListAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int flags) {
            super(context, layout, c, from, to, flags);
        }


        /**
         * -1 matches no cursor position; setItem sets it so that binding that row writes the
         * static selection fields.
         */
        public int positionTag = -1;
        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // super.newView inflates the row layout; the holder is then attached as its tag.
            View view = super.newView(context, cursor, parent);
            ViewHolder holder = new ViewHolder();
            holder.textView_SingerName = view.findViewById(R.id.textView_SingerName);
            holder.imageView_Singer = view.findViewById(R.id.imageView_Singer);
            holder.image_singsong = view.findViewById(R.id.image_singsong);
            holder.textView_Describe = view.findViewById(R.id.textView_Describe);
            view.setTag(holder);
            return view;
        }

        @Override
        public void bindView(View view, Context context, Cursor c) {
            // super.bindView fills the mapped name view; the text is set again below, possibly
            // with highlighting.
            super.bindView(view, context, c);
            ViewHolder holder = (ViewHolder) view.getTag();
            String singerName = c.getString(c.getColumnIndex("SingerName"));

            if (holder != null) {
                holder.textView_SingerName.setText(singerName);
                // map.get returns null for a singer with no count, so the view shows "null"; for
                // key 7 mapped to 12 it shows "12".
                int key = c.getInt(c.getColumnIndex("SingerIndex"));
                if (map != null) {
                    holder.textView_Describe.setText("" + map.get(key));
                }
            }

            // Colors follow xStyle: 2 uses night colors, 1 uses day colors.
            if (this.xStyle == 2) {
                holder.textView_SingerName.setTextColor(context.getResources().getColor(R.color.night_SongTextColor));
                holder.textView_Describe.setTextColor(context.getResources().getColor(R.color.night_SingerTextColor));
            } else if (this.xStyle == 1) {
                holder.textView_SingerName.setTextColor(context.getResources().getColor(R.color.day_SongTextColor));
                holder.textView_Describe.setTextColor(context.getResources().getColor(R.color.day_SingerTextColor));
            }

            // 随机数，与上一次相同时重新取一次
            int rand1  =(int)(Math.random()*5+1);
            int rand = 0;
            if (lastRand == rand1){
                rand  =(int)(Math.random()*5+1);
            }else {
                rand= rand1;
            }

            holder.imageView_Singer.setImageResource(R.drawable.icon_singer);

            lastRand = rand;

            //为了SingerSongFragment 可以获取显示某个歌手的歌曲的条件
            if (c.getPosition() == myListAdapter.positionTag) {
                SingerIndex_FOR = c.getInt(c.getColumnIndex("SingerIndex"));
                SingerName_FOR = c.getString(c.getColumnIndex("SingerName"));
                // Column 0 is _id, the alias of SingerIndex in the singer query.
                SingerCount_FOR = c.getInt(0);
                Log.i(TAG, "bindView: --singerIndex--" + c.getString(0) + "--" + c.getString(1) + "--" + c.getString(2));
            }

            Spannable redName=null;
            // Highlighting applies only to a non-empty search; if KeyHighlightUtil returns null,
            // the plain name is used.
            if (searchKey.length()>0){
                redName = KeyHighlightUtil.setKeyHighUtil(singerName,searchKey);
            }
            if (redName != null){
                holder.textView_SingerName.setText(redName);
            }else {
                holder.textView_SingerName.setText(singerName);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return super.getView(position, convertView, parent);
        }

        public void setStyle(int style) {
            this.xStyle = style;
            // Redraws through the outer field, which is why setStyle is called after the adapter
            // is assigned.
            myListAdapter.notifyDataSetChanged();
        }

        public void setItem(int pos) {
            positionTag = pos;
            // Redraws all rows so that bindView reaches positionTag and writes the selection
            // fields.
            myListAdapter.notifyDataSetChanged();
        }

    }


    /**
     * --------------------------------- 歌词界面支持 ---------------------------------
     */

    private void initLyricFrame(){
        // Needs rootView already inflated; a frame click opens the play fragment, and the frame
        // starts with the default banner.
        imgPlayFrame = rootView.findViewById(R.id.imgPlayFrame);
        imgPlayFrame.setBorderColor(Color.WHITE);
        imgPlayFrame.setImageDrawable(getResources().getDrawable(R.drawable.banner_def));
        imgPlayFrame.setOnClickListener((view) ->((MainActivity)getActivity()).changeFragment(MainActivity.PLAY_FRAGMENT_NUM));

        imgPlayNext = rootView.findViewById(R.id.imgPlayNext);

        tvLyric1 = rootView.findViewById(R.id.tvLyric1);
        tvLyric2 = rootView.findViewById(R.id.tvLyric2);

        // Plays the scale animation and then asks CooKaraClientLib to skip to the next song.
        imgPlayNext.setOnClickListener((view) -> {
            AnimUtil.ImageClickScaleAnim(imgPlayNext,AnimUtil.ImageControlScale);
            CooKaraClientLib.NextSong();
        });
    }

    /**
     * true restores the default banner and hides the next button and both lyric lines; false shows
     * a random image from ChangeImgLrcBg and makes them visible. INVISIBLE keeps their layout
     * space, and each null check skips views not yet found.
     */
    private void changeLyricBg(boolean isDefault){
        if (isDefault){
            if (imgPlayFrame != null){
                imgPlayFrame.setImageDrawable(getResources().getDrawable(R.drawable.banner_def));
            }
            if (imgPlayNext != null){
                imgPlayNext.setVisibility(View.INVISIBLE);
            }
            if (tvLyric2 != null){
                tvLyric2.setVisibility(View.INVISIBLE);
            }
            if (tvLyric1 != null){
                tvLyric1.setVisibility(View.INVISIBLE);
            }
        }else{
            if (imgPlayFrame != null){
                imgPlayFrame.setImageDrawable(getResources().getDrawable(ChangeImgLrcBg.getRandomImg()));
            }
            if (imgPlayNext != null){
                imgPlayNext.setVisibility(View.VISIBLE);
            }
            if (tvLyric2 != null){
                tvLyric2.setVisibility(View.VISIBLE);
            }
            if (tvLyric1 != null){
                tvLyric1.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Static, so it can be called without an instance; the static fields hold the views from the
     * latest initLyricFrame, and nothing happens until both lines exist.
     */
    public static void showLyric(String line1,String line2){
        if (tvLyric1 != null && tvLyric2 != null){
            tvLyric1.setText(line1);
            tvLyric2.setText(line2);
        }
    }





}
