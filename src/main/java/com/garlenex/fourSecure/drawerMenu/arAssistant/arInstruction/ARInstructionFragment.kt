/*
 * Hosts the AR instruction step. It restores the chosen device and installation method from its
 * arguments, builds the presenter around itself, and fills an image, a hint and a start button
 * from the method. Start and toolbar cancel taps go to the presenter, which calls back into
 * showConfirmExitDialog or routes onward.
 */
package com.garlenex.fourSecure.drawerMenu.arAssistant.arInstruction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.SingleFragmentActivity
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.models.ar.ARDeviceData
import com.garlenex.fourSecure.models.ar.ARInstallationMethod
import com.garlenex.fourSecure.ui.base.BaseFragment
import com.garlenex.fourSecure.ui.interfaces.ICustomizeToolbar

class ARInstructionFragment : BaseFragment<ARInstructionContract.Presenter>(), ARInstructionContract.View, ICustomizeToolbar {

    companion object {
        private const val AR_DEVICE_DATA = "arDeviceData"
        private const val AR_INSTALLATION_METHOD = "arInstallationMethod"

        val TAG: String = ARInstructionFragment::class.java.simpleName

        /**
         * Both selections are stored as Serializable under the private keys that onCreate reads
         * back, so the put and get keys must stay matched.
         */
        @JvmStatic
        fun newInstance(selectedARDeviceData: ARDeviceData, selectedARInstallationMethod: ARInstallationMethod): ARInstructionFragment {
            val fragment = ARInstructionFragment()

            fragment.arguments = Bundle().apply {
                putSerializable(AR_INSTALLATION_METHOD, selectedARInstallationMethod)
                putSerializable(AR_DEVICE_DATA, selectedARDeviceData)
            }

            return fragment
        }
    }

    private lateinit var mHintTextView: TextView
    private lateinit var mInstructionImageView: ImageView
    private lateinit var mStartButton: Button

    private lateinit var mSelectedARDeviceData: ARDeviceData
    private lateinit var mSelectedARInstallationMethod: ARInstallationMethod

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // If arguments are null, the lateinit fields stay unset and building the presenter below
        // throws, so the fragment must be created through newInstance.
        arguments?.let {
            mSelectedARDeviceData = it.getSerializable(AR_DEVICE_DATA) as ARDeviceData
            mSelectedARInstallationMethod = it.getSerializable(AR_INSTALLATION_METHOD) as ARInstallationMethod
        }

        // The presenter and both selections are set in onCreate, which runs before onCreateView,
        // so setupView can read them. The presenter's onCreate then wires the interactor output.
        presenter = ARInstructionPresenter(this,
                ARInstructionInteractor(),
                ARInstructionRouter(this),
                mSelectedARDeviceData,
                mSelectedARInstallationMethod)
        presenter?.onCreate()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_ar_instruction, container, false)

        setupView(view)

        return view
    }

    override fun initToolbarButtons() {
        (requireActivity() as SingleFragmentActivity).initToolbarTrailingButton(SingleFragmentActivity.ToolbarButtonType.TYPE_CANCEL) {
            presenter?.didClickDoneButton()
            true
        }
    }

    private fun setupView(view: View) {
        mInstructionImageView = view.findViewById(R.id.instruction_image_view)
        mHintTextView = view.findViewById(R.id.hint_text_view)
        mStartButton = view.findViewById(R.id.start_button)

        // The image and hint come only from the installation method; the device data is not shown
        // here.
        mInstructionImageView.setImageResource(mSelectedARInstallationMethod.instructionImageResId)
        mHintTextView.text = mSelectedARInstallationMethod.instructionString

        mStartButton.setOnClickListener { presenter?.didClickStartButton() }
    }

    override fun showConfirmExitDialog() {
        val dlg = DialogUtils.showCommonDialog(requireContext(),
                null,
                getString(R.string.v2_yes),
                getString(R.string.v2_cancel),
                getString(R.string.v2_mg_confirm_leave_without_saving),
                { presenter?.didClickConfirmExitButton() }
        )
        // The dialog is added to mDialogs, inherited from BaseFragment. Only the confirm action is
        // wired, and it reaches the presenter's exit handler.
        mDialogs.add(dlg)
    }
}
