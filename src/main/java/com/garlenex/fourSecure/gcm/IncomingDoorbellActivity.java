/*
 * Shows a full-screen doorbell screen over the lock screen, plays a chime every five seconds and
 * closes itself after thirty seconds unless the user answers or cancels. Intent extras supply the
 * device name, area, zone, user id, MAC and image URL, and the user id is mapped through two
 * encrypted stored maps to a saved account and password. Answering clears any existing session and
 * logs in with those credentials through a Volley request. It then stores the returned session
 * values in GlobalInfo, fetches the panel provision and opens the camera detail screen for the
 * same area and zone. Missing credentials or certain login failures send the user to the login
 * screen instead.
 */
package com.garlenex.fourSecure.gcm;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.MyApplication;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.camTab.IPCamDeviceDetailActivity;
import com.garlenex.fourSecure.command.Command;
import com.garlenex.fourSecure.command.CommandFragment;
import com.garlenex.fourSecure.command.HomePortalCommands;
import com.garlenex.fourSecure.command.VolleyClient;
import com.garlenex.fourSecure.fcm.CloudMessageManager;
import com.garlenex.fourSecure.flavor.FlavorFactory;
import com.garlenex.fourSecure.helpers.Chiper.AES128Chiper;
import com.garlenex.fourSecure.helpers.Constants;
import com.garlenex.fourSecure.helpers.DialogUtils;
import com.garlenex.fourSecure.helpers.Helper;
import com.garlenex.fourSecure.helpers.LogUtils;
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper;
import com.garlenex.fourSecure.helpers.UIHelper;
import com.garlenex.fourSecure.login.LoginActivity;
import com.garlenex.fourSecure.models.DevicesCenter;
import com.garlenex.fourSecure.models.Result;
import com.garlenex.fourSecure.models.server.Provision;
import com.garlenex.fourSecure.models.server.ServicePlan;
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService;
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate reads the extras and loads the credentials, onResume or onNewIntent start the expiry
 * timer, the answer button drives the login chain, and onDestroy tears down the timer, requests
 * and dialog.
 */
public class IncomingDoorbellActivity extends AppCompatActivity {

    /**
     * In milliseconds. The timer task adds 1000 per tick, so the screen finishes on the tick where
     * the accumulated time reaches 30000, about thirty seconds after the timer starts.
     */
    private static final int EXPIRE_TIME = 1000 * 30;
    /**
     * A chime plays whenever the accumulated time is a multiple of 5000, that is at 0, 5000,
     * 10000, 15000, 20000 and 25000, giving six chimes before expiry.
     */
    private static final int DINGDONG_TIME = 1000 * 5;

    /**
     * Set at the end of onCreate and cleared in onDestroy. alreadyAnswered uses it to reach the
     * live instance from static code.
     */
    private static IncomingDoorbellActivity activity = null;
    /**
     * Taken from the launching intent's "google.message_id" extra and only logged.
     */
    private String mGCMMessageID = "";
    private VolleyClient mVolleyClient;
    /**
     * The canonical class name is set as the tag on every request, so onDestroy can cancel all of
     * them in one call.
     */
    private String mVolleyTag;
    private Dialog mDialog;
    private Timer mExpireTimer;
    /**
     * Guarded by the activity's monitor: startNewTimer is synchronized on this, and the timer task
     * locks the activity before it reads or increases the value.
     */
    private int mAccumulatedTime = 0;

    /**
     * These four are overwritten in onCreate by getStringExtra, so they are null when an extra is
     * absent. mArea and mZone go to the camera screen, mUserID is the lookup key, and mMac is sent
     * as target_mac.
     */
    private String mArea = "";
    private String mZone = "";
    private String mUserID = "";
    private String mMac = "";
    /**
     * Both stay empty unless mapUserIDToUser finds a username for mUserID and a password for that
     * username. forceLogin treats either one being empty as a failure.
     */
    private String mFoundUserName = "";
    private String mFoundUserPassword = "";

    /**
     * Builds an explicit intent with no extras, so callers must add the extras that onCreate
     * reads.
     */
    public static Intent newIntent(Context packageContext) {
        LogUtils.INSTANCE.d("climax.4secure", "[IncomingDoorbellActivity] newIntent created");
        Intent intent = new Intent(packageContext, IncomingDoorbellActivity.class);

        return intent;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.INSTANCE.i("climax.4secure", "[IncomingDoorbellActivity][onDestroy]");

        if (mExpireTimer != null) {
            mExpireTimer.cancel();
            mExpireTimer = null;
        }

        mVolleyClient.cancelAllRequests(mVolleyTag);
        mVolleyClient.getRequestQueue().stop();

        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Once this is cleared, alreadyAnswered does nothing until a new instance finishes
        // onCreate.
        activity = null;
    }

    /**
     * Does nothing when no instance is live. Otherwise it finishes that instance, whose onDestroy
     * then clears the static reference.
     */
    public static void alreadyAnswered() {
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String[] permissions,
            int[] grantResults
    ) {
        // Only logs whether the audio recording permission was granted. Nothing else in this
        // screen depends on the result.
        LogUtils.INSTANCE.i("climax.4secure", "[IncomingDoorbellActivity][onRequestPermissionsResult] requescode = "+requestCode);

        switch (requestCode) {
            case Constants.PERMISSION_REQUEST_RECORD_AUDIO: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    LogUtils.INSTANCE.i("climax.4secure", "[IncomingDoorbellActivity][onRequestPermissionsResult] PERMISSION_REQUEST_RECORD_AUDIO granted");
                } else {
                    LogUtils.INSTANCE.w("climax.4secure", "[IPCamDeviceFragment][onRequestPermissionsResult] PERMISSION_REQUEST_RECORD_AUDIO rejected");
                }
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On API 27 and later the window methods replace the deprecated flags. Only the older path
        // also keeps the screen on while the activity is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            //Support Android 8.1
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        } else {
            final Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        }

        setContentView(R.layout.fragment_incoming_doorbell);

        mVolleyTag = this.getClass().getCanonicalName();
        // Every request from this screen goes through this override and gets a 5000 ms timeout,
        // one retry, no caching and the screen's tag. With Volley's default backoff multiplier of
        // 1, the retry waits up to 10000 ms.
        mVolleyClient = new VolleyClient(IncomingDoorbellActivity.this) {
            @Override
            public <T> void addToRequestQueue(Request<T> req) {
                req.setRetryPolicy(
                        new DefaultRetryPolicy(
                                5000,
                                1,  // max retry
                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)
                );
                req.setShouldCache(false);
                req.setTag(mVolleyTag);
                getRequestQueue().add(req);
            }
        };

        mGCMMessageID = getIntent().getStringExtra("google.message_id");
        LogUtils.INSTANCE.d("climax.4secure", "[IncomingDoorbellActivity][onCreate] message ID  = "+mGCMMessageID);

        Button mAnswerButton = (Button)findViewById(R.id.answer_button);
        Button cancelButton = (Button)findViewById(R.id.cancel_button);
        TextView nameTextView = (TextView)findViewById(R.id.name_text_view);
        TextView areaTextView = (TextView)findViewById(R.id.area_text_view);
        TextView zoneTextView = (TextView)findViewById(R.id.zone_text_view);
        ImageView appImageView = (ImageView)findViewById(R.id.app_image_view);

        Intent intent = getIntent();
        String name = intent.getStringExtra("device_name");
        String area = intent.getStringExtra("area");
        String zone = intent.getStringExtra("zone");
        String user_id = intent.getStringExtra("user_id");
        String mac = intent.getStringExtra("mac");
        String imgUrl = intent.getStringExtra("img_url");
        // The area and zone are shown on screen and later passed to the camera detail screen. The
        // user id and MAC are kept for the login.
        mArea = area;
        mZone = zone;
        mUserID = user_id;
        mMac = mac;

        nameTextView.setText(name);
        areaTextView.setText(area);
        zoneTextView.setText(zone);

        // An image is loaded only when a non-empty URL arrives; otherwise the layout's own image
        // stays. The placeholder and the error image are the same app icon, so a failed download
        // looks the same as one still loading.
        if(imgUrl != null && !imgUrl.equals("")) {
            Picasso.get()
                    .load(imgUrl)
                    .placeholder(R.drawable.incoming_call_app_icon)
                    .error(R.drawable.incoming_call_app_icon)
                    .resizeDimen(R.dimen.incoming_doorbell_width, R.dimen.incoming_doorbell_height)
                    .centerInside()
                    .into(appImageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            Resources resources = IncomingDoorbellActivity.this.getResources();
                            float targetWidth = resources.getDimensionPixelSize(R.dimen.incoming_doorbell_width);
                            float targetHeight = resources.getDimensionPixelSize(R.dimen.incoming_doorbell_height);
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) appImageView.getLayoutParams();
                            params.width = (int) targetWidth;
                            params.height = (int) targetHeight;
                            appImageView.invalidate();
                        }
                        @Override
                        public void onError(Exception e) {
                        }
                    });
        }
        // Must run after mUserID is assigned above, because the lookup uses that id.
        mapUserIDToUser();

        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        // The request is made only when the permission is missing and the global flag is unset.
        // The flag is set before the dialog appears, so later screens reading it will not ask
        // again. Tapping OK triggers the system request, whose result reaches
        // onRequestPermissionsResult.
        if(!GlobalInfo.INSTANCE.getSAskedRecordAudioPermission() && permissionCheck != PackageManager.PERMISSION_GRANTED ) {
            GlobalInfo.INSTANCE.setSAskedRecordAudioPermission(true);
            DialogUtils.INSTANCE.showCommonDialog(
                    this,
                    getString(R.string.v2_mg_android_permission_request),
                    getString(R.string.v2_ok),
                    null,
                    getString(R.string.v2_mg_android_permission_record_audio),
                    ()->{
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, Constants.PERMISSION_REQUEST_RECORD_AUDIO);
                        return Unit.INSTANCE;
                    },
                    ()->Unit.INSTANCE,
                    null,
                    null,
                    false
            );
        }

        mAnswerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the button stops a second tap from sending a second login request.
                mAnswerButton.setEnabled(false);

                // Cancelling the timer keeps the screen from finishing itself while the login is
                // still in progress.
                if (mExpireTimer != null) {
                    mExpireTimer.cancel();
                    mExpireTimer = null;
                }

                Intent intent = getIntent();
                intent.getStringExtra("category");
                intent.getStringExtra("google.message_id");
                intent.getStringExtra("area");
                intent.getStringExtra("zone");
                intent.getStringExtra("name");
                intent.getStringExtra("user_id");

                forceLogin();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing is enough, because onDestroy does all the cleanup.
                IncomingDoorbellActivity.this.finish();
            }
        });

        // NotificationManager.cancelAll removes every notification this app has posted, not only
        // the doorbell one.
        clearAllNotifications();
        // Assigned last, so alreadyAnswered only sees an instance whose setup is complete.
        activity = this;
    }


    @Override
    public void onNewIntent(Intent intent) {
        // A repeated launch that reaches this instance restarts the thirty-second window and the
        // chime count from zero.
        LogUtils.INSTANCE.d("climax.4secure", "[IncomingDoorbellActivity] onNewIntent");
        startNewTimer();
        super.onNewIntent(intent);
    }

    private void clearAllNotifications() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Synchronized on the activity, the same monitor the timer task locks, so resetting
     * mAccumulatedTime cannot interleave with a tick. Because the delay is 0, the first tick runs
     * at once and plays the chime at time 0.
     */
    private synchronized void startNewTimer() {
        LogUtils.INSTANCE.d("climax.4secure", "[IncomingDoorbellActivity] start new timer!");
        if (mExpireTimer != null) {
            mExpireTimer.cancel();
            mExpireTimer = null;
        }
        mAccumulatedTime = 0; // accumulated time in ms, increased by 1000 on each tick
        mExpireTimer = new Timer();
        mExpireTimer.schedule(
            new ExpireTimerTask(IncomingDoorbellActivity.this),
            0,      // delay
            1000    // period
        );
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer starts only when none is running, so coming back from the background does not
        // reset a countdown already in progress. On first launch this is where the timer starts.
        if (mExpireTimer == null) {
            startNewTimer();
        }
        LogUtils.INSTANCE.i("climax.4secure", "[IncomingDoorbellActivity][onResume]");
    }

    private void mapUserIDToUser() {
        // A null from decrypt becomes "" through Objects.toString. Gson returns null for empty
        // input, and the null checks below handle that.
        String tmp = new SharedPreferencesHelper(this).getCredentialMap(1, "");
        String credentialStr = Objects.toString(AES128Chiper.Companion.decrypt(tmp),"");

        tmp = new SharedPreferencesHelper(this).getUserIDMap(1, "");
        String userIDStr = Objects.toString(AES128Chiper.Companion.decrypt(tmp),"");
        HashMap<String, String> credentialMap = null;
        HashMap<String, String> mUseridToUsernameMap = null;

        try {
            // Gson builds a raw HashMap here, and its values are later read as strings.
            credentialMap = new Gson().fromJson(credentialStr, HashMap.class);
        } catch (JsonSyntaxException e) {
            credentialMap = new HashMap<String, String>();
            LogUtils.INSTANCE.e("climax.4secure", "[IncomingDoorbellActivity][loadCredentials] load saved credential map failed.");
        }

        if (credentialMap == null) {
            credentialMap = new HashMap<String, String>();
        }

        try {
            mUseridToUsernameMap = new Gson().fromJson(userIDStr, HashMap.class);
        } catch (JsonSyntaxException e) {
            mUseridToUsernameMap = new HashMap<String, String>();
            LogUtils.INSTANCE.e("climax.4secure", "[IncomingDoorbellActivity][loadCredentials] load saved mUseridToUsernameMap failed.");
        }

        if (mUseridToUsernameMap == null) {
            mUseridToUsernameMap = new HashMap<String, String>();
        }

        // Example: if the id map holds {"u1":"name"} and the credential map holds {"name":"pw"},
        // mUserID "u1" yields "name" and "pw". A miss at either step leaves both fields empty.
        if (mUseridToUsernameMap.containsKey(mUserID)) {
            String username = mUseridToUsernameMap.get(mUserID);
            if (username != null && !username.equals("")) {
                if (credentialMap.containsKey(username)) {
                    mFoundUserName = username;
                    mFoundUserPassword = credentialMap.get(username);
                }
            }
        }
    }

    private void forceLogin() {

        // Only flavors without FCM support open the older push channel here, and its state is only
        // logged.
        if (!FlavorFactory.getFlavorInstance().isSupportFCM()) {
            GcmMain.GCMState gcmState = GcmMain.getInstance().openGCM(this);
            LogUtils.INSTANCE.d("climax.4secure", "[GCM] inited in MainFragment login, state="+gcmState.toString());
        }

        // The broadcast goes out before the credential check, so receivers get it even when the
        // flow ends at the login screen.
        updateIPCamDeviceDetail(this, true);

        if (mFoundUserName.equals("") || mFoundUserPassword.equals("")) {
            forceLoginFailed();
            return;
        }

        // If GlobalInfo already holds a logged-in user, that session's token listener, device
        // cache and static UI items are cleared before logging in as the found account.
        if (GlobalInfo.INSTANCE.getSUserID() != null && !GlobalInfo.INSTANCE.getSUserID().equals("")) {
            CommandFragment.Companion.clearTokenExpirationListener();
            DevicesCenter.getInstace().invalidateInstance();
            UIHelper.INSTANCE.logoutOrQuitCleanUpStaticItems();
        }

        JSONObject parameters = new JSONObject();
        try {
            parameters.put("account", mFoundUserName);
            parameters.put("password", mFoundUserPassword);
            parameters.put("target_mac", mMac);
            // FCM flavors send the Firebase registration id, and with push management also the
            // device product and model, each replaced by "unknown" when empty. Note that
            // phone_model carries PRODUCT and phone_name carries MODEL. Other flavors send the GCM
            // id.
            if (FlavorFactory.getFlavorInstance().isSupportFCM()) {
                parameters.put("firebase", CloudMessageManager.getInstance().getRegistrationID());
                if (FlavorFactory.getFlavorInstance().isEnablePushManagement()) {
                    String model = Build.MODEL;
                    if (model == null || model.isEmpty()) {
                        model = "unknown";
                    }
                    String product = Build.PRODUCT;
                    if (product == null || product.isEmpty()) {
                        product = "unknown";
                    }
                    parameters.put("phone_model", product);
                    parameters.put("phone_name", model);
                }
            } else {
                parameters.put("android", GcmMain.getGCMRegisterId());
            }
        } catch (JSONException e) {
            // A JSONException is only logged, and the request is still sent with whatever fields
            // were already put.
            Helper.logExecptionStackTrace(e);
        }

        // The response listener gets forceLogin true, which is passed through to the provision
        // step and the camera screen.
        JsonObjectRequest loginJsonObjectRequest = Command.Companion.makeCommandRequest(
            HomePortalCommands.INSTANCE.getCommandPrefix(),
            HomePortalCommands.INSTANCE.getAUTH_LOGIN(),
            null,
            parameters,
            new AUTH_LOGINResponseListener(this, true),
            new AUTH_LOGINErrorListener(this)
        );

        mVolleyClient.addToRequestQueue(loginJsonObjectRequest);


    }

    private void forceLoginFailed() {
        // Builds the login intent from the application context, starts it from this activity, then
        // closes the doorbell screen.
        LogUtils.INSTANCE.e("climax.4secure", "[IncomingDoorbellActivity][doCheckToken] force login failed, sent to LOGIN");
        startActivity(LoginActivity.Companion.newIntent(MyApplication.Companion.getInstance()));
        finish();
    }

    @SuppressLint("StaticFieldLeak")
    private static class AUTH_LOGINResponseListener implements Response.Listener<JSONObject> {
        private WeakReference<IncomingDoorbellActivity> mActivityWeakReference;
        private boolean mIsForceLogin;

        public AUTH_LOGINResponseListener(IncomingDoorbellActivity activity, boolean forcelogin) {
            mActivityWeakReference = new WeakReference<>(activity);
            mIsForceLogin = forcelogin;
        }

        @Override
        public void onResponse(JSONObject response) {
            boolean responseOK = CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(response);
            IncomingDoorbellActivity activity = mActivityWeakReference.get();

            // The success path needs an OK result, a live activity and a "token" field. An OK
            // response without a token does nothing and leaves the screen open with the answer
            // button disabled.
            if (responseOK && activity != null && !activity.isFinishing()) {
                if (response.has("token")) {
                    // Request URL is "auth/login" and Result OK && has token
                    try {
                        String newToken = response.getString("token");
                        GlobalInfo.INSTANCE.setSToken(newToken);
                        DefaultServerApiNetworkService.INSTANCE.setAuthToken(newToken);
                        JSONObject dataArray = response.getJSONObject("data");
                        String master = dataArray.getString("master");
                        // master "1" marks a master user. xml_version is parsed as an integer.
                        // sUserID becomes the account name, so the next forceLogin sees a session
                        // to clear.
                        GlobalInfo.INSTANCE.setSIsMasterUser(master.equals("1"));
                        GlobalInfo.INSTANCE.setSXML_Version(Integer.valueOf(dataArray.getString("xml_version")));
                        GlobalInfo.INSTANCE.setSFMVersion(dataArray.optString("fw_version"));
                        GlobalInfo.INSTANCE.setSUserID(activity.mFoundUserName);
                        GlobalInfo.INSTANCE.setSMacID(dataArray.getString("mac"));
                        GlobalInfo.INSTANCE.setSId(dataArray.getString("user_id"));

                        // ipcam_view_time is optional here, and getPanelProvision overwrites it
                        // later with the plan's streaming time.
                        if (dataArray.has("ipcam_view_time")) {
                            GlobalInfo.INSTANCE.setSIpcamViewTime(dataArray.getString("ipcam_view_time"));
                        }

                        LogUtils.INSTANCE.i("climax.4secure", "[GCM] force login SUCCESSFUL");
                        // The login only completes on screen after the provision call succeeds.
                        activity.getPanelProvision(mIsForceLogin);
                    } catch (JSONException e) {
                        Helper.logExecptionStackTrace(e);
                    }
                }
            } else {
                // This branch runs when the result is not OK or the activity is gone or finishing.
                // Only codes "011" and "010" with a non-null activity lead to the login screen;
                // any other code leaves the screen open.
                if (response.has("code")) {
                    String result = "";
                    try {
                        result = response.getString("code");
                    } catch (JSONException e) {
                        Helper.logExecptionStackTrace(e);
                    }
                    if ((result.equals("011") ||
                        result.equals("010")) && activity != null) {
                        activity.forceLoginFailed();
                    }
                }
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private static class AUTH_LOGINErrorListener implements Response.ErrorListener {
        private WeakReference<IncomingDoorbellActivity> mActivityWeakReference;

        public AUTH_LOGINErrorListener(IncomingDoorbellActivity activity) {
            mActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void onErrorResponse(VolleyError volleyError) {
            IncomingDoorbellActivity activity = mActivityWeakReference.get();
            if (activity != null && !activity.isFinishing()) {
                VolleyClient.Companion.handleVolleyClientError(
                    HomePortalCommands.INSTANCE.getAUTH_LOGIN(),
                    volleyError
                );
                // After the shared error handling, only an HTTP 406 from a base URL containing
                // "v2" sends the user to login. Other errors leave the screen in place with the
                // answer button disabled.
                if (UIHelper.INSTANCE.getResString(R.string.base_url).contains("v2") && volleyError.networkResponse != null && volleyError.networkResponse.statusCode == 406) {
                    activity.forceLoginFailed();
                }
            }
        }

    }

    private void getPanelProvision(Boolean isForceLogin) {
        // The callback runs asynchronously. On success it stores the feature plan, service level,
        // per-session streaming time and camera maximum, then opens the camera detail screen and
        // finishes. A failure is only logged, and the screen stays open.
        DefaultServerApiNetworkService.INSTANCE.getPanelProvision((r) -> {
            if (r instanceof Result.Success) {
                Provision provision = (Provision) ((Result.Success) r).getData();
                GlobalInfo.INSTANCE.setSFeaturePlan(provision.getFeaturePlan());

                ServicePlan servicePlan = provision.getServicePlan();
                GlobalInfo.INSTANCE.setSServicePlanLevel(servicePlan.getLevel());
                GlobalInfo.INSTANCE.setSIpcamViewTime(servicePlan.getStreamingPerSession());
                GlobalInfo.INSTANCE.setSIPCamMaximum(servicePlan.getTotalIPCamAllow());

                startActivity(IPCamDeviceDetailActivity.newIncomingCallIntent(MyApplication.Companion.getInstance(), mArea, mZone, isForceLogin));
                finish();
            } else if (r instanceof Result.Failure) {
                ServerApiNetworkException exception = (ServerApiNetworkException) ((Result.Failure) r).getException();
                Log.e("climax.4secure", "", exception);
            }
            return null;
        });
    }

    /**
     * Broadcasts the action "Incoming_call" with a boolean INCOMING_FORCELOGIN extra through the
     * given context.
     */
    static void updateIPCamDeviceDetail(Context context, boolean isIncomingcall) {
        Intent intent = new Intent("Incoming_call");
        intent.putExtra("INCOMING_FORCELOGIN", isIncomingcall);
        context.sendBroadcast(intent);
    }

    @SuppressLint("StaticFieldLeak")
    private static class ExpireTimerTask extends TimerTask {

        private WeakReference<IncomingDoorbellActivity> mIncomingDoorbellActivityWeakReference;

        public ExpireTimerTask(IncomingDoorbellActivity activity) {
            mIncomingDoorbellActivityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            final IncomingDoorbellActivity activity = mIncomingDoorbellActivityWeakReference.get();
            // If the activity is gone or finishing, the tick does nothing and the counter does not
            // advance.
            if (activity != null && !activity.isFinishing()) {
              synchronized (activity) {
                // Expiry is checked before the chime, so the tick at 30000 finishes the screen
                // without playing a chime.
                if (activity.mAccumulatedTime >= EXPIRE_TIME) {
                    cancel();
                    LogUtils.INSTANCE.d("climax.4secure", "[IncomingDoorbellActivity] timer expires");
                    activity.finish();
                } else if (activity.mAccumulatedTime % DINGDONG_TIME == 0) {
                    LogUtils.INSTANCE.d("climax.4secure", "[IncomingDoorbellActivity] play dingdong at mAccumulatedTime = "+activity.mAccumulatedTime);
                    // A new MediaPlayer is created for each chime and released in its completion
                    // listener.
                    final MediaPlayer mp = MediaPlayer.create(activity, R.raw.doorbell);
                    mp.setOnCompletionListener(player -> player.release());
                    mp.start();
                }
                // The counter is increased after the checks, so the first tick sees 0 and plays
                // the chime immediately.
                activity.mAccumulatedTime += 1000;
              }
            }
        }
    }
}
