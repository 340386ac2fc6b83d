/*
 * Runs the countdown-alert setup screen: the user picks hours and minutes, starts the alert and
 * later sees or stops the live countdown. The presenter is built in onCreate and receives all
 * clicks. It calls back into the view methods here, which enable, dim or relabel the hour and
 * minute blocks and the start button. A broadcast receiver is active from onCreateView until
 * onDestroy. Each tick binds BackgroundService if needed and shows the time left, and the finished
 * broadcast restores the start button. The bound service is what the stop dialog later uses to end
 * the countdown.
 */
package com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.countdownAlertSetting

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.command.CommandFragment
import com.garlenex.fourSecure.drawerMenu.smartalert.countdownAlert.database.CountdownAlertDatabaseUtil
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.registerReceiverCompat
import com.garlenex.fourSecure.services.bluetooth.BackgroundService
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseFragment
import com.garlenex.fourSecure.ui.interfaces.ICustomizeToolbar

class CountdownAlertSettingFragment : BaseFragment<CountdownAlertSettingContract.Presenter>(),
    CountdownAlertSettingContract.View, ICustomizeToolbar {

    /**
     * Lazy because requireContext() throws before the fragment is attached, and property
     * initializers run at construction.
     */
    private val backgroundServiceIntent by lazy { Intent(requireContext(), BackgroundService::class.java) }
    /**
     * Set only by mServiceConnection, so it stays null until the asynchronous bind completes even
     * after bindService was called.
     */
    private var backgroundService: BackgroundService? = null
    /**
     * Records that bindService was called, so onDestroy unbinds only in that case.
     */
    private var isServiceBound = false

    private lateinit var mHourBlock: View
    private lateinit var mMinuteBlock: View
    private lateinit var mHourTextView: TextView
    private lateinit var mMinuteTextView: TextView
    private lateinit var mMinuteExtendImageView: ImageView
    private lateinit var mStartButton: Button
    private lateinit var mCountDownAlertBlock: View
    private lateinit var mCountDownAlertTextView: TextView

    enum class CountdownType {
        HOUR, MINUTE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built in onCreate so the presenter exists before onCreateView calls loadTimeSetting.
        presenter = CountdownAlertSettingPresenter(
                this,
                CountdownAlertSettingInteractor(DefaultServerApiNetworkService),
                CountdownAlertSettingRouter(this)
            )
        
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_countdown_alert_setting, container, false)

        CommandFragment.addUniqueTokenExpirationListener(object : CommandFragment.TokenExpirationListener {
            override fun onTokenExpired() {
                // Assumes the hosting activity is a SingleFragmentActivity; any other host makes
                // this cast throw.
                UIHelper.logout(activity as SingleFragmentActivity, null)
            }
        })

        initView(view)

        val filter = IntentFilter().apply {
            addAction("COUNTDOWN_BROADCAST_COUNT")
            addAction("COUNTDOWN_BROADCAST_FINISHED")
        }
        // Registered here and unregistered in onDestroy, so ticks still update the views while the
        // fragment is stopped but not destroyed.
        requireContext().registerReceiverCompat(countdownReceiver, filter)

        // Must follow initView: the presenter answers through view methods that touch the lateinit
        // views, which would throw if not yet assigned.
        presenter?.loadTimeSetting()

        return view
    }

    // -1 means no value has been chosen yet
    private fun formatTimeText(time: Int): String {
        // Example: -1 shows the localized select prompt, 5 shows "5".
        return if (time == -1) {
            getString(R.string.v2_select)
        } else time.toString()
    }

    override fun onDestroy() {
        super.onDestroy()
        requireContext().unregisterReceiver(countdownReceiver)
        // Unbinding without a prior bind throws, hence the flag check.
        if (isServiceBound) {
            requireActivity().unbindService(mServiceConnection)
            isServiceBound = false
            backgroundService = null
        }
    }

    override fun initToolbarButtons() {
        (requireActivity() as SingleFragmentActivity).initToolbarTrailingButton(
            SingleFragmentActivity.ToolbarButtonType.TYPE_HISTORY
        ) {
            // Returning true tells the toolbar helper the click was handled.
            presenter?.onHistoryButtonClick()
            true
        }
    }

    private fun initView(view:View){
        mHourBlock = view.findViewById(R.id.countdown_hour_block)
        mMinuteBlock = view.findViewById(R.id.countdown_minute_block)
        mHourTextView = view.findViewById(R.id.hour_setting_textview)
        mMinuteTextView = view.findViewById(R.id.minute_setting_textview)
        mMinuteExtendImageView = view.findViewById(R.id.minute_extend)
        mStartButton = view.findViewById(R.id.countdown_alert_start_button)
        mCountDownAlertBlock = view.findViewById(R.id.countdown_alert_block)
        mCountDownAlertTextView = view.findViewById(R.id.countdown_count_textview)

        // Both blocks only pass their CountdownType, and the presenter decides which list of
        // values to offer.
        mHourBlock.setOnClickListener {
            presenter?.onTimeSettingClick(CountdownType.HOUR)
        }

        mMinuteBlock.setOnClickListener {
            presenter?.onTimeSettingClick(CountdownType.MINUTE)
        }

        mStartButton.setOnClickListener {
            presenter?.onStartButtonClick()
        }

        mCountDownAlertBlock.setOnClickListener {
            presenter?.onCountdownBlockClick()
        }
    }

    override fun showStopCountdownDialog() {
        DialogUtils.showCommonDialog(requireContext(), getString(R.string.v2_sos_stop_confirm),
            getString(R.string.v2_yes), getString(R.string.v2_cancel), getString(R.string.v2_mg_confirm_stop), {
            // Ending the countdown goes through the bound service, then the views return to the
            // same state the finished broadcast sets.
            backgroundService!!.stopCountdown()
            mCountDownAlertBlock.visibility = View.GONE
            mStartButton.visibility = View.VISIBLE
            presenter?.resetTime()
            updateStartButton(false)
        })
    }

    override fun showRecycleSingleChoiceDialog(items: MutableList<String>, checkedItem: Int, countdownType: CountdownType) {
        // Mutates the caller's list by prepending the select prompt, which shifts every entry down
        // one place.
        items.add(0, getString(R.string.v2_select))
        // The +1 keeps the highlighted row on the entry the presenter meant. For example,
        // checkedItem 2 becomes row 3, which holds the same value after the prompt was inserted.
        DialogUtils.showRecycleSingleChoiceDialog(requireContext(), items, checkedItem + 1) { selectItem ->
            when (countdownType) {
                CountdownType.HOUR -> {
                    mHourTextView.text = selectItem
                    // The raw chosen string is passed on, and it can be the prompt text itself, so
                    // the presenter must handle a non-numeric value.
                    presenter?.setTimeSetting(selectItem, countdownType)
                }
                CountdownType.MINUTE -> {
                    mMinuteTextView.text = selectItem
                    presenter?.setTimeSetting(selectItem, countdownType)
                }
            }
        }
    }

    override fun reachMaxTime() {
        mMinuteBlock.isEnabled = false
        // Forces the minute display to 0 while the block is locked. notReachMaxTime unlocks and
        // undims the block but leaves this text as is.
        mMinuteTextView.text = "0"
        mMinuteTextView.alpha = 0.5f
        mMinuteExtendImageView.alpha = 0.5f
    }

    override fun notReachMaxTime() {
        mMinuteBlock.isEnabled = true
        mMinuteTextView.alpha = 1f
        mMinuteExtendImageView.alpha = 1f
    }

    override fun reselectAnotherValue(countdownType: CountdownType) {
        when(countdownType) {
            // Choosing one unit clears the other's display. Picking HOUR resets the minute text to
            // the prompt, and picking MINUTE resets the hour text.
            CountdownType.HOUR -> mMinuteTextView.text = getString(R.string.v2_select)
            CountdownType.MINUTE -> mHourTextView.text = getString(R.string.v2_select)
        }
    }

    override fun updateStartButton(enable: Boolean) {
        mStartButton.isEnabled = enable
    }

    override fun hideStartButton() {
        mStartButton.visibility = View.GONE
    }

    override fun updateLastTimeSetting(hour: Int, min: Int, isGray: Boolean) {
        // -1 for either value shows the prompt instead of a number.
        mHourTextView.text = formatTimeText(hour)
        mMinuteTextView.text = formatTimeText(min)
        grayOutSelectView(isGray)
    }

    override fun grayOutSelectView(isGray: Boolean) {
        // Locks and dims both pickers together, used while a countdown is running or the presenter
        // forbids changes.
        if (isGray) {
            mHourBlock.isEnabled = false
            mHourBlock.alpha = 0.5f
            mMinuteBlock.isEnabled = false
            mMinuteBlock.alpha = 0.5f
        } else {
            mHourBlock.isEnabled = true
            mHourBlock.alpha = 1f
            mMinuteBlock.isEnabled = true
            mMinuteBlock.alpha = 1f
        }
    }

    private val mServiceConnection: ServiceConnection = object : ServiceConnection {
        // The binder is cast to BackgroundService.LocalBinder, so this connection works only with
        // that local binder.
        override fun onServiceConnected(componentName: ComponentName, service: IBinder) {
            // Keep a reference to the bound BackgroundService
            backgroundService = (service as BackgroundService.LocalBinder).getService()
        }

        override fun onServiceDisconnected(componentName: ComponentName) {
            backgroundService = null
        }
    }

    private val countdownReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // A null intent or an unknown action matches neither branch and is ignored.
            when (intent?.action) {
                "COUNTDOWN_BROADCAST_COUNT" -> {
                    val info = CountdownAlertDatabaseUtil.loadData(GlobalInfo.sUserID)
                    // Ticks are shown only when the stored countdown record belongs to the
                    // signed-in user, so a record for another user is ignored.
                    if (info != null && info.userId == GlobalInfo.sUserID) {
                        // A missing extra reads as 0 and shows as zero time left.
                        val timeLeft = intent.getLongExtra("time_left", 0)
                        if (backgroundService == null) {
                            // The binding is made lazily on the first tick, and the service
                            // reference arrives later in onServiceConnected.
                            requireActivity().bindService(
                                backgroundServiceIntent, mServiceConnection,
                                Context.BIND_AUTO_CREATE
                            )
                            isServiceBound = true
                        }
                        // Switches the screen to the running-countdown view only on the first
                        // tick. Later ticks just update the text.
                        if (mCountDownAlertBlock.visibility == View.GONE) {
                            mCountDownAlertBlock.visibility = View.VISIBLE
                            mStartButton.visibility = View.GONE
                        }

                        mCountDownAlertTextView.text = UIHelper.millisToHMS(timeLeft)
                    }
                }

                "COUNTDOWN_BROADCAST_FINISHED" -> {
                    // Unlike the tick branch, this branch does not check the stored user record.
                    mCountDownAlertBlock.visibility = View.GONE
                    mStartButton.visibility = View.VISIBLE
                    presenter?.resetTime()
                    updateStartButton(false)
                }
            }
        }
    }

    companion object {

        /**
         * The simple class name, usable as a fragment or log tag.
         */
        val TAG = CountdownAlertSettingFragment::class.java.simpleName

        @JvmStatic
        fun newInstance() = CountdownAlertSettingFragment()
    }
}
