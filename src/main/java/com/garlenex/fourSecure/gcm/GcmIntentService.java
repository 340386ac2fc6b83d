/*
 * Handles one GCM push per intent on the IntentService worker thread. onHandleIntent checks the
 * message type and passes any non-empty payload to sendNotification. sendNotification reads the
 * payload fields and builds a notification whose tap opens the login screen, or the main screen
 * with the payload when the category is exactly VDP. It picks a sound from cid_type, and for
 * doorbell pushes with cid_type 2 it also opens IncomingDoorbellActivity. Whether the notification
 * is finally posted depends on the flavor's isStopNotifyInForeground flag, the category and
 * whether the app is in the foreground. On O and later both methods call startForeground with
 * NOTIFICATION_ID on channel "my_channel_01", so the second call replaces the first.
 */
package com.garlenex.fourSecure.gcm;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.garlenex.fourSecure.MainActivity;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.flavor.FlavorFactory;
import com.garlenex.fourSecure.helpers.Helper;
import com.garlenex.fourSecure.helpers.LogUtils;
import com.garlenex.fourSecure.login.LoginActivity;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.List;

public class GcmIntentService extends IntentService
{
    /**
     * Used only for the foreground-service notification; notifications posted per push get
     * time-based IDs instead.
     */
    public static final int NOTIFICATION_ID = 1;

    /**
     * A missing or empty "category" extra is treated as this value, so later category checks never
     * see null.
     */
    public final static String PUSH_TYPE_NOTIFICATION   = "NOTIFICATION";
    public final static String PUSH_TYPE_DOORDELL       = "VDP";

    /**
     * Reassigned at the start of every sendNotification call before any use.
     */
    private NotificationManager mNotificationManager;

    public GcmIntentService()
    {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Started with startForegroundService, so every push must reach startForeground, also
            // one that posts nothing below; a posted push replaces this notification with its own.
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel("my_channel_01", getString(R.string.v2_cid_1753), NotificationManager.IMPORTANCE_HIGH));
            startForeground(NOTIFICATION_ID, new Notification.Builder(this, "my_channel_01").setSmallIcon(R.drawable.icon_about).build());
        }

        if (false == extras.isEmpty()) // has effect of unparcelling Bundle
        {
            // Send-error, deleted and normal messages all end in sendNotification; any other type
            // posts nothing beyond the foreground notification.
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType))
            {
                sendNotification(extras);
            }
            else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType))
            {
                sendNotification(extras);
            }
            else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType))
            {
                intent.getStringExtra("img_url");
                sendNotification(extras);
                LogUtils.INSTANCE.i("climax.4secure", "[GCM] Received: " + extras.toString());
            }
        }
    }

    private void sendNotification(Bundle extras)
    {
        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        final String title = extras.getString("title");
        String category = extras.getString("category");
        // The condition is true when category is null or "", for example a push without a category
        // becomes NOTIFICATION.
        if((category!=null && !category.equals("")) == false) {
            category = PUSH_TYPE_NOTIFICATION;
        }
        final String msgid = extras.getString("google.message_id");
        final String area = extras.getString("area");
        final String zone = extras.getString("zone");
        final String msg = extras.getString("message");
        final String device_name = extras.getString("device_name");
        final String user_id = extras.getString("user_id");
        final String mac = extras.getString("mac");
        final String img_url = extras.getString("img_url");

        int cidType;
        // Integer.parseInt throws NumberFormatException for null as well as for non-numeric text,
        // so a missing or malformed cid_type becomes -1. For example "2" gives 2 and "x" gives -1,
        // and -1 selects the default sound below.
        try {
            cidType = Integer.parseInt(extras.getString("cid_type"));
        } catch (NumberFormatException e) {
            cidType = -1;
        }
        LogUtils.INSTANCE.d("climax.4secure", "[GCM] title=" + title + ",msg=" + msg + ",cid=" + cidType);

        Notification.Builder notifyBuilder = new Notification.Builder(this);

        // Both branches build the same notification, except that on O and later it is bound to the
        // channel, which is created here again so that it exists even after a previous push
        // deleted it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelID = "my_channel_01";
            NotificationChannel channel =
                    new NotificationChannel(channelID, this.getResources().getString(R.string.v2_cid_1753), NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(channel);
            Intent intent = LoginActivity.Companion.newIntent(this);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Request code 0 with FLAG_UPDATE_CURRENT means every push reuses one PendingIntent
            // for the login screen, with its extras updated to the latest push.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notifyBuilder.setSmallIcon(R.drawable.icon_about)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setContentTitle(title)
                    .setStyle(new Notification.BigTextStyle().bigText(msg))
                    .setChannelId(channelID)
                    .setContentText(msg)
                    .setContentIntent(contentIntent);
        } else {
            Intent intent = LoginActivity.Companion.newIntent(this);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notifyBuilder.setSmallIcon(R.drawable.icon_about)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .setContentTitle(title)
                    .setStyle(new Notification.BigTextStyle().bigText(msg))
                    .setContentText(msg)
                    .setContentIntent(contentIntent);
        }


        // This is an exact match, while the checks further down use contains, so a category such
        // as "VDP2" keeps the login content intent but still gets the doorbell handling below.
        if(category.equals(PUSH_TYPE_DOORDELL)) {
            Intent intent = MainActivity.Companion.newIntentForNotificationReceived(this);
            intent.putExtra("push_title", title);
            intent.putExtra("area", area);
            intent.putExtra("zone", zone);
            intent.putExtra("category", category);
            intent.putExtra("google.message_id", msgid);
            intent.putExtra("device_name", device_name);
            intent.putExtra("user_id", user_id);
            // All doorbell pushes share this request code 0, so an older notification still on
            // screen will open with the extras of the newest doorbell push.
            PendingIntent contentIntent = PendingIntent.getActivity(
                    this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            notifyBuilder.setContentIntent(contentIntent);
        }

        Notification n = notifyBuilder.build();
        // Auto-cancel is set on the built object, so tapping the notification dismisses it.
        n.flags |= Notification.FLAG_AUTO_CANCEL;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Sent before the sound fields are set below, so the foreground copy does not carry
            // the sound chosen by cid_type.
            startForeground(NOTIFICATION_ID, n);
        }

        // cid_type 1 plays the bundled alarm sound. cid_type 2 plays the doorbell sound and
        // vibrates only when the category is exactly VDP, and otherwise changes nothing. Every
        // other value, including -1, uses the system default sound.
        switch(cidType) {
            case 1:
                n.sound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notification_security_alarm);
                break;
            case 2:
                if(category.equals(PUSH_TYPE_DOORDELL)) {
                    n.sound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.notification_doorbell);
                    n.defaults |= Notification.DEFAULT_VIBRATE;
                }
                break;
            default:
                n.defaults |= Notification.DEFAULT_SOUND;
                break;
        }

        // The cast keeps the low 32 bits of the current time in milliseconds and may be negative.
        // Pushes arriving at different milliseconds therefore get different IDs and stack as
        // separate notifications.
        int notifyID = (int)(System.currentTimeMillis());
        // Launches the doorbell screen with the full payload, including mac and, when it is
        // non-empty, img_url.
        if(cidType == 2 && category.contains(PUSH_TYPE_DOORDELL)) {
            Intent i = IncomingDoorbellActivity.newIntent(this.getApplicationContext());
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("push_title", title);
            i.putExtra("area", area);
            i.putExtra("zone", zone);
            i.putExtra("category", category);
            i.putExtra("google.message_id", msgid);
            i.putExtra("device_name", device_name);
            i.putExtra("mac", mac);
            i.putExtra("user_id", user_id);
            if(img_url!=null && img_url.equals("") == false) {
                i.putExtra("img_url", img_url);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !isAppOnForeground(getApplicationContext(), getApplicationContext().getPackageName())) {
                // Background activity starts are blocked, so the doorbell screen is offered through the notification.
                PendingIntent doorbellIntent = PendingIntent.getActivity(this, notifyID, i, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                n.contentIntent = doorbellIntent;
                n.fullScreenIntent = doorbellIntent;
                try {
                    mNotificationManager.notify(notifyID, n);
                } catch(Exception e) {
                    Helper.logExecptionStackTrace(e);
                }
                // Returning here skips the flavor check below, so on this path the notification is
                // posted even when the flavor suppresses notifications.
                return;
            }
            // In the foreground, or before Q, the screen is started directly and the posting rules
            // below still apply.
            startActivity(i);
        }
        // When the flavor flag is set, doorbell pushes and any push arriving while the app is in
        // the foreground are not posted, and the foreground notification and its channel are
        // removed. Other pushes are posted. When the flag is clear, only pushes whose category
        // contains VDP are left unposted.
        if(FlavorFactory.getFlavorInstance().isStopNotifyInForeground()) {
            if(category.contains(PUSH_TYPE_DOORDELL) || isAppOnForeground(getApplicationContext(), getApplicationContext().getPackageName())){
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    String CHANNEL_ID = "my_channel_01";
                    // The channel of a notification shown by a foreground service cannot be deleted.
                    stopForeground(STOP_FOREGROUND_REMOVE);
                    mNotificationManager.deleteNotificationChannel(CHANNEL_ID);
                }
                mNotificationManager.cancel(notifyID);
            }else{
                try {
                    mNotificationManager.notify(notifyID, n);
                } catch(SecurityException e) {
                    Helper.logExecptionStackTrace(e);
                } catch(Exception e) {
                    Helper.logExecptionStackTrace(e);
                }
            }
        }else{
            if(category.contains(PUSH_TYPE_DOORDELL) == false) {
                try {
                    mNotificationManager.notify(notifyID, n);
                } catch(SecurityException e) {
                    Helper.logExecptionStackTrace(e);
                } catch(Exception e) {
                    Helper.logExecptionStackTrace(e);
                }
            }
        }
    }

    /**
     * Returns true only when a running process whose name equals the package name has
     * IMPORTANCE_FOREGROUND. A null process list counts as not in the foreground.
     */
    private boolean isAppOnForeground(Context context, String appPackageName) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(appPackageName)) {
                return true;
            }
        }
        return false;
    }

}
