/*
 * Declares the view, presenter, interactor and router contract for the mobile-lite settings
 * screen. User actions reach the Presenter, which calls Interactor network operations. Each
 * operation reports back through a callback carrying a Result of JSONObject or NetworkException.
 * The Presenter then drives the View's dialogs and text or hands navigation to the Router.
 */
package com.garlenex.fourSecure.installer.equipment.mobileLiteSetting

import com.garlenex.fourSecure.installer.equipment.mobileLiteSetting.mobileliteInfoEdit.MobileLiteInfoEditActivity
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.panel.InstallerPanelData
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.ui.base.BaseContract
import org.json.JSONObject

interface MobileLiteSettingContract {
    interface View: BaseContract.View<Presenter> {
        fun showRebootSuccessDialog()
        fun showFindDeviceSuccessDialog()
        fun showSendSMSManuallyDialog()
        fun showExceptionDialog(message: String)
        fun updateTimeZoneTextView(timezoneList: List<TimeZone>)
    }

    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {
        fun onViewCreated()
        fun rebootButtonOnClick()
        fun findDeviceButtonOnClick(time: String)
        fun manuallySendSMSOnClick()
        fun sendSMSConfirmed()
        fun deviceNameBlockOnClick()
        fun phoneBlockOnClick()
        fun timeZoneBlockOnClick()
        fun getTimeZoneTrans(time: String): String
        fun onEditResult(mInstallerPanelData: InstallerPanelData)
    }

    /**
     * Every operation is asynchronous and passes its result to the lambda instead of returning it,
     * so success and NetworkException failure arrive on the same path.
     */
    interface Interactor : BaseContract.Interactor<InteractorOutput> {
        /**
         * screamTime defaults to null, so callers whose action needs no duration can omit it. The
         * callback comes last, so a trailing lambda works.
         */
        fun doPutPanelAction(imei: String, action: String, screamTime: String? = null,
                             responseCallback: (result: Result<JSONObject, NetworkException>) -> Unit)
        fun doPostManuallySMSCommand(imei: String,
                             responseCallback: (result: Result<JSONObject , NetworkException>) -> Unit)
        fun getTimeZone(responseCallback: (results: Result<JSONObject, NetworkException>) -> Unit)
    }

    /**
     * Adds no members beyond the base interactor output.
     */
    interface InteractorOutput: BaseContract.InteractorOutput {

    }

    interface Router : BaseContract.Router<View> {
        /**
         * editAction picks which edit mode MobileLiteInfoEditActivity opens in, and
         * installerPanelData supplies the panel being edited.
         */
        fun navigateToMobileLiteEdit(editAction: MobileLiteInfoEditActivity.EditAction, installerPanelData: InstallerPanelData)
        fun navigateToSendSMS(phone: String, sms: String)
    }
}
