/*
 * Shows the rules from RulesCenter in a list, lets the user switch a rule on or off or delete it
 * through REST commands, and opens the add and detail pages for a rule in an embedded WebView. A
 * devices update triggers a rules update, and the rules listener then redraws the list. The local
 * broadcasts "rule", "back_to_list" and "done_loading" move the screen between the list and the
 * WebView. A row click sends "rule", which loads a page and starts a loading timer. The timer only
 * counts time and cancels itself after a timeout; "done_loading" or an HTTP error stops it sooner.
 */
package com.garlenex.fourSecure.haTab.rule

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.TextView

import androidx.annotation.StyleRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

import com.android.volley.VolleyError
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.HomePortalCommands
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.command.VolleyErrorListener
import com.garlenex.fourSecure.command.VolleyResponseListener
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.haTab.HAWebViewClient
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.Helper
import com.garlenex.fourSecure.helpers.UIHelper

import com.garlenex.fourSecure.installer.JSInterface
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.GroupsCenter
import com.garlenex.fourSecure.models.Rule
import com.garlenex.fourSecure.models.RulesCenter
import com.garlenex.fourSecure.models.ScenesCenter
import com.garlenex.fourSecure.models.server.link.UrlFunction
import com.garlenex.fourSecure.models.server.link.UrlRepository
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle
import com.garlenex.fourSecure.models.user.UserRole
import com.garlenex.fourSecure.ui.interfaces.ICustomizeToolbar
import com.squareup.picasso.Picasso

import java.util.Timer
import java.util.TimerTask

import org.json.JSONException
import org.json.JSONObject

class RuleFragment : PollingCommandFragment(), ICustomizeToolbar {

    private lateinit var mAdapter: RuleListAdapter
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mListEmptyView: TextView
    private var mMenuItemAddButton: MenuItem? = null
    /**
     * Holds milliseconds, not seconds. Each timer tick adds LOADING_CHECK_REFRESH_PERIOD, and the
     * total is compared against SEC_MAX_LOADING_TIMEOUT.
     */
    private var mTotalCheckSecs = 0
    /**
     * Timer tick period in milliseconds.
     */
    private val LOADING_CHECK_REFRESH_PERIOD = 100
    /**
     * Timeout in milliseconds. The first tick runs at once and adds 100, so the total passes 10000
     * on the 101st tick, about 10 seconds after the start, and the timer then cancels itself.
     */
    private var SEC_MAX_LOADING_TIMEOUT = 10 * 1000

    /**
     * Non-null only while a loading timer runs; startRWDLoadingTimer replaces it and
     * stopLoadingTimer clears it.
     */
    private var mLoadingTimer: Timer? = null
    /**
     * Set in initWebView during onCreateView; onPause, the receiver and the loading methods all
     * use it, so none of them may run before the view is created.
     */
    private lateinit var mWebView: WebView


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)

        val view = inflater.inflate(R.layout.fragment_rules, container, false)



        mListEmptyView = view.findViewById(R.id.list_empty)
        mListEmptyView.setText(R.string.v2_mg_no_rule)
        // The adapter keeps the list object returned here, so notifyDataSetChanged shows new rules
        // only if RulesCenter updates that same list.
        mAdapter = RuleListAdapter(RulesCenter.getInstace().rules, this)
        mRecyclerView = view.findViewById<View?>(R.id.recycler_view) as RecyclerView
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.adapter = mAdapter

        // Must run before the receiver is registered below, because the receiver's handlers touch
        // mWebView.
        initWebView(view)

        // On a successful rules update, switches between list and empty text, then rebinds every
        // row.
        mRulesCenterListener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() {
                checkEmptyList()
                mAdapter.notifyDataSetChanged()
            }

            override fun onDataUpdatedSuccessfulForControl() {}

            override fun onDataUpdatedFailed() {}
        }
        // A successful devices update starts a rules update, so rules are always refreshed after
        // devices.
        mDevicesCenterListener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() {
                requestRulesUpdate()
            }

            override fun onDataUpdatedSuccessfulForControl() {}

            override fun onDataUpdatedFailed() {}
        }
        // The scenes and groups listeners do nothing; they exist only so onResume can pass a
        // listener to those requests.
        mScenesCenterListener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() {}

            override fun onDataUpdatedSuccessfulForControl() {}

            override fun onDataUpdatedFailed() {}
        }
        mGroupsCenterListener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() {}

            override fun onDataUpdatedSuccessfulForControl() {}

            override fun onDataUpdatedFailed() {}
        }

        observeData()

        // These are the three actions handled by mDetailBroadcastReceiver; row clicks in
        // RuleListAdapter send the "rule" action.
        val filter = IntentFilter()
        filter.addAction("rule")
        filter.addAction("back_to_list")
        filter.addAction("done_loading")
        // Registered with the activity context and unregistered in onDestroyView.
        ContextCompat.registerReceiver(
            requireActivity(),
            mDetailBroadcastReceiver,
            filter,
            ContextCompat.RECEIVER_NOT_EXPORTED
        )


        return view
    }

    override fun onResume() {
        super.onResume()
        // Brings back the action bar that the "done_loading" handler may have hidden.
        showActionBar()
        mScenesCenterListener?.let { ScenesCenter.getInstace().requestDataUpdate(null, this, it, true) }
        // The rules list is not requested directly here; it is refreshed through the devices
        // listener's chain.
        mDevicesCenterListener?.let { DevicesCenter.getInstace().requestDataUpdate(null, this, it, true) }
        mGroupsCenterListener?.let { GroupsCenter.getInstace().requestDataUpdate(null, this, it, true) }
    }

    override fun onPause() {
        super.onPause()
        // Hiding the WebView and cancelling the timer means the list is shown again when the
        // fragment resumes.
        mWebView.visibility = View.GONE
        stopLoadingTimer()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The flag passed is true for every role except INSTALLER.
        if (FlavorFactory.getFlavorInstance().isReportInstallerEnterExitEvents) {
            UIHelper.reportInstallerExitEvent(GlobalInfo.sUserRole != UserRole.INSTALLER)
        }
        removeObserveData()
        // Pairs with the registration in onCreateView; both use the activity, so the receiver
        // lives exactly as long as this view.
        requireActivity().unregisterReceiver(mDetailBroadcastReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun initToolbarButtons() {
        (requireActivity() as SingleFragmentActivity).initToolbarTrailingButton(
            SingleFragmentActivity.ToolbarButtonType.TYPE_ADD
        ) {
            // When the flavor limits counts, adding is allowed only while checkMaxSceneNumber
            // reports the rules list is not full; otherwise it shows a dialog instead.
            if (!FlavorFactory.getFlavorInstance()
                    .isLimitSceneRuleMaxCounts || checkMaxSceneNumber()
            ) startRWDLoadingTimer(RULE_ADD)
            true
        }
    }

    /**
     * Title example: for panel "Home" under ByDemesV2 the title is the rule header followed by " /
     * Home"; other styles show the header alone.
     */
    private fun observeData() {
        GlobalInfo.sPanelNameLiveData.observe(
            viewLifecycleOwner
        ) { panelName ->
            val sb = StringBuilder(getString(R.string.v2_hd_rule))
            if (GlobalInfo.sAppUiStyle is AppUiStyle.ByDemesV2) {
                sb.append(" / $panelName")
            }
            (requireActivity() as SingleFragmentActivity).title = sb
        }
    }

    private fun removeObserveData() {
        GlobalInfo.sPanelNameLiveData.removeObservers(viewLifecycleOwner)
    }

    /**
     * Does nothing if mRulesCenterListener is null; the result arrives in that listener, which
     * redraws the list.
     */
    internal fun requestRulesUpdate() {
        mRulesCenterListener?.let { RulesCenter.getInstace().requestDataUpdate(null, this, it, true) }
    }

    /**
     * An empty rules list hides the RecyclerView and shows the "no rule" text; any rule shows the
     * list.
     */
    private fun checkEmptyList() {
        val count = RulesCenter.getInstace().rules.size
        if (count > 0) {
            mRecyclerView.visibility = View.VISIBLE
            mListEmptyView.visibility = View.GONE
        } else {
            mRecyclerView.visibility = View.GONE
            mListEmptyView.visibility = View.VISIBLE
        }
    }

    /**
     * The adapter has already written the new switch state into rule.mEnable, so turning a switch
     * off sends {"no": mNo, "enable": "0"}. The response is only checked for a server error toast;
     * the list is not reloaded, and mEnable keeps the value set by the switch.
     */
    private fun doToggleRule(rule: Rule) {
        val jObj = JSONObject()
        val enable = if (rule.mEnable) "1" else "0"
        try {
            jObj.put("no", rule.mNo)
            jObj.put("enable", enable)
        } catch (e: JSONException) {
            // The exception is only logged, and the command is still sent with whatever fields
            // were added.
            Helper.logExecptionStackTrace(e)
        }

        this.sendRESTCommand(
            HomePortalCommands.HA_RULE_ENABLE,
            GlobalInfo.sToken,
            jObj,
            object : VolleyResponseListener(this@RuleFragment, true) {
                override fun onResponseExecute(
                    responseJsonObject: JSONObject,
                    referencedFragment: CommandFragment
                ) {
                    checkCommandResponseAndShowServerErrorToast(responseJsonObject)
                }
            },
            object : VolleyErrorListener(this@RuleFragment, true, HomePortalCommands.HA_RULE_ENABLE) {
                override fun onErrorExecute(
                    volleyError: VolleyError,
                    referencedFragment: CommandFragment
                ) {
                }
            },
            true, null
        )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // With a custom toolbar the add button comes from initToolbarButtons; otherwise the menu's
        // add_button item gets an icon and its taps reach onOptionsItemSelected.
        if (GlobalInfo.sAppUiStyle.hasCustomToolbar) {
            initToolbarButtons()
        } else {
            mMenuItemAddButton = menu.findItem(R.id.add_button)
            mMenuItemAddButton?.setIcon(R.drawable.icon_add_group)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.add_button) {
            // Same gate as the custom toolbar button, so both add paths load the RULE_ADD page.
            if (!FlavorFactory.getFlavorInstance()
                    .isLimitSceneRuleMaxCounts || checkMaxSceneNumber()
            ) startRWDLoadingTimer(RULE_ADD)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Despite its name, checks the rules list. It returns false and shows an OK-only dialog when
     * RulesCenter reports the list is full, and returns true otherwise.
     */
    private fun checkMaxSceneNumber(): Boolean {
        if (RulesCenter.getInstace().isListFull()) {
            val msg = getString(R.string.v2_mg_rule_setup_exceed_length_limit)
            DialogUtils.showCommonDialog(
                context,
                null,
                (getString(R.string.v2_ok)),
                null,
                msg,
                null, null, null, null, null
            )
            return false
        }
        return true
    }

    /**
     * Shows a one-item menu; choosing "delete" opens the confirmation dialog for this rule's
     * number.
     */
    private fun showDeleteDialog(rule: Rule) {
        val builder =
            AlertDialog.Builder(context, R.style.AlertDialogStyle)
        val array: Array<CharSequence> = arrayOf(
            UIHelper.getResString(R.string.v2_delete)
        )
        builder.setItems(array) { _, _ ->
            this@RuleFragment.showDeleteRuleDialog(
                rule.mNo
            )
        }

        val dialog = builder.create()
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)

        mDialogs.add(dialog)
        dialog.show()
    }

    /**
     * ruleIndex is the rule's mNo, not a list position. The command is sent only after the user
     * confirms with the delete button.
     */
    private fun showDeleteRuleDialog(ruleIndex: String) {
        val msg = getString(R.string.v2_mg_confirm_delete)
        DialogUtils.showCommonDialog(context,
            null,
            (getString(R.string.v2_delete)),
            (getString(R.string.v2_cancel)),
            msg, {
                val jObj = JSONObject()
                try {
                    jObj.put("no", ruleIndex)
                } catch (e: JSONException) {
                    Helper.logExecptionStackTrace(e)
                }

                sendRESTCommand(
                    HomePortalCommands.HA_RULE_DELETE,
                    GlobalInfo.sToken,
                    jObj,
                    object : VolleyResponseListener(this@RuleFragment, true) {
                        override fun onResponseExecute(
                            responseJsonObject: JSONObject,
                            referencedFragment: CommandFragment
                        ) {
                            // The list is reloaded only when the response passes the server check,
                            // so a failed delete leaves the rows unchanged.
                            if (checkCommandResponseAndShowServerErrorToast(responseJsonObject)) {
                                requestRulesUpdate()
                            }
                        }
                    },
                    object : VolleyErrorListener(this@RuleFragment, true, HomePortalCommands.HA_RULE_DELETE) {
                        override fun onErrorExecute(
                            volleyError: VolleyError,
                            referencedFragment: CommandFragment
                        ) {
                        }
                    },
                    true, null
                )
            }, null,
            null, null, null
        )
    }


    /**
     * Drives the switch between list and web page. "rule" loads a detail page; "back_to_list"
     * hides the page and reloads rules; "done_loading" reveals the page.
     */
    private val mDetailBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "rule" -> {
                    // A broadcast without a "ruleNo" string is ignored. For ruleNo "3" the page
                    // loaded is tokenUrl + "&id=3".
                    val ruleNo = intent.extras?.getString("ruleNo") ?: return
                    startRWDLoadingTimer(RULE_DETAIL + ruleNo)
                }

                "back_to_list" -> {
                    mWebView.visibility = View.GONE
                    showActionBar()
                    requestRulesUpdate()
                }

                "done_loading" -> {
                    // The UI changes are posted to the main thread; if the fragment has no
                    // activity they are skipped, but the timer is still stopped.
                    activity?.runOnUiThread {
                        clearCommandSentDialog()
                        hideActionBar()
                        mWebView.visibility = View.VISIBLE
                    }
                    stopLoadingTimer()
                }
            }
        }
    }

    /**
     * Cancels any earlier timer first, so only one runs at a time. Nothing is loaded when
     * UrlRepository has no RULE entry, but the dialog and timer still start. The dialog is cleared
     * only by "done_loading" or the HTTP error handler, not by the timeout.
     */
    private fun startRWDLoadingTimer(url: String) {
        stopLoadingTimer()
        mTotalCheckSecs = 0
        showCommandSentDialog()
        val urlInfo = UrlRepository.getUrlInfo(
            UrlFunction.RULE
        )
        if (urlInfo != null) {
            mWebView.loadUrl(urlInfo.tokenUrl + url)
        }
        mLoadingTimer = Timer()
        mLoadingTimer?.schedule(object : TimerTask() {
            // Runs on the Timer's own thread, not the main thread; it only adds to the counter and
            // stops the timer.
            override fun run() {
                mTotalCheckSecs += LOADING_CHECK_REFRESH_PERIOD
                if (mTotalCheckSecs > SEC_MAX_LOADING_TIMEOUT) {
                    stopLoadingTimer()
                }
            }
        }, 0, LOADING_CHECK_REFRESH_PERIOD.toLong())
    }

    /**
     * Called from the main thread and from the timer thread; cancel stops the timer from
     * scheduling further runs.
     */
    private fun stopLoadingTimer() {
        if (mLoadingTimer != null) {
            mLoadingTimer!!.cancel()
            mLoadingTimer = null
        }
    }


    private fun initWebView(view: View) {
        mWebView = view.findViewById(R.id.web_view_rule)
        // Forced dark mode is applied only when the system is in night mode and the WebView
        // supports the feature.
        when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> {
                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                    WebSettingsCompat.setForceDark(
                        mWebView.settings,
                        WebSettingsCompat.FORCE_DARK_ON
                    )
                }
            }
        }
        mWebView.webViewClient = HAWebViewClient(requireContext()).apply {
            // On an HTTP error the loading dialog and timer are cleared and the activity goes
            // back, leaving the web page.
            handleHttpError {
                clearCommandSentDialog()
                stopLoadingTimer()
                requireActivity().onBackPressed()
            }
        }
        mWebView.settings.domStorageEnabled = true
        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.javaScriptCanOpenWindowsAutomatically = true
        mWebView.settings.builtInZoomControls = true
        mWebView.settings.loadWithOverviewMode = true
        mWebView.settings.useWideViewPort = true
        // Fully transparent background, so the fragment layout shows behind the page.
        mWebView.setBackgroundColor(Color.parseColor("#00000000"))

        val act = activity as SingleFragmentActivity
        // Pages loaded here can call the JSInterface object under the name "JSInterface".
        mWebView.addJavascriptInterface(JSInterface(act, context), "JSInterface")
        val urlInfo = UrlRepository.getUrlInfo(
            UrlFunction.RULE
        )
        if (urlInfo != null) {
            // Loads the base page without an id suffix when the view is created;
            // startRWDLoadingTimer later appends RULE_ADD or RULE_DETAIL plus a rule number.
            mWebView.loadUrl(urlInfo.tokenUrl)
        }
    }

    /**
     * Binds each Rule to a row. It sends the switch, long-press and click actions back to the
     * fragment, so rows never call REST commands themselves.
     */
    private class RuleListAdapter(
        private val mItems: ArrayList<Rule>,
        private val mFragment: RuleFragment
    ) : RecyclerView.Adapter<RuleListRowViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RuleListRowViewHolder {
            val inflater = LayoutInflater.from(mFragment.context)
            val row = inflater.inflate(R.layout.rule_list_row, parent, false)
            return RuleListRowViewHolder(row)
        }

        @SuppressLint("ResourceType")
        override fun onBindViewHolder(holder: RuleListRowViewHolder, position: Int) {
            val rule = mItems[position]

            // The text appearance is set first, then the color, so the color from the appearance
            // is replaced by generalTextColor.
            holder.mNameTextView.setTextAppearance(getTextAppearance(GlobalInfo.sAppUiStyle))
            holder.mNameTextView.setTextColor(
                ContextCompat.getColor(
                    mFragment.context,
                    R.color.generalTextColor
                )
            )

            holder.mNameTextView.text = rule.mName
            holder.mToggle.isChecked = rule.mEnable
            holder.separator.visibility = GlobalInfo.sAppUiStyle.separatorVisibility
            Picasso.get().load(R.drawable.icon_rule).into(holder.mIcon)
            Picasso.get().load(R.drawable.icon_extend).into(holder.mIconExtend)

            // Button listeners
            holder.mToggle.setOnCheckedChangeListener { buttonView: CompoundButton, isChecked: Boolean ->
                val rule1 = mItems[holder.adapterPosition]
                rule1.mEnable = isChecked
                // Only a change made by the user's press sends a command; programmatic changes
                // update just the model.
                if (buttonView.isPressed) {
                    mFragment.doToggleRule(rule1)
                }
            }
            // Returning true consumes the long press, so the click listener does not also fire.
            holder.mRoot.setOnLongClickListener {
                val rule12 = mItems[holder.adapterPosition]
                mFragment.showDeleteDialog(rule12)
                true
            }
            holder.mRoot.setOnClickListener {
                val rule1 = mItems[holder.adapterPosition]
                // The broadcast is limited to this app's package, and the fragment's not-exported
                // receiver turns it into a detail page load.
                val intent = Intent()
                intent.action = "rule"
                intent.setPackage(mFragment.requireContext().packageName)
                intent.putExtra("ruleNo", rule1.mNo)
                mFragment.context!!.sendBroadcast(intent)
            }
        }

        override fun getItemCount(): Int {
            return mItems.size
        }

        @StyleRes
        private fun getTextAppearance(style: AppUiStyle): Int {
            // VestaV2 and ByDemesV2 use the item title style; every other style uses the item name
            // style.
            return when (style) {
                is AppUiStyle.VestaV2,
                is AppUiStyle.ByDemesV2 -> R.style.Typography_Item_ItemTitle

                else -> R.style.Typography_Item_ItemName
            }
        }

    }

    /**
     * URL suffixes appended to the RULE tokenUrl: RULE_DETAIL is followed by a rule number, and
     * RULE_ADD opens the page for a new rule.
     */
    companion object {
        const val RULE_DETAIL = "&id="
        const val RULE_ADD = "&id=new"
    }
}
