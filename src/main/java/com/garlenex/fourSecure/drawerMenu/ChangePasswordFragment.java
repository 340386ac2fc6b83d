/*
 * Lets a signed-in user or installer change the account password. onCreateView wires three
 * password fields and two buttons. isValid checks the input locally and marks failing fields with
 * tintWidget. doUpdateUserPassword then posts the current, new and confirmation values to one of
 * two endpoints, chosen by the login identity. The nested listeners receive the result through the
 * CommandFragment request machinery: on an error they show the server message, and on success they
 * open a dialog that cannot be dismissed and whose every button ends in logout. The listeners read
 * this fragment's view fields directly, so those views must still exist when a response arrives.
 */
package com.garlenex.fourSecure.drawerMenu;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.android.volley.VolleyError;
import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.SingleFragmentActivity;
import com.garlenex.fourSecure.command.CommandFragment;
import com.garlenex.fourSecure.command.ErrorHandler;
import com.garlenex.fourSecure.command.HomePortalCommands;
import com.garlenex.fourSecure.command.VolleyErrorListener;
import com.garlenex.fourSecure.command.VolleyResponseListener;
import com.garlenex.fourSecure.flavor.FlavorFactory;
import com.garlenex.fourSecure.helpers.Chiper.AES128Chiper;
import com.garlenex.fourSecure.helpers.Constants;
import com.garlenex.fourSecure.helpers.Helper;
import com.garlenex.fourSecure.helpers.LogUtils;
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper;
import com.garlenex.fourSecure.helpers.StringChiperExtKt;
import com.garlenex.fourSecure.helpers.StringEncodingExtKt;
import com.garlenex.fourSecure.helpers.StringHashingExtKt;
import com.garlenex.fourSecure.helpers.UIHelper;
import com.garlenex.fourSecure.models.EncodeType;
import com.garlenex.fourSecure.ui.widget.ActionButtons;
import com.garlenex.fourSecure.ui.widget.CompatEditText;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordFragment extends CommandFragment{

    private CompatEditText mCurrentPasswordEditText;
    private CompatEditText mNewPasswordEditText;
    private CompatEditText mConfirmPasswordEditText;
    /**
     * One shared message line serves validation errors, server errors and wrong-password replies;
     * each of them sets its text and makes it visible, and isValid hides it again before checking.
     */
    private TextView mWrongPassowordViewText;
    private Button mConfirmButton;
    /**
     * Computed once, when the fragment object is constructed, from the global login identity, so
     * an existing instance does not see a later change of identity. It selects both the endpoint
     * and the parameter layout in doUpdateUserPassword.
     */
    private boolean isInstaller = GlobalInfo.INSTANCE.getSLoginIdentity() == Constants.LOGIN_IDENTITY_INSTALLER;

    public static ChangePasswordFragment newInstance() {
        return new ChangePasswordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_change_password, container, false);

        initEditTextFields(view);
        mWrongPassowordViewText = view.findViewById(R.id.wrong_password_reminder_text_view);
        mConfirmButton = view.findViewById(R.id.account_password_save_button);
        // The button starts enabled; the input is checked only when it is clicked, by isValid.
        mConfirmButton.setEnabled(true);
        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent when validation fails, because isValid has already shown the
                // reason.
                if (isValid()){
                    doUpdateUserPassword();
                }
            }
        });

        Button mCancelButton = view.findViewById(R.id.cancel_button);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sends no request and closes through the inherited finishCurrentActivity.
                finishCurrentActivity();
            }
        });

        return view;
    }

    /**
     * Each field enables the password visibility toggle with a null argument. All three ids must
     * exist in the inflated layout, or these calls throw a NullPointerException.
     */
    private void initEditTextFields(View v) {
        mCurrentPasswordEditText = v.findViewById(R.id.account_current_password_editText);
        mCurrentPasswordEditText.enableTogglePasswordFeature(null);

        mNewPasswordEditText = v.findViewById(R.id.account_new_password_editText);
        mNewPasswordEditText.enableTogglePasswordFeature(null);

        mConfirmPasswordEditText = v.findViewById(R.id.account_confirm_password_editText);
        mConfirmPasswordEditText.enableTogglePasswordFeature(null);
    }

    /**
     * Resets all three tints and hides the message first, so marks from an earlier attempt do not
     * linger. The checks then run in a fixed order and stop at the first failure, so only one
     * message shows at a time. Emptiness is tested on trimmed text, but the length and match
     * checks use the raw text. For example, with a flavor minimum of 6, "   " is rejected as
     * empty, while " abcde" (six characters including the leading space) passes the length check.
     */
    private Boolean isValid() {
        tintWidget(mCurrentPasswordEditText, R.color.general_edittext_tint);
        tintWidget(mNewPasswordEditText, R.color.general_edittext_tint);
        tintWidget(mConfirmPasswordEditText, R.color.general_edittext_tint);
        mWrongPassowordViewText.setVisibility(View.GONE);

        if (mCurrentPasswordEditText.getText().toString().trim().isEmpty()) {
            tintWidget(mCurrentPasswordEditText, R.color.wrongPW);
            mWrongPassowordViewText.setText(R.string.v2_mg_required_pw);
            mWrongPassowordViewText.setVisibility(View.VISIBLE);
            return false;
        } else if (mNewPasswordEditText.getText().toString().trim().isEmpty()) {
            tintWidget(mNewPasswordEditText, R.color.wrongPW);
            mWrongPassowordViewText.setText(R.string.v2_mg_required_pw);
            mWrongPassowordViewText.setVisibility(View.VISIBLE);
            return false;
        } else if (mNewPasswordEditText.getText().toString().length() < FlavorFactory.getFlavorInstance().newUserDigits()) {
            tintWidget(mNewPasswordEditText, R.color.wrongPW);
            mWrongPassowordViewText.setText(R.string.v2_mg_account_pw_too_short);
            mWrongPassowordViewText.setVisibility(View.VISIBLE);
            return false;
        } else if (!mNewPasswordEditText.getText().toString().equals(mConfirmPasswordEditText.getText().toString())) {
            tintWidget(mNewPasswordEditText, R.color.wrongPW);
            tintWidget(mConfirmPasswordEditText, R.color.wrongPW);
            mWrongPassowordViewText.setText(R.string.v2_mg_confirm_password_failed);
            mWrongPassowordViewText.setVisibility(View.VISIBLE);
            return false;
        }
        return true;
    }

    /**
     * Enables the save button only when all three fields are non-empty and the new and
     * confirmation texts match exactly. Unlike isValid, it neither trims nor checks length.
     */
    private void resetLoginButtonEnabledState() {
        if (mCurrentPasswordEditText.getText().toString().length() != 0
                && mNewPasswordEditText.getText().toString().length() != 0
                && mConfirmPasswordEditText.getText().toString().length() != 0
                && mNewPasswordEditText.getText().toString().equals(mConfirmPasswordEditText.getText().toString())) {
            mConfirmButton.setEnabled(true);
        } else {
            mConfirmButton.setEnabled(false);
        }
    }

    /**
     * Empties all three fields and marks each as wrong. It sets no text, so the message line shows
     * whatever text it held last.
     */
    private void showWrongPasswordReminder() {
        mCurrentPasswordEditText.setText("");
        mNewPasswordEditText.setText("");
        mConfirmPasswordEditText.setText("");
        tintWidget(mCurrentPasswordEditText, R.color.wrongPW);
        tintWidget(mNewPasswordEditText, R.color.wrongPW);
        tintWidget(mConfirmPasswordEditText, R.color.wrongPW);
        mWrongPassowordViewText.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the JSON body from the raw field text and sends it with the global session token.
     * Installers post the plain values under current_passwd, new_passwd and confirm_passwd to the
     * installer endpoint. Other users post under passwd, new_passwd and confirm_passwd, with each
     * value transformed by the flavor's encode type.
     */
    private void doUpdateUserPassword() {
        String url = isInstaller ?
                HomePortalCommands.INSTANCE.getINSTALLER_INFO_POST() :
                HomePortalCommands.INSTANCE.getUSER_PASSWORD();

        JSONObject params = new JSONObject();
        String passwd = mCurrentPasswordEditText.getText().toString();
        String newPasswd = mNewPasswordEditText.getText().toString();
        String confirmPassword = mConfirmPasswordEditText.getText().toString();

        // Read for every user, but it is only used in the non-installer branch.
        EncodeType encodeType = FlavorFactory.getFlavorInstance().getEncodeType();

        try {

            if (isInstaller) {
                params.put("current_passwd", passwd);
                params.put("new_passwd", newPasswd);
                params.put("confirm_passwd", confirmPassword);
            } else {

                // For Base64 the pw_encrypted marker is the encode type's own type string; for MD5
                // it is the literal "hashed". Any other encode type sends the values exactly as
                // typed, with no marker.
                switch (encodeType) {
                    case Base64:
                        params.put("pw_encrypted", encodeType.getType());
                        passwd = StringEncodingExtKt.base64Encoded(passwd);
                        // An encoder may return null. Each null is replaced with an empty string,
                        // so every key is still sent with an empty value instead of being dropped
                        // by put.
                        passwd = passwd == null ? "" : passwd;
                        newPasswd = StringEncodingExtKt.base64Encoded(newPasswd);
                        newPasswd = newPasswd == null ? "" : newPasswd;
                        confirmPassword = StringEncodingExtKt.base64Encoded(confirmPassword);
                        confirmPassword = confirmPassword == null ? "" : confirmPassword;
                        break;
                    case MD5:
                        params.put("pw_encrypted", "hashed");
                        passwd = StringHashingExtKt.md5Hashed(passwd);
                        passwd = passwd == null ? "" : passwd;
                        newPasswd = StringHashingExtKt.md5Hashed(newPasswd);
                        newPasswd = newPasswd == null ? "" : newPasswd;
                        confirmPassword = StringHashingExtKt.md5Hashed(confirmPassword);
                        confirmPassword = confirmPassword == null ? "" : confirmPassword;
                        break;
                }
                params.put("passwd", passwd);
                params.put("new_passwd", newPasswd);
                params.put("confirm_passwd", confirmPassword);
            }

        } catch (JSONException e) {
            // The exception is only logged; the request still goes out with whatever fields were
            // added before the failure.
            Helper.logExecptionStackTrace(e);
        }
        // Passed to the base classes of both listeners, so the success path and the error path are
        // given the same progress-dialog setting.
        boolean showProgressDialog = true;


        // Both listeners hold this fragment and get it back as referencedFragment when they run;
        // the error listener is also given the URL.
        sendRESTCommand(url,
                GlobalInfo.INSTANCE.getSToken(),
                params,
                new UserPasswordResponseListener(this, showProgressDialog),
                new UserPasswordErrorListener(this, showProgressDialog, url),
                true, null);
    }

    /**
     * Wraps the view's background for tinting and calls mutate, so the tint does not spread to
     * other views that share the drawable's state, then sets the wrapped drawable back. The color
     * is resolved through getContext(), so the fragment must be attached when this runs; that
     * includes calls from the response listeners.
     */
    public void tintWidget(View v, int color) {
        Drawable dw = DrawableCompat.wrap(v.getBackground());
        DrawableCompat.setTint(dw.mutate(), ContextCompat.getColor(this.getContext(), color));
        v.setBackground(dw);
    }

    /**
     * Handles a failed request. It casts the referenced fragment back to ChangePasswordFragment,
     * so it must only be constructed with one.
     */
    private static class UserPasswordErrorListener extends VolleyErrorListener {

        public UserPasswordErrorListener(CommandFragment referencedFragment, boolean isProgressDialogEnabled, String requestUrl) {
            super(referencedFragment, isProgressDialogEnabled, requestUrl);
        }

        @Override
        public void onErrorExecute(VolleyError error, CommandFragment referencedFragment) {
            ChangePasswordFragment changePasswordFragment = (ChangePasswordFragment) referencedFragment;
            ErrorHandler.ErrorResponse errorResponse = ErrorHandler.INSTANCE.getErrorResponse(error, null);
            // Only error code "011" also marks the current-password field. For every error, the
            // message from the error response is shown.
            if (errorResponse.getCode().equals("011")) {
                changePasswordFragment.tintWidget(changePasswordFragment.mCurrentPasswordEditText, R.color.wrongPW);
            }

            changePasswordFragment.mWrongPassowordViewText.setText(errorResponse.getMessage());
            changePasswordFragment.mWrongPassowordViewText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles a completed request. A response that passes the shared check leads to the logout
     * dialog; any other response is shown as a wrong current password.
     */
    private static class UserPasswordResponseListener extends VolleyResponseListener{

        public UserPasswordResponseListener(CommandFragment referencedFragment, boolean isProgressDialogEnabled) {
            super(referencedFragment, isProgressDialogEnabled);
        }

        @Override
        public void onResponseExecute(JSONObject response, CommandFragment referencedFragment) {
            // The shared check also shows a server-error toast when it fails; the else branch then
            // adds the inline wrong-password message.
            if(CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast((response))) {
                // Hides the soft keyboard using the fragment view's window token before the dialog
                // opens.
                InputMethodManager imm = (InputMethodManager) referencedFragment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(referencedFragment.getView().getWindowToken(), 0);

                LogUtils.INSTANCE.d("climax.4secure", "password changed successfully");
                // Two stored values pick one of three dialogs: a remembered user whose bio flag is
                // not "1", a remembered user whose flag is "1", or a user who is not remembered.
                // Every button in all three ends in logout.
                boolean storedUserInfo = new SharedPreferencesHelper(referencedFragment.getContext()).getIsUserRemembered(false);
                final String bioActivated = GlobalInfo.INSTANCE.getSBioActivated();

                AlertDialog.Builder builder = new AlertDialog.Builder(referencedFragment.getContext());
                View dialogView = LayoutInflater.from(referencedFragment.getContext()).inflate(R.layout.dialog_warning_message, null);
                builder.setView(dialogView);
                ActionButtons actionButtons = dialogView.findViewById(R.id.action_buttons);
                TextView title = dialogView.findViewById(R.id.title);
                TextView description = dialogView.findViewById(R.id.text2);
                View titleSeparator = dialogView.findViewById(R.id.separator_title);

                // Confirm rewrites the saved credential map entry for the last login user. Cancel
                // only logs out and leaves the stored map unchanged.
                if (storedUserInfo && !bioActivated.equals("1")) {
                    title.setVisibility(View.GONE);
                    titleSeparator.setVisibility(View.GONE);
                    description.setText(R.string.v2_mg_pw_changed_require_bio_disabled);
                    actionButtons.setCancelButtonVisibility(View.VISIBLE);
                    actionButtons.setCancelButtonText(R.string.v2_no);
                    actionButtons.setConfirmButtonText(R.string.v2_yes);
                    actionButtons.setOnConfirmClickListener(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            ChangePasswordFragment changePasswordFragment = (ChangePasswordFragment) referencedFragment;
                            // The credential map is kept as encrypted JSON of user name to
                            // password. It is decrypted, parsed with Gson, given the typed new
                            // password under the decrypted last-login user name, then re-encrypted
                            // and saved. For example, {"u1":"old1"} becomes {"u1":"new1"}, and a
                            // name not yet in the map adds a second entry. The value stored is the
                            // plain typed text, not the encoded form sent to the server.
                            String userNameAndPasswordEncrypted = new SharedPreferencesHelper(referencedFragment.getContext()).getCredentialMap("");
                            userNameAndPasswordEncrypted = StringChiperExtKt.decryptedWithAES128(userNameAndPasswordEncrypted);
                            Gson gson = new Gson();
                            HashMap<String, String> userNameAndPasswordDecrypted = gson.fromJson(userNameAndPasswordEncrypted, HashMap.class);
                            String lastLoginUserName = new SharedPreferencesHelper(referencedFragment.getContext()).getLastLoginUserName("");
                            lastLoginUserName = StringChiperExtKt.decryptedWithAES128(lastLoginUserName);
                            String newPassword = changePasswordFragment.mNewPasswordEditText.getText().toString();
                            userNameAndPasswordDecrypted.put(lastLoginUserName, newPassword);
                            String resultNameAndPassword = gson.toJson(userNameAndPasswordDecrypted);
                            // This editor only records the _isEncrypted flag in the preferences
                            // file named by GlobalInfo; the map itself is stored through
                            // SharedPreferencesHelper.
                            SharedPreferences.Editor editor = referencedFragment.getActivity().getSharedPreferences(GlobalInfo.INSTANCE.getSHARED_PREF_KEY_LAST_GCM_ID(), Context.MODE_PRIVATE).edit();
                            // Objects.toString turns a null encryption result into an empty string
                            // before it is stored.
                            String resultNameAndPasswordEncrypted = Objects.toString(AES128Chiper.Companion.encrypt(resultNameAndPassword), "");
                            new SharedPreferencesHelper(referencedFragment.getContext()).putCredentialMap(resultNameAndPasswordEncrypted);
                            editor.putBoolean(Constants.Secure.getSharedPrefKeyUserName() + "_isEncrypted", true);
                            // apply() writes asynchronously and is issued before logout starts.
                            editor.apply();
                            UIHelper.INSTANCE.logout((SingleFragmentActivity) referencedFragment.getActivity(), null);

                            return null;
                        }
                    });

                    actionButtons.setOnCancelClickListener(() -> {
                        UIHelper.INSTANCE.logout((SingleFragmentActivity) referencedFragment.getActivity(), null);
                        return null;
                    });
                } else if (storedUserInfo) {
                    title.setVisibility(View.GONE);
                    titleSeparator.setVisibility(View.GONE);
                    description.setText(R.string.v2_mg_pw_changed_require_confirm);
                    actionButtons.setCancelButtonVisibility(View.VISIBLE);
                    actionButtons.setCancelButtonText(R.string.v2_no);
                    actionButtons.setConfirmButtonText(R.string.v2_yes);
                    actionButtons.setOnConfirmClickListener(new Function0<Unit>() {
                        @Override
                        public Unit invoke() {
                            ChangePasswordFragment changePasswordFragment = (ChangePasswordFragment) referencedFragment;
                            String fingerprintMapEncrypted = new SharedPreferencesHelper(referencedFragment.getContext()).getFingerprintMap("");
                            fingerprintMapEncrypted = StringChiperExtKt.decryptedWithAES128(fingerprintMapEncrypted);
                            Gson gson = new Gson();
                            HashMap<String, String> fingerprintMapDecrypted = gson.fromJson(fingerprintMapEncrypted, HashMap.class);
                            String bindFingerprintUserName = new SharedPreferencesHelper(referencedFragment.getContext()).getFingerprintBindingUser("");
                            bindFingerprintUserName = StringChiperExtKt.decryptedWithAES128(bindFingerprintUserName);
                            String newPassword = changePasswordFragment.mNewPasswordEditText.getText().toString();
                            fingerprintMapDecrypted.put(bindFingerprintUserName, newPassword);
                            String resultNamePassword = gson.toJson(fingerprintMapDecrypted);
                            SharedPreferences.Editor editor = referencedFragment.getActivity().getSharedPreferences(GlobalInfo.INSTANCE.getSHARED_PREF_KEY_LAST_GCM_ID(), Context.MODE_PRIVATE).edit();

                            String resultNamePasswordEncrypted = Objects.toString(AES128Chiper.Companion.encrypt(resultNamePassword), "");
                            new SharedPreferencesHelper(referencedFragment.getContext()).putFingerprintMap(resultNamePasswordEncrypted);
                            editor.putBoolean(Constants.Secure.getSharedPrefKeyUserName() + "_isEncrypted", true);
                            editor.apply();
                            UIHelper.INSTANCE.logout((SingleFragmentActivity) referencedFragment.getActivity(), null);

                            return null;
                        }
                    });
                    // Turns off the remembered-user and bio-login settings and stores an encrypted
                    // "{}" as the credential map. It then sets the global bio flag to "0", stores
                    // an encrypted empty string as the fingerprint-binding user, and logs out.
                    actionButtons.setOnCancelClickListener(() -> {
                        SharedPreferences.Editor editor = referencedFragment.getActivity().getSharedPreferences(GlobalInfo.INSTANCE.getSHARED_PREF_KEY_LAST_GCM_ID(), Context.MODE_PRIVATE).edit();
                        new SharedPreferencesHelper(referencedFragment.getContext()).putIsUserRemembered(false);
                        new SharedPreferencesHelper(referencedFragment.getContext()).putIsBioLoginActived(false);
                        HashMap<String, String> emptyUserNameMap = new HashMap<>();
                        Gson gson = new Gson();
                        String emptyResultNamePassword = gson.toJson(emptyUserNameMap);

                        String emptyResultNamePasswordEncrypted = Objects.toString(AES128Chiper.Companion.encrypt(emptyResultNamePassword), "");
                        new SharedPreferencesHelper(referencedFragment.getContext()).putCredentialMap(emptyResultNamePasswordEncrypted);
                        editor.putBoolean(Constants.Secure.getSharedPrefKeyUserName() + "_isEncrypted", true);
                        editor.apply();

                        GlobalInfo.INSTANCE.setSBioActivated("0");

                        String bindFingerprintEmptyUserNameEncrypted = Objects.toString(AES128Chiper.Companion.encrypt(""), "");
                        new SharedPreferencesHelper(referencedFragment.getContext()).putFingerprintBindingUser(bindFingerprintEmptyUserNameEncrypted);
                        UIHelper.INSTANCE.logout((SingleFragmentActivity) referencedFragment.getActivity(), null);
                        return null;
                    });
                } else {
                    // The user is not remembered: only the confirm handler is set, and nothing
                    // stored changes before logout.
                    title.setVisibility(View.GONE);
                    titleSeparator.setVisibility(View.GONE);
                    description.setText(R.string.v2_mg_pw_changed_require_login);
                    actionButtons.setOnConfirmClickListener(() -> {
                        UIHelper.INSTANCE.logout((SingleFragmentActivity) referencedFragment.getActivity(), null);
                        return null;
                    });
                }
                // Back and outside touches cannot dismiss the dialog, so the user must pick a
                // button, and each button logs out. The dialog is also registered in the
                // fragment's inherited dialog list.
                Dialog dialog = builder.create();
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                referencedFragment.getMDialogs().add(dialog);
                dialog.show();
            } else {
                // Marks only the current-password field as wrong and returns the other two to the
                // normal tint. The fields keep their text.
                ChangePasswordFragment changePasswordFragment = (ChangePasswordFragment) referencedFragment;
                changePasswordFragment.tintWidget(changePasswordFragment.mCurrentPasswordEditText, R.color.wrongPW);
                changePasswordFragment.tintWidget(changePasswordFragment.mConfirmPasswordEditText, R.color.general_edittext_tint);
                changePasswordFragment.tintWidget(changePasswordFragment.mNewPasswordEditText, R.color.general_edittext_tint);
                changePasswordFragment.mWrongPassowordViewText.setText(R.string.v2_mg_pw_wrong);
                changePasswordFragment.mWrongPassowordViewText.setVisibility(View.VISIBLE);
            }
        }
    }
}
