/*
 * Keeps the Firebase Cloud Messaging token for the app and reports it to the home portal server.
 * One shared instance holds the token in memory and also writes it, with the app version code, to
 * the application's private SharedPreferences, so a token fetched earlier is still there after a
 * restart. Reading the token returns the cached value. If there is none, it starts an asynchronous
 * Firebase fetch and in the meantime falls back to the stored preference. Sending builds a JSON
 * body with the token, a login entry taken from the current app type and, when the flavor allows
 * it, device product and model, then queues a Volley command request whose listeners pass the
 * outcome to the shared response and error handlers.
 */
package com.garlenex.fourSecure.fcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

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
import com.garlenex.fourSecure.flavor.FlavorFactory;
import com.garlenex.fourSecure.helpers.AppType;
import com.garlenex.fourSecure.helpers.Helper;
import com.garlenex.fourSecure.helpers.LogUtils;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;

import org.json.JSONException;
import org.json.JSONObject;

public class CloudMessageManager implements CloudMessageManagerInterface{
    /**
     * Created lazily by getInstance, which is synchronized so that two threads making the first
     * call at once cannot create two instances.
     */
    private static CloudMessageManager instance = null;
    /**
     * In-memory copy of the token. Null or empty means it is not known yet, which makes
     * getRegistrationID ask Firebase and fall back to preferences.
     */
    private String token="";

    /**
     * Keys inside the preferences file returned by getFCMPreferences.
     */
    private static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";

    private CloudMessageManager() {

    }

    public static synchronized CloudMessageManager getInstance() {
        if (instance == null) {
            instance = new CloudMessageManager();
        }
        return instance;
    }

    /**
     * Called with a token delivered by Firebase. The memory copy is updated first and then saved
     * together with the current version code.
     */
    @Override
    public void setRegistrationID(String refreshedToken){
        LogUtils.INSTANCE.d("home.4secure", "[CloudMessageManager] setRegistrationID:" + refreshedToken);
        token=refreshedToken;
        storeRegistrationId(refreshedToken);
    }

    /**
     * A cached non-empty token returns at once. Otherwise the fetch is only started and its result
     * arrives later in the listener, so this call returns the stored preference instead. Example:
     * a fresh install has an empty cache and no preference, so it returns "", and a later call
     * sees the fetched token.
     */
    @Override
    public String getRegistrationID(){
        if(token!=null && token.isEmpty() == false)
            return token;

        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String newToken) {
                        // Trimmed before it is cached and stored, so later calls return the
                        // trimmed value.
                        token = newToken.trim();
                        storeRegistrationId(token);
                        LogUtils.INSTANCE.d("home.4secure", "[CloudMessageManager] getInstanceId onSuccess:" + token);
                    }
                });

        return getFCMPreferences().getString(PROPERTY_REG_ID, "");
    }
    @Override
    public void sendRegistrationToServer(){
        // Sends the available token; when none is available yet, it is sent once fetched.
        String registrationId=getRegistrationID();
        // This covers a first run where nothing is stored yet. The early return means an empty
        // token is never sent, and the send happens only inside the fetch listener.
        if (registrationId == null || registrationId.isEmpty()) {
            FirebaseMessaging.getInstance().getToken()
                    .addOnSuccessListener(new OnSuccessListener<String>() {
                        @Override
                        public void onSuccess(String newToken) {
                            sendRegistrationToServer(newToken.trim());
                        }
                    });
            return;
        }
        sendRegistrationToServer(registrationId);
    }
    @Override
    public void sendRegistrationToServer(String registerId){

        LogUtils.INSTANCE.d("home.4secure", "[CloudMessageManager] sendRegistrationToServer:" + registerId);
        JSONObject params = new JSONObject();

        // login entry is chosen by the ordinal of the current app type
        String login_entry="Homeportal-1";
        // The result depends on the declaration order of AppType. Ordinals 0 and 3 keep the
        // default, 1, 2 and 4 get their own entries, and any other ordinal sends an empty string.
        // Reordering the enum constants therefore changes what the server receives.
        switch (AppType.Companion.getCurrent().ordinal())
        {
            case 0:
            case 3:
                break;
            case 1:
                login_entry="Homeportal-4Secure";
                break;
            case 2:
                login_entry="VDP-1";
                break;
            case 4:
                login_entry="Homeportal-gx8";
                break;
            default:
                login_entry="";
                break;
        }
        try {
            params.put("firebase",registerId);
            params.put("login_entry",login_entry);

            // Device fields are sent only when the flavor enables push management. A null or empty
            // Build value is sent as "unknown".
            if(FlavorFactory.getFlavorInstance().isEnablePushManagement()) {
                String phone_model, phone_name;
                if (Build.PRODUCT!=null && !Build.PRODUCT.isEmpty())
                    phone_model = Build.PRODUCT;
                else
                    phone_model = "unknown";

                if (Build.MODEL!=null && !Build.MODEL.isEmpty())
                    phone_name = Build.MODEL;
                else
                    phone_name = "unknown";

                params.put("phone_model", phone_model);
                params.put("phone_name", phone_name);
            }
        } catch (JSONException e) {
            // A JSON failure is only logged. The request is still sent with whatever fields were
            // added before the failure.
            Helper.logExecptionStackTrace(e);
        }

        // The request carries the session token held in GlobalInfo next to the push token.
        JsonObjectRequest msg = Command.Companion.makeCommandRequest(HomePortalCommands.INSTANCE.getCommandPrefix(),
                HomePortalCommands.INSTANCE.getAUTH_MOBILE_TOKEN(), GlobalInfo.INSTANCE.getSToken(), params,
                new AUTH_MOBILE_TOKENResponseListener(), new AUTH_MOBILE_TOKENErrorListener());

        // Queued on the shared Volley queue, so this method returns before the server answers. The
        // result reaches the listeners below.
        VolleySingleton.Companion.getInstance(MyApplication.Companion.getInstance()).addToRequestQueue(msg);
    }
    /**
     * The file is named after the application class's simple name and opened in private mode.
     */
    private SharedPreferences getFCMPreferences() {
        return MyApplication.Companion.getInstance().getSharedPreferences(MyApplication.Companion.getInstance().getClass().getSimpleName(), Context.MODE_PRIVATE);
    }
    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    public int getAppVersion() {
        try {
            PackageInfo packageInfo = MyApplication.Companion.getInstance().getPackageManager()
                    .getPackageInfo(MyApplication.Companion.getInstance().getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing own package becomes an unchecked exception, which passes up through
            // storeRegistrationId to its caller.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * Stores the registration ID and app versionCode in the application's
     * {@code SharedPreferences}.
     *
     * @param regId registration ID
     */
    private void storeRegistrationId(String regId) {
        LogUtils.INSTANCE.d("home.4secure", "[CloudMessageManager] storeRegistrationId:" + regId);

        final SharedPreferences prefs = getFCMPreferences();
        int appVersion = getAppVersion();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        // commit writes synchronously on the calling thread, which can be the Firebase success
        // listener, so the values are on disk before it returns.
        editor.commit();
    }

    /**
     * Static nested listeners, so a queued request keeps no reference to the manager.
     */
    private static class AUTH_MOBILE_TOKENResponseListener implements Response.Listener<JSONObject> {

        @Override
        public void onResponse(JSONObject response) {
            CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(response);
        }
    }
    private static class AUTH_MOBILE_TOKENErrorListener implements Response.ErrorListener {

        @Override
        public void onErrorResponse(VolleyError error) {
            VolleyClient.Companion.handleVolleyClientError(HomePortalCommands.INSTANCE.getAUTH_MOBILE_TOKEN(), error);
        }
    }

}
