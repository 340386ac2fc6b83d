/*
 * Manages GCM registration and token upload through a lazily created process-wide instance.
 * openGCM checks Play services and starts AsyncTaskRegister, which registers with SENDER_ID and
 * stores the ID together with the app versionCode in SharedPreferences, then reports through
 * mListener on the main thread. getRegistrationId returns the stored ID only while the versionCode
 * still matches. regMobileToken sends that ID to the server through a Volley command request.
 * regMobileToken and regGCM do nothing until getInstance has created the instance.
 * sendLocalNotification is a separate static helper.
 */
package com.garlenex.fourSecure.gcm;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.MyApplication;
import com.garlenex.fourSecure.command.Command;
import com.garlenex.fourSecure.command.CommandFragment;
import com.garlenex.fourSecure.command.HomePortalCommands;
import com.garlenex.fourSecure.command.VolleyClient;
import com.garlenex.fourSecure.command.VolleySingleton;
import com.garlenex.fourSecure.helpers.AppType;
import com.garlenex.fourSecure.helpers.Helper;
import com.garlenex.fourSecure.helpers.LogUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmMain
{
    /**
     * Result of checkPlayServices, which openGCM maps onto GCMState.
     */
    public enum PlayServicesState
    {
        SUPPROT,
        NEED_PLAY_SERVICE,
        UNSUPPORT,
    }

    /**
     * openGCM returns NEED_REGISTER whenever Play services are usable, because it always starts a
     * new registration.
     */
    public enum GCMState
    {
        PLAY_SERVICES_NEED_PLAY_SERVICE,
        PLAY_SERVICES_UNSUPPORT,
        NEED_REGISTER,
        AVAILABLE
    }

    public final static String SENDER_ID = "YOUR_GCM_SENDER_ID";
    /**
     * Request code passed to the Play services error dialog, which the activity receives back in
     * onActivityResult.
     */
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Preference keys. The stored version is what lets getRegistrationId drop an ID saved by an
     * older build.
     */
    private static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";

    /**
     * Static, so it holds the ID read by the last openGCM call for the whole process.
     */
    private static String mRegId = "";
    private static GcmMain mInstance = null;

    // Interface
    public interface GCMListener
    {
        /**
         * Called from onPostExecute with success true only when a non-empty ID was obtained and
         * kept.
         */
        void gcmRegistered(boolean success, String regID);
        /**
         * Returning false makes AsyncTaskRegister clear the ID it has just stored.
         */
        boolean gcmSendRegistrationIdToAppServer(String regID);
    }

    /**
     * The default listener only logs and reports upload success, so a newly registered ID is
     * always kept.
     */
    private GCMListener mListener = new GCMListener()
    {
        @Override
        public void gcmRegistered(boolean success, String regID)
        {
            LogUtils.INSTANCE.i("climax.4secure", "[GCM] gcmRegistered success=" + success + ", id=" + regID);
        }

        @Override
        public boolean gcmSendRegistrationIdToAppServer(String regID)
        {
            LogUtils.INSTANCE.i("climax.4secure", "[GCM] gcmSendRegistrationIdToAppServer success, id=" + regID);
            return true;
        }
    };

    /**
     * Posts with DEFAULT_ALL sound, vibration and lights under the caller's ID. Expanded text is
     * used only for messages longer than 10 characters, for example an 11-character message. A
     * null msg throws NullPointerException at the length check.
     */
    public static void sendLocalNotification(Context context, int notifyID, int drawableSmallIconID, String title, String msg, String adt, boolean autocancel, PendingIntent contentIntent )
    {
        NotificationManager notifyMamanger = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder notifyBuilder = new Notification.Builder(context)
                .setSmallIcon(drawableSmallIconID)
                .setContentTitle(title)
                .setContentText(msg)
                .setAutoCancel(autocancel)
                .setContentInfo(adt)
                .setDefaults(Notification.DEFAULT_ALL);

        if (msg.length() > 10) {
            notifyBuilder.setStyle(new Notification.BigTextStyle().bigText(msg));
        }

        notifyBuilder.setContentIntent(contentIntent);
        notifyMamanger.notify(notifyID, notifyBuilder.build());
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized GcmMain getInstance() {
        if (null == mInstance) {
            mInstance = new GcmMain();
        }
        return mInstance;
    }

    /**
     * A resolvable Play services problem shows the error dialog on the activity as a side effect
     * of the check.
     */
    public GCMState openGCM(Activity activity)
    {
        switch (checkPlayServices(activity))	// check if device support google play service
        {
            case SUPPROT:
                mRegId = getRegistrationId();
                registerInBackground();		// register in background
                return GCMState.NEED_REGISTER;

            case NEED_PLAY_SERVICE:
                return GCMState.PLAY_SERVICES_NEED_PLAY_SERVICE;

            case UNSUPPORT:
            default:
                return GCMState.PLAY_SERVICES_UNSUPPORT;
        }
    }

    public static void regMobileToken()
    {
        if (null != mInstance)
        {
            // The ID may be "" when none is stored or the app version changed, and it is still
            // sent in that case.
            String regId = mInstance.getRegistrationId();
            doPutMobileToken(regId);
            LogUtils.INSTANCE.d("climax.4secure", "[GCM] regMobileToken() PUT MOBILE TOKEN TO HOMEPORTAL SERVER");
        }
        else
        {
            LogUtils.INSTANCE.e("climax.4secure", "[GCM] regMobileToken() not PUT MOBILE TOKEN TO HOMEPORTAL SERVER");
        }
    }

    /**
     * Returns "" when no ID is stored or when the stored versionCode differs from the current one.
     * For example, stored 41 and current 42 gives "".
     */
    public String getRegistrationId()
    {
        final SharedPreferences prefs = getGCMPreferences();
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {

            return "";
        }

        // Check if app was updated; if so, it must clear the registration ID
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion();
        LogUtils.INSTANCE.i("climax.4secure", "[GCM] getRegistrationId curver=" + currentVersion + ",regver=" + registeredVersion);
        if (registeredVersion != currentVersion) {
            return "";
        }
        LogUtils.INSTANCE.i("climax.4secure", "[GCM] getRegistrationId id=" + registrationId);
        return registrationId;
    }

    public int getAppVersion()
    {
        try {
            PackageInfo packageInfo = MyApplication.Companion.getInstance().getPackageManager()
                    .getPackageInfo(MyApplication.Companion.getInstance().getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Not expected for the app's own package name; the checked exception is rethrown
            // unchecked.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public static void regGCM()
    {
        if (null != mInstance)
        {
            mInstance.registerInBackground();
        }
    }

    /**
     * Throws NullPointerException if getInstance has not been called yet.
     */
    public static String getGCMRegisterId() {
        return mInstance.getRegistrationId();
    }

    private SharedPreferences getGCMPreferences()
    {
        // The preferences file is named after the simple class name of the application object.
        return MyApplication.Companion.getInstance().getSharedPreferences(
                MyApplication.Companion.getInstance().getClass().getSimpleName(), Context.MODE_PRIVATE);
    }

    public PlayServicesState checkPlayServices(Activity activity)
    {
        // Returns SUPPROT only for ConnectionResult.SUCCESS; errors that cannot be resolved become
        // UNSUPPORT without a dialog.
        int resultCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(MyApplication.Companion.getInstance());
        if (resultCode != ConnectionResult.SUCCESS)
        {
            if (GoogleApiAvailability.getInstance().isUserResolvableError(resultCode))
            {
                GoogleApiAvailability.getInstance().getErrorDialog(activity, resultCode,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
                return PlayServicesState.NEED_PLAY_SERVICE;
            }
            return PlayServicesState.UNSUPPORT;
        }
        return PlayServicesState.SUPPROT;
    }

    private void registerInBackground()
    {
        // Without the GCM receive permission no task runs, so the listener gets no callback at
        // all.
        if (true == checkPermission("com.google.android.c2dm.permission.RECEIVE"))
        {
            new AsyncTaskRegister().execute();
        }
        else
        {
            LogUtils.INSTANCE.e("climax.4secure", "[GCM] no GCM receive permission");
        }
    }

    /**
     * Inner non-static class, so it reaches mListener and storeRegistrationId of the owning
     * instance. doInBackground runs on a worker thread and onPostExecute on the main thread.
     */
    private final class AsyncTaskRegister extends AsyncTask<Void, Void, String>
    {
        protected String doInBackground(Void... params)
        {
            String msg = "";
            try
            {
                GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(MyApplication.Companion.getInstance());
                // register is a blocking network call, which is why it runs in doInBackground.
                String regid = gcm.register(SENDER_ID);
                if (null != regid && false == regid.isEmpty())
                {
                    msg = regid;

                    // Persist the regID - no need to register again.
                    storeRegistrationId(regid);

                    if (null != mListener)
                    {
                        if (false == mListener.gcmSendRegistrationIdToAppServer(regid))
                        {
                            // Clearing still writes the current versionCode, so a later
                            // getRegistrationId returns "" because the stored ID is empty.
                            storeRegistrationId("");
                            msg = "";
                        }
                    }
                }
            }
            catch (IOException ex)
            {
                // registration failed; an empty id is reported
            }
            // "" when registration threw IOException or returned null or empty, which
            // onPostExecute reports as failure.
            return msg;
        }

        @Override
        protected void onPostExecute(String msg)
        {
            if (null != mListener)
            {
                mListener.gcmRegistered(!msg.isEmpty(), msg.toString());
            }
        }
    }

    private void storeRegistrationId(String regId)
    {
        // commit writes synchronously; when called from doInBackground this stays off the main
        // thread.
        final SharedPreferences prefs = getGCMPreferences();
        int appVersion = getAppVersion();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        editor.commit();
    }



    //=======================================================
    // Volley AUTH_MOBILE_TOKEN request & response listener
    //=======================================================
    private static class AUTH_MOBILE_TOKENResponseListener implements Response.Listener<JSONObject>
    {
        /**
         * Static nested listeners hold no reference to GcmMain. The response is checked for a
         * server error, which is shown as a toast.
         */
        @Override
        public void onResponse(JSONObject response)
        {
            CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(response);
        }
    }

    private static class AUTH_MOBILE_TOKENErrorListener implements Response.ErrorListener
    {
        @Override
        public void onErrorResponse(VolleyError error)
        {
            // Passes the command name so the shared handler can tell which request failed.
            VolleyClient.Companion.handleVolleyClientError(HomePortalCommands.INSTANCE.getAUTH_MOBILE_TOKEN(), error);
        }
    }

    private static void doPutMobileToken(String regID)
    {
        JSONObject requestData = new JSONObject();
        String loginEntry = "";
        // Picks the login entry from the app type. _4Both and _4Secure share one value, and _GX
        // and _4Control share another. Any other type sends "".
        switch(AppType.Companion.getCurrent()) {
            case _4Both:
            case _4Secure:
                loginEntry = "Homeportal-1";
                break;
            case _4Door:
                loginEntry = "VDP-1";
                break;
            case _GX:
            case _4Control:
                loginEntry = "Homeportal-4Secure";
                break;
            default:
                break;
        }

        try
        {
            // The request body is {"android": regID, "login_entry": loginEntry}.
            requestData.put("android", regID);
            requestData.put("login_entry", loginEntry);

        }
        catch (JSONException e)
        {
            Helper.logExecptionStackTrace(e);
        }
        // The request carries the current session token from GlobalInfo, so it is meaningful only
        // after login.
        JsonObjectRequest request = Command.Companion.makeCommandRequest(
                HomePortalCommands.INSTANCE.getCommandPrefix(),
                HomePortalCommands.INSTANCE.getAUTH_MOBILE_TOKEN(), GlobalInfo.INSTANCE.getSToken(),
                requestData,
                new AUTH_MOBILE_TOKENResponseListener(), new AUTH_MOBILE_TOKENErrorListener());
        // Queued asynchronously; the result arrives later through the two listeners.
        VolleySingleton.Companion.getInstance(MyApplication.Companion.getInstance()).addToRequestQueue(request);


    }

    public static boolean checkPermission(String permission)
    {
        // Returns false when the application instance is not yet available; otherwise it checks
        // the permission for this app or its caller.
        return (MyApplication.Companion.getInstance() != null) &&
                (MyApplication.Companion.getInstance().checkCallingOrSelfPermission(permission) ==
                        PackageManager.PERMISSION_GRANTED);
    }
}
