/*
 * Runs a mode change across several selected areas one at a time and shows each area's progress in
 * a list. The presenter receives the areas from the arguments, asks the view to build the list,
 * and drives the run through the view callbacks. A conflated Boolean channel gates a coroutine
 * loop: each true lets it send the request for one area and move to the next, while false holds
 * it. Success, failure and dialog outcomes update the row, then either resume the loop or, once no
 * row is still in Progress, enable the OK button that returns the list to the calling activity.
 */
package com.garlenex.fourSecure.homeTab.multiAreaProcess

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.LogUtils
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.models.security.ProcessType
import com.garlenex.fourSecure.models.security.SelectAreas
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseFragment

import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

import org.json.JSONArray

class MultiAreaProcessFragment : BaseFragment<MultiAreaProcessContract.Presenter>(),
    MultiAreaProcessContract.View {

    companion object {
        /**
         * Stores the areas under "selected_items", the same key onViewCreated reads back and the
         * OK button uses for the result extra.
         */
        fun newInstance(selectedAreas: ArrayList<SelectAreas>): MultiAreaProcessFragment {
            return MultiAreaProcessFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList("selected_items", selectedAreas)
                }
            }
        }
    }

    private lateinit var mTitleTextView: TextView
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: MultiAreaProcessAdapter
    private lateinit var mOKButton: Button
    /**
     * Conflated, so send never suspends and unreceived signals collapse into the latest: two trues
     * sent before the loop receives advance it by only one area, and a later false replaces an
     * earlier true.
     */
    private val controlChannel = Channel<Boolean>(Channel.CONFLATED)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Built in onCreate, where requireContext is available, so the presenter exists before
        // onViewCreated hands it the area list.
        presenter = MultiAreaProcessPresenter(
            view = this,
            interactor = MultiAreaProcessInteractor(
                DefaultServerApiNetworkService,
                SharedPreferencesHelper(requireContext())
            ),
            router = MultiAreaProcessRouter(this)
        )
        presenter?.onCreate()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_multi_area_change_mode, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are bound before the presenter gets the areas, since setUpRecyclerView writes to
        // mRecyclerView; a missing argument becomes an empty list.
        initView(view)
        presenter?.getAreaList(arguments?.getParcelableArrayList("selected_items") ?: arrayListOf())
    }

    private fun initView(view: View) {
        mTitleTextView = view.findViewById(R.id.multi_area_process_title)
        mRecyclerView = view.findViewById(R.id.multi_area_process_recycler_view)
        mOKButton = view.findViewById(R.id.multi_area_ok_button)
        // Dimmed until updateOkButton runs after every row has left Progress.
        mOKButton.alpha = 0.5f
        mOKButton.setOnClickListener {
            // With any wrong-PIN row no result is set and the activity just finishes; otherwise
            // the presenter's list goes back with RESULT_OK.
            if (!mAdapter.hasPinCodeError()) {
                Intent().apply {
                    this.putParcelableArrayListExtra(
                        "selected_items",
                        presenter?.getAreaList()
                    )
                    requireActivity().setResult(Activity.RESULT_OK, this)
                }
            }
            requireActivity().finish()
        }
    }

    override fun setUpRecyclerView(areaList: List<SelectAreas>) {
        mRecyclerView.layoutManager = LinearLayoutManager(activity)
        // mAdapter is lateinit, so this must run before modeChangeSuccess, modeChangeFailed or an
        // OK click touches it.
        mAdapter = MultiAreaProcessAdapter(requireContext(), areaList)
        mRecyclerView.adapter = mAdapter
        presenter?.onRecyclerViewCreated()
    }

    /**
     * Confirming records the row as FailedWithWrongPin through modeChangeFailed, which then either
     * advances to the next area or finishes the run.
     */
    override fun showPinCodeErrorDialog(item: SelectAreas, message: String) {
        DialogUtils.showCommonDialog(
            requireContext(),
            title = item.areaName,
            positiveString = getString(R.string.v2_ok),
            message = message,
            confirmCallback = {
                modeChangeFailed(item, ProcessType.FailedWithWrongPin)
            }
        )
    }

    /**
     * Confirming hands the item and its fault list to the presenter, which decides how the run
     * continues.
     */
    override fun showFaultListDialog(item: SelectAreas, message: String, faultList: JSONArray) {
        DialogUtils.showCommonDialog(
            requireContext(),
            title = item.areaName,
            positiveString = getString(R.string.v2_ok),
            message = message,
            confirmCallback = {
                presenter?.onFaultListDialogConfirm(item, faultList)
            }
        )
    }

    /**
     * Retry resends the same area directly, without a channel signal; Skip marks it Failed and
     * lets the loop move on.
     */
    override fun showRetryDialog(item: SelectAreas, message: String) {
        DialogUtils.showCommonDialog(
            requireContext(),
            title = item.areaName,
            positiveString = getString(R.string.v2_retry),
            negativeString = getString(R.string.v2_skip),
            message = message,
            confirmCallback = {
                presenter?.sendPostModeChange(item)
            },
            cancelCallback = {
                modeChangeFailed(item, ProcessType.Failed)
            }
        )
    }

    override fun showSystemArmedDialog(item: SelectAreas) {
        DialogUtils.showCommonDialog(
            requireContext(),
            title = item.areaName,
            positiveString = getString(R.string.v2_ok),
            message = getString(R.string.v2_mg_op_not_allowed_system_armed),
            confirmCallback = {
                modeChangeFailed(item, ProcessType.Failed)
            }
        )
    }


    /**
     * lifecycleScope uses the main dispatcher and a conflated send does not suspend, so the start
     * signal is buffered before onStartProcess; whichever loop receives first then handles the
     * first area.
     */
    override fun startModeChangeProcess() {
        // Signal to start processing
        lifecycleScope.launch {
            controlChannel.send(true)
        }
        presenter?.onStartProcess()
    }

    override fun pauseModeChangeProcess() {
        // Signal to pause
        lifecycleScope.launch {
            controlChannel.send(false)
        }
    }

    override fun resumeModeChangeProcess() {
        // Signal to resume
        lifecycleScope.launch {
            controlChannel.send(true)
        }
    }

    /**
     * Each true received sends the request for the current area and advances; the next area waits
     * for another true, normally sent by resumeModeChangeProcess after the previous result. For
     * three areas, the start signal handles the first, two resumes handle the others, and the loop
     * then ends.
     */
    override fun processModeChange(areaList: List<SelectAreas>) {
        lifecycleScope.launch {
            val iterator = areaList.iterator()
            // An empty list ends at once without consuming any signal.
            if (!iterator.hasNext()) {
                LogUtils.d("MultiAreaProcessFragment processModeChange", "All items processed")
                return@launch
            }
            var areas = iterator.next()

            while (true) {
                // receive suspends until a value arrives; a false only adds a one-second wait
                // before the next receive.
                val isCurrentProcess = controlChannel.receive()
                if (isCurrentProcess) {
                    presenter?.sendPostModeChange(areas)
                    LogUtils.d("MultiAreaProcessFragment processModeChange", "Response: ${areas.areaName}")

                    if (iterator.hasNext()) {
                        areas = iterator.next()
                    } else {
                        LogUtils.d("MultiAreaProcessFragment processModeChange", "All items processed")
                        break
                    }
                } else {
                    // If paused, wait for a bit before checking the controlChannel again
                    delay(1000)
                }
            }
        }
    }

    /**
     * Sends the request directly, outside the channel, so it neither waits for nor uses up a
     * signal.
     */
    override fun processBypass(item: SelectAreas) {
        presenter?.sendPostModeChange(item)
    }

    override fun modeChangeSuccess(item: SelectAreas) {
        mAdapter.updateProcessStatus(item, ProcessType.Success)
        // When no row is in Progress the run is over; otherwise a true lets the loop send the next
        // area.
        if (mAdapter.checkIsNotProcessing()) {
            updateOkButton()
        } else {
            resumeModeChangeProcess()
        }
    }

    override fun modeChangeFailed(item: SelectAreas, processType: ProcessType) {
        mAdapter.updateProcessStatus(item, processType)
        // Same completion check as modeChangeSuccess, so a skipped or failed area also advances
        // the run.
        if (mAdapter.checkIsNotProcessing()) {
            updateOkButton()
        } else {
            resumeModeChangeProcess()
        }
    }

    private fun updateOkButton() {
        // Enables the button and restores full opacity from the 0.5 set in initView.
        mOKButton.isEnabled = true
        mOKButton.alpha = 1.0f
        mOKButton.setText(R.string.v2_ok)
    }

    private class MultiAreaProcessAdapter(
        private val context: Context,
        private val itemList: List<SelectAreas>,
    ) :
        RecyclerView.Adapter<MultiAreaProcessAdapter.ViewHolder>() {

        private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = inflater.inflate(R.layout.item_multi_area_process, parent, false)
            return ViewHolder(view)
        }

        override fun getItemCount(): Int = itemList.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.areaNameTextView.text = itemList[position].areaName
            // Every bind restarts the spinner and only finished states clear it, so Progress and
            // any other type keep spinning.
            holder.processImageView.startAnimation(UIHelper.getRotateAnimation())
            when (itemList[position].processType) {
                ProcessType.Success -> {
                    holder.processImageView.clearAnimation()
                    holder.processImageView.setImageResource(R.drawable.ic_mode_change_ok)
                }

                ProcessType.Failed, ProcessType.FailedWithWrongPin -> {
                    holder.processImageView.clearAnimation()
                    holder.processImageView.setImageResource(R.drawable.ic_mode_change_skip)
                }

                else -> {}
            }
        }

        fun checkIsNotProcessing(): Boolean {
            // True for an empty list as well, so an empty run counts as finished.
            return itemList.all { it.processType != ProcessType.Progress }
        }

        fun updateProcessStatus(item: SelectAreas, processType: ProcessType) {
            // indexOf matches by equals on SelectAreas; the item must be in the list, since an
            // index of -1 would make the access below throw.
            val index = itemList.indexOf(item)
            // Wrong-PIN failures keep their own type and are shown like Failed, so rows only ever
            // show Success, a failure or the spinning Progress; any other type puts the row back
            // to Progress.
            itemList[index].processType = when (processType) {
                ProcessType.Success -> ProcessType.Success
                ProcessType.Failed -> ProcessType.Failed
                ProcessType.FailedWithWrongPin -> ProcessType.FailedWithWrongPin
                else -> ProcessType.Progress
            }
            // Rebinds only this row, which swaps the spinner for the result icon.
            notifyItemChanged(index)
        }

        fun hasPinCodeError(): Boolean {
            // Checked by the OK button to decide whether a result is returned to the activity.
            return itemList.any { it.processType == ProcessType.FailedWithWrongPin }
        }

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val areaNameTextView: TextView = itemView.findViewById(R.id.item_multi_area_process_title)
            val processImageView: ImageView = itemView.findViewById(R.id.item_multi_area_process_image)
        }
    }
}
