/*
 * Declares the JNI bridge to the native CooKara client: connection, playback, mixer, lyrics,
 * server list, song orders, recordings and barrages are all native methods called straight from
 * Java. The only Java logic is CooKaraServerMsg, which the native side calls with server events.
 * It turns each event into an android.os.Message for the shared static mHandler, except server
 * info, which it parses and hands back to native through SetServerInfo. mHandler must be set
 * before events arrive, since every event, server info included, is dropped while it is null.
 */
package com.belnolia.cookara;

import android.os.Handler;
import android.os.Message;

import com.belnolia.utils.MUtils;

public class CooKaraClientLib {
    private static String TAG = CooKaraClientLib.class.getSimpleName();
    //static handler to notify main Activity to refresh
    public static Handler mHandler;

    /**
     * The Msg_ values are written to Message.what by CooKaraServerMsg. msg1 is forwarded
     * unchanged, so a value the native side sends that matches none of these still reaches the
     * handler.
     */
    public static final int Msg_LoginStatus = 1;//plz to see subMsg****
    public static final int Msg_Logoff = 2;   //CooKara logoff from server
    public static final int Msg_ForceScanServerComplete = 3; //used when ForceSearchServer Complete
    public static final int Msg_FileTransferPercent = 4; //File transfer percent
    public static final int Msg_OrderedSongisFull = 6; //Full of songs ordered

    public static final int Msg_NewBarrage = 8; //CooKara recieve a barrage

    public static final int Msg_Play = 9;//CooKara start Playing from server
    public static final int Msg_PlayStatus = 10;

    /**
     * This value is never posted to mHandler, because CooKaraServerMsg routes it back to native
     * instead.
     */
    public static final int Msg_ServerInfo = 11;//CooKara   SERVERINFO
    //sub msg for Msg_LoginStatus
    public static final int SubMsg_LoginStatus_OK = 1; //Login Success
    /**
     * With Msg_LoginStatus these arrive in Message.arg1, since CooKaraServerMsg copies msg2 there
     * for every message.
     */
    public static final int SubMsg_LoginStatus_Fail = 2; //Login failed

    // Extra Command
    public static int  Extra_SimulateRemoteKey = 51;// Simulate Remote Key
    public static int Extra_BassVolume = 52; // Bass Volume
    public static int Extra_MiddleVolume = 53;// Middle Volume
    public static int Extra_TrembleVolume = 54; // Tremble Volume
    public static int Extra_VocalEffect = 55;// Vocal Effect
    /**
     * 连接 CooKara 服务器
     *
     * @param serverIP
     *            : CooKara 服务器 IP 地址
     * @param cookaraID
     *            : cookara ID
     */
    public static native int ConnectToServer(String serverIP, String cookaraID);

    /**
     * Each native method here throws UnsatisfiedLinkError if no loaded native library supplies its
     * symbol.
     */
    public static native int GetLoginStaus();

    /** 查询服务器名称 */
    public static native String QueryServerName();
    // 由 native 层回调，把服务器消息转交给 mHandler；服务器信息直接回传给 native 层
    public static void CooKaraServerMsg(int msg1, int msg2, String info1,
                                        String info2) {
        // A null handler drops the event entirely, including Msg_ServerInfo, so server info is not
        // passed back to native until a handler is set.
        if (mHandler != null) {
            if (msg1 == Msg_ServerInfo) {
                // The raw info1 is converted by MUtils.GetServerInfo before it goes back down.
                // info2 is not used on either path.
                SetServerInfo(MUtils.GetServerInfo(info1));
            } else {
                try {
                    // sendMessage queues the Message on the handler's Looper, so the handler runs
                    // on that thread and not on the native thread that made the callback.
                    Message message = new Message();
                    message.what = msg1;// 什么情况的消息,根据这个区分,启用相应的handler处理
                    message.arg1 = msg2;// 此消息的第一个参数
                    // Only info1 travels as obj, and msg2 travels as arg1. A handler reading obj
                    // must cast it to String.
                    message.obj = info1;// 收到的消息内容
                    mHandler.sendMessage(message);
                } catch (Exception ex) {
                    // A failure is only printed, and that event is lost without a retry.
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * This is the target of the Msg_ServerInfo branch above, so the native side gets back what it
     * sent, in parsed form.
     */
    public static native void SetServerInfo(String serverInfo);

    /**
     * NetWork IP events
     */

    /**
     * Resume
     *
     * @param flag
     *            : if breakNetWork is True
     */
    public static native void NetWorkResume(int flag);

    public static native void NetWorkPause();

    // ************************************************************//
    // **************** Streaming Media Player ********************//
    // ************************************************************//

    public static native void Play();

    public static native void Pause();

    public static native void Stop();

    public static native void Skip();

    public static native void NextSong();

    public static native void SetKey(int key);

    public static native void SetTempo(int tempo);

    public static native void SetMelody(int melody);

    public static native void SetVocal(int vocal);

    public static native void SetVolume(int v);

    public static native void SetMusicVolume(int volume);

    public static native int GetVolume();

    public static native void SetReverbVolume(int volume);

    public static native void SetMic1Volume(int volume);

    public static native void SetMic2Volume(int volume);

    public static native void SetWireLessMic1Volume(int volume);

    public static native void SetWireLessMic2Volume(int volume);

    public static native void SetVocalMode(int mode);

    public static native int IfKeyTempoReadlonly();

    public static native int GetKey();

    public static native int GetTempo();

    public static native int GetEcho();

    public static native void SetEcho(int echo);

    public static native int GetReverbVolume();

    public static native int GetMusicVolume();

    public static native int GetMic1Volume();

    public static native int GetMic2Volume();

    public static native int GetMic3Volume();

    public static native int GetMic4Volume();

    public static native void PlayEx(String playURL);

    public static native int IfNeedUpdateLyric();

    public static native String GetLyricString(int status);

    /** Get the lrcString inverse **/
    public static native String GetLyricStringInverse(int status);

    public static native String GetLyricStringLine1();

    public static native String GetLyricStringLine2();

    /** total count of lrc **/
    public static native int GetLyricTotal();

    public static native int GetBrushPercentLine1();

    public static native int GetBrushPercentLine2();

    public static native void SetCooKaraConnectByIndex(int index);

    /*** CooKara Server management ***/
    public static native int GetCooKaraServerCount();

    public static native String GetCooKaraServerNameByIndex(int index);

    public static native String GetCooKaraServerIPByIndex(int index);

    public static native void ForceSearchCooKaraServer();

    public static native String GetCookaraID();

    public static native String GetCurrentSongName();

    public static native String GetCurrentSingerName();

    public static native String GetNextSongName();

    public static native String GetNextSingerName();

    public static native int GetRepeatStatus();

    public static native void SwitchLoopStatus();

    public static native int GetSingerSwitch();

    public static native void SetNickName(String nick,String head);

    public static native String QueryCustomID();

    public static native int GetCurrentTotalTime();

    public static native int GetCurrentPlayTime();

    public static native void QueryOrder(int itemIndex, int count);

    public static native String GetDeviceIndex(int index);

    public static native void AddOrder(String deviceIndex,
                                       String nick);

    public static native void FirstOrder(String deviceIndex,
                                         String nick);

    public static native void UpOrder(String deviceIndex,
                                      String nick);

    public static native void DownOrder(String deviceIndex,
                                        String nick);

    public static native void DelOrder(String deviceIndex,
                                       String nick);

    public static native void AddYouTubeOrder(String deviceIndex,
                                              String name,String nick);

    public static native void FirstYouTubeOrder(
            String deviceIndex, String name,String nick);

    /**
     * The command ID comes first and the value second. Pass one of the Extra_ IDs as command.
     */
    public static native void SendExtraCommand(int command, int value);

    public static native int GetExtraCommandValue(int cmdID);

    public static native void QueryVolInfo();

    public static native String GetDBMD5();

    public static native String GetRecIndex(int Index);

    public static native void AskForDBFile(String addr, String fileName);

    public static native String GetBarrage();

    public static native void sendBarrage(String strText);

    public static native void setCheer();

    public static native String GetRecSongIndex(int Index);

    public static native String GetRecSongHttp(int Index);

    public static native int GetRecListReceivedFlag();

    public static native void DownLoadRecFile(String userName,
     String headImg,String gender,String rankLevel,String songName);
    public static native void QueryCommandRecListCount();

    public static native void QueryCommandRecListInfo(int section, int count);

    public static native int GetRecListCount();

    public static native void setCookaraID(String toString);

    public static native String GetRevSongName(int songIndex);

    public static native String GetRevSongUserID(int songIndex);

    public static native int GetRevSongIndex(int songIndex);

    public static native int GetRevSongFlag(int songIndex);

    public static native int GetRevSongRandNum(int songIndex);

    public static native int GetRevSongSize();

    public static native int GetRevListReceivedFlag();

    public static native String QueryDBVersion();

    public static native void SetSex(int sex);

    public static native void UploadPic(String pic,int pic_w,int pic_h);

}
