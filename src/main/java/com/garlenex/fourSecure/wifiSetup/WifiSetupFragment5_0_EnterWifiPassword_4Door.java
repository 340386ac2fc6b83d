/*
 * Lets the user enter the Wi-Fi password for a chosen access point and pushes it to the device in
 * three chained POSTs: a wireless-connect command, then a save command, then a reset command, each
 * started only when the previous response carries result 1. onCreateView builds a request client,
 * adds a hidden waiting screen and wires the buttons; the Next button, or view creation itself for
 * custom Wi-Fi, shows the waiting screen and starts the chain. A failed connect is retried on a
 * Handler every 5 seconds, with a pending retry held across pause and resume. Once retries run
 * out, or the save step fails, a dialog offers retry or cancel.
 */
package com.garlenex.fourSecure.wifiSetup;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.SingleFragmentActivity;
import com.garlenex.fourSecure.command.Command;
import com.garlenex.fourSecure.command.CommandFragment;
import com.garlenex.fourSecure.command.VDPCommands;
import com.garlenex.fourSecure.command.VolleyClient;
import com.garlenex.fourSecure.command.VolleyErrorListener;
import com.garlenex.fourSecure.command.VolleyResponseListener;
import com.garlenex.fourSecure.helpers.AppType;
import com.garlenex.fourSecure.helpers.DialogUtils;
import com.garlenex.fourSecure.helpers.Helper;
import com.garlenex.fourSecure.helpers.LogUtils;
import com.garlenex.fourSecure.helpers.UIHelper;
import com.garlenex.fourSecure.models.wifisetup.WifiAuthType;
import com.garlenex.fourSecure.models.wifisetup.WifiDeviceType;
import com.garlenex.fourSecure.ui.widget.CompatEditText;
import com.garlenex.passphraselib.extensions.StringExtKt;
import com.garlenex.passphraselib.utils.PassPhraseUtil;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONException;
import org.json.JSONObject;

public class WifiSetupFragment5_0_EnterWifiPassword_4Door extends CommandFragment {

    /**
     * Retry settings for the wireless connect command
     */
    private final Long WIRELESS_CONNECT_DELAY_TIME = 5000L;
    /**
     * Counts retries after the first attempt, so up to six connect commands are sent before the
     * failure dialog appears.
     */
    private final int WIRELESS_CONNECT_RETRY_LIMIT = 5;

    /**
     * Fixed when the fragment is constructed, from the setup type held in GlobalInfo; it decides
     * which config keys setupDeviceConfigs sends.
     */
    private final WifiDeviceType selectedWifiDeviceType = WifiDeviceType.Companion.from(GlobalInfo.INSTANCE.getSWifiSetupType());

    /**
     * The switch flag to determine whether it's custom wifi or not
     */
    private Boolean mCustomWifi = false;

    /**
     * The Volley Client, tagging its requests with this fragment
     */
    private VolleyClient mVolleyClient;

    private WifiSetupFragment3_VDPScan mWaitingCursorFragment;

    private CompatEditText mPasswordEditText;
    private Button mNextButton;
    private TextView mSelectedAP;

    private Fragment mPreviousFragment;

    private WifiAP mWifiAP;

    /**
     * The record for retry counts in VDP Wi-Fi setup
     */
    private int mRetryCount = 0;

    /**
     * Posts the delayed connect retries; a pending one is held while the fragment is paused
     */
    private final Handler mRetryHandler = new Handler();
    /**
     * Non-null only while a retry is posted but has not yet run; onPause and onResume use it to
     * remove and repost that retry.
     */
    private Runnable mPendingRetry;

    public static WifiSetupFragment5_0_EnterWifiPassword_4Door newInstance() {
        return new WifiSetupFragment5_0_EnterWifiPassword_4Door();
    }

    public void setWifiAP(WifiAP wifiAP) {
        mWifiAP = wifiAP;
    }

    public void setPreviousFragment(Fragment fragment) {
        mPreviousFragment = fragment;
    }

    public void setCustomWifi(Boolean customWifi) {
        this.mCustomWifi = customWifi;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mVolleyClient = new VolleyClient(getContext()) {
            @Override
            public <T> void addToRequestQueue(Request<T> req) {
                // Each request waits 15 s per attempt, and Volley retries it up to 3 more times
                // with the default backoff before the error listener runs; caching is off so every
                // command reaches the device.
                req.setRetryPolicy(new DefaultRetryPolicy(15000,
                        3,
                        DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                req.setShouldCache(false);
                // The tag lets onPause cancel every request this fragment queued.
                req.setTag(WifiSetupFragment5_0_EnterWifiPassword_4Door.this);
                getRequestQueue().add(req);
            }
        };

        // When the view is recreated, the previously added waiting screen is removed first so that
        // only one stays in the container.
        if (mWaitingCursorFragment != null) {
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .remove(mWaitingCursorFragment).commit();
        }
        mWaitingCursorFragment = new WifiSetupFragment3_VDPScan();
        mWaitingCursorFragment.setDoOperation(false);
        mWaitingCursorFragment.setDescription(getString(R.string.v2_wifi_wizard_device_connect_to_wifi_loading_message));

        // Added hidden to the shared container so that showWaitingCursorFragment and
        // hideWaitingCursorFragment only toggle its visibility.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, mWaitingCursorFragment)
                .hide(mWaitingCursorFragment).commit();

        View view = inflater.inflate(R.layout.fragment_wifi_setup5, container, false);

        mNextButton = (Button) view.findViewById(R.id.next_button);
        CircleIndicator stepdots = (CircleIndicator) view.findViewById(R.id.steps_indicator);
        setStepDotsCount(stepdots);
        // mSelectedAP is still null on first creation, and the password-length check below
        // replaces whichever state is set here.
        if (mSelectedAP != null) {
            mNextButton.setEnabled(true);
        } else {
            mNextButton.setEnabled(false);
        }

        Button backButton = view.findViewById(R.id.back_button);

        mSelectedAP = (TextView) view.findViewById(R.id.selected_wifi_name);
        mPasswordEditText = (CompatEditText) view.findViewById(R.id.password_text_field);
        mPasswordEditText.enableTogglePasswordFeature(null);
        mNextButton.setEnabled(mPasswordEditText.length() != 0);
        // Appends the SSID to the label text from the layout; setWifiAP must be called before the
        // view is created, or this throws a NullPointerException.
        mSelectedAP.setText(mSelectedAP.getText() + " " + mWifiAP.getSsid());

        mNextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WifiSetupFragment5_0_EnterWifiPassword_4Door.this.showWaitingCursorFragment();
                doSetVDPWifiPassword();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.INSTANCE.replaceFragmentWithAnimationBack((SingleFragmentActivity) getActivity(), mPreviousFragment,null);
            }
        });

        mPasswordEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Next is enabled for any non-empty password; no other length or content rule is
                // applied.
                if(s.length() != 0) {
                    mNextButton.setEnabled(true);
                } else {
                    mNextButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // For custom Wi-Fi the password comes from mWifiAP, so the connect command is sent as soon
        // as the view is created, without waiting for the button.
        if (mCustomWifi) {
            WifiSetupFragment5_0_EnterWifiPassword_4Door.this.showWaitingCursorFragment();
            doSetVDPWifiPassword();
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the requests tagged with this fragment. A retry already posted to the Handler
        // is held until the fragment resumes.
        mVolleyClient.cancelAllRequests(this);
        // Removing the callback leaves mPendingRetry set, which is what onResume checks to repost
        // it.
        if (mPendingRetry != null) {
            mRetryHandler.removeCallbacks(mPendingRetry);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPendingRetry != null) {
            // Reposts with the full 5 s delay, not the time that was left when the fragment
            // paused.
            mRetryHandler.postDelayed(mPendingRetry, WIRELESS_CONNECT_DELAY_TIME);
        }
    }

    /**
     * do set wifi password to VDP device
     */
    private void doSetVDPWifiPassword() {
        HashMap<String, String> configs = setupDeviceConfigs();

        // The device answers with JSON whose integer "result" decides the next step; every other
        // outcome, including a Volley error, goes to retryWirelessConnection.
        StringRequest stringRequest = Command.Companion.makePostStringRequest(VDPCommands.INSTANCE.getVDP_COMMAND_PREFIX(), VDPCommands.INSTANCE.getACTION_WIRELESS_CONNECT(), null, configs, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.INSTANCE.d("climax.4secure", "Command response: " + response);

                try {
                    JSONObject first = new JSONObject(response);
                    int result = first.getInt("result");
                    if (result == 1) {
                        // 設定SSID and PW沒錯|進到下個步驟
                        doSaveVDPCondition();
                        LogUtils.INSTANCE.i("climax.4secure", "[VDP_WIRELESS_SETUP] set wifi config succeeded");
                    }
                    else {
                        // 設定SSID and PW失敗|重新設定
                        retryWirelessConnection();
                    }

                } catch (JSONException e) {
                    // A response that isn't JSON with an integer "result" is logged and retried.
                    Helper.logExecptionStackTrace(e);
                    retryWirelessConnection();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                retryWirelessConnection();
            }
        });

        mVolleyClient.addToRequestQueue(stringRequest);
    }

    private void retryWirelessConnection() {
        // Example: with the count at 0, a failure posts retry 1; when the fifth retry fails the
        // count is 5, so it is reset to 0 and the dialog is shown, letting the dialog's retry
        // start a fresh round of five.
        if (mRetryCount < WIRELESS_CONNECT_RETRY_LIMIT) {
            mPendingRetry = new Runnable() {
                @Override
                public void run() {
                    // Cleared before the command is sent, so a pause during that request finds no
                    // retry to hold.
                    mPendingRetry = null;
                    mRetryCount++;
                    doSetVDPWifiPassword();
                    LogUtils.INSTANCE.d("climax.4secure", "[VDP_WIRELESS_SETUP] Retry counts = " + mRetryCount);
                }
            };
            mRetryHandler.postDelayed(mPendingRetry, WIRELESS_CONNECT_DELAY_TIME);
        } else {
            mRetryCount = 0;
            failToConnectToWifiAP();
        }
    }

    private void failToConnectToWifiAP() {
        // 停止等待動畫
        hideWaitingCursorFragment();
        // The first callback belongs to the retry button and the second to the cancel button;
        // requireContext throws if the fragment is no longer attached.
        DialogUtils.INSTANCE.showCommonDialog(requireContext(), null,
                getString(R.string.v2_retry),
                getString(R.string.v2_cancel),
                getString(R.string.v2_wifi_wizard_device_connect_to_wifi_error),
                new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // 連線失敗無法連線需要重試|重讓一次doSetVDPWifiPassword
                        WifiSetupFragment5_0_EnterWifiPassword_4Door.this.showWaitingCursorFragment();
                        doSetVDPWifiPassword();
                        return null;
                    }
                },
                new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        // 手機和VDP將再重新等待|回去重讓使用者重新輸入password
                        mPasswordEditText.setText("");
                        // Only custom Wi-Fi returns to the previous page; otherwise the user stays
                        // here with the field emptied to type the password again.
                        if (mCustomWifi) {
                            if(mPreviousFragment != null) {
                                UIHelper.INSTANCE.replaceFragmentWithAnimationBack((SingleFragmentActivity) requireActivity(), mPreviousFragment, null);
                            }
                        }
                        return null;
                    }
                }
                , null, null, false);
    }

    /**
     * Unlike the connect step, this step is never retried: a non-1 result, an unparsable response
     * or a request error goes straight to the failure dialog.
     */
    private void doSaveVDPCondition() {
        HashMap<String, String> configs = setupDeviceConfigs();
        // Sends the same config map as the connect command, under the wireless-post action.
        StringRequest stringRequest = Command.Companion.makePostStringRequest(VDPCommands.INSTANCE.getVDP_COMMAND_PREFIX(), VDPCommands.INSTANCE.getACTION_WIRELESS_POST(), null, configs, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                LogUtils.INSTANCE.d("climax.4secure", "Command response: " + response);

                try {
                    JSONObject first = new JSONObject(response);
                    int result = first.getInt("result");
                    if (result == 1) {
                        // 繼續保留VDP_CONDITION_POST|進到下個步驟
                        doResetVDP();
                    } else {
                        // 保留VDP_CONDITION_POST失敗|回到失敗頁面，手機和VDP將再重新等待緩衝
                        failToConnectToWifiAP();
                    }

                } catch (JSONException e) {
                    Helper.logExecptionStackTrace(e);
                    failToConnectToWifiAP();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyClient.Companion.handleVolleyClientError(VDPCommands.INSTANCE.getACTION_WIRELESS_POST(), error);
                // 回到失敗頁面，手機和VDP將再重新等待緩衝
                failToConnectToWifiAP();
            }
        });

        mVolleyClient.addToRequestQueue(stringRequest);
    }

    /**
     * @return setup device configs
     */
    private HashMap<String, String> setupDeviceConfigs() {
        // A null SSID or stored password is sent as an empty string rather than left out.
        String ssid = mWifiAP.getSsid() != null ? mWifiAP.getSsid() : "";
        String password = "";
        // Custom Wi-Fi takes the password stored on mWifiAP; otherwise it is read from the text
        // field.
        if (mCustomWifi) {
            password = mWifiAP.getWifipassword() != null ? mWifiAP.getWifipassword() : "";
        } else {
            password = mPasswordEditText.getText().toString();
        }

        HashMap<String, String> configs = new HashMap<String, String>();
        configs.put("ip_way", "2");
        configs.put("encryp_type", mWifiAP.getEncryptType());
        configs.put("default_key_id", "0");

        // For these three device types, an access point that shouldTransformToHex accepts gets a
        // hex-encoded SSID and a key derived from the SSID and password by PassPhraseUtil, sent as
        // both wpapsk_hex and key with the hex auth mode.
        switch (selectedWifiDeviceType) {
            case Vdp3:
            case IpcamR3:
            case VdpA1: {
                if (WifiAPKt.shouldTransformToHex(mWifiAP)) {
                    String ssidHex = StringExtKt.toUtf8HexString(ssid);
                    String wpapskHex = PassPhraseUtil.INSTANCE.encrypt(ssid, password, "ansi", "sha1", 0x1000, 0x100, "hex");
                    configs.put("ssid_hex", ssidHex);
                    configs.put("auth_mode", WifiAuthType.WPA2PSK_HEX.getStringValue());
                    configs.put("wpapsk_hex", wpapskHex);
                    configs.put("key", wpapskHex);
                    // The break sits inside the if, so when the hex check fails these cases fall
                    // through to default and send the plain SSID and password.
                    break;
                }
            }
            default: {
                configs.put("ssid", ssid);
                configs.put("auth_mode", mWifiAP.getAuthMode());
                configs.put("wpapsk", password);
                configs.put("key", password);
                break;
            }
        }
        return configs;
    }

    /**
     * To show the waiting fragment
     */
    private void showWaitingCursorFragment() {
        // Uses getActivity, so it must only run while the fragment is attached to its activity.
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .show(mWaitingCursorFragment)
                .commit();
    }

    /**
     * To hide the waiting fragment
     */
    private void hideWaitingCursorFragment() {
        getActivity().getSupportFragmentManager()
                .beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .hide(mWaitingCursorFragment)
                .commit();
    }

    /**
     * To do Reset VDP
     * Set device back to AP Mode
     */
    private void doResetVDP() {
        JSONObject configSettings = new JSONObject();

        // The reset command carries an empty JSON body; its listeners are static classes that
        // reach this fragment through the reference passed to their base classes.
        JsonObjectRequest jsObjRequest = Command.Companion.makeCommandRequest(VDPCommands.INSTANCE.getVDP_COMMAND_PREFIX(), VDPCommands.INSTANCE.getACTION_RESET(), null, configSettings, new ACTION_RESETResponseListener(this, false), new ACTION_RESETErrorListener(this, false));

        mVolleyClient.addToRequestQueue(jsObjRequest);
    }

    private void setStepDotsCount(CircleIndicator stepdots) {
        // Sets the dot count and the marked step for this page: the _4Both app type has one more
        // step than the others, and XML version 6 has one fewer step than any other version.
        // Example: _4Both at version 6 gives 5 dots, with dots 0 to 3 shown as done.
        if (AppType.Companion.getCurrent() == AppType._4Both) {
            if (GlobalInfo.INSTANCE.getSXML_Version() != 6) {
                stepdots.setCount(6);
                stepdots.setCurrent(3);
            } else {
                stepdots.setCount(5);
                stepdots.setCurrent(3);
            }
        } else {
            if (GlobalInfo.INSTANCE.getSXML_Version() != 6) {
                stepdots.setCount(5);
                stepdots.setCurrent(2);
            } else {
                stepdots.setCount(4);
                stepdots.setCurrent(2);
            }
        }
    }

    private static class ACTION_RESETResponseListener extends VolleyResponseListener {
        public ACTION_RESETResponseListener(CommandFragment referencedFragment, boolean showProgressDialog) {
            super(referencedFragment, showProgressDialog);
        }

        @Override
        public void onResponseExecute(JSONObject response, CommandFragment referencedFragment) {

            LogUtils.INSTANCE.d("climax.4secure", "Command response: " + response);
            // The finished page opens only on result 1. The waiting screen is hidden whatever the
            // result.
            // 停止等待動畫
            ((WifiSetupFragment5_0_EnterWifiPassword_4Door) referencedFragment).hideWaitingCursorFragment();
            if (response != null) {
                try {
                    int result = response.getInt("result");

                    // Any other result leaves the user on this page with the waiting screen hidden
                    // and no dialog shown.
                    if (result == 1) {
                        LogUtils.INSTANCE.i("climax.4secure", "[VDP_WIRELESS_SETUP] reset VDP succeeded");
                        // 進到Congratulation!輸入完成頁面
                        UIHelper.INSTANCE.replaceFragmentWithAnimationNext((SingleFragmentActivity) referencedFragment.getActivity(), WifiSetupFragment6_Finished.Companion.newInstance(), null);
                    }
                } catch (JSONException e) {
                    Helper.logExecptionStackTrace(e);
                }
            }
        }
    }

    /**
     * Error Listener for ACTION_RESET command
     */
    private static class ACTION_RESETErrorListener extends VolleyErrorListener {

        @Override
        public void onErrorExecute(VolleyError error, CommandFragment referencedFragment) {
            // 停止等待動畫
            ((WifiSetupFragment5_0_EnterWifiPassword_4Door) referencedFragment).hideWaitingCursorFragment();
        }

        public ACTION_RESETErrorListener(CommandFragment referencedFragment, boolean showProgressDialog) {
            super(referencedFragment, showProgressDialog, VDPCommands.INSTANCE.getACTION_RESET());
        }
    }
}
