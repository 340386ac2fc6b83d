/*
 * Lists the scene nodes that make up one placed device and gives each a node name and an optional
 * tint colour. Both properties are derived per constant through a when over the enum, so a node
 * type carries its own look-up key and colour. IR range nodes are tinted green and camera range
 * nodes blue. Each Down range is more opaque than the other ranges of the same sensor.
 */
package com.garlenex.fourSecure.models.ar

import com.google.ar.sceneform.rendering.Color

enum class ARDeviceNodeType {

    BaseCylinder, CorrectionLine, InstallationHeightLine,
    Device,

    IrScanDetectionRange, IrUpDetectionRange, IrDownDetectionRange, IrLeftDetectionRange, IrRightDetectionRange,
    CamScanDetectionRange, CamUpDetectionRange, CamDownDetectionRange, CamLeftDetectionRange, CamRightDetectionRange,

    RotationGesture, RotationGestureLabel,
    PanGesture, PanGestureLabel;

    /**
     * Built as rootName followed by the constant's own identifier, e.g. IrDownDetectionRange gives
     * "deviceNodeIrDownDetectionRange". The when has no else, so a new constant will not compile
     * until it gets a branch here.
     */
    val nodeName: String get() {
        return when (this) {
            BaseCylinder -> rootName + "BaseCylinder"
            CorrectionLine -> rootName + "CorrectionLine"
            InstallationHeightLine -> rootName + "InstallationHeightLine"
            Device -> rootName + "Device"

            IrScanDetectionRange -> rootName + "IrScanDetectionRange"
            IrUpDetectionRange -> rootName + "IrUpDetectionRange"
            IrDownDetectionRange -> rootName + "IrDownDetectionRange"
            IrLeftDetectionRange -> rootName + "IrLeftDetectionRange"
            IrRightDetectionRange -> rootName + "IrRightDetectionRange"

            CamScanDetectionRange -> rootName + "CamScanDetectionRange"
            CamUpDetectionRange -> rootName + "CamUpDetectionRange"
            CamDownDetectionRange -> rootName + "CamDownDetectionRange"
            CamLeftDetectionRange -> rootName + "CamLeftDetectionRange"
            CamRightDetectionRange -> rootName + "CamRightDetectionRange"

            RotationGesture -> rootName + "RotationGesture"
            RotationGestureLabel -> rootName + "RotationGestureLabel"
            PanGesture -> rootName + "PanGesture"
            PanGestureLabel -> rootName + "PanGestureLabel"
        }
    }

    /**
     * Returns null for Device and the four gesture nodes, so callers must handle a missing colour.
     */
    val color: Color? get() = when (this) {
        // All four channels are zero, so the base cylinder is fully transparent.
        BaseCylinder -> Color(0f, 0f, 0f, 0f)
        IrScanDetectionRange, IrUpDetectionRange, IrLeftDetectionRange, IrRightDetectionRange -> {
            Color(0f, 1f, 0f, 0.1f)
        }
        // Alpha 0.5 against the 0.1 of the other IR ranges makes the downward range stand out.
        IrDownDetectionRange -> {
            Color(0f, 1f, 0f, 0.5f)
        }
        CamScanDetectionRange, CamUpDetectionRange, CamLeftDetectionRange, CamRightDetectionRange -> {
            Color(0f, 0f, 1f, 0.1f)
        }
        CamDownDetectionRange -> {
            Color(0f, 0f, 1f, 0.5f)
        }
        CorrectionLine -> {
            // The three-argument Color leaves alpha at full opacity, so both lines are solid red.
            Color(1f, 0f, 0f)
        }
        InstallationHeightLine -> {
            Color(1f, 0f, 0f)
        }
        else -> null
    }

    companion object {
        /**
         * Shared prefix for every nodeName.
         */
        val rootName: String = "deviceNode"
    }
}
