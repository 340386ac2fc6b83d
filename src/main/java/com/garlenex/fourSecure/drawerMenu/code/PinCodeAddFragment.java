/*
 * Collects a username, PIN code, latch flag, optional tag number and optional Face IDs for one
 * area/no slot and submits them to the panel server. onCreateView reads the slot's values from the
 * hosting activity's intent and switches to edit mode when a username is passed. Save runs the
 * username check and then isRulesValidated, and only when both pass does doAddPincode send a POST;
 * a successful POST then triggers doPutPincode. The area, no and settings list read from the
 * intent are shared with the Face ID helpers, which look up the IDs bound to this slot and to
 * other slots. Failures appear in dialogs or as a tint on the offending field.
 */
package com.garlenex.fourSecure.drawerMenu.code;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.command.CommandFragment;
import com.garlenex.fourSecure.command.HomePortalCommands;
import com.garlenex.fourSecure.command.VolleyErrorListener;
import com.garlenex.fourSecure.command.VolleyResponseListener;
import com.garlenex.fourSecure.flavor.FlavorFactory;
import com.garlenex.fourSecure.helpers.CollectionsExtKt;
import com.garlenex.fourSecure.helpers.DialogUtils;
import com.garlenex.fourSecure.helpers.LogUtils;
import com.garlenex.fourSecure.helpers.StringValidationExtKt;
import com.garlenex.fourSecure.helpers.UIHelper;
import com.garlenex.fourSecure.helpers.validation.ValidationException;
import com.garlenex.fourSecure.helpers.validation.ValidatorType;
import com.garlenex.fourSecure.models.Result;
import com.garlenex.fourSecure.models.code.PinCodeEntry;
import com.garlenex.fourSecure.models.server.panel.PanelPinCodeParams;
import com.garlenex.fourSecure.services.networking.NetworkException;
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService;
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException;
import com.garlenex.fourSecure.ui.adapter.FaceIdSettingAdapter;
import com.garlenex.fourSecure.ui.widget.CodeEditText;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public class PinCodeAddFragment extends CommandFragment {
    private final String TAG = this.getClass().getSimpleName();

    private String mArea;
    private String mNo;
    private String mGetUsername;
    private String mGetUserPincode;
    private String mGetLatch;
    private boolean mEnableTagWithoutCode;
    private boolean mIsFaceIdSettingEnable;

    private TextView mWrongPinCodeViewText;
    private CheckBox mLatch;
    private String mIsTagReaderEnable;
    private EditText mUsername;
    private CodeEditText mPincode;
    private EditText mTagEditText;
    private Button mLoadTagButton;
    private View mTagNumberBlock;
    /**
     * Passed to the tag validator as both the lower and the upper length bound, so a non-empty tag
     * must be exactly this long.
     */
    private final int TAG_NUMBER_LENGTH_LIMIT = 14;
    private View mFaceIdSettingBlock;
    private FaceIdSettingAdapter mFaceIdSettingAdapter;
    private ArrayList<PinCodeSettings> mSettings;

    /**
     * Handed to setResult only after the PUT request succeeds; the cancel button reports
     * RESULT_CANCELED instead.
     */
    private int resultCode = 1;

    /**
     * Starts as Add and becomes Edit in onCreateView when a username extra is present;
     * doPutPincode uses it to choose between closing the screen and showing a success dialog.
     */
    private PinCodeEntry mPinCodeEntry = PinCodeEntry.Add;
    /**
     * Parsed when the fragment object is constructed, so a non-integer global value throws
     * NumberFormatException there. It caps the PIN length, sets the code field's input length, and
     * a value of 8 selects the alternative PIN error text.
     */
    int mPincodeLimits = Integer.parseInt(GlobalInfo.INSTANCE.getSPinCodeMaximum());

    /**
     * Get an instance
     */
    public static PinCodeAddFragment newInstance() {
        return new PinCodeAddFragment();
    }

    /**
     * 1. initializes views
     * 2. assigns values
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle bundle) {
        // Every field read from the intent must be assigned before initFaceIdSettingBlock runs,
        // because that method looks up the slot's setting through mArea, mNo and mSettings.
        View view = inflater.inflate(R.layout.fragment_pin_code_add,
                container, false);
        mUsername = view.findViewById(R.id.username_editText);
        mPincode = view.findViewById(R.id.pin_code_editText);
        Button btnSave = view.findViewById(R.id.pin_code_save_button);
        Button btnCancel = view.findViewById(R.id.pin_code_cancel_button);
        mWrongPinCodeViewText = view.findViewById(R.id.wrong_pincode_reminder_text_view);
        mLatch = view.findViewById(R.id.latch_select);
        mTagEditText = view.findViewById(R.id.tag_number_edit_text);
        mLoadTagButton = view.findViewById(R.id.load_tag_number_button);
        mTagNumberBlock = view.findViewById(R.id.tag_number_block);

        // When the latch row is hidden, doAddPincode always sends latch "1" and ignores the
        // checkbox.
        if (!FlavorFactory.getFlavorInstance().isShowLatchCheckbox()) {
            RelativeLayout latch = view.findViewById(R.id.latch_block);
            latch.setVisibility(View.GONE);
        }

        // The slot data comes from the activity's intent rather than from fragment arguments, so
        // the hosting activity must be started with these extras.
        Intent intent = requireActivity().getIntent();

        // get the transferred data from the intent.
        mArea = intent.getStringExtra("area");
        mNo = intent.getStringExtra("no");
        mGetUsername = intent.getStringExtra("username");
        mGetUserPincode = intent.getStringExtra("pincode");
        mGetLatch = intent.getStringExtra("latch");
        mIsTagReaderEnable = intent.getStringExtra("isTagReaderEnable");
        mEnableTagWithoutCode = intent.getBooleanExtra("enable_tag_without_code", false);
        mIsFaceIdSettingEnable = intent.getBooleanExtra("enable_face_id", false);
        mSettings = getPinCodeSettingList(intent);
        String mTagNumber = intent.getStringExtra("uid_tag_number");

        // adjust layout based on the transferred data
        if (mGetUsername != null) {
            // user is available, modify
            mPinCodeEntry = PinCodeEntry.Edit;

            // displays users username on the screen
            mUsername.setText(mGetUsername);
            // displays a masked placeholder for the pincode
            mPincode.setText("••••");
            // In edit mode the latch extra must be non-null, since equals is called on it; any
            // value other than "1" leaves the box unchecked.
            mLatch.setChecked(mGetLatch.equals("1"));
        } else {
            // user is not present, add
            mLatch.setChecked(FlavorFactory.getFlavorInstance().isLatchDefaultTicked());
        }
        mTagEditText.setText(mTagNumber);
        btnSave.setEnabled(true);
        // Boolean.parseBoolean returns false for null or any text other than "true", so a missing
        // extra hides the tag block. That visibility later decides whether isRulesValidated
        // applies the tag rules.
        if (Boolean.parseBoolean(mIsTagReaderEnable)) {
            mTagNumberBlock.setVisibility(View.VISIBLE);
        } else {
            mTagNumberBlock.setVisibility(View.GONE);
        }

        initFaceIdSettingBlock(view);

        mPincode.setInputLength(mPincodeLimits);

        // process in-view event
        mLoadTagButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getPanelLastUidTag();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The && short-circuits, so the PIN and tag rules are not checked and no second
                // error appears while the username is invalid.
                if (isUserNameFormatValidated() && isRulesValidated()) {
                    doAddPincode();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requireActivity().setResult(Activity.RESULT_CANCELED);
                finishCurrentActivity();
            }
        });

        return view;
    }

    /**
     * Shows the Face ID block only when enable_face_id was true, although the adapter is always
     * built. It is pre-filled with the Face IDs of the setting whose area and no match this slot;
     * with no match it gets no data. isRulesValidated runs the Face ID checks only while this
     * block is visible.
     */
    private void initFaceIdSettingBlock(View view) {
        mFaceIdSettingBlock = view.findViewById(R.id.face_id_setting_block);
        mFaceIdSettingBlock.setVisibility(mIsFaceIdSettingEnable ? View.VISIBLE : View.GONE);

        RecyclerView faceIdRecyclerView = view.findViewById(R.id.face_id_recycler_view);
        faceIdRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        final int defaultColumns = 3;
        mFaceIdSettingAdapter = new FaceIdSettingAdapter(requireContext(), defaultColumns);

        PinCodeSettings setting = getPinCodeSetting(mArea, mNo);
        if (setting != null) {
            List<String> faceIdList = setting.getFaceIdList();
            mFaceIdSettingAdapter.setData(faceIdList);
        }

        faceIdRecyclerView.setAdapter(mFaceIdSettingAdapter);
    }

    /**
     * Requires the whole string to be one or more digits 0-9, so "" and "12a4" both fail. The
     * pattern is compiled again on each call.
     */
    private boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]+");
        return pattern.matcher(str).matches();
    }

    /**
     * Input username validation
     * Rule 1: 1 ~ 63 characters
     * Rule 2: Disallowed special characters are reported with a toast
     */
    private boolean isUserNameFormatValidated() {
        // Only the success path sets true. An empty name shows a dialog, a special-character
        // failure shows a toast only when the exception has a message, and any other exception is
        // just logged, so Save then does nothing visible.
        boolean isValidated = false;

        try {
            StringValidationExtKt.validated(
                    mUsername.getText().toString(),
                    ValidatorType.username.INSTANCE,
                    0, 63
            );

            isValidated = true;
        } catch (ValidationException.IsEmptyException e) {
            showMessageDialog(getString(R.string.v2_mg_required_username));
        } catch (ValidationException.ContainsSpecialCharException e) {
            if (e.getMessage() != null) {
                UIHelper.INSTANCE.showToast(e.getMessage());
            }
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }

        return isValidated;
    }

    /**
     * - Length limit is 14 characters
     * - An empty tag number is allowed
     */
    private boolean isTagNumberFormatValidated() {
        // An empty tag counts as valid through the IsEmptyException branch. A wrong length shows
        // the format dialog, and any other exception is logged and returns false.
        boolean isValidated = false;

        try {
            StringValidationExtKt.validated(
                    mTagEditText.getText().toString(),
                    ValidatorType.normal.INSTANCE,
                    TAG_NUMBER_LENGTH_LIMIT, TAG_NUMBER_LENGTH_LIMIT
            );

            isValidated = true;
        } catch (ValidationException.IsEmptyException ignore) {
            isValidated = true;
        } catch (ValidationException.LengthLimitException e) {
            showMessageDialog(getString(R.string.v2_mg_invalid_format_tag_number));
        } catch (Exception e) {
            Log.e(TAG, "", e);
        }

        return isValidated;
    }

    /**
     * Runs in two phases. Format errors are reported first with an early return, so duplicate
     * errors appear only once every entered ID is well-formed. The LinkedHashSet keeps the order
     * of entry and lists each bad ID once even when it was typed twice. Empty inputs are dropped
     * before either check, and an exception other than the two format types is only logged without
     * marking the ID invalid.
     */
    private boolean isFaceIdFormatValidated(List<String> inputData, List<String> boundFaceIdList) {
        Set<String> invalidSet = new LinkedHashSet<>();
        // checks wrong formatted FaceIDs
        List<String> notEmptyInputData = CollectionsExtKt.filterBy(inputData, e -> !e.isEmpty());
        for (String faceId : notEmptyInputData) {
            try {
                StringValidationExtKt.validated(
                        faceId,
                        ValidatorType.FaceId.INSTANCE,
                        0, 19
                );
            } catch (ValidationException.LengthLimitException | ValidationException.InvalidFormatException e) {
                // unused message, just record the invalid data
                invalidSet.add(faceId);
            } catch (Exception e) {
                Log.w(TAG, "", e);
            }
        }
        if (!invalidSet.isEmpty()) {
            // The dialog text is the localized message, a blank line, then one bad ID per line.
            String mergeStr = String.join("\n", invalidSet);
            showMessageDialog(String.format(
                    "%s\n\n%s", getString(R.string.v2_mg_invalid_format_faceid_number), mergeStr
            ));
            return false;
        }

        // checks duplicated FaceIDs
        invalidSet.addAll(CollectionsExtKt.duplicatedElement(notEmptyInputData));
        // invalidSet is empty at this point because of the earlier return; it now gathers IDs
        // repeated within this entry and IDs also bound to other slots in the same area.
        invalidSet.addAll(CollectionsExtKt.duplicatedElement(notEmptyInputData, boundFaceIdList));
        if (!invalidSet.isEmpty()) {
            String mergeStr = String.join("\n", invalidSet);
            showMessageDialog(String.format(
                    "%s\n\n%s", getString(R.string.v2_mg_face_id_exists), mergeStr
            ));
            return false;
        }

        return true;
    }

    /**
     * Input User Pincode/ Tag Number validation
     * Rule 1: The masked PIN code is accepted unchanged when no Face ID is entered
     * Rule 2: Entered Face IDs require a PIN code
     * Rule 3: When tags without code are allowed, PIN code and tag number cannot both be empty
     * Rule 4: Tag Number length is fixed
     * Rule 5: PIN code is numeric, from 4 digits up to the PIN code maximum
     */
    private boolean isRulesValidated() {
        // Checks run in a fixed order. An unchanged mask with no Face ID passes at once and skips
        // every later rule. When any Face ID is entered, the tag rules are skipped and the PIN
        // must pass the numeric check. For example, mask "••••" plus a Face ID passes the Face ID
        // checks but then fails the numeric rule, so the user must type a real PIN.
        String pinCode = Objects.requireNonNull(mPincode.getText()).toString();
        String tagNumber = mTagEditText.getText().toString();
        boolean isFaceIdEntered = false;
        // Only looks for a non-empty entry and stops at the first one found; the block's
        // visibility is not considered here.
        for (String faceId : mFaceIdSettingAdapter.getInputData()) {
            if (!faceId.isEmpty()) {
                isFaceIdEntered = true;
                break;
            }
        }

        // The mask is the placeholder set in edit mode; doAddPincode sends it as "*".
        if (pinCode.equals("••••") && !isFaceIdEntered) { // enters masked password
            return true;
        } else if (mFaceIdSettingBlock.getVisibility() == View.VISIBLE && isFaceIdEntered) { // enables face ID function
            List<String> inputData = mFaceIdSettingAdapter.getInputData();
            List<String> faceIdList = getBoundFaceIdList(mSettings, mArea, mNo);
            if (!isFaceIdFormatValidated(inputData, faceIdList)) { // validates FaceID failed
                return false;
            } else if (pinCode.isEmpty()) { // enters empty Pin code
                showMessageDialog(getString(R.string.v2_mg_required_userpin));
                return false;
            }
        }

        // Example with tags usable without a code: tag and PIN both empty shows the blank dialog;
        // a tag with no PIN passes; a PIN still falls through to the numeric check. Without that
        // option, an empty PIN reaches the numeric check and fails.
        if (mTagNumberBlock.getVisibility() == View.VISIBLE && !isFaceIdEntered) { // tag feature is enabled
            if (!isTagNumberFormatValidated()) {
                // rule 4
                return false;
            } else if (mEnableTagWithoutCode) { // tag can be used without a pin code
                if (tagNumber.isEmpty() && pinCode.isEmpty()) {
                    // rule 3
                    showMessageDialog(getString(R.string.v2_mg_code_tag_cannot_be_blank));
                    return false;
                } else if (pinCode.isEmpty()) {
                    // rule 3
                    return true;
                }
            }
        }

        int pinCodeMax = mPincodeLimits;
        // With a limit of 6, "1234" and "123456" pass, while "123" and "1234567" fail; the check
        // is inclusive on both ends.
        if (!isNumeric(pinCode) || pinCode.length() < 4 || pinCode.length() > pinCodeMax) {
            // rule 5
            tintWidget(mPincode, R.color.wrongPW);

            String errorMessage = (mPincodeLimits == 8)
                    ? getString(R.string.v2_mg_pin_format_8)
                    : getString(R.string.v2_mg_pin_format);
            mWrongPinCodeViewText.setText(errorMessage);
            // The error text is shown here but is not hidden again anywhere in this class.
            mWrongPinCodeViewText.setVisibility(View.VISIBLE);
            return false;
        } else {
            return true;
        }
    }

    /**
     * A null extra gives an empty list, and elements that are not PinCodeSettings are skipped. A
     * non-null extra that is not a List throws ClassCastException at the cast.
     */
    private ArrayList<PinCodeSettings> getPinCodeSettingList(Intent intent) {
        Object extra = intent.getSerializableExtra("list_pin_code_settings");
        List<?> rawList = (List<?>) extra;

        ArrayList<PinCodeSettings> list = new ArrayList<>();
        if (rawList != null) {
            for (Object obj : rawList) {
                if (obj instanceof PinCodeSettings) {
                    list.add(((PinCodeSettings) obj));
                }
            }
        }
        return list;
    }

    /**
     * Returns the first setting whose area and no equal the given ones, or null. It calls equals
     * on the setting's own values, so those must be non-null.
     */
    private PinCodeSettings getPinCodeSetting(String area, String no) {
        for (PinCodeSettings setting : mSettings) {
            if (setting.getArea().equals(area) && setting.getNo().equals(no)) {
                return setting;
            }
        }
        return null;
    }

    /**
     * Collects the Face IDs bound to every other slot in the same area, leaving out the slot being
     * edited so its own IDs are not reported as duplicates. For example, editing no "1" in an area
     * with slots "1" and "2" returns only slot "2"'s IDs.
     */
    private List<String> getBoundFaceIdList(List<PinCodeSettings> allSettings, String area, String no) {
        List<PinCodeSettings> filteredAreaSettings = CollectionsExtKt.filterBy(allSettings, s -> s.getArea().equals(area));

        List<String> availableFaceIdList = new ArrayList<>();
        for (PinCodeSettings setting : filteredAreaSettings) {
            if (setting.getNo().equals(no)) continue;

            List<String> faceIdList = setting.getFaceIdList();
            if (!faceIdList.isEmpty()) availableFaceIdList.addAll(faceIdList);
        }
        return availableFaceIdList;
    }

    /**
     * Fills the tag field with the last UID tag the server reports for the panel. The progress
     * dialog is cleared first in both outcomes; a failure is only logged and leaves the field
     * unchanged.
     */
    private void getPanelLastUidTag() {
        showCommandSentDialog();

        DefaultServerApiNetworkService.INSTANCE.getPanelLastUidTag(new Function1<Result<String, ? extends NetworkException>, Unit>() {
            @Override
            public Unit invoke(Result<String, ? extends NetworkException> result) {
                clearCommandSentDialog();

                if (result instanceof Result.Success) {
                    final String uidTag = ((Result.Success<String>) result).getData();

                    mTagEditText.setText(uidTag);
                } else if (result instanceof Result.Failure) {
                    NetworkException e = ((Result.Failure<? extends NetworkException>) result).getException();
                    Log.e(TAG, e.getErrorMessage());
                }

                // Kotlin's Function1 expects a Unit return; null is returned from Java here.
                return null;
            }
        });
    }

    /**
     * mutate() gives this view its own drawable state, so the tint does not spread to other views
     * built from the same background resource.
     */
    private void tintWidget(View v, int color) {
        Drawable buttonDrawable = v.getBackground();
        buttonDrawable = DrawableCompat.wrap(buttonDrawable);
        DrawableCompat.setTint(buttonDrawable.mutate(), ContextCompat.getColor(getContext(), color));
        v.setBackground(buttonDrawable);
    }

    /**
     * Sends pin code to add
     */
    private void doAddPincode() {
        // Reads the latest field values at send time, so edits made after validation but before
        // the click handler finishes are the ones sent.
        String pinCode = Objects.requireNonNull(mPincode.getText()).toString();
        String name = mUsername.getText().toString();
        String tagNumber = mTagEditText.getText().toString();
        String latch;
        if (FlavorFactory.getFlavorInstance().isShowLatchCheckbox()) {
            latch = mLatch.isChecked() ? "1" : "0";
        } else {
            latch = "1";
        }

        // Blank Face ID rows are dropped before sending, matching the filtering used during
        // validation.
        List<String> faceIds = CollectionsExtKt.filterBy(mFaceIdSettingAdapter.getInputData(),
                e -> !e.isEmpty());

        // The masked placeholder is replaced by "*" in the PIN slot, so editing without typing a
        // new PIN does not send the mask characters.
        PanelPinCodeParams params = new PanelPinCodeParams(
                mArea,
                mNo,
                pinCode.equals("••••") ? "*" : pinCode,
                name,
                latch,
                tagNumber,
                faceIds
        );

        showCommandSentDialog();
        // The PUT request is started only from this success branch. On failure, only ControlFailed
        // errors reach the user as a dialog; other errors are logged.
        DefaultServerApiNetworkService.INSTANCE.doPostPanelPinCode(params, r -> {
            clearCommandSentDialog();

            if (r instanceof Result.Success) {
                doPutPincode();
            } else if (r instanceof Result.Failure) {
                NetworkException e = ((Result.Failure<? extends NetworkException>) r).getException();
                Log.e(TAG, e.getErrorMessage());

                if (e instanceof ServerApiNetworkException.ControlFailed) {
                    final String message;
                    ServerApiNetworkException.ControlFailed controlFailed = (ServerApiNetworkException.ControlFailed) e;

                    // requireNonNull throws when the panel code is null. For code "5", the tag
                    // field is tinted only if the message mentions "uid"; "56", "58" and every
                    // other code tint the PIN field, while a "5" without "uid" tints nothing.
                    switch (Objects.requireNonNull(controlFailed.getPanelCode())) {
                        case "5":
                            if (e.getMessage() != null && e.getMessage().contains("uid")) {
                                message = e.getErrorMessage();
                                tintWidget(mTagEditText, R.color.wrongPW);
                            } else {
                                message = controlFailed.getMessage();
                            }
                            break;
                        case "56":
                        case "58":
                            message = e.getErrorMessage();
                            tintWidget(mPincode, R.color.wrongPW);
                            break;
                        default:
                            message = controlFailed.getErrorMessage();
                            tintWidget(mPincode, R.color.wrongPW);
                    }

                    // showMessageDialog skips an empty message, so an empty error text shows
                    // nothing.
                    showMessageDialog(message);
                }
            }

            return null;
        });
    }

    /**
     * An empty message is ignored, but a null message throws on isEmpty, so callers must pass a
     * non-null string.
     */
    private void showMessageDialog(String message) {
        if (message.isEmpty()) return;

        DialogUtils.INSTANCE.showCommonDialog(requireContext(), message);
    }

    /**
     * Sends user pincode to save
     */
    private void doPutPincode() {
        // Sends no parameters of its own and runs only after a successful POST from doAddPincode.
        // On success the result is set before branching, so Add closes the activity while Edit
        // keeps it open with a success dialog; a failure shows the server's error text.
        showCommandSentDialog();
        DefaultServerApiNetworkService.INSTANCE.doPutPanelPinCode(r -> {
            clearCommandSentDialog();
            if (r instanceof Result.Success) {
                requireActivity().setResult(resultCode);

                switch (mPinCodeEntry) {
                    case Add:
                        finishCurrentActivity();
                        break;
                    case Edit:
                        showUpdateSuccessDialog(null);
                        break;
                }
            } else if (r instanceof Result.Failure) {
                NetworkException e = ((Result.Failure<? extends NetworkException>) r).getException();
                Log.e(TAG, e.getErrorMessage());
                showMessageDialog(e.getErrorMessage());
            }

            return null;
        });
    }

    /**
     * Static, so it holds no hidden reference to the fragment and reaches it through
     * referencedFragment, which must be a PinCodeAddFragment for the cast. doPutPincode runs only
     * when the shared response check passes; otherwise that check shows its own server error
     * toast.
     */
    private static class AddPincodeResponseListener extends VolleyResponseListener {
        public AddPincodeResponseListener(CommandFragment outerclass, boolean showProgressDialog) {
            super(outerclass, showProgressDialog);
        }

        @Override
        public void onResponseExecute(JSONObject jsonObject, final CommandFragment referencedFragment) {
            boolean isResResultValid = CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(jsonObject);

            PinCodeAddFragment fragment = (PinCodeAddFragment) referencedFragment;

            if (isResResultValid) {
                fragment.doPutPincode();
            }
        }
    }

    /**
     * Acts only when the base URL contains "v2" and the error is an HTTP 400 with a body. Only
     * code "996" leads to a tinted PIN field and a dialog; other codes and statuses are ignored,
     * and decoding or JSON errors are printed.
     */
    private static class AddPincodeErrorListener extends VolleyErrorListener {
        public AddPincodeErrorListener(CommandFragment outerclass, boolean showProgressDialog) {
            super(outerclass, showProgressDialog, HomePortalCommands.INSTANCE.getPIN_CODE_ADD());
        }

        @Override
        public void onErrorExecute(VolleyError error, CommandFragment referencedFragment) {
            String baseUrl = UIHelper.INSTANCE.getResString(R.string.base_url);

            if (baseUrl.contains("v2")) {
                PinCodeAddFragment fragment = (PinCodeAddFragment) referencedFragment;
                NetworkResponse response = error.networkResponse;
                if (response != null && response.statusCode == 400 && response.data != null) {
                    try {
                        Gson gson = new Gson();
                        String jsonString = new String(error.networkResponse.data, "UTF-8");
                        // Gson maps the JSON object to a raw Map, so a body without a "code" key
                        // or a JSON null result falls through with no message.
                        Map<String, String> result = gson.fromJson(jsonString, Map.class);

                        if (result != null) {
                            LogUtils.INSTANCE.d("climax.4secure", "[ElkronModeChangeFragment][doVerifyingPincode] body json = " + result);
                            if (result.containsKey("code")) {
                                String code = result.get("code");
                                String message = result.get("message");

                                if (code.equals("996")) {

                                    fragment.tintWidget(fragment.mPincode, R.color.wrongPW);
                                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(fragment.getContext());
                                    alertDialog.setMessage(message);
                                    alertDialog.setPositiveButton(R.string.v2_ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                                    Dialog dialog = alertDialog.create();
                                    dialog.setCancelable(true);
                                    dialog.setCanceledOnTouchOutside(true);
                                    // The dialog is added to the fragment's dialog list before it
                                    // is shown; its OK button only closes it.
                                    fragment.getMDialogs().add(dialog);
                                    dialog.show();
                                }
                            }

                        }
                    } catch (UnsupportedEncodingException | JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
