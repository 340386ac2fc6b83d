/*
 * Drives the mobile-lite settings screen: it loads time zones when the view is created, opens the
 * editors, and sends reboot, scream and manual-SMS requests through the interactor. Each request
 * shows a loading dialog that its callback dismisses, and failures go to
 * handleServerApiNetworkException. That handler may store a phone number and SMS command for a
 * later manual send.
 */
package com.garlenex.fourSecure.installer.equipment.mobileLiteSetting

import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.installer.equipment.mobileLiteSetting.mobileliteInfoEdit.MobileLiteInfoEditActivity
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.panel.InstallerPanelData
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import com.garlenex.fourSecure.ui.base.BasePresenter

import org.json.JSONException

class MobileLiteSettingPresenter(
    override var view: MobileLiteSettingContract.View?,
    override var interactor: MobileLiteSettingContract.Interactor?,
    override var router: MobileLiteSettingContract.Router?,
    private var installerPanelData: InstallerPanelData
) : BasePresenter<MobileLiteSettingContract.View, MobileLiteSettingContract.Interactor, MobileLiteSettingContract.Router>(),
    MobileLiteSettingContract.Presenter,
    MobileLiteSettingContract.InteractorOutput {

    /**
     * Set in rebootButtonOnClick and findDeviceButtonOnClick, so sendSMSConfirmed must follow a
     * reboot or find-device attempt or it throws UninitializedPropertyAccessException.
     */
    private lateinit var mImei: String
    /**
     * Both are set only in the NotSupportSMSService branch of handleServerApiNetworkException, so
     * manuallySendSMSOnClick throws UninitializedPropertyAccessException if called before that
     * dialog was triggered.
     */
    private lateinit var mPhone: String
    private lateinit var mSMSCommand: String
    /**
     * Filled by onViewCreated from the server response and searched by getTimeZoneTrans; it stays
     * empty until the time-zone request succeeds.
     */
    val timZoneList: MutableList<TimeZone> = ArrayList()

    override fun onCreate() {
        // Registers this presenter as the interactor's output; the calls below deliver their
        // results through lambdas instead.
        interactor?.output = this
    }

    override fun onViewCreated() {
        view?.showLoadingDialog()
        // Cleared first so a repeated onViewCreated does not append a second copy of every time
        // zone.
        timZoneList.clear()
        interactor?.getTimeZone { result ->
            view?.dismissLoadingDialog()
            when (result) {
                is Result.Success -> try {
                    val datas = result.data.getJSONArray("data")
                    val size = datas.length()
                    for (i in 0 until size) {
                        val obj = datas.getJSONObject(i)
                        // optString does not throw for a missing key, so an entry lacking either
                        // field is still added.
                        val timezone = obj.optString("timezone")
                        val translation = obj.optString("translated")
                        timZoneList.add(TimeZone(timezone, translation))
                    }
                    // Only when the panel has no time zone yet is it defaulted to the first entry,
                    // or left empty if the list came back empty.
                    if (installerPanelData.timeZone.isEmpty()) {
                        installerPanelData.timeZone =  timZoneList.firstOrNull()?.timezone ?: ""
                    }
                    view?.updateTimeZoneTextView(timZoneList)
                } catch (e: JSONException) {
                    view?.showErrorMessageDialog(e.localizedMessage)
                }

                is Result.Failure -> {
                    handleServerApiNetworkException(result.exception)
                }
            }
        }
    }

    override fun deviceNameBlockOnClick() {
        router?.navigateToMobileLiteEdit(
            MobileLiteInfoEditActivity.EditAction.DeviceName,
            installerPanelData
        )
    }

    override fun phoneBlockOnClick() {
        router?.navigateToMobileLiteEdit(
            MobileLiteInfoEditActivity.EditAction.Phone,
            installerPanelData
        )
    }

    override fun timeZoneBlockOnClick() {
        router?.navigateToMobileLiteEdit(
            MobileLiteInfoEditActivity.EditAction.TimeZone,
            installerPanelData
        )
    }

    override fun rebootButtonOnClick() {
        mImei = installerPanelData.imei
        view?.showLoadingDialog()
        interactor?.doPutPanelAction(installerPanelData.imei, PanelAction.Reboot.action, null) { result ->
            view?.dismissLoadingDialog()

            when (result) {
                is Result.Success -> {
                    view?.showRebootSuccessDialog()
                }

                is Result.Failure -> {
                    // Passing the panel data lets the handler build the manual-SMS phone number
                    // from its country code and mobile phone.
                    handleServerApiNetworkException(result.exception, installerPanelData)
                }
            }
        }
    }

    override fun findDeviceButtonOnClick(time: String) {
        LogUtils.d("[MobileLiteSettingPresenter]", "imei = ${installerPanelData.imei}\n time = $time")
        mImei = installerPanelData.imei
        view?.showLoadingDialog()
        interactor?.doPutPanelAction(installerPanelData.imei, PanelAction.Scream.action, time) { result ->
            view?.dismissLoadingDialog()

            when (result) {
                is Result.Success -> {
                    view?.showFindDeviceSuccessDialog()
                }

                is Result.Failure -> {
                    handleServerApiNetworkException(result.exception, installerPanelData)
                }
            }
        }
    }

    override fun manuallySendSMSOnClick() {
        router?.navigateToSendSMS(mPhone, mSMSCommand)
    }

    override fun sendSMSConfirmed() {
        view?.showLoadingDialog()
        // Uses the IMEI captured at the reboot or find-device attempt, not the current
        // installerPanelData.
        interactor?.doPostManuallySMSCommand(mImei) { result ->
            when (result) {
                is Result.Success -> {
                    view?.dismissLoadingDialog()
                }

                is Result.Failure -> {
                    view?.dismissLoadingDialog()
                    handleServerApiNetworkException(result.exception)
                }
            }
        }
    }

    override fun onEditResult(mInstallerPanelData: InstallerPanelData) {
        // Later edits and reboot or find-device clicks use this replacement; the IMEI already
        // stored in mImei is not refreshed.
        installerPanelData = mInstallerPanelData
    }

    override fun getTimeZoneTrans(time: String): String {
        val datas = timZoneList.filter {
            it.timezone == time
        }.toList()
        // Throws IndexOutOfBoundsException when time matches no loaded entry, including before the
        // list has loaded; with duplicates the first match wins.
        return datas[0].translation
    }

    private fun handleServerApiNetworkException(
        networkException: NetworkException,
        installerPanelData: InstallerPanelData? = null
    ) {
        // The cast throws ClassCastException for any NetworkException that is not a
        // ServerApiNetworkException.
        val serverApiNetworkException = (networkException as ServerApiNetworkException)

        if (serverApiNetworkException is ServerApiNetworkException.NotSupportSMSService) {
            // Server can't send the SMS itself; keep number and command so the user can send it manually
            view?.showSendSMSManuallyDialog()
            // For example, countryCode 886 and mobilePhone 912345678 give "+886912345678".
            mPhone = "+${installerPanelData?.countryCode}${installerPanelData?.mobilePhone}"
            mSMSCommand = serverApiNetworkException.sms
            // Returning here skips the other dialogs; the stored values wait for
            // manuallySendSMSOnClick.
            return
        } else if (serverApiNetworkException is ServerApiNetworkException.TokenInvalid) {
            view?.showTokenExpiredDialog()
        } else {
            view?.showExceptionDialog(serverApiNetworkException.errorMessage)
        }
    }

    /**
     * Each action string is what doPutPanelAction sends to the server.
     */
    enum class PanelAction(val action: String) {
        Reboot("reboot"),
        Scream("scream")
    }
}
