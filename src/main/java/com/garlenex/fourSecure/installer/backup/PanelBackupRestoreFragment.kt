/*
 * Lets an installer copy a panel's data from one MAC address to another. The source MAC comes
 * read-only from the fragment arguments and is shown across six boxes, while the target MAC is
 * typed into six two-character fields. Typing moves focus from box to box and enables the confirm
 * button once every field is full. Confirm joins the fields, validates them against the source and
 * posts both addresses to the server. The server callback then shows a message, passes the
 * arguments to the next page through onTransactionListener, or logs the installer out, and initUi
 * must run before setupView because setupView wires listeners onto the views initUi looks up.
 */
package com.garlenex.fourSecure.installer.backup

import android.app.ProgressDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.garlenex.fourSecure.BackPressedFragment
import com.garlenex.fourSecure.BaseFragment
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.UIHelper
import com.garlenex.fourSecure.helpers.transTimeToDate
import com.garlenex.fourSecure.helpers.validated
import com.garlenex.fourSecure.helpers.validation.ValidationException
import com.garlenex.fourSecure.helpers.validation.ValidatorType
import com.garlenex.fourSecure.installer.backup.interfaces.BackupInterface
import com.garlenex.fourSecure.installer.backup.interfaces.OnTransactionListener
import com.garlenex.fourSecure.models.Result
import com.garlenex.fourSecure.models.panel.InstallerPanelData
import com.garlenex.fourSecure.models.server.installer.InstallerPanelBackupRestoreParams
import com.garlenex.fourSecure.services.networking.NetworkException
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.services.networking.http.exception.ServerApiNetworkException
import java.util.Locale

class PanelBackupRestoreFragment : BaseFragment(), BackPressedFragment, BackupInterface {

    companion object {
        val TAG = "PanelBackupRestoreFragment"

        /**
         * A restore field counts as complete at exactly this many characters; the same value
         * drives both the focus advance and the enabling of the confirm button.
         */
        private const val EDIT_TEXT_MAX_LENGTH = 2

        fun newInstance(): PanelBackupRestoreFragment {
            return PanelBackupRestoreFragment()
        }
    }

    private lateinit var loadingDialog: ProgressDialog
    /**
     * Set by the host; both exit and next-page navigation go through it, and when it is null those
     * actions do nothing.
     */
    var onTransactionListener: OnTransactionListener? = null
    
    // Backup
    private lateinit var backupMac1: TextView
    private lateinit var backupMac2: TextView
    private lateinit var backupMac3: TextView
    private lateinit var backupMac4: TextView
    private lateinit var backupMac5: TextView
    private lateinit var backupMac6: TextView

    /**
     * Lazy, so the list is only built after initBackupBlock has assigned all six views; building
     * it earlier would throw on an uninitialized lateinit property.
     */
    private val backupMacList: List<TextView> by lazy {
        listOf(backupMac1, backupMac2, backupMac3, backupMac4, backupMac5, backupMac6)
    }

    // Restore
    private lateinit var restoreMac1: EditText
    private lateinit var restoreMac2: EditText
    private lateinit var restoreMac3: EditText
    private lateinit var restoreMac4: EditText
    private lateinit var restoreMac5: EditText
    private lateinit var restoreMac6: EditText

    /**
     * Lazy for the same reason: it must first be read only after initRestoreBlock has assigned the
     * six fields.
     */
    internal val restoreMacList: List<EditText> by lazy {
        listOf(
            restoreMac1, restoreMac2, restoreMac3,
            restoreMac4, restoreMac5, restoreMac6
        )
    }

    // Data
    private var installerPanelData: InstallerPanelData? = null
    private var backupMac: String = ""
    /**
     * Prefills the restore fields: splitting on ':' gives three parts, so only the first three of
     * the six fields start filled and the confirm button stays disabled until the user completes
     * the rest.
     */
    private var restoreMac: String = "00:1d:94"

    // button
    internal lateinit var confirmButton: Button
    private lateinit var cancelButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When arguments or the panel data are missing, backupMac stays empty, and the backup
        // block then shows a single empty first box.
        arguments?.let {
            installerPanelData = it.getSerializable("installer_panel_data") as? InstallerPanelData
            backupMac = installerPanelData?.mac ?: ""
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Resizes the window for the soft keyboard while this screen is shown; onHiddenChanged and
        // onDestroyView restore the unspecified mode and hide the keyboard so later screens are
        // not affected.
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        return inflater.inflate(R.layout.fragment_panel_backup_restore, container, false).also { view ->
            initUi(view)
            setupView()
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED)
            UIHelper.hideSoftKeyboard(requireActivity())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED)
        UIHelper.hideSoftKeyboard(requireActivity())
    }

    private fun initUi(v: View) {
        initBackupBlock(v)
        initRestoreBlock(v)
        confirmButton = v.findViewById(R.id.submit_button)
        cancelButton = v.findViewById(R.id.cancel_button)

        // The user can dismiss it with the back key but not by touching outside it.
        loadingDialog = ProgressDialog(context, R.style.ProgressDialogStyle).apply {
            setMessage(getString(R.string.v2_mg_loading))
            setCancelable(true)
            setCanceledOnTouchOutside(false)
        }
    }

    private fun initBackupBlock(v: View) {
        backupMac1 = v.findViewById(R.id.none_editable_mac_address_1)
        backupMac2 = v.findViewById(R.id.none_editable_mac_address_2)
        backupMac3 = v.findViewById(R.id.none_editable_mac_address_3)
        backupMac4 = v.findViewById(R.id.none_editable_mac_address_4)
        backupMac5 = v.findViewById(R.id.none_editable_mac_address_5)
        backupMac6 = v.findViewById(R.id.none_editable_mac_address_6)

        // Each colon-separated part goes to the box at the same index, so "aa:bb:cc:dd:ee:ff"
        // fills all six boxes, while an empty backupMac gives one empty part written into the
        // first box only.
        backupMac.split(":").forEachIndexed { index, s ->
            backupMacList[index].text = s
        }
    }

    private fun initRestoreBlock(v: View) {
        restoreMac1 = v.findViewById(R.id.editable_mac_address_1)
        restoreMac2 = v.findViewById(R.id.editable_mac_address_2)
        restoreMac3 = v.findViewById(R.id.editable_mac_address_3)
        restoreMac4 = v.findViewById(R.id.editable_mac_address_4)
        restoreMac5 = v.findViewById(R.id.editable_mac_address_5)
        restoreMac6 = v.findViewById(R.id.editable_mac_address_6)

        restoreMac.split(":").forEachIndexed { index, s ->
            restoreMacList[index].setText(s)
        }
    }

    private fun setupView() {
        restoreMacList.forEachIndexed { index, editText ->
            editText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Moving focus once a field reaches two characters lets the user type twelve
                    // characters in a row; the last field has no next field, so the index check
                    // excludes it.
                    if ((index < (restoreMacList.lastIndex)) && (s?.length == EDIT_TEXT_MAX_LENGTH)) {
                        editText.clearFocus()
                        restoreMacList[index + 1].requestFocus()
                    }
                    // Re-checked after every edit in any field, so deleting a character anywhere
                    // disables the button again.
                    val inputValidate = areAllEditTextFilled(restoreMacList, EDIT_TEXT_MAX_LENGTH)
                    confirmButton.isEnabled = inputValidate
                }

            })
        }

        confirmButton.setOnClickListener {
            // The fields are joined with ':' and lowercased before validation, for example
            // "AA","BB","CC","DD","EE","FF" becomes "aa:bb:cc:dd:ee:ff".
            restoreMac = combineAllText(restoreMacList).lowercase(Locale.getDefault())

            try {
                restoreMac.validated(ValidatorType.RestoreMac(backupMac))
            } catch (e: Exception) {
                // Only these three validation failures mark the fields as errors and show a
                // message; any other exception, or one with a null message, ends the click without
                // sending anything.
                if (e is ValidationException.IsEmptyException ||
                        e is ValidationException.InvalidFormatException ||
                        e is ValidationException.RestoreMacIsTheSameException
                ) {
                    displayErrorStatus(restoreMacList)
                    showMessageDialog(e.message ?: return@setOnClickListener)
                }
                return@setOnClickListener
            }

            doBackup(backupMac, restoreMac)
        }

        cancelButton.setOnClickListener {
            onTransactionListener?.onExit()
        }
    }

    override fun onBackKeyPressed() {
        onTransactionListener?.onExit()
    }

    private fun showLoading() {
        loadingDialog.show()
    }

    private fun dismissLoading() {
        loadingDialog.dismiss()
    }

    override fun doBackup(
            source: String,
            target: String,
            method: String?,
    ) {
        val params = InstallerPanelBackupRestoreParams(
                source = source,
                target = target
        )

        // The dialog is dismissed before the isAdded check, so it closes even when the fragment
        // was detached during the request; after that check no UI work is done for a detached
        // fragment.
        showLoading()
        DefaultServerApiNetworkService.doPostInstallerPanelBackupRestore(
                params = params
        ) { result ->
            dismissLoading()
            if (!isAdded) return@doPostInstallerPanelBackupRestore

            when (result) {
                is Result.Success -> {
                    // On success, the user must acknowledge the hint dialog before the listener's
                    // onExit leaves this screen.
                    showMessageDialog(getString(R.string.v2_mg_backup_restore_hint)) {
                        onTransactionListener?.onExit()
                    }
                }
                is Result.Failure -> {
                    Log.e(TAG, result.exception.errorMessage)
                    handleException(result.exception)
                }
            }
        }
    }

    override fun handleException(exception: NetworkException) {
        when(exception) {
            is ServerApiNetworkException.BackupPanelOfflineError, is ServerApiNetworkException.RestorePanelOfflineError -> {
                showMessageDialog((exception as ServerApiNetworkException).errorMessage)
            }
            is ServerApiNetworkException.IndicateRestoreMethodError -> {
                // The server asks which restore method to use, so both addresses and the formatted
                // time of the last backup are written into this fragment's own arguments bundle
                // and passed to the next page; if arguments is null, onNextPage receives null.
                arguments?.apply {
                    putString("backup_mac", backupMac)
                    putString("restore_mac", restoreMac)
                    putString("backup_last_time", exception.updateTime.transTimeToDate())
                }
                onTransactionListener?.onNextPage(arguments)
            }
            is ServerApiNetworkException.BackupRestoreInstallerMismatchError -> {
                // A mismatch and missing data both mark the restore fields as errors, which points
                // the user at the target address.
                displayErrorStatus(restoreMacList)
                showMessageDialog(exception.errorMessage)
            }
            is ServerApiNetworkException.NoDataFound -> {
                displayErrorStatus(restoreMacList)
                showMessageDialog(getString(R.string.backend_other_resource_invalid))
            }
            is ServerApiNetworkException.TokenInvalid -> {
                // An invalid token ends the installer session; the cast throws if the host
                // activity is not a SingleFragmentActivity.
                UIHelper.logoutForInstaller(requireActivity() as SingleFragmentActivity)
            }
            else -> {
                showMessageDialog(exception.errorMessage)
            }
        }
    }

    private fun showMessageDialog(message: String, confirmCallback: (() -> Unit)? = null) {
        // An empty message shows no dialog, and its confirmCallback is then never called.
        if (message.isEmpty()) return

        DialogUtils.showCommonDialog(
                context = requireContext(),
                message = message,
                confirmCallback = confirmCallback
        )
    }

    /**
     * Returns true only when every field holds exactly maxLength characters; an empty list also
     * gives true.
     */
    internal fun areAllEditTextFilled(list: List<EditText>, maxLength: Int): Boolean {
        return list.all {
            it.text.isNotEmpty() && it.text.length == maxLength
        }
    }

    private fun combineAllText(list: List<EditText>): String {
        // Only formats the fields into one colon-separated string with one part per field;
        // checking the characters is left to the validator in the click handler.
        return list.joinToString(":") {
            it.text
        }
    }

    /**
     * Disabled fields keep their background, and nothing in this fragment resets the error
     * drawable after the user edits a field.
     */
    private fun displayErrorStatus(list: List<EditText>, drawableId: Int = R.drawable.shape_mac_address_edittext_border_error) {
        list.forEach {
            if (it.isEnabled) {
                it.setBackgroundResource(drawableId)
            }
        }
    }
}
