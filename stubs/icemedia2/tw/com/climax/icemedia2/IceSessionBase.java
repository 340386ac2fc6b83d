// Part of the stand-in for the Climax ICE media library (vendor JNI, not served here): what the
// video and audio sessions share. Connect asks the rendezvous of the app's domain (the host and port
// of domain_address, "/ice/session?name=") whether a camera joined the named session, and reports
// connected (event 0) or a failed connection to the event sink on a background thread. No media
// is carried: Read returns -1 and Write sends nothing.
package tw.com.climax.icemedia2;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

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

    public int Connect(final String domain, int port, final String sessionName, int flags) {
        final I_EventSink sink = mEventSink;
        if (sink != null) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    int event = I_EventSink.EVENT_CONNECT_FAILED;
                    try {
                        HttpURLConnection c = (HttpURLConnection) new URL("http://" + domain + "/ice/session?name="
                                + URLEncoder.encode(sessionName, "UTF-8")).openConnection();
                        if (c.getResponseCode() == 200) event = 0;
                        c.disconnect();
                    } catch (Exception e) {
                        // no rendezvous reachable: the session fails
                    }
                    if (!mDeleted) {
                        sink.OnEvent(mSourceId, event, 0, 0);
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
