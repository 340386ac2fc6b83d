/*
 * Shows the camera tab as the view of a presenter. The fragment builds the views and passes
 * lifecycle, menu, permission and broadcast events to IPCamListPresenter. The presenter calls back
 * through the IPCamListContract.View methods to fill or clear lists, show dialogs and pick a tab.
 * IP cameras are child P2PCameraDeviceFragment cells in a vertical LinearLayout, tagged so they
 * can be found and removed. PIR cameras go through IRCamListAdapter in a RecyclerView. A receiver,
 * registered and unregistered when the presenter asks, turns device broadcasts into presenter
 * events or shows and hides a Vesta playback fragment over the list.
 */
package com.garlenex.fourSecure.camTab.vdpList

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.camTab.IPCamDevice
import com.garlenex.fourSecure.camTab.P2PCameraDeviceFragment
import com.garlenex.fourSecure.camTab.playback.vestaPlayback.VestaPlaybackFragment
import com.garlenex.fourSecure.databinding.FragmentIpcamListBinding
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.camTab.IRCamListAdapter
import com.garlenex.fourSecure.command.PollingCommandFragment
import com.garlenex.fourSecure.helpers.BroadcastHelper
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.registerReceiverCompat
import com.garlenex.fourSecure.models.DahuaCamInfo
import com.garlenex.fourSecure.models.Device
import com.garlenex.fourSecure.models.HikvisionCamInfo
import android.app.ProgressDialog
import android.widget.Toast

/**
 * The Camera tab: IP cameras (panel cameras, cloud Dahua/Imou cameras and EZVIZ cameras, one
 * P2PCameraDeviceFragment cell each) and PIR cameras, under two tabs. The presenter decides what
 * is loaded and which tab is shown; the add button leads to the Wi-Fi setup.
 */
class IPCamListFragment : PollingCommandFragment(), IPCamListContract.View {

    /**
     * Selects which tab performClick activates.
     */
    enum class PerformClickType {
        IPCAM,
        IRCAM
    }

    companion object {
        /**
         * onRequestPermissionsResult compares against this code to recognise the microphone
         * request.
         */
        private const val REQUEST_CODE_RECORD_AUDIO = 400
        /**
         * Every cell tag starts with this prefix, EZVIZ tags included. clearVideoFragments
         * therefore removes every cell, while clearEzvizDeviceFragment can still find one cell by
         * its serial.
         */
        private const val TAG_CELL_PREFIX = "ipcam_cell:"
        private const val TAG_EZVIZ_PREFIX = "ipcam_cell:ezviz:"
        private const val TAG_VESTA_PLAYBACK = "vesta_playback"

        fun newInstance(): IPCamListFragment {
            return IPCamListFragment()
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView. binding throws outside that span, so
     * the view methods check _binding first.
     */
    private var _binding: FragmentIpcamListBinding? = null
    private val binding get() = _binding!!

    private lateinit var mCellContainer: LinearLayout
    private lateinit var mListEmptyView: TextView
    override var presenter: IPCamListContract.Presenter? = null
    private var mLoadingDialog: ProgressDialog? = null
    private var mIRCamListAdapter: IRCamListAdapter? = null
    private var mAddCamMenuItem: MenuItem? = null
    /**
     * Prevents a second registration, and prevents unregistering a receiver that is not
     * registered, which Context.unregisterReceiver rejects with an exception.
     */
    private var mIsReceiverRegistered = false

    private val mBroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A missing extra for a delete or a playback ends the handling silently. Any other
            // action reaches the presenter as the raw intent.
            intent ?: return
            when (intent.action) {
                Constants.EZVIZ_DELETE_DEVICE -> {
                    val deviceId = intent.getStringExtra("DELETE_EZVIZ") ?: return
                    presenter?.onBroadcastReceive(IPCamListPresenter.IPCamBroadcastType.EzvizDeleted(deviceId))
                }
                Constants.EZVIZ_DEVICE_UPDATE ->
                    presenter?.onBroadcastReceive(IPCamListPresenter.IPCamBroadcastType.EzvizUpdated)
                Constants.DAHUA_ADD_DEVICE ->
                    presenter?.onBroadcastReceive(IPCamListPresenter.IPCamBroadcastType.DahuaAdded)
                Constants.DAHUA_DELETE_DEVICE ->
                    presenter?.onBroadcastReceive(IPCamListPresenter.IPCamBroadcastType.DahuaDeleted)
                Constants.ACTION_VESTA_CAM_OFFLINE ->
                    presenter?.onBroadcastReceive(IPCamListPresenter.IPCamBroadcastType.VestaCamOffline)
                // Playback is shown and hidden by the fragment itself, with no presenter involved.
                Constants.VESTA_CHECK_PLAY_BACK -> {
                    val camId = intent.getStringExtra(VestaPlaybackFragment.EXTRA_KEY_Vesta_CAM_ID) ?: return
                    val date = intent.getStringExtra(VestaPlaybackFragment.EXTRA_KEY_Vesta_DATE) ?: return
                    showVestaPlayback(camId, date)
                }
                Constants.VESTA_PLAY_BACK_LEAVE -> hideVestaPlayback()
                else -> presenter?.onBroadcastReceive(intent)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The presenter exists before any view, so every later lifecycle and menu callback can
        // forward to it. It receives this fragment both as its view and through the router.
        presenter = IPCamListPresenter(this, IPCamListInteractor(), IPCamListRouter(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentIpcamListBinding.inflate(inflater, container, false)

        // One cell per IP camera, stacked in the scroll view.
        mCellContainer = LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
        }
        mListEmptyView = TextView(requireContext()).apply {
            id = R.id.list_empty
            setText(R.string.camtab_list_empty)
            setPadding(32, 32, 32, 32)
            visibility = View.GONE
        }
        // The empty text stands under the tabs, in place of the selected list.
        binding.root.addView(mListEmptyView, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            addRule(RelativeLayout.BELOW, R.id.fixed_tab_block)
        })
        // The IP camera RecyclerView serves only as a plain view group around the cell container.
        // Its children are cleared and no adapter is set.
        binding.ipcamsRecyclerView.removeAllViews()
        binding.ipcamsRecyclerView.addView(mCellContainer, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        binding.ircamsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Starts empty, and updateIRCamList fills it later.
        mIRCamListAdapter = IRCamListAdapter(ArrayList(), this)
        binding.ircamsRecyclerView.adapter = mIRCamListAdapter

        binding.ipcamsTextView.setText(R.string.v2_hd_ipcam)
        binding.ircamsTextView.setText(R.string.v2_hd_ircam)
        // Each tab sets the selection and the list visibility before telling the presenter, so a
        // performClick from the presenter looks exactly like a user tap.
        binding.ipcamsTextView.setOnClickListener {
            binding.ipcamsTextView.isSelected = true
            binding.ircamsTextView.isSelected = false
            binding.ipcamsRecyclerView.visibility = View.VISIBLE
            binding.ircamsRecyclerView.visibility = View.GONE
            presenter?.onIPCamTextViewClicked()
        }
        binding.ircamsTextView.setOnClickListener {
            binding.ipcamsTextView.isSelected = false
            binding.ircamsTextView.isSelected = true
            binding.ipcamsRecyclerView.visibility = View.GONE
            binding.ircamsRecyclerView.visibility = View.VISIBLE
            presenter?.onIRCamTextViewClicked()
        }

        // Holds the Vesta playback screen while it is shown over the list.
        binding.camLinearLayout.visibility = View.GONE
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResume()
    }

    override fun onPause() {
        super.onPause()
        presenter?.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onDestroy() {
        // The loading dialog is dismissed here as well as in dismissLoadingDialog, so no progress
        // window outlives the fragment.
        presenter?.onDestroy()
        mLoadingDialog?.dismiss()
        mLoadingDialog = null
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The presenter decides what the menu shows.
        presenter?.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.add_button) {
            presenter?.onAddCamMenuItemClicked()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE_RECORD_AUDIO) {
            // An empty result, which is what an interrupted request returns, counts as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                presenter?.onAudioPermissionGranted()
            } else {
                presenter?.onAudioPermissionDenied()
            }
        }
    }

    //region BaseContract.View

    override fun setupView() {
    }

    override fun showLoadingDialog() {
        // Only one spinner at a time.
        mLoadingDialog?.dismiss()
        // Cancelable with back but not by touching outside.
        mLoadingDialog = ProgressDialog(context, R.style.ProgressDialogStyle).apply {
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
            setMessage(getString(R.string.v2_mg_loading))
            setCancelable(true)
            setCanceledOnTouchOutside(false)
            show()
        }
    }

    override fun dismissLoadingDialog() {
        mLoadingDialog?.dismiss()
        mLoadingDialog = null
    }

    override fun showErrorMessageDialog(message: String) {
        mDialogs.add(DialogUtils.showCommonDialog(requireContext(), message))
    }

    override fun showToast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_LONG).show()
    }

    /**
     * The OK button passes control back to the presenter, which decides what comes next.
     */
    override fun showTokenExpiredDialog() {
        mDialogs.add(
            DialogUtils.showCommonDialog(
                requireContext(), null,
                MyApplication.getInstance().getString(R.string.v2_ok), null,
                MyApplication.getInstance().getString(R.string.v2_mg_login_timeout),
                { presenter?.onTokenExpiredOKButtonClick() })
        )
    }

    override fun showUpdateSuccessDialog() {
        mDialogs.add(
            DialogUtils.showCommonDialog(
                requireContext(), null,
                MyApplication.getInstance().getString(R.string.v2_ok), null,
                MyApplication.getInstance().getString(R.string.v2_mg_update_successful),
                { presenter?.onUpdateSuccessOKButtonClick() })
        )
    }

    //endregion

    //region IPCamListContract.View

    private fun addCell(tag: String, setUp: (P2PCameraDeviceFragment) -> Unit) {
        // Skipped when detached or without a view, since requireContext and mCellContainer need
        // both.
        if (!isAdded || _binding == null) return
        // Every cell gets a fresh view id so the child transaction can find its container.
        // generateViewId never returns an id that clashes with resource ids.
        val cellView = FrameLayout(requireContext()).apply { id = View.generateViewId() }
        mCellContainer.addView(cellView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        val fragment = P2PCameraDeviceFragment.newInstance(null)
        // The list is also rebuilt while the tab is stopped behind another screen (a camera added in
        // the setup); the cells are built again when it resumes.
        childFragmentManager.beginTransaction()
            .add(cellView.id, fragment, tag)
            .commitNowAllowingStateLoss()
        // The cell's views exist now; the cell connects when it gets its device.
        setUp(fragment)
    }

    private fun removeCell(fragment: Fragment) {
        // The cell's FrameLayout is the parent of the fragment's view. It is read before the
        // removal, because afterwards the fragment has no view.
        val cellView = fragment.view?.parent as? View
        childFragmentManager.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
        if (cellView != null) {
            mCellContainer.removeView(cellView)
        }
    }

    override fun loadVideoFragments(ipCamList: ArrayList<IPCamDevice>) {
        // Panel cameras are tagged by position, so the third one gets "ipcam_cell:ipcam:2". These
        // tags stay unique only because clearVideoFragments removes all cells before a reload.
        ipCamList.forEachIndexed { index, device ->
            addCell(TAG_CELL_PREFIX + "ipcam:" + index) { it.setDevice(device) }
        }
    }

    override fun loadCloudVideoFragment(ipCamList: ArrayList<DahuaCamInfo>) {
        // Cloud cells are tagged by device id, for example "ipcam_cell:cloud:" followed by the id.
        ipCamList.forEach { device ->
            addCell(TAG_CELL_PREFIX + "cloud:" + device.mDeviceID) {
                it.updateDeviceName(device.mDeviceName)
                it.setCloudDevice(device)
            }
        }
    }

    override fun loadEzvizVideoFragment(ipCamList: ArrayList<HikvisionCamInfo>) {
        // EZVIZ cells are tagged by serial, the same key that clearEzvizDeviceFragment rebuilds to
        // find one.
        ipCamList.forEach { device ->
            addCell(TAG_EZVIZ_PREFIX + device.deviceSerial) {
                it.updateDeviceName(device.deviceName)
                it.setHikvisionDevice(device)
            }
        }
    }

    override fun clearVideoFragments() {
        if (!isAdded) return
        // filter copies the matching fragments first, so removing them does not change the list
        // being iterated. The Vesta playback child has no cell prefix and stays.
        childFragmentManager.fragments
            .filter { it.tag?.startsWith(TAG_CELL_PREFIX) == true }
            .forEach { removeCell(it) }
    }

    override fun clearEzvizDeviceFragment(deviceId: String) {
        if (!isAdded) return
        // The cell still sends "delete_dahua_cam" a second later, on which the list is built again
        // without it: until then it is only hidden.
        (childFragmentManager.findFragmentByTag(TAG_EZVIZ_PREFIX + deviceId)?.view?.parent as? View)?.visibility = View.GONE
        presenter?.removeEzvizDevice(deviceId)
    }

    override fun updateIRCamList(irCamList: ArrayList<Device>) {
        // notifyDataSetChanged redraws every row after the whole list has been replaced.
        mIRCamListAdapter?.setDevices(irCamList)
        mIRCamListAdapter?.notifyDataSetChanged()
    }

    override fun updateVestaDeviceList() {
        updateVestaDeviceListAction()
    }

    override fun registerReceiver() {
        // A repeated request is ignored, so one receiver serves all the actions below.
        if (mIsReceiverRegistered) return
        val filter = IntentFilter().apply {
            addAction(BroadcastHelper.BroadcastAction.REQUEST_DEVICES_UPDATE.action)
            addAction(Constants.EZVIZ_DELETE_DEVICE)
            addAction(Constants.EZVIZ_DEVICE_UPDATE)
            addAction(Constants.DAHUA_ADD_DEVICE)
            addAction(Constants.DAHUA_DELETE_DEVICE)
            addAction(Constants.ACTION_VESTA_CAM_OFFLINE)
            addAction(Constants.VESTA_CHECK_PLAY_BACK)
            addAction(Constants.VESTA_PLAY_BACK_LEAVE)
        }
        requireContext().registerReceiverCompat(mBroadcastReceiver, filter)
        mIsReceiverRegistered = true
    }

    override fun unregisterReceiver() {
        if (!mIsReceiverRegistered) return
        // context is null once the fragment is detached. The flag is still cleared, so a later
        // registerReceiver registers again.
        context?.unregisterReceiver(mBroadcastReceiver)
        mIsReceiverRegistered = false
    }

    override fun showIPCamMaximumDialog() {
        mDialogs.add(DialogUtils.showCommonDialog(requireContext(), getString(R.string.v2_mg_max_limit_reached)))
    }

    override fun showListEmptyView(isShow: Boolean) {
        if (_binding == null) return
        mListEmptyView.visibility = if (isShow) View.VISIBLE else View.GONE
    }

    override fun showCamTypeBlock(isShow: Boolean) {
        // The tab block and both tab labels are shown or hidden together.
        if (_binding == null) return
        val visibility = if (isShow) View.VISIBLE else View.GONE
        binding.fixedTabBlock.visibility = visibility
        binding.ipcamsTextView.visibility = visibility
        binding.ircamsTextView.visibility = visibility
    }

    override fun checkAudioPermission(): Boolean {
        // True only when the microphone permission is granted now.
        return ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
    }

    override fun showRequestAudioPermissionDialog() {
        // Cancel reports a denial at once, just like a refused system prompt. OK leads to the
        // system prompt.
        mDialogs.add(
            DialogUtils.showCommonDialog(
                requireContext(),
                getString(R.string.v2_mg_android_permission_request),
                getString(R.string.v2_ok),
                getString(R.string.v2_cancel),
                getString(R.string.v2_mg_android_permission_record_audio),
                {
                    // The answer comes back in onRequestPermissionsResult.
                    requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), REQUEST_CODE_RECORD_AUDIO)
                },
                {
                    presenter?.onAudioPermissionDenied()
                },
                null,
                null,
                false
            )
        )
    }

    override fun performClick(type: PerformClickType) {
        // performClick runs the tab listeners above, so the presenter receives the same callback
        // as for a tap.
        if (_binding == null) return
        when (type) {
            PerformClickType.IPCAM -> binding.ipcamsTextView.performClick()
            PerformClickType.IRCAM -> binding.ircamsTextView.performClick()
        }
    }

    override fun setupAddCamMenuItem(menu: Menu) {
        // The menu is inflated only when the add item is missing, so repeated calls never add it
        // twice. The remove item from the same menu is hidden.
        if (menu.findItem(R.id.add_button) == null) {
            requireActivity().menuInflater.inflate(R.menu.menu_add_remove_button, menu)
            menu.findItem(R.id.remove_button)?.isVisible = false
        }
        mAddCamMenuItem = menu.findItem(R.id.add_button)
        mAddCamMenuItem?.setIcon(R.drawable.icon_add_edit)
    }

    override fun showAddCamMenuItem(isShow: Boolean) {
        // Does nothing until setupAddCamMenuItem has found the item.
        mAddCamMenuItem?.isVisible = isShow
    }

    //endregion

    /**
     * Shows the Vesta playback of one camera and day over the list (asked for by a camera cell).
     */
    private fun showVestaPlayback(camId: String, date: String) {
        if (!isAdded || _binding == null) return
        // The container becomes visible before the commit. replace drops any earlier playback
        // fragment, and commitNow runs the transaction at once.
        binding.camLinearLayout.visibility = View.VISIBLE
        childFragmentManager.beginTransaction()
            .replace(R.id.cam_linear_layout, VestaPlaybackFragment.newInstance(camId, date), TAG_VESTA_PLAYBACK)
            .commitNow()
    }

    private fun hideVestaPlayback() {
        if (!isAdded || _binding == null) return
        // The fragment is removed only if one is shown, but the container is hidden in every case.
        childFragmentManager.findFragmentByTag(TAG_VESTA_PLAYBACK)?.let {
            childFragmentManager.beginTransaction().remove(it).commitNow()
        }
        binding.camLinearLayout.visibility = View.GONE
    }
}
