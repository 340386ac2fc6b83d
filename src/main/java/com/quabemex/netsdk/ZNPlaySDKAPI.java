/*
 * Wraps the native network SDK (INetSDK) and the play library (IPlaySDK) in one lazily created
 * object that apps use for device login, live view, playback by time range, two-way talk, PTZ
 * moves, alarm I/O, snapshots, recording and conversion of recorded streams to mp4. Most flows ask
 * for a free play port, open a stream on it, start rendering on a SurfaceView, and then feed that
 * port from an SDK data callback. Static fields carry the state that later calls depend on:
 * mbackPort and mPlaybackId from the most recent playback, mTalkHandle, mtalkPort and
 * mTalkFormatList for talk, and streamTypeMap for live view. The required order is initPlaySDK,
 * then loginWithUsername to get a handle, then the play, playback, talk and config calls that take
 * that handle. Results reach callers through the Palysdk callback interfaces and through return
 * values.
 */
package com.quabemex.netsdk;

import a.a_2;

import android.content.Context;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;

import com.blankj.utilcode.util.ThreadUtils;
import com.company.NetSDK.ALARM_CONTROL;
import com.company.NetSDK.CB_fDataCallBack;
import com.company.NetSDK.CB_fDisConnect;
import com.company.NetSDK.CB_fDownLoadPosCallBack;
import com.company.NetSDK.CB_fHaveReConnect;
import com.company.NetSDK.CB_fMessageCallBack;
import com.company.NetSDK.CB_fRealDataCallBackEx;
import com.company.NetSDK.CB_fSDKLogCallBack;
import com.company.NetSDK.CB_fSubDisConnect;
import com.company.NetSDK.CB_pfAudioDataCallBack;
import com.company.NetSDK.CFG_CAP_EVENTMANAGER_INFO;
import com.company.NetSDK.CFG_VIDEO_IN_OPTIONS;
import com.company.NetSDK.DEV_PLAY_RESULT;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.LOG_SET_PRINT_INFO;
import com.company.NetSDK.NET_CFG_DISABLE_LINKAGE;
import com.company.NetSDK.NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY;
import com.company.NetSDK.NET_IN_PLAY_BACK_BY_TIME_INFO;
import com.company.NetSDK.NET_IN_SNAP_PIC_TO_FILE_PARAM;
import com.company.NetSDK.NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY;
import com.company.NetSDK.NET_OUT_PLAY_BACK_BY_TIME_INFO;
import com.company.NetSDK.NET_OUT_SNAP_PIC_TO_FILE_PARAM;
import com.company.NetSDK.NET_PARAM;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_RECORD_STATUS;
import com.company.NetSDK.NET_TALK_TRANSFER_PARAM;
import com.company.NetSDK.NET_TIME;
import com.company.NetSDK.SDKDEV_TALKFORMAT_LIST;
import com.company.PlaySDK.IPlaySDK;
import com.company.PlaySDK.IPlaySDKCallBack;
import com.quabemex.netsdk.Interface.OnQueryRecordFilesCallback;
import com.quabemex.netsdk.Interface.PalySdkCallbackFromFileConvert;
import com.quabemex.netsdk.Interface.PalySdkCallbackFromLoginHandle;
import com.quabemex.netsdk.Interface.PalySdkCallbackFromPalyHandle;
import com.quabemex.netsdk.Interface.PalySdkCallbackFromPlaybackHandle;
import com.quabemex.netsdk.Interface.PalySdkCallbackFromTalkHandle;
import com.quabemex.netsdk.entity.ALARM_CONTROL1;
import com.quabemex.netsdk.entity.RecordFile;
import com.quabemex.netsdk.native_crash_handler.R;
import com.quabemex.netsdk.utils.ToolKits;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only one instance exists, obtained through getInstance. Because many fields are static, every
 * method and every nested callback sees the same ports, handles and recording stream.
 */
public class ZNPlaySDKAPI {

    private static final String TAG = "Dahua";

    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static ZNPlaySDKAPI instance;

    private static Context context;

    /**
     * Holds the play port of the most recent startPlaybackWithDeviceName call and is read by
     * pauseOrPlay and playbackSeekWithDeviceName. Several methods and TestDownLoadPosCallBack have
     * a parameter or field with the same name that shadows this one.
     */
    private static int mbackPort;

    /**
     * Zero means no login. Parameters named mloginHandle in several methods shadow this field, so
     * those methods use the caller's value instead.
     */
    private static  long mloginHandle = 0;

    /**
     * Timeout in milliseconds. initPlaySDK uses it for the connect, wait and record-search
     * timeouts.
     */
    public static final int TIMEOUT_30S = 30000;

    private static int mPort = 0;

    /// talk
    public static final int   TIMEOUT_10S = 10000;
    /**
     * Timeout in milliseconds, used by the config, capability and record-status queries.
     */
    public static final int   TIMEOUT_5S  = 5000;

    /**
     * Play port used for talk audio. startToTalkWithDeviceName resets it to 99. startAudioRecord
     * opens a stream on it, and AudioDataCallBack feeds received device audio into it.
     */
    private static int            mtalkPort = 99;

    // 语音对讲句柄
    private static long            mTalkHandle = 0;


    private int lastCommand;

    /**
     * Guards the native init so that Init and Cleanup each run once per cycle. Both initPlaySDK
     * and cleanup are synchronized on the instance, so the flag is checked and changed under the
     * same lock.
     */
    private boolean mbInit = false;

    /**
     * Both talk callbacks are replaced with new objects on every startToTalkWithDeviceName call.
     * cbAudioRecord must be set before startAudioRecord passes it to PLAYOpenAudioRecord.
     */
    private AudioDataCallBack cbAudioDataCallBack =  null;
    private AudioRecordCallBack cbAudioRecord = null;


    /**
     * Maps the caller's stream type to the value passed to RealPlayEx: 0 becomes 2 and 1 becomes
     * 3. Any other key returns null from get.
     */
    private static Map<Integer, Integer> streamTypeMap = new HashMap<>();


    // 设备断线回调
    private CB_fDisConnect_MY cb_fDisConnect_my;
    // 网络连接恢复
    private CB_fHaveReConnect_MY cb_fHaveReConnect_my;
    /**
     * The live and playback data callbacks compare dwDataType against a literal 0 rather than this
     * constant. That type 0 is the only data they forward to the play library.
     */
    private final int RAW_AUDIO_VIDEO_MIX_DATA = 0;
    // 播放流buffer大小
    private final int STREAM_BUF_SIZE = 2*1024*1024;
    private static long mPlayId;
    /**
     * Set by startPlaybackWithDeviceName, even when it is 0. playbackSeekWithDeviceName passes it
     * to SeekPlayBack, so seeking always targets the latest playback.
     */
    private static long mPlaybackId;

    /**
     * Callback targets are kept in fields so later, asynchronous code can reach them. fileEndCB
     * notifies whichever file-convert listener was stored most recently, so overlapping
     * conversions all report to the same listener.
     */
    PalySdkCallbackFromFileConvert palySdkCallbackFromFileConvert;
    PalySdkCallbackFromLoginHandle palySdkCallbackFromLoginHandle;
    PalySdkCallbackFromTalkHandle palySdkCallbackFromTalkHandle;
    PalySdkCallbackFromPlaybackHandle palySdkCallbackFromPlaybackHandle;
    PalySdkCallbackFromPalyHandle palySdkCallbackFromPalyHandle;
    private SurfaceView surfaceView;

    boolean isOpenSound = false;
    public Float currentSpeed = 1.0F;

    /**
     * The constructor writes the static context and fills streamTypeMap. Because the constructor
     * runs once, the map entries are set once.
     */
    private ZNPlaySDKAPI(Context context){
        this.context = context;
        initMap();
    }

    /**
     * Double-checked creation under the class lock. Only the context passed on the first call is
     * kept; later context arguments are ignored.
     */
    public static ZNPlaySDKAPI getInstance(Context context){
        if (instance == null){
            synchronized (ZNPlaySDKAPI.class){
                if (instance == null){
                    instance = new ZNPlaySDKAPI(context);
                }
            }
        }
        return instance;
    }

    private void initMap() {
         streamTypeMap.put(0,2);
         streamTypeMap.put(1,3);
    }

    /**
     * Only type[0] is used. startToTalkWithDeviceName fills it, and startAudioRecord reads its bit
     * width and sample rate, so talk setup must run before audio recording starts.
     */
    private static SDKDEV_TALKFORMAT_LIST     mTalkFormatList  = new SDKDEV_TALKFORMAT_LIST();

    // 回调实时流的数据
    private CB_fRealDataCallBackEx mRealDataCallBackEx = null;

    /**
     * Both are replaced on each startPlaybackWithDeviceName call and carry that call's play port.
     */
    private TestDownLoadPosCallBack  posUser   = null;
    private TestfDataCallBack        m_callback = null;

    /**
     * Builds two CFG_VIDEO_IN_OPTIONS structs, but only the first gets the flip and mirror flags;
     * the second keeps its defaults. INetSDK.PacketData packs them under szPictureDomain into
     * pDataBuffer, limited to iMaxBufferSize. The result is only packed data; nothing is sent to a
     * device here.
     */
    public static boolean PacketData(boolean bFlip, boolean bMirror, String szPictureDomain, char[] pDataBuffer, int iMaxBufferSize) {
        // 创建视频输入配置结构体 CFG_VIDEO_IN_OPTIONS
        int nStructCount = 2;
        CFG_VIDEO_IN_OPTIONS[] pVideoInOption = new CFG_VIDEO_IN_OPTIONS[nStructCount];
        for (int i = 0; i < nStructCount; i++) {
            pVideoInOption[i] = new CFG_VIDEO_IN_OPTIONS();
        }
        pVideoInOption[0].bFlip = bFlip; // 将图像进行上下翻转显示
        pVideoInOption[0].bMirror = bMirror; // 将图像进行镜像翻转显示
        return INetSDK.PacketData(szPictureDomain, pVideoInOption, pDataBuffer, iMaxBufferSize);
    }

    /**
     * Passes every argument straight to INetSDK.SetNewDevConfig and returns its result unchanged.
     */
    public static boolean SetNewDevConfig(long lLoginID,
                                          String strCommand,
                                          int nObjectID,
                                          char[] pOutBufffer,
                                          long dwOutBufSize,
                                          Integer pE,
                                          Integer pRestart,
                                          int waittime) {

        return INetSDK.SetNewDevConfig(lLoginID, strCommand,
                nObjectID, pOutBufffer, dwOutBufSize, pE, pRestart, waittime);
    }



    /**
     * 不做处理
     * @param message
     */
    private void messageFeedback(String message) {
    }

    /**
     * 停止录制并释放播放端口
     * @param channel
     */
    private void removeOriginFile(int channel) {
        // The channel argument is a play port. Teardown runs in reverse of setup: data recording,
        // playback, the stream, and finally the port itself, so that PLAYGetFreePort can hand it
        // out again.
        IPlaySDK.PLAYStopDataRecord(channel);
        IPlaySDK.PLAYStop(channel);
        IPlaySDK.PLAYCloseStream(channel);
        IPlaySDK.PLAYReleasePort(channel);
    }

    /**
     * Shared by live recording (startPlayRecord) and playback recording (startPlaybackRecord).
     * stopPlayWithDeviceName reads it to decide whether to stop saving, then resets it.
     */
    boolean isRecording = false;
    // 开启音频录制并回调出来
    private boolean startAudioRecord()
    {
        // Sets up four steps in order on the talk port: open a 1 MiB stream, play it with no
        // surface (sound only), share sound, and open audio capture with 320 and 1 as the last two
        // arguments. It returns true only when all four succeed. Each failure undoes what was
        // already set up, and every non-zero result counts as success.
        if( IPlaySDK.PLAYOpenStream(mtalkPort, null, 0, 1024 * 1024 ) != 0)
        {
            if( IPlaySDK.PLAYPlay(mtalkPort, (Surface) null) != 0 )
            {
                IPlaySDK.PLAYPlaySoundShare(mtalkPort);
                if(IPlaySDK.PLAYOpenAudioRecord(cbAudioRecord, mTalkFormatList.type[0].nAudioBit,
                                            mTalkFormatList.type[0].dwSampleRate, 320, 1L) != 0)
                {
                    return true;
                }
                else
                {
                    IPlaySDK.PLAYStopSoundShare(mtalkPort);
                    IPlaySDK.PLAYStop(mtalkPort);
                }
            }
            // Reached both when PLAYPlay fails and when audio capture fails after the stop calls,
            // so the stream is always closed on failure.
            IPlaySDK.PLAYCloseStream(mtalkPort);
        }
        return false;
    }

    /**
     * Becomes true only after startAudioRecord succeeds. stopTalk checks it before closing
     * capture.
     */
    boolean mOpenAudioRecord = false;
    /**
     * 关闭音频录制
     */
    private void stopAudioRecord(int channel)
    {
        // Clears the flag first, then closes audio capture and tears down the play side of the
        // port passed in, normally the talk port.
        mOpenAudioRecord = false;
        IPlaySDK.PLAYCloseAudioRecord();
        IPlaySDK.PLAYStop(channel);
        IPlaySDK.PLAYStopSoundShare(channel);
        IPlaySDK.PLAYCloseStream(channel);
    }


    /**
     * Reads config into a char buffer of dwOutBufSize, with a 10 s timeout and the shared value1
     * as the extra out argument, then parses the text into obj. It returns true only when both the
     * read and the parse succeed. A negative dwOutBufSize throws NegativeArraySizeException when
     * the buffer is allocated.
     */
    public boolean GetDevConfig(String szCommand,
                                       Object obj,
                                       long lLoginID,
                                       int nObjectID,
                                       int dwOutBufSize) {

        char[] pOutBuffer = new char[dwOutBufSize];
        if(INetSDK.GetNewDevConfig(lLoginID, szCommand, nObjectID, pOutBuffer, dwOutBufSize, value1, TIMEOUT_10S)) {
            if(INetSDK.ParseData(szCommand, pOutBuffer, obj, null)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Does nothing unless init succeeded. Clearing mbInit lets a later initPlaySDK call run Init
     * again.
     */
    public synchronized void cleanup(){
        if (mbInit) {
            INetSDK.Cleanup();
            mbInit = false;
        }
    }


    //** 关闭播放窗口中声音
    public void closePlaySoundWithPort(int mplay_id) {
        //** sdk api--> 关闭音频
        IPlaySDK.PLAYStopSound();
    }

    //** 关闭回放窗口中声音
    public void closePlaybackSoundWithPlaybackPort(int mplayBackMid) {
        //** sdk api--> 关闭音频
        IPlaySDK.PLAYStopSound();
    }

    //** 检查设备是否支持一键撤防
    public boolean getArmEnable(long loginHandle) {
        //** 获取设备支持那些联动项一键撤防
        boolean res = false;
        // Queries event-manager capabilities into a 1024-char buffer and parses them. The result
        // is true whenever both steps succeed, whatever nSupportDisableLinkage holds; that field
        // is only logged.
        CFG_CAP_EVENTMANAGER_INFO infoEvent = new CFG_CAP_EVENTMANAGER_INFO();
        char[] eventBuf = new char[1024];
        if( INetSDK.QueryNewSystemInfo(loginHandle, "eventManager.getCaps", 0, eventBuf, value1,TIMEOUT_5S) ) {
            if( INetSDK.ParseData("eventManager.getCaps", eventBuf, infoEvent, null) ){
                Log.d("支持哪些联动项一键撤防",":"+infoEvent.nSupportDisableLinkage);
                res = true;
            }
        }
        return res;
    }

    public boolean getArmState(long loginHandle) {
        //** 查询一键撤防状态
        boolean res = false;
        NET_CFG_DISABLE_LINKAGE disableLinkage = new NET_CFG_DISABLE_LINKAGE();
        // Returns false when GetConfig fails. Otherwise it returns the device's bEnable value,
        // read for channel -1 with a 5 s timeout.
        if( INetSDK.GetConfig(loginHandle, 9300,-1,disableLinkage,TIMEOUT_5S,null) ) {
            res = disableLinkage.bEnable;
        }
        return res;
    }


    /**
     * Returns -1 on a failed query or any exception. On success it returns the shared value1 that
     * was passed as the out argument. For example, a device reporting 4 outputs gives 4.
     */
    public int getChannel(long loginHandle, int type) {
        int smsTypeChannel = -1;
        try{
            if( INetSDK.QueryIOControlState(loginHandle, type, null, value1, 3000) ) {
                smsTypeChannel = (int)value1;
            }
        }catch( Exception e ) {
        }
        return smsTypeChannel;
    }

    public boolean getDevState(final long loginHandle, int devType) {
        // Starts as true so that a failed query counts as awake.
        boolean bWakeUp = true;
        Integer nState = new Integer(0);
        // The Integer nState is the out value. Only 1 maps to true; for example, nState 0 gives
        // false.
        final boolean res = INetSDK.QueryRemotDevState(loginHandle, 53, devType, nState, value1, 3000);

        if (res == false)    // 查询失败时默认视为唤醒状态
        {
            bWakeUp = true;
        }
        else
        {
            bWakeUp = (1 == nState.intValue()) ? true : false;
        }

        return bWakeUp;
    }


    /**
     * Both statistic getters make the same GetStatiscFlux call. They differ only in which handle
     * the caller passes as the second argument.
     */
    public int getPlayStatiscFluxWithLoginHandle(long deviceLoginHandle,long playId) {
        //** 获取播放统计字段
        return INetSDK.GetStatiscFlux(deviceLoginHandle, playId);
    }

    public int getPlaybackStatiscFluxWithLoginHandle(long loginHandle,long playbackId) {
        //** 获取回放统计字段
        return INetSDK.GetStatiscFlux(loginHandle, playbackId);
    }



    //** 获取设备录像文件
    public List<RecordFile> getRecordFilesWithDeviceName(String deviceName,long mloginHandle,int chnnel,int recordFileType, int position,
                                                                String startTime,
                                                                String endTime,
                                                                OnQueryRecordFilesCallback onQueryRecordFilesCallback) {
        //** 判断情况
        List<RecordFile> infoRe = new ArrayList<>();
        // A handle of 0 returns null. Any later outcome returns a list, which may be empty, so
        // callers can tell "not logged in" apart from "no files".
        if( 0 == mloginHandle  ){
            // 未登录
            return null;
        }
        if( 0L != mloginHandle ) {
            //时间格式化提供转化
            SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm");//定义一个simple对象用来转换String对象到Date对象

            //定义Date对象
            Date d = null;
            Date dd = null;
            try {
                d = simple.parse(startTime);//将String对象转换为Date对象

                //time转Calendar
                Calendar startCalendar = Calendar.getInstance();
                startCalendar.setTime(d);

                dd = simple.parse(endTime);//将String对象转换为Date对象

                //time转Calendar
                Calendar endCalendar = Calendar.getInstance();
                endCalendar.setTime(dd);


                NET_TIME startTimes = new NET_TIME();
                NET_TIME endTimes = new NET_TIME();

                startTimes.dwYear = startCalendar.get(Calendar.YEAR);
                // Calendar.MONTH counts from 0, so adding 1 gives the month number NET_TIME
                // expects: January becomes 1.
                startTimes.dwMonth = startCalendar.get(Calendar.MONTH) + 1;
                startTimes.dwDay = startCalendar.get(Calendar.DAY_OF_MONTH);
                startTimes.dwHour = startCalendar.get(Calendar.HOUR_OF_DAY);
                startTimes.dwMinute = startCalendar.get(Calendar.MINUTE);
                startTimes.dwSecond = startCalendar.get(Calendar.SECOND);

                endTimes.dwYear = endCalendar.get(Calendar.YEAR);
                endTimes.dwMonth = endCalendar.get(Calendar.MONTH) + 1;
                endTimes.dwDay = endCalendar.get(Calendar.DAY_OF_MONTH);
                endTimes.dwHour = endCalendar.get(Calendar.HOUR_OF_DAY);
                endTimes.dwMinute = endCalendar.get(Calendar.MINUTE);
                endTimes.dwSecond = endCalendar.get(Calendar.SECOND);


                // Space for up to 10000 results is allocated ahead of time. Only the first
                // nfilecount entries are read afterwards.
                int  maxNum = 10000;
                NET_RECORDFILE_INFO[] recordFiles = new NET_RECORDFILE_INFO[maxNum];
                for(int i = 0; i < maxNum; ++i)
                {
                    recordFiles[i] = new NET_RECORDFILE_INFO();
                }

                Integer nfilecount = new Integer(0);
                // Success needs both a true return and a count above zero. A query that succeeds
                // but finds no files goes to onFail with the same message as a failed query.
                if (INetSDK.QueryRecordFile(mloginHandle,
                                            chnnel,
                                            recordFileType,
                                            startTimes,
                                            endTimes,
                                            "",
                                            recordFiles,
                                            nfilecount,
                                            TIMEOUT_10S,
                                            false)
                        && nfilecount.intValue() > 0) {

                    for(int i=0; i< nfilecount.intValue();i++) {
                        // Each RecordFile takes the record type and the toString text of the start
                        // and end NET_TIME. The list filled here is the same object passed to
                        // onSuccess and returned.
                        RecordFile info = new RecordFile(recordFiles[i].nRecordFileType,recordFiles[i].starttime.toString(),recordFiles[i].endtime.toString());
                        infoRe.add(info);
                    }
                    if( onQueryRecordFilesCallback != null ) {
                        onQueryRecordFilesCallback.onSuccess(infoRe);
                    }
                } else {
                    if( onQueryRecordFilesCallback != null ) {
                        onQueryRecordFilesCallback.onFail("暂无录像");
                    }
                }

            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return infoRe;
    }

    //** 设备布撤防
    public  boolean iOControlStateWithLoginHandle( long loginHandle,int enumAlarmChannelType,int index) {

        try {

            ALARM_CONTROL1[] states = new ALARM_CONTROL1[1];
            states[0] = new ALARM_CONTROL1();
            states[0].index = (short)enumAlarmChannelType;
            states[0].state = (short)index;

            if( INetSDK.IOControl(loginHandle, 2, states) == true ) {
                return true;
            } else {
                return false;
            }
        }

        catch (Exception e) {
            return false;
        }
    }

    //** 初始化播放soufaceView
    public void initPalyBackSurfaceView(int port,SurfaceView surfaceView) {
        // Both surface initializers skip a null view and port 0, so port 0 is never bound to a
        // surface.
        if( surfaceView == null ) {
            return;
        }

        if( port == 0 ) {
            return;
        }

        IPlaySDK.InitSurface(port, surfaceView);
    }

    //** 初始化返回播放soufaceView
    public void initPalySurfaceView(SurfaceView surfaceView,int port ) {
        if( surfaceView == null ) {
            return;
        }
        if( port == 0 ) {
            return;
        }
        IPlaySDK.InitSurface(port, surfaceView);
    }

    //** 初始化SDK
    public synchronized void initPlaySDK(CB_fHaveReConnect_MY cb_fHaveReConnect_MY,CB_fDisConnect_MY cb_fDisConnect_MY) {
        //** 监听设备断网
        cb_fHaveReConnect_my = cb_fHaveReConnect_MY;

        cb_fDisConnect_my = cb_fDisConnect_MY;

        INetSDK.LoadLibrarys();


        if (mbInit) {
            Log.d(TAG, "Already init.");
            return;
        }

        if (!INetSDK.Init(new DeviceDisConnect())) {
            Log.e(TAG, "init NetSDK error!");
            return;
        }
        // Set right after a successful Init. A later failure to set the optimize mode is only
        // logged and does not undo init.
        mbInit = true;

        // 设置优化模式
        if (!INetSDK.SetOptimizeMode(3, 4159)) {
            ToolKits.writeLog("SetOptimizeMode-EM_OPT_TYPE_MOBILE_OPTION failed,pParam:4159LastError:" + INetSDK.GetLastError());
        }

        // 设置断线重连回调接口
        INetSDK.SetAutoReconnect(new DeviceReConnect());
        // SDK logging is closed here. The final step of the method opens callback logging through
        // NetSDKLib, not through this class's openLogByCallback.
        INetSDK.LogClose();

        NET_PARAM pstuNetParam = new NET_PARAM();

        // 30 s for the connect, wait and record-search timeouts.
        pstuNetParam.nConnectTime = TIMEOUT_30S;

        pstuNetParam.nWaittime    = TIMEOUT_30S;

        pstuNetParam.nSearchRecordTime = TIMEOUT_30S;

        INetSDK.SetNetworkParam(pstuNetParam);

        NetSDKLib netSdk = NetSDKLib.getInstance();

        netSdk.openLogByCallback();
    }

    //** TALKING ?
    public boolean isTalking() {
        return mTalkHandle != 0L;
    }

    /**
     * 登录 回调函数
     */
    //** 登录
    public void loginWithUsername(String username, String password,String host,int port,PalySdkCallbackFromLoginHandle palySdkCallbackFromLoginHandle) {
        //定义回调参数
        this.palySdkCallbackFromLoginHandle = palySdkCallbackFromLoginHandle;

        // The host, user name and password bytes come from String.getBytes with the platform
        // default charset. They are copied into fixed arrays whose remaining bytes stay zero from
        // allocation. A value longer than its array makes System.arraycopy throw
        // IndexOutOfBoundsException.
        final NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY stuInParam = new NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY();
        System.arraycopy(host.getBytes(), 0, stuInParam.szIP, 0,  host.getBytes().length);
        stuInParam.nPort = port;
        System.arraycopy(username.getBytes(), 0, stuInParam.szUserName, 0,  username.getBytes().length);
        System.arraycopy(password.getBytes(), 0, stuInParam.szPassword, 0,  password.getBytes().length);
        stuInParam.emSpecCap = 0;

        final NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY stuOutParam = new NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY();

        long netsdklogid = INetSDK.LoginWithHighLevelSecurity(stuInParam,stuOutParam);
        Log.e("SS","打印netsdklogid:"+netsdklogid);
        // The callback runs on the calling thread before the local modes are set. It fires on both
        // outcomes, with netsdklogid 0 and stuOutParam.nError when login fails.
        palySdkCallbackFromLoginHandle.CallbackFromLoginHandle(netsdklogid,stuOutParam.nError);
        if( netsdklogid != 0L ) {
            // The two local mode settings are applied only when a valid login handle came back.
            INetSDK.SetLocalMode(netsdklogid, 101, 3);
            INetSDK.SetLocalMode(netsdklogid, 102, 1);
        }
    }

    //** 退出登录
    public void logout(long loginHandle) {
        // A zero handle is ignored. Otherwise the outcome is only logged, with GetLastError on
        // failure.
        if( 0L != loginHandle) {
            if (INetSDK.Logout(loginHandle)) {
                Log.i(TAG, "登出设备成功");
            } else {
                Log.e(TAG, "登出设备失败，错误码：" + INetSDK.GetLastError());
            }
        }
    }

    // 日志回调输出信息
    public class SDKLogCallBack implements CB_fSDKLogCallBack{
        /**
         * Decodes the buffer with the default charset, trims it, and logs the log.detail field of
         * the JSON. Malformed JSON is printed and skipped. The method returns 1 in both cases.
         */
        public int invoke(byte[] buffer, int length) {

            // 获取json数据中的detail字段信息
            JSONObject json;
            try {
                json = new JSONObject(new String(buffer).trim());
                Log.d("NetSDK_C", json.getJSONObject("log").getString("detail"));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            return 1;
        }
    }
    //** 回调登录日志
    public boolean openLogByCallback() {

        // Sets print strategy 1 with no file path and routes log output to SDKLogCallBack. The
        // method returns LogOpen's result.
        LOG_SET_PRINT_INFO setLog = new LOG_SET_PRINT_INFO();

        setLog.bSetPrintStrategy  = true;

        setLog.nPrintStrategy     = 1;

        setLog.bSetFilePath       = false;

        setLog.cbSDKLogCallBack   = new SDKLogCallBack();

        if( INetSDK.LogOpen(setLog) ) {
            return true;
        } else {
            return false;
        }
    }

    //** 打开播放声音 返回播放 port
    public void openPlaySoundWithPort(int playPort) {
        // The live and playback sound openers make the same call and differ only in which port the
        // caller passes.
        IPlaySDK.PLAYPlaySound( playPort );
    }

    //** 打开回放播放声音 回放 port
    public void openPlaybackSoundWithPlaybackPort(int playbackPort) {
        IPlaySDK.PLAYPlaySound( playbackPort );
    }

    //** 暂停Or 回放
    public void pauseOrPlay(short nPause) {
        // Always acts on the static mbackPort, so it controls only the most recent playback. The
        // pause and resume methods below pass 1 to pause and 0 to resume.
        IPlaySDK.PLAYPause(mbackPort, nPause);
    }

    /**
     * 暂停回放
     */
    public void pausePlaybackWithDeviceName(String deviceName, long mloginHandle,int mbackPort) {
        // Uses its own mbackPort parameter rather than the field. deviceName and mloginHandle are
        // not read.
        IPlaySDK.PLAYPause(mbackPort, (short)1);
    }


    /**
     * 远程回放跳转
     *
     * @return 成功|失败
     */
    public boolean playbackSeekWithDeviceName(String deviceName, long mloginHandle, long timeMs) {
        //** 跳帧 当前播放时间  | 参数 回放播放时间 毫秒
        int time_ms = (int)timeMs;
        //** IPlaySDK.PLAYSetPlayedTime()returns 0 if failed or 1 if succ
        if( IPlaySDK.PLAYSetPlayedTimeEx(mbackPort, time_ms) != 0) {
            // The play library is moved first on the field mbackPort, using timeMs cast to int.
            // Only if that succeeds is NetSDK asked to seek mPlaybackId in whole seconds; for
            // example, 90500 ms becomes 90 s. The method returns false as soon as either step
            // fails.
            if( INetSDK.SeekPlayBack(mPlaybackId, time_ms / 1000, 0) ) {//** NETSDK 以秒为单位
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 实时监视
     */
    public boolean prePlay(SurfaceView surfaceView,int mPort,long mloginHandle,int channel,boolean openSound) {
        // Order: request a key frame, open a 2 MiB stream on mPort, render to surfaceView, then
        // optionally share sound. Each failure undoes the earlier play-library steps (close the
        // stream, or stop and close) and returns false. The key-frame request result is not
        // checked.
        INetSDK.MakeKeyFrame(mloginHandle, channel, 0);
        // 用于播放的流模式下设置对应的播放通道的流数据缓冲区大小
        boolean bRet = IPlaySDK.PLAYOpenStream(mPort, null, 0, STREAM_BUF_SIZE) != 0;
        if( !bRet )	{
            Log.d(TAG, "OpenStream Failed");
            return false;
        }

        // 启动播放库,以SurfaceView为渲染区域
        if( IPlaySDK.PLAYPlay(mPort, surfaceView) == 0 ) {
            Log.d(TAG, "PLAYPlay Failed");
            IPlaySDK.PLAYCloseStream(mPort);
            return false;
        }

        if( openSound ) {
            if( IPlaySDK.PLAYPlaySoundShare(mPort) == 0)  {
                Log.d(TAG, "SoundShare Failed");
                IPlaySDK.PLAYStop(mPort);
                IPlaySDK.PLAYCloseStream(mPort);
                return false;
            }
        }

        return true;
    }

    //** ptz控制
    public boolean ptzControlWithLoginHandle(long loginHandle, int channel, int enumPTZControlType,int param1,int param2, boolean stop) {


        // The enum is split into ranges. 0–7 are pan and tilt moves at step 4 on both axes; 8–13
        // are zoom, focus and iris; 14 sets a preset; 15 and 16 use command 13; 141 goes to a
        // preset; 19 is autofocus. Any other value, including 17, 18 and negatives, returns false
        // without calling the SDK.
        if(0 <= enumPTZControlType && enumPTZControlType <= 7)// 上/下/左/右/左上/右上/左下/右下 移动走停动作
        {
            int dwCommand  = 0;
            byte dwPTZStep = 4; // 默认设置最大速度
            if (enumPTZControlType == 0) { // 上
                dwCommand = 2;
            } else if (enumPTZControlType == 1) { // 下
                dwCommand = 3;
            } else if (enumPTZControlType == 2) { // 左
                dwCommand = 0;
            } else if (enumPTZControlType == 3) { // 右
                dwCommand = 1;
            } else if (enumPTZControlType == 4) { // 左上
                dwCommand = 32;
            } else if (enumPTZControlType == 5) { // 右上
                dwCommand = 33;
            } else if (enumPTZControlType == 6) { // 左下
                dwCommand = 34;
            } else {
                dwCommand = 35; // 右下
            }
            // Both speed bytes get dwPTZStep. The stop flag is passed through, so the same call
            // starts a move when stop is false and ends it when stop is true.
            return INetSDK.SDKPTZControl(loginHandle, channel, dwCommand, dwPTZStep, dwPTZStep, (byte) 0, stop);
        }
        else if(8 <= enumPTZControlType && enumPTZControlType <= 13 ) { //zoom/focus/iris 走停动作
            // A param1 of 0 gives speed 4. Any other param1, for example 5, gives speed 0.
            int dwDataZOOM  = (param1 == 0 ?  4 : 0); // 镜头速度
            boolean dwStop = stop; // 是否停止
            int dwCommand = 0;
            if (enumPTZControlType == 8) {// 镜头拉远
                dwCommand = 5;
            } else if(enumPTZControlType == 9) {// 镜头拉近
                dwCommand = 4;
            } else if(enumPTZControlType == 10) {// 焦点前移
                dwCommand = 7;
            } else if(enumPTZControlType == 11) {// 焦点后移
                dwCommand = 6;
            } else if(enumPTZControlType == 12) {// 光圈缩小
                dwCommand = 8;
            } else { //13                            // 光圈扩大
                dwCommand = 9;
            }
            return INetSDK.SDKPTZControl(loginHandle, channel, dwCommand, (byte) 0, (byte) dwDataZOOM, (byte) 0, dwStop);
        }
        else if( 15 <= enumPTZControlType && enumPTZControlType <= 16) { //Move Top / Down
            int dwCommand = 13;
            // 15 sends 'L' and 16 sends '`' as the third byte, both with speed 4. The stop flag
            // sent is always false, whatever the caller passed.
            return INetSDK.SDKPTZControl(loginHandle, channel, dwCommand, (byte) 4, (byte) 4, (byte) (( enumPTZControlType == 15) ? 'L' : '`'),false);
        }
        else if( enumPTZControlType == 14) {// 云台预置点
            // Runs only when stop is false. A stop request returns false without a device call.
            if (!stop) {
                return INetSDK.SDKPTZControlEx2(loginHandle, channel, 11, 0L, 4, 0L, false, R.string.preset + 4);
            }else{
                return false;
            }
        }
        else if( enumPTZControlType == 141){ // 转至预置点
            if (!stop) {
                return INetSDK.SDKPTZControl(loginHandle, channel, 10, (byte) 0, (byte) 4, (byte) 0, false);
            }else{
                return false;
            }
        }
        else if( enumPTZControlType == 19){ // 自动聚焦
            // With stop true, the SDK is sent command 2 with its stop flag set. Otherwise
            // FocusControl runs with a 3000 ms timeout.
            if(stop) // 点按
                return INetSDK.SDKPTZControl(loginHandle, channel, 2, (byte) 0, (byte) 0, (byte) 0, true);
            else {
                return INetSDK.FocusControl(loginHandle, channel, 2L, 1.0, 1.0, 0, 3000);
            }
        }
        return false;
    }

    //** 查询报警输出通道
    private Integer value1 = new Integer(0);
    /**
     * Gets the output count from getChannel, allocates that many entries, queries their states and
     * copies index and state into ALARM_CONTROL1. A count of -1 makes the allocation throw, which
     * is caught and gives null. A count of 0 also gives null, even when the query succeeds.
     */
    public ALARM_CONTROL1[]  queryIOControlStateWithLoginHandle(long loginHandle) {
        int IOCount = 0;
        try {
            IOCount = getChannel(loginHandle, 2);//报警输出通道数
             ALARM_CONTROL[] states=new ALARM_CONTROL[IOCount];
            for(int i=0;i<IOCount;i++){
                states[i] = new ALARM_CONTROL();
            }
            if( INetSDK.QueryIOControlState(loginHandle, 2, states, value1, 3000) ) {
                System.out.println(states);
                if( IOCount > 0 ) {
                    ALARM_CONTROL1[] state1 = new ALARM_CONTROL1[IOCount];
                    for(int i=0; i< IOCount;i++) {
                        state1[i] = new ALARM_CONTROL1();
                        state1[i].index = states[i].index;
                        state1[i].state = states[i].state;
                    }
                    return state1;
                }
                else{
                    return null;
                }
            }else{
                return null;
            }


        }catch( Exception e ){
            return null;
        }
    }

    /**
     * 查询录像状态
     */
    public void queryRecordStatusWithDeviceName(String deviceName, long loginHandle, int channel, int recordType, String yearAndMonth) {
        //时间格式化提供转化
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM");//定义一个simple对象用来转换String对象到Date对象
        //定义Date对象
        Date d = null;
        // The pattern is yyyy-MM, so only the year and month reach NET_TIME. The other NET_TIME
        // fields keep their defaults. A parse error is silently ignored.
        try {
            d = simple.parse(yearAndMonth);//将String对象转换为Date对象
            //time转Calendar
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(d);

            NET_TIME time = new NET_TIME();

            time.dwYear = startCalendar.get(Calendar.YEAR);
            time.dwMonth = startCalendar.get(Calendar.MONTH) + 1;

            NET_RECORD_STATUS status = new NET_RECORD_STATUS();
            // Nothing is returned. Each entry of status.flag is written to the log as an int, and
            // a failed query writes one error line.
            if (INetSDK.QueryRecordStatus(loginHandle, channel, recordType, time, null, status, TIMEOUT_5S) ) {
                for (int i = 0; i < status.flag.length; i++) {
                    ToolKits.writeLog("" + (int) status.flag[i]);
                }
            }else {
                ToolKits.writeErrorLog("Query Failed.");
            }
        } catch (ParseException e) {

        }

    }


    /**
     * 恢复回放
     */
    public void resumePlaybackWithDeviceName(String deviceName, long mloginHandle, int mbackPort) {
        // Uses its own mbackPort parameter. Pause argument 0 resumes playback.
        IPlaySDK.PLAYPause(mbackPort, (short)0);
    }


    /**
     * 设置报警输出通道
     *
     * @param index
     *            报警输出通道号
     * @param state
     *            通道状态
     * @return 成功|失败
     */
    public  boolean setAlarmOutputChnState( long loginHandle,int index,int state) {

        // Like iOControlStateWithLoginHandle, with IOControl type 2, but it builds an
        // ALARM_CONTROL and maps index to index and state to state. Any exception gives false.
        try {
            ALARM_CONTROL[] outputStates=new ALARM_CONTROL[1];
            outputStates[0] = new ALARM_CONTROL();
            outputStates[0].index = (short)index;
            outputStates[0].state = (short)state;
            if( INetSDK.IOControl(loginHandle, 2, outputStates) == true ) {
                return true;
            } else {
                return false;
            }
        }
        catch (Exception e) {
            return false;
        }
    }

    //** 设置一键撤防状态
    public boolean setArmState(long loginHandle,boolean interlockEnable) {
        //** 设置一键撤防状态
        NET_CFG_DISABLE_LINKAGE disableLinkage =  new NET_CFG_DISABLE_LINKAGE();
        disableLinkage.bEnable = interlockEnable;
        // Writes bEnable for channel -1 with a 5 s timeout and returns whether SetConfig
        // succeeded.
        if( INetSDK.SetConfig(loginHandle, 9300, -1, disableLinkage, TIMEOUT_5S,null,null)) {
            return true;
        } else {
            return false;
        }
    }

    //** 调整远程回放速度
    public boolean setPlaybackSpeedWithDeviceName(String deviceName, long mloginHandle, int mbackPort, Float sourcePlaybackSpeedNumber, float targetPlaybackSpeedNumber, SurfaceView surfaceView    ) {
        //** 暂时不做处理
        if(mloginHandle == 0)    return false;

        // ** 当前速度跟目标速度相等
        if (targetPlaybackSpeedNumber == sourcePlaybackSpeedNumber){
            // Equal source and target speeds return false without any call. A zero handle has
            // already returned false just above.
            return false;
        }

        //** 当前多倍速度
        float speedRatio = Math.max(sourcePlaybackSpeedNumber,targetPlaybackSpeedNumber)/Math.min(sourcePlaybackSpeedNumber,targetPlaybackSpeedNumber);

        // Step count is half the larger-to-smaller speed ratio, truncated. From 1.0 to 2 the ratio
        // is 2, giving 1 step; from 0.5 to 2 the ratio is 4, giving 2 steps; from 1 to 0.5 the
        // ratio is 2, giving 1 step. Only targets of exactly 2 and 0.5 are stepped. Any other
        // target, such as 1 or 4, goes to the normal-play branch.
        int quotient = (int) (speedRatio/2);

        if (targetPlaybackSpeedNumber == 2) { // 快倍速度2.0X
            try{
                //** 快播
                for (int i=0; i<quotient; i++) {
                    // The NetSDK speed step is sent only after the play library accepts its own
                    // step, which keeps both sides in step. The method returns true even when no
                    // step succeeded.
                    if( IPlaySDK.PLAYFast(mbackPort) != 0) {
                        INetSDK.FastPlayBack(mloginHandle);             // 帧的显示速度调节接口
                    }
                }
                return true;
            } catch(Exception e) {
                return false;
            }
        } else if (targetPlaybackSpeedNumber == 0.5) { // 慢倍速度0.5X
            try{
                //** 慢放
                for (int i=0; i<quotient; i++) {
                    if( IPlaySDK.PLAYSlow(mbackPort) != 0) {
                        INetSDK.SlowPlayBack(mloginHandle);           // 帧的显示速度调节接口
                    }
                }
                return true;
            } catch(Exception e) {
                return false;
            }
        } else {
            try{
                //** 普通倍速
                if( IPlaySDK.PLAYPlay(mbackPort, surfaceView) != 0) {
                    INetSDK.NormalPlayBack(mloginHandle); // 帧的显示速度调节接口
                }
                return true;
            }catch(Exception e){
                return false;
            }
        }
    }

    /**
     * 设备远程抓拍照片
     * @param loginHandle
     * @param channel 设备的服务通道
     * @param mode 抓图模式
     * @param interval 两次抓的图片的间隔时间
     * @param tf 图片存储路径
     * @return 成功|失败
     */
    public boolean snapPicture(long loginHandle, int channel, int mode, int interval, String tf){
        // Image size 1 and quality 3 are fixed; the caller chooses mode and interval. The output
        // struct is built with 1048576 (1 MiB). A path longer than szFilePath, or any other
        // exception, gives false.
        try {

            final NET_IN_SNAP_PIC_TO_FILE_PARAM stuIn = new NET_IN_SNAP_PIC_TO_FILE_PARAM();
            stuIn.stuParam.Channel = channel;
            stuIn.stuParam.ImageSize = 1;
            stuIn.stuParam.mode = mode;
            stuIn.stuParam.Quality = 3;
            stuIn.stuParam.InterSnap = interval;

            stuIn.stuParam.CmdSerial = channel + new Random(60*1000).nextInt();

            final NET_OUT_SNAP_PIC_TO_FILE_PARAM stuOut = new NET_OUT_SNAP_PIC_TO_FILE_PARAM(1048576);
            System.arraycopy(tf.getBytes(), 0, stuIn.szFilePath, 0, tf.getBytes().length);
            if(INetSDK.SnapPictureToFile(loginHandle, stuIn, stuOut, 3000)) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 回放抓图
     * @param channel
     * @param address
     * @return
     */
    public boolean snapshortFromPlaybackWithDeviceName( int channel, String address) {
        // The channel here is a play port. The live and playback snapshot methods make the same
        // PLAYCatchPicEx call with format 1 and map a non-zero result to true.
        if( IPlaySDK.PLAYCatchPicEx(channel, address, 1) != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 实时抓图
     */
    public boolean snapstortFromPlayWithDeviceName(int channel,String address) {
        if( IPlaySDK.PLAYCatchPicEx(channel, address, 1) != 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 开始录像
     *
     * @param filepath
     */
    public boolean startPlayRecord(long loginHandle,String filepath) {
        // isRecording is set only on success, so stopPlayWithDeviceName knows whether to call
        // StopSaveRealData.
        boolean res = INetSDK.SaveRealData(loginHandle, filepath);
        if (res) {
            isRecording = true;
        }
        return res;
    }

    /**
     * 开始播放
     */
    public void startPlayWithDeviceName(String deviceName,long loginHandle,int channel,SurfaceView surfaceView,int streamType,boolean openSound,PalySdkCallbackFromPalyHandle palySdkCallbackFromPalyHandle) {
        //** 回调surfaceview
        this.surfaceView = surfaceView;
        //** 回调参数
        this.palySdkCallbackFromPalyHandle = palySdkCallbackFromPalyHandle;

        //** 暂时不做处理
        if(0 == loginHandle)    return;
        //** 如果登陆了.开始播放
        long lRealHandle = 0;
        // Flow: take a free port, bind the surface, start real play with the mapped stream type,
        // report the handle and port, then open the play pipeline and attach the data callback.
        // streamType must be 0 or 1; any other value makes streamTypeMap.get return null and
        // unboxing it throws NullPointerException.
        if(0L != loginHandle) {

            //** 播放
            //获取播放port
            int mPort = IPlaySDK.PLAYGetFreePort();
            //初始化surfaceview
            initPalySurfaceView(surfaceView, mPort);

            //** 开始播放 通道号 播放port 播放类型
            lRealHandle = INetSDK.RealPlayEx(loginHandle, channel, streamTypeMap.get(streamType));
            // The callback fires before the handle is checked, so callers also receive 0 together
            // with a port that is released immediately afterwards.
            palySdkCallbackFromPalyHandle.CallbackFromPalyHandle(lRealHandle,mPort);

            if(lRealHandle == 0) {
                ToolKits.writeErrorLog("RealPlayEx failed!");
                IPlaySDK.PLAYReleasePort(mPort);
                return;
            }

            // If prePlay fails, real play is stopped and the method returns without attaching a
            // data callback.
            boolean bRet = prePlay(surfaceView, mPort, loginHandle, channel, openSound);
            if( !bRet )
            {
                Log.d(TAG, "prePlay returned false..");
                INetSDK.StopRealPlayEx(lRealHandle);
                return;
            }

            // 设置回调数据流
            if (0L != lRealHandle) {
                // Each successful start replaces mRealDataCallBackEx with a new callback bound to
                // this start's port. The SetRealDataCallBackEx flag passed is 1.
                mRealDataCallBackEx = new TestRealDataCallBackEx(mPort);
                // 设置实时数据回调接口
                INetSDK.SetRealDataCallBackEx(lRealHandle, mRealDataCallBackEx, 1);
            }
        }
    }

    /**
     * Routes live stream data into the play port it was built with.
     */
    public class TestRealDataCallBackEx implements CB_fRealDataCallBackEx{

        public TestRealDataCallBackEx(int mPort)
        {
            this.port = mPort;
        }
        public int port;



        @Override
        public void invoke(long lRealHandle, int dwDataType, byte[] pBuffer, int dwBufSize, int param) {
            // Only data type 0 is forwarded. The whole pBuffer length is used, not dwBufSize.
            if( dwDataType == 0) {
                IPlaySDK.PLAYInputData(port, pBuffer, pBuffer.length);
            }
        }
     }

    //** 开始回放录像储存
    public boolean startPlaybackRecord(String mRecordFilePath){
        // Opens the file (overwriting any existing one) and raises both flags. From then on,
        // TestfDataCallBack appends every playback data buffer to it. A path that cannot be opened
        // throws a RuntimeException that wraps the FileNotFoundException.
        try {
            //** 建立输出流
            this.mRecordFilePath = mRecordFilePath;
            mRecordStream = new FileOutputStream(mRecordFilePath);
            isRecording = true;
            mRecordStart.set(true);
            return true;
        } catch (FileNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
    //** 开始远程回放
    public void startPlaybackWithDeviceName(String deviceName,long loginHandle,int channel,int streamType,String startTime,String endTime, SurfaceView surfaceView,boolean openSound,PalySdkCallbackFromPlaybackHandle palySdkCallbackFromPlaybackHandle) {
        // The callback is stored before the handle check. A zero handle returns without ever
        // calling it.
        this.palySdkCallbackFromPlaybackHandle = palySdkCallbackFromPlaybackHandle;
        if(loginHandle == 0)    return;
        if(0 != loginHandle) {

            //** 时间格式化
            SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date beginDate = null;
            Date endDate = null;

            Calendar beginCalendar = null;
            Calendar endCalendar = null;
            try {

                beginDate = simple.parse(startTime);
                beginCalendar = Calendar.getInstance();
                beginCalendar.setTime(beginDate);

                endDate = simple.parse(endTime);
                endCalendar = Calendar.getInstance();
                endCalendar.setTime(endDate);

                NET_TIME startTimeNetTime = new NET_TIME();
                NET_TIME endTimeNetTime = new NET_TIME();



                startTimeNetTime.dwYear = beginCalendar.get(Calendar.YEAR);                             /// 年
                startTimeNetTime.dwMonth = beginCalendar.get(Calendar.MONTH) + 1;                       /// 月
                startTimeNetTime.dwDay = beginCalendar.get(Calendar.DAY_OF_MONTH);                      /// 日
                startTimeNetTime.dwHour = beginCalendar.get(Calendar.HOUR_OF_DAY);                      /// 时 24
                startTimeNetTime.dwMinute = beginCalendar.get(Calendar.MINUTE);                         /// 分
                startTimeNetTime.dwSecond = beginCalendar.get(Calendar.SECOND);                         /// 秒

                endTimeNetTime.dwYear = endCalendar.get(Calendar.YEAR);                                 /// 年
                endTimeNetTime.dwMonth = endCalendar.get(Calendar.MONTH) + 1;                           /// 月
                endTimeNetTime.dwDay = endCalendar.get(Calendar.DAY_OF_MONTH);                          /// 日
                endTimeNetTime.dwHour = endCalendar.get(Calendar.HOUR_OF_DAY);                          /// 时 24
                endTimeNetTime.dwMinute = endCalendar.get(Calendar.MINUTE);                             /// 分
                endTimeNetTime.dwSecond = endCalendar.get(Calendar.SECOND);                             /// 秒




                // 设置码流类型
                INetSDK.SetDeviceMode(loginHandle, 6, streamType);

                //注册回调数据流
                int backPort = IPlaySDK.PLAYGetFreePort();
                // Both callbacks are bound to the new port. posUser starts with handle 0, and
                // because its stop path checks for 0, an end-of-download report that arrives
                // before the real handle is filled in does not stop anything.
                m_callback = new TestfDataCallBack(backPort);
                posUser = new TestDownLoadPosCallBack(0L, backPort);

                NET_IN_PLAY_BACK_BY_TIME_INFO struInput = new NET_IN_PLAY_BACK_BY_TIME_INFO(0);
                struInput.stStartTime = startTimeNetTime;
                struInput.stStopTime = endTimeNetTime;
                struInput.cbDownLoadPos = posUser;
                struInput.fDownLoadDataCallBack = m_callback;
                // 按时间回放设置的回调接口
                long playbackId = INetSDK.PlayBackByTimeEx2(loginHandle, channel, struInput,
                        new NET_OUT_PLAY_BACK_BY_TIME_INFO());

                // The real playback handle is copied into posUser, and the port and handle are
                // published to the static fields. This happens even when playbackId is 0,
                // replacing the previous playback's values.
                posUser.playBackHandle = playbackId;
                mbackPort = backPort;
                mPlaybackId = playbackId;

                if (0L != playbackId) {

                    // Resets the played time and clears two buffer types on the port before the
                    // stream is opened.
                    IPlaySDK.PLAYSetPlayedTimeEx(backPort,0);
                    // 清空历史缓存

                    IPlaySDK.PLAYResetBuffer(backPort,1);

                    IPlaySDK.PLAYResetBuffer(backPort,3);
                    // 打开播放流
                    boolean OpenStream= IPlaySDK.PLAYOpenStream(backPort, null, 0, STREAM_BUF_SIZE) != 0;
                    //** 回放模式
                    IPlaySDK.PLAYSetStreamOpenMode(backPort, 1);
                    // The stream open mode is set whether or not the open succeeded. Unlike live
                    // view, the surface is bound after PLAYPlay succeeds, and sound is shared only
                    // when openSound is true.
                    if(OpenStream) {
                        // 根据SurfaceView启动播放库回放及音频
                        if( IPlaySDK.PLAYPlay(backPort, surfaceView) != 0) {
                            initPalySurfaceView(surfaceView, backPort);
                            //** 是否开启音频
                            if (openSound) {
                                IPlaySDK.PLAYPlaySoundShare(backPort);
                            }
                            messageFeedback(null);
                        } else {
                            IPlaySDK.PLAYCloseStream(backPort);
                            Log.e(TAG, "远程回放失败，调用IPlaySDK.PLAYPlay接口失败");
                            messageFeedback("远程回放失败");
                        }
                    } else {
                        Log.e(TAG, "远程回放失败，调用IPlaySDK.PLAYOpenStream接口失败");
                        messageFeedback("远程回放失败");
                    }
                } else {
                    Log.e(TAG, "远程回放失败，错误码：" + INetSDK.GetLastError());
                    messageFeedback("远程回放失败");
                }
                //** 回放
                Log.e("asd",startTimeNetTime.toString()+"   ---   "+endTimeNetTime.toString());
                // Reached on every outcome after both times parse, so the caller gets playbackId,
                // which may be 0, together with the port.
                palySdkCallbackFromPlaybackHandle.CallbackPlaybackHandle(playbackId,backPort);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    // 开启语音对讲
    public long startToTalkWithDeviceName(String deviceName,long loginHandle,int modeIndex,PalySdkCallbackFromTalkHandle palySdkCallbackFromTalkHandle) {
        //** 接受回调参数
        this.palySdkCallbackFromTalkHandle = palySdkCallbackFromTalkHandle;
        //** ****************** 定义客户端编码参数 ****************
        int talkType     = 2;     // 编码类型
        // Client encoding is fixed at type 2, 16-bit samples, 8000 Hz and a packet period of 25.
        // These values go into mTalkFormatList.type[0], which startAudioRecord later reads.
        int nAudioBit    = 16;    // 采样点位宽
        int dwSampleRate = 8000;  // 采样率
        int nPacketPeriod = 25;   // 时长
        cbAudioDataCallBack = new AudioDataCallBack();
        cbAudioRecord       = new AudioRecordCallBack();
        mTalkFormatList.type[0].encodeType = talkType;
        mTalkFormatList.type[0].dwSampleRate = dwSampleRate;
        mTalkFormatList.type[0].nAudioBit    = nAudioBit;
        mTalkFormatList.type[0].nPacketPeriod = nPacketPeriod;

        // & 设置客户端和前端的数字对讲参数，对讲开启前调用
        if( !INetSDK.SetDeviceMode(loginHandle, 2, mTalkFormatList.type[0]) ) {
            // Any of the four SetDeviceMode steps failing returns 0 at once, before StartTalkEx
            // and without calling the talk callback.
            return 0;
        }
        // ^ 设置服务器是否可以转发
        NET_TALK_TRANSFER_PARAM stuTransferParam = new NET_TALK_TRANSFER_PARAM();
        stuTransferParam.bTransfer = true;

        if( !INetSDK.SetDeviceMode(loginHandle, 11, stuTransferParam) ) {
            return 0;
        }
        // %* 设置数字对讲设备端通道
        if(modeIndex >= 0) {
            // A negative modeIndex skips the device-channel setting and leaves the device's
            // current choice in place.
            if( !INetSDK.SetDeviceMode(loginHandle, 5, modeIndex) ) {
                return 0;
            }
        }
        // & 开始数字对讲通道
        if( !INetSDK.SetDeviceMode(loginHandle, 0, 1) ) {
            return 0;
        }

        // & NetSDK对讲回调接口
        mtalkPort = 99;
        mTalkHandle = INetSDK.StartTalkEx(loginHandle, cbAudioDataCallBack); //=cbAudioDataCallBack 语音对讲
        // The callback gets the handle StartTalkEx returned. If audio capture then fails,
        // mTalkHandle becomes 0 and that is what the method returns, but the callback has already
        // seen the non-zero value.
        palySdkCallbackFromTalkHandle.CallbackTalkHandle(mTalkHandle,mtalkPort);
        if( 0L != mTalkHandle) {
            //* 开启音频录制
            if(false == startAudioRecord() ) {
                ToolKits.writeLog("Start Audio Record Failed!");
                INetSDK.StopTalkEx(mTalkHandle);
                mTalkHandle = 0;
            } else {
                mOpenAudioRecord = true;
            }
        } else {
            ToolKits.writeErrorLog("Start Talk Failed!");
        }
        return mTalkHandle;
    }

    //** 远程码流转换视频
    public boolean stopPlayRecordWithPlayWindow(final long playHandle, SurfaceView surfaceView,final String mp4VideoPath, PalySdkCallbackFromFileConvert palySdkCallbackFromFileConvert) {
        // Returns true at once; the work runs on a CPU thread pool. That work stops raw saving on
        // playHandle and plays the matching .dav file into an mp4 recorder. The .dav path is
        // mp4VideoPath with every ".mp4" replaced; for example, /x/clip.mp4 becomes /x/clip.dav.
        // If StopSaveRealData fails, nothing is converted and the convert callback never fires.
        this.palySdkCallbackFromFileConvert = palySdkCallbackFromFileConvert;
        ThreadUtils.executeByCpu(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() {
                //** 停止保存实时裸数数据
                boolean res = INetSDK.StopSaveRealData(playHandle);
                if( res ) {
                    int port = IPlaySDK.PLAYGetFreePort();
                    //** 将码流数据添加至缓冲区
                    String dvaFilePath = mp4VideoPath.replace(".mp4",".dav");//** mp4 --> dav
                    // Open the file, register the end callback, start writing mp4VideoPath with
                    // format 5, then play with no surface to drive the data through. fileEndCB
                    // tears the port down and signals completion.
                    IPlaySDK.PLAYOpenFile( port, dvaFilePath);
                    //** 监听文件播放结束
                    IPlaySDK.PLAYSetFileEndCallBack(port, new fileEndCB(), 0L );
                    //** 开始转换为mp4
                    IPlaySDK.PLAYStartDataRecord(port, mp4VideoPath, 5, new fTestRecordErrorCallBack(), 0L );
                    //** 显示
                    IPlaySDK.PLAYPlay( port, (Surface) null );
                }
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }
        });
        return true;
    }

    /**
     * Only prints the port and user data. A conversion error does not stop the port or notify the
     * caller.
     */
    class fTestRecordErrorCallBack implements IPlaySDKCallBack.fRecordErrorCallBack{
        /**
         * * 录像文件或复合流转换发生错误时的回调函数
         * @param nPort		通道号
         * @param pUserData	用户数据
         */
        @Override
        public void invoke(int nPort, long pUserData) {
            System.out.println("nPort = " + nPort + " and pUserData = " + pUserData);
        }
    }

    /**
     * Runs when a converted file reaches its end.
     */
    class fileEndCB implements IPlaySDKCallBack.fpFileEndCBFun {

        public fileEndCB() {

        }

        @Override
        public void invoke(int nPort, long pUserData) {
            // Stops recording before playback, then closes the file and releases the port. After
            // that it notifies the file-convert listener stored most recently in
            // palySdkCallbackFromFileConvert.
            IPlaySDK.PLAYStopDataRecord(nPort);
            IPlaySDK.PLAYStop(nPort);
            IPlaySDK.PLAYCloseFile(nPort);
            IPlaySDK.PLAYReleasePort(nPort);
            palySdkCallbackFromFileConvert.CallbackFromFromFileConvertFinish();
        }

    }

    /**
     * Written by TestfDataCallBack and closed by stopPlaybackRecordWithPlaybackWindow and
     * stopPlaybackWithDeviceName. The data callback and the stop-and-convert task access it only
     * while holding the mRecordStart monitor.
     */
    private FileOutputStream mRecordStream = null;
    private String mRecordFilePath = null;
    /**
     * Serves both as the recording-on flag and as the lock that guards mRecordStream.
     */
    private AtomicBoolean mRecordStart = new AtomicBoolean(false);
    //** 远程回放视频转换码流
    public boolean stopPlaybackRecordWithPlaybackWindow(SurfaceView surfaceView, final String mp4VideNamePath, final long mPlaybackId, PalySdkCallbackFromFileConvert palySdkCallbackFromFileConvert) {
        // Returns true at once; the work runs on a CPU thread pool. Its mPlaybackId parameter
        // shadows the static field, and a 0 value ends the task without closing or converting
        // anything.
        this.palySdkCallbackFromFileConvert = palySdkCallbackFromFileConvert;
        ThreadUtils.executeByCpu(new ThreadUtils.SimpleTask<Object>() {
            @Override
            public Object doInBackground() {
                if( 0L == mPlaybackId )    {
                    return false;
                }

                try {
                    // Under the lock, the flag is cleared before the stream is flushed, closed and
                    // set to null. The data callback checks both the flag and the stream, so it
                    // cannot write to a closed stream.
                    synchronized (mRecordStart) {
                        mRecordStart.set(false);
                        mRecordStream.flush();
                        mRecordStream.close();
                        mRecordStream = null;
                    }
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }

                //* 转换为视频
                int port = IPlaySDK.PLAYGetFreePort();
                //** 将码流数据添加至缓冲区
                IPlaySDK.PLAYOpenFile(port, mRecordFilePath);
                //** 监听文件播放结束
                IPlaySDK.PLAYSetFileEndCallBack(port, new fileEndCB(), 0L);
                //** 开始转换成视频
                IPlaySDK.PLAYStartDataRecord(port, mp4VideNamePath, 5, new fTestRecordErrorCallBack(), 0L);
                //* 显示图片
                IPlaySDK.PLAYPlay(port, (Surface) null);
                // By this point mRecordFilePath has been opened on a fresh port and set to record
                // into mp4VideNamePath with format 5. fileEndCB finishes the job when the file
                // ends.
                return null;
            }

            @Override
            public void onSuccess(Object result) {

            }
        });
        return true;
    }

    //** 停止播放释放资源
    public void stopPlayWithDeviceName(String deviceName,long mloginHandle,int channel,boolean openSound) {

        // A zero handle returns without touching the play port, and isRecording is not reset on
        // that path.
        if(mloginHandle == 0)    return;

        // The channel is the live play port. Teardown order: stop, stop shared sound (only if
        // openSound matches what was passed at start), close the stream, stop real play, refresh
        // and release the port. Saving stops only if a recording was started. Exceptions are
        // printed, and isRecording is cleared afterwards either way.
        try {
            IPlaySDK.PLAYStop(channel);
            if (openSound) {
                IPlaySDK.PLAYStopSoundShare(channel);
            }
            IPlaySDK.PLAYCloseStream(channel);
            INetSDK.StopRealPlayEx(mloginHandle);


            IPlaySDK.PLAYRefreshPlay(channel);
            IPlaySDK.PLAYReleasePort(channel);

            if(isRecording) {
                INetSDK.StopSaveRealData(mloginHandle);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        isRecording = false;
    }

    //** 停止远程回放释放资源
    public void stopPlaybackWithDeviceName(String deviceName,long playbackHandle,int backPort) {
        // A zero handle does nothing. Otherwise it stops shared sound and global sound
        // unconditionally, closes the stream, stops NetSDK playback and closes any open recording
        // stream. An IOException from closing is rethrown as a RuntimeException.
        if(playbackHandle != 0) {
            try {
                IPlaySDK.PLAYStop(backPort);
                IPlaySDK.PLAYStopSoundShare(backPort);
                IPlaySDK.PLAYStopSound();
                IPlaySDK.PLAYCloseStream(backPort);
                INetSDK.StopPlayBack(playbackHandle);
                if(mRecordStream != null) {
                    mRecordStream.close();
                }
                Log.i(TAG, "停止远程回放成功");
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
    }

    //** 远程回放下载进度回调,下载结束时停止回放
    public class TestDownLoadPosCallBack implements CB_fDownLoadPosCallBack {

        /**
         * Copies of the playback handle and port; mbackPort here shadows the static field.
         */
        long playBackHandle;
        int mbackPort;

        TestDownLoadPosCallBack(long playBackHandle, int backtPort)
        {
            this.playBackHandle = playBackHandle;
            this.mbackPort = backtPort;
        }

        @Override
        public void invoke(long lFileHandle, int dwTotalSize, int dwDownLoadSize) {
            Log.i(TAG, "playback total size:" + dwTotalSize);
            // A download size of -1 ends playback. The stop runs on a new thread, so this callback
            // returns without waiting for the teardown.
            if (-1 == dwDownLoadSize) {
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        if (0L != playBackHandle) {
                            stopPlaybackWithDeviceName("",playBackHandle,mbackPort);
                        }
                    }
                }).start();
            }

        }
    }



    //** 远程回放数据回调
    public class TestfDataCallBack implements CB_fDataCallBack {
        /**
         * Binds the callback to one playback port. Its mbackPort field shadows the static field.
         */
        TestfDataCallBack(int backtPort) {
            this.mbackPort = backtPort;
        }
        int mbackPort;
        @Override
        public int invoke(long lRealHandle, int dwDataType, byte[] pBuffer, int dwBufSize) {
            //** 录像
            synchronized (mRecordStart) {
                // While recording is on, every buffer is written whole, whatever its data type,
                // under the same lock the stop path uses.
                if( mRecordStart.get() && mRecordStream != null ) {
                    try {
                        mRecordStream.write(pBuffer, 0 , pBuffer.length);

                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            //** 回放操作
            if(dwDataType == 0) {
                // Only type 0 goes to the play port, and PLAYInputData's result is returned. Every
                // other type returns 0.
                return IPlaySDK.PLAYInputData(mbackPort, pBuffer, pBuffer.length);
            }else {
                return 0;
            }
        }
    }

    //** 码流分离数据写入文件
    public static class TestVideoDataCallBack implements IPlaySDKCallBack.fDemuxCBFun {
        /**
         * Receives demuxed frames and writes only pData to the stream. The header is dropped. The
         * whole pData array is written regardless of dataLen. Write errors are printed.
         */
        public FileOutputStream outputStream;

        public TestVideoDataCallBack(FileOutputStream vfs)
        {
            this.outputStream = vfs;
        }

        @Override
        public void invoke(int nPort, byte[] header, int headerLen, byte[] pData, int dataLen,a_2 info, long pUser) {
            try {
                if(outputStream != null) {
                    outputStream.write(pData);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    // SDK对讲接收到音频数据后的回调
    private static class AudioDataCallBack implements CB_pfAudioDataCallBack
    {
        /**
         * A static class, so it reads the static mTalkHandle and mtalkPort. Only buffers with flag
         * 1 for the current talk handle reach the talk port; audio for an old or different handle
         * is dropped.
         */
        public void invoke(long lTalkHandle, byte[] pDataBuffer, byte nAudioFlag)
        {
            System.out.println(lTalkHandle);
            // pDataBuffer是音频数据，可以直接给音频播放库解码播放
            if(mTalkHandle == lTalkHandle)
            {
                if(1 == nAudioFlag)
                {
                    IPlaySDK.PLAYInputData(mtalkPort, pDataBuffer, pDataBuffer.length);
                }
            }
        }
    }


    // 对讲, 对讲库每录制到一段音频数据后会将录制到的音频数据给此回调
    public class AudioRecordCallBack implements IPlaySDKCallBack.pCallFunction
    {
        /**
         * Called for each captured chunk. Every chunk is sent to the device over the current
         * mTalkHandle, and send exceptions are printed.
         */
        public void invoke(byte[] buffer, int iFrameRate, long lSysTime){
                try {
                    INetSDK.TalkSendData(mTalkHandle, buffer);
                } catch (Exception e) {
                    e.printStackTrace();
                }

        }
    }
    /**
     * Audio capture is stopped first if it was opened, using the given port id. A zero talkHandle
     * then returns true. mTalkHandle is cleared only when it matches the handle being stopped, so
     * stopping an older handle leaves the current one in place.
     */
    public boolean stopTalk(long talkHandle,int id){
        if(mOpenAudioRecord)
        {
            stopAudioRecord(id);
        }
        if( 0L == talkHandle ) {
            return true;
        }
        boolean res = INetSDK.StopTalkEx(talkHandle);
        if (talkHandle == mTalkHandle) {
            mTalkHandle = 0;
        }
        return res;
    }

    // 断线回调
    public class DeviceDisConnect implements CB_fDisConnect {

        /**
         * 当设备断线时, SDK会调用到这里
         */
        public void invoke(long lLoginID, String pchDVRIP, int nDVRPort) {
            // Does nothing until initPlaySDK has stored a listener; otherwise it forwards the
            // login id, IP and port unchanged.
            if(cb_fDisConnect_my!=null){
                cb_fDisConnect_my.invoke(lLoginID, pchDVRIP,  nDVRPort);
            }
        }
    }

    // 重连回调
    public class DeviceReConnect implements CB_fHaveReConnect {

        /**
         * 当已断线的设备重连时, SDK会调用到这里
         */
        public void invoke(long loginHandler, String pchDVRIP, int nDVRPort) {
            // Forwards reconnect events the same way to the listener stored by initPlaySDK.
            if(cb_fHaveReConnect_my!=null){
                cb_fHaveReConnect_my.invoke(loginHandler, pchDVRIP,  nDVRPort);
            }
        }
    }


    // 子设备断线回调
    public class DeviceSubDisConnect implements CB_fSubDisConnect {

        /**
         * 子设备断线
         */
        public void invoke(int nEventID, boolean bOnline, long loginHandler, long pCBParam) {
        }
    }


    // 音频数据回调，仅输出日志
    static public class TestpfAudioDataCallBack implements CB_pfAudioDataCallBack
    {
        /**
         * Only writes a fixed log line; the audio data is ignored.
         */
        public void invoke(long lTalkHandle, byte[] pDataBuffer, byte nAudioFlag)
        {
            ToolKits.writeLog("TestpfAudioDataCallBack");

        }
    }

    // 消息回调
    public class Test_CB_fMessageCallBack implements CB_fMessageCallBack
    {
        @Override
        public boolean invoke(int nCommand, long lLoginID, Object lpBuffer, String pStr, int dwBufLen)
        {
            // Command 12295 carries a DEV_PLAY_RESULT, so the buffer is cast to that type. Every
            // command, matched or not, returns true.
            if (12295 == nCommand) // 远程回放操作结果
            {
                DEV_PLAY_RESULT m_RemotePlayResult = (DEV_PLAY_RESULT) lpBuffer;
            }
            return true;
        }

    }
}
