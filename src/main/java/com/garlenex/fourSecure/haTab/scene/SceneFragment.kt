/*
 * Lists scenes from ScenesCenter in a RecyclerView and swaps to a WebView when a scene is added or
 * edited. The add button, or a "scene" broadcast, calls startRWDLoadingTimer, which shows the
 * progress dialog and loads the scene page with a query suffix. A "done_loading" broadcast then
 * hides the action bar and shows the web view, and "back_to_list" hides it again and re-requests
 * scene data. The data-center listeners assigned in onCreateView are chained so that a successful
 * devices update triggers a scenes update, and a scenes update refreshes the list. Long-pressing a
 * row leads through two dialogs to a delete command followed by a reload.
 */
package com.garlenex.fourSecure.haTab.scene

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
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
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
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
import com.garlenex.fourSecure.helpers.registerReceiverCompat
import com.garlenex.fourSecure.installer.JSInterface
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.DevicesCenter
import com.garlenex.fourSecure.models.GroupsCenter
import com.garlenex.fourSecure.models.Scene
import com.garlenex.fourSecure.models.ScenesCenter
import com.garlenex.fourSecure.models.server.link.UrlFunction
import com.garlenex.fourSecure.models.server.link.UrlRepository
import com.garlenex.fourSecure.models.uiConfigs.AppUiStyle
import com.garlenex.fourSecure.ui.interfaces.ICustomizeToolbar

import java.util.Timer
import java.util.TimerTask

import org.json.JSONException
import org.json.JSONObject

/**
 * Fragment displaying scenes in a list, with a web view for adding and editing them.
 */
class SceneFragment : PollingCommandFragment(), ICustomizeToolbar {

    private lateinit var mAdapter: ListAdapter
    private lateinit var mListEmptyView: TextView
    private lateinit var mRecyclerView: RecyclerView
    private var mMenuItemAddButton: MenuItem? = null
    private lateinit var mWebView: WebView
    /**
     * Tick period of the loading timer, in milliseconds.
     */
    private val LOADING_CHECK_REFRESH_PERIOD = 100
    private var mLoadingTimer: Timer? = null
    /**
     * Holds milliseconds despite its name; it is reset to 0 on every call to startRWDLoadingTimer
     * and grows by 100 per tick.
     */
    private var mTotalCheckSecs = 0
    /**
     * Limit in milliseconds (10000); with 100 ms ticks the timer cancels itself on the 101st tick,
     * when the count reaches 10100.
     */
    private var SEC_MAX_LOADING_TIMEOUT = 10 * 1000

    /**
     * Drives the switch between list and web view through three actions; it is registered in
     * onCreateView and unregistered in onDestroy.
     */
    private val mDetailBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "scene" -> {
                    // An intent without a "sceneNo" extra is ignored; for sceneNo "3" the page
                    // loads with the suffix "&id=3", the SCENE_DETAIL form.
                    intent.extras?.getString("sceneNo")?.let { sno ->
                        val uri = "&id=$sno"
                        startRWDLoadingTimer(uri)
                    }
                }

                "back_to_list" -> {
                    // Returns to the list view and re-fetches scenes so that edits made in the
                    // page appear in the list.
                    mWebView.visibility = View.GONE
                    showActionBar()
                    requestSceneUpdate()
                }

                "done_loading" -> {
                    // UI changes are posted to the UI thread; if the activity is already gone they
                    // are skipped, but the timer is still stopped below.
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

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        setHasOptionsMenu(true)
        val v = inflater.inflate(R.layout.fragment_scene, container, false)
        mListEmptyView = v.findViewById(R.id.list_empty)
        mListEmptyView.setText(R.string.v2_mg_no_scene)
        // The adapter reads its rows from ScenesCenter's scenes list, so notifyDataSetChanged
        // after an update redraws from that list.
        mAdapter = ListAdapter(ScenesCenter.getInstace().scenes, this)
        mRecyclerView = v.findViewById(R.id.recycler_view)
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        mRecyclerView.adapter = mAdapter
        initWebView(v)
        // Successful scene updates toggle the empty view and redraw the rows; failures leave the
        // current list on screen.
        mScenesCenterListener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() {
                checkEmptyList()
                mAdapter.notifyDataSetChanged()
            }

            override fun onDataUpdatedFailed() {

            }

            override fun onDataUpdatedSuccessfulForControl() {

            }
        }
        // The scene list is re-requested only after a successful devices update, which runs on
        // every resume.
        mDevicesCenterListener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() {
                requestSceneUpdate()
            }

            override fun onDataUpdatedFailed() {

            }

            override fun onDataUpdatedSuccessfulForControl() {

            }
        }

        // No-op callbacks; they only give the optional groups request in onResume a listener.
        mGroupsCenterListener = object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() {

            }

            override fun onDataUpdatedFailed() {

            }

            override fun onDataUpdatedSuccessfulForControl() {

            }
        }

        observeData()

        val filter = IntentFilter()
        filter.addAction("scene")
        filter.addAction("back_to_list")
        filter.addAction("done_loading")
        // Paired with the unregisterReceiver call in onDestroy.
        requireActivity().registerReceiverCompat(mDetailBroadcastReceiver, filter)
        return v
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The add action comes either from the menu item or, for custom toolbar styles, from the
        // activity's trailing toolbar button.
        if(!GlobalInfo.sAppUiStyle.hasCustomToolbar){
            mMenuItemAddButton = (menu.findItem(R.id.add_button))
            mMenuItemAddButton?.setIcon(R.drawable.icon_add_group)
        }else{
            initToolbarButtons()
        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The event is consumed even when the scene limit blocks opening the add page.
        if (item.itemId == R.id.add_button) {
            if (checkMaxSceneNumber()) {
                // to do new scene with option id=new
                startRWDLoadingTimer(SCENE_ADD)
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun initToolbarButtons() {
        (requireActivity() as SingleFragmentActivity).initToolbarTrailingButton(SingleFragmentActivity.ToolbarButtonType.TYPE_ADD){
            if (checkMaxSceneNumber()) {
                startRWDLoadingTimer(SCENE_ADD)
            }
            true
        }
    }

    override fun onResume() {
        super.onResume()
        showActionBar()

        mDevicesCenterListener?.let {
            // Starts the chain: the devices listener requests scenes when this update succeeds.
            DevicesCenter.getInstace().requestDataUpdate(null, this as CommandFragment, it, true)
        }

        // Groups are fetched only when the flavor asks for tag group data.
        if(FlavorFactory.getFlavorInstance().doGetTagGroupData()){
            mGroupsCenterListener?.let {
                GroupsCenter.getInstace().requestDataUpdate(null, this as CommandFragment, it, true)
            }
        }
    }

    override fun onPause() {
        super.onPause()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Observers are bound to the view lifecycle, so they are removed when the view is
        // destroyed.
        removeObserveData()
    }

    override fun onDestroy() {
        super.onDestroy()
        requireActivity().unregisterReceiver(mDetailBroadcastReceiver)
    }

    private fun observeData(){
        // The title is rebuilt each time the panel name changes; under ByDemesV2 a name "Home"
        // gives the scene title followed by " / Home".
        GlobalInfo.sPanelNameLiveData.observe(viewLifecycleOwner){ name->
            val strToolbarTitle = StringBuilder(getString(R.string.v2_hd_scene))
            if(GlobalInfo.sAppUiStyle is AppUiStyle.ByDemesV2){
                strToolbarTitle.append( " / $name")
            }
            (requireActivity() as SingleFragmentActivity).setTitle(strToolbarTitle)
        }
    }

    private fun removeObserveData(){
        GlobalInfo.sPanelNameLiveData.removeObservers(viewLifecycleOwner)
    }

    /**
     * Does nothing while mScenesCenterListener is null, that is, before onCreateView has run.
     */
    internal fun requestSceneUpdate() {
        mScenesCenterListener?.let {
            ScenesCenter.getInstace().requestDataUpdate(null, this as CommandFragment, it, true)
        }
    }

    private fun checkEmptyList() {
        // Exactly one of the list and the empty message is visible at a time.
        if (ScenesCenter.getInstace().scenes.size > 0) {
            mRecyclerView.visibility = View.VISIBLE
            mListEmptyView.visibility = View.GONE
        } else {
            mRecyclerView.visibility = View.GONE
            mListEmptyView.visibility = View.VISIBLE
        }
    }

    /**
     * Shows a one-item menu; choosing Delete opens a confirmation dialog rather than deleting at
     * once.
     */
    private fun showDeleteDialog(scene: Scene) {
        val builder = AlertDialog.Builder(context, R.style.AlertDialogStyle)
        // add a list
        val arrItemCharSequences = arrayOf<CharSequence>(UIHelper.getResString(R.string.v2_delete))
        builder.setItems(arrItemCharSequences) { dialog: DialogInterface?, which: Int ->
            showDeleteSceneDialog(scene.mNo)
        }

        // create and show the alert dialog
        val dialog = builder.create()
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        // The dialog is kept in mDialogs with the fragment's other dialogs.
        mDialogs.add(dialog)
        dialog.show()
    }

    /**
     * Receives the scene's mNo, which is sent as "sn" in the delete request body.
     */
    private fun showDeleteSceneDialog(sceneIndex: String) {
        DialogUtils.showCommonDialog(
            context, null, getString(R.string.v2_delete), getString(R.string.v2_cancel),
            getString(R.string.v2_mg_confirm_delete), {
                val data = JSONObject()
                try {
                    data.put("sn", sceneIndex)
                } catch (e: JSONException) {
                    // A JSON failure is only logged, and the command is still sent.
                    Helper.logExecptionStackTrace(e)
                }
                val resource: String = HomePortalCommands.HA_SCENE_DELETE
                sendRESTCommand(resource, GlobalInfo.sToken, data, object : VolleyResponseListener(this@SceneFragment, true) {
                    override fun onResponseExecute(
                        responseJsonObject: JSONObject,
                        referencedFragment: CommandFragment,
                    ) {
                        // The list is reloaded only when the response passes the server check; the
                        // error listener takes no action of its own.
                        if (CommandFragment.checkCommandResponseAndShowServerErrorToast(
                                responseJsonObject
                            )
                        ) {
                            requestSceneUpdate()
                        }
                    }
                },
                    object : VolleyErrorListener(this@SceneFragment, true, HomePortalCommands.HA_SCENE_DELETE) {
                        override fun onErrorExecute(
                            volleyError: VolleyError,
                            referencedFragment: CommandFragment,
                        ) {
                        }
                    }, true, null
                )
            })
    }

    private fun checkMaxSceneNumber(): Boolean {
        // Returns false after showing the limit dialog, so callers skip loading the add page.
        return if (ScenesCenter.getInstace().isListFull()) {
            DialogUtils.showCommonDialog(
                context, null, getString(R.string.v2_ok), null,
                getString(R.string.v2_mg_rule_setup_exceed_length_limit)
            )
            false
        } else {
            true
        }
    }

    private fun stopLoadingTimer() {
        // Can be called safely when no timer is running; nulling the field marks that none is
        // active.
        mLoadingTimer?.let {
            it.cancel()
            mLoadingTimer = null
        }
    }

    private fun initWebView(view: View) {
        mWebView = view.findViewById(R.id.web_view_scene)
        val currentNightMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // Forces dark rendering only when the app is in night mode and the WebView supports the
        // feature.
        if ((currentNightMode == Configuration.UI_MODE_NIGHT_YES) && WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
            WebSettingsCompat.setForceDark(mWebView.getSettings(), WebSettingsCompat.FORCE_DARK_ON)
        }

        val client = HAWebViewClient(requireContext())
        // On an HTTP error the loading state is cleared and the activity is sent back, so the
        // progress dialog does not stay open.
        client.handleHttpError {
            stopLoadingTimer()
            clearCommandSentDialog()
            requireActivity().onBackPressed()
        }
        mWebView.webViewClient = client
        mWebView.settings.domStorageEnabled = true
        mWebView.settings.javaScriptEnabled = true
        mWebView.settings.javaScriptCanOpenWindowsAutomatically = true
        mWebView.settings.builtInZoomControls = true
        mWebView.settings.loadWithOverviewMode = true
        mWebView.settings.useWideViewPort = true
        // Transparent background, so the fragment's own background shows through.
        mWebView.setBackgroundColor(Color.parseColor("#00000000"))
        val jsInterface = JSInterface(activity = activity as SingleFragmentActivity, context)
        // The page reaches the app through the object registered under the name "JSInterface".
        mWebView.addJavascriptInterface(jsInterface, "JSInterface")
        // Preloads the scene page without a suffix; if there is no URL info the web view stays
        // empty.
        UrlRepository.getUrlInfo(UrlFunction.SCENE)?.let {
            mWebView.loadUrl(it.tokenUrl)
        }
    }

    /**
     * Loads the scene page with the suffix appended, for example tokenUrl + "&id=new" for
     * SCENE_ADD.
     */
    private fun startRWDLoadingTimer(url: String) {
        // Cancels any earlier timer so only one runs at a time.
        stopLoadingTimer()
        showCommandSentDialog()
        var srcUrl: String? = null
        UrlRepository.getUrlInfo(UrlFunction.SCENE)?.let {
            srcUrl = it.tokenUrl
        }
        // Without URL info there is nothing to load, so the dialog shown above is cleared before
        // returning.
        if (srcUrl == null) {
            clearCommandSentDialog()
            return
        }
        mWebView.loadUrl(srcUrl + url)
        mTotalCheckSecs = 0
        val timer = Timer()
        mLoadingTimer = timer
        // First tick runs immediately, then every 100 ms; the task only counts elapsed time and
        // ends the timer at the limit, while the dialog is cleared by "done_loading" or an HTTP
        // error.
        timer.schedule(object : TimerTask() {
            override fun run() {
                mTotalCheckSecs += LOADING_CHECK_REFRESH_PERIOD
                if (mTotalCheckSecs > SEC_MAX_LOADING_TIMEOUT) {
                    timer.cancel()
                }
            }
        }, 0, LOADING_CHECK_REFRESH_PERIOD.toLong())

    }

    /**
     * Creating and binding rows is left to SceneListAdapterDelegate; this adapter adds the
     * long-press delete action.
     */
    private class ListAdapter(private val mScenes: ArrayList<Scene>, private val mFragment: SceneFragment) :
        RecyclerView.Adapter<SceneListRowViewHolder>() {

        private val mDelegate = SceneListAdapterDelegate(mFragment, this)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SceneListRowViewHolder {
            return mDelegate.onCreateViewHolder(parent)
        }

        override fun onBindViewHolder(holder: SceneListRowViewHolder, position: Int) {
            val scene = mScenes[position]

            mDelegate.onBindViewHolder(holder, scene)
            // The listener is set again on every bind because holders are reused, so it always
            // captures the scene now shown in the row.
            holder.mRoot.setOnLongClickListener { v: View? ->
                mFragment.showDeleteDialog(scene)
                true
            }
        }

        override fun getItemCount(): Int {
            return mScenes.size
        }

    }

    companion object {
        /**
         * Query suffixes appended to the scene page URL; SCENE_DETAIL is completed with a scene
         * number, as the "scene" broadcast does.
         */
        const val SCENE_ADD = "&id=new"
        const val SCENE_DETAIL = "&id="
        fun newInstance(): SceneFragment {
            return SceneFragment()
        }
    }
}
