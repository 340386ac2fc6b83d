/*
 * Shows the account's private settings web page in a WebView. onCreateView registers a
 * logout-on-token-expiry listener and attaches an HAWebViewClient whose HTTP error callback backs
 * out of the screen. It then enables DOM storage, JavaScript, automatic windows and zoom, and
 * loads the portal URL for the stored user ID. Caching is turned off when the view is set up, and
 * the cache is cleared in onDestroy, under the same flavor flag.
 */
package com.garlenex.fourSecure.drawerMenu.privateSetting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.garlenex.fourSecure.GlobalInfo;
import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.SingleFragmentActivity;
import com.garlenex.fourSecure.command.CommandFragment;
import com.garlenex.fourSecure.flavor.FlavorFactory;
import com.garlenex.fourSecure.haTab.HAWebViewClient;
import com.garlenex.fourSecure.helpers.UIHelper;

import kotlin.Unit;

public class PrivateSettingFragment extends CommandFragment {

    private WebView         webView;

    public static PrivateSettingFragment newInstance() {
        return new PrivateSettingFragment();
    }

    public PrivateSettingFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is registered on each view creation. The expiry handler casts the host activity to
        // SingleFragmentActivity, so the host must be one.
        Companion.addUniqueTokenExpirationListener(new CommandFragment.TokenExpirationListener() {
            @Override
            public void onTokenExpired() {
                // Show alert dialog and logout.
                UIHelper.INSTANCE.logout((SingleFragmentActivity) getActivity(), null);
            }
        });

        View view = inflater.inflate(R.layout.fragment_private_setting, container, false);

        HAWebViewClient webViewClient = new HAWebViewClient(requireContext());
        // The callback is a Kotlin function type, so the lambda returns Unit.INSTANCE. On an HTTP
        // error, a back press leaves the page.
        webViewClient.handleHttpError(() -> {
            requireActivity().onBackPressed();
            return Unit.INSTANCE;
        });
        webView = view.findViewById(R.id.activity_content_web);
        webView.setWebViewClient(webViewClient);

        webView.getSettings().setDomStorageEnabled(true);

        // enable js
        webView.getSettings().setJavaScriptEnabled(true);

        // enables javascript to open window automatically
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        // allow zoom
        webView.getSettings().setBuiltInZoomControls(true);
        // Overview mode with a wide viewport shows the page scaled to the screen width at first,
        // and the built-in controls allow zooming in.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        if(!FlavorFactory.getFlavorInstance().isCachingEnabledInPrivateSettingWebView()){
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        }

        // The account query value is the stored user ID, sent together with browser_type=APP.
        String privateSettingURL = ("https://pin.portal.example/?browser_type=APP&account=" + GlobalInfo.INSTANCE.getSUserID());

        webView.loadUrl(privateSettingURL);

        return view;
    }

    @Override
    public void onDestroy() {
        if(!FlavorFactory.getFlavorInstance().isCachingEnabledInPrivateSettingWebView()) {
            // With true, clearCache also deletes the WebView's disk cache files, matching the
            // no-cache mode set in onCreateView for the same flavor.
            webView.clearCache(true);
        }
        super.onDestroy();
    }
}
