/*
 * Hosts the delete screen for pedometer notification settings. onCreate binds to BackgroundService
 * and builds the presenter with the device MAC read from the hosting activity; onViewCreated wires
 * the list and buttons, then tells the presenter the view is ready. Row clicks, the delete and
 * cancel buttons and the confirm dialog are forwarded to the presenter, and the View methods let
 * it refill the list, enable the delete button or ask for confirmation. The binding made in
 * onCreate is released in onDestroy.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.settings.notification.delete

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.settings.notification.PedometerNotificationSettingActivity
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.services.bluetooth.BackgroundService
import com.garlenex.fourSecure.ui.adapter.PedometerNotificationAdapter
import com.garlenex.fourSecure.ui.base.BaseFragment

class PedometerNotificationSettingDeleteFragment : BaseFragment<PedometerNotificationSettingDeleteContract.Presenter>(),
    PedometerNotificationSettingDeleteContract.View
{
    private val TAG = javaClass.simpleName

    private lateinit var operationBlock: View
    private lateinit var descriptionBlock: View
    private lateinit var buttonsBlock: View
    private lateinit var notificationSettingRecyclerView: RecyclerView
    private lateinit var notificationSettingAdapter: PedometerNotificationAdapter
    private lateinit var deleteButton: Button
    private lateinit var cancelButton: Button

    companion object {
        fun newInstance(): PedometerNotificationSettingDeleteFragment {
            return PedometerNotificationSettingDeleteFragment()
        }
    }

    /**
     * Lifecycle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        /**
         * Start service connection
         */
        requireContext().also {
            // serviceConnection is a property initialized during construction, so it is ready here
            // even though it is declared further down; BIND_AUTO_CREATE starts the service if it
            // is not running.
            it.bindService(
                Intent(it, BackgroundService::class.java),
                serviceConnection,
                Context.BIND_AUTO_CREATE
            )
        }

        val mainActivity = requireActivity() as? PedometerNotificationSettingActivity
        // If the hosting activity is not a PedometerNotificationSettingActivity, the presenter
        // gets an empty string as MAC.
        val deviceMac = mainActivity?.deviceMac ?: ""
        // Presenter, interactor and router are created for each fragment instance, and the router
        // holds this fragment as its view.
        presenter = PedometerNotificationSettingDeletePresenter(
                view = this,
                interactor = PedometerNotificationSettingDeleteInteractor(),
                router = PedometerNotificationSettingDeleteRouter(this),
                deviceMac = deviceMac
            )
        
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Reuses the shared notification setting layout; adjustVisibility later hides the parts
        // not used for deleting.
        return inflater.inflate(R.layout.fragment_pedometer_notification_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bind views
        operationBlock = view.findViewById(R.id.operation_block)
        descriptionBlock = view.findViewById(R.id.description_block)
        buttonsBlock = view.findViewById(R.id.buttons_block)
        notificationSettingRecyclerView = view.findViewById(R.id.notification_recycler_view)

        // Setup views
        notificationSettingRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The adapter is put in DELETE mode, and every row click is logged with its position and
        // forwarded with its setting.
        val adapterOperation = PedometerNotificationSettingActivity.PedometerNotificationOperation.DELETE
        notificationSettingAdapter = PedometerNotificationAdapter(requireContext(), adapterOperation) { notificationSetting, position ->
            Log.d(TAG, "$position, $notificationSetting")
            presenter?.onNotificationItemClick(notificationSetting)
        }
        notificationSettingRecyclerView.adapter = notificationSettingAdapter

        // Find views
        deleteButton = view.findViewById(R.id.delete_button)
        cancelButton = view.findViewById(R.id.cancel_button)

        // Setup views
        deleteButton.setOnClickListener {
            presenter?.onDeleteButtonClick()
        }
        cancelButton.setOnClickListener {
            presenter?.onCancelButtonClick()
        }
        // Runs last, after every lateinit view and the adapter are assigned, because the presenter
        // may answer by calling updateNotificationSettingList or enableDeleteButton, which use
        // them.
        adjustVisibility()
        presenter?.onViewCreated()
    }

    override fun onDestroy() {
        // Releases the binding made in onCreate before the base class teardown runs.
        requireContext().apply { unbindService(serviceConnection) }

        super.onDestroy()
    }

    /**
     * BL3 Service
     */
    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        // Holds the service only between connect and disconnect.
        private var backgroundService: BackgroundService? = null
        override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder) {
            // Expects the binder to be the service's LocalBinder; the !! below cannot fail because
            // the field was just set.
            backgroundService = (iBinder as BackgroundService.LocalBinder).service
            presenter?.onServiceConnected(backgroundService!!)
        }

        override fun onServiceDisconnected(componentName: ComponentName?) {
            // Only the local reference is cleared; the presenter gets no notice.
            backgroundService = null
        }
    }

    /**
     * Utility/Helper
     */
    private fun adjustVisibility() {
        // Hides the operation and description blocks and shows the block that holds the delete and
        // cancel buttons.
        operationBlock.visibility = View.GONE
        descriptionBlock.visibility = View.GONE
        buttonsBlock.visibility = View.VISIBLE
    }

    /**
     * View Interface
     */
    override fun updateNotificationSettingList(data: MutableList<PedometerNotificationAdapter.PedometerNotificationSetting>) {
        // Uses the adapter, so it must run after onViewCreated has assigned it.
        notificationSettingAdapter.setData(data)
    }

    override fun enableDeleteButton(enable: Boolean) {
        deleteButton.isEnabled = enable
    }

    override fun showConfirmDeleteDialog() {
        // The dialog has no title, a yes button and a cancel button; only the confirm callback
        // reaches the presenter.
        val title = null
        val message = getString(R.string.v2_mg_confirm_delete)
        val gotIt = getString(R.string.v2_yes)
        val cancel = getString(R.string.v2_cancel)

        DialogUtils.showCommonDialog(requireContext(), title, gotIt, cancel, message, confirmCallback = {
            presenter?.onConfirmDeleteButtonClick()
        }).also {
            // The returned dialog is kept in mDialogs.
            mDialogs.add(it)
        }
    }
}
