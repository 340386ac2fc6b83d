/*
 * Opens the bypass screen for an area whose mode change reported faults, then turns the screen's
 * result into the next step for the view. navigateToFaultList stores the item and launches
 * ByPassActivity with the fault list and the area name. On RESULT_OK, the stored item is marked
 * bypass "1" and passed to processBypass; any other result reports it as failed.
 */
package com.garlenex.fourSecure.homeTab.multiAreaProcess

import android.app.Activity
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import com.garlenex.fourSecure.drawerMenu.ByPassActivity
import com.garlenex.fourSecure.models.security.ProcessType
import com.garlenex.fourSecure.models.security.SelectAreas
import com.garlenex.fourSecure.ui.base.BaseRouter
import org.json.JSONArray

// 處理多區域處理活動的路由導航
class MultiAreaProcessRouter(
    override var view: MultiAreaProcessContract.View?,
) : BaseRouter<MultiAreaProcessContract.View>(), MultiAreaProcessContract.Router {

    private lateinit var processArea: SelectAreas

    // 使用 lazy 初始化的 fragment 屬性
    private val fragment: Fragment? by lazy {
        view as? Fragment
    }

    // 註冊活動結果的 ActivityResultLauncher
    private val mFaultListForResult: ActivityResultLauncher<Intent> =
        fragment?.registerForActivityResult(ActivityResultContracts.StartActivityForResult())  {
            if (it.resultCode == Activity.RESULT_OK) {
                this.processArea.bypass = "1"
                view?.processBypass(this.processArea)
            } else {
                view?.modeChangeFailed(this.processArea, ProcessType.Failed)
            }
        } ?: throw Exception("Fragment is null")

    // 導航到故障列表活動
    override fun navigateToFaultList(
        item: SelectAreas,
        faultList: JSONArray,
    ) {
        this.processArea = item
        (view as? Fragment ?: return ).let {
            val intent = ByPassActivity.newIntent(it.requireContext())
            intent.putExtra("faults_list", faultList.toString())
            intent.putExtra("bypass_area_name", item.areaName)
            mFaultListForResult.launch(intent)
        }
    }
}
