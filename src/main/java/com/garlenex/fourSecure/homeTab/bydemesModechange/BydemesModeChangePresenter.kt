/*
 * Keeps the mode-change screen's area state in step with the panel. On resume it asks for a panel
 * refresh and subscribes to MODE_CHANGE pushes, and both report to one listener. Each successful
 * update starts an area query, and the privileged entries in the answer decide the default area,
 * the stored area names and the privilege level sent to the view. onPause removes only the push
 * subscription.
 */
package com.garlenex.fourSecure.homeTab.bydemesModechange

import android.util.Log

import com.garlenex.fourSecure.models.AreaName
import com.garlenex.fourSecure.models.DataCenter
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.filterAreaInfo
import com.garlenex.fourSecure.models.security.AreaPrivilege
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import com.garlenex.fourSecure.ui.base.BasePresenter

class BydemesModeChangePresenter(
        override var view: BydemesModeChangeContract.View?,
        override var interactor: BydemesModeChangeContract.Interactor?,
        override var router: BydemesModeChangeContract.Router?
) : BasePresenter<BydemesModeChangeContract.View, BydemesModeChangeContract.Interactor, BydemesModeChangeContract.Router>(), BydemesModeChangeContract.Presenter, BydemesModeChangeContract.InteractorOutput {
    /**
     * A value of -1 means no area has been chosen yet; it is set once from the first privileged
     * area and is never reset afterwards.
     */
    private var mCurrentAreaShown: Int = -1
    /**
     * These are the starting values until the first successful area response replaces them.
     */
    private var mNumberOfAreas: Int = 2
    private var mAreaPrivilege: AreaPrivilege = AreaPrivilege.TwoAreas
    private val mAreaNames: ArrayList<AreaName> = ArrayList()



    override fun onCreate() {
        interactor?.output = this
    }
    override fun onCreateView() {
        TODO("Not yet implemented")
    }
    private val watchDataType = "MODE_CHANGE"
    private val onDataCenterUpdatedListener: DataCenter.OnDataCenterUpdatedListener =
        object : DataCenter.OnDataCenterUpdatedListener {
            override fun onDataUpdatedSuccessful() {
                interactor?.getPanelArea { responseData ->
                    when (responseData) {
                        is Result.Success -> {
                            val allAreaInfoList = responseData.data.areaInfoList
                            // Only areas whose privilege field is the string "1" count toward
                            // mNumberOfAreas and the names list.
                            val areaInfoList = allAreaInfoList.filterAreaInfo { it.privilege == "1" }
                            mNumberOfAreas = areaInfoList.size
                            // The list is cleared first, so each repeated update rebuilds it
                            // instead of appending duplicates.
                            mAreaNames.clear()
                            for (i in areaInfoList.indices) {
                                val areaString = areaInfoList[i].area
                                val areaName = areaInfoList[i].areaName
                                mAreaNames.add(AreaName(areaString, areaName))
                            }
                            if (mAreaNames.isNotEmpty() && mCurrentAreaShown == -1) {
                                mCurrentAreaShown = mAreaNames[0].area.toInt()
                                Log.d("climax.4secure", "Setup default area, mCurrentAreaShown = $mCurrentAreaShown")
                            }
                            // Compares the total area count with the privileged count. For
                            // example, 3 areas with 1 privileged gives AreaName, 3 with 2 gives
                            // TwoAreas, 4 with 3 gives MultiAreas, and 1 with 1 gives None. Any
                            // other pairing, such as no privileged areas at all, also falls to
                            // None.
                            mAreaPrivilege = when {
                                allAreaInfoList.size == 1 && mNumberOfAreas == 1 -> AreaPrivilege.None // case 1
                                allAreaInfoList.size > 1 && mNumberOfAreas == 1 -> AreaPrivilege.AreaName // case 2
                                allAreaInfoList.size > 1 && mNumberOfAreas == 2 -> AreaPrivilege.TwoAreas // case 3
                                allAreaInfoList.size > 2 && mNumberOfAreas > 2 -> AreaPrivilege.MultiAreas// case 4
                                else -> AreaPrivilege.None
                            }
                            view?.updateAreaUI(mAreaPrivilege)
                        }
                        is Result.Failure -> {
                            Log.w(this.javaClass.simpleName, "", responseData.exception as ServerApiNetworkException)
                        }
                    }
                }
            }

            override fun onDataUpdatedFailed() {
                // Nothing to do
            }

            override fun onDataUpdatedSuccessfulForControl() {
                // Nothing to do
            }
        }

    override fun onResume() {
        super.onResume()
        interactor?.requestPanelUpdate(onDataCenterUpdatedListener)
        // The key is built from this class's name, which is the same string onPause passes when it
        // unregisters.
        interactor?.registerWebsocketReceiver(watchDataType, this.javaClass.toString(), onDataCenterUpdatedListener)
    }

    override fun onPause() {
        super.onPause()
        interactor?.unregisterWebsocketReceiver(watchDataType, this.javaClass.toString())
    }
}
