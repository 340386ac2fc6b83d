// Stand-in for the Climax ICE media library's JNI class tw.com.climax.icemedia2.network (vendor, native
// libnetwork_jni.so, not served). Only p2p_init_globals() so far (MyApplication); it has nothing to set up
// here. set_default_stun_server and check_pj_thread
// were added by cam for the P2P camera session code.
package tw.com.climax.icemedia2;

public final class network {
    private network() {
    }

    public static void p2p_init_globals() {
    }

    // Added by cam (camTab P2P session code): no STUN server is contacted here; it is only kept.
    private static String sDefaultStunServer;

    public static void set_default_stun_server(String server) {
        sDefaultStunServer = server;
    }

    /** Registers the calling thread with the (absent) native thread pool: nothing to do. */
    public static void check_pj_thread(String name) {
    }
}
