package com.garlenex.fourSecure.homeTab.multiAreaProcess

import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.security.ProcessType
import com.garlenex.fourSecure.models.security.SelectAreas
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.ui.base.BaseContract
import org.json.JSONArray
import org.json.JSONObject

// 定義名為 MultiAreaProcessContract 的接口，其內部接口擴展了 BaseContract 中的相關接口
interface MultiAreaProcessContract {

    // 視圖接口，繼承自 BaseContract 的 View 接口
    interface View : BaseContract.View<Presenter> {

        // 設置 RecyclerView 的顯示列表
        fun setUpRecyclerView(areaList: List<SelectAreas>)

        // 當模式變更成功時執行的操作
        fun modeChangeSuccess(item: SelectAreas)

        // 當模式變更失敗時執行的操作
        fun modeChangeFailed(item: SelectAreas, processType: ProcessType)

        // 開始模式變更過程
        fun startModeChangeProcess()

        // 暫停模式變更過程
        fun pauseModeChangeProcess()

        // 恢復模式變更過程
        fun resumeModeChangeProcess()

        // 使用指定的模式數據開始處理模式變更
        fun processModeChange(areaList: List<SelectAreas>)

        // 處理 bypass 時執行的操作
        fun processBypass(item: SelectAreas)

        // 顯示 pinCode 錯誤對話框
        fun showPinCodeErrorDialog(item: SelectAreas, message: String)

        // 顯示 FaultList 對話框
        fun showFaultListDialog(item: SelectAreas, message: String, faultList: JSONArray)

        /**
         * Shown instead of sending a request when an armed area is asked to switch to home.
         */
        fun showSystemArmedDialog(item: SelectAreas);

        // 顯示重試對話框
        fun showRetryDialog(item: SelectAreas, message: String)
    }


    // Presenter 接口，處理 UI 事件
    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {

        /**
         * Replaces the presenter's stored list with areaList and passes it to the view.
         */
        fun getAreaList(areaList: List<SelectAreas>)

        /**
         * Leads to startModeChangeProcess on the view.
         */
        fun onRecyclerViewCreated()

        // 開始執行模式變更
        fun onStartProcess()

        // 發送 PostModeChange 請求
        fun sendPostModeChange(item: SelectAreas)

        /**
         * Returns the presenter's own list, not a copy, so changes made through it are seen by
         * both.
         */
        fun getAreaList(): ArrayList<SelectAreas>

        /**
         * Opens the fault list screen; its result decides whether the area is retried with bypass.
         */
        fun onFaultListDialogConfirm(item: SelectAreas, faultList: JSONArray)
    }

    // 處理來自 Presenter 的數據操作請求的輸出接口
    interface InteractorOutput : BaseContract.InteractorOutput {
    }

    // 與數據層進行互動的輸入接口
    interface Interactor : BaseContract.Interactor<InteractorOutput> {

        // 提供發送 PostModeChange 請求的方法
        fun doPostPanelModeChange(item: SelectAreas, responseCallback: ((Result<JSONObject, NetworkException>) -> Unit))

    }

    // 提供導航功能的接口，用於從 Presenter 控制路由
    interface Router : BaseContract.Router<View> {

        // 導航至故障列表
        fun navigateToFaultList(item: SelectAreas, faultList: JSONArray)
    }
}
