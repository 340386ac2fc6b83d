/*
 * Runs the panel selection screen: it loads the signed-in user's profile and panel list through
 * the interactor, filters that list by a search query, and logs into a chosen panel before handing
 * off to the main screen. Each network action shows the loading dialog, and its callback dismisses
 * it before looking at the result. Opening a panel is a chain: panel login fills the shared
 * GlobalInfo session values and geofence settings, then the provision request adds plan limits,
 * and only its success navigates. The presenter keeps the full panel list, the last query and the
 * server's panel limits between calls, so refreshes and the add-panel check use current values.
 * Any failed request goes to handleServerApiException, which sends token or user-id errors to the
 * router's expiry handling.
 */
package com.garlenex.fourSecure.login.panelselect

import android.graphics.Bitmap
import android.util.Log

import com.garlenex.fourSecure.GlobalInfo.sDaHuaToken
import com.garlenex.fourSecure.GlobalInfo.sDealerId
import com.garlenex.fourSecure.GlobalInfo.sFMVersion
import com.garlenex.fourSecure.GlobalInfo.sFeaturePlan
import com.garlenex.fourSecure.GlobalInfo.sGeoFencingLat
import com.garlenex.fourSecure.GlobalInfo.sGeoFencingLong
import com.garlenex.fourSecure.GlobalInfo.sGeoFencingRadius
import com.garlenex.fourSecure.GlobalInfo.sGeofencingDataReady
import com.garlenex.fourSecure.GlobalInfo.sGeofencingMethod
import com.garlenex.fourSecure.GlobalInfo.sIPCamMaximum
import com.garlenex.fourSecure.GlobalInfo.sId
import com.garlenex.fourSecure.GlobalInfo.sIpcamViewTime
import com.garlenex.fourSecure.GlobalInfo.sIsDeviceStatusManualPooling
import com.garlenex.fourSecure.GlobalInfo.sIsMasterUser
import com.garlenex.fourSecure.GlobalInfo.sMacID
import com.garlenex.fourSecure.GlobalInfo.sMasterMacID
import com.garlenex.fourSecure.GlobalInfo.sMasterPanelCount
import com.garlenex.fourSecure.GlobalInfo.sOwnPanelsCount
import com.garlenex.fourSecure.GlobalInfo.sPanelNameLiveData
import com.garlenex.fourSecure.GlobalInfo.sPanelType
import com.garlenex.fourSecure.GlobalInfo.sSecomUserLevel
import com.garlenex.fourSecure.GlobalInfo.sServicePlanLevel
import com.garlenex.fourSecure.GlobalInfo.sTempertureFormat
import com.garlenex.fourSecure.GlobalInfo.sToken
import com.garlenex.fourSecure.GlobalInfo.sTopic
import com.garlenex.fourSecure.GlobalInfo.sUserID
import com.garlenex.fourSecure.GlobalInfo.sUserInfo
import com.garlenex.fourSecure.GlobalInfo.sUserRole
import com.garlenex.fourSecure.GlobalInfo.sWeightFormat
import com.garlenex.fourSecure.GlobalInfo.sXML_Version
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.command.ErrorHandler
import com.garlenex.fourSecure.drawerMenu.userinfo.UserInfo
import com.garlenex.fourSecure.flavor.FlavorFactory
import com.garlenex.fourSecure.helpers.BitmapUtils
import com.garlenex.fourSecure.helpers.validated
import com.garlenex.fourSecure.helpers.validation.ValidationException
import com.garlenex.fourSecure.helpers.validation.ValidatorType
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.server.GeoFenceSettings
import com.garlenex.fourSecure.models.server.Provision
import com.garlenex.fourSecure.models.server.UserLoginData
import com.garlenex.fourSecure.models.server.link.UrlFunction
import com.garlenex.fourSecure.models.server.link.UrlRepository
import com.garlenex.fourSecure.models.user.UserRole
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import com.garlenex.fourSecure.ui.base.BasePresenter

/**
 * view, interactor and router are nullable and every call goes through a safe call, so a
 * collaborator set to null turns that call into a no-op instead of a crash.
 */
class PanelSelectionPresenter(
    override var view: PanelSelectionContract.View?,
    override var interactor: PanelSelectionContract.Interactor?,
    override var router: PanelSelectionContract.Router?
) : BasePresenter<
        PanelSelectionContract.View,
        PanelSelectionContract.Interactor,
        PanelSelectionContract.Router>(),
    PanelSelectionContract.Presenter {

    /**
     * Log tag taken from the runtime class name, used only by handleServerApiException.
     */
    private val TAG = this::class.java.simpleName
    /**
     * Maximum length passed to the rename validator in onDialogRenameSubmitClick.
     */
    private val TEXT_MAXIMUM_LENGTH = 30
    /**
     * Unfiltered panels from the latest getPanels response; onFilterPanels derives the shown list
     * from it and never changes it.
     */
    private val panelInfoList = mutableListOf<PanelInfo>()
    /**
     * Last query passed to onFilterPanels, kept so getPanels can reapply it after a refresh.
     */
    private var queryPanelString = ""
    /**
     * Limit used by onAddPanelClick; stays 6 until a panel response provides max_panels_allowed.
     */
    private var maxPanelsAllowed = 6
    /**
     * Subscribed panel count from the panel response, compared with maxPanelsAllowed when adding a
     * panel.
     */
    private var subscribedCount = 0

    /**
     * The overridden view, interactor and router properties already create JVM accessors named
     * getView, setView and so on, so these functions need different JVM names to avoid signature
     * clashes.
     */
    @JvmName("getViewOf") fun getView(): PanelSelectionContract.View? {
        return view
    }

    @JvmName("setViewOf") fun setView(view: PanelSelectionContract.View?) {
        this.view = view
    }

    @JvmName("getInteractorOf") fun getInteractor(): PanelSelectionContract.Interactor? {
        return interactor
    }

    @JvmName("setInteractorOf") fun setInteractor(interactor: PanelSelectionContract.Interactor?) {
        this.interactor = interactor
    }

    @JvmName("getRouterOf") fun getRouter(): PanelSelectionContract.Router? {
        return router
    }

    @JvmName("setRouterOf") fun setRouter(router: PanelSelectionContract.Router?) {
        this.router = router
    }

    override fun onCreateView() {
        getView()?.setupView()
    }

    override fun onBackKeyPressed() {
        getView()?.showConfirmExitDialog()
    }

    override fun getUserInfo() {
        getView()?.showLoadingDialog()
        getInteractor()?.getUserInfo { result ->
            getView()?.dismissLoadingDialog()
            when (result) {
                is Result.Success -> {
                    // getJSONObject throws if "data" is missing, while the opt calls below fall
                    // back to 0 or an empty string, so a missing first and last name gives a
                    // single space.
                    val userInfoObj = result.data.getJSONObject("data")
                    val dateFormatId = userInfoObj.optInt("date_format", 0)
                    val url = userInfoObj.optString("avatar")

                    sUserInfo = UserInfo(
                        userInfoObj.optString("id"),
                        userInfoObj.optString("dealer_id"),
                        userInfoObj.optString("mail_address"),
                        userInfoObj.optString("mobile_phone"),
                        "${userInfoObj.optString("first_name")} ${
                            userInfoObj.optString(
                                "last_name"
                            )
                        }",
                        dateFormatId,
                        url
                    )
                    // Passes the global just assigned, so the header shows the same object later
                    // read by onUserHeaderClick.
                    getView()?.updateUserInfoViews(sUserInfo)
                }
                is Result.Failure -> {
                    handleServerApiException(result.exception)
                }
            }
        }
    }

    override fun getPanels() {
        getView()?.showLoadingDialog()
        getInteractor()?.getPanels { result ->
            getView()?.dismissLoadingDialog()
            when (result) {
                is Result.Success -> {
                    val data = result.data.getJSONObject("data")
                    // When the response has no "panel" array, the old list, master count and own
                    // count stay as they were, but the limits below are still updated.
                    val panelJsonArray = data.optJSONArray("panel")
                    if (panelJsonArray != null) {
                        panelInfoList.clear()
                        // Reset before counting so repeated refreshes don't add to the previous
                        // total.
                        sMasterPanelCount = 0
                        for (item in 0 until panelJsonArray.length()) {
                            val panelInfo = PanelInfo(panelJsonArray.getJSONObject(item))

                            // Count master panels.
                            if (panelInfo.master == "1")
                                sMasterPanelCount++

                            panelInfoList.add(panelInfo)
                        }
                        sOwnPanelsCount = panelInfoList.size
                        // Reapply search filter.
                        onFilterPanels(queryPanelString)
                    }

                    // Both limits arrive as strings and are parsed here, with "6" and "0" as
                    // defaults when a key is absent.
                    maxPanelsAllowed = data.optString("max_panels_allowed", "6").toInt()
                    subscribedCount = data.optString("subscribed_count", "0").toInt()
                }
                is Result.Failure -> {
                    handleServerApiException(result.exception)
                }
            }
        }
    }

    override fun onUserHeaderClick() {
        // Prepare data.
        val avatarUrl = sUserInfo.mAvatarUrl

        // Navigate.
        getRouter()?.navigateToUserInfoActivity(avatarUrl)
    }

    override fun onLogoutClick() {
        getView()?.showConfirmExitDialog()
    }

    override fun onFilterPanels(query: String) {
        // An empty query shows the whole stored list itself instead of a filtered copy.
        val filteredList = if (query.isEmpty()) {
            panelInfoList
        } else {
            panelInfoList.filter { panelInfo ->
                if (panelInfo.name.contains(query, ignoreCase = true) ||
                    panelInfo.mac.contains(query, ignoreCase = true)
                ) {
                    return@filter true
                }

                // Besides name and MAC, a panel matches when the query appears in the localized
                // online or offline label for its state, so typing part of that label lists every
                // panel in that state. With no view attached, the label lookup gives null and
                // these checks fail.
                if (panelInfo.isOnline && getView()?.getResString(R.string.backend_equipment_online)
                        ?.contains(query, ignoreCase = true) == true
                ) {
                    return@filter true
                }

                if (panelInfo.isOnline.not() && getView()?.getResString(R.string.backend_equipment_offline)
                        ?.contains(query, ignoreCase = true) == true
                ) {
                    return@filter true
                }

                return@filter false
            }

        }

        // Saved after filtering so getPanels reapplies exactly what the user last typed.
        queryPanelString = query

        getView()?.updatePanelAdapter(filteredList)
    }

    override fun onPanelClick(panelInfo: PanelInfo) {
        // Suspended panels stop here, before any network request or loading dialog.
        if (panelInfo.isSuspend) {
            getView()?.showPanelSuspendedDialog()
            return
        }

        getView()?.showLoadingDialog()
        getInteractor()?.panelLogin(panelInfo) { result ->
            getView()?.dismissLoadingDialog()
            when (result) {
                is Result.Success -> {
                    result.data.apply {
                        sToken = token

                        // Cleared on every panel login so a token kept from a previously opened
                        // panel isn't reused.
                        sDaHuaToken = ""
                        // The new token goes both into the global and into the interactor's
                        // default network service, so later requests, including the provision call
                        // below, carry it.
                        getInteractor()?.setDefaultServerApiNetworkServiceToken(token)
                        sIsMasterUser = isMaster
                        sUserRole = if (isMaster) UserRole.MASTER else UserRole.SLAVE
                        sXML_Version = xmlVersion
                        sFMVersion = fwVersion
                        sUserID = userId
                        sMacID = mac
                        // After a panel login the master MAC is set to the same value as the
                        // current MAC.
                        sMasterMacID = sMacID
                        sId = id
                        sIpcamViewTime = ipCamViewTime
                        sSecomUserLevel = secomUserLevel
                        sTempertureFormat = temperatureFormat
                        sWeightFormat = weightFormat
                        sPanelType = type
                        sDealerId = dealerId
                        sTopic = webSocketTopic
                        sIsDeviceStatusManualPooling = isDeviceStatusManualPooling

                        // Register feature links.
                        UrlRepository.addUrlInfo(UrlFunction.SCENE, automationSceneLink)
                        UrlRepository.addUrlInfo(UrlFunction.RULE, automationRuleLink)
                        UrlRepository.addUrlInfo(UrlFunction.GPS_EVENT_HISTORY, gpsEventHistoryLink)
                        UrlRepository.addUrlInfo(UrlFunction.CROSS_AREA, crossAreaUserCodeLink)
                        UrlRepository.addUrlInfo(UrlFunction.YALE_LINUS_SMART_LOCK, yaleLinusLink)
                        // Stores this panel's MAC under the user id through the interactor.
                        getInteractor()?.putPanelMacByUserID(userId, mac)
                        // Geofence globals are set before provisioning, so they are in place when
                        // navigation happens.
                        initGeofenceSetting(geoFenceSettings)

                        // Get panel provision.
                        doGetPanelProvision()
                    }
                }
                is Result.Failure -> {
                    handleServerApiException(result.exception)
                }
            }
        }
    }

    /**
     * Each coordinate replaces its global only when the server sent it, so a missing value keeps
     * the previous one. Example: radius null, latitude and longitude present updates both
     * coordinates, keeps the old radius and sets the data-ready flag false.
     */
    private fun initGeofenceSetting(geoFenceSettings: GeoFenceSettings) {
        val method: Int = geoFenceSettings.method
        val longitude: Float? = geoFenceSettings.longitude?.toFloat()
        if (longitude != null) {
            sGeoFencingLong = longitude
        }

        val latitude: Float? = geoFenceSettings.latitude?.toFloat()
        if (latitude != null) {
            sGeoFencingLat = latitude
        }

        val radius: Float? = geoFenceSettings.radius?.toFloat()
        if (radius != null) {
            sGeoFencingRadius = radius
        }

        val isDataReady = when {
            (geoFenceSettings.longitude == null ||
                    geoFenceSettings.latitude == null ||
                    geoFenceSettings.radius == null) -> {
                false
            }
            else -> {
                true
            }
        }

        sGeofencingMethod = when (method) {
            // Example: method 2 is kept, while 0 or 4 becomes 1.
            1, 2, 3 -> method
            else -> 1 /* Unknown methods fall back to 1. */
        }

        // True only when longitude, latitude and radius were all present in this response.
        sGeofencingDataReady = isDataReady
    }

    private fun doGetPanelProvision() {
        getView()?.showLoadingDialog()
        getInteractor()?.getPanelProvision { result ->
            getView()?.dismissLoadingDialog()
            when (result) {
                is Result.Success -> {
                    val data = result.data
                    // Set data.
                    sFeaturePlan = data.featurePlan
                    sServicePlanLevel = data.servicePlan.level
                    // Overwrites the view time set from the login response with the service plan's
                    // per-session streaming value.
                    sIpcamViewTime = data.servicePlan.streamingPerSession
                    sIPCamMaximum = data.servicePlan.totalIPCamAllow

                    // Navigate.
                    getRouter()?.navigateToMainActivity(
                        fmVersion = sFMVersion,
                        billingNotification = data.billingNotification
                    )
                }
                is Result.Failure -> {
                    handleServerApiException(result.exception)
                }
            }
        }
    }

    override fun onPanelOptionsClick(panelInfo: PanelInfo) {
        getView()?.showPanelOptionsDialog(panelInfo)
    }

    override fun onAddPanelClick() {
        // Master panels are checked before subscriptions, so when both limits are reached the
        // non-subscription hint wins; e.g. limit 6, 6 master panels, 6 subscribed gives
        // isSubscriptionMaximum = false.
        when {
            sMasterPanelCount >= maxPanelsAllowed ->
                getView()?.showAddHintDialog(isSubscriptionMaximum = false)

            subscribedCount >= maxPanelsAllowed ->
                getView()?.showAddHintDialog(isSubscriptionMaximum = true)

            else ->
                getRouter()?.navigateToRegisterUserActivity()
        }
    }

    override fun onDialogSetAsFavoriteClick(panelMac: String, isFavorite: Boolean) {
        getView()?.showLoadingDialog()
        getInteractor()?.setFavoritePanel(
            panelMac,
            isFavorite
        ) { result ->
            getView()?.dismissLoadingDialog()
            when (result) {
                is Result.Success -> {
                    // On success the whole list is reloaded, which also reapplies the current
                    // filter.
                    getPanels()
                }
                is Result.Failure -> {
                    handleServerApiException(result.exception)
                }
            }
        }
    }

    override fun onDialogChangeImageClick() {
        getView()?.showChangeImageOptionsDialog()
    }

    /**
     * Does the same as choosing to take a photo, once the camera permission has been granted.
     */
    override fun onCameraPermissionGranted() {
        // Let's assume camera app to open to take a picture.
        getRouter()?.dispatchTakePictureIntent()
    }

    override fun onDialogTakePhotoClick() {
        getRouter()?.dispatchTakePictureIntent()
    }

    override fun onDialogChoosePhotoClick() {
        getRouter()?.sendGalleryIntent()
    }

    override fun onDialogRenameClick(panelInfo: PanelInfo) {
        getView()?.showEditPanelNameDialog(panelInfo)
    }

    override fun onDialogRenameSubmitClick(panelMac: String, inputText: String) {
        // 1. Validate length.
        try {
            // Only the length and special-character exceptions are caught; other exception types
            // from the validator propagate to the caller.
            inputText.validated(ValidatorType.normal, maxLength = TEXT_MAXIMUM_LENGTH)
        } catch (e: ValidationException.LengthLimitException) {
            // When the exception has no message, no toast is shown, but the method still returns
            // without renaming.
            e.message?.let {
                getView()?.showRenameValidationErrorToast(it)
            }
            return
        } catch (e: ValidationException.ContainsSpecialCharException) {
            e.message?.let {
                getView()?.showRenameValidationErrorToast(it)
            }
            return
        }

        // 2. Close dialog.
        getView()?.dismissEditPanelNameDialog()

        // 3. Do put request.
        doPutPanelsPanelNames(panelMac, inputText)
    }

    private fun doPutPanelsPanelNames(panelMac: String, name: String) {
        getView()?.showLoadingDialog()
        getInteractor()?.renamePanel(panelMac, name) { result ->
            getView()?.dismissLoadingDialog()
            when (result) {
                is Result.Success -> {
                    // Publishes the renamed panel's MAC so observers of the live data can react,
                    // then reloads the list to show the new name.
                    sPanelNameLiveData.value = panelMac
                    getPanels()
                }
                is Result.Failure -> {
                    handleServerApiException(result.exception)
                }
            }
        }
    }

    override fun onDialogRenameCancelClick() {
        getView()?.dismissEditPanelNameDialog()
    }

    override fun onDialogDeleteClick(panelInfo: PanelInfo) {
        // Check subscription.
        if (FlavorFactory.getFlavorInstance().isEnableInAppPurchase
            && panelInfo.isSubscribed == "1"
        ) {
            getView()?.showConfirmSubscriptionDialog(panelInfo)
        } else {
            getView()?.showDeleteConfirmDialog(panelInfo)
        }
    }

    override fun onDialogDeleteSubmitClick(panelInfo: PanelInfo) {
        getView()?.showLoadingDialog()
        // Uses separate success and error callbacks instead of Result, and failures skip
        // handleServerApiException.
        getInteractor()?.deletePanel(
            panelInfo,
            { response ->
                getView()?.dismissLoadingDialog()
                // Local data is removed and the list reloaded only when the command response check
                // passes; otherwise that check handles the server error toast.
                if (CommandFragment.checkCommandResponseAndShowServerErrorToast(response)) {
                    getInteractor()?.deleteLocalData(panelInfo)
                    getPanels()
                }
            },
            { error ->
                getView()?.dismissLoadingDialog()
                val errorResponse = ErrorHandler.getErrorResponse(error)
                // Only error code "010" leads to token-expiry handling; any other error just
                // dismisses the dialog.
                if (errorResponse != null && errorResponse.code == "010")
                    getRouter()?.onTokenExpired()
            }
        )
    }

    override fun scaleBitmapAndSaveIntoStorage(
        bitmap: Bitmap,
        width: Int,
        height: Int,
        panelMac: String,
        onSavedListener: BitmapUtils.OnSavedListener
    ) {
        // Delegates straight to the interactor with the given size and panel MAC; the listener
        // reports when saving ends.
        getInteractor()?.scaleBitmapAndSaveIntoStorage(
            bitmap, width, height, panelMac, onSavedListener
        )
    }

    private fun handleServerApiException(exception: NetworkException) {
        // Only TokenInvalid and UserIdIsWrong reach the router; every exception, including those
        // two, is logged below.
        when (exception) {
            is ServerApiNetworkException.TokenInvalid,
            is ServerApiNetworkException.UserIdIsWrong -> {
                getRouter()?.onTokenExpired()
            }
        }
        Log.e(TAG, exception.errorMessage)
    }

}
