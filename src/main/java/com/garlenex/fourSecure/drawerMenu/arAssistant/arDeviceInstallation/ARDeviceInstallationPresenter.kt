/*
 * Runs the AR device installation screen by turning clicks, seekbar moves and AR frame callbacks
 * into view updates, with arState tracking progress through plane detection, anchor setting and
 * preview. The state starts at DetectingPlane, moves to DetectedPlane on the first frame, moves to
 * Preview on Set and returns to DetectedPlane on Clear. The dashboard that gets updated, IR or
 * camera, depends on the runtime type of selectedARDeviceData. In each dashboard, turning Scan on
 * clears the four direction toggles, and turning a direction on clears Scan. onCreate must run
 * first so that the interactor reports back to this presenter.
 */
package com.garlenex.fourSecure.drawerMenu.arAssistant.arDeviceInstallation

import com.garlenex.fourSecure.MyApplication
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.models.ar.ARCamViewingAngle
import com.garlenex.fourSecure.models.ar.ARDeviceData
import com.garlenex.fourSecure.models.ar.ARIRViewingAngle
import com.garlenex.fourSecure.models.ar.ARInstallationMethod
import com.garlenex.fourSecure.models.ar.getInstallationMinHeight
import com.garlenex.fourSecure.ui.base.BasePresenter

/**
 * Acts as both the Presenter and the interactor's output, so one instance receives UI events and
 * interactor callbacks. The device data and installation method are fixed for its lifetime.
 */
class ARDeviceInstallationPresenter(
    override var view: ARDeviceInstallationContract.View?,
    override var interactor: ARDeviceInstallationContract.Interactor?,
    override var router: ARDeviceInstallationContract.Router?,
    override val selectedARDeviceData: ARDeviceData,
    override val selectedARInstallationMethod: ARInstallationMethod
) : BasePresenter<ARDeviceInstallationContract.View, ARDeviceInstallationContract.Interactor, ARDeviceInstallationContract.Router>(), ARDeviceInstallationContract.Presenter, ARDeviceInstallationContract.InteractorOutput {

    /**
     * DetectingPlane holds until the first AR frame arrives, DetectedPlane allows Set, and Preview
     * means a device has been placed and frame updates are ignored.
     */
    enum class ARState {
        DetectingPlane, DetectedPlane, Preview
    }

    //----------------------------------------------------------------------------------------------
    // Variables
    //----------------------------------------------------------------------------------------------

    var arState = ARState.DetectingPlane

    //----------------------------------------------------------------------------------------------
    // Helper Functions
    //----------------------------------------------------------------------------------------------

    private fun updateDashboardViews(isHidden: Boolean) {

        // The two type checks are independent ifs rather than an else chain, so data of neither
        // type updates no dashboard.
        if (selectedARDeviceData is ARIRViewingAngle) {
            view?.updateIRDashboardView(isHidden)
        }

        if (selectedARDeviceData is ARCamViewingAngle) {
            view?.updateCamDashboardLayout(isHidden)
        }
    }

    /**
     * Arguments go in the order scan, up, down, left, right, and are forwarded only to the
     * dashboard matching the device type.
     */
    private fun updateDashboardButtons(isScanDetectionEnabled: Boolean, isUpDetectionRangeEnabled: Boolean, isDownDetectionRangeEnabled: Boolean, isLeftDetectionRangeEnabled: Boolean, isRightDetectionRangeEnabled: Boolean) {

        if (selectedARDeviceData is ARIRViewingAngle) {
            view?.updateIRScanButton(isScanDetectionEnabled)
            view?.updateIRUpDetectionRangeButton(isUpDetectionRangeEnabled)
            view?.updateIRDownDetectionRangeButton(isDownDetectionRangeEnabled)
            view?.updateIRLeftDetectionRangeButton(isLeftDetectionRangeEnabled)
            view?.updateIRRightDetectionRangeButton(isRightDetectionRangeEnabled)
        }

        if (selectedARDeviceData is ARCamViewingAngle) {
            view?.updateCamScanButton(isScanDetectionEnabled)
            view?.updateCamUpDetectionRangeButton(isUpDetectionRangeEnabled)
            view?.updateCamDownDetectionRangeButton(isDownDetectionRangeEnabled)
            view?.updateCamLeftDetectionRangeButton(isLeftDetectionRangeEnabled)
            view?.updateCamRightDetectionRangeButton(isRightDetectionRangeEnabled)
        }
    }
    /**
     * Unlike updateDashboardButtons, this switches off every button of both the IR and camera
     * dashboards, whatever the device type.
     */
    private fun resetDashboardControlButtons() {
        view?.updateIRScanButton(false)
        view?.updateIRUpDetectionRangeButton(false)
        view?.updateIRDownDetectionRangeButton(false)
        view?.updateIRLeftDetectionRangeButton(false)
        view?.updateIRRightDetectionRangeButton(false)

        view?.updateCamScanButton(false)
        view?.updateCamUpDetectionRangeButton(false)
        view?.updateCamDownDetectionRangeButton(false)
        view?.updateCamLeftDetectionRangeButton(false)
        view?.updateCamRightDetectionRangeButton(false)
    }

    //----------------------------------------------------------------------------------------------
    // PresenterInput Functions
    //----------------------------------------------------------------------------------------------

    override fun onCreate() {
        // Without this assignment, interactor results would have nowhere to go, so it must run
        // before any interactor work starts.
        interactor?.output = this
    }

    /**
     * Done only asks for confirmation, and the screen closes in didClickConfirmExitButton.
     */
    override fun didClickDoneButton() {
        view?.showConfirmExitDialog()
    }

    override fun didClickConfirmExitButton() {
        router?.finish()
    }

    /**
     * Passes true to both the hint text and its close button, the opposite of what
     * didClickSetButton and didClickClearButton pass to them.
     */
    override fun didClickCloseHintButton() {
        view?.updateHintTextView(true)
        view?.updateCloseHintButton(true)
    }

    /**
     * Every flag given here for the set button, height layout and dashboard is the reverse of the
     * one didClickClearButton passes, so the two calls toggle the screen between preview and
     * anchor setup.
     */
    override fun didClickSetButton() {
        view?.updateSetButton(true)
        view?.updateToolbarTrailingButtons()
        view?.updateInstallationHeightLayout(false)

        // Converts the offset into seekbar units of hundredths, so an offset of 0.5 gives position
        // 50, and toInt drops any remaining fraction. installationHeightChanged divides by 100 to
        // reverse this conversion.
        val defaultInstallationHeight = selectedARDeviceData.installationHeightMinOffset  * 100
        view?.updateInstallationHeightSeekbar(defaultInstallationHeight.toInt())

        updateDashboardViews(false)

        // Entering Preview makes later arDidUpdateFrame calls do nothing, so frames no longer
        // change the center point or the set button.
        arState = ARState.Preview
        // The localized hint is only loaded while a view is attached.
        if (view != null) {

            val movingHint = MyApplication.instance.getString(R.string.v2_mg_move_camera)
            view?.updateHintTextView(movingHint)
        }
        view?.updateHintTextView(false)
        view?.updateCloseHintButton(false)
        view?.updateCenterPointImageView(true)
        view?.updateDoneButton(false)
        // The preview opens with Scan on and all four direction ranges off.
        updateDashboardButtons(true, false, false, false, false)
    }

    /**
     * Going back to DetectedPlane lets arDidUpdateFrame once more control the center point and the
     * set button on each frame. All device nodes are removed and every dashboard button is reset.
     */
    override fun didClickClearButton() {
        arState = ARState.DetectedPlane
        if (view != null) {
            val setAnchorHint = MyApplication.instance.getString(R.string.v2_mg_set_anchor)
            view?.updateHintTextView(setAnchorHint)
        }
        view?.updateHintTextView(false)
        view?.updateCloseHintButton(false)
        view?.updateCenterPointImageView(false)
        view?.updateSetButton(false)
        view?.updateInstallationHeightLayout(true)
        view?.updateClearButton(true)
        updateDashboardViews(true)
        resetDashboardControlButtons()
        view?.clearDeviceNodes()
    }

    /**
     * Only user drags move the node, so the programmatic seekbar update in didClickSetButton
     * leaves it alone. The height is the device minimum plus progress divided by 100 as a float,
     * for example a minimum of 1.2 and progress 50 give 1.7.
     */
    override fun installationHeightChanged(progress: Int, fromUser: Boolean) {
        if (fromUser) {
            val oldHeight = getInstallationMinHeight(selectedARDeviceData)
            val newHeight = oldHeight + (progress / 100.0f)
            view?.updateInstallationHeightOfDeviceNode(newHeight, selectedARInstallationMethod, selectedARDeviceData)
        }
    }

    /**
     * isSelected is the button state before the click, so the new state is its negation. Node
     * flags follow the order scan, up, down, left, right, and null is passed for every range this
     * click does not set.
     */
    override fun didClickCamScanButton(isSelected: Boolean) {
        val isEnableButton = !isSelected
        view?.updateCamScanButton(isEnableButton)

        if (isEnableButton) {
            view?.updateCamUpDetectionRangeButton(false)
            view?.updateCamDownDetectionRangeButton(false)
            view?.updateCamLeftDetectionRangeButton(false)
            view?.updateCamRightDetectionRangeButton(false)
            view?.updateCamDetectionRangeNodes(true, false, false, false, false)
        } else {
            view?.updateCamDetectionRangeNodes(false, null, null, null, null)
        }
    }

    /**
     * Turning a direction on turns Scan off but leaves the other directions as they are, so
     * several ranges can show at once.
     */
    override fun didClickCamUpDetectionRangeButton(isSelected: Boolean) {
        val isEnableButton = !isSelected
        view?.updateCamUpDetectionRangeButton(isEnableButton)

        if (isEnableButton) {
            view?.updateCamScanButton(false)
            view?.updateCamDetectionRangeNodes(false, true, null, null, null)
        } else {
            view?.updateCamDetectionRangeNodes(null, false, null, null, null)
        }
    }

    /**
     * Same pattern as the up button, applied to the down range, which is the third node flag.
     */
    override fun didClickCamDownDetectionRangeButton(isSelected: Boolean) {
        val isEnableButton = !isSelected
        view?.updateCamDownDetectionRangeButton(isEnableButton)

        if (isEnableButton) {
            view?.updateCamScanButton(false)
            view?.updateCamDetectionRangeNodes(false, null, true, null, null)
        } else {
            view?.updateCamDetectionRangeNodes(null, null, false, null, null)
        }
    }

    /**
     * Same pattern, applied to the left range, which is the fourth node flag.
     */
    override fun didClickCamLeftDetectionRangeButton(isSelected: Boolean) {
        val isEnableButton = !isSelected
        view?.updateCamLeftDetectionRangeButton(isEnableButton)

        if (isEnableButton) {
            view?.updateCamScanButton(false)
            view?.updateCamDetectionRangeNodes(false, null, null, true, null)
        } else {
            view?.updateCamDetectionRangeNodes(null, null, null, false, null)
        }
    }

    /**
     * Same pattern, applied to the right range, which is the fifth node flag.
     */
    override fun didClickCamRightDetectionRangeButton(isSelected: Boolean) {
        val isEnableButton = !isSelected
        view?.updateCamRightDetectionRangeButton(isEnableButton)

        if (isEnableButton) {
            view?.updateCamScanButton(false)
            view?.updateCamDetectionRangeNodes(false, null, null, null, true)
        } else {
            view?.updateCamDetectionRangeNodes(null, null, null, null, false)
        }
    }

    /**
     * Follows the same logic as the camera scan button, applied to the IR controls and IR range
     * nodes.
     */
    override fun didClickIRScanButton(isSelected: Boolean) {
        val isEnableButton = !isSelected
        view?.updateIRScanButton(isEnableButton)

        if (isEnableButton) {
            view?.updateIRUpDetectionRangeButton(false)
            view?.updateIRDownDetectionRangeButton(false)
            view?.updateIRLeftDetectionRangeButton(false)
            view?.updateIRRightDetectionRangeButton(false)
            view?.updateIRDetectionRangeNodes(true, false, false, false, false)
        } else {
            view?.updateIRDetectionRangeNodes(false, null, null, null, null)
        }
    }

    /**
     * Like the camera direction buttons, turning this on clears only the IR Scan button, so other
     * IR directions stay as they are.
     */
    override fun didClickIRUpDetectionRangeButton(isSelected: Boolean) {
        val isEnableButton = !isSelected
        view?.updateIRUpDetectionRangeButton(isEnableButton)

        if (isEnableButton) {
            view?.updateIRScanButton(false)
            view?.updateIRDetectionRangeNodes(false, true, null, null, null)
        } else {
            view?.updateIRDetectionRangeNodes(null, false, null, null, null)
        }
    }

    override fun didClickIRDownDetectionRangeButton(isSelected: Boolean) {
        val isEnableButton = !isSelected
        view?.updateIRDownDetectionRangeButton(isEnableButton)

        if (isEnableButton) {
            view?.updateIRScanButton(false)
            view?.updateIRDetectionRangeNodes(false, null, true, null, null)
        } else {
            view?.updateIRDetectionRangeNodes(null, null, false, null, null)
        }
    }

    override fun didClickIRLeftDetectionRangeButton(isSelected: Boolean) {
        val isEnableButton = !isSelected
        view?.updateIRLeftDetectionRangeButton(isEnableButton)

        if (isEnableButton) {
            view?.updateIRScanButton(false)
            view?.updateIRDetectionRangeNodes(false, null, null, true, null)
        } else {
            view?.updateIRDetectionRangeNodes(null, null, null, false, null)
        }
    }

    override fun didClickIRRightDetectionRangeButton(isSelected: Boolean) {
        val isEnableButton = !isSelected
        view?.updateIRRightDetectionRangeButton(isEnableButton)

        if (isEnableButton) {
            view?.updateIRScanButton(false)
            view?.updateIRDetectionRangeNodes(false, null, null, null, true)
        } else {
            view?.updateIRDetectionRangeNodes(null, null, null, null, false)
        }
    }

    /**
     * On the first frame the state moves to DetectedPlane, and execution falls straight into the
     * second block in the same call. As a result, the hint and the set button update on that first
     * frame too.
     */
    override fun arDidUpdateFrame(isHittingAtCenterPoint: Boolean) {

        if (arState == ARState.DetectingPlane) {
            if (view != null) {
                val setAnchorHint = MyApplication.instance.getString(R.string.v2_mg_set_anchor)
                view?.updateHintTextView(setAnchorHint)
            }
            arState = ARState.DetectedPlane
        }


        if (arState == ARState.DetectedPlane) {
            view?.updateHintTextView(false)
            view?.updateCloseHintButton(true)
            // Passes the negation of the hit flag, so a frame that hits at the center point passes
            // false and a miss passes true.
            view?.updateCenterPointImageView(!isHittingAtCenterPoint)

            // Called again on every frame while in DetectedPlane, not only once.
            view?.enableSetButton(true)
        }
    }
} // class end
