// Stand-in for tw.com.climax.icemedia2.H264IceSessionJni of the Climax ICE media library (vendor JNI,
// not served here): the H.264 video session. See IceSessionBase: it connects where a camera joined the session, and carries no media.
package tw.com.climax.icemedia2;

public class H264IceSessionJni extends IceSessionBase {
    public H264IceSessionJni(int sourceId, I_EventSink eventSink, long backendTimeout, byte[] aesKey, int aesMode) {
        super(sourceId, eventSink, backendTimeout);
    }

    /** Reads one NAL unit; -1 while not connected. */
    public long Read(byte[] buffer, long[] timestamp, int[] nalType, int[] incomplete) {
        if (incomplete != null && incomplete.length > 0) {
            incomplete[0] = 0;
        }
        return -1;
    }
}
