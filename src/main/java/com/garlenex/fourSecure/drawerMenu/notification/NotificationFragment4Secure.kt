/*
 * Shows the notification settings screen as a passive view whose presenter decides what to show
 * and when. The presenter is built in onCreate with an interactor on
 * DefaultServerApiNetworkService and a router. It is told about view creation only after every row
 * and status text has been bound. Clicks on the push, incoming-call, mail and SMS rows are passed
 * to the presenter. The presenter calls back into the display, update and dialog methods to set
 * visibility, texts and the incoming-call choice.
 */
package com.garlenex.fourSecure.drawerMenu.notification

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseFragment

class NotificationFragment4Secure : BaseFragment<NotificationContract.Presenter>(), NotificationContract.View {

    // MARK: - Private Properties

    // User Interface
    private lateinit var pushSettingBlock: View
    private lateinit var incomingCallBlock: View
    private lateinit var mailSettingBlock: View
    private lateinit var smsSettingBlock: View
    private lateinit var pushSettingTextView: TextView
    private lateinit var incomingCallTextView: TextView
    private lateinit var mailSettingTextView: TextView
    private lateinit var smsSettingTextView: TextView

    // Presenter
    override var presenter: NotificationContract.Presenter? = null

    // MARK: - Public methods

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built in onCreate so it exists before onViewCreated and onResume forward to it.
        presenter = NotificationPresenter(this, NotificationInteractor(DefaultServerApiNetworkService), NotificationRouter(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings_notification_4secure, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pushSettingBlock = view.findViewById(R.id.push_setting_button)
        // Rows only report clicks; the presenter chooses whether to navigate or open the
        // incoming-call dialog.
        pushSettingBlock.setOnClickListener { presenter?.onPushSettingBlockClicked() }

        incomingCallBlock = view.findViewById(R.id.vdp_push_button)
        incomingCallBlock.setOnClickListener { presenter?.onIncomingCallBlockClicked() }

        mailSettingBlock = view.findViewById(R.id.email_report_button)
        mailSettingBlock.setOnClickListener { presenter?.onMailSettingBlockClicked() }

        smsSettingBlock = view.findViewById(R.id.sms_report_button)
        smsSettingBlock.setOnClickListener { presenter?.onSMSSettingBlockClicked() }

        pushSettingTextView = view.findViewById(R.id.push_status)
        incomingCallTextView = view.findViewById(R.id.vdp_status)
        mailSettingTextView = view.findViewById(R.id.email_status)
        smsSettingTextView = view.findViewById(R.id.sms_status)

        // Called last because the presenter may call the display or update methods at once, and
        // these touch lateinit views that must already be bound.
        presenter?.onViewCreated()
    }

    override fun onResume() {
        super.onResume()
        // The presenter gets every resume, for example to reload settings after returning from
        // another screen.
        presenter?.onResume()
    }

    override fun displayPushSettingBlock(isVisible: Boolean) {
        // GONE rather than INVISIBLE, so a hidden row takes no space in the layout.
        pushSettingBlock.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun displayIncomingCallBlock(isVisible: Boolean) {
        incomingCallBlock.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun displayMailSettingBlock(isVisible: Boolean) {
        mailSettingBlock.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun displaySMSSettingBlock(isVisible: Boolean) {
        smsSettingBlock.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun updatePushSettingLevel(reportLevel: String) {
        // The raw level string from the presenter is turned into a display title by
        // toReportSettingTitle.
        pushSettingTextView.text = toReportSettingTitle(reportLevel)
    }

    override fun updateIncomingCallSetting(isEnable: Boolean) {
        // The presenter passes a Boolean, so this view decides the label: true gives Enable and
        // false gives Disable.
        incomingCallTextView.text = getString(if (isEnable) R.string.v2_enable else R.string.v2_disable)
    }

    override fun updateEmailSettingLevel(reportLevel: String) {
        mailSettingTextView.text = toReportSettingTitle(reportLevel)
    }

    override fun updateSMSSettingLevel(reportLevel: String) {
        smsSettingTextView.text = toReportSettingTitle(reportLevel)
    }

    override fun showIncomingCallSettingDialog(isEnable: Boolean) {
        val settings = arrayOf(getString(R.string.v2_enable), getString(R.string.v2_disable))
        // The checked row is found by label. For example, isEnable true selects index 0 (Enable),
        // and false selects index 1.
        val checkedItem = settings.indexOf(if (isEnable) getString(R.string.v2_enable) else getString(R.string.v2_disable))
        val dialog = DialogUtils.showSingleChoiceDialog(requireContext(), settings, checkedItem, {
            // The tapped row is turned back into a Boolean by comparing its label with the Enable
            // text, so the presenter never sees row indexes.
            presenter?.onIncomingCallSettingItemClicked(settings[it] == getString(R.string.v2_enable))
        })

        // The dialog is kept in mDialogs, which is where the fragment tracks the dialogs it has
        // opened.
        mDialogs.add(dialog)
    }

    companion object {
        fun newInstance(): NotificationFragment4Secure {
            return NotificationFragment4Secure()
        }
    }
}
