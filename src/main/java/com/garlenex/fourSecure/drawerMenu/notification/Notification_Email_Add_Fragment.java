/*
 * Lets the user add or edit one e-mail recipient for reports by entering a name, an address and a
 * report type, then sends them to the server. onCreateView reads the report from the arguments,
 * fills the fields, and wires the list of types and the buttons. On save, both texts are
 * validated, then doAddExtraEmail builds a JSON body and sends it with the session token. On
 * success the response listener finishes the activity with resultCode; otherwise it shows the
 * server's error message.
 */
package com.garlenex.fourSecure.drawerMenu.notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.command.CommandFragment;
import com.garlenex.fourSecure.command.ErrorHandler;
import com.garlenex.fourSecure.command.HomePortalCommands;
import com.garlenex.fourSecure.command.VolleyErrorListener;
import com.garlenex.fourSecure.command.VolleyResponseListener;
import com.garlenex.fourSecure.helpers.DialogUtils;
import com.garlenex.fourSecure.helpers.Helper;
import com.garlenex.fourSecure.helpers.StringValidationExtKt;
import com.garlenex.fourSecure.helpers.validation.ValidationException;
import com.garlenex.fourSecure.helpers.validation.ValidatorType;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notification_Email_Add_Fragment extends CommandFragment {
    /**
     * String codes for the report type; the chosen one goes to the server as sendEmailReport.
     */
    private String TAG_ALL = "3";
    private String TAG_ALARMS_FAILS = "4";
    private String TAG_BURGLAR = "1";
    private String TAG_NONE = "0";


    private Button mSaveButton;
    private Button mCancelButton;
    private EditText mEmailEditText;
    private EditText mNameEditText;
    private String mEmailAddress;
    /**
     * Starts as "3" for a new entry and is replaced by the stored setting when editing, then by
     * each tap in the type list; the save sends whatever it holds at that moment.
     */
    private String mReportType = TAG_ALL;

    /**
     * Result code the calling activity receives when the server accepts the entry.
     */
    private int resultCode = 1;
    /**
     * Null for a new entry; set from the arguments in onCreateView before anything else reads it.
     */
    private NewReportSettings mReport = null;

    /**
     * A null report means a new entry. A non-null report fills in the name, address and report
     * type, and supplies the id that is sent. It is kept in the arguments, so it is there again
     * when the system recreates the fragment.
     */
    public static Notification_Email_Add_Fragment newInstance(NewReportSettings report) {
        Notification_Email_Add_Fragment result = new Notification_Email_Add_Fragment();
        Bundle args = new Bundle();
        args.putSerializable("report", report);
        result.setArguments(args);
        return result;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.notification_email_add, container, false);
        mReport = (NewReportSettings) requireArguments().getSerializable("report");

        mNameEditText = v.findViewById(R.id.name_editText);
        mEmailEditText = v.findViewById(R.id.extral_email_editText);

        mSaveButton = (Button) v.findViewById(R.id.btn_save);
        mCancelButton = (Button) v.findViewById(R.id.btn_cancel);

        // Must run after mReport is read, because it seeds the selected type from the stored
        // report.
        initFrequencyRecyclerView(v);

        mSaveButton.setEnabled(true);
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The fields are read at click time, so edits made after the prefill are what get
                // checked and sent.
                mEmailAddress = mEmailEditText.getText().toString();
                String name = mNameEditText.getText().toString();

                // -- email validation
                try {
                    // The address is checked as an e-mail with bounds 0 and 63. A failure shows
                    // the exception message and stops the save.
                    StringValidationExtKt.validated(mEmailAddress, ValidatorType.email.INSTANCE, 0, 63);
                } catch (ValidationException.IsEmptyException ex){
                    // Both typed validation failures show their message in a single-button dialog
                    // and end the click without sending.
                    DialogUtils.INSTANCE.showCommonDialog(requireContext(), null, getString(R.string.v2_ok), null, Objects.requireNonNull(ex.getMessage()),
                            () -> Unit.INSTANCE,null, null, null, false);
                    return;
                } catch (ValidationException.InvalidFormatException ex){
                    DialogUtils.INSTANCE.showCommonDialog(requireContext(), null, getString(R.string.v2_ok), null, Objects.requireNonNull(ex.getMessage()),
                            () -> Unit.INSTANCE,null, null, null, false);
                    return;
                } catch (Exception ex) {
                    // Any other failure is shown only when it carries a message, but the save
                    // stops either way.
                    if (ex.getMessage() != null) {
                        DialogUtils.INSTANCE.showCommonDialog(requireContext(), null, getString(R.string.v2_ok), null, ex.getMessage(),
                                () -> Unit.INSTANCE,null, null, null, false);
                    }
                    return;
                }

                try {
                    // The name is checked with the device-name rules and the same bounds. A
                    // failure is shown to the user and stops the save.
                    StringValidationExtKt.validated(name, ValidatorType.deviceName.INSTANCE, 0, 63);
                } catch (ValidationException.ContainsSpecialCharException ex) {
                    DialogUtils.INSTANCE.showCommonDialog(requireContext(), null, getString(R.string.v2_ok), null, Objects.requireNonNull(ex.getMessage()),
                            () -> Unit.INSTANCE,null, null, null, false);
                    return;
                } catch (Exception ex) {
                    if (ex.getMessage() != null) {
                        DialogUtils.INSTANCE.showCommonDialog(requireContext(), null, getString(R.string.v2_ok), null, ex.getMessage(),
                                () -> Unit.INSTANCE,null, null, null, false);
                    }
                    return;
                }

                // -- add extra e-mail
                doAddExtraEmail(name, mEmailAddress, mReportType);

            }
        });

        // Cancel closes the screen without setting a result.
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishCurrentActivity();
            }
        });




        // initial value
        if(mReport != null) {
            // Editing prefills name and address; the report type was already applied to the list
            // by initFrequencyRecyclerView.
            mNameEditText.setText(mReport.getMName());
            mEmailEditText.setText(mReport.getMValue());
        }

        return v;
    }

    // == internal methods ==
    private void initFrequencyRecyclerView(View v) {
        FrequencyAdapter frequencyAdapter = new FrequencyAdapter(getContext());

        if(mReport != null) {
            // The adapter's selection and mReportType are both seeded from the stored setting, so
            // saving an edit without touching the list keeps the old type.
            frequencyAdapter.setReportType(mReport.getMSetting());
            mReportType = mReport.getMSetting();
        }

        frequencyAdapter.setOnItemClickListener(new FrequencyAdapter.OnItemClickListener() {
            @Override
            public void onClick(String v) {
                // Each tap replaces the type with the code the adapter reports; nothing is sent
                // until save.
                mReportType = v;
            }
        });

        RecyclerView frequencyRecyclerView = (RecyclerView) v.findViewById(R.id.frequency_recycler_view);
        frequencyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        frequencyRecyclerView.setAdapter(frequencyAdapter);
    }

    private boolean isEmailValid(String devName) {
        Pattern email_pattern = Pattern.compile("^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,4}$", Pattern.CASE_INSENSITIVE);
        Matcher mEmailMatcher = email_pattern.matcher(devName);

        if(mEmailMatcher.matches()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds {"emailReportSettings": [entry]} with exactly one entry and posts it to the
     * mail-report URL; extraPhoneNumber carries the e-mail address and mEmailType the report type
     * code.
     */
    private void doAddExtraEmail(String name, String extraPhoneNumber, String mEmailType) {
        // init request object
        JSONObject requestJsonObject = new JSONObject();

        JSONArray emailReportSettings = new JSONArray();
        JSONObject emailObject = new JSONObject();

        try {
            emailObject.put("main", "0");
            emailObject.put("removed", "");
            emailObject.put("name", name);
            // An edit sends the stored report's id; a new entry sends an empty id.
            if(mReport != null) {
                emailObject.put("id", mReport.getId());
            } else {
                emailObject.put("id", "");
            }
            emailObject.put("mailAddress", extraPhoneNumber);
            emailObject.put("sendEmailReport", mEmailType);

            emailReportSettings.put(emailObject);

            requestJsonObject.put("emailReportSettings", emailReportSettings);
        } catch (JSONException e) {
            // A JSONException is only logged; the request below is still sent with whatever fields
            // were added before it.
            Helper.logExecptionStackTrace(e);
        }

        String url =  HomePortalCommands.INSTANCE.getUSER_MAIL_REPORT();
        // Both listeners are given this fragment and true for showProgressDialog; the session
        // token comes from GlobalInfo.
        sendRESTCommand(url, GlobalInfo.INSTANCE.getSToken(),
                requestJsonObject, new AddExtraEmailResponseListener(this, true), new AddExtraEmailErrorListener(this, true), true, null);
    }

    /**
     * Static, so it keeps no implicit reference to the fragment; it works on the CommandFragment
     * given to onResponseExecute, cast back to this class.
     */
    private static class AddExtraEmailResponseListener extends VolleyResponseListener {

        public AddExtraEmailResponseListener(CommandFragment outerclass, boolean showProgressDialog) {
            super(outerclass, showProgressDialog);
        }

        @Override
        public void onResponseExecute(JSONObject response, final CommandFragment referencedFragment) {
            // On success the activity is closed with resultCode; otherwise the server's error text
            // is shown, unless none can be parsed or it is empty.
            if(CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(response)){
                Notification_Email_Add_Fragment fragment = (Notification_Email_Add_Fragment)referencedFragment;
                Intent mintent = new Intent();
                // The result code is resultCode (1), not RESULT_OK (-1), and the intent carries
                // no extras.
                fragment.getActivity().setResult(fragment.resultCode,mintent);
                fragment.finishCurrentActivity();
            } else {
                ErrorHandler.ErrorResponse errorResponse = ErrorHandler.INSTANCE.getErrorResponse(response, null);
                if(errorResponse == null || errorResponse.getMessage().isEmpty()){
                    return;
                }
                DialogUtils.INSTANCE.showCommonDialog(referencedFragment.requireContext(), errorResponse.getMessage());
            }
        }
    }

    /**
     * Passes the mail-report URL to the base class; its own onErrorExecute override does nothing.
     */
    private static class AddExtraEmailErrorListener extends VolleyErrorListener {

        public AddExtraEmailErrorListener(CommandFragment outerclass, boolean showProgressDialog) {
            super(outerclass, showProgressDialog, HomePortalCommands.INSTANCE.getUSER_MAIL_REPORT());
        }

        @Override
        public void onErrorExecute(VolleyError error, CommandFragment referencedFragment) {}
    }

}
