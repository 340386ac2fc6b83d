/*
 * Hosts a full-screen WebView for the tablet flow and connects it to native login, logout,
 * password and file-chooser handling. The entry source read from the activity intent picks the
 * start URL, decides which origin may get geolocation, and sets what back-to-login and exit do.
 * Pages call native code through a JavaScript interface. Native code reacts to broadcasts whose
 * actions are registered in onCreateView and handled by one receiver. A file-chooser request from
 * the page stores its callback in mFilePathCallback and asks the presenter to start a pick with a
 * temp-file URI, and onActivityResult later answers that callback.
 */
package com.garlenex.fourSecure.login.tabLogin

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

import com.garlenex.fourSecure.BackPressedFragment
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.haTab.HAWebViewClient
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.permissions.PermissionUtils
import com.garlenex.fourSecure.helpers.registerReceiverCompat
import com.garlenex.fourSecure.installer.JSInterface
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseFragment

import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date

class TabMainFragment : BaseFragment<TabMainContract.Presenter>(), TabMainContract.View, BackPressedFragment {

    private val TAG = javaClass.simpleName

    /**
     * Defaults to user login until onCreateView overwrites it from the activity intent; it drives
     * the start URL, the geolocation origin check, back-to-login handling and exit handling.
     */
    private var mSource = TabMainActivity.TABLET_ENTER_SOURCE.USER_LOGIN

    private lateinit var mWebView: WebView
    /**
     * URI target for the latest camera or gallery request; each new request replaces it, and
     * onDestroyView deletes the file if one exists at that path.
     */
    private var tempFile: File? = null

    /**
     * Handles the five actions registered in onCreateView; any other action that reaches it does
     * nothing.
     */
    private val mDetailBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            LogUtils.d("tablet jsinterface = ", intent.action.toString())

            when (intent.action) {
                "done_loading" -> dismissLoadingDialog()
                "token_expired" -> UIHelper.logout(requireActivity() as SingleFragmentActivity, getString(R.string.v2_mg_login_timeout))
                "back_to_login" -> {
                    // Registration sources simply close the activity, while login sources log out
                    // through the helper that matches a user or an installer.
                    when (mSource) {
                        TabMainActivity.TABLET_ENTER_SOURCE.USER_REGISTER, TabMainActivity.TABLET_ENTER_SOURCE.INSTALLER_REGISTER -> {
                            requireActivity().finish()
                        }
                        TabMainActivity.TABLET_ENTER_SOURCE.USER_LOGIN -> {
                            UIHelper.logout(activity as SingleFragmentActivity, null)
                        }
                        TabMainActivity.TABLET_ENTER_SOURCE.INSTALLER_LOGIN -> {
                            UIHelper.logoutForInstaller(activity as SingleFragmentActivity)
                        }
                    }
                }
                "open_terms_condition" -> presenter?.getTermsAndConditionUrl()
                "change_password" -> {
                    // Calling toString on a missing extra gives the text "null", so the presenter
                    // always receives a non-null string.
                    val change_password = intent.getStringExtra("change_password").toString()
                    presenter?.onReceiveChangePassword(change_password)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built in onCreate, before onCreateView, because onCreateView calls
        // presenter?.onCreateView and initWebView asks the presenter for the start URL.
        presenter = TabMainPresenter(this,
            TabMainInteractor(SharedPreferencesHelper(requireContext()), DefaultServerApiNetworkService),
            TabMainRouter(this))
        presenter?.onCreate()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        tempFile?.let {
            deleteTempFile(it)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        (activity as SingleFragmentActivity).hideToolbar(true)

        val rootView = inflater
            .inflate(R.layout.fragment_tablet_main, container, false)

        // Must be read before initWebView below, because the URL loaded there and the geolocation
        // origin check both depend on mSource.
        mSource = requireActivity().intent.getSerializableExtra(TabMainActivity.TABLET_ENTER_SOURCE_EXTRA) as TabMainActivity.TABLET_ENTER_SOURCE

        presenter?.onCreateView()
        initWebView(rootView)
        if (FlavorFactory.flavorInstance.isShowSOSButton) {
            requestLocationPermission()
        }

        // The actions added here must match the branches in mDetailBroadcastReceiver; an action
        // added to only one of the two is either never delivered or silently ignored.
        val intentFilter = IntentFilter()
        intentFilter.addAction("done_loading")
        intentFilter.addAction("token_expired")
        intentFilter.addAction("back_to_login")
        intentFilter.addAction("open_terms_condition")
        intentFilter.addAction("change_password")
        // Registered on the activity rather than the fragment's context, so the unregisterReceiver
        // call in onDestroy also goes through the activity.
        requireActivity().registerReceiverCompat(mDetailBroadcastReceiver, intentFilter)

        return rootView
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initWebView(rootView: View) {
        mWebView = rootView.findViewById(R.id.web_view_tablet)

        // Set force dark mode for webview
        if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            // Masking uiMode keeps only the night bits; an undefined night mode matches neither
            // branch and leaves the WebView's force-dark setting at its default.
            val mode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            when (mode) {
                Configuration.UI_MODE_NIGHT_NO -> WebSettingsCompat.setForceDark(mWebView.settings, WebSettingsCompat.FORCE_DARK_OFF)
                Configuration.UI_MODE_NIGHT_YES -> WebSettingsCompat.setForceDark(mWebView.settings, WebSettingsCompat.FORCE_DARK_ON)
            }
        }

        mWebView.webViewClient = HAWebViewClient(requireContext())

        mWebView.settings.apply {
            domStorageEnabled = true
            javaScriptEnabled = true
            javaScriptCanOpenWindowsAutomatically = true
            allowFileAccess = true
            allowContentAccess = true
            builtInZoomControls = false
            loadWithOverviewMode = true
            useWideViewPort = true
        }

        // An alpha of 00 makes the WebView fully transparent, so the layout behind it shows until
        // the page paints.
        mWebView.setBackgroundColor(Color.parseColor("#00000000"))
        // Pages reach native methods under the name given here.
        mWebView.addJavascriptInterface(JSInterface(activity as SingleFragmentActivity, requireContext()), "JSInterface")

        mWebView.webChromeClient = object : WebChromeClient() {

            override fun onGeolocationPermissionsShowPrompt(
                origin: String,
                callback: GeolocationPermissions.Callback
            ) {
                // Only the origin of the start page is granted location. retain=false means the
                // grant is not remembered and the prompt recurs.
                val allow = isStartOrigin(origin)
                val retain = false
                callback.invoke(origin, allow, retain)
            }

            override fun onShowFileChooser(webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams): Boolean {
                // Each chooser callback must be answered once; sending null to any earlier pending
                // callback releases it before the new one is stored.
                mFilePathCallback?.onReceiveValue(null)
                mFilePathCallback = filePathCallback

                tempFile = createTempFile()
                tempFile?.let {
                    presenter?.onChooseFromGalleryClicked(toUri(it))
                }
                // Returning true tells the WebView that this fragment will answer filePathCallback
                // itself, which onActivityResult does.
                return true
            }
        }

        // Loads the URL the presenter picks for mSource, which has already been set from the
        // intent in onCreateView.
        mWebView.loadUrl(presenter?.getUrlFromEntrance(mSource) as String)
    }

    override fun showConfirmExitDialog() {
        // Login sources ask for confirmation before leaving, while both registration sources just
        // close the activity.
        when (mSource) {
            TabMainActivity.TABLET_ENTER_SOURCE.USER_LOGIN ->
                UIHelper.showConfirmExitDialog(activity as SingleFragmentActivity)
            TabMainActivity.TABLET_ENTER_SOURCE.INSTALLER_LOGIN ->
                UIHelper.showInstallerConfirmExitDialog(activity as SingleFragmentActivity)
            else -> {
                requireActivity().finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with the registration in onCreateView.
        requireActivity().unregisterReceiver(mDetailBroadcastReceiver)
    }

    override fun onBackKeyPressed() {
        presenter?.onBackKeyPressed()
    }

    override fun showUpdatePwWithoutBioDialog() {
        // Yes keeps the remember-me credential through the presenter; No logs out.
        DialogUtils.showCommonDialog(
            requireContext(),
            positiveString = getString(R.string.v2_yes),
            negativeString = getString(R.string.v2_no),
            message = getString(R.string.v2_mg_pw_changed_require_bio_disabled),
            confirmCallback = {
                presenter?.saveRemembermeCredential()
            },
            cancelCallback = {
                this@TabMainFragment.doLogout()
            }
        )
    }

    override fun showUpdatePwWithBioDialog() {
        // Unlike the dialog above, No here clears the biometric login data instead of logging out.
        DialogUtils.showCommonDialog(
            requireContext(),
            positiveString = getString(R.string.v2_yes),
            negativeString = getString(R.string.v2_no),
            message = getString(R.string.v2_mg_pw_changed_require_confirm),
            confirmCallback = {
                presenter?.saveRemembermeCredential()
            },
            cancelCallback = {
                presenter?.clearBioLoginData()
            }
        )
    }

    override fun showUpdatePwlLogoutDialog() {
        DialogUtils.showCommonDialog(
            requireContext(),
            positiveString = getString(R.string.v2_ok),
            message = getString(R.string.v2_mg_pw_changed_require_login),
            confirmCallback = {
                doLogout()
            },
        )
    }

    override fun doLogout() {
        UIHelper.logout(activity as SingleFragmentActivity, null)
    }

    // --- Location ---
    private fun isStartOrigin(origin: String): Boolean {
        // Returns false when the presenter is missing or gives no String URL. Example: a page asks
        // for location from the same scheme and host but with an explicit port 8443, while the
        // start URL names no port; Uri.getPort gives -1 against 8443, so location is denied.
        val start = Uri.parse(presenter?.getUrlFromEntrance(mSource) as? String ?: return false)
        val asked = Uri.parse(origin)
        // Requiring a non-null scheme and host rejects relative or malformed start URLs, so they
        // never match any origin.
        return start.scheme != null && start.host != null &&
            start.scheme == asked.scheme && start.host == asked.host && start.port == asked.port
    }

    private fun requestLocationPermission() {
        val contextWR = WeakReference(requireContext())

        // Asks for both permissions only when neither is granted, so a grant of coarse location
        // alone is enough to skip the request.
        if (!PermissionUtils.isGranted(contextWR, Manifest.permission.ACCESS_COARSE_LOCATION)
            && !PermissionUtils.isGranted(contextWR, Manifest.permission.ACCESS_FINE_LOCATION)
        ) {
            PermissionUtils.requestPermissions(
                WeakReference(activity),
                ArrayList<String>().apply {
                    add(Manifest.permission.ACCESS_COARSE_LOCATION)
                    add(Manifest.permission.ACCESS_FINE_LOCATION)
                },
                300
            )
        }
    }

    companion object {
        /**
         * Request code that onRequestPermissionsResult matches to pick out the camera grant.
         */
        private const val PERMISSION_REQUEST_CAMERA = 700

        @JvmStatic
        fun newInstance(): TabMainFragment {
            return TabMainFragment()
        }
    }

    // ------- Camera ----------
    override fun checkCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            requireContext(),
            android.Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    override fun requestCameraPermission() {
        // Fragment.requestPermissions sends the answer to this fragment's
        // onRequestPermissionsResult.
        requestPermissions(
            arrayOf(Manifest.permission.CAMERA),
            PERMISSION_REQUEST_CAMERA
        )
    }

    private fun createTempFile(): File? {
        // Returns null when external storage is not mounted; callers then skip the presenter call.
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            // The name is a timestamp to the second, so two requests within one second map to the
            // same path.
            val fileName = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date()) + ".jpg"
            // Only a File path is built here; nothing is written to disk.
            val file = File(requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName)
            Log.d(TAG, "create image temp file at " + file.absolutePath)
            return file
        }
        return null
    }

    private fun deleteTempFile(file: File) {
        // Logs only when the delete succeeds; a missing file or a failed delete passes silently.
        if (file.exists()) {
            if (file.delete()) {
                Log.d(TAG, "delete image temp file from " + file.absolutePath)
            }
        }
    }

    private fun toUri(file: File) =
        FileProvider.getUriForFile(requireContext(), getString(R.string.file_provider), file)

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            PERMISSION_REQUEST_CAMERA -> {
                // An empty grantResults means the request was interrupted, and it is treated like
                // a denial.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A new temp file is made for each grant, so the camera request gets its own
                    // target URI.
                    tempFile = createTempFile()
                    tempFile?.let {
                        presenter?.onCameraPermissionGranted(toUri(it))
                    }
                } else {
                    Log.w(TAG, "[onRequestPermissionsResult()] PERMISSION_REQUEST_CAMERA rejected")
                }
            }
            else -> {
            }
        }
    }

    /**
     * The page's pending file-input answer; onShowFileChooser sets it, and it is cleared once a
     * value is sent.
     */
    private var mFilePathCallback: ValueCallback<Array<Uri>>? = null
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == RESULT_OK) {
            // Only request code 1 is answered with a URI; a successful result with any other code
            // leaves the callback pending.
            if (requestCode == 1) {
                if (mFilePathCallback == null) {
                    return
                }
                var results: Array<Uri>?
                val dataString = data?.dataString
                // A non-null data string is taken as the picked item; otherwise the result is read
                // from the temp file, whose URI was handed to the presenter when the request
                // began.
                if (dataString != null) {
                    results = arrayOf(Uri.parse(dataString))
                    mFilePathCallback?.onReceiveValue(results)
                    mFilePathCallback = null
                } else {
                    // If tempFile is also null, the callback stays pending until the next
                    // onShowFileChooser releases it with null.
                    tempFile?.let {
                        results = arrayOf(toUri(it))
                        mFilePathCallback?.onReceiveValue(results)
                        mFilePathCallback = null
                    }
                }
            }
        } else {
            // Any result other than RESULT_OK answers null, so the page's file input is released
            // and can open again.
            mFilePathCallback?.onReceiveValue(null)
            mFilePathCallback = null
        }
    }
}
