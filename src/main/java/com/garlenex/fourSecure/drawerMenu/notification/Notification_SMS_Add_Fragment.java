/*
 * Adds or edits one SMS report recipient: an optional NewReportSettings from the arguments
 * prefills the name and number, and the user picks a country dial code and a report frequency.
 * Country codes come either from bundled resource arrays, copied into nameArray and codeArray in
 * onCreateView before initSpinner builds the spinner, or from an asynchronous dealer lookup
 * through CountryCodeKt, depending on the flavor. phone_code and mReportType hold the user's
 * choices; spinner and frequency-list listeners update them and the save click reads them. Saving
 * sends a one-entry smsReportSettings array as a REST command, and a successful response closes
 * the activity with resultCode.
 */
package com.garlenex.fourSecure.drawerMenu.notification;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.garlenex.fourSecure.register.CountryCodeAdapter;
import com.garlenex.fourSecure.register.CountryCodeKt;
import com.garlenex.fourSecure.register.CountryInfo;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notification_SMS_Add_Fragment extends CommandFragment {

    private String TAG_ALL = "3";
    private String TAG_ALARMS_FAILS = "4";
    private String TAG_BURGLAR = "1";
    private String TAG_NONE = "0";

    /**
     * Starts at "3", the same value as TAG_ALL; an existing report's setting or a frequency-list
     * click replaces it.
     */
    private String mReportType = "3";
    private Spinner mCountryCodeSpinner;
    private EditText mNameEditText;
    private EditText mSmsEditText;
    private Button mSaveButton;
    private Button mCancelButton;
    private String mMobilePhone;

    /**
     * Passed to setResult when the server accepts the save, so the caller can tell the entry
     * changed.
     */
    private int resultCode = 1;

    /**
     * nameArray and codeArray are parallel: entry i of one belongs with entry i of the other, and
     * the spinner's positions follow the same order.
     */
    private ArrayList<String> nameArray = new ArrayList<>();
    private ArrayList<String> codeArray = new ArrayList<>();

    /**
     * phone_code is the dial-code prefix of the stored number; the prefill, either spinner
     * listener or the flavor's locked code can set it.
     */
    private String phone_num = "";
    private String phone_code = "";
    private NewReportSettings mReport = null;

    /**
     * Pass null to add a new recipient; a non-null report is stored under "report" and puts the
     * screen in edit mode.
     */
    public static Notification_SMS_Add_Fragment newInstance(NewReportSettings report) {
        Notification_SMS_Add_Fragment instance = new Notification_SMS_Add_Fragment();
        Bundle args = new Bundle();
        args.putSerializable("report", report);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.notification_sms_add, container, false);
        mReport = (NewReportSettings) requireArguments().getSerializable("report");
        mNameEditText = (EditText) rootView.findViewById(R.id.name_editText);
        mCountryCodeSpinner = (Spinner) rootView.findViewById(R.id.country_code);
        mSmsEditText = (EditText) rootView.findViewById(R.id.extral_sms_editText);
        mSaveButton = (Button) rootView.findViewById(R.id.btn_save);
        mCancelButton = (Button) rootView.findViewById(R.id.btn_cancel);

        // Runs after mReport is read, because it seeds mReportType from the existing report's
        // setting.
        initFrequencyRecyclerView(rootView);

        // Names and codes are read by the same index, so code i belongs to country i; for example
        // an int code 49 becomes the string "49".
        if (!FlavorFactory.getFlavorInstance().isGotCountriesByApi()) {
            String[] countryNames = null;
            int[] siptelPhoneCode = null;
            if (FlavorFactory.getFlavorInstance().isShowBlaupunktFirstTimeRegistration()) {
                countryNames = getResources().getStringArray(R.array.bp_country_code_array);
                siptelPhoneCode = getResources().getIntArray(R.array.bp_country_code_no_array);
            } else {
                countryNames = getResources().getStringArray(R.array.country);
                siptelPhoneCode = getResources().getIntArray(R.array.country_code);
            }


            for (int i = 0, length = countryNames.length; i < length; i++) {
                String countryName = countryNames[i];
                String countryCode = String.format("%d", siptelPhoneCode[i]);
                // add to the list

                nameArray.add(countryName);
                codeArray.add(countryCode);
            }

        }

        mSaveButton.setEnabled(true);
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is read at click time, so edits made after the prefill are included.
                phone_num = mSmsEditText.getText().toString();

                String name = mNameEditText.getText().toString();

                // Only emptiness is checked; a code "49" and a number "1701234" give "49-1701234",
                // the same shape the prefill below splits apart. An empty number shows a
                // one-button dialog and sends nothing.
                if(phone_num.length() != 0) {
                    mMobilePhone = phone_code + "-" + mSmsEditText.getText().toString();
                    doAddExtraSms(name, mMobilePhone, mReportType);
                } else {
                    DialogUtils.INSTANCE.showCommonDialog(requireContext(),
                            null,
                            getString(R.string.v2_ok),
                            null,
                            getString(R.string.v2_mg_required_mobile),
                            () -> Unit.INSTANCE,
                            () -> Unit.INSTANCE,
                            null,
                            null,
                            false
                    );
                }

            }
        });

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishCurrentActivity();
            }
        });

        // Splits at the first '-', e.g. "49-1701234" gives code "49" and number "1701234". With no
        // dash, or a dash at position 0, the number field stays empty and phone_code stays "".
        if (mReport != null) {
            mNameEditText.setText(mReport.getMName());

            String value = mReport.getMValue();

            int index = value.indexOf("-");

            if (index > 0) {
                String sub_code = value.substring(index + 1);
                phone_num = sub_code;
                mSmsEditText.setText(sub_code);

                sub_code = value.substring(0, index);
                phone_code = sub_code;
            }
        }


        // Called after phone_code is prefilled so the spinner can preselect the stored code.
        initSpinner();

        return rootView;
    }

    /**
     * Picks one of two sources: API-loaded CountryInfo items through CountryCodeAdapter, or "name
     * - code" strings built from the parallel arrays.
     */
    private void initSpinner() {
        if(FlavorFactory.getFlavorInstance().isGotCountriesByApi()) {
            // The adapter starts with no data; setData fills it when the dealer lookup returns.
            CountryCodeAdapter adapter = new CountryCodeAdapter(getContext(), R.layout.spinner_text, android.R.id.text1, null);
            mCountryCodeSpinner.setAdapter(adapter);
            mCountryCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    phone_code = ((CountryInfo) parent.getItemAtPosition(position)).getCode();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });


            // A progress dialog is shown while countries load and cleared first thing in the
            // callback.
            showCommandSentDialog();
            CountryCodeKt.getCountriesByDealerId(new Function1<ArrayList<CountryInfo>, Unit>() {
                @Override
                public Unit invoke(ArrayList<CountryInfo> countryInfos) {
                    clearCommandSentDialog();

                    adapter.setData(countryInfos);
                    // Looks for the stored code among the loaded countries; a match at position 0
                    // and no match both select position 0.
                    int index = -1;
                    for (int i = 0; i < countryInfos.size(); i++) {
                        if (countryInfos.get(i).getCode().equals(phone_code)) {
                            index = i;
                            break;
                        }
                    }

                    if (index > 0) {
                        // Applied after setData, so the index refers to the freshly loaded list.
                        mCountryCodeSpinner.setSelection(index);
                    } else {
                        mCountryCodeSpinner.setSelection(0);
                    }
                    return null;
                }
            });
        } else {
            // Each entry reads "name - code", e.g. name "X" with code "49" shows as "X - 49".
            int nameArraySize = nameArray.size();
            List<String> countryNamePlusPhoneCodeList = new ArrayList<>();
            for(int curArrayIndex = 0; curArrayIndex < nameArraySize; curArrayIndex++) {
                countryNamePlusPhoneCodeList.add(nameArray.get(curArrayIndex) + " - " + codeArray.get(curArrayIndex));
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.spinner_text, countryNamePlusPhoneCodeList);
            adapter.setDropDownViewResource(R.layout.spinner_text_left_aligned);
            mCountryCodeSpinner.setAdapter(adapter);
            // A flavor lock overrides any prefilled code and disables the spinner so it cannot be
            // changed.
            if(FlavorFactory.getFlavorInstance().getLockCountryCode() != null) {
                // 将编码表上此处的选项锁定在某地区
                phone_code = FlavorFactory.getFlavorInstance().getLockCountryCode().getCode();
                mCountryCodeSpinner.setEnabled(false);
            }

            // indexOf returns -1 for a code not in the list, which falls back to position 0.
            int codeIndex = codeArray.indexOf(phone_code);
            if (codeIndex > 0) {
                mCountryCodeSpinner.setSelection(codeIndex);
            } else {
                mCountryCodeSpinner.setSelection(0);
            }

            mCountryCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Relies on the spinner's order matching codeArray, since the position indexes
                    // codeArray directly.
                    phone_code = codeArray.get(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    /**
     * Lists the report frequencies; an existing report's setting is preselected and copied into
     * mReportType, and each click replaces mReportType.
     */
    private void initFrequencyRecyclerView(View rootView) {
        FrequencyAdapter frequencyAdapter = new FrequencyAdapter(getContext());
        if (null != mReport) {
            frequencyAdapter.setReportType(mReport.getMSetting());
            mReportType = mReport.getMSetting();
        }
        frequencyAdapter.setOnItemClickListener(new FrequencyAdapter.OnItemClickListener() {
            @Override
            public void onClick(String reportType) {
                mReportType = reportType;
            }
        });

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.frequency_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(frequencyAdapter);
    }

    /**
     * Builds {"smsReportSettings":[{main, removed, name, id, mobilePhone, sendSmsReport}]}; "main"
     * is always "0" and "removed" always empty. The id is the existing report's id when editing
     * and "" when adding.
     */
    private void doAddExtraSms(String name, String extraSmsAdd, String Report) {
        JSONObject jsonObject = new JSONObject();
        JSONArray array = new JSONArray();
        JSONObject subJson = new JSONObject();

        try {
            subJson.put("main", "0");
            subJson.put("removed", "");
            subJson.put("name", name);
            if (mReport != null)
                subJson.put("id", mReport.getId());
            else
                subJson.put("id", "");

            subJson.put("mobilePhone", extraSmsAdd);
            subJson.put("sendSmsReport", Report);
            array.put(subJson);
            jsonObject.put("smsReportSettings", array);
        } catch (JSONException e) {
            Helper.logExecptionStackTrace(e);
        }
        // Uses the session token from GlobalInfo; both listeners are built with the
        // progress-dialog flag set.
        sendRESTCommand(HomePortalCommands.INSTANCE.getUSER_SMS_REPORT(), GlobalInfo.INSTANCE.getSToken(), jsonObject, new AddExtraSmsResponseListener(this, true), new AddExtraSmsErrorListener(this, true), true, null);
    }

    /**
     * A static class that gets the fragment through referencedFragment instead of keeping an
     * outer-class reference.
     */
    private static class AddExtraSmsResponseListener extends VolleyResponseListener {

        public AddExtraSmsResponseListener(CommandFragment outerclass, boolean mShowProgressDialog) {
            super(outerclass, mShowProgressDialog);
        }

        @Override
        public void onResponseExecute(JSONObject response, CommandFragment referencedFragment) {
            // Sets the result and closes the activity only when the response check passes.
            if (CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(response)) {
                Notification_SMS_Add_Fragment fragment = (Notification_SMS_Add_Fragment) referencedFragment;
                Intent intent = new Intent();
                fragment.getActivity().setResult(fragment.resultCode, intent);
                fragment.finishCurrentActivity();
            }
        }
    }

    private static class AddExtraSmsErrorListener extends VolleyErrorListener {

        public AddExtraSmsErrorListener(CommandFragment outerclass, boolean mShowProgressDialog) {
            super(outerclass, mShowProgressDialog, HomePortalCommands.INSTANCE.getUSER_SMS_REPORT());
        }

        @Override
        public void onErrorExecute(VolleyError error, CommandFragment referencedFragment) {
            // A failed request is only logged; the screen stays open so the user can retry.
            LogUtils.INSTANCE.d("climax.4secure", "Command error " + error.getMessage());
        }
    }
}
