/*
 * Presents a remote-control screen whose buttons and sliders send commands through static
 * CooKaraClientLib calls. onCreateView inflates the layout and then calls init. init reads the
 * current bass, middle, Tremble and echo values from the library, binds the views and installs
 * listeners, so each slider starts at the library's value. The screen has two panels, control and
 * effect. init shows control, and the static changeTitle switches between them from outside
 * through static references to the panels of the latest inflation. Key buttons go to one listener
 * class that maps view ids to simulated remote-key codes, while vocal-effect buttons and sliders
 * send their own commands directly.
 */
package com.belnolia.MegavisionForeign.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.belnolia.MegavisionForeign.R;
import com.belnolia.MegavisionForeign.info.ShortKeyInfo;
import com.belnolia.MegavisionForeign.view.VerticalSeekBar;
import com.belnolia.cookara.CooKaraClientLib;

public class RemoteFragment extends Fragment {
    private static final String TAG = "RemoteFragment";
    /**
     * Static so changeTitle can reach them without an instance. They stay null until the first
     * init, and each later init overwrites them with the newly inflated panels.
     */
    private static LinearLayout layout_effect, layout_control;
    /**
     * The two values changeTitle acts on; any other value leaves both panels unchanged.
     */
    public static final int CONTROL = 1;
    public static final int EFFECT = 2;
    /**
     * Root of the inflated layout; init looks up every child view in it, so it must be assigned
     * before init runs.
     */
    private View view;
    private VerticalSeekBar vSeekBarEcho;
    private VerticalSeekBar vSeekBarBass;
    private VerticalSeekBar vSeekBarMiddle;
    private VerticalSeekBar vSeekBarTremble;
    private Button btnOff;
    private Button btnDuet;
    private Button btnCroup;
    private Button btnSuperStar;
    private Button btnAngle;
    private Button btnTomcat;
    private Button btnMegaPhone;
    private Button imgBgv;
    private Button imgMp3;
    private Button imgMovie;
    private Button imgMtv;
    private Button number1;
    private Button number2;
    private Button number3;
    private Button number4;
    private Button number5;
    private Button number6;
    private Button number7;
    private Button number8;
    private Button number9;
    private Button number0;
    private Button numberDelete;
    private Button numberSpace;
    private Button key_enter;
    private Button imgTop;
    private Button imgLeft;
    private Button imgRight;
    private Button imgBottom;


    public RemoteFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_remote, container, false);
        // Must run after inflation, since it finds all views through the root held in view.
        init();
        return view;
    }

    private void init() {
        // The current values are fetched first so each slider can be positioned before its
        // listener is attached.
        int bassVal = CooKaraClientLib.GetExtraCommandValue(CooKaraClientLib.Extra_BassVolume);
        int middleVal = CooKaraClientLib.GetExtraCommandValue(CooKaraClientLib.Extra_MiddleVolume);
        int trembleVal = CooKaraClientLib.GetExtraCommandValue(CooKaraClientLib.Extra_TrembleVolume);
        int echoVal = CooKaraClientLib.GetEcho();
        layout_effect = view.findViewById(R.id.layout_effect);
        layout_control = view.findViewById(R.id.layout_control);
        // Every newly created view starts with the control panel shown and the effect panel
        // hidden.
        layout_effect.setVisibility(View.GONE);
        layout_control.setVisibility(View.VISIBLE);
        imgBgv = view.findViewById(R.id.imgBgv);
        imgMp3 = view.findViewById(R.id.imgMp3);
        imgMovie = view.findViewById(R.id.imgMovie);
        imgMtv = view.findViewById(R.id.imgMtv);
        imgTop = view.findViewById(R.id.imgTop);
        imgLeft = view.findViewById(R.id.imgLeft);
        imgBottom = view.findViewById(R.id.imgBottom);
        imgRight = view.findViewById(R.id.imgRight);
        key_enter = view.findViewById(R.id.key_enter);
        // Each button gets its own KeyBoardClickListener instance, but the class has no fields, so
        // this behaves the same as one shared instance.
        imgBgv.setOnClickListener(new KeyBoardClickListener());
        imgMp3.setOnClickListener(new KeyBoardClickListener());
        imgMovie.setOnClickListener(new KeyBoardClickListener());
        imgMtv.setOnClickListener(new KeyBoardClickListener());
        imgTop.setOnClickListener(new KeyBoardClickListener());
        imgLeft.setOnClickListener(new KeyBoardClickListener());
        imgBottom.setOnClickListener(new KeyBoardClickListener());
        imgRight.setOnClickListener(new KeyBoardClickListener());
        key_enter.setOnClickListener(new KeyBoardClickListener());
        btnOff = view.findViewById(R.id.btnOff);
        btnDuet = view.findViewById(R.id.btnDuet);
        btnCroup = view.findViewById(R.id.btnCroup);
        btnSuperStar = view.findViewById(R.id.btnSuperStar);
        btnAngle = view.findViewById(R.id.btnAngle);
        btnTomcat = view.findViewById(R.id.btnTomcat);
        btnMegaPhone = view.findViewById(R.id.btnMegaPhone);
        // The lambda parameter shadows the view field. The second argument selects the vocal
        // effect, counting from 0 for btnOff up to 6 for btnMegaPhone.
        btnOff.setOnClickListener(view -> CooKaraClientLib.SendExtraCommand(CooKaraClientLib.Extra_VocalEffect, 0));
        btnDuet.setOnClickListener(view -> CooKaraClientLib.SendExtraCommand(CooKaraClientLib.Extra_VocalEffect, 1));
        btnCroup.setOnClickListener(view -> CooKaraClientLib.SendExtraCommand(CooKaraClientLib.Extra_VocalEffect, 2));
        btnSuperStar.setOnClickListener(view -> CooKaraClientLib.SendExtraCommand(CooKaraClientLib.Extra_VocalEffect, 3));
        btnAngle.setOnClickListener(view -> CooKaraClientLib.SendExtraCommand(CooKaraClientLib.Extra_VocalEffect, 4));
        btnTomcat.setOnClickListener(view -> CooKaraClientLib.SendExtraCommand(CooKaraClientLib.Extra_VocalEffect, 5));
        btnMegaPhone.setOnClickListener(view -> CooKaraClientLib.SendExtraCommand(CooKaraClientLib.Extra_VocalEffect, 6));
        number1 = view.findViewById(R.id.number1);
        number2 = view.findViewById(R.id.number2);
        number3 = view.findViewById(R.id.number3);
        number4 = view.findViewById(R.id.number4);
        number5 = view.findViewById(R.id.number5);
        number6 = view.findViewById(R.id.number6);
        number7 = view.findViewById(R.id.number7);
        number8 = view.findViewById(R.id.number8);
        number9 = view.findViewById(R.id.number9);
        number0 = view.findViewById(R.id.number0);
        numberDelete = view.findViewById(R.id.numberDelete);
        numberSpace = view.findViewById(R.id.numberSpace);
        number0.setOnClickListener(new KeyBoardClickListener());
        number1.setOnClickListener(new KeyBoardClickListener());
        number2.setOnClickListener(new KeyBoardClickListener());
        number3.setOnClickListener(new KeyBoardClickListener());
        number4.setOnClickListener(new KeyBoardClickListener());
        number5.setOnClickListener(new KeyBoardClickListener());
        number6.setOnClickListener(new KeyBoardClickListener());
        number7.setOnClickListener(new KeyBoardClickListener());
        number8.setOnClickListener(new KeyBoardClickListener());
        number9.setOnClickListener(new KeyBoardClickListener());
        numberDelete.setOnClickListener(new KeyBoardClickListener());
        numberSpace.setOnClickListener(new KeyBoardClickListener());
        vSeekBarEcho = view.findViewById(R.id.vSeekBarEcho);
        // The touch listener is attached only after this call, so setting the starting position
        // cannot reach it.
        vSeekBarEcho.setProgress(echoVal);
        vSeekBarEcho.setOnTouchListener(new VerticalSeekBar.OnTouchListener() {
            @Override
            public void startMove() {

            }

            @Override
            public void move() {

            }

            @Override
            public void endMove() {
                // Only the progress at endMove is sent, so one drag produces one command. Echo
                // goes through SetEcho, while the three tone sliders use SendExtraCommand with
                // their own extra key.
                CooKaraClientLib.SetEcho(vSeekBarEcho.getProgress());
            }
        });
        vSeekBarBass = view.findViewById(R.id.vSeekBarBass);
        vSeekBarBass.setProgress(bassVal);
        vSeekBarBass.setOnTouchListener(new VerticalSeekBar.OnTouchListener() {
            @Override
            public void startMove() {

            }

            @Override
            public void move() {

            }

            @Override
            public void endMove() {
                // Writes through the same Extra_BassVolume key that init read the starting value
                // from, so the slider and the library value stay paired.
                CooKaraClientLib.SendExtraCommand(CooKaraClientLib.Extra_BassVolume, vSeekBarBass.getProgress());
            }
        });
        vSeekBarMiddle = view.findViewById(R.id.vSeekBarMiddle);
        vSeekBarMiddle.setProgress(middleVal);
        vSeekBarMiddle.setOnTouchListener(new VerticalSeekBar.OnTouchListener() {
            @Override
            public void startMove() {

            }

            @Override
            public void move() {

            }

            @Override
            public void endMove() {
                // Same pattern as bass, paired with the Extra_MiddleVolume value read in init.
                CooKaraClientLib.SendExtraCommand(CooKaraClientLib.Extra_MiddleVolume, vSeekBarMiddle.getProgress());
            }

        });
        vSeekBarTremble = view.findViewById(R.id.vSeekBarTremble);
        vSeekBarTremble.setProgress(trembleVal);
        vSeekBarTremble.setOnTouchListener(new VerticalSeekBar.OnTouchListener() {
            @Override
            public void startMove() {

            }

            @Override
            public void move() {

            }

            @Override
            public void endMove() {
                // Same pattern, paired with the Extra_TrembleVolume value read in init.
                CooKaraClientLib.SendExtraCommand(CooKaraClientLib.Extra_TrembleVolume, vSeekBarTremble.getProgress());
            }
        });
    }

    /**
     * These lifecycle overrides only defer to Fragment; all view setup happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.d(TAG,"onStop:+++ ");
        super.onStop();
    }

    /**
     * Callable on the class without an instance. It does nothing until init has run once, because
     * both panels are null before then. After that it acts on the panels of the most recent view.
     * Example: changeTitle(EFFECT) shows layout_effect and hides layout_control, while
     * changeTitle(3) matches neither branch and changes nothing.
     */
    public static void changeTitle(int type) {
        if (layout_control != null && layout_effect != null) {
            if (type == CONTROL) {
                layout_effect.setVisibility(View.GONE);
                layout_control.setVisibility(View.VISIBLE);
            } else if (type == EFFECT) {
                layout_effect.setVisibility(View.VISIBLE);
                layout_control.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Turns the clicked view's id into a key code and sends it as an Extra_SimulateRemoteKey
     * command. An id not listed in the switch sends nothing.
     */
    private class KeyBoardClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Each case sends exactly one key command and breaks, so one click produces one key.
            switch (view.getId()) {
                case R.id.number1:
                    CooKaraClientLib.SendExtraCommand(CooKaraClientLib.Extra_SimulateRemoteKey, ShortKeyInfo.mKey_Num_1);
                    break;
                case R.id.number2:
                    CooKaraClientLib.SendExtraCommand(CooKaraClientLib.Extra_SimulateRemoteKey, ShortKeyInfo.mKey_Num_2);
                    break;
                case R.id.number3:
                    CooKaraClientLib.SendExtraCommand(CooKaraClientLib.Extra_SimulateRemoteKey, ShortKeyInfo.mKey_Num_3);
                    break;
                case R.id.number4:
                    CooKaraClientLib.SendExtraCommand(CooKaraClientLib.Extra_SimulateRemoteKey, ShortKeyInfo.mKey_Num_4);
                    break;
                case R.id.number5:
                    CooKaraClientLib.SendExtraCommand(CooKaraClientLib.Extra_SimulateRemoteKey, ShortKeyInfo.mKey_Num_5);
                    break;
                case R.id.number6:
                    CooKaraClientLib.SendExtraCommand(CooKaraClientLib.Extra_SimulateRemoteKey, ShortKeyInfo.mKey_Num_6);
                    break;
                case R.id.number7:
                    CooKaraClientLib.SendExtraCommand(CooKaraClientLib.Extra_SimulateRemoteKey, ShortKeyInfo.mKey_Num_7);
                    break;
                case R.id.number8:
                    CooKaraClientLib.SendExtraCommand(CooKaraClientLib.Extra_SimulateRemoteKey, ShortKeyInfo.mKey_Num_8);
                    break;
                case R.id.number9:
                    CooKaraClientLib.SendExtraCommand(CooKaraClientLib.Extra_SimulateRemoteKey, ShortKeyInfo.mKey_Num_9);
                    break;
                case R.id.number0:
                    CooKaraClientLib.SendExtraCommand(CooKaraClientLib.Extra_SimulateRemoteKey, ShortKeyInfo.mKey_Num_0);
                    break;
                case R.id.numberDelete:
                    CooKaraClientLib.SendExtraCommand(CooKaraClientLib.Extra_SimulateRemoteKey, ShortKeyInfo.mKey_BKSP);
                    break;
                case R.id.numberSpace:
                    // Unlike the other keys, space sends a literal code instead of a ShortKeyInfo
                    // constant.
                    CooKaraClientLib.SendExtraCommand(CooKaraClientLib.Extra_SimulateRemoteKey, 24);
                    break;
                case R.id.imgMp3:
                    CooKaraClientLib.SendExtraCommand(CooKaraClientLib.Extra_SimulateRemoteKey, ShortKeyInfo.mKey_MP3);
                    break;
                case R.id.imgBgv:
                    CooKaraClientLib.SendExtraCommand(CooKaraClientLib.Extra_SimulateRemoteKey, ShortKeyInfo.mKey_BGV);
                    break;
                case R.id.imgMtv:
                    CooKaraClientLib.SendExtraCommand(CooKaraClientLib.Extra_SimulateRemoteKey, ShortKeyInfo.mKey_MTV);
                    break;
                case R.id.imgMovie:
                    CooKaraClientLib.SendExtraCommand(CooKaraClientLib.Extra_SimulateRemoteKey, ShortKeyInfo.mKey_Movie);
                    break;
                case R.id.imgTop:
                    CooKaraClientLib.SendExtraCommand(CooKaraClientLib.Extra_SimulateRemoteKey, ShortKeyInfo.mKey_Up);
                    break;
                case R.id.imgBottom:
                    CooKaraClientLib.SendExtraCommand(CooKaraClientLib.Extra_SimulateRemoteKey, ShortKeyInfo.mKey_Down);
                    break;
                case R.id.imgLeft:
                    CooKaraClientLib.SendExtraCommand(CooKaraClientLib.Extra_SimulateRemoteKey, ShortKeyInfo.mKey_Left);
                    break;
                case R.id.imgRight:
                    CooKaraClientLib.SendExtraCommand(CooKaraClientLib.Extra_SimulateRemoteKey, ShortKeyInfo.mKey_Right);
                    break;
                case R.id.key_enter:
                    CooKaraClientLib.SendExtraCommand(CooKaraClientLib.Extra_SimulateRemoteKey, ShortKeyInfo.mKey_Enter);
                    break;
            }
        }
    }
}
