/*
 * Shows which connection type a panel is using and which types it supports.
 * getPanelConnectionStatus runs when the view is created and on each tap of the toolbar refresh
 * button. It shows the loading dialog, asks the server about the panel by its MAC, and fills the
 * two text views in the callback. On failure, both views are cleared. A time-out also shows a
 * message, other network errors stay silent, and any other exception is rethrown. The loading
 * dialog exists only between onViewCreated and onDestroyView, so show and dismiss calls outside
 * that window do nothing.
 */
package com.garlenex.fourSecure.installer.panelSettings.internetConnection

import android.app.ProgressDialog
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.BulletSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garlenex.fourSecure.BaseFragment
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.toCheckEnable
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.installer.InstallerPanelConnectionResponse
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import com.garlenex.fourSecure.ui.interfaces.ICustomizeToolbar

class InternetConnectionFragment : BaseFragment(), ICustomizeToolbar {

    private val TAG: String = javaClass.simpleName

    private var loadingDialog: ProgressDialog? = null

    /**
     * A missing intent extra leaves this as an empty string, which is still sent in the request.
     */
    private lateinit var panelMac: String

    private lateinit var currentConnectionTextView: TextView
    private lateinit var availableConnectionsTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        panelMac = requireActivity().intent.getStringExtra(InternetConnectionActivity.EXTRA_KEY_PANEL_MAC) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_internet_connection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        currentConnectionTextView = view.findViewById(R.id.current_connection_text_view)
        availableConnectionsTextView = view.findViewById(R.id.available_connections_text_view)

        // Back can cancel the dialog but a touch outside cannot. Cancelling only hides it, and the
        // pending callback still updates the views.
        loadingDialog = ProgressDialog(context, R.style.ProgressDialogStyle).apply {
            setMessage(getString(R.string.v2_mg_loading))
            setCancelable(true)
            setCanceledOnTouchOutside(false)
        }

        // Called after the text views are bound, because the callback writes to them.
        getPanelConnectionStatus()
    }

    override fun onDestroyView() {
        // Dismissed before the reference is dropped, so a dialog left open does not outlive the
        // view.
        dismissLoadingDialog()
        loadingDialog = null
        super.onDestroyView()
    }

    /**
     * Each refresh tap repeats the same request as the first load, including the loading dialog.
     */
    override fun initToolbarButtons() {
        (requireActivity() as SingleFragmentActivity).initToolbarTrailingButton(
            SingleFragmentActivity.ToolbarButtonType.TYPE_REFRESH,
            onClickCallback = {
                getPanelConnectionStatus()

                true
            }
        )
    }

    private fun getPanelConnectionStatus() {
        showLoadingDialog()

        DefaultServerApiNetworkService.getInstallerPanelConnection(panelMac) {
            // The reply can arrive after the fragment is detached or its view is gone. Returning
            // early keeps the callback from touching views or calling requireContext in that
            // state.
            if (!isAdded || view == null) return@getInstallerPanelConnection

            dismissLoadingDialog()

            when (it) {
                is Result.Success -> {
                    it.data.let {
                        // A null field leaves its text view as the previous load left it, whereas
                        // a failure clears both. A currentConnection string that from does not
                        // recognise maps to null and clears the text.
                        it.currentConnection?.let {
                            updateCurrentConnectionType(ConnectionType.from(it))
                        }
                        it.availableConnections?.let {
                            updateAvailableConnections(it)
                        }
                    }
                }
                is Result.Failure -> {
                    updateCurrentConnectionType(null)
                    updateAvailableConnections(null)

                    val e = it.exception
                    Log.w(TAG, e)

                    when (e) {
                        is ServerApiNetworkException.ActionTimeOut -> {
                            // A time-out shows the refresh prompt in a dialog, inviting another
                            // attempt.
                            val message = getString(R.string.v2_widget_refresh)

                            showSimpleMessageDialog(message)
                        }
                        is NetworkException -> {
                            // Do nothing.
                        }
                        else -> throw e
                    }
                }
            }
        }
    }

    private fun updateCurrentConnectionType(connectionType: ConnectionType?) {
        currentConnectionTextView.text = connectionType?.content ?: ""
    }

    /**
     * Bullets always appear in the order Ethernet, Wi-Fi, GSM. Each one is added only if
     * toCheckEnable accepts its flag. For example, if only ethernet and gsm pass, the text becomes
     * the Ethernet label followed by the GSM label on separate bullet lines.
     */
    private fun updateAvailableConnections(availableConnections: InstallerPanelConnectionResponse.AvailableConnections?) {
        if (availableConnections != null) {
            val textList = mutableListOf<String>()

            if (availableConnections.ethernet.toCheckEnable()) {
                textList.add(ConnectionType.ETHERNET.content)
            }
            if (availableConnections.wifi.toCheckEnable()) {
                textList.add(ConnectionType.WIFI.content)
            }
            if (availableConnections.gsm.toCheckEnable()) {
                textList.add(ConnectionType.GSM.content)
            }

            // If nothing is enabled, the list is cleared.
            if (textList.isNotEmpty()) {
                // Called with no arguments, Kotlin picks the overload that declares no default
                // parameters, so this is the plain-text version below.
                availableConnectionsTextView.text = textList.toBulletListString()
            } else {
                availableConnectionsTextView.text = ""
            }
        } else {
            availableConnectionsTextView.text = ""
        }
    }

    private fun showLoadingDialog() {
        loadingDialog?.show()
    }

    private fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
    }

    private fun showSimpleMessageDialog(message: String, confirmCallback: (() -> Unit)? = null) {
        // An empty message shows no dialog at all.
        if (message.isNotEmpty()) {
            DialogUtils.showCommonDialog(
                context = requireContext(),
                message = message,
                confirmCallback = confirmCallback
            )
        }
    }

    /**
     * Puts a bullet character directly before each item, with no space. Items are joined by
     * newlines, with none after the last. For example, ["A","B"] gives "•A\n•B".
     */
    private fun List<String>.toBulletListString(): CharSequence = buildString {
        this@toBulletListString.forEachIndexed { index, s ->
            append("\u2022$s${if (index == this@toBulletListString.lastIndex) "" else "\n"}")
        }
    }

    /**
     * Builds each item as its own SpannableString, so each line carries its own BulletSpan. Below
     * API 28 the radius argument is ignored, because only the gap and colour constructors are used
     * there.
     */
    private fun List<String>.toBulletListString(gapWidth: Int = 2, color: Int? = null, bulletRadius: Int? = null): SpannableStringBuilder = SpannableStringBuilder().apply {
        this@toBulletListString.forEachIndexed { index, string ->
            val spannableString = SpannableString(StringBuilder(string).apply {
                if (index != this@toBulletListString.lastIndex) {
                    append("\n")
                }
            }.toString()).apply {
                val bulletSpan = if (Build.VERSION.SDK_INT >= 28) {
                    if (color != null && bulletRadius != null) {
                        BulletSpan(gapWidth, color, bulletRadius)
                    } else if (color != null) {
                        BulletSpan(gapWidth, color)
                    } else {
                        BulletSpan(gapWidth)
                    }
                } else {
                    if (color != null) {
                        BulletSpan(gapWidth, color)
                    } else {
                        BulletSpan(gapWidth)
                    }
                }
                // The span covers the whole item, including its trailing newline, so that
                // paragraph gets the bullet.
                setSpan(bulletSpan, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }

            append(spannableString)
        }
    }

    enum class ConnectionType {
        ETHERNET, GSM, WIFI;

        companion object {

            /**
             * Checks are case-insensitive substring tests, tried in the order ethernet, gsm, wifi,
             * and the first hit wins. For example, "WiFi" gives WIFI, "ethernet_gsm" gives
             * ETHERNET, and "lte" gives null.
             */
            fun from(type: String): ConnectionType? = when {
                    type.contains("ethernet", ignoreCase = true) -> {
                        ETHERNET
                    }
                    type.contains("gsm", ignoreCase = true) -> {
                        GSM
                    }
                    type.contains("wifi", ignoreCase = true) -> {
                        WIFI
                    }
                    else -> {
                        null
                    }
                }
        }

        val content: String
            get() = when (this) {
                ETHERNET -> {
                    MyApplication.getInstance().getString(R.string.v2_setting_ethernet)
                }
                GSM -> {
                    MyApplication.getInstance().getString(R.string.v2_panel_gsm)
                }
                WIFI -> {
                    MyApplication.getInstance().getString(R.string.v2_setting_wifi)
                }
            }
    }

    companion object {

        fun newInstance(): InternetConnectionFragment {
            return InternetConnectionFragment()
        }
    }
}
