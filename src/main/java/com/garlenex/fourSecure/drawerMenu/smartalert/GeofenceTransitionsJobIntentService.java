/*
 * Handles geofencing events as queued background work and reports each enter or exit to a server
 * instead of notifying the user. Callers queue intents with enqueueWork under a fixed job ID.
 * onHandleWork maps the transition to a status code, and doPostGeoFencingStatus builds a JSON body
 * from credentials and a panel identifier kept in shared preferences. The request runs
 * asynchronously on a Volley queue, and two static listener classes log success or pass failures
 * to VolleyClient. The class also holds date-formatting and notification helpers that match the
 * other geofence service's.
 */
package com.garlenex.fourSecure.drawerMenu.smartalert;

import android.annotation.SuppressLint;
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

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;
import androidx.core.app.NotificationCompat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.MyApplication;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.command.Command;
import com.garlenex.fourSecure.command.CommandFragment;
import com.garlenex.fourSecure.command.HomePortalCommands;
import com.garlenex.fourSecure.command.VolleyClient;
import com.garlenex.fourSecure.command.VolleySingleton;
import com.garlenex.fourSecure.helpers.Helper;
import com.garlenex.fourSecure.helpers.LogUtils;
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper;
import com.garlenex.fourSecure.helpers.StringChiperExtKt;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A subclass of {@link JobIntentService} that handles geofence transition intents and
 * reports to the server whenever the user has entered or exited the created geofence.
 */
public class GeofenceTransitionsJobIntentService extends JobIntentService {

    private static final String TAG = "GeofenceTransitionsIS";
    private static final String CHANNEL_ID = "channel_01";
    /**
     * Status codes sent in the "status" field: "1" means entering and "2" means exiting.
     */
    private static final String GEO_FENCE_ENTERING = "1";
    private static final String GEO_FENCE_EXITING = "2";

    /**
     * Unique Job ID used to identify this job
     * */
    private static final int JOB_ID = 573;

    /**
     * Convenience method for enqueuing this job.
     *
     * @param context The context passed around by the application
     * @param intent The intent that is enqueued
     * */
    public static void enqueueWork(Context context, Intent intent) {
        // JobIntentService expects the same job ID for every enqueue of this class, so all callers
        // share the fixed JOB_ID.
        enqueueWork(context, GeofenceTransitionsJobIntentService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // An event with an error is dropped silently, and nothing is sent.
        if (geofencingEvent.hasError()) {
            return;
        }

        // Retrieve the type of the geofence transition (enter or exit)
        int transitionType = geofencingEvent.getGeofenceTransition();
        // Transition types other than enter and exit, such as dwell, send nothing.
        if (Geofence.GEOFENCE_TRANSITION_ENTER == transitionType) {
            // The posted status carries no geofence identifier, so the server learns only whether
            // the device entered or exited.
            List<Geofence> triggeringIDs = geofencingEvent.getTriggeringGeofences();
            doPostGeoFencingStatus(GEO_FENCE_ENTERING);
        } else if (Geofence.GEOFENCE_TRANSITION_EXIT == transitionType) {
            doPostGeoFencingStatus(GEO_FENCE_EXITING);
        }

    }

    /**
     * Reads the stored, encrypted user name and password. It returns without sending anything when
     * either is missing, because both defaults are empty.
     */
    private void doPostGeoFencingStatus(String state) {
        JSONObject postData = new JSONObject();
        SharedPreferencesHelper prefs = new SharedPreferencesHelper(this);
        String lastLoginUserName = prefs.getLastLoginUserName("");
        String password = prefs.getPassword("");

        if (lastLoginUserName.isEmpty() || password.isEmpty()) {
            return;
        }

        // Stored values are decrypted before use. The panel entry is looked up by the decrypted
        // user name and then decrypted as well.
        String userName = StringChiperExtKt.decryptedWithAES128(lastLoginUserName);
        String pwd = StringChiperExtKt.decryptedWithAES128(password);
        String id = prefs.getPanelMacByUserID(userName, "");
        String panelID = StringChiperExtKt.decryptedWithAES128(id);

        // If a put throws, the exception is logged and the request is still sent with the fields
        // that were added before it.
        try {
            postData.put("account", userName);
            postData.put("password", pwd);
            postData.put("mac", panelID);
            postData.put("status", state);
        } catch (JSONException e) {
            Helper.logExecptionStackTrace(e);
        }
        // The endpoint is the command prefix plus the geofencing status command. The session token
        // comes from GlobalInfo, and the two listeners receive the outcome.
        JsonObjectRequest mCommandRequest = Command.Companion.makeCommandRequest(
                HomePortalCommands.INSTANCE.getCommandPrefix(),
                HomePortalCommands.INSTANCE.getGEOFENCING_STATUS_POST(),
                GlobalInfo.INSTANCE.getSToken(),
                postData,
                new doPostGeoFencingStatusResponseListener(),
                new doPostGeoFencingStatusErrorListener()
        );

        // The request goes on the application-wide queue, so it outlives this call. onHandleWork
        // can return, and the job can finish, before the response arrives.
        VolleySingleton.Companion.getInstance(MyApplication.Companion.getInstance()).addToRequestQueue(mCommandRequest);
    }

    /**
     * A static nested class, so it holds no reference to the service. Volley calls it on the main
     * thread after the job may already have ended.
     */
    private static class doPostGeoFencingStatusResponseListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            // Success is logged only when the shared response check returns true.
            Boolean bContinue = CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(response);
            if (bContinue) {
                LogUtils.INSTANCE.d("[GeofenceTransitionsJobIntentService]","doPostGeoFencingStatus success!");
            }
        }
    }

    private static class doPostGeoFencingStatusErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(final VolleyError error) {
            // Passes the command name with the error so the shared handler can tell which request
            // failed.
            VolleyClient.Companion.handleVolleyClientError(HomePortalCommands.INSTANCE.getGEOFENCING_STATUS_POST(), error);

        }
    }
    /**
     * Uses the same mapping as the other geofence service: 0 is year-first, 1 is day-first, 2 is
     * month-first, and any other value falls back to year-first.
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
        Date currentTime = Calendar.getInstance(Locale.getDefault()).getTime();
        strDateTime = formater.format(currentTime);
        return strDateTime;
    }

    /**
     * Works the same as the other service's sendNotification, but takes an explicit context.
     * isAlarm must be non-null, and the notification ID is the millisecond time cast to int.
     */
    public void sendNotification(Context context, String strMessage, Boolean isAlarm) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int notifyID = (int) System.currentTimeMillis();

        if( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            @SuppressLint("WrongConstant")
            Notification.Builder notificationBuilder = new Notification
                    .Builder(context,"my_channel_02")
                    .setSmallIcon(R.drawable.icon_about)
                    .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),R.mipmap.ic_launcher))
                    .setStyle(new Notification.BigTextStyle().bigText(strMessage))
                    .setChannelId("my_channel_02")
                    .setContentText(strMessage);

            // Shares the "my_channel_02" ID with the other service, so whichever service creates
            // the channel first fixes its sound and vibration settings.
            NotificationChannel mChannel = new NotificationChannel("my_channel_02", context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH);

            if(isAlarm) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build();
                mChannel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131886080"), audioAttributes);
                mChannel.setLightColor(Color.RED);
                // The pattern waits 0 ms, vibrates for 1000 ms, pauses for 500 ms, then vibrates
                // for 1000 ms.
                mChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
                mChannel.enableVibration(true);
            }

            mChannel.enableLights(true);

            nm.createNotificationChannel(mChannel);
            nm.notify(notifyID, notificationBuilder.build());

        } else {
            // On releases before O, sound and vibration are attached to the notification itself,
            // because channels do not exist there.
            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.incoming_call_app_icon)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(strMessage))
                    .setContentText(strMessage)
                    .setPriority(Notification.PRIORITY_DEFAULT);

            if(isAlarm) {
                notificationBuilder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/2131886080"));
                notificationBuilder.setVibrate(new long[]{0, 1000, 500, 1000});
            }

            nm.notify(notifyID, notificationBuilder.build());
        }
    }
}
