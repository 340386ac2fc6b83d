// Stand-in for the Dahua NetSDK entry class com.company.NetSDK.INetSDK (vendor JNI SDK, not served
// here). Written from the calls in com.quabemex.netsdk.ZNPlaySDKAPI. There is no native library and
// no device behind it: initialisation succeeds, every login is refused with a "connect failed" error,
// every device query, play, playback and talk request fails, and GetLastError reports why.
package com.company.NetSDK;

/**
 * Keeps one shared error code: each failing call stores it before returning false, 0 or -1, and
 * GetLastError reads it back, so it must be read before another failing call overwrites it; Init
 * resets it to 0, while Cleanup leaves it as it is. Init and SetAutoReconnect only store their
 * callbacks, which this stub never calls, unlike the vendor SDK, which reports lost and restored
 * connections through them. The arguments of the device calls are ignored and no output buffer is
 * filled, except nError of the login output. SetOptimizeMode gives only whether Init ran, and
 * LogOpen only whether its settings are non-null.
 */
public final class INetSDK {
    /** Error code of a failed connection (the device did not answer). */
    public static final int NET_NETWORK_ERROR = 0x80000000 | 1;
    /** Error code of a call that needs a login handle the stand-in never handed out. */
    public static final int NET_INVALID_HANDLE = 0x80000000 | 4;
    /** Login error code in NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY.nError: device unreachable. */
    public static final int LOGIN_ERROR_CONNECT_FAILED = 7;

    private static boolean sInitialised = false;
    private static int sLastError = 0;
    private static CB_fDisConnect sDisConnect;
    private static CB_fHaveReConnect sHaveReConnect;

    private INetSDK() {
    }

    private static boolean fail(int error) {
        sLastError = error;
        return false;
    }

    private static long failHandle(int error) {
        sLastError = error;
        return 0L;
    }

    public static void LoadLibrarys() {
    }

    public static boolean Init(CB_fDisConnect cbDisConnect) {
        sDisConnect = cbDisConnect;
        sInitialised = true;
        sLastError = 0;
        return true;
    }

    public static void Cleanup() {
        sInitialised = false;
        sDisConnect = null;
        sHaveReConnect = null;
    }

    public static int GetLastError() {
        return sLastError;
    }

    public static boolean SetOptimizeMode(int emType, int pParam) {
        return sInitialised;
    }

    public static void SetAutoReconnect(CB_fHaveReConnect cbAutoConnect) {
        sHaveReConnect = cbAutoConnect;
    }

    public static boolean LogOpen(LOG_SET_PRINT_INFO info) {
        return info != null;
    }

    public static boolean LogClose() {
        return true;
    }

    public static void SetNetworkParam(NET_PARAM param) {
    }

    public static long LoginWithHighLevelSecurity(NET_IN_LOGIN_WITH_HIGHLEVEL_SECURITY in, NET_OUT_LOGIN_WITH_HIGHLEVEL_SECURITY out) {
        // No device is reachable: the login is refused.
        if (out != null) {
            out.nError = LOGIN_ERROR_CONNECT_FAILED;
        }
        return failHandle(NET_NETWORK_ERROR);
    }

    public static boolean Logout(long lLoginID) {
        return fail(NET_INVALID_HANDLE);
    }

    public static boolean SetLocalMode(long lLoginID, int emType, int value) {
        return fail(NET_INVALID_HANDLE);
    }

    public static boolean SetDeviceMode(long lLoginID, int emType, Object value) {
        return fail(NET_INVALID_HANDLE);
    }

    public static boolean PacketData(String szCommand, Object lpInBuffer, char[] szOutBuffer, int dwOutBufferSize) {
        // Packing is a local operation, but it needs the vendor library's serialiser.
        return fail(NET_INVALID_HANDLE);
    }

    public static boolean ParseData(String szCommand, char[] szInBuffer, Object lpOutBuffer, Object reserved) {
        return fail(NET_INVALID_HANDLE);
    }

    public static boolean GetNewDevConfig(long lLoginID, String szCommand, int nChannelID, char[] szOutBuffer, int dwOutBufferSize, Integer error, int waittime) {
        return fail(NET_INVALID_HANDLE);
    }

    public static boolean SetNewDevConfig(long lLoginID, String szCommand, int nChannelID, char[] szInBuffer, long dwInBufferSize, Integer error, Integer restart, int waittime) {
        return fail(NET_INVALID_HANDLE);
    }

    public static boolean GetConfig(long lLoginID, int emCfgOpType, int nChannelID, Object szOutBuffer, int waittime, Object reserved) {
        return fail(NET_INVALID_HANDLE);
    }

    public static boolean SetConfig(long lLoginID, int emCfgOpType, int nChannelID, Object szInBuffer, int waittime, Object restart, Object reserved) {
        return fail(NET_INVALID_HANDLE);
    }

    public static boolean QueryNewSystemInfo(long lLoginID, String szCommand, int nChannelID, char[] szOutBuffer, Integer error, int waittime) {
        return fail(NET_INVALID_HANDLE);
    }

    public static boolean QueryIOControlState(long lLoginID, int emType, Object[] pState, Integer nIOCount, int waittime) {
        return fail(NET_INVALID_HANDLE);
    }

    public static boolean IOControl(long lLoginID, int emType, Object[] pState) {
        return fail(NET_INVALID_HANDLE);
    }

    public static boolean QueryRemotDevState(long lLoginID, int nType, int nChannelID, Integer state, Integer retLen, int waittime) {
        return fail(NET_INVALID_HANDLE);
    }

    public static int GetStatiscFlux(long lLoginID, long lPlayHandle) {
        sLastError = NET_INVALID_HANDLE;
        return -1;
    }

    public static boolean QueryRecordFile(long lLoginID, int nChannelId, int nRecordFileType, NET_TIME tmStart, NET_TIME tmEnd,
                                          String pchCardid, NET_RECORDFILE_INFO[] stFileInfo, Integer nFileCount, int waittime, boolean bTime) {
        return fail(NET_INVALID_HANDLE);
    }

    public static boolean QueryRecordStatus(long lLoginID, int nChannelId, int nRecordFileType, NET_TIME tmMonth, Object pchCardid,
                                            NET_RECORD_STATUS stDaysStatus, int waittime) {
        return fail(NET_INVALID_HANDLE);
    }

    public static boolean MakeKeyFrame(long lLoginID, int nChannelID, int nSubChannel) {
        return fail(NET_INVALID_HANDLE);
    }

    public static long RealPlayEx(long lLoginID, int nChannelID, int rType) {
        return failHandle(NET_INVALID_HANDLE);
    }

    public static boolean StopRealPlayEx(long lRealHandle) {
        return fail(NET_INVALID_HANDLE);
    }

    public static boolean SetRealDataCallBackEx(long lRealHandle, CB_fRealDataCallBackEx cbRealData, int dwFlag) {
        return fail(NET_INVALID_HANDLE);
    }

    public static boolean SaveRealData(long lRealHandle, String pchFileName) {
        return fail(NET_INVALID_HANDLE);
    }

    public static boolean StopSaveRealData(long lRealHandle) {
        return fail(NET_INVALID_HANDLE);
    }

    public static long PlayBackByTimeEx2(long lLoginID, int nChannelID, NET_IN_PLAY_BACK_BY_TIME_INFO in, NET_OUT_PLAY_BACK_BY_TIME_INFO out) {
        return failHandle(NET_INVALID_HANDLE);
    }

    public static boolean SeekPlayBack(long lPlayHandle, int offsettime, int offsetbyte) {
        return fail(NET_INVALID_HANDLE);
    }

    public static boolean FastPlayBack(long lPlayHandle) {
        return fail(NET_INVALID_HANDLE);
    }

    public static boolean SlowPlayBack(long lPlayHandle) {
        return fail(NET_INVALID_HANDLE);
    }

    public static boolean NormalPlayBack(long lPlayHandle) {
        return fail(NET_INVALID_HANDLE);
    }

    public static boolean StopPlayBack(long lPlayHandle) {
        return fail(NET_INVALID_HANDLE);
    }

    public static boolean SDKPTZControl(long lLoginID, int nChannelID, int dwPTZCommand, byte param1, byte param2, byte param3, boolean dwStop) {
        return fail(NET_INVALID_HANDLE);
    }

    public static boolean SDKPTZControlEx2(long lLoginID, int nChannelID, int dwPTZCommand, long lParam1, int lParam2, long lParam3, boolean dwStop, int param4) {
        return fail(NET_INVALID_HANDLE);
    }

    public static boolean FocusControl(long lLoginID, int nChannelID, long emType, double dFocus, double dZoom, int nSpeed, int waittime) {
        return fail(NET_INVALID_HANDLE);
    }

    public static boolean SnapPictureToFile(long lLoginID, NET_IN_SNAP_PIC_TO_FILE_PARAM in, NET_OUT_SNAP_PIC_TO_FILE_PARAM out, int waittime) {
        return fail(NET_INVALID_HANDLE);
    }

    public static long StartTalkEx(long lLoginID, CB_pfAudioDataCallBack pfcb) {
        return failHandle(NET_INVALID_HANDLE);
    }

    public static boolean StopTalkEx(long lTalkHandle) {
        return fail(NET_INVALID_HANDLE);
    }

    public static long TalkSendData(long lTalkHandle, byte[] pSendBuf) {
        sLastError = NET_INVALID_HANDLE;
        return -1L;
    }
}
