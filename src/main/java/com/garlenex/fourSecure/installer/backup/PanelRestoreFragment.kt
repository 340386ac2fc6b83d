/*
 * Lets an installer choose how a panel restore runs and sends that choice to the server. onCreate
 * reads the source and target MACs and the last backup time from the arguments. initUi then builds
 * the views and setupView wires the buttons, so onCreateView must call them in that order.
 * OptionsAdapter writes each tap back into selection, and confirm turns that index into the
 * option's method code for doBackup. doBackup wraps the POST in a progress dialog and routes the
 * result to a success dialog that exits, or to handleException.
 */
package com.garlenex.fourSecure.installer.backup

import android.app.ProgressDialog
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garlenex.fourSecure.BackPressedFragment
import com.garlenex.fourSecure.BaseFragment
import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.installer.backup.interfaces.BackupInterface
import com.garlenex.fourSecure.installer.backup.interfaces.OnTransactionListener
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.panel.InstallerPanelData
import com.garlenex.fourSecure.models.server.installer.InstallerPanelBackupRestoreParams
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException

// restore method 的方式: 2是備份at now，1是檔案

class PanelRestoreFragment : BaseFragment(), BackPressedFragment , BackupInterface {

    private lateinit var descriptionTextView: TextView
    private lateinit var optionsRecyclerView: RecyclerView
    private lateinit var confirmButton: Button
    private lateinit var cancelButton: Button
    private lateinit var loadingDialog: ProgressDialog
    private var backupMac =""
    private var restoreMac =""
    private var lastUpdateTime =""
    private var installerPanelData: InstallerPanelData? = null
    /**
     * Starts at 0, the index of RestoreByFile in options, which matches the adapter's own starting
     * selection, so the checked radio and the submitted method agree. The options getter works
     * here although it is declared below, since it has no backing field to initialize.
     */
    private var selection = options.indexOf(Options.RestoreByFile)

    /**
     * Set by the host; while it is null, cancel, back and the exit after success do nothing.
     */
    var onTransactionListener: OnTransactionListener? = null

    companion object {
        const val EXTRA_KEY_BACKUP_MAC = "backup_mac"
        const val EXTRA_KEY_RESTORE_MAC = "restore_mac"
        const val EXTRA_KEY_BACKUP_LAST_TIME = "backup_last_time"
        val TAG = "PanelRestoreFragment"

        fun newInstance(): PanelRestoreFragment = PanelRestoreFragment()
    }

    /**
     * Builds a new list on every read, always with RestoreByFile at index 0 and RestoreByEquipment
     * at index 1; the adapter's indexes are resolved against this order.
     */
    private val options: List<Options>
        get() = arrayListOf(Options.RestoreByFile, Options.RestoreByEquipment)

    /**
     * Each option pairs the method code sent to the server with its label. The label is read from
     * resources once, when the object is first accessed, so it keeps the language that was active
     * at that moment.
     */
    private sealed class Options(val method: String, val description: String) {
        object RestoreByFile : Options("1", MyApplication.getInstance().getString(R.string.v2_panel_backup_restore_by_file))
        object RestoreByEquipment : Options("2", MyApplication.getInstance().getString(R.string.v2_panel_backup_restore_by_now))

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing keys leave the empty-string defaults, and installer_panel_data becomes null if
        // it is absent or not an InstallerPanelData.
        arguments?.let {
            installerPanelData = it.getSerializable("installer_panel_data") as? InstallerPanelData
            backupMac = it.getString(EXTRA_KEY_BACKUP_MAC, "")
            restoreMac = it.getString(EXTRA_KEY_RESTORE_MAC, "")
            lastUpdateTime = it.getString(EXTRA_KEY_BACKUP_LAST_TIME,"")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_panel_restore, container, false)
        initUi(view)
        setupView()
        return view
    }

    private fun initUi(v: View) {
        descriptionTextView = v.findViewById(R.id.description_text_view)
        // Fills the two format slots with the panel MAC, or an empty string when no panel data
        // arrived, and the last backup time.
        val desc = String.format(getString(R.string.v2_mg_backup_already_confirm), installerPanelData?.mac ?: "",lastUpdateTime)
        descriptionTextView.text = desc

        optionsRecyclerView = v.findViewById(R.id.options_recycler_view)
        optionsRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        // The adapter keeps its own selection for drawing the radios; this callback copies each
        // tap into the fragment's selection, which confirm reads.
        optionsRecyclerView.adapter = OptionsAdapter(requireContext()) {
            selection = it
        }.apply {
            setData(options)
        }

        confirmButton = v.findViewById(R.id.submit_button)
        cancelButton = v.findViewById(R.id.cancel_button)

        // The back key can dismiss the dialog but outside taps cannot; dismissing it does not stop
        // the request.
        loadingDialog = ProgressDialog(context, R.style.ProgressDialogStyle).apply {
            setMessage(getString(R.string.v2_mg_loading))
            setCancelable(true)
            setCanceledOnTouchOutside(false)
        }

    }

    private fun setupView(){
        confirmButton.setOnClickListener {
            // Example: after the second row is tapped, selection is 1, options[1] is
            // RestoreByEquipment and method is "2".
            val method = options[selection].method
            doBackup(backupMac, restoreMac,method)
        }

        cancelButton.setOnClickListener {
            onTransactionListener?.onPreviousPage()
        }
    }

    override fun onBackKeyPressed() {
        onTransactionListener?.onPreviousPage()
    }

    private fun showLoading() {
        loadingDialog.show()
    }

    private fun dismissLoading() {
        loadingDialog.dismiss()
    }

    override fun doBackup(source: String, target: String, method: String?) {
        val params = InstallerPanelBackupRestoreParams(source, target, method)
        showLoading()
        DefaultServerApiNetworkService.doPostInstallerPanelBackupRestore(params) { result ->
            dismissLoading()
            // The dialog is dismissed before this check so it closes even after the fragment has
            // left its activity. A detached fragment then returns here, since getString and
            // requireContext need a host.
            if (!isAdded) return@doPostInstallerPanelBackupRestore
            when (result) {
                is Result.Success -> showMessageDialog(getString(R.string.v2_mg_backup_restore_hint)) {
                    // onExit runs only after the user confirms the hint dialog.
                    onTransactionListener?.onExit()
                }
                is Result.Failure -> {
                    Log.e(PanelBackupRestoreFragment.TAG, result.exception.errorMessage)
                    handleException(result.exception)
                }
            }
        }
    }

    override fun handleException(exception: NetworkException) {
        // Offline, mismatch and unlisted errors show the server's own message, missing data shows
        // a local string, and an invalid token logs the installer out. That logout cast needs the
        // host to be a SingleFragmentActivity and throws otherwise.
        when (exception) {
            is ServerApiNetworkException.RestorePanelOfflineError,
            is ServerApiNetworkException.BackupPanelOfflineError -> {
                showMessageDialog(exception.errorMessage)
            }
            is ServerApiNetworkException.NoDataFound -> {
                showMessageDialog(getString(R.string.backend_other_resource_invalid))
            }
            is ServerApiNetworkException.TokenInvalid -> {
                UIHelper.logoutForInstaller(requireActivity() as SingleFragmentActivity)
            }
            is ServerApiNetworkException.BackupRestoreInstallerMismatchError -> {
                showMessageDialog(exception.errorMessage)
            }
            else -> {
                showMessageDialog(exception.errorMessage)
            }
        }
    }

    private fun showMessageDialog(message: String, confirmCallback: (() -> Unit)? = null) {
        // An empty message shows no dialog, so its confirm callback never runs either.
        if (message.isEmpty()) return
        DialogUtils.showCommonDialog(
            context = requireContext(),
            message = message,
            confirmCallback = confirmCallback
        )
    }

    /**
     * Draws one row per option with a radio button and reports the tapped position through
     * onItemSelectedListener; it never reads the fragment's state.
     */
    private class OptionsAdapter(context: Context, val onItemSelectedListener: ((Int) -> Unit)? = null) : RecyclerView.Adapter<OptionsAdapter.ViewHolder>() {

        private val inflater: LayoutInflater by lazy { LayoutInflater.from(context) }
        private val items = ArrayList<Options>()
        /**
         * Starts at 0 to match the fragment's initial selection; only a tap changes it.
         */
        private var selection = 0

        fun setData(data: List<Options>) {
            items.clear()
            items.addAll(data)
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(inflater.inflate(R.layout.item_panel_backup_restore_option, parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(position)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val descriptionTextView: TextView = itemView.findViewById(R.id.description_text_view)
            val radioButton: RadioButton = itemView.findViewById(R.id.radio_button)

            fun bind(position: Int) {
                // position is captured at bind time, which holds only because setData is called
                // once with a fixed list.
                val option = items[position]
                descriptionTextView.text = option.description
                radioButton.isChecked = position == selection
                radioButton.setOnClickListener {
                    // This toggle is overwritten by the full rebind below, which sets every radio
                    // from position == selection. For example, tapping row 1 while row 0 is chosen
                    // leaves row 1 checked and row 0 cleared, then reports 1 to the fragment.
                    radioButton.isChecked = !radioButton.isChecked
                    selection = position
                    notifyDataSetChanged()
                    onItemSelectedListener?.invoke(position)
                }
            }
        }
    }


}
