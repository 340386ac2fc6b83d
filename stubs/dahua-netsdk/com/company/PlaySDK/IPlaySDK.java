// Stand-in for the Dahua PlaySDK decoder class com.company.PlaySDK.IPlaySDK (vendor JNI SDK, not
// served here). Written from the calls in com.quabemex.netsdk.ZNPlaySDKAPI. There is no decoder:
// ports are handed out and released, but opening, playing, capturing and recording fail (0), as the
// PlaySDK reports a failure.
package com.company.PlaySDK;

import android.view.Surface;
import android.view.SurfaceView;

import java.util.HashSet;
import java.util.Set;

/**
 * Ports 1 to 499 come from one synchronized set: PLAYGetFreePort returns the lowest free one, or
 * -1 when all are taken, and PLAYReleasePort returns 1 only for a port in use. Every other call
 * ignores its arguments and returns 0, so no surface, stream, file, sound or callback is ever
 * used.
 */
public final class IPlaySDK {
    private static final int MAX_PORT = 500;
    private static final Set<Integer> sUsedPorts = new HashSet<>();

    private IPlaySDK() {
    }

    public static synchronized int PLAYGetFreePort() {
        for (int port = 1; port < MAX_PORT; port++) {
            if (sUsedPorts.add(port)) {
                return port;
            }
        }
        return -1;
    }

    public static synchronized int PLAYReleasePort(int nPort) {
        return sUsedPorts.remove(nPort) ? 1 : 0;
    }

    public static int InitSurface(int nPort, SurfaceView surfaceView) {
        return 0;
    }

    public static int PLAYOpenStream(int nPort, byte[] pFileHeadBuf, int nSize, int nBufPoolSize) {
        return 0;
    }

    public static int PLAYOpenFile(int nPort, String sFileName) {
        return 0;
    }

    public static int PLAYCloseFile(int nPort) {
        return 0;
    }

    public static int PLAYCloseStream(int nPort) {
        return 0;
    }

    public static int PLAYSetStreamOpenMode(int nPort, int nMode) {
        return 0;
    }

    public static int PLAYInputData(int nPort, byte[] pBuf, int nSize) {
        return 0;
    }

    public static int PLAYPlay(int nPort, Surface surface) {
        return 0;
    }

    public static int PLAYPlay(int nPort, SurfaceView surfaceView) {
        return 0;
    }

    public static int PLAYStop(int nPort) {
        return 0;
    }

    public static int PLAYPause(int nPort, short nPause) {
        return 0;
    }

    public static int PLAYFast(int nPort) {
        return 0;
    }

    public static int PLAYSlow(int nPort) {
        return 0;
    }

    public static int PLAYRefreshPlay(int nPort) {
        return 0;
    }

    public static int PLAYResetBuffer(int nPort, int nBufType) {
        return 0;
    }

    public static int PLAYSetPlayedTimeEx(int nPort, int nTime) {
        return 0;
    }

    public static int PLAYPlaySound(int nPort) {
        return 0;
    }

    public static int PLAYStopSound() {
        return 0;
    }

    public static int PLAYPlaySoundShare(int nPort) {
        return 0;
    }

    public static int PLAYStopSoundShare(int nPort) {
        return 0;
    }

    public static int PLAYOpenAudioRecord(IPlaySDKCallBack.pCallFunction pProc, int nBitsPerSample, int nSamplesPerSec, int nLength, long nReserved) {
        return 0;
    }

    public static int PLAYCloseAudioRecord() {
        return 0;
    }

    public static int PLAYCatchPicEx(int nPort, String sFileName, int ePicfomat) {
        return 0;
    }

    public static int PLAYSetFileEndCallBack(int nPort, IPlaySDKCallBack.fpFileEndCBFun pFileEndCBFun, long pUserData) {
        return 0;
    }

    public static int PLAYStartDataRecord(int nPort, String sFileName, int idataType, IPlaySDKCallBack.fRecordErrorCallBack fListenter, long pUserData) {
        return 0;
    }

    public static int PLAYStopDataRecord(int nPort) {
        return 0;
    }
}
