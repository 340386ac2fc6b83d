/*
 * Shows and edits SMS report levels for the signed-in user and, for a master user, for the panel's
 * other accounts and for extra SMS recipients. On creation it requests the account list and, for a
 * master user, the extra-recipient settings. The response listeners store the results in
 * mMailData, mAccounts and mSettings and rebuild the row lists. Tapping the main button or an
 * account row opens a single-choice dialog that edits the stored JSONObject in place and posts the
 * level on Apply, then the account list is requested again.
 */
package com.garlenex.fourSecure.drawerMenu.notification;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.MyApplication;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.SingleFragmentActivity;
import com.garlenex.fourSecure.command.Command;
import com.garlenex.fourSecure.command.CommandFragment;
import com.garlenex.fourSecure.command.HomePortalCommands;
import com.garlenex.fourSecure.command.VolleyClient;
import com.garlenex.fourSecure.command.VolleyErrorListener;
import com.garlenex.fourSecure.command.VolleyResponseListener;
import com.garlenex.fourSecure.command.VolleySingleton;
import com.garlenex.fourSecure.flavor.FlavorFactory;
import com.garlenex.fourSecure.helpers.Helper;
import com.garlenex.fourSecure.helpers.LogUtils;
import com.garlenex.fourSecure.helpers.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself for token expiry in onResume; expiry logs the user out through onTokenExpired.
 */
public class Notification_SMS_Report_Fragment extends CommandFragment implements CommandFragment.TokenExpirationListener {
    private final String TAG = getClass().getSimpleName();

    /**
     * Set to ADD_OK or REMOVE_OK each time an activity is launched; onActivityResult reads its own
     * parameter of the same name, not this field.
     */
    private int requestCode = 0;
    /**
     * Serves both as the request code for add and edit launches and as the result code that
     * onActivityResult compares against.
     */
    int ADD_OK = 1;
    int REMOVE_OK = 2;

    private TextView mSmsText;
    private TextView mSmsStatus;
    private Button mSmsSetButton;
    private ImageView mExtraAddButton, mExtraDeleteButton;
    private LinearLayout mAccountList, mExtraList;
    private View mAccountBlock, mExtraBlock;

    /**
     * The current user's entry from the account list; it stays null until the first successful
     * account response, so the SMS setting button does nothing before then.
     */
    private JSONObject mMailData = null;
    /**
     * Extra SMS recipients parsed from the settings response; it is replaced on each response and
     * passed whole to the remove activity.
     */
    private ArrayList<NewReportSettings> mSettings = new ArrayList<>();
    /**
     * Account entries of the other users, filled only for a master user; the dialog edits these
     * same objects in place.
     */
    private ArrayList<JSONObject> mAccounts = new ArrayList<>();

    public static Notification_SMS_Report_Fragment newInstance() {
        return new Notification_SMS_Report_Fragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_settings_notification_sms, container, false);

        mSmsText = (TextView) v.findViewById(R.id.sms_textview);
        mSmsStatus = (TextView) v.findViewById(R.id.sms_push_text);
        mSmsSetButton = (Button) v.findViewById(R.id.sms_setting);
        mAccountBlock = v.findViewById(R.id.account_block);
        mExtraBlock = v.findViewById(R.id.extra_block);
        mAccountList = (LinearLayout) v.findViewById(R.id.slave_accounts);
        mExtraList = (LinearLayout) v.findViewById(R.id.extra_sms);
        mExtraAddButton = (ImageView) v.findViewById(R.id.add_group);
        mExtraDeleteButton = (ImageView) v.findViewById(R.id.delete_group);

        mSmsSetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){
                if (mMailData != null)
                    showSettingsAlertDialog(true, mMailData);
            }
        });

        mExtraAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){
                startAddSMS();
            }
        });

        mExtraDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){
                startRemoveSMS();
            }
        });

        // A non-master user gets neither block and no settings request, so only the main phone row
        // is filled.
        if (!GlobalInfo.INSTANCE.getSIsMasterUser()) {
            mAccountBlock.setVisibility(View.GONE);
            mExtraBlock.setVisibility(View.GONE);
        }
        else {
            // XML version 10 hides the account list but still shows the extra-recipient list.
            if (GlobalInfo.INSTANCE.getSXML_Version() == 10) {
                mAccountBlock.setVisibility(View.GONE);
            }
            else {
                mAccountBlock.setVisibility(View.VISIBLE);
            }

            mExtraBlock.setVisibility(View.VISIBLE);

            doGetUserReportSettings();

            TextView slaveTitleTextView = (TextView) v.findViewById(R.id.slave_title);
            slaveTitleTextView.setVisibility(View.VISIBLE);
            slaveTitleTextView.setText(R.string.v2_account_list);

            TextView extraTitleTextView = (TextView) v.findViewById(R.id.extra_title);
            extraTitleTextView.setVisibility(View.VISIBLE);
            extraTitleTextView.setText(R.string.v2_sms_extra_report_list);
        }

        TextView smsTitleTextView = (TextView) v.findViewById(R.id.sms_title);
        smsTitleTextView.setVisibility(View.VISIBLE);
        smsTitleTextView.setText(R.string.v2_account_mobile_phone);

        // Runs for every user, because the main phone row comes from this response.
        doGetPanelAccount();

        return v;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Drops queued requests carrying this fragment's tag, which doSetReportSettings sets on
        // its posts, so their responses are not delivered after pausing.
        VolleySingleton.Companion.getInstance(MyApplication.Companion.getInstance()).getRequestQueue().cancelAll(getMTagString());
    }

    private void showSettingsAlertDialog(boolean isMain, JSONObject object) {
        final JSONObject settings = object;
        // If the key is missing this stays empty, and cancelling then writes the empty string back
        // into the object.
        String originalValue = "";
        try {
            originalValue = settings.getString("send_SMS_report");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        final String finalOriginalValue = originalValue;

        ArrayList<String> pushNotificationSwitchCellTitles = ExtensionsKt.getPushNotificationOptions();
        final String[] itemList = pushNotificationSwitchCellTitles.toArray(new String[0]);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.NotificationAlertDialogStyle_setting);
        // Account rows show their id and mobile_phone as the title; the main dialog keeps the
        // default title.
        if (!isMain) { //customize title
            View customTitle = LayoutInflater.from(getContext()).inflate(R.layout.dialog_notification_email_setting_custom_title, null, false);
            TextView tvId = customTitle.findViewById(R.id.id_text_view);
            TextView tvInfo = customTitle.findViewById(R.id.info_text_view);
            tvId.setText(settings.optString("id", ""));
            tvInfo.setText(settings.optString("mobile_phone", ""));
            builder.setCustomTitle(customTitle);
        }
        builder.setPositiveButton(R.string.v2_apply, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        try {
                            // Sends the object as already changed by the list taps; a
                            // JSONException here is only printed and no request is sent.
                            doSetReportSettings(isMain, settings);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                try {
                    // Back or an outside touch cancels; the list taps have already written into
                    // the shared object, which is also mMailData or the mAccounts entry, so the
                    // old level is restored here.
                    settings.put("send_SMS_report", finalOriginalValue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The preselected item is the one matching the current level's title. Each tap converts
        // the title back to a level and stores it at once; nothing reaches the server until Apply.
        AlertDialog dialog = builder.setSingleChoiceItems(itemList, mapSettingToSingleChoiceIndex(itemList, ExtensionsKt.toReportSettingTitle(originalValue)), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        try {
                            String reportSetting = ExtensionsKt.toReportSettingLevel(itemList[item]);
                            settings.put("send_SMS_report", reportSetting);
                        } catch (JSONException e) {
                            Log.e(TAG, "", e);
                        }
                    }
                }).create();
        getMDialogs().add(dialog);
        dialog.show();
    }

    private void initSlaveBlock() throws JSONException {
        // Rows are rebuilt from scratch so a repeated response does not duplicate them.
        mAccountList.removeAllViews();
        for(int i=0; i<mAccounts.size(); i++) {
            final JSONObject userinfo = mAccounts.get(i);
            final float scale = getResources().getDisplayMetrics().density;
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.notification_settings_list_row, null);
            // Row height is 50 dp in pixels: density 2.0 gives 100 px, and 2.625 gives 131.25,
            // truncated to 131 by the int cast.
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (50 * scale)));
            mAccountList.addView(view);

            TextView tv = (TextView) view.findViewById(R.id.value_text_view);
            tv.setText(userinfo.getString("id"));
            TextView tv1 = (TextView) view.findViewById(R.id.settings_text_view);
            // A missing level throws; the JSONException leaves initSlaveBlock, and rows already
            // added stay.
            tv1.setText(ExtensionsKt.toReportSettingTitle(userinfo.getString("send_SMS_report")));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the same JSONObject held in mAccounts, so the dialog's edits change
                    // that entry.
                    showSettingsAlertDialog(false, userinfo);
                }
            });
        }
    }

    private void initExtraBlock() {
        // Same rebuild as the account list, but rows come from mSettings and open the add activity
        // in edit mode.
        mExtraList.removeAllViews();
        for(int i=0; i<mSettings.size(); i++) {
            final NewReportSettings report = mSettings.get(i);
            final float scale = getResources().getDisplayMetrics().density;
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            View view = inflater.inflate(R.layout.notification_settings_list_row, null);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (50 * scale)));
            mExtraList.addView(view);

            TextView tv = (TextView) view.findViewById(R.id.value_text_view);
            tv.setText(report.getMValue());
            TextView tv1 = (TextView) view.findViewById(R.id.settings_text_view);
            tv1.setText(ExtensionsKt.toReportSettingTitle(report.getMSetting()));

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Editing reuses the add activity with the entry as an extra and the ADD_OK
                    // request code.
                    startEditSMS(report);
                }
            });
        }
    }

    private void doSetReportSettings(boolean isMain, final JSONObject settings) throws JSONException {
        Request request;

        HashMap<String, String> params = new HashMap<>();
        // Throws if the level is missing, which ends this method before any request is built.
        String level = settings.getString("send_SMS_report");

        // The main user's level goes to USER_SMS_REPORT as main_level; another account's goes to
        // REGISTER_USER_PUT with its user_id. Both success paths re-request the account list so
        // the rows show the server's values.
        if (isMain) {
            params.put("main_level", level);

            request = Command.Companion.makePostStringRequest(HomePortalCommands.INSTANCE.getCommandPrefix(), HomePortalCommands.INSTANCE.getUSER_SMS_REPORT(), GlobalInfo.INSTANCE.getSToken(), params, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    LogUtils.INSTANCE.d("climax.4secure", "Command response: " + response);
                    // refresh user list
                    doGetPanelAccount();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyClient.Companion.handleVolleyClientError(HomePortalCommands.INSTANCE.getUSER_SMS_REPORT(), error);
                }
            });
        }
        else {
            // Requires a user_id key in the account entry; without it the exception stops the
            // send.
            params.put("user_id", settings.getString("user_id"));
            params.put("send_SMS_report", level);

            request = Command.Companion.makePostStringRequest(HomePortalCommands.INSTANCE.getCommandPrefix(), HomePortalCommands.INSTANCE.getREGISTER_USER_PUT(), GlobalInfo.INSTANCE.getSToken(), params, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    LogUtils.INSTANCE.d("climax.4secure", "Command response: " + response);
                    // refresh user list
                    doGetPanelAccount();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyClient.Companion.handleVolleyClientError(HomePortalCommands.INSTANCE.getREGISTER_USER_PUT(), error);
                }
            });
        }

        // Tagged so onPause can cancel it with cancelAll.
        request.setTag(getMTagString());
        VolleySingleton.Companion.getInstance(getContext()).addToRequestQueue(request);
    }

    /**
     * Linear search with a fallback: for items {A, B, C}, setting B gives 1, and an unmatched
     * setting gives 0, so the first item is preselected.
     */
    private int mapSettingToSingleChoiceIndex(String[] itemList, String setting) {
        for (int i = 0; i < itemList.length; i++) {
            if (itemList[i].equals(setting))
                return i;
        }

        return 0;
    }

    private void doGetPanelAccount() {
        final JSONObject json = new JSONObject();

        // The flavor chooses which account command is sent; both use the same response and error
        // listeners.
        if (FlavorFactory.getFlavorInstance().isEnableUserAccountLimit())
            sendRESTCommand(HomePortalCommands.INSTANCE.getPANEL_ACCOUNT_LIST(), GlobalInfo.INSTANCE.getSToken(), json, new PanelAccountResponseListener(this, true), new PanelAccountErrorListener(this, true, HomePortalCommands.INSTANCE.getPANEL_ACCOUNT_LIST()), true, null);
        else
            sendRESTCommand(HomePortalCommands.INSTANCE.getPANEL_ACCOUNT(), GlobalInfo.INSTANCE.getSToken(), json, new PanelAccountResponseListener(this, true), new PanelAccountErrorListener(this, true, HomePortalCommands.INSTANCE.getPANEL_ACCOUNT()), true, null);
    }

    private void doGetUserReportSettings() {
        final JSONObject json = new JSONObject();

        // The response replaces mSettings and rebuilds the extra-recipient rows.
        sendRESTCommand(HomePortalCommands.INSTANCE.getGET_USER_SMS_REPORT(), GlobalInfo.INSTANCE.getSToken(), json, new UserReportSettingsResponseListener(this, true), new UserReportSettingsErrorListener(this, true, HomePortalCommands.INSTANCE.getGET_USER_SMS_REPORT()), true, null);
    }

    /**
     * parse json to ReportSettings list.
     */
    public ArrayList<NewReportSettings> parseJSON(JSONObject responseJsonObject, String objectName) {
        // Parsing stops at the first bad entry and returns what was read so far: if the third
        // entry lacks mobile_phone, two entries come back. A missing array gives an empty list.
        ArrayList<NewReportSettings> array = new ArrayList<NewReportSettings>();
        try {
            JSONArray subjectArray = responseJsonObject.getJSONArray(objectName);
            for (int i = 0; i < subjectArray.length(); i++) {
                NewReportSettings mySet = null;
                final JSONObject detailData = subjectArray.getJSONObject(i);
                mySet = new NewReportSettings(detailData.getString("id"), detailData.getString("name"), detailData.getString("mobile_phone"), detailData.getString("send_SMS_report"));
                array.add(mySet);
            }
        } catch (JSONException e) {
            Helper.logExecptionStackTrace(e);
        }
        return array;
    }

    void startAddSMS()
    {
        Intent intent = new Intent(getActivity(), Notification_SMS_Add_Activity.class);
        // The assignment inside the argument stores 1 in the field and passes 1 as the request
        // code.
        startActivityForResult(intent, requestCode=ADD_OK);
    }

    void startEditSMS(NewReportSettings report)
    {
        Intent intent = new Intent(getActivity(), Notification_SMS_Add_Activity.class);
        intent.putExtra("extraSMS", report);
        startActivityForResult(intent, requestCode=ADD_OK);
    }

    void startRemoveSMS() {
        Intent intent = new Intent(getActivity(), Notification_SMS_Remove_Activity.class);
        // Hands the current recipient list to the remove activity under the key settings.
        intent.putExtra("settings", mSettings);
        startActivityForResult(intent, requestCode=REMOVE_OK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent); // will call Fragment#onActivityResult

        // Compares the result code, not the request code, with ADD_OK: a result code of 1 from any
        // launched activity refreshes the list, while Activity.RESULT_OK (-1) or 2 does not.
        if (resultCode == ADD_OK) {
            doGetUserReportSettings();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration happens on every resume, so expiry is handled only while this fragment has
        // been resumed at least once.
        CommandFragment.Companion.addUniqueTokenExpirationListener(this);
    }

    @Override
    public void onTokenExpired() {
        // requireActivity throws if the fragment is detached, and the cast throws if the host is
        // not a SingleFragmentActivity.
        SingleFragmentActivity activity = (SingleFragmentActivity) requireActivity();
        UIHelper.INSTANCE.logout(activity, null);
    }

    private class PanelAccountErrorListener extends VolleyErrorListener {
        public PanelAccountErrorListener(CommandFragment commandFragment, boolean isShowLoadingScreen, String commandName) {
            super(commandFragment, isShowLoadingScreen, commandName);
        }

        @Override
        public void onErrorExecute(VolleyError error, CommandFragment commandFragment) {
            // Only logs; the rows keep whatever they showed before.
            LogUtils.INSTANCE.d("climax.4secure", "Command response: " + error.getMessage());
        }
    }

    private class UserReportSettingsErrorListener extends VolleyErrorListener {
        public UserReportSettingsErrorListener(CommandFragment commandFragment, boolean isShowLoadingScreen, String commandName) {
            super(commandFragment, isShowLoadingScreen, commandName);
        }

        @Override
        public void onErrorExecute(VolleyError error, CommandFragment commandFragment) {
            // Only logs; mSettings and the extra-recipient rows are left unchanged.
            LogUtils.INSTANCE.d("climax.4secure", "Command response: " + error.getMessage());
        }
    }

    private class PanelAccountResponseListener extends VolleyResponseListener {
        public PanelAccountResponseListener(CommandFragment commandFragment, boolean isShowLoadingScreen) {
            super(commandFragment, isShowLoadingScreen);
        }

        @Override
        public void onResponseExecute(JSONObject responseJsonObject, CommandFragment commandFragment) {
            // Rows change only when this check passes; it also shows the server error toast when
            // it fails.
            Boolean responseResult = CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(responseJsonObject);

            if (responseResult) {
                try {
                    Notification_SMS_Report_Fragment nsrfContext = (Notification_SMS_Report_Fragment) commandFragment;
                    JSONObject data = responseJsonObject.getJSONObject("data");
                    JSONArray account = data.getJSONArray("users");
                    if (account != null) {
                        // The account rows are removed before parsing, so an exception partway
                        // through leaves the list empty until the next response.
                        nsrfContext.mAccountList.removeAllViews();
                        nsrfContext.mAccounts.clear();
                        nsrfContext.mAccounts = new ArrayList<>();
                        String userID = GlobalInfo.INSTANCE.getSUserInfo().mUserID;
                        for (int i = 0; i < account.length(); i++) {
                            JSONObject newJSONObject = account.getJSONObject(i);
                            if (newJSONObject != null) {
                                // The entry whose id matches the signed-in user fills the main row
                                // and mMailData; if several match, the last one wins.
                                if (newJSONObject.getString("id").equals(userID)) {
                                    nsrfContext.mMailData = newJSONObject;

                                    String mailPhone = newJSONObject.getString("mobile_phone");
                                    nsrfContext.mSmsText.setText(mailPhone);

                                    String sendEmailReport = newJSONObject.getString("send_SMS_report");
                                    String sendEmailReportTitle = ExtensionsKt.toReportSettingTitle(sendEmailReport);
                                    nsrfContext.mSmsStatus.setText(sendEmailReportTitle);
                                } else {
                                    // For a non-master user mAccounts stays empty and no account
                                    // rows are built.
                                    if (GlobalInfo.INSTANCE.getSIsMasterUser())
                                        nsrfContext.mAccounts.add(newJSONObject);
                                }
                            }
                        }
                        if (GlobalInfo.INSTANCE.getSIsMasterUser()) {
                            nsrfContext.initSlaveBlock();
                        }
                    }
                } catch (JSONException e) {
                    // A missing data or users key lands here; the main row keeps its previous
                    // text.
                    Helper.logExecptionStackTrace(e);
                }
            }
        }
    }

    private class UserReportSettingsResponseListener extends VolleyResponseListener {
        public UserReportSettingsResponseListener(CommandFragment commandFragment, boolean isShowLoadingScreen) {
            super(commandFragment, isShowLoadingScreen);
        }

        @Override
        public void onResponseExecute(JSONObject responseJsonObject, CommandFragment commandFragment) {
            Boolean responseResult = CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(responseJsonObject);

            if (responseResult) {
                Notification_SMS_Report_Fragment nsrfContext = (Notification_SMS_Report_Fragment) commandFragment;
                // The old list is cleared and then replaced by the newly parsed one, which may be
                // partial if an entry failed to parse.
                nsrfContext.mSettings.clear();
                nsrfContext.mSettings = nsrfContext.parseJSON(responseJsonObject, "data");
                // Rebuilds the extra-recipient rows from the new list, so removed entries
                // disappear and edited levels show their new titles.
                nsrfContext.initExtraBlock();
            }
        }
    }
}
