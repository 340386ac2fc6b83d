// Stand-in for com.lorreno.opensdk.listener.LCOpenSDK_EventListener of the Imou/Lorreno LCOpenSDK
// (vendor SDK, not served here): the play window's event callbacks, empty by default.
package com.lorreno.opensdk.listener;

public abstract class LCOpenSDK_EventListener {
    /** A play result; resultSource 99 is the SDK's own failure (no stream could be opened). */
    public void onPlayerResult(int index, String code, int resultSource) {
    }

    public void onPlayBegan(int index) {
    }

    public void onPlayFinished(int index) {
    }

    public void onPlayerTime(int index, long time) {
    }
}
