/*
 * Shows the karaoke playback screen and turns its buttons and vertical sliders into
 * CooKaraClientLib calls for key, tempo, volume, mic levels, echo, pause, stop, next song and
 * vocal. init wires every listener once the layout is inflated, then starts a loop that loads a
 * random banner and slides it sideways, reloading on each pass. The library holds the real levels:
 * a VOLUME_ECHO message on the EventBus triggers volumeEchoChange, which reads them back into the
 * sliders and counters. The lyric view and play button sit in static fields so showLyric and
 * clearLyric work without an instance, and onDestroy stops the loop, unregisters and clears them.
 */
package com.belnolia.MegavisionForeign.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.belnolia.MegavisionForeign.R;
import com.belnolia.MegavisionForeign.constant.Constants;
import com.belnolia.MegavisionForeign.info.MessageInfo;
import com.belnolia.MegavisionForeign.view.RippleImageView;
import com.belnolia.MegavisionForeign.view.VerticalScrolledListview;
import com.belnolia.MegavisionForeign.view.VerticalSeekBar;
import com.belnolia.cookara.CooKaraClientLib;
import com.belnolia.utils.AnimUtil;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主机播放中显示页
 */

public class PlayFragment extends Fragment {
    private static final String TAG = "PlayFragment";
    private View rootView;

    //调速、调调、调音量
    private RippleImageView keyDel, keyAdd, volumeAdd, volumeDel, tempoAdd, tempoDel;//调节调调的加、减号；调节音量的 +、-号；调节快速、慢速的 +、-号
    //停止、下一首、人声、播放暂停图标
    private RippleImageView imgPlayNext, imgPlayStop, imgPlayVocal;//下一首、停止、人声的标号
    /**
     * Static, like lyricScroll, so the static showLyric can reach it; it points at the most
     * recently inflated view and onDestroy sets it back to null.
     */
    private static RippleImageView imgPlayPause;
    // MIC1、MIC2、混响
    private VerticalSeekBar vSeekBarMic1, vSeekBarMic2, vSeekBarEcho;
    //歌词显示
    private static VerticalScrolledListview lyricScroll;

    /**
     * Key and tempo are shown as (n - 50) / 5, volume as the raw value.
     */
    private TextView tvTempoNum, tvKeyNum, tvVolumeNum;
    /**
     * Local copies of the library levels: the buttons step key and tempo by 5 within 0 to 100 with
     * 50 as the middle, and volume by 10 within 0 to 100. All start at 0 until the first
     * VOLUME_ECHO event loads them.
     */
    private int tempoNum, volumeNum, keyNum;
    private ImageView imageBg;
    //背景动效平移动画
    private ObjectAnimator translationX;
    /**
     * Number of VOLUME_ECHO refreshes to ignore; set to 1 when the echo slider is released and
     * used up in volumeEchoChange.
     */
    private int skipPlayInfoUpdate = 0;
    /**
     * Debounce for the play, stop, next and vocal buttons: a press within clickInterval ms of the
     * last recorded press is ignored.
     */
    private long clickInterval = 500;//两次点击的最短间隔时间
    /**
     * The volume buttons also write their press time here, so a volume change holds off the
     * playback buttons for the same 500 ms.
     */
    private long curClickTime = 0;
    private int clickIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // init must run after inflation because it finds every view under rootView.
        rootView = inflater.inflate(R.layout.fragment_play, container, false);
        init();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //注册eventbus
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * Ends the background scroll loop and releases the bus and the static views.
     */
    @Override
    public void onDestroy() {
        if (translationX != null) {
            // Listeners are removed before cancel, because cancel fires onAnimationEnd and the
            // listener would otherwise load a new banner and start another pass.
            translationX.removeAllListeners();
            translationX.cancel();
        }
        EventBus.getDefault().unregister(this);
        imgPlayPause = null;
        lyricScroll = null;
        super.onDestroy();
    }

    /**
     * 接收eventbus 发送的信息，此方法在主线程执行(不要在这个方法里处理耗时的操作导致ui阻塞，影响用户体验)
     *
     * @param messageInfo 传过来的对象
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageInfo messageInfo) {
        // Only VOLUME_ECHO messages are acted on; any other key is ignored.
        if (null != messageInfo && messageInfo.getKey().equals(MessageInfo.VOLUME_ECHO)) {
            Log.d(TAG, "onEventMainThread: change volume");
            volumeEchoChange();
        }
    }

    private void init() {
        imageBg = rootView.findViewById(R.id.imageBg);
        //歌词显示
        lyricScroll = rootView.findViewById(R.id.lyricScroll);
        lyricScroll.initScrollView(6);
        imageBg = rootView.findViewById(R.id.imageBg);
        // 添加调音
        keyDel = rootView.findViewById(R.id.keyDel);
        keyAdd = rootView.findViewById(R.id.keyAdd);

        tempoAdd = rootView.findViewById(R.id.tempoAdd);
        tempoDel = rootView.findViewById(R.id.tempoDel);

        volumeAdd = rootView.findViewById(R.id.volumeAdd);
        volumeDel = rootView.findViewById(R.id.volumeDel);

        // The listeners read tvKeyNum, tvTempoNum and tvVolumeNum only when clicked, so those
        // views can be looked up further down in init.
        keyAdd.setOnClickListener(v -> {
            CooKaraClientLib.SetKey(1);
            // SetKey is sent on every press, while the local counter moves only inside 0 to 100.
            // Example: keyNum 50 shows 0; one press gives 55, shown as (55 - 50) / 5 = 1; at 100
            // it shows 10 and stays there.
            if (keyNum >= 0 && keyNum <= 95) {
                keyNum += 5;
            }
            tvKeyNum.setText((keyNum - 50) / 5 + "");
        });
        keyDel.setOnClickListener(v -> {
            CooKaraClientLib.SetKey(-1);
            if (keyNum >= 5 && keyNum <= 100) {
                keyNum -= 5;
            }
            tvKeyNum.setText((keyNum - 50) / 5 + "");
        });
        volumeAdd.setOnClickListener(v -> {
            // Volume is clamped: at 95 a press sends 100 rather than 105, and the minus button at
            // 5 sends 0.
            if (volumeNum + 10 <= 100) {
                CooKaraClientLib.SetVolume(volumeNum + 10);
                volumeNum += 10;
            } else {
                CooKaraClientLib.SetVolume(100);
                volumeNum = 100;
            }
            tvVolumeNum.setText(volumeNum + "");
            curClickTime = System.currentTimeMillis();
        });
        volumeDel.setOnClickListener(v -> {
            if (volumeNum >= 10) {
                CooKaraClientLib.SetVolume(volumeNum - 10);
                volumeNum -= 10;
            } else {
                CooKaraClientLib.SetVolume(0);
                volumeNum = 0;
            }
            tvVolumeNum.setText(volumeNum + "");
            curClickTime = System.currentTimeMillis();
        });
        tempoAdd.setOnClickListener(v -> {
            CooKaraClientLib.SetTempo(1);
            // Same scheme as key: tempoNum 45 plus one press gives 50, shown as 0.
            if (tempoNum >= 0 && tempoNum <= 95) {
                tempoNum += 5;
            }
            tvTempoNum.setText((tempoNum - 50) / 5 + "");
        });
        tempoDel.setOnClickListener(v -> {
            CooKaraClientLib.SetTempo(-1);
            if (tempoNum >= 5 && tempoNum <= 100) {
                tempoNum -= 5;
            }
            tvTempoNum.setText((tempoNum - 50) / 5 + "");
        });
        tvTempoNum = rootView.findViewById(R.id.tvTempoNum);
        tvKeyNum = rootView.findViewById(R.id.tvKeyNum);
        tvVolumeNum = rootView.findViewById(R.id.tvVolumeNum);

        // 播放控制
        imgPlayPause = rootView.findViewById(R.id.imgPlayPause);
        imgPlayStop = rootView.findViewById(R.id.imgPlayStop);
        imgPlayNext = rootView.findViewById(R.id.imgPlayNext);
        imgPlayVocal = rootView.findViewById(R.id.imgPlayVocal);
        imgPlayPause.setOnClickListener(view -> {
            AnimUtil.ImageClickScaleAnim(imgPlayPause, AnimUtil.KaraokeImageScale);
            long curTime = System.currentTimeMillis();
            // Presses within clickInterval of the last recorded press are dropped, including ones
            // that follow a volume press.
            if (curTime - curClickTime > clickInterval) {
                // The icon is picked from the status before Pause() is sent: PLAYING switches to
                // icon_pause and PAUSE to icon_play; any other status keeps the icon but still
                // sends Pause().
                if (Constants.MUK_PLAY_STATUS.equals(Constants.PLAYING)) {
                    //播放中，显示暂停
                    imgPlayPause.setImageResource(R.drawable.icon_pause);
                } else if (Constants.MUK_PLAY_STATUS.equals(Constants.PAUSE)) {
                    //暂停中，显示播放
                    imgPlayPause.setImageResource(R.drawable.icon_play);

                }
                CooKaraClientLib.Pause();
                curClickTime = curTime;
            }

        });
        imgPlayStop.setOnClickListener(view -> {
            AnimUtil.ImageClickScaleAnim(imgPlayStop, AnimUtil.KaraokeImageScale);
            long curTime = System.currentTimeMillis();
            if (curTime - curClickTime > clickInterval) {
                CooKaraClientLib.Stop();
                curClickTime = curTime;
            }
        });
        imgPlayNext.setOnClickListener(view -> {
            AnimUtil.ImageClickScaleAnim(imgPlayNext, AnimUtil.KaraokeImageScale);
            long curTime = System.currentTimeMillis();
            if (curTime - curClickTime > clickInterval) {
                CooKaraClientLib.NextSong();
                curClickTime = curTime;
            }
        });
        imgPlayVocal.setOnClickListener(view -> {
            AnimUtil.ImageClickScaleAnim(imgPlayVocal, AnimUtil.KaraokeImageScale);
            long curTime = System.currentTimeMillis();
            // Same debounce as the other playback buttons, written as an early return.
            if (curTime - curClickTime < clickInterval)
                return;
            CooKaraClientLib.SetVocal(1);
            curClickTime = curTime;
        });

        //添加音量控制
        vSeekBarMic1 = rootView.findViewById(R.id.vSeekBarMic1);
        vSeekBarMic2 = rootView.findViewById(R.id.vSeekBarMic2);
        vSeekBarEcho = rootView.findViewById(R.id.vSeekBarEcho);
        // Sliders start from the library's current mic levels; a value outside 0 to 100 leaves the
        // slider at its layout default. The echo slider is not loaded here and waits for the first
        // refresh.
        int mic1Val = CooKaraClientLib.GetMic1Volume();
        int mic2Val = CooKaraClientLib.GetMic2Volume();
        //设置混声 话筒1、话筒2
        if (mic1Val >= 0 & mic1Val <= 100) {
            vSeekBarMic1.setProgress(mic1Val);
        }
        if (mic2Val >= 0 & mic2Val <= 100) {
            vSeekBarMic2.setProgress(mic2Val);
        }
        // 添加混响
        vSeekBarEcho.setOnTouchListener(new VerticalSeekBar.OnTouchListener() {
            @Override
            public void startMove() {//开始移动

            }

            @Override
            public void endMove() {//停止移动
                // The echo level is sent only when the drag ends, not while moving.
                // skipPlayInfoUpdate is raised only from 0, so at most one refresh is skipped
                // however many drags end before it arrives.
                CooKaraClientLib.SetEcho(vSeekBarEcho.getProgress());
                if (skipPlayInfoUpdate == 0)
                    skipPlayInfoUpdate = 1;
            }

            @Override
            public void move() {//移动过程

            }
        });

        vSeekBarMic1.setOnTouchListener(new VerticalSeekBar.OnTouchListener() {
            @Override
            public void startMove() {//开始移动

            }

            @Override
            public void endMove() {//停止移动
                // Mic levels are sent once on release; unlike echo, no refresh is skipped
                // afterwards.
                CooKaraClientLib.SetMic1Volume(vSeekBarMic1.getProgress());
            }

            @Override
            public void move() {//移动过程

            }
        });

        vSeekBarMic2.setOnTouchListener(new VerticalSeekBar.OnTouchListener() {
            @Override
            public void startMove() {//开始移动

            }

            @Override
            public void endMove() {//停止移动
                CooKaraClientLib.SetMic2Volume(vSeekBarMic2.getProgress());
            }

            @Override
            public void move() {//移动过程

            }
        });

        //清除背景动画，加载随机背景并开始滚动
        imageBg.clearAnimation();
        // setBitMap loads a random banner and setImageBgAnim starts the slide; the animation end
        // callback repeats both.
        setBitMap();
        setImageBgAnim();
    }
    /**
     * 歌词显示
     *
     * @param strLyric 歌词文本
     */
    public static void showLyric(String strLyric) {
        // These views are static, so this works without an instance. They refer to the last
        // created view and are null before init has run and after onDestroy.
        if (lyricScroll != null)
            lyricScroll.addScrollView(strLyric);
        // icon_play is the image the click handler sets when resuming from PAUSE, so each lyric
        // line that arrives while PLAYING puts the button back to that image.
        if (Constants.MUK_PLAY_STATUS.equals(Constants.PLAYING) && imgPlayPause != null) {
            if (Constants.MUK_PLAY_STATUS.equals(Constants.PLAYING)) {
                imgPlayPause.setImageResource(R.drawable.icon_play);
            } else if (Constants.MUK_PLAY_STATUS.equals(Constants.PAUSE)) {
                imgPlayPause.setImageResource(R.drawable.icon_pause);
            }
        }
    }

    /**
     * 歌词清空
     */
    public static void clearLyric() {
        if (lyricScroll != null)
            lyricScroll.clearScrollView();
    }

    /**
     * 设置banner背景
     */
    public void setBitMap() {
        // Math.random() is below 1.0, so random is 0 to 8 and picks banner1 to banner9 with equal
        // chance.
        int random = (int) (Math.random() * 9);
        if (random == 0) {
            // NO_CACHE skips the Picasso memory cache lookup and NO_STORE keeps the decoded banner
            // out of it.
            Picasso.with(getContext()).load(R.drawable.banner1).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageBg);
        } else if (random == 1) {
            Picasso.with(getContext()).load(R.drawable.banner2).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageBg);
        } else if (random == 2) {
            Picasso.with(getContext()).load(R.drawable.banner3).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageBg);

        } else if (random == 3) {
            Picasso.with(getContext()).load(R.drawable.banner4).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageBg);

        } else if (random == 4) {
            Picasso.with(getContext()).load(R.drawable.banner5).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageBg);

        } else if (random == 5) {
            Picasso.with(getContext()).load(R.drawable.banner6).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageBg);

        } else if (random == 6) {
            Picasso.with(getContext()).load(R.drawable.banner7).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageBg);

        } else if (random == 7) {
            Picasso.with(getContext()).load(R.drawable.banner8).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageBg);

        } else if (random == 8) {
            Picasso.with(getContext()).load(R.drawable.banner9).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageBg);

        } else {
            Picasso.with(getContext()).load(R.drawable.banner7).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(imageBg);

        }

    }

    /**
     * 背景动效跑马灯
     */
    private void setImageBgAnim() {
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // On screens 2560 px or wider no animator is made, translationX stays null, and the first
        // banner stays for the life of the view. Otherwise the image slides left by 2560 - width
        // px and back.
        if (screenWidth < 2560) {
            //设置滚动动画
            translationX = new ObjectAnimator();
            //X轴从0移到 screenWidth - 2560，再回到0
            translationX = ObjectAnimator.ofFloat(imageBg, "translationX", 0, screenWidth - 2560, 0);

            //控制时速，数值越大，滚的越慢，屏幕越小，控制时间的数字应该越大
            int durationTime = (2560 - screenWidth) * 30000 / 512;
            translationX.setDuration(durationTime);//设置移动周期
            translationX.setInterpolator(new LinearInterpolator());//匀速滚动,线性插值器
            // Adding the listener after start is enough, since onAnimationEnd only fires when the
            // pass finishes.
            translationX.start();
            translationX.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Every pass ends by loading a new random banner and building a new
                    // ObjectAnimator into translationX, so onDestroy always cancels the one
                    // currently running.
                    if (imageBg != null) {
                        imageBg.clearAnimation();
                        setBitMap();
                        setImageBgAnim();
                    }
                }
            });
        }
    }

    /**
     * eventbus 回调
     */
    private void volumeEchoChange() {
        // Skips one refresh after an echo drag, so the sliders and counters do not move right
        // after the user has set the echo.
        if (skipPlayInfoUpdate > 0) {
            skipPlayInfoUpdate--;
            return;
        }
        // Each seek bar is set only when the library returns 0 to 100; other values leave it
        // unchanged.
        if (vSeekBarMic1 != null) {
            int mic1Val = CooKaraClientLib.GetMic1Volume();
            //设置混声 话筒
            if (mic1Val >= 0 & mic1Val <= 100) {
                vSeekBarMic1.setProgress(mic1Val);
            }
        }
        if (vSeekBarMic2 != null) {
            int mic2Val = CooKaraClientLib.GetMic2Volume();
            //设置混声 话筒2
            if (mic2Val >= 0 & mic2Val <= 100) {
                vSeekBarMic2.setProgress(mic2Val);
            }
        }
        if (vSeekBarEcho != null) {
            int echoVal = CooKaraClientLib.GetEcho();
            //设置混响
            if (echoVal >= 0 & echoVal <= 100) {
                vSeekBarEcho.setProgress(echoVal);
            }
        }
        //获取调音
        keyNum = CooKaraClientLib.GetKey();
        tvKeyNum.setText((keyNum - 50) / 5 + "");
        //获取调速
        tempoNum = CooKaraClientLib.GetTempo();
        tvTempoNum.setText((tempoNum - 50) / 5 + "");
        //获取音量
        volumeNum = CooKaraClientLib.GetVolume();
        tvVolumeNum.setText(volumeNum + "");

    }

}
