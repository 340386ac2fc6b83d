/*
 * Drives a batch of area mode changes for the view. getAreaList copies the selected areas into
 * mAreaList and has the view build its list. Once the list is created, the view starts the process
 * and gets mAreaList back. sendPostModeChange handles one item: it pauses the view, then either
 * asks for confirmation on an arm-to-home switch, or posts the change and maps the outcome to
 * success, a fault list, a PIN error, a retry or a plain failure.
 */
package com.garlenex.fourSecure.homeTab.multiAreaProcess

import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.security.ProcessType
import com.garlenex.fourSecure.models.security.SelectAreas
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import com.garlenex.fourSecure.ui.base.BasePresenter
import org.json.JSONArray

class MultiAreaProcessPresenter(
    override var view: MultiAreaProcessContract.View?,
    override var interactor: MultiAreaProcessContract.Interactor?,
    override var router: MultiAreaProcessContract.Router?,
) : BasePresenter<MultiAreaProcessContract.View, MultiAreaProcessContract.Interactor, MultiAreaProcessContract.Router>(),
    MultiAreaProcessContract.Presenter,
    MultiAreaProcessContract.InteractorOutput {

    /**
     * getAreaList() returns this same list, so entries replaced after a successful post are
     * visible to the caller.
     */
    private val mAreaList: ArrayList<SelectAreas> = arrayListOf()
    private val ModeArm = "arm"
    private val ModeHome = "home"

    // 定義當對象創建時的相應操作
    override fun onCreate() {
        // 設置互動器的輸出接口
        interactor?.output = this
    }

    // 處理接受到地區列表的情況
    override fun getAreaList(areaList: List<SelectAreas>) {
        mAreaList.clear()
        mAreaList.addAll(areaList)
        view?.setUpRecyclerView(mAreaList)
    }

    // 當 RecyclerView 創建完成時開始模式變更
    override fun onRecyclerViewCreated() {
        view?.startModeChangeProcess()
    }

    // 開始模式変更的處理過程
    override fun onStartProcess() {
        view?.processModeChange(mAreaList)
    }

    // 發送 PostModeChange 請求
    override fun sendPostModeChange(item: SelectAreas) {
        view?.pauseModeChangeProcess()
        // An area currently in "arm" with target "home" is not posted; the view shows the armed
        // dialog instead, and nothing resumes the process here.
        if (checkIsArmToHome(item)) {
            view?.showSystemArmedDialog(item)
        } else {
            // 假如bypass==0，則要在 pinCode 前補上兩位數的區域編號
            if (item.bypass == "0") {
                // Example: area "3" with PIN "1234" becomes "031234", while a two-digit area such
                // as "12" gives "121234". The item is changed in place, and items with bypass "1"
                // keep their PIN as is.
                item.pinCode = item.area.padStart(2, '0') + item.pinCode
            }
            interactor?.doPostPanelModeChange(item, responseCallback = { result ->
                when (result) {
                    is Result.Success -> {
                        // 更新數據
                        val index = mAreaList.indexOfFirst { it.area == item.area }
                        // Matched by area code, so the posted item with its new PIN replaces the
                        // stored entry; if no entry matches, the list stays as it is.
                        if (index != -1) {
                            mAreaList[index] = item
                        }
                        view?.modeChangeSuccess(item)
                    }
                    is Result.Failure -> {
                        // Only these three server exception types get their own dialog; any other
                        // failure, including non-server errors, is reported as ProcessType.Failed.
                        when (val exception = result.exception) {
                            is ServerApiNetworkException.ModeChangeFaultWithFaultList -> {
                                view?.showFaultListDialog(item, exception.errorMessage, exception.faultDatas)

                            }
                            is ServerApiNetworkException.PinCodeError -> {
                                view?.showPinCodeErrorDialog(item, exception.errorMessage)
                            }
                            is ServerApiNetworkException.ActionTimeOut -> {
                                view?.showRetryDialog(item, exception.errorMessage)
                            }
                            else -> {
                                view?.modeChangeFailed(item, ProcessType.Failed)
                            }
                        }
                    }
                }
            })
        }

    }

    // 獲取地區列表
    override fun getAreaList(): ArrayList<SelectAreas> {
        return mAreaList
    }

    override fun onFaultListDialogConfirm(item: SelectAreas, faultList: JSONArray) {
        router?.navigateToFaultList(item, faultList)
    }

    private fun checkIsArmToHome(item: SelectAreas): Boolean {
        return item.areaMode == ModeArm && item.targetMode == ModeHome
    }
}
