// Stand-in for Google Play services Wearable (com.google.android.gms:play-services-wearable, not served
// here). No watch is ever connected: data items fail with "no wearable connected", listeners are kept
// but never called.
package com.google.android.gms.wearable;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DataClient {
    DataClient() {
    }

    public Task<DataItem> putDataItem(PutDataRequest request) {
        return Tasks.forException(new IllegalStateException("no wearable connected"));
    }
}
