/*
 * Hands each incoming GCM push to GcmIntentService by pointing the same intent at that service, so
 * the service receives the payload unchanged. On Android O and later the service is started as a
 * foreground service. The broadcast result is then set to RESULT_OK.
 */
package com.garlenex.fourSecure.gcm;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.garlenex.fourSecure.helpers.LogUtils;

public class GcmBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        LogUtils.INSTANCE.d("climax.4secure", "[GCM] GcmBroadcastReceiver onReceive");

        // The received intent is reused with this component set, so its action and extras reach
        // the service exactly as delivered.
        ComponentName comp = new ComponentName(context.getPackageName(),GcmIntentService.class.getName());

        // Start the service; from Android O on it must be started as a foreground service.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            context.startForegroundService((intent.setComponent(comp)));
        }else {
            context.startService((intent.setComponent(comp)));
        }
        setResultCode(Activity.RESULT_OK);
    }
}
