/*
 * Hosts the screen that adds a pedometer notification. onCreate binds to BackgroundService and
 * builds the presenter from the host activity's device MAC and the setting serialized in its
 * intent. When the binding connects, the service goes to the presenter. onViewCreated looks up the
 * widgets, routes their clicks to the presenter, then calls presenter.onViewCreated. onDestroy
 * unbinds. The dialog helpers return the picked value through callbacks, and updateUi shows a
 * setting.
 */
package com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.settings.notification.add

import android.app.AlertDialog
import android.app.TimePickerDialog
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.drawerMenu.brpd.feature.pedometer.settings.notification.PedometerNotificationSettingActivity
import com.garlenex.fourSecure.helpers.setItemDivider
import com.garlenex.fourSecure.services.bluetooth.BackgroundService
import com.garlenex.fourSecure.ui.adapter.PedometerNotificationAdapter
import com.garlenex.fourSecure.ui.base.BaseFragment

class PedometerNotificationSettingAddFragment :
    BaseFragment<PedometerNotificationSettingAddContract.Presenter>(),
    PedometerNotificationSettingAddContract.View {
    override var presenter: PedometerNotificationSettingAddContract.Presenter? = null
    private lateinit var startTimeBlock: View
    private lateinit var endTimeBlock: View
    private lateinit var targetStepsBlock: View
    private lateinit var startTimeTextView: TextView
    private lateinit var endTimeTextView: TextView
    private lateinit var targetStepsTextView: TextView
    private lateinit var submitButton: Button

    /**
     * Only one time picker is kept; showing a new one first dismisses the old one.
     */
    private var timePickerDialog: TimePickerDialog? = null

    /**
     * Keeps the bound service and forwards it to the presenter once the binding is up.
     */
    private val serviceConnection = object : ServiceConnection {
        private var backgroundService: BackgroundService? = null

        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // This cast works only if the service returns its LocalBinder, which means it runs in
            // the same process; any other binder throws ClassCastException.
            this.backgroundService = (service as BackgroundService.LocalBinder).service
            presenter?.onServiceConnected(backgroundService as BackgroundService)
        }

        override fun onServiceDisconnected(className: ComponentName) {
            // Only the local reference is cleared; the presenter is not told about the disconnect.
            backgroundService = null
        }
    }

    companion object {
        fun newInstance(): PedometerNotificationSettingAddFragment {
            return PedometerNotificationSettingAddFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val gattServiceIntent = Intent(requireContext(), BackgroundService::class.java)
        // BIND_AUTO_CREATE starts the service if needed. This bind is paired with the unbind in
        // onDestroy. The connection callback comes later on the main thread, so presenter is
        // already set by then.
        requireContext().bindService(gattServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE)

        // Falls back to an empty string when the host is another activity.
        val deviceMac = (requireActivity() as? PedometerNotificationSettingActivity)?.deviceMac ?: ""
        // Hard cast: if the extra is missing, casting null to this non-null type throws, so the
        // starting intent must carry the setting.
        val notificationSetting =
            requireActivity().intent.getSerializableExtra("pedometer_notification_setting") as PedometerNotificationAdapter.PedometerNotificationSetting
        presenter = PedometerNotificationSettingAddPresenter(
            this,
            PedometerNotificationSettingAddInteractor(),
            PedometerNotificationSettingAddRouter(this),
            deviceMac,
            notificationSetting
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_pedometer_notification_setting_add,
            container,
            false
        )
    }

    /**
     * Every lateinit widget is assigned before presenter.onViewCreated. If the presenter called
     * updateUi earlier, it would throw UninitializedPropertyAccessException.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        startTimeBlock = view.findViewById(R.id.start_time_block)
        startTimeBlock.setOnClickListener {
            presenter?.onStartTimeClick()
        }

        endTimeBlock = view.findViewById(R.id.end_time_block)
        endTimeBlock.setOnClickListener {
            presenter?.onEndTimeClick()
        }

        targetStepsBlock = view.findViewById(R.id.target_block)
        targetStepsBlock.setOnClickListener {
            presenter?.onTargetStepsClick()
        }

        startTimeTextView = view.findViewById(R.id.start_time_text_view)
        endTimeTextView = view.findViewById(R.id.end_time_text_view)
        targetStepsTextView = view.findViewById(R.id.target_text_view)

        submitButton = view.findViewById(R.id.confirm_button)
        submitButton.setOnClickListener {
            presenter?.onSubmitClick()
        }

        presenter?.onViewCreated()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Releases the binding made in onCreate; the fragment is still attached here, so
        // requireContext does not throw.
        requireContext().unbindService(serviceConnection)

        super.onDestroy()
    }

    /**
     * Steps are shown followed by the R.string.v2_steps text with one space between, so steps 5000
     * shows as 5000, a space, then that text.
     */
    override fun updateUi(notificationSetting: PedometerNotificationAdapter.PedometerNotificationSetting) {
        startTimeTextView.text = notificationSetting.startTime
        endTimeTextView.text = notificationSetting.endTime
        targetStepsTextView.text = String.format(
            "%s %s",
            notificationSetting.steps,
            getString(R.string.v2_steps)
        )
    }

    override fun showTimePickerDialog(
        hourOfDay: Int,
        is24HourView: Boolean,
        onTimeSetListener: TimePickerDialog.OnTimeSetListener?
    ) {
        timePickerDialog?.dismiss()
        // Only the hour comes from the caller; the minute always starts at 0.
        timePickerDialog = TimePickerDialog(
            requireContext(),
            onTimeSetListener,
            hourOfDay,
            0,
            is24HourView
        )
        timePickerDialog?.show()
    }

    override fun showTargetStepsHourOptionsDialog(onItemSelectedListener: (String) -> Unit) {
        // Option labels come from the string array. The chosen label is passed to the listener
        // after the dialog is dismissed.
        val times = resources.getStringArray(R.array.target_steps_hour_options)
        val dialog = AlertDialog.Builder(context, R.style.AlertDialogStyle)
            .setItems(times) { dialog, position ->
                dialog.dismiss()
                onItemSelectedListener.invoke(times[position])
            }
            .create()

        dialog.setItemDivider()
        dialog.show()
        // Added to the inherited mDialogs so BaseFragment can reach it.
        mDialogs.add(dialog)
    }

    /**
     * Same flow as the hour options dialog, but it uses the target_steps_options array.
     */
    override fun showTargetStepsOptionsDialog(onItemSelectedListener: (String) -> Unit) {
        val times = resources.getStringArray(R.array.target_steps_options)
        val dialog = AlertDialog.Builder(context, R.style.AlertDialogStyle)
            .setItems(times) { dialog, position ->
                dialog.dismiss()
                onItemSelectedListener.invoke(times[position])
            }
            .create()

        dialog.setItemDivider()
        dialog.show()
        mDialogs.add(dialog)
    }
}
