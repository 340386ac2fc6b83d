/*
 * Configuration screen for a mode home-screen widget: it reads the widget id from the launching
 * intent, loads any saved configuration for it, and lets the user pick a panel and one of its
 * areas before saving. Work runs as a chain of callbacks: account login with the last remembered
 * user, then the panel list, then (on each panel selection) a panel login and the area list.
 * Spinner listeners copy the chosen panel and area into shared fields, which the save button
 * persists before returning RESULT_OK. A loading dialog is shown before each request and dismissed
 * when its callback runs, and any failure goes through handleException.
 */
package com.garlenex.fourSecure.widgets.mode.configs

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.app.ProgressDialog
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.AreaSpinnerAdapter
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.filterAreaInfo
import com.garlenex.fourSecure.models.server.panel.PanelAreaGetResponse
import com.garlenex.fourSecure.models.widgets.PanelInfo
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import com.garlenex.fourSecure.widgets.PanelListAdapter
import com.garlenex.fourSecure.widgets.WidgetData
import com.garlenex.fourSecure.widgets.mode.ModeAppWidgetProvider
import com.garlenex.fourSecure.widgets.mode.database.ModeEntity

/**
 * Mode Widget 設定頁
 */
class ModeWidgetConfigFragment : CommandFragment() {
    private val TAG = javaClass.simpleName

    private lateinit var panelSpinner: Spinner
    private lateinit var panelListAdapter: PanelListAdapter
    private lateinit var areaSpinner: Spinner
    private lateinit var areaListAdapter: AreaSpinnerAdapter
    private lateinit var cancelButton: Button
    private lateinit var saveButton: Button
    private lateinit var descriptionBlock: View
    private lateinit var descriptionTextView: TextView
    private lateinit var descriptionCancelButton: Button
    private lateinit var loadingDialog: ProgressDialog
    /**
     * Current selection, written by the two spinner listeners and read by the save button; each
     * stays empty until its spinner reports a selection.
     */
    private var panelMac = ""
    private var panelName = ""
    private var area = ""
    private var areaName = ""
    /**
     * Saved configuration for this widget, if any; used to preselect the panel and area and to
     * check whether the saved panel is suspended.
     */
    private var modeEntity: ModeEntity? = null

    /**
     * Starts invalid and is replaced by the EXTRA_APPWIDGET_ID value from the launching intent.
     */
    private var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    /**
     * Both lists are indexed by spinner position, so each must hold the same items in the same
     * order as its adapter's data.
     */
    private val panelInfoList = ArrayList<PanelInfo>()
    private val areaInfoList = ArrayList<PanelAreaGetResponse.AreaInfo>()

    companion object {
        fun newInstance() = ModeWidgetConfigFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val fragmentView: View
        // Reporting cancelled up front means any way of leaving without pressing save tells the
        // host the widget was not configured.
        activity?.setResult(RESULT_CANCELED)

        appWidgetId = activity?.intent?.extras?.getInt(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        ) ?: AppWidgetManager.INVALID_APPWIDGET_ID

        Log.d(TAG, "[Widget] appWidgetId = $appWidgetId")
        // finish() only requests the activity to close; the rest of this method still runs.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            activity?.finish()
        }

        modeEntity = WidgetData.getModeConfig(appWidgetId)

        fragmentView = inflater.inflate(R.layout.fragment_mode_widget_config, container, false)
        initUi(fragmentView)
        doLogin()
        return fragmentView
    }

    private fun initUi(v: View) {
        this.panelSpinner = v.findViewById(R.id.panel_spinner)
        this.panelListAdapter = PanelListAdapter(context)
        this.panelSpinner.adapter = this.panelListAdapter
        this.panelSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Position maps straight into panelInfoList because the adapter is filled from
                // that same list.
                val panelInfo = this@ModeWidgetConfigFragment.panelInfoList[position]
                panelMac = panelInfo.mac
                panelName = panelInfo.name
                // Every panel selection, including one made programmatically by setSelection,
                // starts a panel login followed by an area fetch.
                doPanelLogin(panelInfo)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        this.areaSpinner = v.findViewById(R.id.area_spinner)
        this.areaListAdapter = AreaSpinnerAdapter(context, R.layout.spinner_text, android.R.id.text1, null)
        this.areaSpinner.adapter = this.areaListAdapter
        this.areaSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // areaInfoList and the name list given to the adapter are built in the same order,
                // so positions line up.
                val areaInfo = areaInfoList[position]

                area = areaInfo.area
                areaName = areaInfo.areaName
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        this.cancelButton = v.findViewById(R.id.cancel_button)
        this.cancelButton.setOnClickListener {
            activity?.setResult(RESULT_CANCELED)
            activity?.finish()
        }

        this.saveButton = v.findViewById(R.id.save_button)
        this.saveButton.setOnClickListener {
            // Persists whatever the fields hold at the moment of the click, then refreshes the
            // widget before returning the id with RESULT_OK.
            WidgetData.saveModeConfig(appWidgetId, panelMac, panelName, area, this.areaName)
            ModeAppWidgetProvider.updateWidget(appWidgetId)
            val resultValue = Intent()
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            activity?.setResult(RESULT_OK, resultValue)
            activity?.finish()
        }

        this.descriptionBlock = v.findViewById(R.id.widget_description_block)
        // Setting a listener, even null, makes the block clickable, so it takes taps instead of
        // passing them to the controls beneath it.
        this.descriptionBlock.setOnClickListener(null)
        this.descriptionTextView = v.findViewById(R.id.widget_description_text_view)

        this.descriptionCancelButton = v.findViewById(R.id.widget_description_cancel_button)
        this.descriptionCancelButton.setOnClickListener {
            // Closes without changing the result, which is still RESULT_CANCELED from
            // onCreateView.
            activity?.finish()
        }

        this.loadingDialog = ProgressDialog(this.context, R.style.ProgressDialogStyle)
        this.loadingDialog.apply {
            setMessage(getString(R.string.v2_mg_loading))
            // Back can dismiss the dialog, but a tap outside it cannot.
            setCancelable(true)
            setCanceledOnTouchOutside(false)
        }
    }

    private fun showDescriptionBlock(display: Boolean, message: String? = null) {
        // A null message leaves the previously shown text in place.
        this.descriptionBlock.visibility = if (display) View.VISIBLE else View.GONE
        if (message != null)
            this.descriptionTextView.text = message
    }

    /**
     * 檢查是否有一個登入成功取得過 auth token 的帳號
     * 這邊取得最後個登入過的人如果沒有登入過就提示完後關閉 widget config view
     */
    private fun doLogin() {
        val lastLoginUser = WidgetData.getLastLoginUser()
        // An empty account means no remembered login; the dialog's confirm button closes the
        // screen.
        if (lastLoginUser.account.isEmpty()) {
            val content = getString(R.string.v2_mg_widget_enable_check_remember_me_first)
            val dialog = DialogUtils.showCommonDialog(this.context, message = content, confirmCallback = {
                activity?.finish()
            })
            // The dialog is added to the mDialogs list inherited from CommandFragment.
            this.mDialogs.add(dialog)
        } else {
            showLoading()

            val account = lastLoginUser.account
            val pwd = lastLoginUser.password
            val uaInfo = getString(R.string.app_name)
            DefaultServerApiNetworkService.userLogin(account, pwd, uaInfo) { result ->
                this.dismissLoading()
                when (result) {
                    is Result.Success -> {
                        // The account token is stored in the service and in WidgetData before the
                        // panel list is requested.
                        DefaultServerApiNetworkService.setAuthToken(result.data.token)
                        WidgetData.authToken = result.data.token
                        this.doGetPanelsPanels()
                    }

                    is Result.Failure -> {
                        this.handleException(result.exception)
                    }
                }
            }
        }
    }

    private fun doGetPanelsPanels() {
        this.showLoading()
        DefaultServerApiNetworkService.getPanels { result ->
            this.dismissLoading()
            when (result) {
                is Result.Success -> {
                    // getJSONObject requires a "data" object, while optJSONArray returns null when
                    // "panel" is missing; null or empty both go to the no-support dialog.
                    val dataObject = result.data.getJSONObject("data")
                    val jsonArray = dataObject.optJSONArray("panel")
                    if (jsonArray != null && jsonArray.length() > 0) {
                        this.panelInfoList.clear()
                        for (i in 0 until jsonArray.length()) {
                            val panelInfo = PanelInfo(jsonArray.getJSONObject(i))
                            this.panelInfoList.add(panelInfo)
                        }

                        // check is panel suspend
                        val savedEntity = this.modeEntity
                        // This check runs before toSupportWidgetList, because that filter removes
                        // suspended panels from the list.
                        if (savedEntity != null) {
                            val panelInfo = this.panelInfoList.get(savedEntity.panelMac)
                            if (panelInfo != null && panelInfo.isSuspend)
                                this.showDescriptionBlock(true, getString(R.string.v2_mg_login_service_suspend))
                        }

                        // to support widget list
                        this.toSupportWidgetList(this.panelInfoList)

                        // no support list
                        if (this.panelInfoList.isEmpty()) {
                            // Reached when every panel was filtered out; confirming the dialog
                            // closes the screen.
                            val msg = getString(R.string.v2_mg_no_support_panel)
                            this.showDialog(msg)
                        }

                        // reset list
                        this.panelListAdapter.setData(this.panelInfoList)

                        // set select old selected panel (if exist)
                        val selectIndex = this.panelInfoList.indexOfFirst {
                            it.mac == this.modeEntity?.panelMac
                        }

                        // selectIndex is -1 when there is no saved entity or its panel was
                        // filtered out; for example, a saved mac found at index 2 selects row 2,
                        // and the listener then logs into that panel.
                        this.panelSpinner.setSelection(selectIndex)
                    } else {
                        // no support list
                        val msg = getString(R.string.v2_mg_no_support_panel)
                        this.showDialog(msg)
                    }
                }

                is Result.Failure -> {
                    this.handleException(result.exception)
                }
            }
        }
    }

    private fun doPanelLogin(panelInfo: PanelInfo) {
        this.showLoading()
        DefaultServerApiNetworkService.panelLogin(panelInfo.mac) { result ->
            this.dismissLoading()
            when (result) {
                is Result.Success -> {
                    // The panel token replaces the account token in both the service and
                    // WidgetData before areas are requested.
                    DefaultServerApiNetworkService.setAuthToken(result.data.token)
                    WidgetData.authToken = result.data.token
                    this.doGetPanelArea()
                }

                is Result.Failure -> {
                    this.handleException(result.exception)
                }
            }
        }
    }

    private fun doGetPanelArea() {
        this.showLoading()
        DefaultServerApiNetworkService.getPanelArea { result ->
            this.dismissLoading()
            when (result) {
                is Result.Success -> {
                    this.areaInfoList.clear()
                    // Areas are kept through filterAreaInfo with the predicate privilege == "1".
                    this.areaInfoList.addAll(result.data.areaInfoList.filterAreaInfo {
                        it.privilege == "1"
                    })

                    val areaNameList = ArrayList<String>()
                    this.areaInfoList.forEach {
                        var name = it.areaName
                        if (name.isEmpty())
                            // An unnamed area gets a label from the v2_area string plus its area
                            // value, for example area "3" becomes that string followed by " 3".
                            name = String.format("%s %s", getString(R.string.v2_area), it.area)

                        areaNameList.add(name)
                    }

                    this.areaListAdapter.setData(areaNameList)

                    // getAreaName applies the same fallback label as the list above, so a saved
                    // area that had no name still matches its generated label.
                    val areaName = modeEntity?.getAreaName() ?: ""
                    // indexOf gives -1 when the saved name is not in the list.
                    val index = areaNameList.indexOf(areaName)
                    this.areaSpinner.setSelection(index)
                }

                is Result.Failure -> {
                    this.handleException(result.exception)
                }
            }
        }
    }

    /**
     * 依不同錯誤訊息做不同事情
     */
    private fun handleException(exception: NetworkException) {
        Log.e(TAG, exception.errorMessage)
        // A suspended panel shows its message in the description block, which covers the form;
        // every other error only shows a toast.
        when (exception) {
            is ServerApiNetworkException.PanelIsSuspend -> {
                this.showDescriptionBlock(true, exception.errorMessage)
            }

            else -> {
                UIHelper.showToast(exception.errorMessage)
            }
        }
    }

    private fun showLoading() {
        this.loadingDialog.show()
    }

    private fun dismissLoading() {
        this.loadingDialog.dismiss()
    }

    private fun showDialog(msg: String) {
        // Confirming this dialog closes the whole screen, not just the dialog.
        DialogUtils.showCommonDialog(
            this.context,
            positiveString = getString(R.string.v2_ok),
            message = msg,
            confirmCallback = {
                activity?.finish()
            }
        )
    }

    /**
     * 過濾未支援的主機
     */
    private fun toSupportWidgetList(panelList: ArrayList<PanelInfo>) {
        // Drops panels whose xmlVersion is "6" and panels marked suspended.
        val tempList = panelList.filter {
            // xml version 6 panel
            it.xmlVersion != "6"
        }.filter {
            // is not suspend
            !it.isSuspend
        }
        // The list is refilled in place, so the caller's reference, which the adapter and the
        // spinner listener also use, sees the result.
        panelList.clear()
        panelList.addAll(tempList)
    }

    // return entity
    private fun ArrayList<PanelInfo>.get(mac: String): PanelInfo? {
        // indexOfFirst gives -1 when no panel has this mac, and getOrNull(-1) then returns null.
        val index = this.indexOfFirst {
            it.mac == mac
        }

        return this.getOrNull(index)
    }

    private fun ModeEntity.getAreaName(): String {
        // With an empty areaName and area "2", the result is the v2_area string followed by " 2".
        return this.areaName.ifEmpty {
            String.format("%s %s", getString(R.string.v2_area), this.area)
        }
    }
}
