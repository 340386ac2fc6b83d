// Stand-in for tw.com.climax.icemedia2.I_EventSink of the Climax ICE media library (vendor JNI, not
// served here): the event callback of an ICE session. Event id 0 means connected; any other id is a
// failure.
package tw.com.climax.icemedia2;

public class I_EventSink {
    /** Event id of a session that could not connect (no peer reachable). */
    public static final int EVENT_CONNECT_FAILED = 1;

    public void OnEvent(int source_id, int id, int param, int param2) {
    }
}
