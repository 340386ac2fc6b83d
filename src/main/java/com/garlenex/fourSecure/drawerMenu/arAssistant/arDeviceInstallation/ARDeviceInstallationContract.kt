/*
 * Defines the roles of the AR device installation screen. The view exposes setters for two
 * parallel panels, camera and IR. Each panel has a scan toggle, four directional detection-range
 * toggles and a dashboard. The view also controls clear, set and done buttons, hints, a centre
 * point and the installation height. The presenter takes the matching clicks, seekbar changes and
 * AR frame callbacks and exposes the selected device and installation method. The router can only
 * finish the screen.
 */
package com.garlenex.fourSecure.drawerMenu.arAssistant.arDeviceInstallation

import com.garlenex.fourSecure.models.ar.ARDeviceData
import com.garlenex.fourSecure.models.ar.ARInstallationMethod
import com.garlenex.fourSecure.ui.base.BaseContract

interface ARDeviceInstallationContract {
    interface View : BaseContract.View<Presenter> {
        /**
         * Each flag is nullable, so a call can pass null for any of the five ranges; the
         * implementing view decides what null does.
         */
        fun updateCamDetectionRangeNodes(
            isScanDetectionRangeEnabled: Boolean?,
            isUpDetectionRangeEnabled: Boolean?,
            isDownDetectionRangeEnabled: Boolean?,
            isLeftDetectionRangeEnabled: Boolean?,
            isRightDetectionRangeEnabled: Boolean?
        )

        fun updateCamUpDetectionRangeButton(isSelected: Boolean)

        fun updateCamDownDetectionRangeButton(isSelected: Boolean)

        fun updateCamLeftDetectionRangeButton(isSelected: Boolean)
        fun updateCamRightDetectionRangeButton(isSelected: Boolean)
        fun updateCamScanButton(isSelected: Boolean)

        fun updateCamDashboardLayout(isHidden: Boolean)

        /**
         * Same shape as the camera version, applied to the IR panel's detection range nodes.
         */
        fun updateIRDetectionRangeNodes(
            isScanDetectionRangeEnabled: Boolean?,
            isUpDetectionRangeEnabled: Boolean?,
            isDownDetectionRangeEnabled: Boolean?,
            isLeftDetectionRangeEnabled: Boolean?,
            isRightDetectionRangeEnabled: Boolean?
        )

        fun updateIRUpDetectionRangeButton(isSelected: Boolean)

        fun updateIRDownDetectionRangeButton(isSelected: Boolean)

        fun updateIRLeftDetectionRangeButton(isSelected: Boolean)
        fun updateIRRightDetectionRangeButton(isSelected: Boolean)
        fun updateIRScanButton(isSelected: Boolean)

        fun updateIRDashboardView(isHidden: Boolean)

        fun updateToolbarTrailingButtons()
        fun updateClearButton(isHidden: Boolean)
        fun clearDeviceNodes()

        fun enableSetButton(enable: Boolean)
        fun updateSetButton(isHidden: Boolean)
        fun updateDoneButton(isHidden: Boolean)

        fun updateCloseHintButton(isHidden: Boolean)
        fun updateHintTextView(isHidden: Boolean)
        /**
         * Overloaded name: the Boolean form shows or hides the hint, and the String form sets its
         * text.
         */
        fun updateHintTextView(text: String)

        fun updateCenterPointImageView(isHidden: Boolean)

        fun updateInstallationHeightLayout(isHidden: Boolean)
        /**
         * The seekbar takes an Int, but the node update below takes a Float height, so the caller
         * converts seekbar progress to a height.
         */
        fun updateInstallationHeightSeekbar(value: Int)
        fun updateInstallationHeightOfDeviceNode(
            installationHeight: Float,
            arInstallationMethod: ARInstallationMethod,
            arDeviceData: ARDeviceData
        )

        fun showConfirmExitDialog()
    }

    interface Presenter : BaseContract.Presenter<View, Interactor, Router> {
        fun didClickCamUpDetectionRangeButton(isSelected: Boolean)
        fun didClickCamDownDetectionRangeButton(isSelected: Boolean)
        fun didClickCamLeftDetectionRangeButton(isSelected: Boolean)
        fun didClickCamRightDetectionRangeButton(isSelected: Boolean)
        fun didClickCamScanButton(isSelected: Boolean)

        fun didClickIRUpDetectionRangeButton(isSelected: Boolean)
        fun didClickIRDownDetectionRangeButton(isSelected: Boolean)
        fun didClickIRLeftDetectionRangeButton(isSelected: Boolean)
        fun didClickIRRightDetectionRangeButton(isSelected: Boolean)
        fun didClickIRScanButton(isSelected: Boolean)

        fun didClickClearButton()
        fun didClickSetButton()
        fun didClickDoneButton()

        fun didClickCloseHintButton()

        fun didClickConfirmExitButton()

        /**
         * The fromUser flag lets the presenter tell a user's drag apart from progress set in code,
         * for example through updateInstallationHeightSeekbar.
         */
        fun installationHeightChanged(progress: Int, fromUser: Boolean)

        /**
         * A single Boolean per updated frame tells whether the centre point is hitting.
         */
        fun arDidUpdateFrame(isHittingAtCenterPoint: Boolean)

        /**
         * Read-only selections that the view can pass on, for example to
         * updateInstallationHeightOfDeviceNode.
         */
        val selectedARDeviceData: ARDeviceData
        val selectedARInstallationMethod: ARInstallationMethod
    }

    interface Interactor : BaseContract.Interactor<InteractorOutput>
    interface InteractorOutput : BaseContract.InteractorOutput
    interface Router : BaseContract.Router<View> {
        /**
         * The only routing this screen declares.
         */
        fun finish()
    }
}
