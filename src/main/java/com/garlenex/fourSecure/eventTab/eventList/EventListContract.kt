/*
 * Declares the event list screen's view, presenter, interactor, interactor output and router
 * roles. The presenter receives UI and data events such as refresh, filter changes, paging, item
 * clicks, date choice and websocket captures. It asks the interactor for BLE bind data, event
 * pages and deletions, and each answer returns through a callback carrying a Result of success or
 * NetworkException. The view renders the results and also owns registration of the websocket,
 * broadcast receivers and background service binding, so the presenter starts and stops these
 * through it. The router opens the event detail or map screen for a chosen event.
 */
package com.garlenex.fourSecure.eventTab.eventList

import android.content.BroadcastReceiver
import android.content.IntentFilter
import android.content.ServiceConnection
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.drawerMenu.brpd.BRPDDB.BleBindData
import com.garlenex.fourSecure.models.Event
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.cam.VestaFullScreenData
import com.garlenex.fourSecure.models.event.EventFilterType
import com.garlenex.fourSecure.models.websocket.Capture
import com.garlenex.fourSecure.services.bluetooth.BackgroundService
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.ui.base.BaseContract
import org.json.JSONObject

interface EventListContract {

    interface View : BaseContract.View<Presenter> {

        fun updateEvents(events: List<Event>)

        fun showVestaFullScreenPlayback(vestaFullScreenData: VestaFullScreenData)

        fun showDatePickerDialog()

        fun updateBleDeviceStatus(bindData: BleBindData?)

        fun updateBleDeviceConnectionStatus(isGATTConnected: Boolean)

        fun updateBleDeviceBatteryStatus(bindData: BleBindData?)

        fun showConfirmDeleteDialog(event: Event)

        /**
         * Receives the filter type to return to, so the view can restore its earlier event list
         * and selection.
         */
        fun rollbackPreviousEvents(previousFilterType: EventFilterType)

        fun handleNetworkException(exception: NetworkException)

        fun showOperationDialog(event: Event)

        fun registerWebSocket()

        fun unregisterWebSocket()

        fun registerBroadcastReceiver(receiver: BroadcastReceiver, filters: IntentFilter)

        fun unregisterBroadcastReceiver(receiver: BroadcastReceiver)

        /**
         * Binding and unbinding should use the same ServiceConnection instance.
         */
        fun bindBackgroundService(serviceConnection: ServiceConnection)

        fun unbindBackgroundService(serviceConnection: ServiceConnection)
    }

    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {

        fun onRefresh()

        fun onFilterTypeSelected(filterType: EventFilterType)

        /**
         * Receives the page index and the number of items already shown, letting the presenter
         * work out how many events to request next.
         */
        fun onLoadMore(page: Int, totalItemsCount: Int)

        fun onEventItemClick(event: Event)

        fun onEventItemLongClick(event: Event)

        fun onEventItemConfirmDelete(event: Event)

        fun onEventVestaPlayBackClick(event: Event)

        fun onDateChoose(date: String)

        fun onCancelDateChoose()

        fun onScrollToTop()

        fun onDataCaptured(capture: Capture)

        fun onDataChanged()
    }

    interface Interactor : BaseContract.Interactor<InteractorOutput> {

        /**
         * A mutable holder for the bound service, so the presenter can set it when the connection
         * is made and clear it when the connection is lost.
         */
        var backgroundService: BackgroundService?

        fun getBleBindData(panelMac: String = GlobalInfo.sMacID, userId: String = GlobalInfo.sUserID): BleBindData?

        fun getEvents(filterType: EventFilterType, count: Int, date: String? = null, responseCallback: (Result<List<Event>, NetworkException>) -> Unit)

        /**
         * The callback gets the server's JSON body on success, or a NetworkException otherwise.
         */
        fun deleteEvent(event: Event, responseCallback: (Result<JSONObject, NetworkException>) -> Unit)

        /**
         * Reports whether the app runs in the legacy XML version 10 mode.
         */
        fun isV10XmlVersion(): Boolean
    }

    /**
     * Adds nothing to the base output, because results are delivered through per-call callbacks.
     */
    interface InteractorOutput : BaseContract.InteractorOutput

    interface Router : BaseContract.Router<View> {

        fun navigateToEventDetail(event: Event)

        fun navigateToEventDetailMap(event: Event)
    }
}
