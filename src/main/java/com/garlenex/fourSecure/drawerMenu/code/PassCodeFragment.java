/*
 * Shows either the installer passcode, read from the server, or a form for changing the master
 * code, depending on two flavor flags. In passcode mode, doGetPassCode sends PANEL_PASS_CODE and
 * writes installation_code into the text view. In master-code mode, a save click checks the entry
 * and doChangeMasterCode posts it. A successful post triggers doPutMasterCode, and its success
 * shows a toast and closes the screen. The static listener classes reach the fragment through the
 * outerclass argument and cast it to PassCodeFragment.
 */
package com.garlenex.fourSecure.drawerMenu.code;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.command.CommandFragment;
import com.garlenex.fourSecure.command.HomePortalCommands;
import com.garlenex.fourSecure.command.VolleyErrorListener;
import com.garlenex.fourSecure.command.VolleyResponseListener;
import com.garlenex.fourSecure.flavor.FlavorFactory;
import com.garlenex.fourSecure.helpers.DialogUtils;
import com.garlenex.fourSecure.helpers.Helper;
import com.garlenex.fourSecure.helpers.LogUtils;
import com.garlenex.fourSecure.helpers.UIHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PassCodeFragment extends CommandFragment {
    /**
     * Set only in passcode mode; it is null in master-code mode.
     */
    private TextView mPasscodeTextView;
    /**
     * Set only in master-code mode, by initMasterCode.
     */
    private EditText mMasterCodeEdit;

    public static PassCodeFragment newInstance() {
        return new PassCodeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View baseView = inflater.inflate(R.layout.fragment_passcode, container, false);
        TextView passcodeView = (TextView) baseView.findViewById(R.id.passcode);
        RelativeLayout masterCodeBlock = (RelativeLayout) baseView.findViewById(R.id.master_code_block);

        // Both flags must be true, matching the check in PassCodeActivity's title.
        if (FlavorFactory.getFlavorInstance().isReplacePasscodeToMasterCode() && FlavorFactory.getFlavorInstance().isShowBlaupunktMasterCode()) {
            passcodeView.setText(R.string.v2_panel_master_code);
            masterCodeBlock.setVisibility(View.VISIBLE);
            initMasterCode(baseView);

        } else {
            masterCodeBlock.setVisibility(View.GONE);
            mPasscodeTextView = (TextView) baseView.findViewById(R.id.passcode_content);
            // The label ends with " : " so the fetched code reads after it.
            passcodeView.setText(getString(R.string.v2_setting_panel_passcode) + " : ");

            // The content view keeps its layout text until the response arrives.
            doGetPassCode();
        }

        return baseView;
    }

    private void initMasterCode(View v) {
        mMasterCodeEdit = (EditText) v.findViewById(R.id.master_code_editText);
        Button saveBtn = (Button) v.findViewById(R.id.save_button);
        Button cancelBtn = (Button) v.findViewById(R.id.cancel_button);

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg;

                // Null or empty text shows the required-code warning, 1–3 characters show the
                // format warning, and 4 or more are sent. Example: "12" shows the format warning;
                // "1234" calls doChangeMasterCode("1234"). There is no upper length or digit check
                // here.
                if ((mMasterCodeEdit.getText() != null) && (!mMasterCodeEdit.getText().toString().equals(""))) {
                    if (mMasterCodeEdit.getText().length() < 4) {
                        msg = getResources().getString(R.string.v2_mg_pin_format);
                        showWarnigDialog(msg);
                    } else {
                        String pincode = mMasterCodeEdit.getText().toString();
                        doChangeMasterCode(pincode);
                    }
                } else {
                    msg = getResources().getString(R.string.v2_mg_required_master_code);
                    showWarnigDialog(msg);
                }
            }
        });

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCurrentActivity();
            }
        });
    }

    private void doGetPassCode() {
        JSONObject request = new JSONObject();
        VolleyResponseListener volleyResponseListener = new VolleyResponseListener(this, true) {
            @Override
            public void onResponseExecute(JSONObject response, @NonNull CommandFragment outerclass) {
                // The response is parsed only if it passes the check. A missing data or
                // installation_code raises JSONException, which is logged and leaves the text
                // unchanged.
                if (CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(response)) {
                    try {
                        JSONObject data = response.getJSONObject("data");
                        // The cast holds because this fragment was passed to the listener's
                        // constructor.
                        PassCodeFragment outerClassCasting = ((PassCodeFragment) outerclass);
                        outerClassCasting.mPasscodeTextView.setText(data.getString("installation_code"));

                    } catch (JSONException e) {
                        Helper.logExecptionStackTrace(e);
                    }
                }
            }
        };

        // The override is empty, so any error handling for PANEL_PASS_CODE is left to the base
        // class.
        VolleyErrorListener volleyErrorListener = new VolleyErrorListener(this, true, HomePortalCommands.INSTANCE.getPANEL_PASS_CODE()) {
            @Override
            public void onErrorExecute(VolleyError error, @NonNull CommandFragment outerclass) {
            }
        };

        // Sends an empty JSON body, authenticated with the stored token.
        sendRESTCommand(HomePortalCommands.INSTANCE.getPANEL_PASS_CODE(),
                GlobalInfo.INSTANCE.getSToken(),
                request,
                volleyResponseListener,
                volleyErrorListener,
                true,
                null

        );
    }

    private void doChangeMasterCode(String pincode) {
        JSONObject body = new JSONObject();
        // Only code comes from the user; the other fields are constants. put with these non-null
        // String values doesn't throw, so the catch only logs.
        try {
            body.put("area", "1");
            body.put("attr", "master");
            body.put("no", "96");
            body.put("code", pincode);
        } catch (JSONException e) {
            Helper.logExecptionStackTrace(e);
        }

        // On success, this listener starts the second request, doPutMasterCode.
        ChangeMasterCodeResponseListener responseListener = new ChangeMasterCodeResponseListener(this, true);
        sendRESTCommand(HomePortalCommands.INSTANCE.getMASTER_CODE_POST(),
                GlobalInfo.INSTANCE.getSToken(),
                body,
                responseListener,
                new ChangeMasterCodeErrorListener(this, true),
                true,
                null

        );
    }

    /**
     * Called only from ChangeMasterCodeResponseListener after a successful post. It sends
     * PIN_CODE_PUT with an empty body.
     */
    private void doPutMasterCode() {
        JSONObject body = new JSONObject();

        PutMasterCodeResponseListener responseListener = new PutMasterCodeResponseListener(this, true);
        sendRESTCommand(HomePortalCommands.INSTANCE.getPIN_CODE_PUT(),
                GlobalInfo.INSTANCE.getSToken(),
                body,
                responseListener,
                new PutMasterCodeErrorListener(this, true),
                true,
                null

        );
    }

    /**
     * Uses requireContext, so it must run while the fragment is attached.
     */
    private void showWarnigDialog(String msg) {
        DialogUtils.INSTANCE.showCommonDialog(requireContext(), msg);
    }

    /**
     * Handles the second step: on success it shows a toast and closes the screen.
     */
    private static class PutMasterCodeResponseListener extends VolleyResponseListener {
        private PutMasterCodeResponseListener(CommandFragment fragment, boolean showProgressDialog) {
            super(fragment, showProgressDialog);
        }

        @Override
        public void onResponseExecute(JSONObject response, @NonNull final CommandFragment outerclass) {
            boolean flag = CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(response);
            PassCodeFragment outerClassCasting = (PassCodeFragment) outerclass;

            // When the check fails, the screen stays open and nothing more happens here.
            if (flag) {
                String msg = outerClassCasting.getResources().getString(R.string.v2_mg_update_successful);
                UIHelper.INSTANCE.showToast(msg);
                outerClassCasting.finishCurrentActivity();
            }
        }
    }

    /**
     * Error listener for the PIN_CODE_PUT step; its override is empty.
     */
    private static class PutMasterCodeErrorListener extends VolleyErrorListener {
        private PutMasterCodeErrorListener(CommandFragment fragment, boolean showProgressDialog) {
            super(fragment, showProgressDialog, HomePortalCommands.INSTANCE.getPIN_CODE_PUT());
        }

        @Override
        public void onErrorExecute(VolleyError error, @NonNull CommandFragment outerclass) {
        }
    }

    /**
     * Handles the first step: on success it chains to doPutMasterCode instead of finishing.
     */
    private static class ChangeMasterCodeResponseListener extends VolleyResponseListener {
        private ChangeMasterCodeResponseListener(CommandFragment fragment, boolean showProgressDialog) {
            super(fragment, showProgressDialog);
        }

        @Override
        public void onResponseExecute(JSONObject response, @NonNull final CommandFragment outerclass) {
            boolean flag = CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(response);
            PassCodeFragment outerClassCasting = (PassCodeFragment) outerclass;

            if (flag) {
                outerClassCasting.doPutMasterCode();
            }
        }
    }

    /**
     * Error listener for the master code post. It only acts on particular 400 responses.
     */
    private static class ChangeMasterCodeErrorListener extends VolleyErrorListener {
        private ChangeMasterCodeErrorListener(CommandFragment fragment, boolean showProgressDialog) {
            super(fragment, showProgressDialog, HomePortalCommands.INSTANCE.getPIN_CODE_ADD());
        }

        @Override
        public void onErrorExecute(VolleyError error, @NonNull CommandFragment outerclass) {
            // Despite its name, errorCode holds the base URL string, and the handling below runs
            // only when that URL contains "v2".
            String errorCode = UIHelper.INSTANCE.getResString(R.string.base_url);
            if (errorCode.contains("v2")) {
                PassCodeFragment outerClassCasting = (PassCodeFragment) outerclass;
                NetworkResponse response = error.networkResponse;
                // Example: status 400 with body {"code":"997","message":"..."} shows the
                // v2_mg_pin_master_cannot_same warning. Other statuses, a null response, or other
                // codes do nothing here.
                if (response != null && response.statusCode == 400) {
                    String bodyStr = null;
                    try {
                        if (response.data != null) {
                            bodyStr = new String(error.networkResponse.data, "UTF-8");
                            Gson gson = new Gson();
                            // Gson parses the body into a raw Map; a body that isn't valid JSON
                            // throws JsonSyntaxException, which is caught below.
                            Map jsonString = gson.fromJson(bodyStr, Map.class);

                            if (jsonString != null) {
                                LogUtils.INSTANCE.d("climax.4secure", "[PassCodeFragment][doChangeMasterCode] body json = " + jsonString);

                                String code = "";
                                String message = "";
                                if (jsonString.containsKey("code")) {
                                    code = (String) jsonString.get("code");
                                    message = (String) jsonString.get("message");

                                    String msg = outerClassCasting.getResources().getString(R.string.v2_mg_pin_master_cannot_same);
                                    // Only these two server codes produce the dialog.
                                    if (code.equals("997") || code.equals("996")) {
                                        outerClassCasting.showWarnigDialog(msg);
                                    }
                                }
                            }
                        }

                    } catch (UnsupportedEncodingException | JsonSyntaxException e) {
                        // UTF-8 is always supported, so in practice only a JSON parse failure ends
                        // up here.
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
