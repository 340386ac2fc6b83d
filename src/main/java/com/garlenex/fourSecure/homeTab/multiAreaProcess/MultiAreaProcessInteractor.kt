/*
 * Turns one SelectAreas item into a panel mode request and sends it through the server API
 * service. The presenter's callback is passed through unchanged, so success and failure are
 * handled there. This class holds only the injected services.
 */
package com.garlenex.fourSecure.homeTab.multiAreaProcess

import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.security.PanelModePostParams
import com.garlenex.fourSecure.models.security.SelectAreas
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.ServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseInteractor
import org.json.JSONObject

class MultiAreaProcessInteractor(
    private val serverApiNetworkService: ServerApiNetworkService,
    private val sharedPreferencesHelper: SharedPreferencesHelper,
) : BaseInteractor<MultiAreaProcessContract.InteractorOutput>(),
    MultiAreaProcessContract.Interactor {

    // 覆蓋方法，實現發送 PostModeChange 請求
    override fun doPostPanelModeChange(item: SelectAreas,
        responseCallback: ((Result<JSONObject, NetworkException>) -> Unit)) {
        // The arguments are area, target mode, PIN code, a fixed "1" and the bypass flag, in
        // positional order. The PIN already carries the area prefix when the presenter added one.
        val panelModePostParams = PanelModePostParams(item.area, item.targetMode, item.pinCode, "1", item.bypass)
        LogUtils.d("MultiAreaProcessInteractor", "panelModePostParams: ${panelModePostParams}")
        // The service invokes the presenter's callback directly, so the outcome handling runs
        // wherever the service delivers it.
        serverApiNetworkService.doPostPanelMode(panelModePostParams, responseCallback)

    }
}
