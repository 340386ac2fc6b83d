// Stand-in for tw.com.climax.icemedia2.AudioIceSessionJni of the Climax ICE media library (vendor
// JNI, not served here): the audio session. See IceSessionBase: it connects where a camera joined the session, and carries no media.
package tw.com.climax.icemedia2;

public class AudioIceSessionJni extends IceSessionBase {
    public AudioIceSessionJni(int sourceId, I_EventSink eventSink, long backendTimeout, byte[] aesKey, int aesMode) {
        super(sourceId, eventSink, backendTimeout);
    }

    /** Reads received audio; -1 while not connected. */
    public long Read(byte[] buffer) {
        return -1;
    }
}
