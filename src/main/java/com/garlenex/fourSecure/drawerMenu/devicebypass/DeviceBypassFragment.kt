/*
 * Builds the device bypass screen and passes its decisions to a presenter. onCreate wires the
 * presenter with an interactor over the default server API and shared preferences, plus a router.
 * onCreateView inflates the layout and attaches click handlers. Each click records which code type
 * the next dialog will validate, then notifies the presenter. showCodeDialog opens a dialog of
 * that type and forwards its success or failure back to the presenter.
 */
package com.garlenex.fourSecure.drawerMenu.devicebypass

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.garlenex.fourSecure.GlobalInfo
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.Constants
import com.garlenex.fourSecure.helpers.SharedPreferencesHelper
import com.garlenex.fourSecure.models.server.auth.AuthChangeRolePostResponse
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseFragment
import com.garlenex.fourSecure.ui.builder.CodeDialog

class DeviceBypassFragment : BaseFragment<DeviceBypassContract.Presenter>(), DeviceBypassContract.View {

    companion object {
        fun newInstance() = DeviceBypassFragment()
    }

    private lateinit var permanentlyBlock: View
    private lateinit var oneTimeBlock: View

    // region Code Dialog
    private var codeDialog: Dialog? = null

    /**
     * Read only by showCodeDialog. Each click handler sets it before calling the presenter, so the
     * dialog validates the code type that matches the button pressed.
     */
    private var checkType: CodeDialog.Builder.ValidateType = CodeDialog.Builder.ValidateType.PIN_CODE
    // endregion

    // region Life Cycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        presenter = DeviceBypassPresenter(
            this,
            DeviceBypassInteractor(
                DefaultServerApiNetworkService,
                SharedPreferencesHelper(requireContext())
            ),
            DeviceBypassRouter(this)
        )
        // Runs right after assignment, so the presenter is set up before onCreateView wires any
        // clicks to it.
        presenter?.onCreate()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_device_bypass, container, false).apply { setupView(this) }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        dismissCodeDialog()
    }
    // endregion

    // region Private Methods
    private fun setupView(view: View) {
        permanentlyBlock = view.findViewById(R.id.permanently_block)
        permanentlyBlock.setOnClickListener {
            // Permanent blocking validates an installer code; one-time blocking below uses a PIN
            // code.
            checkType = CodeDialog.Builder.ValidateType.INSTALLER_CODE
            presenter?.onPermanentlyBlockClicked()
        }
        // Only installers or master users see the permanent option; for everyone else it is
        // removed from the layout.
        permanentlyBlock.visibility =
            if (GlobalInfo.sLoginIdentity == Constants.LOGIN_IDENTITY_INSTALLER || GlobalInfo.sIsMasterUser) {
            View.VISIBLE
        } else {
            View.GONE
        }

        oneTimeBlock = view.findViewById(R.id.one_time_block)
        oneTimeBlock.setOnClickListener {
            checkType = CodeDialog.Builder.ValidateType.PIN_CODE
            presenter?.onOneTimeBlockClicked()
        }
    }
    // endregion

    // region Base View Implement
    override fun showCodeDialog(password: String) {
        // Closes any earlier dialog first, so a repeated call does not leave an older dialog open
        // behind the new one.
        dismissCodeDialog()

        codeDialog = CodeDialog.Builder(requireContext())
            .setValidateType(checkType)
            .setPassword(password)
            .setOnValidateCodeListener(object : CodeDialog.Builder.OnValidateCodeListener {
                override fun onSuccess(response: AuthChangeRolePostResponse?) {
                    presenter?.onCodeValidateSuccess(response)
                }

                override fun onFailure(message: String) {
                    presenter?.onCodeValidateFail(message)
                }
            })
            .build().apply {
                show()

                // This check keeps mDialogs from holding the same dialog twice.
                if (!mDialogs.contains(this)) {
                    mDialogs.add(this)
                }
            }
    }

    override fun dismissCodeDialog() {
        codeDialog?.dismiss()
    }

    override fun showErrorMessageDialog(resId: Int) {
        // Resolves the string resource here and passes the text to the base class's version.
        super.showErrorMessageDialog(getString(resId))
    }
    // endregion
}
