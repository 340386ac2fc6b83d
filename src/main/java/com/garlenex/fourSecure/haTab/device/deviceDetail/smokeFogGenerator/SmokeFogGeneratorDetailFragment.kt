/*
 * Hosts the smoke fog generator detail screen. onCreate builds the presenter with its interactor
 * and router, and onViewCreated binds every view. The fragment then forwards lifecycle and click
 * events to the presenter, which pushes display values back through the View methods. Each
 * operation uses two dialogs. The confirm dialog sends "yes" to the presenter confirm method that
 * matches the operation, and the result dialog reports success or error.
 */
package com.garlenex.fourSecure.haTab.device.deviceDetail.smokeFogGenerator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.DialogUtils
import com.garlenex.fourSecure.helpers.setTextAppearance
import com.garlenex.fourSecure.models.devices.smokeFogGenerator.Operation
import com.garlenex.fourSecure.services.networking.http.apiService.DefaultServerApiNetworkService
import com.garlenex.fourSecure.ui.base.BaseFragment

class SmokeFogGeneratorDetailFragment :
    BaseFragment<SmokeFogGeneratorDetailContract.Presenter>(),
    SmokeFogGeneratorDetailContract.View {

    private lateinit var liquidBlock: View
    private lateinit var liquidTextView: TextView
    private lateinit var heatStateBlock: View
    private lateinit var heatStateTextView: TextView
    private lateinit var statusBlock: View
    private lateinit var operationTimeTextView: TextView
    private lateinit var shotNumberTextView: TextView
    private lateinit var faultsBlock: View
    private lateinit var faultsTextView: TextView
    private lateinit var testShootBlock: View
    private lateinit var testShootButton: Button
    private lateinit var resetTankBlock: View
    private lateinit var resetTankTextView: TextView

    companion object {
        /**
         * Stores the id under "device_id", which onCreate reads back, so the two keys must stay
         * identical.
         */
        fun newInstance(deviceId: String): SmokeFogGeneratorDetailFragment {
            return SmokeFogGeneratorDetailFragment().apply {
                arguments = Bundle().apply {
                    putString("device_id", deviceId)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the argument is missing, orEmpty gives a non-null id, so the interactor is still
        // constructed.
        val deviceId = arguments?.getString("device_id").orEmpty()
        // Built in onCreate, before the view exists, so presenter is already set when
        // onViewCreated calls it. The fragment serves as the View and is also passed to the
        // router.
        presenter = SmokeFogGeneratorDetailPresenter(
            this,
            SmokeFogGeneratorDetailInteractor(
                deviceId,
                DefaultServerApiNetworkService
            ),
            SmokeFogGeneratorDetailRouter(this)
        )
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_smoke_fog_generator_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All binding must finish before presenter.onViewCreated, since the update methods write
        // to lateinit fields and touching one unbound throws UninitializedPropertyAccessException.
        initLiquidBlock(view)
        initHeatStateBlock(view)
        initStatusBlock(view)
        initTestShootBlock(view)
        initFaultsBlock(view)
        initResetTankBlock(view)

        presenter?.onViewCreated()
    }

    override fun onResume() {
        super.onResume()
        presenter?.onResume()
    }

    override fun onPause() {
        super.onPause()
        presenter?.onPause()
    }

    private fun initLiquidBlock(view: View) {
        liquidBlock = view.findViewById(R.id.liquid_block)
        liquidTextView = view.findViewById(R.id.liquid_percentage_text_view)
    }

    private fun initHeatStateBlock(view: View) {
        heatStateBlock = view.findViewById(R.id.heat_state_block)
        heatStateTextView = view.findViewById(R.id.heat_state_text_view)
    }

    private fun initStatusBlock(view: View) {
        statusBlock = view.findViewById(R.id.status_block)
        operationTimeTextView = view.findViewById(R.id.operation_time_text_view)
        shotNumberTextView = view.findViewById(R.id.shot_number_text_view)
    }

    private fun initTestShootBlock(view: View) {
        testShootBlock = view.findViewById(R.id.test_shoot_block)
        testShootButton = view.findViewById(R.id.test_shoot_button)
        // The click only asks the presenter, and the confirm dialog's "yes" leads to
        // onTestShootConfirmButtonClicked.
        testShootButton.setOnClickListener { presenter?.onTestShootButtonClicked() }
    }

    private fun initFaultsBlock(view: View) {
        faultsBlock = view.findViewById(R.id.faults_block)
        faultsTextView = view.findViewById(R.id.faults_text_view)
    }

    private fun initResetTankBlock(view: View) {
        resetTankBlock = view.findViewById(R.id.reset_tank_block)
        // The listener sits on the whole block, not on the text view, so tapping anywhere in it
        // counts.
        resetTankBlock.setOnClickListener { presenter?.onResetTankButtonClicked() }
        resetTankTextView = view.findViewById(R.id.reset_tank_text_view)
        // The label is set once here with an underline, making it look like a link; the presenter
        // never updates it.
        resetTankTextView.text = getString(R.string.v2_de_status_urfog_reset_tank).setTextAppearance(hasUnderline = true)
    }

    override fun adjustFaultsBlockVisibility(isVisible: Boolean) {
        // GONE also removes the block from layout, so the views below it move up instead of
        // leaving a gap.
        faultsBlock.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun updateLiquidValue(liquidPercentage: String) {
        liquidTextView.text = liquidPercentage
    }

    override fun updateHeatingStateValue(heat: String) {
        heatStateTextView.text = heat
    }

    override fun updateOperationTime(hour: String) {
        // For hour "12" the result is the operation time label, then ": 12", then the hour unit
        // string appended with no space.
        operationTimeTextView.text = String.format("%s: %s%s", getString(R.string.v2_de_status_operation_time), hour, getString(R.string.v2_hour))
    }

    override fun updateShotNumberCount(count: String) {
        // For count "5" the result is the shot number label followed by ": 5".
        shotNumberTextView.text = String.format("%s: %s", getString(R.string.v2_de_status_shot_num), count)
    }

    override fun updateFaults(faults: List<String>) {
        // Shows one fault per line; an empty list clears the text.
        faultsTextView.text = faults.joinToString("\n")
    }

    override fun showOperationConfirmDialog(operation: Operation) {
        showMessageDialog(
            message = when (operation) {
                Operation.TEST_SHOOT -> getString(R.string.v2_mg_confirm_conduct_action)
                Operation.RESET_TANK -> getString(R.string.v2_mg_reset_confirm)
            },
            confirmString = getString(R.string.v2_yes),
            confirmCallback = {
                when (operation) {
                    // Sends the confirmed operation back to its matching presenter method; this is
                    // the only path from the dialog to the command.
                    Operation.TEST_SHOOT -> presenter?.onTestShootConfirmButtonClicked()
                    Operation.RESET_TANK -> presenter?.onResetTankConfirmButtonClicked()
                }
            },
            cancelString = getString(R.string.v2_cancel)
        )
    }

    override fun showOperationResultDialog(isSuccess: Boolean) {
        showMessageDialog(
            message = if (isSuccess) {
                // Carries no button strings or callbacks, so the dialog only reports the outcome
                // and leads nowhere further.
                getString(R.string.v2_mg_action_command_ok)
            }
            else {
                getString(R.string.v2_mg_command_error)
            }
        )
    }

    private fun showMessageDialog(
        message: String,
        confirmString: String? = null,
        confirmCallback: (() -> Unit)? = null,
        cancelString: String? = null,
        cancelCallback: (() -> Unit)? = null
    ) {
        // requireContext throws IllegalStateException if the fragment is detached when a dialog is
        // requested, for example after a late network callback.
        DialogUtils.showCommonDialog(requireContext(),
            positiveString = confirmString,
            negativeString = cancelString,
            message = message,
            confirmCallback = confirmCallback,
            cancelCallback = cancelCallback)
    }
}
