/*
 * Shows a camera's timestamp settings: a list of timestamp positions, a date-format spinner and a
 * time-format spinner, with the camera's live video embedded above them. The fragment only passes
 * what the user picks to the presenter. The presenter sends back the option lists, the current
 * choices, the video fragment and error dialogs through the contract's View methods. The presenter
 * is built in onCreate, but the widgets are only ready after onViewCreated, which notifies the
 * presenter last. onResume then gives the presenter the "device_id" argument stored by
 * newInstance.
 */
package com.garlenex.fourSecure.camTab.settings.timestamp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Spinner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.camTab.IPCamDevice
import com.garlenex.fourSecure.camTab.P2PCameraDeviceFragment
import com.garlenex.fourSecure.camTab.settings.UiLoadingCallback
import com.garlenex.fourSecure.camTab.vdpList.AgoraCameraDeviceFragment
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.hideDropDown
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseFragment

class TimestampSettingFragment : BaseFragment<TimestampSettingContract.Presenter>(), TimestampSettingContract.View {

    /**
     * Every call goes through ?., so presenter calls made while it is null are skipped silently.
     */
    override var presenter: TimestampSettingContract.Presenter? = null
    private lateinit var timestampRecyclerView: RecyclerView
    private lateinit var timestampAdapter: TimestampPositionAdapter
    private lateinit var dateFormatSpinner: Spinner
    private lateinit var dateFormatAdapter: TimeFormatAdapter<TimeFormatAdapter.VideoDateFormatOption>
    private lateinit var timeFormatSpinner: Spinner
    private lateinit var timeFormatAdapter: TimeFormatAdapter<TimeFormatAdapter.VideoTimeFormatOption>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before the view exists, so the presenter must not call the update or setup
        // methods before onViewCreated has set the lateinit fields, or they throw
        // UninitializedPropertyAccessException.
        presenter = TimestampSettingPresenter(this, TimestampSettingInteractor(DefaultServerApiNetworkService), TimestampSettingRouter(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_timestamp_setting, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        timestampRecyclerView = view.findViewById(R.id.timestamp_position_recycler_view)
        timestampRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        // A tap only reports the position to the presenter; the highlighted row changes only when
        // the presenter calls updateTimestampPositionRecyclerView.
        timestampAdapter = TimestampPositionAdapter(requireContext()) { item: TimestampPositionAdapter.TimestampPosition ->
            presenter?.onTimestampPositionItemSelected(item)
        }

        timestampRecyclerView.adapter = timestampAdapter

        dateFormatSpinner = view.findViewById(R.id.video_date_format_spinner)
        dateFormatAdapter = TimeFormatAdapter(requireContext())
        // The adapter reports the chosen row itself, so this listener closes the open dropdown,
        // moves the spinner to the clicked position and then passes the option to the presenter.
        dateFormatAdapter.onItemSelectedListener = { position: Int, item: TimeFormatAdapter.VideoDateFormatOption ->
            val index: Int = position
            hideDropDown(dateFormatSpinner)
            dateFormatSpinner.setSelection(index)
            presenter?.onDateFormatItemSelected(item)
        }
        dateFormatSpinner.adapter = dateFormatAdapter

        timeFormatSpinner = view.findViewById(R.id.video_time_format_spinner)
        timeFormatAdapter = TimeFormatAdapter(requireContext())
        // Same steps as the date listener, for the time-format spinner.
        timeFormatAdapter.onItemSelectedListener = { position: Int, item: TimeFormatAdapter.VideoTimeFormatOption ->
            val index: Int = position
            hideDropDown(timeFormatSpinner)
            timeFormatSpinner.setSelection(index)
            presenter?.onTimeFormatItemSelected(item)
        }
        timeFormatSpinner.adapter = timeFormatAdapter
        // This is called only after all three adapters are attached, so the presenter can push
        // data into them at once.
        presenter?.onViewCreated()
    }

    override fun onResume() {
        super.onResume()
        // The id is read on every resume and is null if the fragment was not created through
        // newInstance.
        val deviceId = arguments?.getString("device_id", null)
        presenter?.onResume(deviceId)
    }


    /**
     * Picks a player fragment type from the device's camera type, hands it the loading callback
     * and adds it into fragment_container through the child fragment manager.
     */
    override fun loadVideoFragments(ipCamDevice: IPCamDevice, uiLoadingCallback: UiLoadingCallback?) {
        // Camera type 12 is played through the Agora player, all others through P2P
        val videoFragment: PollingCommandFragment = if (ipCamDevice.mDevice.camType == Constants.CAM_TYPE_VDP5) {
            AgoraCameraDeviceFragment.newInstance().apply {
                this.uiLoadingCallback = uiLoadingCallback
            }
        } else {
            P2PCameraDeviceFragment.newInstance(ipCamDevice).apply {
                setUiLoadingCallback(uiLoadingCallback)
            }
        }

        // The work in runOnCommit runs only after the transaction is committed. For an Agora
        // player it also calls hideToolbar(false) on the host, but only when the host is a
        // SingleFragmentActivity.
        childFragmentManager.beginTransaction()
            .add(R.id.fragment_container, videoFragment)
            .runOnCommit {
                when (videoFragment) {
                    is P2PCameraDeviceFragment -> videoFragment.setControlBarVisibility(false)
                    is AgoraCameraDeviceFragment -> {
                        (activity as? SingleFragmentActivity)?.hideToolbar(false)
                        videoFragment.setControlBarVisibility(false)
                    }
                }
            }.commit()
    }

    override fun setupDateFormatSpinnerData(data: List<TimeFormatAdapter.VideoDateFormatOption>) {
        dateFormatAdapter.setData(data)
    }

    override fun setupTimeFormatSpinnerData(data: List<TimeFormatAdapter.VideoTimeFormatOption>) {
        timeFormatAdapter.setData(data)
    }

    override fun updateTimestampPositionRecyclerView(item: TimestampPositionAdapter.TimestampPosition) {
        timestampAdapter.setSelectedItem(item)
    }

    /**
     * The adapter's marked item and the spinner's selection are kept separately, so both are set:
     * the index comes from the adapter's position for the item.
     */
    override fun updateDateFormatSpinner(item: TimeFormatAdapter.VideoDateFormatOption) {
        dateFormatAdapter.setSelectedItem(item)
        val index: Int = dateFormatAdapter.getIndex(item)
        dateFormatSpinner.setSelection(index)
    }

    override fun updateTimeFormatSpinner(item: TimeFormatAdapter.VideoTimeFormatOption) {
        timeFormatAdapter.setSelectedItem(item)
        val index: Int = timeFormatAdapter.getIndex(item)
        timeFormatSpinner.setSelection(index)
    }

    /**
     * Only the message and the confirm callback are given; the other dialog arguments are null.
     */
    override fun showErrorMessageDialog(message: String, confirmCallback: (() -> Unit)?) {
        DialogUtils.showCommonDialog(requireContext(), null, null, null, message, confirmCallback)
    }

    companion object {
        /**
         * Stores the id under "device_id", the key that onResume reads back.
         */
        fun newInstance(deviceId: String): TimestampSettingFragment {
            val fragment: TimestampSettingFragment = TimestampSettingFragment()
            val args: Bundle = Bundle()
            args.putString("device_id", deviceId)
            fragment.setArguments(args)
            return fragment
        }
    }
}
