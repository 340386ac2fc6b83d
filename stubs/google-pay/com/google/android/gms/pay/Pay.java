/*
 * Stand-in for Google Pay / Wallet (com.google.android.gms:play-services-pay, not served here).
 * Only the members the app calls. Google Wallet is not available on this machine: the client saves nothing.
 */
package com.google.android.gms.pay;

import android.content.Context;

public final class Pay {
    private Pay() { }
    public static PayClient getClient(Context context) { return new PayClient(context); }
}
