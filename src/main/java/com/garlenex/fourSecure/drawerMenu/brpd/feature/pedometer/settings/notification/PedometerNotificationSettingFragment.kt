/*
 * Shows the saved notification settings of one device in a list with add and delete buttons,
 * acting as the view of the presenter it builds in onCreate. The device MAC comes from the hosting
 * PedometerNotificationSettingActivity. Button clicks and item taps are forwarded to the
 * presenter, which calls back into the enable methods and updateNotificationSettingList. Every
 * onResume asks the presenter to reload, so the list reflects changes made on the add, edit or
 * delete pages when the user returns.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.settings.notification

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.ui.adapter.PedometerNotificationAdapter
import com.garlenex.fourSecure.ui.base.BaseFragment

class PedometerNotificationSettingFragment:
    BaseFragment<PedometerNotificationSettingContract.Presenter>(), PedometerNotificationSettingContract.View {
    private val TAG: String = this::class.java.simpleName
    /**
     * Assigned in onCreate; every use goes through a safe call, so nothing happens while it is
     * null.
     */
    override var presenter: PedometerNotificationSettingContract.Presenter? = null

    private lateinit var notificationSettingAdapter: PedometerNotificationAdapter

    private lateinit var addNotificationImageView: ImageView
    private lateinit var deleteNotificationImageView: ImageView
    private lateinit var notificationSettingRecyclerView: RecyclerView

    companion object {
        fun newInstance() = PedometerNotificationSettingFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Outside PedometerNotificationSettingActivity the cast yields null, and the presenter is
        // built with an empty MAC.
        val deviceMac = (requireActivity() as? PedometerNotificationSettingActivity)?.deviceMac ?: ""
        presenter = PedometerNotificationSettingPresenter(
                this,
                PedometerNotificationSettingInteractor(),
                PedometerNotificationSettingRouter(this),
                deviceMac
            )
        
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_pedometer_notification_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Initialize views
        addNotificationImageView = view.findViewById<ImageView>(R.id.add_image_view).apply {
            setOnClickListener {
                presenter?.onAddNotificationClick()
            }
        }
        deleteNotificationImageView = view.findViewById<ImageView>(R.id.delete_image_view).apply {
            setOnClickListener {
                presenter?.onDeleteNotificationClick()
            }
        }
        notificationSettingRecyclerView = view.findViewById<RecyclerView>(R.id.notification_recycler_view).apply {
            layoutManager = LinearLayoutManager(requireContext())
        }
        // Runs in VIEW mode; each item tap reports the setting and its position, and the setting
        // is passed on to open the edit page.
        notificationSettingAdapter = PedometerNotificationAdapter(
            requireContext(),
            PedometerNotificationSettingActivity.PedometerNotificationOperation.VIEW
        ) { notification, i ->
            Log.d(TAG, "$i, $notification")
            presenter?.onNotificationItemClick(notification)
        }
        notificationSettingRecyclerView.adapter = notificationSettingAdapter
    }

    override fun onResume() {
        super.onResume()
        // onResume comes after onViewCreated, so the lateinit views and the adapter are already
        // assigned when the presenter calls back into them.
        presenter?.onResume()
    }

    override fun enableAddNotificationSetting(enable: Boolean) {
        isEnable(addNotificationImageView, enable)
    }

    override fun enableDeleteNotificationSetting(enable: Boolean) {
        isEnable(deleteNotificationImageView, enable)
    }

    override fun updateNotificationSettingList(data: List<PedometerNotificationAdapter.PedometerNotificationSetting>) {
        notificationSettingAdapter.setData(data)
    }

    /**
     * Disabling blocks clicks, and an alpha of 0.5 shows the button greyed out; enabling restores
     * full opacity.
     */
    private fun isEnable(v: View, enable: Boolean) {
        v.isEnabled = enable
        v.alpha = if (enable) 1.0f else 0.5f
    }
}
