/*
 * Provides a settings screen where the user turns biometric login on or off and can attach a
 * four-digit PIN to each alarm area. The login switch starts from checkBioBinding. Its listener
 * updates GlobalInfo and then calls setLoginWithFingerprint or setLoginWithoutFingerprint, which
 * write the login type, an encrypted user-to-password map and the bound user to SharedPreferences.
 * Area rows built by initModeChangeBlock open a keypad dialog that sends the code to the server
 * through doPostPinCode, and the reply decides whether saveBioAreaPincode stores it or the area
 * switch is turned back off. Per-area PINs sit in mPincodeMap, so initPincodeMap must fill it
 * before any save or remove, and the three area lists must exist before rows are added.
 */
package com.garlenex.fourSecure.drawerMenu.fingerprint;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.command.CommandFragment;
import com.garlenex.fourSecure.command.HomePortalCommands;
import com.garlenex.fourSecure.command.VolleyErrorListener;
import com.garlenex.fourSecure.command.VolleyResponseListener;
import com.garlenex.fourSecure.helpers.Chiper.AES128Chiper;
import com.garlenex.fourSecure.helpers.Constants;
import com.garlenex.fourSecure.helpers.Helper;
import com.garlenex.fourSecure.helpers.LogUtils;
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper;
import com.garlenex.fourSecure.helpers.StringChiperExtKt;
import com.garlenex.fourSecure.helpers.UIHelper;
import com.garlenex.fourSecure.login.biometric.BiometricUtil;
import com.garlenex.fourSecure.ui.widget.ActionButtons;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends CommandFragment, which supplies sendRESTCommand for server calls and the getMDialogs
 * list where the keypad and message dialogs are registered.
 */
public class FingerprintFragment extends CommandFragment {

    /**
     * Its checked state stands for biometric login being active. Calling setChecked in code fires
     * the listener, just as a tap does, so turning it on or off from code also writes or clears
     * the stored binding.
     */
    private SwitchCompat mLoginStatusToggle;
    /**
     * Maps a user id to that user's password. It is turned into JSON, encrypted and stored as the
     * fingerprint map. put replaces the password for an id already present, and
     * setLoginWithoutFingerprint empties it so an encrypted "{}" is stored.
     */
    private HashMap<String, String> mSaveBindingFPMap = new HashMap<String, String>();
    /**
     * Stays null until initPincodeMap runs, and saveBioAreaPincode and removeBioAreaPincode use it
     * directly. Keys are zero-based area indexes as strings, and values are the four-digit codes.
     */
    private HashMap<String, String> mPincodeMap = null;
    /**
     * Container that initModeChangeBlock adds one row to for each area.
     */
    private LinearLayout mModeChangeBlock;
    private int mAreaOffColor= Color.parseColor("#9b9b9b");
    /**
     * These three lists run in parallel. Each call to initModeChangeBlock appends one entry to
     * each list. The keypad cancel and the server replies look up mAreaToggle.get(areaNum), so
     * rows must be added in ascending area order starting at 0, or the index will not match the
     * area.
     */
    private ArrayList<View> mAreaEditButton;
    private ArrayList<SwitchCompat> mAreaToggle;//area view to check the area for mode change
    private ArrayList<TextView> mAreaTextView;
    /**
     * Becomes true once the user confirms the binding dialog. Until then, turning an area switch
     * on enables its edit button but does not open the PIN keypad.
     */
    private Boolean mAlreadySetup = false;
    /**
     * Set by the PIN button handler just before showWarningDialog. It chooses between the
     * confirm-to-bind dialog and a message-only dialog. checkBioBinding also overwrites it with
     * whether the bound user matches the last login.
     */
    private Boolean isBindBiometrics = false;

    /**
     * Holds the warning dialog shown most recently. Its button handlers dismiss it through this
     * field, so each new showWarningDialog call replaces the dialog they close.
     */
    private Dialog mDialog;

    public static FingerprintFragment newInstance() {

        return new FingerprintFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_fingerprint, container, false);

        RelativeLayout mLoginBlock = (RelativeLayout) root.findViewById(R.id.login_and_changemode_block);

        //bio login
        mLoginStatusToggle = (SwitchCompat)root.findViewById(R.id.login_toggle);

        mModeChangeBlock = (LinearLayout)root.findViewById(R.id.mode_change_toggle);

        Button loginPinCodeBtn = (Button)root.findViewById(R.id.login_pin_code_button);

        // Sets the initial state before the listener is attached, so loading the screen writes
        // nothing through the listener. checkBioBinding itself may clear the binding when no
        // biometric is enrolled.
        mLoginStatusToggle.setChecked(checkBioBinding());

        // Turning the switch on stores GlobalInfo flag "1" and then persists the binding. Turning
        // it off stores "0" and clears the binding.
        mLoginStatusToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                //set login by use fingerprint
                if(isChecked)
                {
                    GlobalInfo.INSTANCE.setSBioActivated("1");
                    //setting user information to note
                    setLoginWithFingerprint();
                }
                else
                {
                    //set login by use password
                    GlobalInfo.INSTANCE.setSBioActivated("0");
                    setLoginWithoutFingerprint();
                }
            }
        });

        //biometrics login pin code btn
        loginPinCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null decrypted binding becomes "" so that equals can be called on it. The
                // remembered id may stay null, and equals(null) then simply returns false.
                String sBindiingUserID = StringChiperExtKt.decryptedWithAES128
                        (new SharedPreferencesHelper(getContext()).getFingerprintBindingUser(""));
                String remeberUserID = StringChiperExtKt.decryptedWithAES128
                        (new SharedPreferencesHelper(getContext()).getLastLoginUserName(""));

                if (sBindiingUserID == null) {
                    sBindiingUserID = "";
                }

                // Cases: biometrics enrolled and the binding is empty or belongs to the last-login
                // user leads to binding or unbinding; a binding owned by another user shows the
                // "linked" message; no enrollment shows the "not registered" message. For example,
                // with binding "" and the switch off, the user gets the confirm dialog, and
                // pressing confirm turns the switch on.
                if(BiometricUtil.INSTANCE.hasBiometricEnrolled(getContext())){
                    if(sBindiingUserID.equals(remeberUserID) || sBindiingUserID.equals("")){
                        if(!mLoginStatusToggle.isChecked()){

                            isBindBiometrics = true;

                            showWarningDialog(getString(R.string.v2_mg_bio_enable_remember_me_automatically));
                        }else{
                            isBindBiometrics = false;

                            // Unbinds at once, with no dialog. The switch listener then runs
                            // setLoginWithoutFingerprint.
                            mLoginStatusToggle.setChecked(false);
                        }

                    }else{
                        isBindBiometrics = false;
                        showWarningDialog(getString(R.string.v2_mg_bio_info_linked));
                    }
                }else{
                    isBindBiometrics = false;
                    showWarningDialog(getString(R.string.v2_mg_bio_info_not_registered));
                }

            }

        });

        return root;
    }

    /**
     * Uses the shared warning layout with its title and separator hidden, and puts the message in
     * text2. Button behaviour depends on isBindBiometrics as it is when the dialog is built and
     * again when confirm is pressed.
     */
    private void showWarningDialog(String msg){
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_warning_message, null);
        builder.setView(v);
        final ActionButtons actionButtons = v.findViewById(R.id.action_buttons);
        TextView title = (TextView)v.findViewById(R.id.title);
        View sparator = v.findViewById(R.id.separator_title);
        TextView text2 = (TextView)v.findViewById(R.id.text2);

        title.setVisibility(View.GONE);
        sparator.setVisibility(View.GONE);
        text2.setText(msg);




        // The cancel button is made visible only for the confirm-to-bind case. The message-only
        // cases leave the button at its layout default.
        if(isBindBiometrics){
            actionButtons.setCancelButtonVisibility(View.VISIBLE);
        }

        actionButtons.setOnCancelClickListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                mDialog.dismiss();
                return null;
            }
        });

        // In the bind case, confirm marks setup as done before checking the switch. That way, by
        // the time the switch listener runs and persists the binding, area switches can already
        // open the keypad.
        actionButtons.setOnConfirmClickListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                if(isBindBiometrics){
                    if (!mAlreadySetup ) {
                        mAlreadySetup = true;
                    }
                    mLoginStatusToggle.setChecked(true);
                }
                mDialog.dismiss();

                return null;
            }
        });

        // The field is assigned before show(), so both click handlers, which run later, can always
        // dismiss it.
        mDialog = builder.create();
        mDialog.show();
    }

    //check biometrics is enrolled or not
    private Boolean checkBioBinding() {

        boolean hasBiometricEnrolled = BiometricUtil.INSTANCE.hasBiometricEnrolled(getContext());
        if (!hasBiometricEnrolled) {
            GlobalInfo.INSTANCE.setSBioActivated("0");
            setLoginWithoutFingerprint();
        }
        // Get user information to note
        String sBindiingUserID = StringChiperExtKt.decryptedWithAES128
                (new SharedPreferencesHelper(getContext()).getFingerprintBindingUser(""));
        String remeberUserID = StringChiperExtKt.decryptedWithAES128
                (new SharedPreferencesHelper(getContext()).getLastLoginUserName(""));


        int loginType = new SharedPreferencesHelper(getContext()).getLoginType(0);

        if (sBindiingUserID == null) {
            sBindiingUserID = "";
        }
        // Updates the shared flag as a side effect, so the flag reflects the last call to
        // checkBioBinding until the PIN button sets it again.
        isBindBiometrics = sBindiingUserID.equals(remeberUserID);

        return loginType == 1 && isBindBiometrics
                &&  hasBiometricEnrolled;
    }

    /**
     * Loops over the first areaNum switches and sets full opacity only on checked ones, leaving
     * unchecked ones as they are. areaNum must not exceed the size of mAreaToggle.
     */
    private void checkToggleState(int areaNum){
        for(int i = 0;i<areaNum;i++)
        if(mAreaToggle.get(i).isChecked())
            mAreaToggle.get(i).setAlpha(1);
    }

    /**
     * The height of 330 is given to the window as raw pixels, not dp. The dialog cannot be
     * cancelled by back or by tapping outside, so it closes only through the keypad's cancel or
     * submit keys.
     */
    private void showPinCodeUI(int areaNum, boolean isEditmode){
        int h = 330;
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        LayoutInflater inflater = getActivity().getLayoutInflater();

        //set view
        View dialogView = inflater.inflate(R.layout.fragment_pin_code_fp, null);
        builder.setView(dialogView);

        final Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        //full width, fixed height, anchored at the bottom
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = h;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);

        initPinCodeUI(dialogView,dialog, areaNum, isEditmode);

        dialog.onWindowAttributesChanged(lp);

        // Registering the dialog in the inherited list lets CommandFragment reach it later
        // alongside the fragment's other dialogs.
        this.getMDialogs().add(dialog);
        dialog.show();
    }

    /**
     * One listener object serves all thirteen keys and holds the typed code and a cursor bullet.
     * Both therefore last for the life of this dialog. The four bullets cap the code at four
     * digits.
     */
    private void initPinCodeUI(final View root, final Dialog dialog, final int areaNum, final boolean isEditmode){
        ImageView bullet1   = (ImageView)root.findViewById(R.id.bullet1);
        ImageView bullet2   = (ImageView)root.findViewById(R.id.bullet2);
        ImageView bullet3   = (ImageView)root.findViewById(R.id.bullet3);
        ImageView bullet4   = (ImageView)root.findViewById(R.id.bullet4);
        final ImageView[] bullets = {bullet1,bullet2,bullet3,bullet4};

        final TextView b1   = (TextView)root.findViewById(R.id.button1);
        final TextView b2   = (TextView)root.findViewById(R.id.button2);
        final TextView b3   = (TextView)root.findViewById(R.id.button3);
        final TextView b4   = (TextView)root.findViewById(R.id.button4);
        final TextView b5   = (TextView)root.findViewById(R.id.button5);
        final TextView b6   = (TextView)root.findViewById(R.id.button6);
        final TextView b7   = (TextView)root.findViewById(R.id.button7);
        final TextView b8   = (TextView)root.findViewById(R.id.button8);
        final TextView b9   = (TextView)root.findViewById(R.id.button9);
        final TextView b0   = (TextView)root.findViewById(R.id.button0);

        final TextView bCancel = (TextView)root.findViewById(R.id.cancel_button);
        final TextView bC = (TextView)root.findViewById(R.id.buttonC);
        final TextView bB = (TextView)root.findViewById(R.id.buttonB);

        View.OnClickListener o = new View.OnClickListener() {
            private String code = "";
            private ImageView currentBullet;
            {
                // The code is empty when this runs, so the cursor always starts on the first
                // bullet.
                int initPosition = code.length();
                currentBullet = bullets[initPosition];
            }

            @Override
            public void onClick(View v) {
                if(v == b1){

                    // Each digit key appends only while fewer than four digits are typed, so a
                    // fifth tap changes nothing.
                    if (code.length() < bullets.length) {
                        code += "1" ;
                    }
                }
                else if(v == b2){

                    if (code.length() < bullets.length) {
                        code += "2" ;
                    }
                }
                else if(v == b3){

                    if (code.length() < bullets.length) {
                        code += "3";
                    }
                }
                else if(v == b4){
                    if (code.length() < bullets.length) {
                        code += "4";
                    }
                }
                else if(v == b5){

                    if (code.length() < bullets.length) {
                        code += "5" ;
                    }
                }
                else if(v == b6){

                    if (code.length() < bullets.length) {
                        code += "6" ;
                    }
                }
                else if(v == b7){

                    if (code.length() < bullets.length) {
                        code += "7";
                    }
                }
                else if(v == b8){

                    if (code.length() < bullets.length) {
                        code += "8";
                    }
                }
                else if(v == b9){

                    if (code.length() < bullets.length) {
                        code += "9" ;
                    }
                }
                else if(v == b0){

                    if (code.length() < bullets.length) {
                        code += "0" ;
                    }
                }
                else if(v == bCancel){
                    // When the keypad was opened by turning an area on, cancel unchecks that
                    // switch. Its listener then disables the edit button and removes the stored
                    // PIN. In edit mode the switch and the saved PIN stay as they were.
                    if(mAreaToggle.get(areaNum).isChecked() && !isEditmode)
                    mAreaToggle.get(areaNum).setChecked(false);

                    //cancel
                    dialog.dismiss();
                }
                else if(v == bC){
                    // Clear repaints each filled bullet as empty, from the last back to the first,
                    // then moves the cursor to the first bullet and empties the code. With nothing
                    // typed it does nothing.
                    if (code.length() > 0) {

                        for (int i = code.length(); i > 0; i--) {
                            currentBullet = bullets[i - 1];
                            currentBullet.setImageResource(R.drawable.pw_input);
                        }
                        currentBullet = bullets[0];
                        code = "";
                    }
                }
                else if(v == bB){

                    // Submit acts only with exactly four digits. It sends the code and closes the
                    // keypad without waiting, and the server reply is handled later in
                    // doPostPinCode.
                    if(code.length() == bullets.length ) {
                        //Verfy Pin code
                        doPostPinCode(code, areaNum, isEditmode);
                        dialog.dismiss();
                    }
                }

                // Runs for digit taps, not for submit, cancel or clear. It fills the bullet
                // under the cursor and moves the cursor to the next empty slot. At four digits the
                // cursor stays on the last bullet. Example: after "12", bullets 0 and 1 are filled
                // and the cursor is bullets[2].
                if(code.length() <= bullets.length && v != bCancel && v != bC && v != bB) {
                    currentBullet.setImageResource(R.drawable.pw_inputted);

                    if (code.length() < bullets.length) {
                        //moving to next
                        currentBullet = bullets[code.length()];
                    }
                }

                // Only the length is logged, not the digits.
                LogUtils.INSTANCE.v("climax.4secure", "[PINCODE] code length = " + code.length());
            }
        };

        // All keys share the same listener instance, which is what keeps the typed code between
        // taps.
        b1.setOnClickListener(o);
        b2.setOnClickListener(o);
        b3.setOnClickListener(o);
        b4.setOnClickListener(o);
        b5.setOnClickListener(o);
        b6.setOnClickListener(o);
        b7.setOnClickListener(o);
        b8.setOnClickListener(o);
        b9.setOnClickListener(o);
        b0.setOnClickListener(o);

        bCancel.setOnClickListener(o);
        bC.setOnClickListener(o);
        bB.setOnClickListener(o);
    }

    //setting that user has setting fingerprint ;//true is setting, false is no setting
    private Boolean getLoginTypeSetting()
    {
        int loginType = new SharedPreferencesHelper(getContext()).getLoginType(0);
        return  loginType == 1;
    }


    //Setting login by fingerprint
    private void setLoginWithFingerprint(){
        String sCurrentBindingUser ;
        String sBindiingUserID ;
        String sPassword;

        // This value and sBindiingUserID below are read from the same last-login key, so they
        // always hold the same id. Objects.toString turns a null decryption into "".
        sCurrentBindingUser = Objects.toString(AES128Chiper.Companion.decrypt
                (new SharedPreferencesHelper(getContext()).getLastLoginUserName("")),"");

        // get user id and password
        sBindiingUserID = Objects.toString(AES128Chiper.Companion.decrypt
                ( new SharedPreferencesHelper(getContext()).getLastLoginUserName("")),"");
        sPassword = Objects.toString(AES128Chiper.Companion.decrypt
                (new SharedPreferencesHelper(getContext()).getPassword("")),"");

        // Writes happen only when both the user id and the password decrypt to non-empty text.
        // Otherwise nothing is written, even though the switch and the GlobalInfo flag already say
        // "on".
        if (!sBindiingUserID.isEmpty() && !sPassword.isEmpty()) {
            mSaveBindingFPMap.put(sBindiingUserID, sPassword);

            Gson gson = new Gson();
            String fpMapString = gson.toJson(mSaveBindingFPMap);

            //access note shared preferences
            SharedPreferences.Editor editor = getActivity().getSharedPreferences(GlobalInfo.INSTANCE.getSHARED_PREF_KEY_LAST_GCM_ID(), Context.MODE_PRIVATE).edit();
            new SharedPreferencesHelper(getContext()).putIsUserRemembered(true);

            new SharedPreferencesHelper(getContext()).putFingerprintMap(Objects.toString(AES128Chiper.Companion.encrypt(fpMapString),""));

            // Marks the stored fingerprint-map value as encrypted by writing a boolean under its
            // key with "_isEncrypted" added.
            editor.putBoolean(Constants.Secure.getSharePreKeyFingerprintBindingUserLoginInfo()+"_isEncrypted",true);

            new SharedPreferencesHelper(getContext()).putLoginType(1);

            // This encrypted bound user is what checkBioBinding and the PIN button compare with
            // the last-login user.
            new SharedPreferencesHelper(getContext()).putFingerprintBindingUser(Objects.toString(AES128Chiper.Companion.encrypt(sCurrentBindingUser),""));

            editor.putBoolean(Constants.Secure.getSharedPreKeyFingerprintBindingUserID()+"_isEncrypted",true);

            //mark bio login as active
            new SharedPreferencesHelper(getContext()).putIsBioLoginActived(true);

            editor.apply();
        }
    }

    //Setting login without fingerprint
    private void setLoginWithoutFingerprint(){
        // Get user information to note
        String sBindiingUserID = StringChiperExtKt.decryptedWithAES128
                (new SharedPreferencesHelper(getContext()).getFingerprintBindingUser(""));
        String sCurrentUser = Objects.toString(AES128Chiper.Companion.decrypt
                (new SharedPreferencesHelper(getContext()).getLastLoginUserName("")),"");

        if (sBindiingUserID == null) {
            sBindiingUserID = "";
        }

        SharedPreferences.Editor editor = getActivity().getSharedPreferences(GlobalInfo.INSTANCE.getSHARED_PREF_KEY_LAST_GCM_ID(), Context.MODE_PRIVATE).edit();

        // Remove bio login
        mSaveBindingFPMap.clear();
        Gson gson = new Gson();
        String fpMapString = gson.toJson(mSaveBindingFPMap);

        //access note shared preferences
        new SharedPreferencesHelper(getContext()).putLoginType(0); //0:password login;1:bio login

        new SharedPreferencesHelper(getContext()).putFingerprintMap(Objects.toString(AES128Chiper.Companion.encrypt(fpMapString),""));

        editor.putBoolean(Constants.Secure.getSharePreKeyFingerprintBindingUserLoginInfo()+"_isEncrypted",true);

        if(sBindiingUserID.equals(sCurrentUser)) {
            // Clears the bound user in two places: through the helper, and as an encrypted empty
            // string under the binding-user key in the raw editor, each with an encrypted marker.
            new SharedPreferencesHelper(getContext()).putFingerprintBindingUser(Objects.toString(AES128Chiper.Companion.encrypt(""),""));

            editor.putString(Constants.Secure.getSharedPreKeyFingerprintBindingUserID(),Objects.toString(AES128Chiper.Companion.encrypt(""),""));

            editor.putBoolean(Constants.Secure.getSharedPreKeyFingerprintBindingUserID()+"_isEncrypted",true);
        }

        //notice cleaned the bio login
        new SharedPreferencesHelper(getContext()).putIsBioLoginActived(false);

        editor.apply();
    }

    /**
     * Both keys are the last-login user followed by the mac id. The whole map is stored as JSON
     * under that key, and a per-area flag under the same key with the area index added. Example:
     * user "u1", mac "m9", area 2 gives map key "u1m9" and flag key "u1m92". Nothing is written
     * when the user or the mac id is empty.
     */
    private void saveBioAreaPincode(String pincode, int areaNum){
        SharedPreferences sharedPref = getActivity().getSharedPreferences(GlobalInfo.INSTANCE.getSHARED_PREF_KEY_LAST_GCM_ID(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        String sCurrentBindingUser = Objects.toString(AES128Chiper.Companion.decrypt
                (new SharedPreferencesHelper(getContext()).getLastLoginUserName("")),"");
        String sCurrentSMacID = GlobalInfo.INSTANCE.getSMacID();
        if (!sCurrentBindingUser.equals("") && !sCurrentSMacID.equals("")) {
            mPincodeMap.put(Integer.toString(areaNum), pincode);

            Gson gson = new Gson();
            String mPincodeMapString = gson.toJson(mPincodeMap);

            editor.putString(sCurrentBindingUser + sCurrentSMacID, mPincodeMapString);//save area pin code map;
            editor.putBoolean(sCurrentBindingUser + sCurrentSMacID + Integer.toString(areaNum), true);
            editor.apply();
        }
    }

    /**
     * Uses the same keys as saveBioAreaPincode, but removes the entry from the map and sets the
     * area flag to false instead of deleting it.
     */
    private void removeBioAreaPincode(int areaNum){
        SharedPreferences sharedPref = getActivity().getSharedPreferences(GlobalInfo.INSTANCE.getSHARED_PREF_KEY_LAST_GCM_ID(), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        String sCurrentBindingUser = Objects.toString(AES128Chiper.Companion.decrypt
                (new SharedPreferencesHelper(getContext()).getLastLoginUserName("")),"");
        String sCurrentSMacID = GlobalInfo.INSTANCE.getSMacID();
        if (!sCurrentBindingUser.equals("") && !sCurrentSMacID.equals("")) {
            mPincodeMap.remove(Integer.toString(areaNum));

            Gson gson = new Gson();
            String mPincodeMapString = gson.toJson(mPincodeMap);

            editor.putString(sCurrentBindingUser + sCurrentSMacID, mPincodeMapString);//save area pin code map;
            editor.putBoolean(sCurrentBindingUser + sCurrentSMacID + Integer.toString(areaNum), false);
            editor.apply();
        }
    }

    /**
     * Checks only the per-area flag, not the PIN map, and returns false when the flag was never
     * written.
     */
    private boolean isBioAreaOn(int areaNum){
        SharedPreferences sharedPref = getActivity().getSharedPreferences(GlobalInfo.INSTANCE.getSHARED_PREF_KEY_LAST_GCM_ID(), Context.MODE_PRIVATE);

        String sCurrentBindingUser = Objects.toString(AES128Chiper.Companion.decrypt
                (new SharedPreferencesHelper(getContext()).getLastLoginUserName("")),"");
        String sCurrentSMacID = GlobalInfo.INSTANCE.getSMacID();

       return sharedPref.getBoolean(sCurrentBindingUser + sCurrentSMacID + Integer.toString(areaNum), false);
    }

    /**
     * The server gets a one-based area number while local storage uses the zero-based index. For
     * example, areaNum 0 is sent as "area":"1". A JSONException while building the body is only
     * logged, and the request is still sent.
     */
    private void doPostPinCode(String pincode, final int areaNum, final Boolean isEditMode){

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("area", Integer.toString(areaNum + 1));
            jsonObject.put("pin_code", pincode);

        } catch (JSONException e) {
            Helper.logExecptionStackTrace(e);
        }

        final String loc_code = pincode;

        VolleyResponseListener listener = new VolleyResponseListener(this, true) {
            @Override
            public void onResponseExecute(JSONObject response, CommandFragment fragment) {
                // Checks the command result first. The match flag is read from data only when the
                // command succeeded.
                boolean isSuccessful = CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(response);
                String isMatched = "";

                FingerprintFragment currentFragment = (FingerprintFragment) fragment;

                if (isSuccessful) {
                    try {
                        JSONObject data = response.getJSONObject("data");
                        isMatched = data.getString("isMatched");
                    } catch (JSONException e) {
                        Helper.logExecptionStackTrace(e);
                    }

                    // A missing data or isMatched field leaves isMatched as "", which falls to the
                    // wrong-PIN branch.
                    if(isMatched.equals("1")){
                       saveBioAreaPincode(loc_code, areaNum);

                        if(isEditMode){
                            showMessageDialog(currentFragment, R.string.v2_mg_update_successful);
                        }
                    }else {
                        // In edit mode a wrong PIN leaves the switch on and the previously saved
                        // PIN untouched. Otherwise unchecking the switch fires its listener, which
                        // removes the area's stored PIN.
                        if(!isEditMode) {
                            currentFragment.mAreaToggle.get(areaNum).setChecked(false);
                        }
                        showMessageDialog(currentFragment, R.string.v2_mg_pin_wrong);
                    }
                }else{
                    String respCode = "";
                    String respMsg = "";

                    try {
                        respCode = response.getString("code");
                        respMsg  = response.getString("message");
                    } catch (JSONException e) {
                        Helper.logExecptionStackTrace(e);
                    }

                    // Only server code "998" is handled here. It clears the switch even in edit
                    // mode and shows the wrong-PIN message. Any other failure code gets no further
                    // handling in this listener.
                    if(respCode.equals("998")){
                        currentFragment.mAreaToggle.get(areaNum).setChecked(false);
                        showMessageDialog(currentFragment, R.string.v2_mg_pin_wrong);
                    }
                }
            }
        };

        // Acts only when the base_url resource contains "v2" and the HTTP status is 400 with a
        // body. The body is read as UTF-8 JSON into a Map, and code "998" is handled the same way
        // as in the success listener.
        VolleyErrorListener errorListener = new VolleyErrorListener(this, true, HomePortalCommands.INSTANCE.getPIN_CODE_BIND_FP()) {
            @Override
            public void onErrorExecute(VolleyError ve, CommandFragment fragment) {
                FingerprintFragment currentFragment = null;
                if (UIHelper.INSTANCE.getResString(R.string.base_url).contains("v2")) {
                    currentFragment = (FingerprintFragment) fragment;

                    NetworkResponse networkResponse = ve.networkResponse;
                    if (networkResponse != null) {
                        if (networkResponse.statusCode == 400) {

                            if (networkResponse.data != null) {
                                try {
                                    String body = new String(ve.networkResponse.data, "UTF-8");
                                    Gson gson = new Gson();
                                    Map map = gson.fromJson(body, Map.class);

                                    //deal with the map
                                    if (map != null){
                                        LogUtils.INSTANCE.d("climax.4secure", "[ModeChangeFragment][doVerifyingPincode] body json = " + map);
                                        if(map.containsKey("code")){
                                            String respCode = (String)map.get("code");
                                            String respMsg = (String)map.get("message");

                                            if(respCode.equals("998")){
                                                currentFragment.mAreaToggle.get(areaNum).setChecked(false);
                                                showMessageDialog(currentFragment, R.string.v2_mg_pin_wrong);
                                            }
                                        }
                                    }

                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }else{
                    currentFragment = (FingerprintFragment) fragment;
                }
            }
        };


        // Sends the request with the session token from GlobalInfo. The listeners above receive
        // this fragment back as their fragment argument.
        sendRESTCommand(
                HomePortalCommands.INSTANCE.getPIN_CODE_BIND_FP(),
                GlobalInfo.INSTANCE.getSToken(),
                jsonObject,
                listener,
                errorListener,
                true,
                null
        );
    }

    /**
     * Takes the fragment explicitly because it is called from the network callbacks with the
     * fragment they receive. The empty handlers mean OK, back and an outside tap only close the
     * dialog.
     */
    private void showMessageDialog(FingerprintFragment fragment, int respMessageResID) {

        Context c = fragment.getContext();

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(c);

        builder.setMessage(respMessageResID);
        builder.setPositiveButton(R.string.v2_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });

        Dialog dialog = builder.create();
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        fragment.getMDialogs().add(dialog);
        dialog.show();
    }

    /**
     * Builds one area row, 50 dp high, converted to pixels with the screen density. For example,
     * density 2.0 gives 100 px. The label ends with areaNum + 1, so index 0 shows as area 1.
     */
    private void initModeChangeBlock(final int areaNum){

        float density = getContext().getResources().getDisplayMetrics().density;
        LayoutInflater inflater = LayoutInflater.from(getContext());// requires a Context

        View person = inflater.inflate(R.layout.include_area_bio, null);
        person.setLayoutParams(
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        (int) (50 * density)
                ));
        mModeChangeBlock.addView(person);

        TextView areaTextView = (TextView)person.findViewById(R.id.area_changemode_textview);
        String areaChangeModeTip = getResources().getString(R.string.v2_ha_scene_change_mode);
        String areaStr = getResources().getString(R.string.v2_area);
        areaTextView.setText(areaChangeModeTip+": "+ areaStr + " "+ Integer.toString(areaNum+1));

        final SwitchCompat compat = (SwitchCompat) person.findViewById(R.id.area_toggle);
        final ImageView editbutton = (ImageView) person.findViewById(R.id.area_changepincode);

        // When biometric login is off, the switch and edit button are disabled, with the switch
        // checked if the area flag is set. When biometric login is on, both stay enabled and only
        // the checked state comes from the flag.
        if(!mLoginStatusToggle.isChecked()) {
            if (isBioAreaOn(areaNum)) {
                compat.setChecked(true);
                compat.setEnabled(false);
                editbutton.setEnabled(false);
            } else {
                compat.setEnabled(false);
                editbutton.setEnabled(false);
            }
        } else if (isBioAreaOn(areaNum)) {
            compat.setChecked(true);
        }

        mAreaToggle.add(compat);
        mAreaEditButton.add(editbutton);
        mAreaTextView.add(areaTextView);

        // The initial setChecked calls above run before this listener is attached, so restoring a
        // row neither opens the keypad nor removes a PIN.
        compat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                //save pin code
                if(isChecked) {
                    // The keypad opens only after binding has been confirmed in this screen. The
                    // edit button is enabled either way.
                    if(mAlreadySetup) {
                        showPinCodeUI(areaNum, false);
                    }

                    editbutton.setEnabled(true);
                    editbutton.setAlpha(1.0f);
                }
                else {
                    editbutton.setEnabled(false);
                    editbutton.setAlpha(0.3f);
                    // Unchecking removes the stored PIN at once. This also happens when the
                    // uncheck comes from a keypad cancel or a wrong-PIN reply.
                    removeBioAreaPincode(areaNum);
                }
            }
        });

        editbutton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPinCodeUI(areaNum, true);
            }
        });
        // Taps go to the switch and the edit button, not to the row itself.
        person.setClickable(false);
    }

    /**
     * Loads the PIN map stored as JSON under the last-login user plus mac id. Gson gives null for
     * a missing key, which reads as "", and in that case an empty map is used. This must run
     * before saveBioAreaPincode or removeBioAreaPincode.
     */
    private void initPincodeMap(){
        SharedPreferences sharedPref = getActivity().getSharedPreferences(GlobalInfo.INSTANCE.getSHARED_PREF_KEY_LAST_GCM_ID(), Context.MODE_PRIVATE);
        Gson gson = new Gson();

        String sCurrentBindingUser = Objects.toString(AES128Chiper.Companion.decrypt
                (new SharedPreferencesHelper(getContext()).getLastLoginUserName("")),"");
        String sCurrentSMacID = GlobalInfo.INSTANCE.getSMacID();

        String json = sharedPref.getString(sCurrentBindingUser + sCurrentSMacID, "");
        HashMap<String, String> inMap = gson.fromJson(json,new TypeToken<HashMap<String, String>>(){}.getType());

        if (inMap != null) {
            mPincodeMap = inMap;
        }
        else {
            mPincodeMap = new HashMap<String, String>();
        }
    }

}
