/*
 * Shows the code settings menu. Two buttons open the PIN code and installer passcode screens, and
 * a cross-area button loads a token URL into an embedded WebView. Which buttons and titles appear
 * depends on flavor flags and on whether UrlRepository has a CROSS_AREA entry. initWebView
 * configures the WebView and also sets mUrl, so it has to run before any loadUrl call. Loading
 * shows a progress dialog, and broadcasts from the page then reveal or hide the WebView, hide the
 * toolbar, or log out. Back presses and saved state both depend on whether the WebView is visible.
 */
package com.garlenex.fourSecure.drawerMenu.code;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.SingleFragmentActivity;
import com.garlenex.fourSecure.command.CommandFragment;
import com.garlenex.fourSecure.flavor.FlavorFactory;
import com.garlenex.fourSecure.haTab.HAWebViewClient;
import com.garlenex.fourSecure.helpers.ExtensionsKt;
import com.garlenex.fourSecure.helpers.UIHelper;
import com.garlenex.fourSecure.installer.JSInterface;
import com.garlenex.fourSecure.models.server.auth.AuthChangeRolePostResponse;
import com.garlenex.fourSecure.models.server.link.UrlFunction;
import com.garlenex.fourSecure.models.server.link.UrlInfo;
import com.garlenex.fourSecure.models.server.link.UrlRepository;
import com.garlenex.fourSecure.models.viewSavedState.CodeFragmentInstanceState;

import java.util.Objects;

import kotlin.Unit;

public class CodeFragment extends CommandFragment {

    /**
     * Bundle key under which onSaveInstanceState stores the WebView visibility for
     * restoreSavedState to read.
     */
    private static final String EXTRA_STATE = "CodeFragmentInstanceState";

    private WebView mWebView;
    /**
     * Read from the hosting activity's intent in onCreate and passed on to PinCodeSettingActivity;
     * it stays null when the extra is absent.
     */
    private AuthChangeRolePostResponse changeRoleData;
    /**
     * Built in onCreateView and shown by loadUrl. It is dismissed by a done_loading broadcast or
     * by the HTTP error handler.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Token URL for the cross area. initWebView sets it only when a CROSS_AREA UrlInfo exists;
     * otherwise it stays null.
     */
    private String mUrl;

    public CodeFragment() {
        // Required empty public constructor
    }

    public static CodeFragment newInstance() {
        return new CodeFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = requireActivity().getIntent();
        if (intent != null) {
            // A missing extra yields null, which leaves changeRoleData null.
            changeRoleData = (AuthChangeRolePostResponse)intent.getSerializableExtra("change_role_data");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View parentView = inflater.inflate(R.layout.fragment_code, container, false);
        RelativeLayout pinCodeButton = (RelativeLayout) parentView.findViewById(R.id.pin_code_button);
        RelativeLayout passcodeButton = (RelativeLayout) parentView.findViewById(R.id.passcode_button);
        RelativeLayout crossAreaBtn = (RelativeLayout) parentView.findViewById(R.id.cross_area_button);
        mWebView = (WebView) parentView.findViewById(R.id.web_view_cross_code);

        // Hides the passcode button when the flavor turns off the installer passcode. Its click
        // listener is still set below but can't be reached.
        if (!FlavorFactory.getFlavorInstance().isShowInstallerPasscode()) {
            passcodeButton.setVisibility(View.GONE);
        }

        // This code only ever makes the button visible. When no CROSS_AREA entry exists, the
        // button keeps the visibility set in the layout.
        UrlInfo urlInfo = UrlRepository.INSTANCE.getUrlInfo(UrlFunction.CROSS_AREA);
        if (urlInfo != null) {
            crossAreaBtn.setVisibility(View.VISIBLE);
        }

        TextView passcodeTitle = (TextView) parentView.findViewById(R.id.passcode_title);

        // Both flags must be true. PassCodeActivity and PassCodeFragment test the same pair, so
        // keep all three in step.
        if (FlavorFactory.getFlavorInstance().isReplacePasscodeToMasterCode() && FlavorFactory.getFlavorInstance().isShowBlaupunktMasterCode()) {
            passcodeTitle.setText(R.string.v2_panel_master_code);
        }

        // Passes changeRoleData along even when it is null.
        pinCodeButton.setOnClickListener(v ->
            startNewActivity(false, PinCodeSettingActivity.newIntent(getContext(), changeRoleData))
        );
        passcodeButton.setOnClickListener(v ->
            startNewActivity(false, PassCodeActivity.newIntent(getContext()))
        );

        // Must come before the cross-area click and restoreSavedState, because this call is where
        // mUrl gets its value.
        initWebView();

        mProgressDialog = new ProgressDialog(requireContext(), R.style.ProgressDialogStyle);
        mProgressDialog.setMessage(getString(R.string.v2_mg_loading));
        // Back can cancel the dialog while a page loads, but a touch outside it can't.
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);

        // Tracked in the dialog list inherited from CommandFragment.
        getMDialogs().add(mProgressDialog);
        crossAreaBtn.setOnClickListener(v -> {
            // Loads whatever mUrl holds at click time. The progress dialog stays up until a
            // done_loading broadcast or an HTTP error.
            loadUrl(mUrl);
        });

        // These three actions are exactly the cases the receiver's switch handles.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("done_loading");
        intentFilter.addAction("back_to_pin_code_home");
        intentFilter.addAction("token_expired");
        // Registered on the activity, which is also where onDestroy unregisters it.
        ExtensionsKt.registerReceiverCompat(requireActivity(), mWebViewBroadcastReceiver, intentFilter);

        // Runs after initWebView, so mUrl is already set if a visible WebView has to be reloaded.
        registerOnBackEventCallback();
        restoreSavedState(savedInstanceState);
        return parentView;
    }

    /**
     * Only the visibility survives, not the page. Example: the device rotates while the cross area
     * is shown, so VISIBLE was saved. Here loadUrl(mUrl) shows the dialog and reloads the page,
     * and the page's done_loading broadcast makes the WebView visible again.
     */
    private void restoreSavedState(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }

        CodeFragmentInstanceState state = (CodeFragmentInstanceState) savedInstanceState.getSerializable(EXTRA_STATE);
        if (state == null) {
            return;
        }
        int webviewVisibility = state.getCrossAreaWebViewVisibility();
        if (webviewVisibility == View.VISIBLE) {
            loadUrl(mUrl);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        requireActivity().unregisterReceiver(mWebViewBroadcastReceiver);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores only the WebView visibility; mUrl is rebuilt by initWebView on the next
        // onCreateView.
        CodeFragmentInstanceState state = new CodeFragmentInstanceState(mWebView.getVisibility());
        outState.putSerializable(EXTRA_STATE, state);
    }

    private final BroadcastReceiver mWebViewBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // requireNonNull throws NullPointerException for a broadcast with no action. Actions
            // that aren't listed fall through the switch and are ignored.
            switch (Objects.requireNonNull(intent.getAction())) {
                case "back_to_pin_code_home":
                    ((SingleFragmentActivity) requireActivity()).hideToolbar(false);
                    // Brings the toolbar back and hides the page, which returns the user to the
                    // button list.
                    mWebView.setVisibility(View.GONE);
                    break;

                case "done_loading":
                    ((SingleFragmentActivity) requireActivity()).hideToolbar(true);
                    mProgressDialog.dismiss();
                    // Hides the toolbar so the loaded page fills the screen, and closes the
                    // loading dialog.
                    mWebView.setVisibility(View.VISIBLE);
                    break;

                case "token_expired":
                    // Logs out through UIHelper, passing null as the second argument.
                    UIHelper.INSTANCE.logout(((SingleFragmentActivity) requireActivity()), null);
                    break;
            }
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // Masks uiMode down to its night bits. Forced dark is turned on only for
        // UI_MODE_NIGHT_YES, and only when the WebView supports FORCE_DARK.
        int nightModeFlags = requireContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                WebSettingsCompat.setForceDark(mWebView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
            }
        }

        HAWebViewClient client = new HAWebViewClient(requireContext());
        // On an HTTP error the dialog closes and the activity's back dispatch runs. That goes
        // through the callback from registerOnBackEventCallback, which hides a shown WebView or
        // else finishes the activity.
        client.handleHttpError(() -> {
            mProgressDialog.dismiss();
            requireActivity().onBackPressed();
            // The handler is a Kotlin function type, so it must return Unit.INSTANCE.
            return Unit.INSTANCE;
        });

        mWebView.setWebViewClient(client);

        mWebView.getSettings().setDomStorageEnabled(true);
        // The page runs with JavaScript and DOM storage enabled. It can call into the app through
        // the JSInterface object exposed under the name "JSInterface".
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        // Overview mode together with a wide viewport scales the page to fit the screen width.
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.addJavascriptInterface(new JSInterface(((SingleFragmentActivity) requireActivity()), requireContext()), "JSInterface");

        // Same lookup as in onCreateView; when it finds nothing, mUrl stays null.
        UrlInfo urlInfo = UrlRepository.INSTANCE.getUrlInfo(UrlFunction.CROSS_AREA);
        if (urlInfo != null) {
            mUrl = urlInfo.getTokenUrl();
        }
    }

    private void loadUrl(String url) {
        // The dialog is shown before the load starts so it covers the time until done_loading
        // arrives.
        mProgressDialog.show();
        mWebView.loadUrl(url);
    }

    private void registerOnBackEventCallback() {
        // The callback is enabled from the start and is added to the activity's dispatcher.
        requireActivity().getOnBackPressedDispatcher().addCallback(new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // isShown also requires every ancestor to be visible. The first back press closes
                // a shown page and restores the toolbar; a back press with no page showing
                // finishes the activity.
                if (mWebView.isShown()) {
                    ((SingleFragmentActivity) requireActivity()).hideToolbar(false);
                    mWebView.setVisibility(View.GONE);
                } else {
                    finishCurrentActivity();
                }
            }
        });
    }
}
