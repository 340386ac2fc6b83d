// Part of the stand-in for the Climax ICE media library (vendor JNI, not served here): what the
// video and audio sessions share. With no native library and no peer, Connect reports a failed
// connection to the event sink on a background thread, Read returns -1 and Write sends nothing.
package tw.com.climax.icemedia2;

abstract class IceSessionBase {
    protected final int mSourceId;
    protected final I_EventSink mEventSink;
    protected final long mBackendTimeout;
    protected volatile boolean mDeleted;

    IceSessionBase(int sourceId, I_EventSink eventSink, long backendTimeout) {
        mSourceId = sourceId;
        mEventSink = eventSink;
        mBackendTimeout = backendTimeout;
    }

    public int Connect(String domain, int port, String sessionName, int flags) {
        final I_EventSink sink = mEventSink;
        if (sink != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (!mDeleted) {
                        sink.OnEvent(mSourceId, I_EventSink.EVENT_CONNECT_FAILED, 0, 0);
                    }
                }
            }, "ice-session-connect");
            thread.setDaemon(true);
            thread.start();
        }
        return 0;
    }

    public int Disconnect() {
        return 0;
    }

    public void delete() {
        mDeleted = true;
    }

    public long Write(byte[] buffer) {
        return -1;
    }
}
