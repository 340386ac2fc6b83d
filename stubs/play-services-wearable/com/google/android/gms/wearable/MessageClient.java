// Stand-in for Google Play services Wearable (com.google.android.gms:play-services-wearable, not served
// here). No watch is ever connected: data items fail with "no wearable connected", listeners are kept
// but never called.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.concurrent.CopyOnWriteArrayList;

public class MessageClient {
    private final CopyOnWriteArrayList<OnMessageReceivedListener> listeners = new CopyOnWriteArrayList<>();

    MessageClient() {
    }

    public interface OnMessageReceivedListener {
        void onMessageReceived(MessageEvent messageEvent);
    }

    public Task<Void> addListener(OnMessageReceivedListener listener) {
        listeners.add(listener);
        return Tasks.forResult(null);
    }

    public Task<Boolean> removeListener(OnMessageReceivedListener listener) {
        return Tasks.forResult(listeners.remove(listener));
    }
}
