/*
 * Drives the account screen: it shows the signed-in user's or installer's profile and lets them
 * change the avatar, email, date format, panel time zone and location, manage sub-accounts, bind
 * biometric login, and add or view a Google Wallet pass. onCreateView binds views according to
 * flavor flags, role and the "entry_source" intent extra. onResume then refreshes data from the
 * server each time the screen returns to the foreground. Requests go either through
 * CommandFragment.sendRESTCommand, with static or inner listener classes, or through
 * DefaultServerApiNetworkService callbacks, and their results update both the views and the shared
 * GlobalInfo singleton. Biometric binding lives in SharedPreferences and is kept in step with the
 * toggle by checkBioBinding, setLoginWithFingerprint and setLoginWithoutFingerprint, while camera,
 * gallery and Wallet results come back through onActivityResult keyed by the REQUEST_* codes.
 */
package com.garlenex.fourSecure.drawerMenu.userinfo;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static com.garlenex.fourSecure.helpers.Helper.logExecptionStackTrace;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.SingleFragmentActivity;
import com.garlenex.fourSecure.command.CommandFragment;
import com.garlenex.fourSecure.command.DataPart;
import com.garlenex.fourSecure.command.ErrorHandler;
import com.garlenex.fourSecure.command.HomePortalCommands;
import com.garlenex.fourSecure.command.VolleyClient;
import com.garlenex.fourSecure.command.VolleyErrorListener;
import com.garlenex.fourSecure.command.VolleyMultipartRequest;
import com.garlenex.fourSecure.command.VolleyResponseListener;
import com.garlenex.fourSecure.command.VolleySingleton;
import com.garlenex.fourSecure.drawerMenu.ChangePasswordActivity;
import com.garlenex.fourSecure.drawerMenu.googlewalletpincodesettings.GoogleWalletPinCodeSettingsActivity;
import com.garlenex.fourSecure.drawerMenu.service.ServicePaymentActivity;
import com.garlenex.fourSecure.drawerMenu.userinfo.userEmail.UserEmailActivity;
import com.garlenex.fourSecure.flavor.FlavorFactory;
import com.garlenex.fourSecure.helpers.Chiper.AES128Chiper;
import com.garlenex.fourSecure.helpers.CircleTransform;
import com.garlenex.fourSecure.helpers.Constants;
import com.garlenex.fourSecure.helpers.DialogUtils;
import com.garlenex.fourSecure.helpers.ExtensionsKt;
import com.garlenex.fourSecure.helpers.LogUtils;
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper;
import com.garlenex.fourSecure.helpers.StateHelper;
import com.garlenex.fourSecure.helpers.StringChiperExtKt;
import com.garlenex.fourSecure.helpers.StringEncodingExtKt;
import com.garlenex.fourSecure.helpers.StringHashingExtKt;
import com.garlenex.fourSecure.helpers.StringValidationExtKt;
import com.garlenex.fourSecure.helpers.TimeZoneHelper;
import com.garlenex.fourSecure.helpers.UIHelper;
import com.garlenex.fourSecure.helpers.validation.ValidationException;
import com.garlenex.fourSecure.helpers.validation.ValidatorType;
import com.garlenex.fourSecure.login.LoginCaptchaActivity;
import com.garlenex.fourSecure.login.biometric.BiometricUtil;
import com.garlenex.fourSecure.models.EncodeType;
import com.garlenex.fourSecure.models.Result;
import com.garlenex.fourSecure.models.server.auth.AuthChangeRolePostResponse;
import com.garlenex.fourSecure.models.server.register.RegisterEmailParams;
import com.garlenex.fourSecure.models.user.UserRole;
import com.garlenex.fourSecure.services.networking.NetworkException;
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService;
import com.garlenex.fourSecure.ui.builder.CodeDialog;
import com.garlenex.fourSecure.ui.widget.ActionButtons;
import com.google.android.gms.pay.Pay;
import com.google.android.gms.pay.PayClient;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoFragment extends CommandFragment {

    private static final String TAG = UserInfoFragment.class.getCanonicalName();

    /**
     * Created in onCreate from the fragment's context and used only by
     * navigateToGoogleWalletAppWithJwt to hand a card JWT to the Wallet API. onCreate runs before
     * onCreateView binds the Wallet buttons, so it exists before any of them can be tapped.
     */
    private PayClient walletClient;

    /**
     * Intent extra read during the first layout pass of the avatar image, giving a picture to show
     * before the server refresh replaces it through updateUserInfoViews.
     */
    public static final String EXTRA_KEY_AVATAR_URL = "avatar_url";

    /**
     * Request codes passed to savePassesJwt. onActivityResult tells an add from a view by these
     * values, and they differ from REQUEST_CAMERA and REQUEST_GALLERY_PICTURE, so the branches
     * there cannot overlap.
     */
    private static final int REQUEST_ADD_TO_GOOGLE_WALLET = 1000;
    private static final int REQUEST_VIEW_IN_GOOGLE_WALLET = 1001;

    private final int NEW_USER_DIGITS = 0;
    /**
     * Number of account entries allowed. PanelAccountResponseListener sets it to the server's
     * accountListMaxLimit plus one, so the signed-in user's own entry is counted. It stays 0 in
     * flavors without the account limit.
     */
    private int mAccountLimit =0;

    private View mAvatarBlock;
    private ImageView mAvatarImageView;

    private View mAccountsHeader;
    private View mAccountsSeparator;

    private Dialog mDialog;
    private ImageView mAddUserButton;
    private ImageView mDeleteUserButton;

    private TextView mUseridTextView;
    private TextView mNameTextView;
    private TextView mEmailTextView;
    private TextView mResendTextView;
    private ImageView mMailValidImageView;
    private TextView mPhoneTextView;
    private TextView mTimeZoneTextView;
    private TextView mPasswordTextView;
    private TextView mPanelLocationTextView;

    private View mNameBlock;
    private EditText mNewUseridEditText;
    private EditText mNewUserPasswordEditText;
    private EditText mNewUserEmailEditText;
    private EditText mUpdateCurrentUserEmailEditText;

    private LinearLayout mSlaveAccountsBlock;

    private View mDeleteAccountBlock;
    private Button mDeleteAccountButton;

    private ConstraintLayout mEmployeeBadgeLayout;
    private TextView mEmployeeBadgeTitleTextView;
    private TextView mEmployeeBadgeDetailTextView;
    private ConstraintLayout mAddToGoogleWalletLayout;
    private ConstraintLayout mAddToGoogleWalletView;

    private ImageView mCameraImageView;
    private SwitchCompat mLoginStatusToggle;
    private long lastClickTime =0;
    /**
     * Location of the signed-in user's panel, filled from that user's entry in the panel account
     * response. It is null until the first successful load and is handed as it is to
     * PanelLocationActivity.
     */
    private PanelLocationInfo mPanelLocationInfo=null;
    /**
     * Last scaled picture taken from the camera or gallery, kept after its upload starts.
     */
    private Bitmap mAvatarBitmap=null;

    /**
     * One progress dialog shared by the three Google Wallet calls. Each call shows it before its
     * request and dismisses it first thing in its callback, whatever the result.
     */
    private ProgressDialog mLoadingDialog;

    /**
     * Positions 0, 1 and 2 stand for the three date format strings added in onCreateView. The
     * position itself is what doUpdateDateFormat sends and what a stored date_format selects.
     */
    private Spinner mDateFormatSpinner;

    /**
     * Computed once when the fragment object is constructed, from GlobalInfo's login identity, and
     * not re-read later. It picks the installer endpoints and hides the date format block.
     */
    private Boolean isInstaller = ((GlobalInfo.INSTANCE.getSLoginIdentity()==Constants.LOGIN_IDENTITY_INSTALLER))?true:false;

    /**
     * Passed as the action to doGetPanelMode and carried back through
     * PanelModeResponseListener.mFrom to choose which screen opens once no panel entry is armed.
     */
    private static final int SETTING_TIME_ZONE_BLOCK = 1;
    private static final int SETTING_PANEL_LOCATION_BLOCK = 2;

    /**
     * Activity request codes for the avatar picker. onActivityResult turns either result into a
     * bitmap, scales it and uploads it.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY_PICTURE = 2;

    /**
     * True when checkBioBinding finds the binding belongs to the last logged-in user, or when the
     * bind button is about to turn biometrics on. showWarningDialog reads it to show a cancel
     * button and to check the toggle on confirm.
     */
    private Boolean isBindBiometrics =false;

    /**
     * Both start false, so updateGoogleWalletUI hides the Wallet rows at first. A successful user
     * info call that holds a data.wallet.google object sets isSupportGoogleWallet to true, and
     * nothing in this fragment sets it back to false.
     */
    private Boolean isSupportGoogleWallet = false;
    private Boolean isGoogleWalletCardHasUsers = false;

    /**
     * Entries of user name and password that setLoginWithFingerprint serializes with Gson and
     * stores. setLoginWithoutFingerprint empties it, and it starts empty for each fragment
     * instance, so the stored map only holds names put since this fragment was created.
     */
    private HashMap<String, String> mSaveBindingFPMap = new HashMap<String, String>();

    public UserInfoFragment() {

    }

    /**
     * Creates the fragment without arguments; all input comes from the activity's intent extras
     * and from GlobalInfo.
     */
    public static UserInfoFragment newInstance() {
        return new UserInfoFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created here rather than in onCreateView, so it outlives view re-creation.
        // requireContext succeeds because the fragment is attached by the time onCreate runs.
        walletClient = Pay.getClient(requireContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_info, container, false);

        // The avatar block, its image load and the billing list appear only outside the
        // single-panel flavor, or for installers inside it. When this branch is skipped,
        // mAvatarBlock and mAvatarImageView stay null, which is why the callers of
        // updateUserInfoViews avoid that case.
        if (FlavorFactory.getFlavorInstance().isEnableSinglePanel() && GlobalInfo.INSTANCE.getSUserRole()!= UserRole.INSTALLER) {
            // Do nothing
        } else {
            // The block is made visible here, and updateUserInfoViews later tests this visibility
            // before loading an image.
            mAvatarBlock = view.findViewById(R.id.avatar_block);
            mAvatarBlock.setVisibility(View.VISIBLE);

            mAvatarImageView = (ImageView) view.findViewById(R.id.avatar_imageView);
            ViewTreeObserver viewTreeObserver = mAvatarImageView.getViewTreeObserver();
            // Waits for the first layout pass, so the ImageView has measured width and height for
            // Picasso's resize; before layout both are still zero.
            viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes the load run once, not on every later
                    // layout pass.
                    mAvatarImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // A missing extra gives a null URL, which Picasso treats as no image, so the
                    // placeholder is shown.
                    String url = getActivity().getIntent().getStringExtra(EXTRA_KEY_AVATAR_URL);
                    Picasso.get()
                            .load(url)
                            .placeholder(R.drawable.icon_group_no_pic)
                            .error(R.drawable.icon_group_no_pic)
                            .centerCrop()
                            .transform(new CircleTransform())
                            .resize(mAvatarImageView.getWidth(), mAvatarImageView.getHeight())
                            .into(mAvatarImageView);

                }
            });

            // Subscriptions are fetched only when the flavor enables in-app purchase and the user
            // has at least one master panel. The root view is passed so the response can fill the
            // list inside it.
            if (FlavorFactory.getFlavorInstance().isEnableInAppPurchase()&&GlobalInfo.INSTANCE.getSMasterPanelCount()>0) {
                doGetBillingList(view);
            }
        }

        // Biometric login settings appear for installers, or for multi-panel flavors that show
        // fingerprint options. In every other case mLoginStatusToggle stays null and
        // initBiometricsBlock never runs.
        boolean bEnableFingerPrint = !FlavorFactory.getFlavorInstance().isEnableSinglePanel() && FlavorFactory.getFlavorInstance().isShowFingerprint();
        if (isInstaller||bEnableFingerPrint){
            initBiometricsBlock(view);
        }

        // The profile fields are bound before setupCameraButton, initUserInfoBlock and the panel
        // account response, all of which write to them.
        mUseridTextView = (TextView) view.findViewById(R.id.userid_text_view);
        mNameTextView = (TextView) view.findViewById(R.id.name_text_view);
        mEmailTextView = (TextView) view.findViewById(R.id.email_textview);
        mResendTextView = (TextView) view.findViewById(R.id.resend_text_view);
        mMailValidImageView = (ImageView) view.findViewById(R.id.mail_valid_image_view);
        mPasswordTextView = (TextView) view.findViewById(R.id.password_textview);
        mSlaveAccountsBlock = (LinearLayout) view.findViewById(R.id.slave_accounts);
        mPhoneTextView = (TextView) view.findViewById(R.id.phone_textview);
        mCameraImageView = (ImageView) view.findViewById(R.id.change_avatar_image_view);
        mDeleteAccountBlock = view.findViewById(R.id.delete_user_block);
        mDeleteAccountButton = view.findViewById(R.id.delete_account_button);

       
        // Chooses whether account deletion is offered. "entry_source_user" hides the block, and
        // "entry_source_installer" shows it behind a confirmation dialog. Any other value leaves
        // the layout's default visibility.
        String entrySource = requireActivity().getIntent().getStringExtra("entry_source");
        switch (entrySource) {
            case "entry_source_user":
                mDeleteAccountBlock.setVisibility(View.GONE);
                break;
            case "entry_source_installer":
                mDeleteAccountBlock.setVisibility(View.VISIBLE);
                mDeleteAccountButton.setOnClickListener(v -> {
                    // The confirm lambda runs doDeleteAccount, which logs out on success; the
                    // cancel lambda does nothing.
                    DialogUtils.INSTANCE.showCommonDialog(
                            requireContext(),
                            null,
                            getString(R.string.v2_delete),
                            getString(R.string.v2_cancel),
                            getString(R.string.v2_mg_confirm_account_delete),
                            () -> {
                                doDeleteAccount();
                                return Unit.INSTANCE;
                            },
                            () -> Unit.INSTANCE,
                            null,
                            null,
                            false
                    );
                });
                break;
            default:
                break;
        }
        // Called after mCameraImageView is bound. The camera icon asks for camera permission
        // before it offers the photo or gallery choice.
        setupCameraButton();

        // Time zone and panel location editing are offered only to master users. For others,
        // mTimeZoneTextView and mPanelLocationTextView stay null, and the panel account response
        // skips them.
        if (GlobalInfo.INSTANCE.getSIsMasterUser()){
            initPanelInfoBlock(view);
        }

        // Fills the fields from the cached GlobalInfo user info, so the screen is not blank before
        // onResume's refresh replaces them.
        initUserInfoBlock(view);

        // Must run before the block below, because it assigns mAccountsHeader and
        // mAccountsSeparator, which that block dereferences.
        initAccountList(view);

        final View dataFormatBlock = view.findViewById(R.id.date_format_block);

        // Repeats initAccountList's visibility rule for single-panel flavors that show the account
        // list. It rebinds the add and delete buttons with listeners that do the same as the ones
        // initAccountList already set.
        if(FlavorFactory.getFlavorInstance().isEnableSinglePanel() && !FlavorFactory.getFlavorInstance().isHideAccountList()){
            if(GlobalInfo.INSTANCE.getSIsMasterUser()){
                mAccountsHeader.setVisibility(View.VISIBLE);
                mAccountsSeparator.setVisibility(View.VISIBLE);

                mAddUserButton = (ImageView) view.findViewById(R.id.add_slave_user_button);
                mAddUserButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (!FlavorFactory.getFlavorInstance().isEnableSinglePanel()) {
                            showAddNewUserOptionsDialog();
                        } else {
                            showAddNewUserDialog();
                        }
                    }
                });

                mDeleteUserButton = (ImageView) view.findViewById(R.id.delete_slave_user_button);
                mDeleteUserButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startNewActivity(false, DeleteAccountActivity.Companion.newIntent(getContext()));
                    }
                });
            }
            else{

                mAccountsHeader.setVisibility(View.GONE);
                mAccountsSeparator.setVisibility(View.GONE);
            }
        }

        // Hidden for installers and for flavors without date formats. The spinner is still set up
        // below, so the panel account response can select into it.
        if (!FlavorFactory.getFlavorInstance().isShowDateFormat() || isInstaller) {
            dataFormatBlock.setVisibility(View.GONE);
        }

        mDateFormatSpinner = (Spinner) view.findViewById(R.id.date_format_spinner);

        // The order of these three entries is the contract with the server: the selected position
        // is sent as date_format, and a stored date_format is used as a position.
        ArrayList<String> dateTypeList = new ArrayList<>();
        dateTypeList.add(getString(R.string.yyyy_mm_dd));
        dateTypeList.add(getString(R.string.dd_mm_yyyy));
        dateTypeList.add(getString(R.string.mm_dd_yyyy));
        // The closed spinner uses one row layout and the open dropdown a left-aligned one.
        ArrayAdapter<String> dateTypeAdapter = new ArrayAdapter<>(getContext(),
                R.layout.spinner_text, dateTypeList);
        dateTypeAdapter.setDropDownViewResource(R.layout.spinner_text_left_aligned);
        mDateFormatSpinner.setAdapter(dateTypeAdapter);

        // No listener is attached while the default selection is set, so building the screen sends
        // no date format update. CustomOnItemSelectedListener is attached later by the panel
        // account response.
        mDateFormatSpinner.setOnItemSelectedListener(null);
        mDateFormatSpinner.setSelection(0);

        mEmployeeBadgeLayout = (ConstraintLayout) view.findViewById(R.id.layout_employee_badge);

        // The badge sub-view is found through its include, and its two text views are then looked
        // up inside it rather than in the whole layout.
        View employeeBadgeView = view.findViewById(R.id.include_employee_badge);
        mEmployeeBadgeTitleTextView = employeeBadgeView.findViewById(R.id.textview_employee_badge_title);
        mEmployeeBadgeDetailTextView = employeeBadgeView.findViewById(R.id.textview_employee_badge_detail);
        mAddToGoogleWalletLayout = (ConstraintLayout) view.findViewById(R.id.layout_add_to_google_wallet);
        mAddToGoogleWalletView = (ConstraintLayout) view.findViewById(R.id.include_add_to_google_wallet);

        // Item 0 opens the Wallet area PIN settings directly. Item 1 first fetches the card token
        // and then opens Wallet to view the pass.
        employeeBadgeView.setOnClickListener(view1 -> DialogUtils.INSTANCE.showMenuDialog(requireContext(), new String[]{getString(R.string.v2_wallet_area_assignment), getString(R.string.v2_mg_view_google_wallet)}, which -> {
            switch (which) {
                case 0:
                    navigateToGoogleWalletPinCodeSettingsView();
                    break;
                case 1:
                    getGoogleCardsInfoThenNavigateToGoogleWalletApp();
                    break;
            }
            return Unit.INSTANCE;
        }));

        // Asks the server to set up a card, then sends the returned JWT to Wallet; the outcome
        // comes back under REQUEST_ADD_TO_GOOGLE_WALLET.
        mAddToGoogleWalletView.setOnClickListener(view1 -> doGoogleCardsSetupThenAddToGoogleWallet());

        // It can be cancelled with the back button but not by touching outside, so a stray tap
        // does not hide the progress of a Wallet call.
        mLoadingDialog = new ProgressDialog(getContext(), R.style.ProgressDialogStyle);
        mLoadingDialog.setMessage(getString(R.string.v2_mg_loading));
        mLoadingDialog.setCancelable(true);
        mLoadingDialog.setCanceledOnTouchOutside(false);

        // Both Wallet flags are still false here, so this hides the badge and the add row until
        // onResume's user info call says otherwise.
        updateGoogleWalletUI("");

        return view;
    }

    /**
     * Binds the profile rows and their click targets. Values come from GlobalInfo's cached user
     * info and are overwritten by doGetPanelAccount or doGetInstallerInfo after each resume.
     */
    private void initUserInfoBlock(View view){
        UserInfo userInfo = GlobalInfo.INSTANCE.getSUserInfo();
        mUseridTextView.setText(userInfo.mUserID);
        mEmailTextView.setText(userInfo.mMailAddress);
        mPhoneTextView.setText(userInfo.mMobilePhone);

        View passwordBlock = view.findViewById(R.id.password_block);
        mNameBlock = view.findViewById(R.id.name_block);
        View emailBlock = view.findViewById(R.id.email_block);
        View phoneBlock = view.findViewById(R.id.phone_block);

        // Each row opens its own editing screen. onResume reloads the data when the user returns,
        // so these screens are started without expecting a result.
        passwordBlock.setOnClickListener((View view1) -> {
            startNewActivity(false, ChangePasswordActivity.newIntent(getContext()));
        });

        mNameBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the name shown at tap time, so the edit screen starts from the latest
                // loaded value.
                Intent intent = UserNameActivity.Companion.newIntent(getContext());
                intent.putExtra("user_name", mNameTextView.getText().toString());
                startNewActivity(false, intent);
            }
        });

        // OnMailResendClickListener throttles taps with a two-minute window shared by every
        // instance. A blocked tap shows the resend-lock message instead of sending.
        mResendTextView.setOnClickListener(new OnMailResendClickListener() {
            @Override
            public void onResendClick(boolean isEnable) {
                if (isEnable){
                    // Resends to the email shown on screen at the moment of the tap.
                    doSendVerifyEmail(mEmailTextView.getText().toString());
                }
                else{
                    DialogUtils.INSTANCE.showCommonDialog(
                            requireContext(),
                            getString(R.string.v2_mg_2fa_resend_lock)
                    );
                }

            }
        });

        emailBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = UserEmailActivity.Companion.newIntent(getContext());
                // Passes the email shown at tap time as the starting value of the edit screen.
                intent.putExtra("user_email", mEmailTextView.getText().toString());
                startNewActivity(false, intent);
            }
        });

        phoneBlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startNewActivity(false, UserPhoneActivity.Companion.newIntent(getContext()));
            }
        });
    }

    /**
     * Binds the sub-account header and its add and delete buttons. The buttons always get
     * listeners, but visibility changes here only in single-panel flavors that show the account
     * list: master users see the header and both buttons, and others have the header hidden.
     */
    private void initAccountList(View view){

        // These two views are also read by the panel account response, which adds sub-account rows
        // only while the header is visible.
        mAccountsHeader = view.findViewById(R.id.account_list_block);
        mAccountsSeparator = view.findViewById(R.id.account_list_separator);

        mAddUserButton = (ImageView) view.findViewById(R.id.add_slave_user_button);
        mAddUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Multi-panel flavors offer a choice between creating a new sub-user and linking
                // an existing account. Single-panel flavors go straight to the create form.
                if (!FlavorFactory.getFlavorInstance().isEnableSinglePanel()) {
                    showAddNewUserOptionsDialog();
                } else {
                    showAddNewUserDialog();
                }
            }
        });

        mDeleteUserButton = (ImageView) view.findViewById(R.id.delete_slave_user_button);
        mDeleteUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletion is done in a separate screen, and onResume reloads the account list
                // when the user comes back.
                startNewActivity(false, DeleteAccountActivity.Companion.newIntent(getContext()));
            }
        });

        if(FlavorFactory.getFlavorInstance().isEnableSinglePanel() && !FlavorFactory.getFlavorInstance().isHideAccountList()){
            if(GlobalInfo.INSTANCE.getSIsMasterUser()){
                mAccountsHeader.setVisibility(View.VISIBLE);
                mAccountsSeparator.setVisibility(View.VISIBLE);

                mAddUserButton.setVisibility(View.VISIBLE);
                mDeleteUserButton.setVisibility(View.VISIBLE);
            }
            else{
                mAccountsHeader.setVisibility(View.GONE);
                mAccountsSeparator.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the biometric login row and sets the toggle from the stored binding. It then wires the
     * toggle and the bind button, so each change writes SharedPreferences through
     * setLoginWithFingerprint or setLoginWithoutFingerprint.
     */
    private void initBiometricsBlock(View view){
        RelativeLayout login_block = view.findViewById(R.id.userinfo_biometrics_block);
        mLoginStatusToggle = view.findViewById(R.id.userinfo_login_toggle);
        Button bindStatusText = view.findViewById(R.id.userinfo_login_button);

        login_block.setVisibility(View.VISIBLE);

        // Set before the listener is attached, so the initial state does not trigger a write.
        // checkBioBinding may itself clear the binding when no biometrics are enrolled.
        mLoginStatusToggle.setChecked(checkBioBinding());

        // Every change, whether made by the user or by setChecked elsewhere in this fragment,
        // writes GlobalInfo's activation flag and the stored preferences.
        mLoginStatusToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    GlobalInfo.INSTANCE.setSBioActivated("1");
                    setLoginWithFingerprint();
                } else {
                    GlobalInfo.INSTANCE.setSBioActivated("0");
                    setLoginWithoutFingerprint();
                }
            }
        });

        // The bind button does not change the toggle on its own when turning on; it goes through a
        // confirmation dialog instead.
        bindStatusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both stored names pass through decryptedWithAES128, and a null binding user is
                // treated as no binding.
                String fpUser = StringChiperExtKt.decryptedWithAES128(new SharedPreferencesHelper(getContext()).getFingerprintBindingUser(""));
                String lastLoginUer = StringChiperExtKt.decryptedWithAES128(new SharedPreferencesHelper(getContext()).getLastLoginUserName(""));

                if(fpUser==null){
                    fpUser="";
                }
                // The checks run in order: biometrics enrolled on the device, then whether the
                // binding belongs to another user, then the toggle state. Example: binding user
                // "userA" with last login "userB" gives the already-linked warning; binding user
                // "userB" with the toggle off asks to confirm enabling.
                boolean hasFp = BiometricUtil.INSTANCE.hasBiometricEnrolled(getContext());
                if(!hasFp){
                     showWarningDialog(getString(R.string.v2_mg_bio_info_not_registered));
                }
                else{
                    if(!fpUser.equals(lastLoginUer) && !fpUser.equals("")){
                        showWarningDialog(getString(R.string.v2_mg_bio_info_linked));
                    }
                    else{
                        // Turning on goes through the dialog, whose confirm button checks the
                        // toggle. Turning off sets the toggle directly, and the listener then runs
                        // setLoginWithoutFingerprint.
                        if(!mLoginStatusToggle.isChecked()){
                             isBindBiometrics = true;
                             showWarningDialog(getString(R.string.v2_mg_bio_enable_remember_me_automatically));
                        }
                        else{
                            isBindBiometrics = false;
                            mLoginStatusToggle.setChecked(false);
                        }
                    }

                }
            }
        });
    }

    /**
     * Returns whether the toggle should start checked; login type 1, a binding user equal to the
     * last login user, and enrolled biometrics must all hold. It also has side effects: with no
     * enrolled biometrics it clears the stored binding and sets GlobalInfo's flag to "0", with all
     * three conditions true it sets the flag to "1", and on every call it updates
     * isBindBiometrics.
     */
    private Boolean checkBioBinding(){

        // Clearing the binding here means a device whose enrolled biometrics were removed starts
        // with the toggle off and no stored binding.
        boolean hasFp = BiometricUtil.INSTANCE.hasBiometricEnrolled(getContext());
        if (!hasFp) {
            GlobalInfo.INSTANCE.setSBioActivated("0");
            setLoginWithoutFingerprint();
        }

        String fpUser = StringChiperExtKt.decryptedWithAES128(new SharedPreferencesHelper(getContext()).getFingerprintBindingUser(""));
        String lastLoginUser = StringChiperExtKt.decryptedWithAES128(new SharedPreferencesHelper(getContext()).getLastLoginUserName(""));
        // Login type 1 is what setLoginWithFingerprint stores and 0 what
        // setLoginWithoutFingerprint stores; 0 is also the default when nothing is stored.
        int loginType = new SharedPreferencesHelper(getContext()).getLoginType(0);

        // A null binding user becomes empty, so the equals call below cannot throw.
        if(fpUser==null){
            fpUser="";
        }

        // The last login user may be null after decryption; equals then returns false and the
        // binding counts as not ours.
        isBindBiometrics = fpUser.equals(lastLoginUser)?true:false;

        if(loginType==1&&isBindBiometrics&&hasFp){
            GlobalInfo.INSTANCE.setSBioActivated("1");
        }

        // Repeats the condition above, so the returned state and GlobalInfo's "1" flag always
        // agree.
        return (loginType==1&&isBindBiometrics&&hasFp)?true:false;

    }

    /**
     * Stores what biometric login needs: the last login name and GlobalInfo's in-memory password
     * in the serialized map, the remember-me flag, login type 1, the binding user and the active
     * flag. Nothing is written unless both name and password are non-empty.
     */
    private void setLoginWithFingerprint() {

        // Objects.toString turns a null decrypt result into an empty string, which the check below
        // then rejects.
        String lastLoginUser = Objects.toString(AES128Chiper.Companion.decrypt(new SharedPreferencesHelper(getContext()).getLastLoginUserName("")), "");
        String lastPassword = GlobalInfo.INSTANCE.getSUserPw();

        if(!lastLoginUser.isEmpty()&&!lastPassword.isEmpty()){

            // The map may already hold entries put earlier in this fragment's life, and the whole
            // map is serialized each time.
            mSaveBindingFPMap.put(lastLoginUser, lastPassword);

            Gson gson = new Gson();

            String fpJson = gson.toJson(mSaveBindingFPMap);

            // Marks the user as remembered, which PanelModeResponseListener later reads to ask for
            // a code before opening panel settings.
            new SharedPreferencesHelper(getContext()).putIsUserRemembered(true);

            // The serialized map is passed through AES128Chiper.encrypt, and the companion flag
            // records that the stored value is in that form; a null result is stored as an empty
            // string.
            new SharedPreferencesHelper(getContext()).putFingerprintMap(Objects.toString(AES128Chiper.Companion.encrypt(fpJson),""));
            new SharedPreferencesHelper(getContext()).putFingerprintMapEncrypted(true);

            new SharedPreferencesHelper(getContext()).putLoginType(1);

            // The binding user is stored the same way, so a later checkBioBinding compares it with
            // the last login user after decryptedWithAES128.
            new SharedPreferencesHelper(getContext()).putFingerprintBindingUser(Objects.toString(AES128Chiper.Companion.encrypt(lastLoginUser),""));
            new SharedPreferencesHelper(getContext()).putFingerprintBindingUserEncrypted(true);

            new SharedPreferencesHelper(getContext()).putIsBioLoginActived(true);

        }
    }

    /**
     * Turns biometric login off by storing an empty serialized map, login type 0 and the inactive
     * flag. The binding user is cleared only when it is the last login user, so a binding made by
     * a different account on this device stays in place.
     */
    private void setLoginWithoutFingerprint() {

        String lastLoginUser = Objects.toString(AES128Chiper.Companion.decrypt(new SharedPreferencesHelper(getContext()).getLastLoginUserName("")), "");
        String fingerUser =  StringChiperExtKt.decryptedWithAES128(new SharedPreferencesHelper(getContext()).getFingerprintBindingUser(""));
        if(fingerUser==null){
            fingerUser="";
        }

        // Clearing the in-memory map means a later setLoginWithFingerprint starts again from the
        // current user alone.
        mSaveBindingFPMap.clear();

        Gson gson = new Gson();

        String fpJson = gson.toJson(mSaveBindingFPMap);

        // Login type 0 makes checkBioBinding report the toggle as off on the next screen load.
        new SharedPreferencesHelper(getContext()).putLoginType(0);

        new SharedPreferencesHelper(getContext()).putFingerprintMap(Objects.toString(AES128Chiper.Companion.encrypt(fpJson),""));
        new SharedPreferencesHelper(getContext()).putFingerprintMapEncrypted(true);

        // Both names have passed through decryption and null handling, so this compares plain
        // names.
        if(fingerUser.equals(lastLoginUser)){

            new SharedPreferencesHelper(getContext()).putFingerprintBindingUser(Objects.toString(AES128Chiper.Companion.encrypt(""),""));
            new SharedPreferencesHelper(getContext()).putFingerprintBindingUser(Objects.toString(AES128Chiper.Companion.encrypt(""),""));
            new SharedPreferencesHelper(getContext()).putFingerprintBindingUserEncrypted(true);
        }

        new SharedPreferencesHelper(getContext()).putIsBioLoginActived(false);

    }

    /**
     * Shows a message-only dialog held in mDialog. Its buttons act on isBindBiometrics as it
     * stands when they are pressed, so callers set that flag before calling. The cancel button is
     * made visible only when the flag is true.
     */
    private void showWarningDialog(String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogWarning = inflater.inflate(R.layout.dialog_warning_message, null);
        builder.setView(dialogWarning);

        ActionButtons actionButtons = (ActionButtons) dialogWarning.findViewById(R.id.action_buttons);
        TextView title = (TextView) dialogWarning.findViewById(R.id.title);
        View separator_title = dialogWarning.findViewById(R.id.separator_title);
        TextView messageTextView = (TextView) dialogWarning.findViewById(R.id.text2);

        // The title and its separator are hidden, leaving only the message and the buttons.
        title.setVisibility(View.GONE);
        separator_title.setVisibility(View.GONE);

        messageTextView.setText(message);

        if (isBindBiometrics){
            actionButtons.setCancelButtonVisibility(View.VISIBLE);
        }

        actionButtons.setOnCancelClickListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {

                // mDialog is reassigned on every call, so the buttons close the most recent
                // warning dialog.
                mDialog.dismiss();

                return null;
            }
        });

        actionButtons.setOnConfirmClickListener(new Function0<Unit>() {
            @Override
            public Unit invoke() {

                // Checking the toggle fires its listener, which stores the binding through
                // setLoginWithFingerprint.
                if (isBindBiometrics){
                    mLoginStatusToggle.setChecked(true);
                }

                mDialog.dismiss();

                return null;
            }
        });

        // Assigned before show, because the button listeners above dismiss through this field.
        mDialog = builder.create();
        mDialog.show();
    }

    /**
     * Without camera permission a tap only requests it, and the user taps again once it is
     * granted. With the permission, a two-item list offers the camera or the gallery.
     */
    private void setupCameraButton() {
        mCameraImageView.setOnClickListener(v -> {
            if (!hadCameraPermission()) {
                requestCameraPermission();
            } else {
                List<String> items = new ArrayList<>();
                items.add(UIHelper.INSTANCE.getResString(R.string.v2_ha_room_take_a_photo));
                items.add(UIHelper.INSTANCE.getResString(R.string.v2_ha_room_choose_from_gallery));

                androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(getContext(), R.style.AlertDialogStyle_setting)
                        .setItems(items.toArray(new String[items.size()]), (dialog1, which) -> {
                            switch (which) {
                                case 0:
                                    // Capture is skipped when the device reports no camera
                                    // feature, so that choice then does nothing.
                                    if (getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA))
                                        dispatchTakePictureIntent();
                                    break;
                                case 1:
                                    sendGalleryIntent();
                                    break;
                            }
                        })
                        .create();

                // Draws a one-unit divider between the two items in the popup stroke colour.
                ExtensionsKt.setItemDivider(dialog, R.color.stroke_pop_menu_bottom, 1.0F);

                dialog.show();
            }
        });
    }

    /**
     * Request code for the camera permission prompt, checked in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 700;

    private boolean hadCameraPermission() {
        return ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestCameraPermission() {
        requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only a grant is logged. The picker is not reopened, and a denial passes silently.
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                LogUtils.INSTANCE.d("climax.4secure", "[UserInfoFragment] Got camera permission");
        }
    }

    /**
     * Without an output URI the camera app returns a small thumbnail in the "data" extra, which
     * onActivityResult reads.
     */
    private void dispatchTakePictureIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(takePictureIntent, REQUEST_CAMERA);
    }

    /**
     * Asks any app that can supply an image through a chooser with an empty title; the picked
     * content URI comes back in the result's data.
     */
    private void sendGalleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(
                Intent.createChooser(intent, ""),
                REQUEST_GALLERY_PICTURE);
    }

    /**
     * Handles four request codes. Camera and gallery results become a bitmap that is scaled and
     * uploaded; a successful Wallet add triggers a check whether the pass has users; viewing in
     * Wallet only logs. Any result that yields no bitmap, the Wallet ones included, ends in the
     * null-bitmap log line.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.d(TAG, "onActivityResult: requestCode = " + requestCode + ", resultCode = " + resultCode);
        Bitmap bitmap = null;
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            try {
                // A missing extras bundle throws NullPointerException, which is logged and leaves
                // bitmap null, so no upload happens.
                bitmap = (Bitmap) data.getExtras().get("data");
            } catch (NullPointerException e) {
                logExecptionStackTrace(e);
            }
        } else if (requestCode == REQUEST_GALLERY_PICTURE && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                final Uri uri = data.getData();

                try {
                    // Loads the full picture from the content URI; a read failure is logged and
                    // leaves bitmap null.
                    bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uri);
                } catch (IOException e) {
                    logExecptionStackTrace(e);
                }
            } else {
                LogUtils.INSTANCE.d("[UserInfoFragment]", "camera onActivityResult gallery data is null");
            }
        } else if (requestCode == REQUEST_ADD_TO_GOOGLE_WALLET) {
            switch (resultCode) {
                case RESULT_OK:
                    Log.d(TAG, "Add to Google Wallet succeeded");
                    // After an add, the server is asked again, so the PIN settings screen opens
                    // only if the pass already has users.
                    getGoogleCardsInfoThenNavigateToGoogleWalletPinCodeSettingsViewIfThePassCardHasBindToUser();
                    break;
                case RESULT_CANCELED:
                    Log.d(TAG, "Add to Google Wallet canceled");
                    break;
            }

        } else if (requestCode == REQUEST_VIEW_IN_GOOGLE_WALLET) {
            switch (resultCode) {
                case RESULT_OK:
                    Log.d(TAG, "View in Google Wallet succeeded");
                    break;
                case RESULT_CANCELED:
                    Log.d(TAG, "View in Google Wallet canceled");
                    break;
            }
        }


        // Scaling happens before the bitmap is kept and before it is uploaded, so mAvatarBitmap
        // and the uploaded file match.
        if (bitmap != null) {
            bitmap = scaleBitmap(bitmap);
            mAvatarBitmap = bitmap;
            uploadImage(bitmap);
        } else {
            LogUtils.INSTANCE.d("[UserInfoFragment]", "camera onActivityResult bitmap is null");
        }
    }

    /**
     * Scales so the longer side becomes 1080 pixels and keeps the aspect ratio with integer
     * division. Example: 4000x3000 gives 1080x810, 3000x4000 gives 810x1080, and a square takes
     * the else branch and becomes 1080x1080. Smaller images are enlarged the same way, so 640x480
     * becomes 1080x810.
     */
    private Bitmap scaleBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        int newWidth, newHeight;
        if (width > height) {
            newWidth = 1080;
            // The multiplication comes before the division, so the integer result keeps precision:
            // 3000*1080/4000 = 810.
            newHeight = height * newWidth / width;
        } else {
            newHeight = 1080;
            newWidth = width * newHeight / height;
        }
        // createScaledBitmap is static, so calling it through the instance is the same call;
        // filter false skips bilinear filtering.
        bitmap = bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
        return bitmap;
    }

    /**
     * Posts the bitmap as a multipart request with the session token header, to the installer
     * avatar endpoint for installers and to the user image endpoint otherwise. Success and failure
     * both reload the profile, so the avatar shown is refreshed from the server either way.
     */
    private void uploadImage(final Bitmap bitmap) {
        final Map<String, String> headers = new HashMap();

        // The token header is captured in the map now and returned unchanged by getHeaders below.
        headers.put("token", GlobalInfo.INSTANCE.getSToken());

        String command = isInstaller ? HomePortalCommands.INSTANCE.getINSTALLER_AVATAR_POST() : HomePortalCommands.INSTANCE.getPOST_USER_IMAGE();
        final VolleyMultipartRequest multipartRequest =
                new VolleyMultipartRequest(Request.Method.POST, HomePortalCommands.INSTANCE.getCommandPrefix() + command,
                        new Response.Listener<NetworkResponse>() {
                            @Override
                            public void onResponse(NetworkResponse response) {
                                LogUtils.INSTANCE.d("[UserInfoFragment][onUpdateSuccess]", " update done! ");
                                if (isInstaller) {
                                    doGetInstallerInfo();
                                } else {
                                    doGetUserInfo();
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Errors are reported under the endpoint's name before the profile
                                // is reloaded.
                                String command = isInstaller ? HomePortalCommands.INSTANCE.getINSTALLER_AVATAR_POST() : HomePortalCommands.INSTANCE.getPOST_USER_IMAGE();
                                VolleyClient.Companion.handleVolleyClientError(command, error);
                                LogUtils.INSTANCE.d("[UserInfoFragment][onUpdateFailed]", " update not complete! ");
                                if (isInstaller) {
                                    doGetInstallerInfo();
                                } else {
                                    doGetUserInfo();
                                }
                            }
                        }) {
                    @Override
                    public Map<String, String> getHeaders() {

                        return headers;
                    }

                    /*
                     *pass files using below method
                     * */
                    @Override
                    protected Map<String, DataPart> getByteData() {

                        Map<String, DataPart> params = new HashMap<>();
                        // The JPEG bytes are produced when Volley builds the body, under the part
                        // name "avatar" and the file name file_avatar.jpg.
                        params.put("avatar", new DataPart("file_avatar.jpg", getFileDataFromBitmap(bitmap), "image/jpeg"));
                        return params;
                    }
                };

        // Tagged with the fragment's tag string like its other requests, then queued on the shared
        // Volley queue.
        multipartRequest.setTag(mTagString);
        VolleySingleton.Companion.getInstance(getContext()).addToRequestQueue(multipartRequest);
    }

    private byte[] getFileDataFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        // Compresses at quality 80 of 100 into memory.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
        return outputStream.toByteArray();
    }

    /**
     * Refreshes on every return to the screen, so edits made in the screens opened from here show
     * up. Installers reload the installer info; everyone else reloads the panel account list,
     * which also fills the profile fields.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isInstaller) {
            doGetInstallerInfo();
        } else {
            doGetPanelAccount();
        }

        // The Wallet status is fetched for any role other than installer. This check uses
        // GlobalInfo's user role, while isInstaller uses the login identity.
        if (GlobalInfo.INSTANCE.getSUserRole()!= UserRole.INSTALLER) {
            getUserInfoForGoogleWallet();
        }
    }

    /**
     * Shows the panel settings block if the flavor shows time zone or panel location, and shows
     * each sub-row only when its own flag is on. The text views are bound only in that case, which
     * is why the response handler null-checks them.
     */
    private void initPanelInfoBlock(View view){

        if(FlavorFactory.getFlavorInstance().isShowTimeZone()||FlavorFactory.getFlavorInstance().isShowPanelLocation()){
            view.findViewById(R.id.panel_info_block).setVisibility(View.VISIBLE);

            if(FlavorFactory.getFlavorInstance().isShowTimeZone()){
                View timZoneBlock = view.findViewById(R.id.time_zone_block);
                timZoneBlock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Does not open the time zone screen directly: doGetPanelMode first checks
                        // that no panel entry is in arm or home mode.
                        doGetPanelMode(SETTING_TIME_ZONE_BLOCK);
                    }
                });
                timZoneBlock.setVisibility(View.VISIBLE);
                mTimeZoneTextView = (TextView) view.findViewById(R.id.time_zone_text_view);
            }
            if(FlavorFactory.getFlavorInstance().isShowPanelLocation()){
                View panelLocationBlock = view.findViewById(R.id.panel_location_block);
                panelLocationBlock.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Goes through the same mode check as the time zone row, with the location
                        // action.
                        doGetPanelMode(SETTING_PANEL_LOCATION_BLOCK);
                    }
                });
                panelLocationBlock.setVisibility(View.VISIBLE);
                mPanelLocationTextView = (TextView) view.findViewById(R.id.panel_location_text_view);
            }
        }
    }

    /**
     * Sends the chosen position as the new date format. It is attached only after the stored
     * format has been selected, and from then on any change of selection, including one made by
     * setSelection after a reload, triggers an update.
     */
    public class CustomOnItemSelectedListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
            doUpdateDateFormat(pos);
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {

        }
    }

    /**
     * Static, so it holds no implicit fragment reference; the fragment arrives as
     * referencedFragment. Both the email and the date format updates use it: on success it reloads
     * the installer info, or for other users reloads the panel accounts and copies the spinner
     * position into the cached user info.
     */
    private static class UserInfoPostResponseListener extends VolleyResponseListener {

        public UserInfoPostResponseListener(CommandFragment outerclass, boolean mShowProgressDialog) {
            super(outerclass, mShowProgressDialog);
        }

        @Override
        public void onResponseExecute(JSONObject jsonObjectResponse, CommandFragment referencedFragment) {
            Boolean bSuccess = CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(jsonObjectResponse);
            if (bSuccess) {
                UserInfoFragment userInfoFragment = (UserInfoFragment) referencedFragment;
                if(userInfoFragment.isInstaller){
                    userInfoFragment.doGetInstallerInfo();
                }
                else{
                    userInfoFragment.doGetPanelAccount();
                    // Read from the spinner at response time, so after an email update it copies
                    // whatever date format is showing.
                    GlobalInfo.INSTANCE.getSUserInfo().mDateFormat = userInfoFragment.mDateFormatSpinner.getSelectedItemPosition();
                }
            }
        }
    }

    /**
     * After a failed update, non-installers reload the account list so the screen shows the
     * server's values again; installers get no reload.
     */
    private static class UserInfoPostErrorListener extends VolleyErrorListener {

        public UserInfoPostErrorListener(CommandFragment outerclass, boolean mShowProgressDialog, String commandName) {
            super(outerclass, mShowProgressDialog, commandName);
        }

        @Override
        public void onErrorExecute(VolleyError error, CommandFragment referencedFragment) {

            UserInfoFragment userInfoFragment = (UserInfoFragment) referencedFragment;
            if(!userInfoFragment.isInstaller)
                userInfoFragment.doGetPanelAccount();
        }
    }

    /**
     * Reloads the avatar from a URL. It returns early when the avatar block is not shown, and
     * callers reach it only where onCreateView bound the block.
     */
    private void updateUserInfoViews(String avatarUrl) {
        if (mAvatarBlock.getVisibility() != View.VISIBLE) {
            return;
        }

        // Invalidating the cache entry forces a fresh download, since an uploaded avatar may keep
        // the same URL.
        Picasso.get().invalidate(avatarUrl);
        // An empty URL is passed as null, which Picasso treats as no image and answers with the
        // placeholder, because Picasso rejects an empty path string.
        Picasso.get()
                .load(avatarUrl.isEmpty() ? null : avatarUrl)
                .placeholder(R.drawable.icon_group_no_pic)
                .error(R.drawable.icon_group_no_pic)
                .centerCrop()
                .transform(new CircleTransform())
                .resize(mAvatarImageView.getWidth(), mAvatarImageView.getHeight())
                .into(mAvatarImageView);
    }

    /**
     * Adds the installer's display name and phone country code to the common fields; only
     * doGetInstallerInfo fills it.
     */
    private class InstallerUserInfo extends SimpleUserInfo {
        public String mName;
        public String mCountryCode;
    }

    /**
     * Plain holder for one account entry. mUserID is the login name shown on screen, mIndex is the
     * server's user_id that delete and update requests send, mHasMaster defaults to "1" when the
     * server omits has_master, and isMailValid comes from is_auth.
     */
    static class SimpleUserInfo {
        public String mUserID;
        public String mMailAddress;
        public String mIndex;
        public String mPassword;
        public String mPhone;
        public String mHasMaster;
        public boolean isMailValid;
    }

    /**
     * Reads data.avatar from the user info response and reloads the avatar image; a missing field
     * leaves the URL empty, so the placeholder shows. Single-panel flavors skip the image update,
     * because there the avatar block is bound only for installers, who use doGetInstallerInfo
     * instead.
     */
    private static class getUserInfoResponseListener extends VolleyResponseListener {

        private getUserInfoResponseListener(CommandFragment outerclass, boolean mShowProgressDialog) {
            super(outerclass, mShowProgressDialog);
        }

        @Override
        public void onResponseExecute(JSONObject jsonObjectResponse, CommandFragment referencedFragment) {

            Boolean bSuccess = CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(jsonObjectResponse);
            if (bSuccess) {
                UserInfoFragment userInfoFragment = (UserInfoFragment) referencedFragment;
                String avatarUrl = "";
                try {
                    JSONObject jsonObject = jsonObjectResponse.getJSONObject("data");
                    avatarUrl = jsonObject.getString("avatar");
                } catch (JSONException e) {
                    logExecptionStackTrace(e);
                }

                if (FlavorFactory.getFlavorInstance().isEnableSinglePanel()) {
                } else {
                    userInfoFragment.updateUserInfoViews(avatarUrl);
                }

                LogUtils.INSTANCE.i("[UserInfoFragment][getUserInfo]", " Success! ");
            }
        }
    }

    /**
     * Reports the failure through VolleyClient under the user info command name and logs it; the
     * current avatar stays on screen.
     */
    private static class getUserInfoErrorListener extends VolleyErrorListener {

        private getUserInfoErrorListener(CommandFragment outerclass, boolean mShowProgressDialog) {
            super(outerclass, mShowProgressDialog, HomePortalCommands.INSTANCE.getUSER_INFO());
        }

        @Override
        public void onErrorExecute(VolleyError error, CommandFragment referencedFragment) {
            VolleyClient.Companion.handleVolleyClientError(HomePortalCommands.INSTANCE.getUSER_INFO(), error);
            LogUtils.INSTANCE.i("[UserInfoFragment][getUserInfo]", " Failed! ");
        }
    }

    /**
     * The body is empty, and the session token alone identifies the user.
     */
    private void doGetUserInfo() {
        JSONObject jsonObject = new JSONObject();

        final VolleyResponseListener responseListener = new getUserInfoResponseListener(this, true);
        final VolleyErrorListener errorListener = new getUserInfoErrorListener(this, true);
        sendRESTCommand(HomePortalCommands.INSTANCE.getUSER_INFO(), GlobalInfo.INSTANCE.getSToken(), jsonObject, responseListener, errorListener, true, null);
    }

    /**
     * Lists the create-new and link-existing choices. The dialog is recorded in getMDialogs like
     * the other dialogs shown here.
     */
    private void showAddNewUserOptionsDialog() {
        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(getContext(), R.style.AlertDialogStyle);
        dialog.setItems(new String[]{getString(R.string.v2_newuser_wizard_create_new), getString(R.string.v2_newuser_wizard_link_to_existing)}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        showAddNewUserDialog();
                        break;
                    case 1:
                        showAddLinkedNewUserDialog();
                        break;
                }
            }
        });
        androidx.appcompat.app.AlertDialog alert = dialog.create();
        alert.setCancelable(true);
        alert.setCanceledOnTouchOutside(true);
        getMDialogs().add(alert);
        alert.show();
    }

    /**
     * Collects the id, password and email for a new sub-account. The submit listener is installed
     * in onShow on the layout's own button, so failed validation only toasts the message and keeps
     * the dialog open. A success dismisses it and calls doAddSlaveAccount, which reads the same
     * EditText fields.
     */
    private void showAddNewUserDialog() {
        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        LayoutInflater factory = LayoutInflater.from(getContext());
        final View userAddSlaveView = factory.inflate(R.layout.dialog_add_slave_user, null);
        dialog.setView(userAddSlaveView);

        final Button okButton = (Button) userAddSlaveView.findViewById(R.id.submit_button);
        final Button cancelButton = (Button) userAddSlaveView.findViewById(R.id.cancel_button);
        // Kept in fields rather than locals, because doAddSlaveAccount reads them after the dialog
        // is dismissed. Opening the link dialog reassigns the id and password fields.
        mNewUserPasswordEditText = (EditText) userAddSlaveView.findViewById(R.id.password_editText);
        mNewUseridEditText = (EditText) userAddSlaveView.findViewById(R.id.userid_editText);
        mNewUserEmailEditText = (EditText) userAddSlaveView.findViewById(R.id.email_editText);

        final androidx.appcompat.app.AlertDialog alert = dialog.create();
        alert.setCancelable(true);
        alert.setCanceledOnTouchOutside(false);

        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                Button b = ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                okButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        try {
                            // The id and password are checked with the flavor's newUserDigits and
                            // 63 as limits, and the email with 0 and 63. The first failing check
                            // throws, and every exception type is handled the same way, by logging
                            // and toasting its message.
                            StringValidationExtKt.validated(mNewUseridEditText.getText().toString(),
                                    ValidatorType.username.INSTANCE, FlavorFactory.getFlavorInstance().newUserDigits(), 63);
                            StringValidationExtKt.validated(mNewUserPasswordEditText.getText().toString(),
                                    ValidatorType.password.INSTANCE, FlavorFactory.getFlavorInstance().newUserDigits(), 63);
                            StringValidationExtKt.validated(mNewUserEmailEditText.getText().toString(),
                                    ValidatorType.email.INSTANCE, 0, 63);

                        } catch (ValidationException.IsEmptyException e) {
                            LogUtils.INSTANCE.d(TAG, e.getMessage());
                            UIHelper.INSTANCE.showToast(e.getMessage());
                            return;
                        } catch (ValidationException.LengthLimitException e) {
                            LogUtils.INSTANCE.d(TAG, e.getMessage());
                            UIHelper.INSTANCE.showToast(e.getMessage());
                            return;
                        } catch (ValidationException.InvalidFormatException e) {
                            LogUtils.INSTANCE.d(TAG, e.getMessage());
                            UIHelper.INSTANCE.showToast(e.getMessage());
                            return;
                        } catch (ValidationException.ContainsSpecialCharException e) {
                            LogUtils.INSTANCE.d(TAG, e.getMessage());
                            UIHelper.INSTANCE.showToast(e.getMessage());
                            return;
                        } catch (ValidationException.ConfirmPasswordNotMatchPasswordException e) {
                            LogUtils.INSTANCE.d(TAG, e.getMessage());
                            UIHelper.INSTANCE.showToast(e.getMessage());
                            return;
                        } catch (Exception e) {
                            LogUtils.INSTANCE.d(TAG, e.getMessage());
                            UIHelper.INSTANCE.showToast(e.getMessage());
                            return;
                        }

                        // Dismissed before the request goes out; the request's listeners show
                        // their own dialogs.
                        dialog.dismiss();

                        doAddSlaveAccount();
                    }

                });
            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alert.dismiss();
            }

        });
        // Shown before it is recorded in getMDialogs, while the other dialogs here record first
        // and show after.
        alert.show();

        getMDialogs().add(alert);
    }

    /**
     * Links an existing account by id and password. Unlike the create dialog, it is not dismissed
     * on submit: doRegisterLinkUser closes it only after the server accepts, so a wrong password
     * can be tinted in place.
     */
    private void showAddLinkedNewUserDialog() {
        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        LayoutInflater factory = LayoutInflater.from(getContext());
        final View userAddSlaveView = factory.inflate(R.layout.dialog_add_linked_slave_user, null);
        dialog.setView(userAddSlaveView);

        final Button okButton = (Button) userAddSlaveView.findViewById(R.id.submit_button);
        final Button cancelButton = (Button) userAddSlaveView.findViewById(R.id.cancel_button);
        mNewUseridEditText = (EditText) userAddSlaveView.findViewById(R.id.userid_editText);
        mNewUserPasswordEditText = (EditText) userAddSlaveView.findViewById(R.id.password_editText);

        final androidx.appcompat.app.AlertDialog alert = dialog.create();
        alert.setCancelable(true);
        alert.setCanceledOnTouchOutside(false);

        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                Button b = ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                okButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        try {
                            // Same limits as the create form for id and password; no email is
                            // asked for here.
                            StringValidationExtKt.validated(mNewUseridEditText.getText().toString(),
                                    ValidatorType.username.INSTANCE, FlavorFactory.getFlavorInstance().newUserDigits(), 63);
                            StringValidationExtKt.validated(mNewUserPasswordEditText.getText().toString(),
                                    ValidatorType.password.INSTANCE, FlavorFactory.getFlavorInstance().newUserDigits(), 63);

                        } catch (ValidationException.IsEmptyException e) {
                            LogUtils.INSTANCE.d(TAG, e.getMessage());
                            UIHelper.INSTANCE.showToast(e.getMessage());
                            return;
                        } catch (ValidationException.LengthLimitException e) {
                            LogUtils.INSTANCE.d(TAG, e.getMessage());
                            UIHelper.INSTANCE.showToast(e.getMessage());
                            return;
                        } catch (ValidationException.InvalidFormatException e) {
                            LogUtils.INSTANCE.d(TAG, e.getMessage());
                            UIHelper.INSTANCE.showToast(e.getMessage());
                            return;
                        } catch (ValidationException.ContainsSpecialCharException e) {
                            LogUtils.INSTANCE.d(TAG, e.getMessage());
                            UIHelper.INSTANCE.showToast(e.getMessage());
                            return;
                        } catch (ValidationException.ConfirmPasswordNotMatchPasswordException e) {
                            LogUtils.INSTANCE.d(TAG, e.getMessage());
                            UIHelper.INSTANCE.showToast(e.getMessage());
                            return;
                        } catch (Exception e) {
                            LogUtils.INSTANCE.d(TAG, e.getMessage());
                            UIHelper.INSTANCE.showToast(e.getMessage());
                            return;
                        }

                        // Passes this dialog, so the success listener can close it.
                        doRegisterLinkUser((androidx.appcompat.app.AlertDialog) dialog);
                    }

                });

            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alert.dismiss();
            }

        });
        alert.show();

        getMDialogs().add(alert);
    }

    /**
     * Builds the menu from a list, so the edit item can be left out: accounts whose mHasMaster is
     * "1" only get delete. The tapped index is mapped back through the list, so with edit omitted,
     * index 0 means delete.
     */
    private void showEditOrDeleteDialog(final SimpleUserInfo userInfo) {
        final String itemEdit = getString(R.string.v2_hd_edit_user_information);
        final String itemDelete = getString(R.string.v2_delete);
        final ArrayList<String> listItems = new ArrayList<String>();

        if (!userInfo.mHasMaster.equals("1"))
            listItems.add(itemEdit);

        listItems.add(itemDelete);

        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(getContext(), R.style.AlertDialogStyle);
        dialog.setItems(listItems.toArray(new String[0]), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listItems.get(which).equals(itemEdit))
                    showEditUserDialog(userInfo);
                else
                    showDeleteUserDialog(userInfo);
            }

        });

        Dialog alert = dialog.create();
        alert.setCancelable(true);
        alert.setCanceledOnTouchOutside(true);
        getMDialogs().add(alert);
        alert.show();
    }

    /**
     * Confirm deletes the account by its server index; cancel does nothing.
     */
    private void showDeleteUserDialog(final SimpleUserInfo userInfo) {

        DialogUtils.INSTANCE.showCommonDialog(
                requireContext(),
                null,
                getString(R.string.v2_yes),
                getString(R.string.v2_cancel),
                getString(R.string.v2_mg_confirm_delete),
                () -> {
                    doDeleteSlaveAccount(userInfo);
                    return Unit.INSTANCE;
                },
                () -> Unit.INSTANCE,
                null,
                null,
                true
        );
    }

    /**
     * Edits the signed-in user's email, starting from the shown value. Submitting an unchanged
     * address does nothing and keeps the dialog open. An empty or badly formatted address gets its
     * own message dialog and other failures get a toast, while a valid new address closes this
     * dialog and asks for confirmation before doUpdateCurrentUserEmail sends it.
     */
    private void showUpdateCurrentUserEmailDialog() {
        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        LayoutInflater factory = LayoutInflater.from(getContext());
        final View userAddSlaveView = factory.inflate(R.layout.dialog_edit_current_user_email, null);
        dialog.setView(userAddSlaveView);

        final Button okButton = (Button) userAddSlaveView.findViewById(R.id.submit_button);
        final Button cancelButton = (Button) userAddSlaveView.findViewById(R.id.cancel_button);
        mUpdateCurrentUserEmailEditText = (EditText) userAddSlaveView.findViewById(R.id.email_editText);
        // Prefilled, so a submit without edits matches the shown value and is ignored.
        mUpdateCurrentUserEmailEditText.setText(mEmailTextView.getText().toString());

        final Dialog alert = dialog.create();

        alert.setCancelable(true);
        alert.setCanceledOnTouchOutside(false);

        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {

                Button b = ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
                okButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        try {
                            // Compared as exact strings, so a change of letter case alone counts
                            // as a new address and is validated and sent.
                            String originEmail = mEmailTextView.getText().toString();
                            String newEmail = mUpdateCurrentUserEmailEditText.getText().toString();
                            if (!newEmail.equals(originEmail)) {
                                StringValidationExtKt.validated(newEmail, ValidatorType.email.INSTANCE, 0, 63);
                            } else {
                                return;
                            }
                        } catch (ValidationException.IsEmptyException e) {
                            LogUtils.INSTANCE.d(TAG, e.getMessage());
                            DialogUtils.INSTANCE.showCommonDialog(
                                    requireContext(),
                                    getString(R.string.v2_mg_required_email));
                            return;
                        } catch (ValidationException.LengthLimitException e) {
                            LogUtils.INSTANCE.d(TAG, e.getMessage());
                            UIHelper.INSTANCE.showToast(e.getMessage());
                            return;
                        } catch (ValidationException.InvalidFormatException e) {
                            LogUtils.INSTANCE.d(TAG, e.getMessage());
                            DialogUtils.INSTANCE.showCommonDialog(
                                    requireContext(),
                                    getString(R.string.v2_mg_invalid_format_email));
                            return;
                        } catch (ValidationException.ContainsSpecialCharException e) {
                            LogUtils.INSTANCE.d(TAG, e.getMessage());
                            UIHelper.INSTANCE.showToast(e.getMessage());
                            return;
                        } catch (ValidationException.ConfirmPasswordNotMatchPasswordException e) {
                            LogUtils.INSTANCE.d(TAG, e.getMessage());
                            UIHelper.INSTANCE.showToast(e.getMessage());
                            return;
                        } catch (Exception e) {
                            LogUtils.INSTANCE.d(TAG, e.getMessage());
                            UIHelper.INSTANCE.showToast(e.getMessage());
                            return;
                        }

                        dialog.dismiss();

                        showEmailAuthenticationDialog(() -> {
                            doUpdateCurrentUserEmail();
                            return Unit.INSTANCE;
                        });
                    }

                });
            }
        });


        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                alert.dismiss();
            }

        });
        getMDialogs().add(alert);
        alert.show();
    }

    /**
     * Asks the user to confirm the email change: OK runs the callback and cancel does nothing. The
     * dialog returned by the helper is recorded in getMDialogs.
     */
    private void showEmailAuthenticationDialog(Function0<Unit> callback) {
        Dialog alert = DialogUtils.INSTANCE.showCommonDialog(
                requireContext(),
                null,
                getString(R.string.v2_ok),
                getString(R.string.v2_cancel),
                getString(R.string.v2_mg_email_edit),
                callback,
                () -> Unit.INSTANCE,
                null,
                null,
                false
        );
        getMDialogs().add(alert);
    }

    /**
     * Edits a sub-account's password and email. The positive button gets a null listener at build
     * time and is given its real listener in onShow, so the dialog stays open when validation
     * fails instead of closing on any press.
     */
    private void showEditUserDialog(final SimpleUserInfo userInfo) {
        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        LayoutInflater factory = LayoutInflater.from(getContext());
        final View userAddSlaveView = factory.inflate(R.layout.dialog_edit_slave_user, null);
        dialog.setView(userAddSlaveView);

        final TextView userIDTextView = (TextView) userAddSlaveView.findViewById(R.id.userid_text_view);
        userIDTextView.setText(userInfo.mUserID);
        final EditText pwEdittext = (EditText) userAddSlaveView.findViewById(R.id.password_editText);
        // Starts empty because the current password is not known here.
        pwEdittext.setText("");
        final EditText emailEdittext = (EditText) userAddSlaveView.findViewById(R.id.email_editText);
        emailEdittext.setText(userInfo.mMailAddress);
        dialog.setPositiveButton(R.string.v2_save,
                null);
        dialog.setNegativeButton(R.string.v2_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }

        });

        Dialog alert = dialog.create();

        alert.setCancelable(true);
        alert.setCanceledOnTouchOutside(false);

        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogOnShow) {

                Button b = ((androidx.appcompat.app.AlertDialog) dialogOnShow).getButton(DialogInterface.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // An empty password field keeps the current password.
                            if (!pwEdittext.getText().toString().isEmpty())
                                StringValidationExtKt.validated(pwEdittext.getText().toString(),
                                        ValidatorType.password.INSTANCE, FlavorFactory.getFlavorInstance().newUserDigits(), 63);
                            // The email is always validated, even when only the password was
                            // changed.
                            StringValidationExtKt.validated(emailEdittext.getText().toString(),
                                    ValidatorType.email.INSTANCE, 0, 63);

                        } catch (ValidationException.IsEmptyException e) {
                            LogUtils.INSTANCE.d(TAG, e.getMessage());
                            UIHelper.INSTANCE.showToast(e.getMessage());
                            return;
                        } catch (ValidationException.LengthLimitException e) {
                            LogUtils.INSTANCE.d(TAG, e.getMessage());
                            UIHelper.INSTANCE.showToast(e.getMessage());
                            return;
                        } catch (ValidationException.InvalidFormatException e) {
                            LogUtils.INSTANCE.d(TAG, e.getMessage());
                            UIHelper.INSTANCE.showToast(e.getMessage());
                            return;
                        } catch (ValidationException.ContainsSpecialCharException e) {
                            LogUtils.INSTANCE.d(TAG, e.getMessage());
                            UIHelper.INSTANCE.showToast(e.getMessage());
                            return;
                        } catch (ValidationException.ConfirmPasswordNotMatchPasswordException e) {
                            LogUtils.INSTANCE.d(TAG, e.getMessage());
                            UIHelper.INSTANCE.showToast(e.getMessage());
                            return;
                        } catch (Exception e) {
                            LogUtils.INSTANCE.d(TAG, e.getMessage());
                            UIHelper.INSTANCE.showToast(e.getMessage());
                            return;
                        }
                        dialogOnShow.dismiss();
                        // A fresh holder carries only the id, the index, the new email and the
                        // typed password; doUpdateSlaveAccount decides from the password whether
                        // to send one.
                        SimpleUserInfo updatedUserInfo = new SimpleUserInfo();

                        updatedUserInfo.mUserID = userInfo.mUserID;
                        updatedUserInfo.mMailAddress = emailEdittext.getText().toString();
                        updatedUserInfo.mIndex = userInfo.mIndex;
                        updatedUserInfo.mPassword = pwEdittext.getText().toString();
                        doUpdateSlaveAccount(updatedUserInfo);
                    }
                });
            }
        });

        getMDialogs().add(alert);
        alert.show();
    }

    /**
     * Builds the register request from the add dialog's fields and encodes the password as the
     * flavor requires. MD5 sets pw_encrypted to "hashed" and sends the MD5 hash, Base64 sends the
     * encoded form with the encode type's name, and any other type sends it unchanged. A null
     * result from a helper is sent as an empty string.
     */
    private void doAddSlaveAccount() {

        JSONObject paramJsonObject = new JSONObject();
        String pw = mNewUserPasswordEditText.getText().toString();
        String pwConfirm = mNewUserPasswordEditText.getText().toString();
        EncodeType encodeType = FlavorFactory.getFlavorInstance().getEncodeType();

        try {
            paramJsonObject.put("id", mNewUseridEditText.getText().toString());

            switch (encodeType) {
                case MD5:
                    paramJsonObject.put("pw_encrypted", "hashed");
                    String hashedPW = StringHashingExtKt.md5Hashed(pw);
                    pw = hashedPW != null ? hashedPW : "";
                    hashedPW = StringHashingExtKt.md5Hashed(pwConfirm);
                    pwConfirm = hashedPW != null ? hashedPW : "";
                    break;
                case Base64:
                    paramJsonObject.put("pw_encrypted", encodeType.getType());
                    String encodedPW = StringEncodingExtKt.base64Encoded(pw);
                    pw = encodedPW != null ? encodedPW : "";
                    encodedPW = StringEncodingExtKt.base64Encoded(pwConfirm);
                    pwConfirm = encodedPW != null ? encodedPW : "";
                    break;
                default:
                    break;
            }
            paramJsonObject.put("passwd", pw);
            paramJsonObject.put("passwd_confirm", pwConfirm);
            paramJsonObject.put("mail", mNewUserEmailEditText.getText().toString());


        } catch (JSONException e) {
            logExecptionStackTrace(e);
        }

        final VolleyResponseListener responseListener = new AddSlaveResponseListener(this, true);
        final VolleyErrorListener errorListener = new AddSlaveErrorListener(this, true);
        // Sent to the register endpoint with the session token; AddSlaveResponseListener and
        // AddSlaveErrorListener handle the outcome.
        sendRESTCommand(HomePortalCommands.INSTANCE.getREGISTER_USER_POST(), GlobalInfo.INSTANCE.getSToken(), paramJsonObject, responseListener, errorListener, true, null);
    }

    /**
     * On success it shows a message whose OK button reloads the account list, so the new entry
     * appears once the message is dismissed.
     */
    private static class AddSlaveResponseListener extends VolleyResponseListener {

        public AddSlaveResponseListener(CommandFragment outerclass, boolean mShowProgressDialog) {
            super(outerclass, mShowProgressDialog);
        }

        @Override
        public void onResponseExecute(JSONObject jsonObjectResponse, CommandFragment referencedFragment) {
            Boolean bSuccess = CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(jsonObjectResponse);

            if (bSuccess) {
                UserInfoFragment userInfoFragment = (UserInfoFragment) referencedFragment;
                DialogUtils.INSTANCE.showCommonDialog(
                        userInfoFragment.requireContext(),
                        null,
                        userInfoFragment.getString(R.string.v2_ok),
                        null,
                        userInfoFragment.getString(R.string.v2_mg_update_successful),
                        () -> {
                            userInfoFragment.doGetPanelAccount();
                            return Unit.INSTANCE;
                        },
                        () -> Unit.INSTANCE,
                        null,
                        null,
                        false
                );
            }
        }
    }

    /**
     * Reads the error body only when a response exists and its status is below 500. Only 409 with
     * code "023" gets its own message, that the name exists; other errors get nothing more here.
     */
    private static class AddSlaveErrorListener extends VolleyErrorListener {

        public AddSlaveErrorListener(CommandFragment outerclass, boolean mShowProgressDialog) {
            super(outerclass, mShowProgressDialog, HomePortalCommands.INSTANCE.getREGISTER_USER_POST());
        }

        @Override
        public void onErrorExecute(VolleyError error, CommandFragment referencedFragment) {

            UserInfoFragment userInfoFragment = (UserInfoFragment) referencedFragment;

            NetworkResponse networkResponse = error.networkResponse;

            if (networkResponse != null) {
                int statusCode = networkResponse.statusCode;

                if (networkResponse.data != null && statusCode < 500) {
                    try {
                        String body = new String(error.networkResponse.data, "UTF-8");
                        Map<String, String> bodyValues = new Gson().fromJson(body, Map.class);
                        if (bodyValues != null) {
                            LogUtils.INSTANCE.d("[UserInfoFragment]", "[CommandFragment][sendCommand] body json = " + bodyValues);
                            if (bodyValues.containsKey("code")) {
                                String code = bodyValues.get("code");
                                // Both the status and the server code must match before the
                                // name-exists message is shown.
                                if (statusCode == 409 && code.equals("023"))
                                    UIHelper.INSTANCE.showToast(userInfoFragment.getString(R.string.v2_mg_name_exists_try_another));
                            }
                        }

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Sends the id and the password, encoded as in doAddSlaveAccount but without a confirm field,
     * to link an existing account. The listeners are built inline, so they can reach the dialog,
     * the user id and PATH.
     */
    private void doRegisterLinkUser(final androidx.appcompat.app.AlertDialog alert) {
        final String PATH = HomePortalCommands.INSTANCE.getREGISTER_LINK_USER_POST();
        final JSONObject jsonObject = new JSONObject();
        final String userId;

        try {
            userId = mNewUseridEditText.getText().toString();
            String pw = mNewUserPasswordEditText.getText().toString();

            EncodeType encodeType = FlavorFactory.getFlavorInstance().getEncodeType();

            jsonObject.put("id", userId);


            switch (encodeType) {
                case MD5:
                    jsonObject.put("pw_encrypted", "hashed");
                    String hashedPW = StringHashingExtKt.md5Hashed(pw);
                    pw = hashedPW != null ? hashedPW : "";
                    break;
                case Base64:
                    jsonObject.put("pw_encrypted", encodeType.getType());
                    String encodePW = StringEncodingExtKt.base64Encoded(pw);
                    pw = encodePW != null ? encodePW : "";
                    break;
                default:
                    break;
            }
            jsonObject.put("passwd", pw);

            // Passes false for the progress flag, unlike the other requests here.
            final VolleyResponseListener responseListener = new VolleyResponseListener(this, false) {

                @Override
                public void onResponseExecute(JSONObject jsonObjectResponse, CommandFragment referencedFragment) {
                    Boolean bSuccess = CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(jsonObjectResponse);
                    if (bSuccess) {
                        // Closes the link dialog only now, so after an error its fields are still
                        // there to correct.
                        alert.dismiss();
                        UserInfoFragment userInfoFragment = (UserInfoFragment) referencedFragment;
                        DialogUtils.INSTANCE.showCommonDialog(
                                userInfoFragment.requireContext(),
                                null,
                                userInfoFragment.getString(R.string.v2_ok),
                                userInfoFragment.getString(R.string.v2_cancel),
                                userInfoFragment.getString(R.string.v2_mg_update_successful),
                                () -> {
                                    userInfoFragment.doGetPanelAccount();
                                    return Unit.INSTANCE;
                                },
                                () -> Unit.INSTANCE,
                                null,
                                null,
                                false
                        );
                    }
                }
            };
            final VolleyErrorListener errorListener = new VolleyErrorListener(this, false, PATH) {

                @Override
                public void onErrorExecute(VolleyError error, CommandFragment referencedFragment) {

                    // The error body is parsed against PATH; a null result means no code to act
                    // on, and nothing is shown.
                    ErrorHandler.ErrorResponse errorResponse = ErrorHandler.INSTANCE.getErrorResponse(error, PATH);
                    if (errorResponse != null) {
                        String code = errorResponse.getCode();

                        if (code.equals("011")) {
                            // tint invalid field
                            UIHelper.INSTANCE.tintWidget(mNewUserPasswordEditText, R.color.wrongPW);
                        } else if (code.equals("018")) { // captcha code
                            startNewActivity(false, LoginCaptchaActivity.Companion.newIntent(getContext(), LoginCaptchaActivity.CaptchaEntry.ADD_LINKED_USER, userId));
                        }

                        // Any non-empty server message is shown as a toast, in addition to the
                        // tint or captcha step.
                        if (!errorResponse.getMessage().isEmpty())
                            UIHelper.INSTANCE.showToast(errorResponse.getMessage());
                    }
                }
            };
            sendRESTCommand(PATH, GlobalInfo.INSTANCE.getSToken(), jsonObject, responseListener, errorListener, false, null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the command-sent dialog, asks the server to send a verification mail, and clears the
     * dialog on any result. Success shows a confirmation, and a failure is only logged.
     */
    private void doSendVerifyEmail(String email) {
        showCommandSentDialog();
        DefaultServerApiNetworkService.INSTANCE.sendVerifyEmail(new RegisterEmailParams(email, null), result -> {
            clearCommandSentDialog();
            if (result instanceof Result.Success) {
                DialogUtils.INSTANCE.showCommonDialog(
                        requireContext(),
                        getString(R.string.v2_mg_resend_success)
                );
            } else if (result instanceof Result.Failure) {
                NetworkException e = (NetworkException) ((Result.Failure) result).getException();
                Log.e(TAG, e.getErrorMessage());
            }
            return null;
        });
    }

    /**
     * Deletes the installer account. Success logs out through UIHelper using the hosting activity,
     * which the cast requires to be a SingleFragmentActivity; a failure is only logged.
     */
    private void doDeleteAccount() {
        showCommandSentDialog();
        DefaultServerApiNetworkService.INSTANCE.deleteInstallerAccount(result -> {
            clearCommandSentDialog();
            if (result instanceof Result.Success) {
                UIHelper.INSTANCE.logout((SingleFragmentActivity) requireActivity(), null);
            } else if (result instanceof Result.Failure) {
                NetworkException e = (NetworkException) ((Result.Failure) result).getException();
                Log.e(TAG, e.getErrorMessage());
            }
            return null;
        });
    }

    /**
     * Identifies the account by mIndex, the server's user_id, not by the login name.
     */
    private void doDeleteSlaveAccount(final SimpleUserInfo userInfo) {
        JSONObject paramJsonObject = new JSONObject();
        try {
            paramJsonObject.put("user_id", userInfo.mIndex);
        } catch (JSONException e) {
            logExecptionStackTrace(e);
        }

        final VolleyResponseListener responseListener = new DeleteSlaveResponseListener(this, true);
        final VolleyErrorListener errorListener = new DeleteSlaveErrorListener(this, true);
        sendRESTCommand(HomePortalCommands.INSTANCE.getREGISTER_USER_DELETE(), GlobalInfo.INSTANCE.getSToken(), paramJsonObject, responseListener, errorListener, true, null);
    }

    /**
     * Reloads the account list on success, so the deleted entry disappears.
     */
    private static class DeleteSlaveResponseListener extends VolleyResponseListener {

        public DeleteSlaveResponseListener(CommandFragment outerclass, boolean mShowProgressDialog) {
            super(outerclass, mShowProgressDialog);
        }

        @Override
        public void onResponseExecute(JSONObject jsonObjectResponse, CommandFragment referencedFragment) {
            Boolean bSuccess = CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(jsonObjectResponse);
            if (bSuccess) {
                UserInfoFragment userInfoFragment = (UserInfoFragment) referencedFragment;
                userInfoFragment.doGetPanelAccount();
            }
        }
    }

    private static class DeleteSlaveErrorListener extends VolleyErrorListener {

        public DeleteSlaveErrorListener(CommandFragment outerclass, boolean mShowProgressDialog) {
            super(outerclass, mShowProgressDialog, HomePortalCommands.INSTANCE.getREGISTER_USER_DELETE());
        }

        @Override
        public void onErrorExecute(VolleyError error, CommandFragment referencedFragment) {

        }
    }

    /**
     * Sends the index, the new email and the password encoded per flavor. passwd is added only
     * when a password was typed, but the pw_encrypted marker is sent either way. Example: in an
     * MD5 flavor an empty password gives user_id, mail and pw_encrypted "hashed", with no passwd.
     */
    private void doUpdateSlaveAccount(final SimpleUserInfo userInfo) {
        JSONObject paramJsonObject = new JSONObject();
        String pw = userInfo.mPassword;
        EncodeType encodeType = FlavorFactory.getFlavorInstance().getEncodeType();

        try {
            paramJsonObject.put("user_id", userInfo.mIndex);
            paramJsonObject.put("mail", userInfo.mMailAddress);

            switch (encodeType) {
                case MD5:
                    paramJsonObject.put("pw_encrypted", "hashed");
                    String hashedPW = StringHashingExtKt.md5Hashed(pw);
                    pw = hashedPW != null ? hashedPW : "";
                    break;
                case Base64:
                    paramJsonObject.put("pw_encrypted", encodeType.getType());
                    String encodedPW = StringEncodingExtKt.base64Encoded(pw);
                    pw = encodedPW != null ? encodedPW : "";
                    break;
                default:
                    break;
            }

            // Tests the typed value, not the encoded one, since an encoded empty string need not
            // be empty.
            if (!userInfo.mPassword.isEmpty())
                paramJsonObject.put("passwd", pw);

        } catch (JSONException e) {
            logExecptionStackTrace(e);
        }

        final VolleyResponseListener responseListener = new UpdateSlaveResponseListener(this, true);
        final VolleyErrorListener errorListener = new UpdateSlaveErrorListener(this, true);
        sendRESTCommand(HomePortalCommands.INSTANCE.getREGISTER_USER_PUT(), GlobalInfo.INSTANCE.getSToken(), paramJsonObject, responseListener, errorListener, true, null);
    }

    /**
     * Reloads the account list on success, so the new email shows in the row data.
     */
    private static class UpdateSlaveResponseListener extends VolleyResponseListener {

        public UpdateSlaveResponseListener(CommandFragment outerclass, boolean mShowProgressDialog) {
            super(outerclass, mShowProgressDialog);
        }

        @Override
        public void onResponseExecute(JSONObject jsonObjectResponse, CommandFragment referencedFragment) {
            Boolean bSuccess = CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(jsonObjectResponse);
            if (bSuccess) {
                UserInfoFragment userInfoFragment = (UserInfoFragment) referencedFragment;
                userInfoFragment.doGetPanelAccount();
            }
        }
    }

    private static class UpdateSlaveErrorListener extends VolleyErrorListener {

        public UpdateSlaveErrorListener(CommandFragment outerclass, boolean mShowProgressDialog) {
            super(outerclass, mShowProgressDialog, HomePortalCommands.INSTANCE.getREGISTER_USER_PUT());
        }

        @Override
        public void onErrorExecute(VolleyError error, CommandFragment referencedFragment) {

        }
    }

    /**
     * Installers post to the installer info endpoint under the key "email", and other users post
     * to the user info endpoint under "mail". The value comes from
     * mUpdateCurrentUserEmailEditText, which still holds the typed text after its dialog closed.
     */
    private void doUpdateCurrentUserEmail() {
        String command = "";
        JSONObject paramJsonObject = new JSONObject();
        try {
            if (isInstaller) {
                command = HomePortalCommands.INSTANCE.getINSTALLER_INFO_POST();
                paramJsonObject.put("email", mUpdateCurrentUserEmailEditText.getText().toString());
            } else {
                command = HomePortalCommands.INSTANCE.getUSER_INFO_POST();
                paramJsonObject.put("mail", mUpdateCurrentUserEmailEditText.getText().toString());
            }
        } catch (JSONException e) {
            logExecptionStackTrace(e);
        }

        final VolleyResponseListener responseListener = new UserInfoPostResponseListener(this, true);
        final VolleyErrorListener errorListener = new UserInfoPostErrorListener(this, true, command);
        sendRESTCommand(command, GlobalInfo.INSTANCE.getSToken(), paramJsonObject, responseListener, errorListener, true, null);
    }

    /**
     * Sends the spinner position as date_format to the user info endpoint; the shared listeners
     * reload the screen afterwards.
     */
    private void doUpdateDateFormat(int position) {
        JSONObject paramJsonObject = new JSONObject();
        String command = HomePortalCommands.INSTANCE.getUSER_INFO_POST();

        try {
            paramJsonObject.put("date_format", position);
        } catch (JSONException e) {
            logExecptionStackTrace(e);
        }

        final VolleyResponseListener responseListener = new UserInfoPostResponseListener(this, true);
        final VolleyErrorListener errorListener = new UserInfoPostErrorListener(this, true, command);
        sendRESTCommand(command, GlobalInfo.INSTANCE.getSToken(), paramJsonObject, responseListener, errorListener, true, null);
    }

    /**
     * Adds one row, 50 dp high, for a sub-account showing its login id; tapping the row opens the
     * read-only info dialog. Example: density 2.625 gives 131.25, which the cast cuts to 131
     * pixels.
     */
    private void initSlaveBlock(final SimpleUserInfo userinfo) {
        float factor = getContext().getResources().getDisplayMetrics().density;
        final View slaveEmailBlock = LayoutInflater.from(getContext()).inflate(R.layout.include_slave_account_info, null);
        slaveEmailBlock.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) (factor * 50)));
        // Rows are appended; the panel account response clears the container before adding a fresh
        // set.
        mSlaveAccountsBlock.addView(slaveEmailBlock);
        final TextView useridTextView = (TextView) slaveEmailBlock.findViewById(R.id.id_text_view);
        useridTextView.setText(userinfo.mUserID);

        slaveEmailBlock.setClickable(true);
        slaveEmailBlock.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showUserInfoDialog(userinfo);
            }

        });
    }

    /**
     * Read-only view of a sub-account. The password field shows fixed placeholder text rather than
     * a real password, and the email text scrolls when long. Both buttons just close it.
     */
    private void showUserInfoDialog(SimpleUserInfo userInfo) {
        androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(getContext());
        LayoutInflater factory = LayoutInflater.from(getContext());
        final View userInfoView = factory.inflate(R.layout.dialog_slave_user_info, null);
        dialog.setView(userInfoView);

        final Button okButton = (Button) userInfoView.findViewById(R.id.submit_button);
        final Button cancelButton = (Button) userInfoView.findViewById(R.id.cancel_button);

        final TextView useridTV = (TextView) userInfoView.findViewById(R.id.userid_text_view);
        useridTV.setText(userInfo.mUserID);

        final TextView passwordTV = (TextView) userInfoView.findViewById(R.id.password_text_view);
        passwordTV.setText("1234567890");

        final TextView emailTV = (TextView) userInfoView.findViewById(R.id.email_text_view);
        emailTV.setText(userInfo.mMailAddress);
        emailTV.setMovementMethod(ScrollingMovementMethod.getInstance());

        androidx.appcompat.app.AlertDialog alert = dialog.create();
        alert.setCancelable(true);
        alert.setCanceledOnTouchOutside(false);

        getMDialogs().add(alert);
        alert.show();
        // Listeners are set after show on buttons from the custom layout, which belong to this
        // dialog only.
        okButton.setOnClickListener(v -> alert.dismiss());
        cancelButton.setOnClickListener(v -> alert.dismiss());
    }

    /**
     * Disables the add button and tints it grey once the count reaches mAccountLimit, and
     * re-enables it with a white tint below that. Example: accountListMaxLimit "4" gives a limit
     * of 5, so five entries including the user's own disable the button and four leave it enabled.
     */
    private Boolean checkMaxSlaveAccountNumber(int currentSlaveAccountNum) {
        if (currentSlaveAccountNum >= mAccountLimit) {
            if (mAddUserButton != null) {
                mAddUserButton.setEnabled(false);
                mAddUserButton.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            }
            return false;
        } else {
            if (mAddUserButton != null) {
                mAddUserButton.setEnabled(true);
                mAddUserButton.setColorFilter(Color.WHITE, PorterDuff.Mode.MULTIPLY);
            }
            return true;
        }
    }

    /**
     * Flavors with an account limit call the list endpoint, whose data is an object holding a
     * limit and a users array. Others call the plain endpoint, whose data is the array itself.
     * PanelAccountResponseListener parses whichever shape matches the same flavor flag.
     */
    private void doGetPanelAccount() {
        JSONObject paramJsonObject = new JSONObject();
        final String command = HomePortalCommands.INSTANCE.getPANEL_ACCOUNT();

        final VolleyResponseListener responseListener = new PanelAccountResponseListener(this, true);
        final VolleyErrorListener errorListener = new PanelAccountErrorListener(this, true);

        sendRESTCommand(FlavorFactory.getFlavorInstance().isEnableUserAccountLimit()?HomePortalCommands.INSTANCE.getPANEL_ACCOUNT_LIST():command, GlobalInfo.INSTANCE.getSToken(), paramJsonObject, responseListener, errorListener, true, null);
    }

    /**
     * Inner class, because it writes the fragment's views and fields directly. For each account
     * entry it either refreshes the signed-in user's profile, time zone, location and date format,
     * or adds a sub-account row. Rows are rebuilt from scratch each time by clearing
     * mSlaveAccountsBlock first.
     */
    private class PanelAccountResponseListener extends VolleyResponseListener {

        public PanelAccountResponseListener(CommandFragment outerclass, boolean mShowProgressDialog) {
            super(outerclass, mShowProgressDialog);
        }

        @Override
        public void onResponseExecute(JSONObject jsonObjectResponse, CommandFragment referencedFragment) {

            UserInfoFragment userInfoFragment = (UserInfoFragment) referencedFragment;
            Boolean bSuccess = CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(jsonObjectResponse);

            if (bSuccess) {
                try {
                    if(FlavorFactory.getFlavorInstance().isEnableUserAccountLimit()){
                        JSONObject jsonObject = (JSONObject) jsonObjectResponse.getJSONObject("data");
                        // Plus one, so the signed-in user's own entry counts toward the limit.
                        userInfoFragment.mAccountLimit = Integer.parseInt(jsonObject.getString("accountListMaxLimit")) +1;
                        JSONArray jsonArray = jsonObject.getJSONArray("users");

                        if (jsonArray != null) {
                            int currentSlaveAccountNum = 0;
                            // Clears old rows before the loop, so repeated reloads do not stack
                            // duplicates.
                            mSlaveAccountsBlock.removeAllViews();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject data = jsonArray.getJSONObject(i);
                                if (data != null) {
                                    SimpleUserInfo userInfo = getUserInfo(data);
                                    // The signed-in user's own entry is matched by login id
                                    // against the cached user info, and its values update both
                                    // GlobalInfo and the profile fields.
                                    if (userInfo.mUserID.equals(GlobalInfo.INSTANCE.getSUserInfo().mUserID)) {
                                        GlobalInfo.INSTANCE.getSUserInfo().mMailAddress = userInfo.mMailAddress;
                                        GlobalInfo.INSTANCE.getSUserInfo().mMobilePhone = userInfo.mPhone;
                                        mUseridTextView.setText(userInfo.mUserID);
                                        mEmailTextView.setText(userInfo.mMailAddress);
                                        updateMailValidationStatus(userInfo.isMailValid);
                                        mPhoneTextView.setText(userInfo.mPhone);

                                        // Kept for the panel location screen and for the formatted
                                        // text below.
                                        mPanelLocationInfo = getPanelLocationInfo(data);

                                        if(FlavorFactory.getFlavorInstance().isShowTimeZone()){
                                            if (mTimeZoneTextView != null) {
                                                String timezone = data.getString("timezone");
                                                // Maps the server's raw time zone value to the text
                                                // shown.
                                                timezone = TimeZoneHelper.INSTANCE.mapRawValueToTimeZone(timezone);
                                                mTimeZoneTextView.setText(timezone);
                                            }
                                        }

                                        if (FlavorFactory.getFlavorInstance().isShowPanelLocation()){
                                            if (mPanelLocationTextView != null) {
                                                mPanelLocationTextView.setText(formatPanelLocation(mPanelLocationInfo));
                                            }
                                        }

                                        if (data.has("date_format")) {
                                            // On the first load the spinner has no listener yet,
                                            // so this selection sends no update back to the
                                            // server.
                                            userInfoFragment.mDateFormatSpinner.setSelection(data.getInt("date_format"));
                                        }
                                    } else if (!(data.optString("master").equals("1")) && mAccountsHeader.getVisibility() == View.VISIBLE) {
                                        if (GlobalInfo.INSTANCE.getSIsMasterUser() || GlobalInfo.INSTANCE.getSSecomAccessLevel().equals("0")){
                                            if(currentSlaveAccountNum<userInfoFragment.mAccountLimit){
                                                userInfoFragment.initSlaveBlock(userInfo);
                                                currentSlaveAccountNum++;
                                            }
                                        }
                                    }
                                }
                            }
                            // Counts every entry in the response, the user's own and master
                            // entries included, against mAccountLimit.
                            if(GlobalInfo.INSTANCE.getSIsMasterUser())checkMaxSlaveAccountNumber(jsonArray.length());
                        }
                    }
                    else{
                        // Without the limit flavor, every entry other than the user's own is
                        // listed, masters included, under the same header and role checks.
                        JSONArray jsonArray = jsonObjectResponse.getJSONArray("data");
                        if (jsonArray != null) {
                            mSlaveAccountsBlock.removeAllViews();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject data = jsonArray.getJSONObject(i);
                                if (data != null) {
                                    SimpleUserInfo userInfo = getUserInfo(data);
                                    if (userInfo.mUserID.equals(GlobalInfo.INSTANCE.getSUserInfo().mUserID)) {
                                        GlobalInfo.INSTANCE.getSUserInfo().mMailAddress = userInfo.mMailAddress;
                                        GlobalInfo.INSTANCE.getSUserInfo().mMobilePhone = userInfo.mPhone;
                                        mUseridTextView.setText(userInfo.mUserID);
                                        mEmailTextView.setText(userInfo.mMailAddress);
                                        updateMailValidationStatus(userInfo.isMailValid);
                                        mPhoneTextView.setText(userInfo.mPhone);

                                        mPanelLocationInfo = getPanelLocationInfo(data);

                                        if(FlavorFactory.getFlavorInstance().isShowTimeZone()){
                                            if (mTimeZoneTextView != null) {
                                                String timezone = data.getString("timezone");
                                                timezone = TimeZoneHelper.INSTANCE.mapRawValueToTimeZone(timezone);
                                                mTimeZoneTextView.setText(timezone);
                                            }
                                        }

                                        if (FlavorFactory.getFlavorInstance().isShowPanelLocation()){
                                            if (mPanelLocationTextView != null) {
                                                mPanelLocationTextView.setText(formatPanelLocation(mPanelLocationInfo));
                                            }
                                        }

                                        if (data.has("date_format")) {
                                            userInfoFragment.mDateFormatSpinner.setSelection(data.getInt("date_format"));
                                        }

                                    } else if (mAccountsHeader.getVisibility() == View.VISIBLE) {
                                        if (GlobalInfo.INSTANCE.getSIsMasterUser() ||GlobalInfo.INSTANCE.getSSecomAccessLevel().equals("0"))
                                            userInfoFragment.initSlaveBlock(userInfo);
                                    }
                                }
                            }
                        }
                    }

                    // The listener is attached only after the stored date format has been selected.
                    mDateFormatSpinner.post(new Runnable() {
                        public void run() {

                            // The null check keeps the first attached listener across later
                            // reloads.
                            if(mDateFormatSpinner.getOnItemSelectedListener()==null){
                                mDateFormatSpinner.setOnItemSelectedListener(new CustomOnItemSelectedListener());
                            }

                        }
                    });

                } catch (JSONException e) {
                    logExecptionStackTrace(e);
                }
            }
        }

        /**
         * id, mail_address, user_id and mobile_phone are required, and a missing one throws
         * JSONException, which stops the rest of the list. has_master and is_auth are optional.
         */
        private SimpleUserInfo getUserInfo(JSONObject data) throws JSONException {
            SimpleUserInfo userinfo = new SimpleUserInfo();
            userinfo.mUserID = data.getString("id");
            userinfo.mMailAddress = data.getString("mail_address");
            userinfo.mIndex = data.getString("user_id");
            userinfo.mPhone = data.getString("mobile_phone");
            userinfo.mHasMaster = data.has("has_master") ? data.getString("has_master") : "1";
            // A missing is_auth reads as an empty string, which counts as not validated.
            userinfo.isMailValid = data.optString("is_auth").equals("1");

            return userinfo;
        }

        /**
         * address2 is optional and becomes an empty string when absent; the other four fields are
         * required.
         */
        private PanelLocationInfo getPanelLocationInfo(JSONObject data) throws JSONException {
            return new PanelLocationInfo(
                    data.getString("address"),
                    data.optString("address2"),
                    data.getString("city"),
                    data.getString("state"),
                    data.getString("zipcode")
            );
        }

        /**
         * Builds two lines, street first and then city, state and zip, adding each non-empty part
         * with its separator. Example: address A, address2 B, city C, state S after
         * mapStateToShortForm, and zip Z give "A, B" and then "C, S, Z" on the next line; without
         * address2 the first line is just "A". An empty address still leaves the separators of the
         * later parts in place.
         */
        private String formatPanelLocation(PanelLocationInfo panelLocationInfo) {
            StringBuilder sb = new StringBuilder();
            if (!panelLocationInfo.getAddress().isEmpty()){
                sb.append(panelLocationInfo.getAddress());
            }
            if (!panelLocationInfo.getAddress2().isEmpty()){
                sb.append(", ");
                sb.append(panelLocationInfo.getAddress2());
            }
            if (!panelLocationInfo.getCity().isEmpty()){
                sb.append("\n");
                sb.append(panelLocationInfo.getCity());
            }
            // The short form is computed twice, once for the test and once for the text.
            if (!StateHelper.INSTANCE.mapStateToShortForm(panelLocationInfo.getState()).isEmpty()){
                sb.append(", ");
                sb.append(StateHelper.INSTANCE.mapStateToShortForm(panelLocationInfo.getState()));
            }
            if (!panelLocationInfo.getZipCode().isEmpty()){
                sb.append(", ");
                sb.append(panelLocationInfo.getZipCode());
            }
            return sb.toString();
        }
    }

    /**
     * Adds no handling of its own on error, so the screen keeps its previous values.
     */
    private class PanelAccountErrorListener extends VolleyErrorListener {

        public PanelAccountErrorListener(CommandFragment outerclass, boolean mShowProgressDialog) {
            super(outerclass, mShowProgressDialog, HomePortalCommands.INSTANCE.getPANEL_ACCOUNT_LIST());
        }

        @Override
        public void onErrorExecute(VolleyError error, CommandFragment referencedFragment) {

        }
    }

    /**
     * Loads the installer profile, replaces GlobalInfo's cached user info with it, and fills the
     * visible fields. Missing fields become empty strings, and the phone is shown as the country
     * code, a dash, then the number.
     */
    private void doGetInstallerInfo() {
        String command = HomePortalCommands.INSTANCE.getINSTALLER_INFO_GET();
        JSONObject paramJsonObject = new JSONObject();

        final VolleyResponseListener responseListener = new VolleyResponseListener(this, true) {
            @Override
            public void onResponseExecute(JSONObject jsonObjectResponse, CommandFragment referencedFragment) {
                Boolean bSuccess = CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(jsonObjectResponse);
                if (bSuccess) {
                    try {
                        JSONObject data = jsonObjectResponse.getJSONObject("data");
                        InstallerUserInfo installerInfo = new InstallerUserInfo();
                        installerInfo.mUserID = data.optString("user_id", "");
                        installerInfo.mName = data.optString("name", "");
                        installerInfo.mMailAddress = data.optString("email", "");
                        installerInfo.mCountryCode = data.optString("country_code", "");
                        installerInfo.mPhone = data.optString("phone", "");
                        // Stored with date format 0 and the avatar URL, with the second argument
                        // left empty.
                        GlobalInfo.INSTANCE.setSUserInfo(new UserInfo(
                                installerInfo.mUserID,
                                "",
                                installerInfo.mMailAddress,
                                installerInfo.mCountryCode + "-" + installerInfo.mPhone,
                                installerInfo.mName,
                                0,
                                data.optString("avatar", "")
                        ));
                        String url = data.optString("avatar", "");
                        // Installers always have the avatar block bound, so the image reload is
                        // not skipped for them.
                        updateUserInfoViews(url);

                        mUseridTextView.setText(installerInfo.mUserID);
                        // The name row is made visible only when a name exists and is never hidden
                        // here.
                        if (!installerInfo.mName.isEmpty()) {
                            mNameBlock.setVisibility(View.VISIBLE);
                            mNameTextView.setText(installerInfo.mName);
                        }
                        mEmailTextView.setText(installerInfo.mMailAddress);
                        mPhoneTextView.setText(installerInfo.mCountryCode + "-" + installerInfo.mPhone);
                    } catch (JSONException e) {
                        logExecptionStackTrace(e);
                    }
                }
            }
        };
        final VolleyErrorListener errorListener = new VolleyErrorListener(this, true, command) {
            @Override
            public void onErrorExecute(VolleyError error, CommandFragment referencedFragment) {
            }
        };
        sendRESTCommand(command, GlobalInfo.INSTANCE.getSToken(), paramJsonObject, responseListener, errorListener, true, null);
    }

    /**
     * Shows either the validated mark or the resend link, never both.
     */
    private void updateMailValidationStatus(boolean isMailValidated) {
        if (isMailValidated) {
            mResendTextView.setVisibility(View.GONE);
            mMailValidImageView.setVisibility(View.VISIBLE);
        } else {
            mResendTextView.setVisibility(View.VISIBLE);
            mMailValidImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the panel modes before opening a panel setting; the action travels to the response
     * in the listener's mFrom.
     */
    private void doGetPanelMode(int action) {

        String command = HomePortalCommands.INSTANCE.getPANEL_MODE();
        JSONObject paramJsonObject = new JSONObject();

        final VolleyResponseListener responseListener = new PanelModeResponseListener(this, action);
        final VolleyErrorListener errorListener = new PanelModeErrorListener(this, action, command);
        sendRESTCommand(command, GlobalInfo.INSTANCE.getSToken(), paramJsonObject, responseListener, errorListener, true, null);
    }

    /**
     * Blocks entry when any entry's mode is "arm" or "home", and shows the not-allowed warning.
     * Otherwise it opens the screen chosen by mFrom, first asking for the code through
     * confirmPassword when the user is remembered or the flavor uses a master code, and directly
     * when neither holds. A response without data does nothing.
     */
    private class PanelModeResponseListener extends VolleyResponseListener {

        private UserInfoFragment mFragment;
        private int mFrom = -1;

        public PanelModeResponseListener(UserInfoFragment outerclass, int from) {
            super(outerclass, true);
            mFragment = outerclass;
            mFrom = from;
        }

        @Override
        public void onResponseExecute(JSONObject jsonObjectResponse, CommandFragment referencedFragment) {

            Boolean bSuccess = CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(jsonObjectResponse);

            if (bSuccess) {
                JSONArray jsonArray = null;
                try {
                    if (jsonObjectResponse.has("data")) {
                        jsonArray = jsonObjectResponse.getJSONArray("data");
                        Boolean bCanEnter = true;

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject data = jsonArray.getJSONObject(i);

                            // getString throws on an entry without mode, which ends in the catch
                            // with nothing opened.
                            if (data.getString("mode").equals("arm") || data.getString("mode").equals("home")) {
                                bCanEnter = false;
                                break;
                            }
                        }

                        if (bCanEnter) {

                            Boolean bIsRemembered = new SharedPreferencesHelper(getContext()).getIsUserRemembered(false);
                            // The stored password is handed to the code dialog through
                            // setPassword.
                            String password = new SharedPreferencesHelper(getContext()).getPassword("");

                            switch (mFrom) {
                                case SETTING_TIME_ZONE_BLOCK:
                                    if (!bIsRemembered && !FlavorFactory.getFlavorInstance().isReplacePasscodeToMasterCode()) {

                                        // The time zone screen starts from the text currently
                                        // shown.
                                        mFragment.startNewActivity(false, TimeZoneActivity.Companion.newIntentFromPanel(mFragment.getContext(), mTimeZoneTextView.getText().toString()));
                                    } else {
                                        mFragment.confirmPassword(password, TimeZoneActivity.Companion.newIntentFromPanel(mFragment.getContext(), mTimeZoneTextView.getText().toString()));
                                    }
                                    break;
                                case SETTING_PANEL_LOCATION_BLOCK:
                                    if (!bIsRemembered && !FlavorFactory.getFlavorInstance().isReplacePasscodeToMasterCode()){
                                        mFragment.startNewActivity(false, PanelLocationActivity.Companion.newIntent(mFragment.getContext(), mPanelLocationInfo));
                                    } else {
                                        mFragment.confirmPassword(password, PanelLocationActivity.Companion.newIntent(mFragment.getContext(), mPanelLocationInfo));
                                    }
                                    break;
                            }
                        }
                        else{
                            showWarningDialog();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Separate from the fragment's own showWarningDialog; it uses the common dialog helper
         * with the system-armed message.
         */
        private void showWarningDialog() {
            DialogUtils.INSTANCE.showCommonDialog(
                    requireContext(),
                    getString(R.string.v2_mg_op_not_allowed_system_armed));
        }
    }

    /**
     * Accepts one tap per two minutes across all instances, since lastClickTime is static, and a
     * blocked tap does not restart the window. Example: accepted at t, blocked at t+90 s, and
     * accepted again at t+120 s.
     */
    public static abstract class OnMailResendClickListener implements View.OnClickListener {
        private static long lastClickTime = 0;
        private static final long emailResendDelayMillis = 2 * 60 * 1000; // 2 min

        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            // The first tap is always accepted, because lastClickTime starts at 0.
            if ((currentTime - lastClickTime) >= emailResendDelayMillis) {
                lastClickTime = currentTime;
                onResendClick(true);
            } else {
                onResendClick(false);
            }
        }

        public abstract void onResendClick(boolean isEnable);
    }

    /**
     * Adds no handling of its own on error.
     */
    private static class PanelModeErrorListener extends VolleyErrorListener {

        public PanelModeErrorListener(UserInfoFragment outerclass, int from, String commandName) {
            super(outerclass, true, commandName);
        }

        @Override
        public void onErrorExecute(VolleyError error, CommandFragment referencedFragment) {

        }
    }

    /**
     * Shows a code dialog, in PIN style for master-code flavors and password style otherwise, with
     * the flavor's validation type. Only a successful check starts the intent; a failure toasts
     * the message.
     */
    private void confirmPassword(final String pin, final Intent intent) {
        CodeDialog.Builder.Style style = FlavorFactory.getFlavorInstance().isReplacePasscodeToMasterCode() ? CodeDialog.Builder.Style.PIN_CODE : CodeDialog.Builder.Style.PASSWORD;
        Dialog dialog = new CodeDialog.Builder(this.requireContext())
                .setStyle(style)
                .setValidateType(FlavorFactory.getFlavorInstance().pinCodeCheckType())
                .setPassword(pin)
                .setOnValidateCodeListener(new CodeDialog.Builder.OnValidateCodeListener() {
                    @Override
                    public void onSuccess(AuthChangeRolePostResponse data) {
                        UserInfoFragment.this.startNewActivity(false, intent);
                    }

                    @Override
                    public void onFailure(String message) {
                        UIHelper.INSTANCE.showToast(message);
                    }
                })
                .build();
        getMDialogs().add(dialog);
        dialog.show();
    }

    /**
     * Fetches the subscription list. The billing block is shown only when the list has at least
     * one entry; otherwise it keeps its layout visibility.
     */
    private void doGetBillingList(View view){
        String command = HomePortalCommands.INSTANCE.getBILLING_LIST_GET();
        JSONObject paramJsonObject = new JSONObject();
        final VolleyResponseListener responseListener = new VolleyResponseListener(this, true) {
            @Override
            public void onResponseExecute(JSONObject jsonObjectResponse, CommandFragment referencedFragment) {
                Boolean bSuccess = CommandFragment.Companion.checkCommandResponseAndShowServerErrorToast(jsonObjectResponse);
                if (bSuccess) {
                    try {
                        JSONArray jsonArray = jsonObjectResponse.getJSONArray("data");

                        ArrayList<JSONObject> billingList = new ArrayList<>();
                        for (int i =0;i<jsonArray.length(); i++){
                            billingList.add(jsonArray.getJSONObject(i));
                        }

                        if (billingList.size() > 0) {
                            updateSubscriptionUI(view, billingList);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        final VolleyErrorListener errorListener = new VolleyErrorListener(this, true, command) {
            @Override
            public void onErrorExecute(VolleyError error, CommandFragment referencedFragment) {

            }
        };
        sendRESTCommand(command, GlobalInfo.INSTANCE.getSToken(), paramJsonObject, responseListener, errorListener, true, null);
    }

    /**
     * Fills the list with one row per billing entry, in a vertical linear layout.
     */
    private void updateSubscriptionUI(View view, ArrayList<JSONObject> billingList) {
        view.findViewById(R.id.subscription_block).setVisibility(View.VISIBLE);
        RecyclerView panelListView = (RecyclerView)view.findViewById(R.id.panels_recycle_view);
        BillingListAdapter adapter = new BillingListAdapter(billingList);
        panelListView.setLayoutManager(new LinearLayoutManager(requireContext()));
        panelListView.setAdapter(adapter);
    }

    /**
     * Shows a panel name and a service plan for each entry; tapping a row selects that panel in
     * GlobalInfo and opens the payment screen.
     */
    private class BillingListAdapter extends RecyclerView.Adapter<BillingListAdapter.ViewHolder> {

        private ArrayList<JSONObject> mBillingList;

        public BillingListAdapter(ArrayList<JSONObject> billingList){
            mBillingList = billingList;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(requireContext()).inflate(R.layout.in_app_purchase_panel_list_row, parent, false);
            return new ViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final JSONObject billing = mBillingList.get(position);

            String panelMac = billing.optString("mac","");
            String planId = billing.optString("product_id","");
            final String panelName = billing.optString("panel_name","");
            String servicePlan = "";
            // The voucher level goes through the flavor's mapping. Mapped values 1, 2 and 3 pick
            // basic, premium and premium plus, and any other value leaves the plan blank.
            switch (FlavorFactory.getFlavorInstance().mapVoucherLevelToCustomizeLevel(billing.optInt("level",0))){
                case 1: servicePlan = UIHelper.INSTANCE.getResString(R.string.v2_service_level_basic);
                        break;
                case 2: servicePlan = UIHelper.INSTANCE.getResString(R.string.v2_service_level_premium);
                        break;
                case 3: servicePlan = UIHelper.INSTANCE.getResString(R.string.v2_service_level_premium_plus);
                        break;
            }

            holder.mPanelTextView.setText(panelName);
            holder.mServicePlanTextView.setText(servicePlan);

            holder.mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // GlobalInfo is updated before the activity starts, so it already holds this
                    // panel's MAC and name when that screen opens.
                    GlobalInfo.INSTANCE.setSMacID(panelMac);
                    GlobalInfo.INSTANCE.getSPanelNameLiveData().setValue(panelName);
                    startNewActivity(false, ServicePaymentActivity.Companion.newIntent(requireContext()));
                }
            });
        }

        @Override
        public int getItemCount() {
            return mBillingList.size();
        }

        private class ViewHolder extends RecyclerView.ViewHolder{

            public View mRootView;
            public TextView mPanelTextView;
            public TextView mServicePlanTextView;

            public ViewHolder(View view){
                super(view);
                mRootView = view.findViewById(R.id.root_view);
                mPanelTextView = (TextView) view.findViewById(R.id.panel_name_text_view);
                mServicePlanTextView = (TextView) view.findViewById(R.id.service_plan_text_view);
            }
        }
    }

    /**
     * Reads data.wallet.google from the user info. Its presence turns Wallet support on, has_users
     * picks between the badge and the add row, and created_time fills the badge text. A missing
     * level throws, is logged and leaves the flags as they were, a network failure shows its
     * message, and the UI is updated in every case.
     */
    private void getUserInfoForGoogleWallet() {
        mLoadingDialog.show();
        DefaultServerApiNetworkService.INSTANCE.getUserInfo(result -> {
            mLoadingDialog.dismiss();

            String createdTime = "";
            if (result instanceof Result.Success) {
                try {
                    JSONObject jsonObject = ((JSONObject) ((Result.Success<?>) result).getData()).getJSONObject("data").getJSONObject("wallet").getJSONObject("google");
                    isSupportGoogleWallet = true;
                    isGoogleWalletCardHasUsers = jsonObject.optBoolean("has_users", false);
                    createdTime = jsonObject.optString("created_time", "");
                } catch (JSONException e) {
                    Log.e(TAG, e.getLocalizedMessage());
                }
            } else if (result instanceof Result.Failure) {
                NetworkException e = (NetworkException) ((Result.Failure) result).getException();
                Log.e(TAG, e.getErrorMessage());
                DialogUtils.INSTANCE.showCommonDialog(this.requireContext(), e.getErrorMessage());
            }


            // Runs after both branches, so a failure leaves an empty date in the badge text.
            updateGoogleWalletUI(createdTime);

            return null;
        });
    }

    /**
     * Handles three states: supported with users shows the badge, supported without users shows
     * the add row, and unsupported hides both. The detail text is set regardless, with the date
     * inserted as given.
     */
    private void updateGoogleWalletUI(String createdTime) {
        mEmployeeBadgeDetailTextView.setText(String.format("Phone: Added on %s \u2022 Activated", createdTime));

        if (isSupportGoogleWallet) {
            if (isGoogleWalletCardHasUsers) {
                mEmployeeBadgeLayout.setVisibility(View.VISIBLE);
                mAddToGoogleWalletLayout.setVisibility(View.GONE);
            } else {
                mEmployeeBadgeLayout.setVisibility(View.GONE);
                mAddToGoogleWalletLayout.setVisibility(View.VISIBLE);
            }
        } else {
            mEmployeeBadgeLayout.setVisibility(View.GONE);
            mAddToGoogleWalletLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server to set up a card and, when it returns a non-empty card_token, hands that JWT
     * to Wallet to save; the outcome returns under REQUEST_ADD_TO_GOOGLE_WALLET. An empty token
     * ends without any message.
     */
    private void doGoogleCardsSetupThenAddToGoogleWallet() {
        mLoadingDialog.show();
        DefaultServerApiNetworkService.INSTANCE.doPostGoogleCardsSetup(result -> {
            mLoadingDialog.dismiss();
            if (result instanceof Result.Success) {
                try {
                    JSONObject jsonObject = ((JSONObject) ((Result.Success<?>) result).getData()).getJSONObject("data");
                    String cardJwt = jsonObject.optString("card_token", "");
                    if (!cardJwt.isEmpty()) {
                        Log.d(TAG, "cardJwt received");
                        navigateToGoogleWalletAppWithJwt(cardJwt, REQUEST_ADD_TO_GOOGLE_WALLET);
                    }
                } catch (JSONException e) {
                    Log.e(TAG, e.getLocalizedMessage());
                    DialogUtils.INSTANCE.showCommonDialog(this.requireContext(), e.getLocalizedMessage());
                }
            } else if (result instanceof Result.Failure) {
                NetworkException e = (NetworkException) ((Result.Failure) result).getException();
                Log.e(TAG, e.getErrorMessage());
                DialogUtils.INSTANCE.showCommonDialog(this.requireContext(), e.getErrorMessage());
            }
            return null;
        });
    }

    private void navigateToGoogleWalletAppWithJwt(String cardJwt, int requestCode) {
        // savePassesJwt starts the Wallet flow from the hosting activity with the given request
        // code.
        walletClient.savePassesJwt(cardJwt, requireActivity(), requestCode);
    }

    /**
     * Re-reads the Wallet state after an add and opens the PIN settings only when the pass has
     * users; it also refreshes both Wallet flags.
     */
    private void getGoogleCardsInfoThenNavigateToGoogleWalletPinCodeSettingsViewIfThePassCardHasBindToUser() {
        mLoadingDialog.show();
        DefaultServerApiNetworkService.INSTANCE.getUserInfo(result -> {
            mLoadingDialog.dismiss();
            if (result instanceof Result.Success) {
                try {
                    JSONObject jsonObject = ((JSONObject) ((Result.Success<?>) result).getData()).getJSONObject("data").getJSONObject("wallet").getJSONObject("google");
                    isSupportGoogleWallet = true;
                    isGoogleWalletCardHasUsers = jsonObject.optBoolean("has_users", false);

                    if (isGoogleWalletCardHasUsers) {
                        navigateToGoogleWalletPinCodeSettingsView();
                    }
                } catch (JSONException e) {
                    Log.e(TAG, e.getLocalizedMessage());
                    DialogUtils.INSTANCE.showCommonDialog(this.requireContext(), e.getLocalizedMessage());
                }
            } else if (result instanceof Result.Failure) {
                NetworkException e = (NetworkException) ((Result.Failure) result).getException();
                Log.e(TAG, e.getErrorMessage());
                DialogUtils.INSTANCE.showCommonDialog(this.requireContext(), e.getErrorMessage());
            }
            return null;
        });
    }

    /**
     * Runs on the UI thread because it is called from network callbacks. It checks isAdded, so a
     * callback that arrives after the fragment left its activity starts nothing.
     */
    private void navigateToGoogleWalletPinCodeSettingsView() {
        UIHelper.INSTANCE.runOnUIThread(() -> {
            if (isAdded()) {
                startNewActivity(false, GoogleWalletPinCodeSettingsActivity.Companion.newIntent(getContext()));
            }
        });
    }

    /**
     * Fetches the current card_token and hands it to Wallet to show the existing pass under
     * REQUEST_VIEW_IN_GOOGLE_WALLET; an empty token does nothing.
     */
    private void getGoogleCardsInfoThenNavigateToGoogleWalletApp() {
        mLoadingDialog.show();
        DefaultServerApiNetworkService.INSTANCE.getUserInfo(result -> {
            mLoadingDialog.dismiss();
            if (result instanceof Result.Success) {
                try {
                    JSONObject jsonObject = ((JSONObject) ((Result.Success<?>) result).getData()).getJSONObject("data").getJSONObject("wallet").getJSONObject("google");
                    isSupportGoogleWallet = true;
                    isGoogleWalletCardHasUsers = jsonObject.optBoolean("has_users", false);
                    String cardJwt = jsonObject.optString("card_token", "");
                    if (!cardJwt.isEmpty()) {
                        Log.d(TAG, "cardJwt received");
                        navigateToGoogleWalletAppWithJwt(cardJwt, REQUEST_VIEW_IN_GOOGLE_WALLET);
                    }
                } catch (JSONException e) {
                    Log.e(TAG, e.getLocalizedMessage());
                    DialogUtils.INSTANCE.showCommonDialog(this.requireContext(), e.getLocalizedMessage());
                }
            } else if (result instanceof Result.Failure) {
                NetworkException e = (NetworkException) ((Result.Failure) result).getException();
                Log.e(TAG, e.getErrorMessage());
                DialogUtils.INSTANCE.showCommonDialog(this.requireContext(), e.getErrorMessage());
            }
            return null;
        });
    }
}
