/*
 * Receives Firebase push messages and turns their data payload into a visible notification, a
 * doorbell screen, or both. A refreshed token is handed to CloudMessageManager to be kept. For
 * each message that carries data, sendNotification reads fields from the data map and builds a
 * notification whose channel, sound and tap target depend on the category and cid_type. It then
 * posts the notification, starts IncomingDoorbellActivity or suppresses it, depending on flavor
 * settings and on whether the app process is in the foreground. isAppOnForeground supplies that
 * foreground check, and mNotificationManager is fetched again on every call before it is used.
 */
package com.garlenex.fourSecure.fcm;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;

import com.garlenex.fourSecure.MainActivity;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.flavor.FlavorFactory;
import com.garlenex.fourSecure.gcm.IncomingDoorbellActivity;
import com.garlenex.fourSecure.helpers.Helper;
import com.garlenex.fourSecure.helpers.LogUtils;
import com.garlenex.fourSecure.login.LoginActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.List;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Compared with the payload's "category". A missing or empty category is treated as
     * NOTIFICATION.
     */
    public static final String PUSH_TYPE_DOORDELL = "VDP";
    public static final String PUSH_TYPE_NOTIFICATION = "NOTIFICATION";
    public static final int NOTIFICATION_ID = 1;
    private NotificationManager mNotificationManager;


    /**
     * The new token is only stored through the manager; it is not sent to the server here.
     */
    @Override
    public void onNewToken(String token) {
        LogUtils.INSTANCE.d("home.4secure", "[FCM] Refreshed token: " + token);
        CloudMessageManager.getInstance().setRegistrationID(token);
    }

    /**
     * Messages with an empty data map produce no notification or activity here.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Handle data payload of FCM messages.

        if (!remoteMessage.getData().isEmpty() ) {
            LogUtils.INSTANCE.d("home.4secure", "[FCM] Send time:" + remoteMessage.getSentTime());
            LogUtils.INSTANCE.d("home.4secure", "[FCM] ttl:" + remoteMessage.getTtl());
            LogUtils.INSTANCE.d("home.4secure", "[FCM] messageID:" + remoteMessage.getMessageId());
            LogUtils.INSTANCE.d("home.4secure", "[FCM] Priority:" + remoteMessage.getPriority());
            LogUtils.INSTANCE.d("home.4secure", "[FCM] from:" + remoteMessage.getFrom());
            LogUtils.INSTANCE.d("home.4secure", "[FCM] Message data payload: " + remoteMessage.getData());

            sendNotification(remoteMessage);

        }
    }

   private void sendNotification(RemoteMessage message) {
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Notification.Builder mBuilder = null;
        // These stay at -1 and 0 when the field is missing or not numeric. Integer.parseInt(null)
        // also throws NumberFormatException, so absent keys end in the empty catch blocks.
        // Example: cid_type "2" becomes 2, while "abc" stays -1 and later takes the default sound
        // branch.
        int cid_type=-1;
       int cid=0;
        Map<String, String> dataMap=message.getData();
       String title = dataMap.get("title");

       String type = dataMap.get("category");
       if(type==null || type.equals(""))
           type=PUSH_TYPE_NOTIFICATION;
       String pushKey = message.getMessageId();
        String name = dataMap.get("area");
        String mode = dataMap.get("zone");
        String messgaeText = dataMap.get("message");
        String deviceName = dataMap.get("device_name");
       String userId = dataMap.get("user_id");
       String macAddr = dataMap.get("mac");
       String imgUrl = dataMap.get("img_url");

        try {
            cid_type=Integer.parseInt(dataMap.get("cid_type"));
        } catch(NumberFormatException nfe) {
        }

        try {
            cid=Integer.parseInt(dataMap.get("cid"));
        } catch(NumberFormatException nfe) {
        }

       // Current milliseconds cut to an int, so pushes arriving at different times get separate
       // notification IDs. The same value is the request code of the doorbell PendingIntent below.
       int notifyID = (int) System.currentTimeMillis();
       LogUtils.INSTANCE.d("home.4secure", "[FCM] title="+title+",msg="+messgaeText+",cid_type="+cid_type+",cid="+cid);

       // This call happens before any notification is built, and processing of the message carries
       // on afterwards.
       if(cid==1792)
           IncomingDoorbellActivity.alreadyAnswered();

        // On API 26+ a notification needs a channel, so both channels are created on every push.
        // Recreating an existing channel does not change its sound, so the alarm sound only
        // applies to a channel that did not exist yet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID1 = "my_channel_01";
            String CHANNEL_ID2 = "my_channel_alarm";

            NotificationChannel mChannel = null;
            mChannel = new NotificationChannel(CHANNEL_ID1,getResources().getString(R.string.v2_cid_1753), NotificationManager.IMPORTANCE_HIGH);

            NotificationChannel mChannel2 = null;
            mChannel2 = new NotificationChannel(CHANNEL_ID2, getResources().getString(R.string.v2_alarm), NotificationManager.IMPORTANCE_HIGH);

            // raw resource id of the alarm sound
            int soundId = 2131886080;
            String alarm_sound = "android.resource://" + getPackageName() + "/" + soundId;
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            mChannel2.setSound(Uri.parse(alarm_sound), audioAttributes);


            mNotificationManager.createNotificationChannel(mChannel);
            mNotificationManager.createNotificationChannel(mChannel2);

            // A tap opens LoginActivity as a launcher start. Request code 0 with
            // FLAG_UPDATE_CURRENT means every such notification shares one PendingIntent, and the
            // newest push updates it.
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            mBuilder = new Notification.Builder(this)
                    .setContentTitle(title)
                    .setStyle(new Notification.BigTextStyle()
                            .bigText(messgaeText))
                    .setContentText(messgaeText)
                    .setChannelId(CHANNEL_ID1).setColor(getResources().getColor(R.color.colorNotificationSmallIcon))
                    .setSmallIcon(R.drawable.icon_notification_small)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                    .setContentIntent(pendingIntent);
        }else {
            // Same content before API 26, but with no channel.
            Intent intent = new Intent(this, LoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            mBuilder = new Notification.Builder(this).setColor(getResources().getColor(R.color.colorNotificationSmallIcon))
                    .setSmallIcon(R.drawable.icon_notification_small)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                    .setContentTitle(title)
                    .setStyle(new Notification.BigTextStyle()
                            .bigText(messgaeText))
                    .setContentText(messgaeText)
                    .setContentIntent(pendingIntent);
        }

        // Doorbell pushes send the tap to MainActivity with the payload as extras. Request code 0
        // again updates the same shared PendingIntent.
        if(type.equals(PUSH_TYPE_DOORDELL))
        {
            Intent showIntent = MainActivity.Companion.newIntentForNotificationReceived(this);
            showIntent.putExtra("push_title", title);
            showIntent.putExtra("area", name);
            showIntent.putExtra("zone", mode);
            showIntent.putExtra("category", type);
            showIntent.putExtra("google.message_id", pushKey);
            showIntent.putExtra("device_name", deviceName);
            showIntent.putExtra("user_id", userId);
            PendingIntent PendingShowIntent = PendingIntent.getActivity(this, 0, showIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            mBuilder.setContentIntent(PendingShowIntent);
        }

        Notification notification = mBuilder.build();
        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // cid_type 1 plays the alarm sound when the flavor asks for it, and the default sound
        // otherwise. cid_type 2 sets the marimba sound and vibration only for doorbell pushes, so
        // other cid_type 2 pushes get no sound settings. Any other value, including the -1
        // default, uses the default sound. On API 26+ the channel's sound governs, which is why
        // case 1 switches channels.
        switch (cid_type)
        {
            case 1:
                if(FlavorFactory.getFlavorInstance().isUsingAlarmNotifySound()) {
                    int soundId = 2131886080;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mBuilder.setChannelId("my_channel_alarm");
                        // The channel is changed on the builder after the first build, so the
                        // notification is rebuilt and auto-cancel is set again on the new object.
                        notification = mBuilder.build();
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    }
                    notification.sound = Uri.parse("android.resource://"+getPackageName()+"/"+soundId);
                }else
                    notification.defaults |= Notification.DEFAULT_SOUND;
                break;
            case 2:
                if(type.equals(PUSH_TYPE_DOORDELL)) {
                    notification.sound = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.marimba);
                    notification.defaults |= Notification.DEFAULT_VIBRATE;
                }
                break;
            default:
                notification.defaults |= Notification.DEFAULT_SOUND;
                break;
        }

        // Opens the doorbell screen with the push data, directly or through the notification when
        // the app is in the background. img_url is added only when it is non-empty.
        if( cid_type==2 && type.contains(PUSH_TYPE_DOORDELL) )
        {
            Intent jumpinAPP = IncomingDoorbellActivity.newIntent(getApplicationContext());
            jumpinAPP.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            jumpinAPP.putExtra("push_title", title);
            jumpinAPP.putExtra("area", name);
            jumpinAPP.putExtra("zone", mode);
            jumpinAPP.putExtra("category", type);
            jumpinAPP.putExtra("google.message_id", pushKey);
            jumpinAPP.putExtra("device_name", deviceName);
            jumpinAPP.putExtra("user_id", userId);
            jumpinAPP.putExtra("mac", macAddr);
            if(imgUrl!=null&&!imgUrl.equals(""))
                jumpinAPP.putExtra("img_url", imgUrl);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !isAppOnForeground(getApplicationContext(), getApplicationContext().getPackageName())) {
                // Background activity starts are blocked, so the doorbell screen is offered through the notification.
                PendingIntent doorbellIntent = PendingIntent.getActivity(this, notifyID, jumpinAPP, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                notification.contentIntent = doorbellIntent;
                notification.fullScreenIntent = doorbellIntent;
                try {
                    mNotificationManager.notify(notifyID, notification);
                } catch (Exception e) {
                    Helper.logExecptionStackTrace(e);
                }
                return;
            }
            // In the foreground, or before Android 10, the screen opens directly. Flow then goes
            // on to the posting logic below, which never posts doorbell pushes.
            startActivity(jumpinAPP);
        }

        if(FlavorFactory.getFlavorInstance().isStopNotifyInForeground())
        {   //doorbell pushes and pushes while the App is in Foreground skip the Normal Notification
            if(!type.contains(PUSH_TYPE_DOORDELL) && !isAppOnForeground(getApplicationContext(),getApplicationContext().getPackageName()))
            {
                // A SecurityException is caught separately but handled the same way. Any failure
                // to post is only logged.
                try {
                    mNotificationManager.notify(notifyID, notification);
                } catch (SecurityException se) {
                    Helper.logExecptionStackTrace(se);
                } catch (Exception e) {
                    Helper.logExecptionStackTrace(e);
                }
            }else
            {
                // Deletes the default channel on API 26+ and cancels this ID. The next push
                // recreates the channel at the top of sendNotification.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    String CHANNEL_ID1 = "my_channel_01";
                    mNotificationManager.deleteNotificationChannel(CHANNEL_ID1);
                }
                mNotificationManager.cancel(notifyID);
            }
        }else
        {
            // Without the flavor flag, doorbell pushes are not posted here, while other pushes are
            // posted even when the app is in the foreground.
            if(!type.contains(PUSH_TYPE_DOORDELL)) {
                try {
                    mNotificationManager.notify(notifyID, notification);
                } catch (SecurityException se) {
                    Helper.logExecptionStackTrace(se);
                } catch (Exception e) {
                    Helper.logExecptionStackTrace(e);
                }
            }
        }
    }

    /**
     * checks whether an app is currently in foreground or not
     */
    private boolean isAppOnForeground(Context context, String appPackageName) {
        // Counts the app as foreground only when a process whose name equals the package name has
        // foreground importance. A null process list counts as background.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = am.getRunningAppProcesses();
        if (runningAppProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals(appPackageName)) {
                return true;
            }
        }
        return false;
    }

}
