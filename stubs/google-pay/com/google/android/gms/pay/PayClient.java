/*
 * Stand-in for Google Pay / Wallet (com.google.android.gms:play-services-pay, not served here).
 * Only the members the app calls. Google Wallet is not available on this machine: savePassesJwt saves no pass
 * and opens nothing, so no result comes back to the caller.
 */
package com.google.android.gms.pay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class PayClient {
    private final Context context;

    PayClient(Context context) { this.context = context; }

    public void savePassesJwt(String jwt, Activity activity, int requestCode) {
        Log.w("PayClient", "Google Wallet is not available here: the pass is not saved");
    }
}
