/*
 * Drives the setup screen for a scene widget: it reads the widget id from the launching intent,
 * logs in as the last remembered user, lists the account's panels, and once a panel is picked,
 * logs into it and loads its scenes for the user to tick. The network steps chain through
 * callbacks in a fixed order (user login, panel list, panel login, scene list), and each login
 * replaces the auth token the next call uses. Selection state lives in the Scene objects and is
 * counted by the private SceneListAdapter, which caps it at three. Saving writes the ticked scenes
 * through WidgetData, refreshes the widget and returns RESULT_OK with the widget id.
 */
package com.garlenex.fourSecure.widgets.scene.configs

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.app.ProgressDialog
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.panel.PanelXmlVersion
import com.garlenex.fourSecure.models.widgets.PanelInfo
import com.garlenex.fourSecure.models.widgets.Scene
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import com.garlenex.fourSecure.widgets.PanelListAdapter
import com.garlenex.fourSecure.widgets.WidgetData
import com.garlenex.fourSecure.widgets.scene.SceneAppWidgetProvider
import com.garlenex.fourSecure.widgets.scene.database.SceneEntity

class SceneWidgetConfigFragment : CommandFragment() {
    private val TAG = this::class.java.simpleName

    /**
     * Starts invalid and is replaced from the intent extras in onCreateView; the save handler
     * writes it to both storage and the result intent.
     */
    private var appWidgetId: Int = AppWidgetManager.INVALID_APPWIDGET_ID

    /**
     * Begins as the panel saved for this widget and is overwritten with the panel chosen in the
     * spinner, so saving stores whichever panel was selected last.
     */
    private var panelMac = ""
    private var panelName = ""
    /**
     * Fed to panelListAdapter, so spinner positions index this list directly.
     */
    private val panelInfoList = ArrayList<PanelInfo>()
    private val sceneList = ArrayList<Scene>()
    private var sceneEntities: List<SceneEntity> = listOf()     // 已經配置過的 scenes

    private lateinit var cancelButton: Button
    private lateinit var saveButton: Button

    private lateinit var descriptionBlock: View
    private lateinit var descriptionTextView: TextView
    private lateinit var descriptionCancelButton: Button

    private lateinit var panelSpinner: Spinner                      // 可用 panel 列表
    private lateinit var panelListAdapter: PanelListAdapter
    private lateinit var sceneSpinner: Spinner                      // scene 列表
    private lateinit var sceneListListAdapter: SceneListAdapter

    private lateinit var loadingDialog: ProgressDialog


    /**
     * Holds the scenes of the selected panel and tracks how many are ticked, refusing a fourth
     * tick.
     */
    private class SceneListAdapter(val context: Context) : BaseAdapter() {
        private val items = ArrayList<Scene>()
        /**
         * Number of items whose isChecked is true; setData recomputes it, and each toggle in
         * getDropDownView adjusts it by one.
         */
        private var count = 0
        private val layoutInflater : LayoutInflater by lazy { LayoutInflater.from(context) }
        override fun getCount(): Int {
            return items.size
        }

        override fun getItem(position: Int): Scene {
            return items[position]
        }

        override fun getItemId(position: Int): Long {
            return items[position].hashCode().toLong()
        }

        override fun getView(p0: Int, p1: View?, parent: ViewGroup?): View {
            val view =
                    layoutInflater.inflate(R.layout.spinner_text, parent, false)
            // The closed spinner shows only the count of ticked scenes, not a scene name.
            view.findViewById<TextView>(android.R.id.text1).text = count.toString()
            return view
        }

        override fun getDropDownView(
                position: Int,
                p1: View?,
                parent: ViewGroup?
        ): View {
            val view =
                    layoutInflater.inflate(R.layout.widget_config_list_item_scene, parent, false)
            val checkBox: CheckBox = view.findViewById(R.id.check_box)
            val icon: ImageView = view.findViewById(R.id.scene_icon_image_view)
            val name: TextView = view.findViewById(R.id.scene_name_text_view)
            val separator: View? = view.findViewById(R.id.separator)

            val scene = getItem(position)
            checkBox.isChecked = scene.isChecked
            // 最多只能選擇 3 個 scene
            checkBox.setOnCheckedChangeListener { buttonView, isChecked ->
                if (count >= 3) {
                    if (scene.isChecked) {
                        scene.isChecked = false
                        count--
                    }
                } else {
                    scene.isChecked = isChecked
                    if (scene.isChecked) {
                        count += 1
                    } else {
                        count -= 1
                    }
                }
                // Redrawing is what resyncs every checkbox with its scene's isChecked after a
                // rejected tick.
                notifyDataSetChanged()
            }
            icon.setImageResource(getSceneImageResource(scene.sceneType))
            name.text = scene.name
            if (separator != null) {
                // Hides the divider under the last row only.
                separator.visibility = if (position == getCount() - 1) View.GONE else View.VISIBLE
            }

            // A tap anywhere on the row follows the same three-item rule as the checkbox, but it
            // flips isChecked itself rather than reading the box state.
            view.setOnClickListener {
                if (count >= 3) {
                    if (scene.isChecked) {
                        scene.isChecked = false
                        count--
                    }
                } else {
                    scene.isChecked = !scene.isChecked
                    if (scene.isChecked) {
                        count += 1
                    } else {
                        count -= 1
                    }
                }
                notifyDataSetChanged()
            }

            return view
        }

        /**
         * Any type not listed, including an empty string, falls back to the home icon.
         */
        private fun getSceneImageResource(sceneType: String): Int {
            return when (sceneType) {
                "disarm" -> R.drawable.scenedetail_disarm_off
                "arm" -> R.drawable.scenedetail_arm_off
                "home" -> R.drawable.scenedetail_home_off
                "wakeup" -> R.drawable.scenedetail_wakeup_off
                "sleep" -> R.drawable.scenedetail_sleep_off
                "party" -> R.drawable.scenedetail_party_off
                "heat" -> R.drawable.scenedetail_heat_off
                "cold" -> R.drawable.scenedetail_cold_off
                else -> R.drawable.scenedetail_home_off
            }
        }

        fun setData(scenes: ArrayList<Scene>) {
            items.clear()
            items.addAll(scenes)
            // Scenes ticked before setData are counted here, so a list arriving with more than
            // three ticked leaves count above 3. Then only unticking is possible until count drops
            // below 3.
            count = items.count { it.isChecked }
            notifyDataSetChanged()
        }

        /**
         * Returns the ticked scenes in list order; the save handler stores exactly these.
         */
        fun getSelectionItems(): List<Scene> {
            return items.filter { it.isChecked }
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Setting the canceled result first means that if the user leaves by any route other than
        // Save, the widget host treats the setup as canceled.
        activity?.setResult(RESULT_CANCELED)

        val intent = activity?.intent
        val extras = intent?.extras
        appWidgetId = extras?.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID) ?: AppWidgetManager.INVALID_APPWIDGET_ID
        Log.d(TAG, "[Widget] appWidgetId = $appWidgetId")
        // Without a valid widget id the activity is asked to finish.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            activity?.finish()
        }

        panelMac = WidgetData.getPanelMac(appWidgetId)
        // Loads the scenes already stored for this widget so they can be pre-ticked when the scene
        // list arrives.
        sceneEntities = WidgetData.getSceneConfig(appWidgetId, panelMac)

        val v = inflater.inflate(R.layout.fragment_scene_widget_config, container, false)
        initUi(v)
        // Starts the network chain that eventually fills both spinners.
        doLogin()
        return v
    }

    private fun initUi(v: View) {
        // Panel Spinner
        panelSpinner = v.findViewById(R.id.panel_spinner)
        panelListAdapter = PanelListAdapter(context)
        panelSpinner.adapter = panelListAdapter
        panelSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                // Picking a panel records its mac and name for saving and then logs into that
                // panel to fetch its scenes.
                val panelInfo = panelInfoList[position]
                panelMac = panelInfo.mac
                panelName = panelInfo.name
                doPanelLogin(panelInfo)
            }
            override fun onNothingSelected(p0: AdapterView<*>?) { }
        }
        // Scene Spinner
        sceneSpinner = v.findViewById(R.id.scene_spinner)
        sceneListListAdapter = SceneListAdapter(requireContext())
        sceneSpinner.adapter = sceneListListAdapter
        // Cancel Button
        cancelButton = v.findViewById(R.id.cancel_button)
        cancelButton.setOnClickListener {
            activity?.setResult(RESULT_CANCELED)
            activity?.finish()
        }
        // Save Button
        saveButton = v.findViewById(R.id.save_button)
        // Saves the panel fields set by the last spinner selection together with the ticked
        // scenes, refreshes the widget, and only then returns RESULT_OK.
        saveButton.setOnClickListener {
            // Save Scene Entities
            WidgetData.saveSceneConfig(appWidgetId, panelMac, panelName, sceneListListAdapter.getSelectionItems())
            // Refresh Widget
            SceneAppWidgetProvider.updateWidget(appWidgetId)
            // Return Resulf Code
            val intent = Intent()
            // The widget host expects the widget id in the returned intent.
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            activity?.setResult(RESULT_OK, intent)
            activity?.finish()
        }

        descriptionBlock = v.findViewById(R.id.widget_description_block)
        // On Android, setting even a null click listener makes the view clickable, so taps on the
        // block are consumed by it rather than passing through.
        descriptionBlock.setOnClickListener(null)
        descriptionTextView = v.findViewById(R.id.widget_description_text_view)
        descriptionCancelButton = v.findViewById(R.id.widget_description_cancel_button)
        descriptionCancelButton.setOnClickListener {
            activity?.finish()
        }

        // Shown before and dismissed inside each network callback, so it flashes once per step of
        // the login chain.
        loadingDialog = ProgressDialog(context, R.style.ProgressDialogStyle).apply {
            setMessage(getString(R.string.v2_mg_loading))
            setCancelable(true)
            setCanceledOnTouchOutside(false)
        }
    }

    // Description View
    private fun showDescriptionBlock(display: Boolean, message: String? = null) {
        descriptionBlock.visibility = if (display) View.VISIBLE else View.GONE
        if (message != null) {
            descriptionTextView.text = message
        }
    }

    private fun doLogin() {
        val user = WidgetData.getLastLoginUser()
        // An empty account means no remembered login, so a dialog explains this and its confirm
        // button finishes the activity. The dialog is added to mDialogs.
        if (user.account.isEmpty()) {
            DialogUtils.showCommonDialog(
                    context,
                    message = getString(R.string.v2_mg_widget_enable_check_remember_me_first),
                    confirmCallback = {
                        activity?.finish()
                    }
            ).also {
                mDialogs.add(it)
            }
            return
        }
        showLoading()
        val account = user.account
        val password = user.password
        DefaultServerApiNetworkService.userLogin(account, password, getString(R.string.app_name)) {
            dismissLoading()
            when(it) {
                is Result.Success -> {
                    // The user token is set on the network service for the panel list request and
                    // is also kept in WidgetData.
                    DefaultServerApiNetworkService.setAuthToken(it.data.token)
                    WidgetData.authToken = it.data.token
                    doGetPanelsPanels()
                }
                is Result.Failure -> {
                    handleException(it.exception)
                }
            }
        }
    }

    private fun doGetPanelsPanels() {
        showLoading()
        DefaultServerApiNetworkService.getPanels {
            dismissLoading()
            when(it) {
                is Result.Success -> {
                    // With org.json, getJSONObject throws if "data" is absent, while optJSONArray
                    // returns null for a missing "panel" array, which the else branch handles.
                    val dataJson = it.data.getJSONObject("data")
                    val panelArray = dataJson.optJSONArray("panel")
                    if (panelArray != null && panelArray.length() > 0) {
                        panelInfoList.clear()
                        for (i in 0 until panelArray.length()) {
                            val panel = panelArray.getJSONObject(i)
                            val panelInfo = PanelInfo(panel)
                            // Only V2, V3 and V9 panels are kept; panels with any other xmlVersion
                            // are skipped because the when has no else branch.
                            when(panelInfo.xmlVersion) {
                                PanelXmlVersion.V2.version -> {
                                    panelInfoList.add(panelInfo)
                                    // When the flavor does not support scenes on BOGP-series
                                    // panels, V2 panels whose type starts with that prefix are
                                    // added and then removed again.
                                    if (!FlavorFactory.getFlavorInstance().isBOGPSupportScene) {
                                        if (panelInfo.type.startsWith(BOGP_SERIES_PREFIX)) {
                                            panelInfoList.remove(panelInfo)
                                        }
                                    }
                                }
                                PanelXmlVersion.V3.version,
                                PanelXmlVersion.V9.version -> {
                                    panelInfoList.add(panelInfo)
                                }
                            }
                        }

                        // 目前的 Panel 已暫停服務時顯示說明
                        val panel = panelInfoList.get(panelMac)
                        if (panel != null && panel.isSuspend) {
                            showDescriptionBlock(true, getString(R.string.v2_mg_login_service_suspend))
                        }

                        // 只需要顯示支援 Widget 的面板
                        toSupportWidgetList(panelInfoList)
                        // The dialog's confirm button finishes the activity; the empty list is
                        // still handed to the adapter.
                        if (panelInfoList.isEmpty()) {
                            showDialog(getString(R.string.v2_mg_no_support_panel))
                        }

                        panelListAdapter.setData(panelInfoList)

                        // This local panelMac shadows the field and comes from the first saved
                        // scene entity. It is null if none were saved.
                        val panelMac = sceneEntities.firstOrNull()?.panelMac
                        // Selecting a row invokes the spinner's onItemSelected listener, which
                        // starts doPanelLogin for that panel.
                        panelSpinner.setSelection(panelInfoList.indexOfFirst { it.mac == panelMac })
                    } else {
                        // No Support Panel
                        showDialog(getString(R.string.v2_mg_no_support_panel))
                    }
                }
                is Result.Failure -> {
                    handleException(it.exception)
                }
            }
        }
    }

    private fun doPanelLogin(panelInfo: PanelInfo) {
        showLoading()
        DefaultServerApiNetworkService.panelLogin(panelInfo.mac) {
            dismissLoading()
            when(it) {
                is Result.Success -> {
                    // The panel login token replaces the user token, so the scene request runs
                    // against the selected panel.
                    DefaultServerApiNetworkService.setAuthToken(it.data.token)
                    WidgetData.authToken = it.data.token
                    doGetHAScenes()
                }
                is Result.Failure -> {
                    handleException(it.exception)
                }
            }
        }
    }

    private fun doGetHAScenes() {
        showLoading()
        DefaultServerApiNetworkService.getHaScenes {
            dismissLoading()
            when(it) {
                is Result.Success -> {
                    // Clearing first keeps scenes from an earlier panel selection from mixing into
                    // the new list.
                    sceneList.clear()
                    it.data.forEach { scene ->
                        scene.isChecked = sceneEntities.find { it.panelMac == panelMac && it.sceneNumber.toString() == scene.sceneNumber } != null
                        sceneList.add(scene)
                    }
                    sceneListListAdapter.setData(sceneList)
                }
                is Result.Failure -> {
                    handleException(it.exception)
                }
            }
        }
    }

    private fun handleException(exception: NetworkException) {
        Log.e(TAG, exception.errorMessage)
        // A suspended panel gets the persistent description block; every other error is shown as a
        // short toast.
        if (exception is ServerApiNetworkException.PanelIsSuspend) {
            showDescriptionBlock(true, exception.errorMessage)
        } else {
            UIHelper.showToast(exception.errorMessage)
        }
    }

    private fun showLoading() { loadingDialog.show() }

    private fun dismissLoading() { loadingDialog.dismiss() }

    /**
     * Confirming the dialog finishes the activity, so it is used only for states where setup
     * cannot continue.
     */
    private fun showDialog(msg: String) {
        DialogUtils.showCommonDialog(
                context,
                positiveString = getString(R.string.v2_ok),
                message = msg,
                confirmCallback = {
                    activity?.finish()
                }
        )
    }

    /**
     * Filters the list in place: it builds a filtered copy, then clears the original and refills
     * it, so callers holding the same list instance see the result.
     */
    private fun toSupportWidgetList(panels: ArrayList<PanelInfo>) {
        panels.filterNot {
            it.xmlVersion == "6" || it.xmlVersion == "8" || it.xmlVersion == "10"
        }.filterNot {
            it.isSuspend
        }.also { list ->
            panels.clear()
            panels.addAll(list)
        }
    }

    /**
     * indexOfFirst gives -1 when no mac matches, and getOrNull turns that into null instead of
     * throwing.
     */
    private fun ArrayList<PanelInfo>.get(mac: String): PanelInfo? {
        return getOrNull(indexOfFirst { it.mac == mac })
    }

    companion object {
        /**
         * Type prefix used to drop V2 panels when the flavor's isBOGPSupportScene is false.
         */
        private const val BOGP_SERIES_PREFIX = "BOGP"
        fun newInstance(): SceneWidgetConfigFragment {
            return SceneWidgetConfigFragment()
        }
    }
}
