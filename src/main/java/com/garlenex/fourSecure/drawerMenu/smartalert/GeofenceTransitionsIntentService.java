/*
 * Receives geofencing events on the service's worker thread and turns each enter or exit into a
 * timestamped alert notification that names the triggering geofence. onHandleIntent builds the
 * message text. The timestamp pattern comes from the mDateFormat value in GlobalInfo's user info,
 * mapped by getCurrentTimeByFormat. sendNotification posts the result, using a notification
 * channel on Android O and later and a compat builder on older releases. The GoogleApiClient
 * callback methods have empty bodies, so connection events have no effect here.
 */
package com.garlenex.fourSecure.drawerMenu.smartalert;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class GeofenceTransitionsIntentService extends IntentService implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Log tag for the Location Services error that onHandleIntent writes.
     */
    private String TAG = "GeofenceTransitionsIntentService";

    public GeofenceTransitionsIntentService() {
        // IntentService uses this name for its worker thread, which is the thread onHandleIntent
        // runs on.
        super("GeofenceTransitionsIntentService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Posts one notification whose body is strMessage. When isAlarm is true, the notification also
     * gets sound and vibration. isAlarm must be non-null because the if statements unbox it.
     */
    public void sendNotification(String strMessage, Boolean isAlarm) {

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The current time in milliseconds is cast to int so that each call usually gets a
        // different ID and does not replace an earlier notification. Two calls in the same
        // millisecond share an ID, and the second replaces the first.
        int notifyID = (int) System.currentTimeMillis();

        // From Android O onwards, notifications must belong to a channel, so this branch creates
        // "my_channel_02" before posting.
        if( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            @SuppressLint("WrongConstant")
            Notification.Builder notificationBuilder = new Notification
                    .Builder(this,"my_channel_02")
                    .setSmallIcon(R.drawable.icon_about)
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),R.mipmap.ic_launcher))
                    .setStyle(new Notification.BigTextStyle().bigText(strMessage))
                    .setChannelId("my_channel_02")
                    .setContentText(strMessage);

            // The channel is rebuilt on every call. Once a channel ID exists, Android keeps its
            // original sound, vibration and light settings and ignores later changes to them.
            NotificationChannel mChannel = new NotificationChannel("my_channel_02", this.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);

            if(isAlarm) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
                mChannel.setSound(Uri.parse("android.resource://" + getPackageName() + "/2131886080"), audioAttributes);
                mChannel.setLightColor(Color.RED);
                // The pattern waits 0 ms, vibrates for 1000 ms, pauses for 500 ms, then vibrates
                // for 1000 ms.
                mChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                mChannel.enableVibration(true);
            }

            // Lights are enabled whether or not isAlarm is set, but the red light colour is only
            // set on alarms.
            mChannel.enableLights(true);

            nm.createNotificationChannel(mChannel);
            nm.notify(notifyID, notificationBuilder.build());

        } else {
            // On older releases there are no channels, so sound and vibration are set on each
            // notification itself.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
            .setSmallIcon(R.drawable.incoming_call_app_icon)
            .setStyle(new NotificationCompat.BigTextStyle().bigText(strMessage))
            .setContentText(strMessage)
            .setPriority(Notification.PRIORITY_DEFAULT);

            if(isAlarm) {
                notificationBuilder.setSound(Uri.parse("android.resource://" + getPackageName() + "/2131886080"));
                notificationBuilder.setVibrate(new long[]{0, 1000, 500, 1000});
            }

            nm.notify(notifyID, notificationBuilder.build());
        }
    }

    /**
     * Error events are only logged. Enter and exit both raise an alarm notification, and any other
     * transition type produces nothing.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

        if (geofencingEvent.hasError()) {
            int errorMessage = geofencingEvent.getErrorCode();
            Log.e(TAG, "Location Services error: " + errorMessage);
        } else {
            // The timestamp is taken before the transition type is checked, so it is also computed
            // for transitions that are then ignored.
            String strDateTime = getCurrentTimeByFormat(GlobalInfo.INSTANCE.getSUserInfo().mDateFormat);
            int transitionType = geofencingEvent.getGeofenceTransition();
            if (Geofence.GEOFENCE_TRANSITION_ENTER == transitionType) {
                // Only the first triggering geofence's request ID is named; if several geofences
                // fire in the same event, the others are left out.
                String place = geofencingEvent.getTriggeringGeofences().get(0).getRequestId();
                // The message is the timestamp, a newline, then the entered text and the place,
                // for example a second line that ends in "Home".
                sendNotification(String.format("%s\n%s %s", strDateTime, getString(R.string.v2_mg_geo_enter), place), true);
            } else if (Geofence.GEOFENCE_TRANSITION_EXIT == transitionType) {
                String place = geofencingEvent.getTriggeringGeofences().get(0).getRequestId();
                sendNotification(String.format("%s\n%s %s", strDateTime, getString(R.string.v2_mg_geo_exit), place), true);
            }
        }

    }

    /**
     * Posts to the main looper so the toast is created and shown on the UI thread whichever thread
     * calls this method.
     */
    private void showToast(final Context context, final int stringID) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, context.getString(stringID), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Maps 0 to year-first, 1 to day-first and 2 to month-first patterns. For example, 1 gives
     * "dd/MM/yyyy HH:mm:ss". Any other value keeps the year-first pattern set before the switch.
     */
    private String getCurrentTimeByFormat(int formatID) {
        String strDateTime = "";
        SimpleDateFormat formater = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
        switch (formatID) {
            case 0:
                formater = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault());
                break;
            case 1:
                formater = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault());
                break;
            case 2:
                formater = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault());
                break;
        }
        // Reads the current time; the formatter renders it in the default time zone.
        Date currentTime = Calendar.getInstance(Locale.getDefault()).getTime();
        strDateTime = formater.format(currentTime);
        return strDateTime;
    }

}
