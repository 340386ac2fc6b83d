/*
 * Plays audio received over the session's ICE audio channel through the session's AudioTrack. It
 * runs until another thread calls stop(). run() starts the track at urgent-audio priority and
 * loops: it reads into a reused buffer, writes whatever arrived, and sleeps 20 ms when nothing
 * came. After the loop it stops the track. If the track is null or not initialized, run() instead
 * posts a warning toast to the UI thread and returns.
 */
package com.garlenex.fourSecure.camTab.p2pSession;

import android.media.AudioTrack;
import android.os.Process;

import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.helpers.Helper;
import com.garlenex.fourSecure.helpers.LogUtils;
import com.garlenex.fourSecure.helpers.UIHelper;

import tw.com.climax.icemedia2.network;

public class PlayAudioRunnable implements Runnable {

    /**
     * Volatile so the loop in run() sees a stop() made from another thread without any locking.
     */
    private volatile boolean stop = false;
    /**
     * Reused for every Read; only the first read_size bytes are passed to the track.
     */
    private byte[] recv_buf = new byte[960];
    private boolean mFirstTrackPlayed = false;
    private P2PSession mSession;
    private AudioTrack audioTrack;

    public PlayAudioRunnable(P2PSession session) {
        LogUtils.INSTANCE.d("climax.4secure", "[P2P] PlayAudioRunnable starts");

        network.check_pj_thread("check_play_audio_runnable");
        mSession=session;
        // The track comes from the session; this class plays and stops it but never releases it.
        audioTrack = session.getAudioTrack();
    }

    public void stop(){
        stop = true;
    }

    @Override
    public void run() {

        if (audioTrack != null && (audioTrack.getState() == AudioTrack.STATE_INITIALIZED)) {
            long read_size;
            try {
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                audioTrack.play();
            } catch (Exception e) {
                Helper.logExecptionStackTrace(e);
                // If play() throws, run() returns here without entering the loop or calling stop()
                // on the track.
                return;
            }
            while (!stop) {

                read_size = mSession.getIce_session_audio().Read(recv_buf);


                if (0 < read_size) {
                    audioTrack.write(recv_buf, 0, (int) read_size);

                    if (!mFirstTrackPlayed) {
                        LogUtils.INSTANCE.i("climax.4secure", "[P2P][ZONE "+mSession.mDevice.getDeviceData().getZone()+"]"+ " PlayAudioRunnable is running on thread " + Thread.currentThread());
                        mFirstTrackPlayed = true;
                    }
                } else {
                    // Nothing read yet; wait for the next buffer.
                    try {
                        // The 20 ms pause keeps the idle loop from spinning; an interrupt is only
                        // logged, so the loop still runs until the stop flag is set.
                        Thread.sleep(20);
                    } catch (InterruptedException e) {
                        Helper.logExecptionStackTrace(e);
                    }
                }
            }
            LogUtils.INSTANCE.d("climax.4secure","[P2P] try to stop audioTrack");

            try{
                // A failure here is logged and swallowed, so the final log line is still reached.
                audioTrack.stop();
            } catch (Exception e) {
                Helper.logExecptionStackTrace(e);
            }


            LogUtils.INSTANCE.d("climax.4secure","[P2P] audioTrack stopped successfully");

        } else {
            UIHelper.INSTANCE.runOnUIThread(new Runnable() {
                @Override
                public void run() {
                    UIHelper.INSTANCE.showToast(UIHelper.INSTANCE.getResString(R.string.v2_mg_audio_track_init_warning));
                }
            });
        }
    }
}
