/*
 * Shows the reserved-song queue and a now-playing panel with two lyric lines. While the page is
 * visible, a Timer calls RevListInfo every two seconds if Cookara.LoginStatus is 1. That method
 * reads the queue from CooKaraClientLib on the timer thread, builds SongInformation rows in
 * lists_Rev2, and posts a copy into lists_Rev on the UI thread for the adapter. The user taps a
 * row to set clickNow, then the top or delete button sends the change to CooKaraClientLib and
 * edits lists_Rev in place. EventBus messages switch the panel between playing and default looks,
 * and the static showLyric writes the lyric text.
 */
package com.belnolia.MegavisionForeign.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.belnolia.MegavisionForeign.R;
import com.belnolia.MegavisionForeign.activity.MainActivity;
import com.belnolia.MegavisionForeign.adapter.ProRecycleViewAdapter;
import com.belnolia.MegavisionForeign.constant.Constants;
import com.belnolia.MegavisionForeign.constant.Cookara;
import com.belnolia.MegavisionForeign.info.MessageInfo;
import com.belnolia.MegavisionForeign.info.SongInformation;
import com.belnolia.MegavisionForeign.info.ToastUtils;
import com.belnolia.cookara.CooKaraClientLib;
import com.belnolia.utils.AnimUtil;
import com.belnolia.utils.ChangeImgLrcBg;
import com.belnolia.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProFragment extends Fragment {

    private static final String TAG = "ProFragment";
    private View view;
    private RecyclerView recyclerView;
    private ProRecycleViewAdapter proRecycleAdapter;
    /**
     * Position of the selected row in lists_Rev, or -1 when nothing is selected. The top and
     * delete actions check for -1 and reset it to -1 afterwards.
     */
    private int clickNow = -1;
    /**
     * Lets only one RevListInfo run at a time. Because it is taken with tryLock, a tick that
     * overlaps a running one skips its turn instead of queuing behind it.
     */
    private Lock lock = new ReentrantLock();//锁

    // 预订歌曲定时更新
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Scratch list that RevListInfo fills on the timer thread. Only a copy of it ever reaches the
     * UI thread.
     */
    private List<SongInformation> lists_Rev2 = new ArrayList<>();// 预定列表集合
    /**
     * The list given to the adapter. The shown code only clears, refills or reorders it and never
     * reassigns it, so notifyDataSetChanged is enough to show changes.
     */
    private List<SongInformation> lists_Rev = new ArrayList<>();// 预定列表集合
    // 最多显示的预约歌曲数
    private int Max_Reserved_DisplaySize = 1000;

    //播放歌曲对应的UI展示
    private static TextView tvLyric1,tvLyric2;
    private RoundedImageView imgPlayFrame;
    private ImageView imgPlayNext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_pro, parent, false);
        //找到recyclerView 并且关闭越界回弹效果
        recyclerView = view.findViewById(R.id.recycleView_Pro);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // 设置线性模式
        FragmentActivity context = getActivity();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);

        //初始化歌词播放UI
        initLyricFrame();

        // 显示 预约列表
        proRecycleAdapter = new ProRecycleViewAdapter(lists_Rev, context);
        recyclerView.setAdapter(proRecycleAdapter);
        // A tap only records the selection. The action buttons use it later.
        proRecycleAdapter.setOnItemClickListener((View viewNow, int position) -> {

            SpUtils.getParamDarkorNight(getActivity(), 1);
            proRecycleAdapter.setItemClick(position);//设置被选中的position
            clickNow = position;// 当前选中的歌曲的 position
        });
        // Routes the adapter's per-row buttons to menuTop or menuDel. Both work on clickNow, not
        // on the row that holds the button.
        proRecycleAdapter.setOperaListener((int operaCode, ImageView viewNow) -> {

            if (operaCode == ProRecycleViewAdapter.OPERA_TOP) {
                menuTop(viewNow);
            } else if (operaCode == ProRecycleViewAdapter.OPERA_DEL) {
                menuDel(viewNow);
            }
        });

        // If a song is already playing when the view is built, the panel starts in its playing
        // look instead of the default banner.
        if (Constants.MUK_PLAY_STATUS.equals(Constants.PLAYING)) {
            changeLyricBg(false);
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The isRegistered guard stops a second registration of the same instance, which EventBus
        // rejects with an exception.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        tvLyric1 = null;
        tvLyric2 = null;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Each resume creates a fresh Timer, because a cancelled Timer cannot schedule again. The
        // first tick comes after 100 ms, then one every 2000 ms.
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                if (Cookara.LoginStatus == 1) {
                    RevListInfo();
                }
            }
        };
        timer.scheduleAtFixedRate(timerTask, 100, 2000);
        super.onResume();
    }

    @Override
    public void onPause() {

        // 从页面移除，定时去除
        if (timer != null) {
            // Cancelling stops further ticks. Nulling the fields lets onHiddenChanged tell whether
            // a timer is live.
            timer.cancel();
            timer = null;
            timerTask = null;
        }
        super.onPause();
    }

    @Override
    public void onHiddenChanged(boolean isHide) {

        super.onHiddenChanged(isHide);
        // Hiding stops polling the same way onPause does, so a hidden page makes no client calls.
        if(isHide) {
            // 从页面移除，定时去除
            if (timer != null) {
                timer.cancel();
                timer = null;
                timerTask = null;
            }

        }else {
            // Being shown again restarts polling just as onResume does. A timer that onResume
            // started while the page was hidden is cancelled first.
            if (timer != null) {
                timer.cancel();
            }
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    if (Cookara.LoginStatus == 1) {
                        RevListInfo();
                    }
                }
            };

            timer.scheduleAtFixedRate(timerTask, 100, 2000);
        }
    }

    /**
     * Runs on the main thread, so it may touch views directly. It can arrive before onCreateView,
     * because registration happens in onCreate.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageInfo messageInfo){

        if(messageInfo != null){

            String keyStr = messageInfo.getKey();

            if(keyStr.equals(MessageInfo.STATUS_CHANGE_IMG)){

                changeLyricBg(false);

            }else if(keyStr.equals(MessageInfo.STATUS_CHANGE_IMG_DEF)){

                //恢复默认背景
                changeLyricBg(true);

            }else if(keyStr.equals(MessageInfo.STATUS_PLAYING)){

            }
        }
    }

    //播放中和播放结束 对应view 状态
    private void changeLyricBg(boolean isSongOver){

        // true restores the idle look: default banner, with the next button and both lyric lines
        // hidden. false picks a random image from ChangeImgLrcBg and shows them. Each view is
        // null-checked because events can arrive before the views exist.
        if(isSongOver){

            if(imgPlayFrame != null){
                imgPlayFrame.setImageDrawable(getResources().getDrawable(R.drawable.banner_def));
            }

            if(imgPlayNext != null){
                imgPlayNext.setVisibility(View.INVISIBLE);
            }

            if(tvLyric2 !=null){
                tvLyric2.setVisibility(View.INVISIBLE);
            }

            if(tvLyric1 !=null){
                tvLyric1.setVisibility(View.INVISIBLE);
            }

        }else {

            if(imgPlayFrame != null){
                imgPlayFrame.setImageDrawable(getResources().getDrawable(ChangeImgLrcBg.getRandomImg()));
            }

            if(imgPlayNext != null){
                imgPlayNext.setVisibility(View.VISIBLE);
            }

            if(tvLyric2 !=null){
                tvLyric2.setVisibility(View.VISIBLE);
            }

            if(tvLyric1 !=null){
                tvLyric1.setVisibility(View.VISIBLE);
            }
        }
    }

    // 删除歌曲
    private void menuDel(ImageView viewNow) {
        AnimUtil.animMenu(viewNow);

        // With no selection, the user gets a hint toast and nothing is sent to the client library.
        if (clickNow != -1) {
            // A refresh can shrink lists_Rev after the selection was made, so the index is checked
            // against the current size first.
            if (lists_Rev.size() > clickNow) {
                try {
                    Log.d(TAG, "预约随机数:删除--: ---" + lists_Rev.get(clickNow).getSongName() + "----" + lists_Rev.get(clickNow).getNumIndex());
                    //相关删除接口
                    CooKaraClientLib.DelOrder(lists_Rev.get(clickNow).getOrderIndex(), lists_Rev.get(clickNow).getNumIndex());
                    lists_Rev.remove(lists_Rev.get(clickNow));
                } catch (IndexOutOfBoundsException e) {
                    Log.d(TAG, "onClick: --捕捉-" + e.toString());
                }
                // Clearing the selection after a delete keeps a later tap on a button from acting
                // on whatever row has moved into that position.
                clickNow = -1;
                proRecycleAdapter.setItemClick(clickNow);
                proRecycleAdapter.notifyDataSetChanged();
            }
        } else {
            //未选中歌曲，提示先选择
            ToastUtils.showtoast(getContext(), getResources().getString(R.string.menuhint));

        }
    }

    // 预约歌曲置顶
    private void menuTop(ImageView viewNow) {
        AnimUtil.animMenu(viewNow);

        if (clickNow != -1) {
            if (lists_Rev.size() > clickNow) {
                try {
                    // 先删除
                    CooKaraClientLib.DelOrder(lists_Rev.get(clickNow).getOrderIndex(), lists_Rev.get(clickNow).getNumIndex());
                    Thread.sleep(100);
                    // 再置顶
                    int sTopRandom = Constants.getCurrentSecond();
                    CooKaraClientLib.FirstOrder(lists_Rev.get(clickNow).getOrderIndex(), sTopRandom + "");
                    // The reference is kept before removal so the same object can be put back at
                    // index 0. For example, [A, B, C] with clickNow 2 becomes [C, A, B].
                    SongInformation songInformation = lists_Rev.get(clickNow);//暂存引用，移除后再插入到首位
                    Log.d(TAG, "预约自顶--: ---" + lists_Rev.get(clickNow).getSongName() + "----" + lists_Rev.get(clickNow).getNumIndex());
                    lists_Rev.remove(clickNow);
                    lists_Rev.add(0, songInformation);
                    clickNow = -1;//置顶后把position 重置
                    proRecycleAdapter.setItemClick(clickNow);
                    proRecycleAdapter.notifyDataSetChanged();//更新界面
                } catch (Exception e) {
                    Log.d(TAG, "onClick: --捕捉-" + e.toString());
                }
            }
        } else {
            //未选中歌曲，提示先选择
            ToastUtils.showtoast(getContext(), getResources().getString(R.string.menuhint));
        }

    }

    // 定时更新 预约列表函数
    private void RevListInfo() {
        // tryLock returns false at once when another tick holds the lock, and that tick is then
        // skipped.
        if (lock.tryLock()) {
            try {
                // 更新 本地预约列表（列表为空时，或收到预约列表标志时更新）
                // 先放到 lists_Rev2 中，最后 copy到 lists_Rev 显示
                // Get Rev List From Service
                if (1 == CooKaraClientLib.GetRevListReceivedFlag() || lists_Rev.size()==0) {
                    SongInformation songInfo;
                    // Song titles are looked up in the database that MainActivity.dbHandlePos
                    // currently selects.
                    SQLiteDatabase mdb = MainActivity.dbHandle[MainActivity.dbHandlePos];

                    int iRevSize = CooKaraClientLib.GetRevSongSize();
                    int iListSize = iRevSize > Max_Reserved_DisplaySize ? Max_Reserved_DisplaySize : iRevSize;
                    int iSelected = -1;
                    String sOrderNum = "";
                    String sRandNum = "";
                    String sUserID = "";
                    String[] userTemp;
                    String sSongName = "";
                    lists_Rev2.clear();
                    for (int i = 0; i < iListSize; i++) {
                        sOrderNum = String.valueOf(CooKaraClientLib.GetRevSongIndex(i));
                        sRandNum = String.valueOf(CooKaraClientLib.GetRevSongRandNum(i));
                        sUserID = CooKaraClientLib.GetRevSongUserID(i);
                        sSongName = CooKaraClientLib.GetRevSongName(i);
                        // A user ID that contains a dot is cut down to its second dot-separated
                        // part, so "a.b.c" becomes "b". An ID without a dot is kept as it is.
                        userTemp = sUserID.split("\\.");
                        if (userTemp.length > 1) {
                            sUserID = userTemp[1];
                        }
                        iSelected = CooKaraClientLib.GetRevSongFlag(i);

                        // A flag of 1 means the title comes straight from the client library. Any
                        // other value looks the title up in the local TableSong by OrderIndex.
                        if (iSelected == 1) {
                            // 直接使用服务端返回的歌曲名字
                            songInfo = new SongInformation();
                            songInfo.setSongName(sSongName);
                            songInfo.setOrderIndex(sOrderNum);
                            songInfo.setNumIndex(sRandNum);
                            songInfo.setUserID(sUserID);
                            lists_Rev2.add(songInfo);
                        } else {
                            // 从本地曲库查询歌曲名字
                            if (null != mdb) {
                                String[] columns = {"SongName"};
                                String[] selectionArgs = {sOrderNum};
                                Cursor cursor = null;
                                try {
                                    cursor = mdb.query("TableSong", columns, "OrderIndex = ?", selectionArgs, null, null, null, null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // A row whose order index is not in TableSong, or whose query
                                // fails, is left out of the list. The same happens when no
                                // database handle exists.
                                if (null != cursor) {
                                    if (cursor.getCount() > 0) {
                                        cursor.moveToFirst();
                                        sSongName = cursor.getString(0);// Song Name
                                        // 添加本地歌曲名字
                                        songInfo = new SongInformation();
                                        songInfo.setSongName(sSongName);
                                        songInfo.setOrderIndex(sOrderNum);
                                        songInfo.setNumIndex(sRandNum);
                                        songInfo.setUserID(sUserID);
                                        lists_Rev2.add(songInfo);
                                    }
                                    cursor.close();
                                }
                            }
                        }
                    }

                    // 更新 Order List -- DISPLAY
                    // A copy goes to the UI thread, since the next tick refills lists_Rev2. A tick
                    // that ends after the fragment is detached shows nothing.
                    List<SongInformation> revs = new ArrayList<>(lists_Rev2);
                    FragmentActivity activity = getActivity();
                    // lists_Rev is changed only inside this posted block, so the adapter always
                    // sees it change on the UI thread.
                    if (activity != null) activity.runOnUiThread(() -> {
                        lists_Rev.clear();
                        lists_Rev.addAll(revs);
                        proRecycleAdapter.notifyDataSetChanged();
                    });
                }

            } finally {
                lock.unlock();
            }
        }

    }

    //初始化播放中
    private void initLyricFrame(){

        imgPlayFrame = view.findViewById(R.id.imgPlayFrame);
        imgPlayFrame.setBorderColor(Color.WHITE);
        imgPlayFrame.setImageDrawable(getResources().getDrawable(R.drawable.banner_def));
        // Tapping the artwork asks MainActivity to switch to its play fragment. This cast assumes
        // the host activity is a MainActivity.
        imgPlayFrame.setOnClickListener((View v) -> {

            ((MainActivity) getActivity()).changeFragment(MainActivity.PLAY_FRAGMENT_NUM);
        });
        imgPlayNext = view.findViewById(R.id.imgPlayNext);
        tvLyric1=view.findViewById(R.id.tvLyric1);
        tvLyric2=view.findViewById(R.id.tvLyric2);
        // The next button plays a scale animation and tells the client library to skip to the next
        // song.
        imgPlayNext.setOnClickListener(view -> {
            AnimUtil.ImageClickScaleAnim(imgPlayNext, AnimUtil.ImageControlScale);
            CooKaraClientLib.NextSong();
        });
    }

    //可以直接显示的信息
    public static void showLyric(String lyric1,String lyric2){

        // Both lyric views must exist. Before onCreateView or after onDestroy the call is ignored.
        if(tvLyric1 !=null && tvLyric2 !=null){
            tvLyric1.setText(lyric1);
            tvLyric2.setText(lyric2);
        }
    }
}
