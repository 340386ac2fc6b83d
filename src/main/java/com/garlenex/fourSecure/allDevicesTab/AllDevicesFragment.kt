/*
 * Shows the device list under a filter bar whose layout comes from the flavor's FilterBarStyle:
 * either a fixed row of four tabs plus a type spinner, or a horizontally scrolling row of filter
 * chips. Every tab, chip or spinner pick scrolls the list back to the top and passes the chosen
 * filter to the presenter, which answers through view methods such as updateList, updateTypeTabs
 * and checkEmptyList. For installer logins the fragment also hosts a WebView opened from the
 * toolbar buttons. A broadcast receiver, registered in onViewCreated and unregistered in
 * onDestroy, reacts to actions sent from that page. The presenter is built in onCreate, so it
 * exists before onCreateView first calls it.
 */
package com.garlenex.fourSecure.allDevicesTab

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.net.http.SslError
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.SingleFragmentActivity.ToolbarButtonType
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.haTab.device.DeviceListAdapter
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.hideDropDown
import com.garlenex.fourSecure.helpers.registerReceiverCompat
import com.garlenex.fourSecure.helpers.unSelectedAllChild
import com.garlenex.fourSecure.installer.JSInterface
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.server.link.UrlFunction
import com.garlenex.fourSecure.models.server.link.UrlRepository
import com.garlenex.fourSecure.models.uiConfigs.FilterBarStyle
import com.garlenex.fourSecure.ui.adapter.DeviceFilterAdapter
import com.garlenex.fourSecure.ui.adapter.FilterBarAdapter
import com.garlenex.fourSecure.ui.adapter.layoutManager.AlignCenterLinearLayoutManager
import com.garlenex.fourSecure.ui.base.BaseFragment
import com.garlenex.fourSecure.ui.interfaces.ICustomizeToolbar
import com.google.gson.JsonParser

/**
 * Acts as the View side of AllDevicesContract and, through ICustomizeToolbar, sets up the hosting
 * SingleFragmentActivity's toolbar buttons.
 */
class AllDevicesFragment : BaseFragment<AllDevicesContract.Presenter>(), AllDevicesContract.View, ICustomizeToolbar {

    // UI elements
    private lateinit var mWebView: WebView
    /**
     * Assigned only in the FIXED_TAB style, so any code that reads it must first check
     * filterBarStyle or it throws UninitializedPropertyAccessException.
     */
    private lateinit var fixedTabBlock: ViewGroup

    /**
     * Assigned only in the SCROLLABLE_TAB style.
     */
    private lateinit var scrollableTabBlock: ViewGroup

    /**
     * The container of both filter styles; hidden as a whole when showFilter is false.
     */
    private lateinit var filterBlock: ViewGroup
    private lateinit var allTextview: TextView
    private lateinit var faultTextview: TextView
    private lateinit var dcTextview: TextView
    private lateinit var othersTextView: TextView
    /**
     * Assigned only in the FIXED_TAB style; its dropdown opens from the fourth fixed tab.
     */
    private lateinit var deviceFilterSpinner: Spinner

    /**
     * These three are assigned only in the SCROLLABLE_TAB style; the gradient views hint that more
     * chips lie off-screen.
     */
    private lateinit var filterRecyclerView: RecyclerView
    private lateinit var leftGradientView: View
    private lateinit var rightGradientView: View

    /**
     * Holds the fixed tab that was clicked last.
     */
    private var currentSelected: TextView? = null
    private lateinit var listEmptyView: View
    private lateinit var recyclerView: RecyclerView
    /**
     * Starts with an empty list; rows appear only once the presenter calls updateList.
     */
    private lateinit var adapter: DeviceListAdapter

    // Menu Items
    private var removeButton: MenuItem? = null
    /**
     * Both stay null until onCreateOptionsMenu runs, so earlier visibility calls are no-ops.
     */
    private var addButton: MenuItem? = null

    override var presenter: AllDevicesContract.Presenter? = null

    // Adapters
    private lateinit var deviceFilterAdapter: DeviceFilterAdapter<AllDevicesPresenter.DeviceFilterType>

    // Flags
    private var isInstaller: Boolean = (GlobalInfo.sLoginIdentity == Constants.LOGIN_IDENTITY_INSTALLER)
    /**
     * Read only in onViewCreated, so it must be set before the view is created to take effect.
     */
    var showFilter = true
    /**
     * Applied to the add menu item each time the options menu is created.
     */
    var isShowAddButtonOnToolbar = true
    /**
     * Stays true until the scrollable bar first comes to rest, which then auto-clicks chip 0 once.
     */
    private var isInitFilterBar = true
    /**
     * Fixed per flavor; decides which set of filter views gets initialized and which branch each
     * update method takes.
     */
    private val filterBarStyle: FilterBarStyle = FlavorFactory.flavorInstance.filterBarStyle

    companion object {
        fun newInstance(): AllDevicesFragment {
            return AllDevicesFragment()
        }
    }

    /**
     * Wires the presenter with an interactor and a router that holds this fragment; view callbacks
     * from the presenter come back through the same instance.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Bridge
        presenter = AllDevicesPresenter(this, AllDevicesInteractor(), AllDevicesRouter(this))
    }

    /**
     * The presenter is notified before the layout is inflated, so at this point none of the
     * lateinit view fields are assigned yet.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Start presenter
        presenter?.onCreateView()

        return inflater.inflate(R.layout.fragment_all_devices, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Unregisters under the same installer condition used for registration in onViewCreated,
        // so the two calls stay paired.
        if (isInstaller) {
            requireActivity().unregisterReceiver(mDetailBroadcastReceiver)
        }

        DevicesCenter.getInstace().invalidateDevices()
    }

    /**
     * Builds the filter bar for the current style, attaches an empty device adapter, triggers the
     * initial filter selection and, for installers, prepares the WebView and broadcast receiver.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // UI contents
        filterBlock = view.findViewById(R.id.filter_block)
        if (!showFilter) {
            filterBlock.visibility = View.GONE
        }

        val separatorView = view.findViewById<View>(R.id.separator)
        separatorView.visibility = GlobalInfo.sAppUiStyle.separatorVisibility

        // Reset on every view creation, so a recreated view repeats the initial auto-selection of
        // the first scrollable chip.
        isInitFilterBar = true
        when (filterBarStyle) {
            FilterBarStyle.FIXED_TAB -> {
                initFixedTabBlock(view)
                initDeviceFilterSpinner(view)
            }
            FilterBarStyle.SCROLLABLE_TAB -> {
               initScrollableTabBlock(view)
            }
        }

        listEmptyView = view.findViewById(R.id.list_empty)
        recyclerView = view.findViewById(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        adapter = DeviceListAdapter(ArrayList(), false, false, true, this)

        recyclerView.adapter = adapter

        // Initial selection. In FIXED_TAB, clicking child 0 runs its tab listener and so the
        // presenter filter call. In SCROLLABLE_TAB, the scroll ends in the idle state, where the
        // scroll listener clicks chip 0 because isInitFilterBar is still true.
        when (filterBarStyle) {
            FilterBarStyle.FIXED_TAB -> {
                fixedTabBlock.getChildAt(0)?.performClick()
            }
            FilterBarStyle.SCROLLABLE_TAB -> {
                scrollItemToCenter(0)
            }
        }

        // mWebView is assigned only here. initWebView and closeWebview are reached only from
        // installer toolbar buttons and from the receiver registered below, so they never see it
        // unassigned.
        if (isInstaller) {
            mWebView = view.findViewById<View>(R.id.web_view_all_device) as WebView

            // Register receiver
            val intentReceiver = IntentFilter()
            // These action strings must match the ones broadcast from the page's JavaScript
            // bridge, and they are the ones the receiver's when branches test.
            intentReceiver.addAction("done_loading")
            intentReceiver.addAction("back_to_all_device_home")
            intentReceiver.addAction("token_expired")
            intentReceiver.addAction("direct_to_ar_home")
            requireActivity().registerReceiverCompat(mDetailBroadcastReceiver, intentReceiver)
        }
    }

    override fun onResume() {
        super.onResume()

        presenter?.onResume()
    }

    override fun onPause() {
        super.onPause()

        presenter?.onPause()
    }


    /**
     * The settings button is always added. Installers also get an add button that opens device
     * learning and a repeater-map button that opens the connection map. Both show the loading
     * dialog until the page broadcasts done_loading, and each callback returns true.
     */
    override fun initToolbarButtons() {
        val activity = requireActivity() as SingleFragmentActivity
        activity.initToolbarTrailingButton(ToolbarButtonType.TYPE_SETTINGS)
        if (isInstaller) {
            activity.initToolbarHeadingButton(ToolbarButtonType.TYPE_ADD, true, onClickCallback = {
                initWebView(UrlFunction.INSTALLER_DEVICE_LEARNING)
                showLoadingDialog()
                true
            })
            activity.initToolbarHeadingButton2(ToolbarButtonType.TYPE_REPEATER_MAP, false, onClickCallback ={
                initWebView(UrlFunction.INSTALLER_RP_CONNECTION_MAP)
                showLoadingDialog()
                true
            })
        }
    }

    /**
     * Lets the presenter show or hide the second heading button (the repeater map) after
     * initToolbarButtons has created it.
     */
    override fun updateRPConnectionMapHeaderButtonVisibility(isShow: Boolean) {
        val activity = requireActivity() as SingleFragmentActivity
        activity.updateToolbarHeadingButton2Visibility(isShow)
    }

    /**
     * The first three tabs get label texts here, while the fourth keeps its layout text. Clicking
     * the fourth tab only opens the spinner; that filter is applied once a spinner item is picked.
     */
    private fun initFixedTabBlock(view: View) {
        fixedTabBlock = view.findViewById(R.id.fixed_tab_block)
        fixedTabBlock.visibility = View.VISIBLE
        allTextview = view.findViewById(R.id.all_text_view)
        faultTextview = view.findViewById(R.id.fault_text_view)
        dcTextview = view.findViewById(R.id.dc_text_view)
        othersTextView = view.findViewById(R.id.other_text_view)
        allTextview.text = getString(R.string.v2_all)
        faultTextview.text = getString(R.string.v2_hd_fault)
        dcTextview.text = getString(R.string.v2_de_status_dc_open)

        val tabs = listOf(allTextview, faultTextview, dcTextview, othersTextView)
        tabs.forEach { tab ->
            tab.setOnClickListener {
                // Clears every child's selected state first, so exactly one tab looks selected
                // after a click.
                fixedTabBlock.unSelectedAllChild()
                tab.isSelected = true
                currentSelected = tab
                resetDeviceListPosition()
                when (tab) {
                    allTextview -> presenter?.onAllTextViewClicked()
                    faultTextview -> presenter?.onFaultTextViewClicked()
                    dcTextview -> presenter?.onDcTextViewClicked()
                    othersTextView -> deviceFilterSpinner.performClick()
                }
            }
        }
    }

    /**
     * The spinner holds only the five type filters, because All, Fault and DcOpen already have
     * their own fixed tabs.
     */
    private fun initDeviceFilterSpinner(view: View) {
        deviceFilterSpinner = view.findViewById(R.id.device_filter_spinner)
        val filterTypeList = listOf(
            AllDevicesPresenter.DeviceFilterType.Sensors,
            AllDevicesPresenter.DeviceFilterType.AutomationDevice,
            AllDevicesPresenter.DeviceFilterType.Keypad,
            AllDevicesPresenter.DeviceFilterType.DoorContact,
            AllDevicesPresenter.DeviceFilterType.Siren
        )

        deviceFilterAdapter = DeviceFilterAdapter<AllDevicesPresenter.DeviceFilterType>(requireContext()).apply {
            // The dropdown is hidden and the selection set by hand before the presenter applies
            // the picked type, and the list returns to the top first.
            onItemClickListener = { pos, item ->
                deviceFilterSpinner.hideDropDown()
                deviceFilterSpinner.setSelection(pos)
                resetDeviceListPosition()
                presenter?.onDeviceFilterItemClicked(item)
            }
            setData(filterTypeList)
        }
        deviceFilterSpinner.adapter = deviceFilterAdapter
    }

    /**
     * Unlike the fixed style, all eight filters sit in one horizontal list, including All, Fault
     * and DcOpen.
     */
    private fun initScrollableTabBlock(view: View) {
        scrollableTabBlock = view.findViewById(R.id.scrollable_tab_block)
        scrollableTabBlock.visibility = View.VISIBLE
        leftGradientView = view.findViewById(R.id.left_color_gradient_view)
        rightGradientView = view.findViewById(R.id.right_color_gradient_view)
        filterRecyclerView = view.findViewById(R.id.filter_bar_recycler_view)
        filterRecyclerView.apply {
            layoutManager = AlignCenterLinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)

            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    // Fires once: the first time the bar comes to rest after setup, chip 0 is
                    // clicked through its view holder. If that holder is not laid out yet, no
                    // click happens, and the flag is already cleared, so there is no retry.
                    if (isInitFilterBar && newState == RecyclerView.SCROLL_STATE_IDLE) {
                        isInitFilterBar = false
                        val holder = filterRecyclerView.findViewHolderForAdapterPosition(0)
                        holder?.itemView?.performClick()
                    }
                }

                // Every scroll step re-evaluates which edge gradients should show.
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    updateGradientMaskView()
                }
            })


            val adapter = FilterBarAdapter(requireContext()).apply {
                // The cast holds because every entry passed to setData below is a
                // DeviceFilterType.
                onItemClickListener = { pos, item ->
                    scrollItemToCenter(pos)
                    resetDeviceListPosition()
                    presenter?.onDeviceFilterItemClicked(item as AllDevicesPresenter.DeviceFilterType)
                }
                val tabAllList = listOf(
                    AllDevicesPresenter.DeviceFilterType.All,
                    AllDevicesPresenter.DeviceFilterType.Fault,
                    AllDevicesPresenter.DeviceFilterType.DcOpen,
                    AllDevicesPresenter.DeviceFilterType.Sensors,
                    AllDevicesPresenter.DeviceFilterType.AutomationDevice,
                    AllDevicesPresenter.DeviceFilterType.Keypad,
                    AllDevicesPresenter.DeviceFilterType.DoorContact,
                    AllDevicesPresenter.DeviceFilterType.Siren
                )
                setData(tabAllList)
            }
            this.adapter = adapter
        }
    }

    /**
     * Posting defers the smooth scroll until after the pending layout pass, so the target item can
     * be found. In FIXED_TAB it does nothing.
     */
    private fun scrollItemToCenter(position: Int) {
        if (filterBarStyle == FilterBarStyle.SCROLLABLE_TAB) {
            filterRecyclerView.post {
                filterRecyclerView.smoothScrollToPosition(position)
            }
        }
    }

    /**
     * Hides the left gradient when chip 0 is fully visible and the right one when the last chip
     * is. With 8 chips, first=0 and last=4 gives left GONE and right VISIBLE because 4 is not 7.
     * If no chip is fully visible, both positions are -1 (NO_POSITION) and both gradients show.
     */
    private fun updateGradientMaskView() {
        if (filterBarStyle == FilterBarStyle.SCROLLABLE_TAB) {
            filterRecyclerView.post {
                val adapter = filterRecyclerView.adapter ?: return@post
                val layoutManager = filterRecyclerView.layoutManager as? LinearLayoutManager ?: return@post
                val first = layoutManager.findFirstCompletelyVisibleItemPosition()
                val last = layoutManager.findLastCompletelyVisibleItemPosition()
                leftGradientView.visibility = if (first == 0) View.GONE else View.VISIBLE
                rightGradientView.visibility = if (last == adapter.itemCount - 1) View.GONE else View.VISIBLE
            }
        }
    }


    /**
     * Uses the fragment's context, whereas the installer receiver is registered on the activity
     * directly.
     */
    override fun registerReceiver(broadcastReceiver: BroadcastReceiver, intentFilter: IntentFilter) {
        requireContext().registerReceiverCompat(broadcastReceiver, intentFilter)
    }


    override fun unregisterReceiver(broadcastReceiver: BroadcastReceiver) {
        requireContext().unregisterReceiver(broadcastReceiver)
    }

    /**
     * Passing false removes the fragment's menu contribution, and onCreateOptionsMenu is then not
     * called for it.
     */
    override fun showOptionsMenu(hasMenu: Boolean) {
        setHasOptionsMenu(hasMenu)
    }

    /**
     * Stores the menu items so later showRemoveMenuItem calls can toggle them, then lets the
     * presenter adjust the menu.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // Initialize menu items
        removeButton = menu.findItem(R.id.remove_button)
        removeButton?.setIcon(R.drawable.icon_exclude_device)
        addButton = menu.findItem(R.id.add_button)
        addButton?.setIcon(R.drawable.icon_add_group)
        addButton?.isVisible = isShowAddButtonOnToolbar

        presenter?.onCreateOptionsMenu()
    }

    /**
     * Forwards add and remove to the presenter but still returns the superclass result for every
     * item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.add_button -> presenter?.onAddMenuItemClicked()
            R.id.remove_button -> presenter?.onRemoveMenuItemClicked()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun showRemoveMenuItem(isShow: Boolean) {
        removeButton?.isVisible = isShow
    }

    /**
     * Only the FIXED_TAB style has a spinner; the selection is moved to wherever filterType sits
     * in the adapter.
     */
    override fun updateDeviceFilterSpinner(filterType: AllDevicesPresenter.DeviceFilterType) {
        if (filterBarStyle == FilterBarStyle.FIXED_TAB) {
            deviceFilterAdapter.notifyDataSetChanged()
            val position = deviceFilterAdapter.getPosition(filterType)
            deviceFilterSpinner.setSelection(position)
        }
    }

    /**
     * Appends the counts in parentheses to each label. For example, a count of 12 turns the All
     * label into that label followed by " (12)". The scrollable bar only refreshes its adapter and
     * receives no counts here.
     */
    override fun updateTypeTabs(allDeviceCount: Int, faultDeviceCount: Int, dcOpenCount: Int) {
        when (filterBarStyle) {
            FilterBarStyle.FIXED_TAB -> {
                allTextview.text = "${getString(R.string.v2_all)} ($allDeviceCount)"
                faultTextview.text = "${getString(R.string.v2_hd_fault)} ($faultDeviceCount)"
                dcTextview.text = "${getString(R.string.v2_de_status_dc_open)} ($dcOpenCount)"
            }
            FilterBarStyle.SCROLLABLE_TAB -> {
                filterRecyclerView.adapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Replaces the whole list and redraws every row.
     */
    override fun updateList(devices: ArrayList<Device>) {
        adapter.setDevices(devices)
        adapter.notifyDataSetChanged()
    }

    /**
     * Toggles between the list and the empty placeholder by adapter size, then always dismisses
     * the loading dialog.
     */
    override fun checkEmptyList() {
        when (adapter.itemCount > 0) {
            true -> {
                recyclerView.visibility = View.VISIBLE
                listEmptyView.visibility = View.GONE
            }

            false -> {
                recyclerView.visibility = View.GONE
                listEmptyView.visibility = View.VISIBLE
            }
        }

        dismissLoadingDialog()
    }

    /**
     * The cast holds because onViewCreated always installs a LinearLayoutManager on this list.
     */
    private fun resetDeviceListPosition() {
        (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
    }

    /**
     * Matches the WebView's forced-dark setting to the app's night mode, configures the settings,
     * exposes the JS bridge as "JSInterface", and loads the token URL for the given function.
     * Night modes other than NO and YES leave the dark setting unchanged. If the repository has no
     * entry for the function, nothing is loaded.
     */
    private fun initWebView(urlFunction: UrlFunction) {
        // Check if WebView supports dark theme
        val webViewDarkFeature = WebViewFeature.isFeatureSupported("FORCE_DARK") // WebViewFeature.FORCE_DARK
        if (webViewDarkFeature) {
            when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                Configuration.UI_MODE_NIGHT_NO -> {
                    WebSettingsCompat.setForceDark(mWebView.settings, WebSettingsCompat.FORCE_DARK_OFF)
                }
                Configuration.UI_MODE_NIGHT_YES -> {
                    WebSettingsCompat.setForceDark(mWebView.settings, WebSettingsCompat.FORCE_DARK_ON)
                }
            }
        }

        // Set web view client
        mWebView.webViewClient = mWebViewClient
        mWebView.settings.domStorageEnabled = true
        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.javaScriptCanOpenWindowsAutomatically = true
        mWebView.settings.allowContentAccess = true
        mWebView.settings.builtInZoomControls = true
        mWebView.settings.loadWithOverviewMode = true
        mWebView.settings.useWideViewPort = true
        mWebView.setBackgroundColor(Color.parseColor("#00000000"))
        mWebView.addJavascriptInterface(JSInterface(activity as SingleFragmentActivity, requireContext()), "JSInterface")

        // Load URI
        val urlInfo = UrlRepository.getUrlInfo(urlFunction)
        if (urlInfo != null) {
            mWebView.loadUrl(urlInfo.tokenUrl)
        }
    }

    /**
     * Shared by every initWebView call.
     */
    private val mWebViewClient: WebViewClient = object : WebViewClient() {
        // Every non-null URL is loaded inside the same WebView, and returning true stops the
        // system from handling the navigation.
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            if (url != null) {
                view?.loadUrl(url)
            }
            return true
        }

        // Shows an authentication-failed dialog whose OK button cancels the pending request; the
        // dialog is kept in mDialogs like the other dialogs.
        override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
            super.onReceivedSslError(view, handler, error)

            val builder = AlertDialog.Builder(requireContext())
            builder.setMessage(R.string.v2_mg_authentication_failed)
            builder.setPositiveButton(R.string.v2_ok) { _, _ ->
                handler?.cancel()
            }
            val dialog = builder.create()
            mDialogs.add(dialog)
            dialog.show()
        }

        // Adds nothing beyond the default handling.
        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
        }

        override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
            super.onReceivedHttpError(view, request, errorResponse)
            // Logs every HTTP error status, then decides whether to alert the user.
            errorResponse?.let {
                LogUtils.d("[installerSettingsFragment RWD] ", "Status code = ${errorResponse.statusCode}")

                // Errors from translation requests are ignored
                if (request?.url.toString().contains("translations")) {
                    return
                }

                // Only status 404 or 502 raises the unavailable dialog, and its OK button sends a
                // back press to the activity. Other codes are logged only.
                if (errorResponse.statusCode == 404 || errorResponse.statusCode == 502) {
                    val builder = AlertDialog.Builder(requireContext())
                    builder.setMessage(R.string.v2_mg_temp_unavailable)
                    builder.setPositiveButton(R.string.v2_ok) { _, _ ->
                        activity?.onBackPressed()
                    }
                    val dialog = builder.create()
                    mDialogs.add(dialog)
                    dialog.show()
                }
            }
        }
    }

    // listen to the call trigger from RWD
    private val mDetailBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // The isAdded guard matters because a broadcast can arrive after the fragment detaches,
        // and requireActivity would then throw.
        override fun onReceive(context: Context, intent: Intent) {
            if (!isAdded)
                return

            when (intent.action) {
                "done_loading" -> {
                    val activity = requireActivity() as SingleFragmentActivity
                    activity.hideToolbar(true)
                    dismissLoadingDialog()
                    mWebView.visibility = View.VISIBLE
                }
                "back_to_all_device_home" -> {
                    closeWebview()
                }
                "token_expired" -> {
                    val activity = requireActivity() as SingleFragmentActivity
                    UIHelper.logout(activity, getString(R.string.v2_mg_login_timeout))
                }
                "direct_to_ar_home" -> {
                    // The extra is parsed as a JSON object. toString on a string member returns
                    // its JSON text with quotes, which the next line strips; for example,
                    // {"deviceCategory":"abc"} gives "abc" with quotes and then abc. A missing
                    // member would make toString throw here.
                    var deviceCategory = JsonParser.parseString(intent.getStringExtra("direct_to_ar_home")).asJsonObject.get("deviceCategory").toString()
                    deviceCategory = deviceCategory.replace("\"", "")
                    presenter?.onRWDDirectToAR(deviceCategory)
                    closeWebview()
                }
            }
        }
    }

    /**
     * Reverses the done_loading state: shows the toolbar again, stops loading, clears the cache
     * including disk files, hides the view, and tells the presenter the web view is closed.
     */
    private fun closeWebview() {
        val activity = requireActivity() as SingleFragmentActivity
        activity.hideToolbar(false)
        mWebView.stopLoading()
        mWebView.clearCache(true)
        mWebView.visibility = View.GONE
        presenter?.onBackFromRWD()
    }
}
