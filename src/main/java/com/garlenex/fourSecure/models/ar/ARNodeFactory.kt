/*
 * Builds a Sceneform node tree that shows a device in AR: a base cylinder, guide lines, an
 * optional 3D model, detection-range shapes and gesture hint views. createNode makes a
 * TransformableNode root right away and returns it. Each child is attached later, when its
 * material or renderable future completes, so the returned root starts out empty and fills in as
 * those loads finish. The range geometry comes from Coordinate3DCalculator and is drawn with
 * ARCustomShapeFactory.makeTriangle. Every line segment goes through addLineBetweenPoints, which
 * turns two points into a thin rotated cube.
 */
package com.garlenex.fourSecure.models.ar

import android.animation.ObjectAnimator
import android.content.Context
import android.view.animation.LinearInterpolator
import com.garlenex.fourSecure.R
import com.garlenex.fourSecure.helpers.coordinate3d.Coordinate3DCalculator
import com.garlenex.fourSecure.models.ar.ARDeviceNodeType.*
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.math.Quaternion
import com.google.ar.sceneform.math.QuaternionEvaluator
import com.google.ar.sceneform.math.Vector3
import com.google.ar.sceneform.rendering.Color
import com.google.ar.sceneform.rendering.MaterialFactory
import com.google.ar.sceneform.rendering.ModelRenderable
import com.google.ar.sceneform.rendering.Renderable
import com.google.ar.sceneform.rendering.ShapeFactory
import com.google.ar.sceneform.rendering.ViewRenderable
import com.google.ar.sceneform.ux.ArFragment
import com.google.ar.sceneform.ux.TransformableNode

/**
 * Holds no state; all work happens in the companion's functions, so each call builds a new,
 * independent node tree.
 */
class ARNodeFactory {
    companion object {
        /**
         * The five isHidden flags only set each range node's starting isEnabled value. The scan,
         * up, down, left and right flags apply to both the IR and the camera sets. The returned
         * node is only the root: its children are added as their futures complete, so code that
         * looks children up by name right after this call may not find them yet.
         */
        public fun createNode(
            context: Context,
            arFragment: ArFragment,
            arDeviceData: ARDeviceData,
            arInstallationMethod: ARInstallationMethod,
            isHiddenScanDetectionRange: Boolean,
            isHiddenUpDetectionRange: Boolean,
            isHiddenDownDetectionRange: Boolean,
            isHiddenLeftDetectionRange: Boolean,
            isHiddenRightDetectionRange: Boolean,
        ): TransformableNode {
            // The root is given the fragment's transformation system, so it can take part in that
            // system's gestures such as dragging and rotating.
            val node: TransformableNode = TransformableNode(arFragment.transformationSystem)
            node.name = ARDeviceNodeType.rootName
            // Turning the scale controller off keeps pinch gestures from resizing the device. The
            // geometry below is built in metres around the installation height, so a resize would
            // no longer match real distances.
            node.scaleController.isEnabled = false
            // This value is captured by the async callbacks below for the device model and gesture
            // views, while the cylinder and height line read installationHeight directly.
            val renderableHeight = arDeviceData.installationHeight;

            //Base Cylinder
            MaterialFactory.makeTransparentWithColor(
                context,
                BaseCylinder.color
            ).thenAccept {
                // The cylinder's centre is set at half the height so its bottom sits at the root's
                // origin. For example, a height of 2.4 puts the centre at y 1.2, so the cylinder
                // spans y 0 to 2.4 with a radius of 0.5.
                val renderable: Renderable = ShapeFactory.makeCylinder(
                    0.5f,
                    arDeviceData.installationHeight,
                    Vector3(0.0f, arDeviceData.installationHeight / 2, 0.0f),
                    it
                )

                // Every renderable in this factory turns shadows off, so these overlays neither
                // cast shadows nor have shadows fall on them.
                renderable.isShadowCaster = false
                renderable.isShadowReceiver = false

                // The child is attached only inside the callback, once the material exists. If the
                // future fails, thenAccept is skipped and this node is simply never added.
                with(Node()) {
                    name = BaseCylinder.nodeName
                    this.renderable = renderable
                    parent = node
                }
            }

            // Correction Lines
            when (arInstallationMethod) {
                // Draws one 0.5-long line along the x axis at ground level, centred on the origin.
                // For any installation method not listed in this when, no correction line is
                // added.
                ARInstallationMethod.HorizontalPlane -> {
                    addLineBetweenPoints(
                        context,
                        node,
                        ARDeviceNodeType.CorrectionLine.nodeName,
                        Vector3(-0.25f, 0f, 0f),
                        Vector3(0.25f, 0f, 0f),
                        CorrectionLine.color,
                        0.02f
                    );
                }
                // Draws two lines from the points (±0.175, 0, 0.175) that meet at the origin,
                // forming a V. Each line is about 0.2475 long, since sqrt(0.175² + 0.175²) ≈
                // 0.2475.
                ARInstallationMethod.Corner -> {
                    addLineBetweenPoints(
                        context,
                        node,
                        ARDeviceNodeType.CorrectionLine.nodeName,
                        Vector3(-0.175f, 0f, 0.175f),
                        Vector3(0.0f, 0f, 0f),
                        CorrectionLine.color,
                        0.02f
                    );
                    addLineBetweenPoints(
                        context,
                        node,
                        ARDeviceNodeType.CorrectionLine.nodeName,
                        Vector3(0.175f, 0f, 0.175f),
                        Vector3(0.0f, 0f, 0f),
                        CorrectionLine.color,
                        0.02f
                    );
                }
            }
            // Draws a vertical line from the floor origin up to the installation height, whatever
            // the installation method is.
            addLineBetweenPoints(
                context,
                node,
                ARDeviceNodeType.InstallationHeightLine.nodeName,
                Vector3(0f, 0f, 0f),
                Vector3(0f, arDeviceData.installationHeight, 0f),
                InstallationHeightLine.color,
                0.02f
            )

            // Device
            val sourceUri = getSourceUriOf3dModel(arDeviceData);
            // When no model URI is returned, the device model is skipped; all the other parts are
            // still built.
            if (sourceUri != null) {
                ModelRenderable.builder()
                    .setSource(context, sourceUri)
                    .build()
                    .thenAccept { renderable ->
                        renderable.isShadowCaster = false
                        renderable.isShadowReceiver = false

                        with(Node()) {
                            name = Device.nodeName
                            this.renderable = renderable
                            // The model is drawn at 5% of its own size and placed just under the
                            // top. For example, a height of 2.4 puts it at y 2.35.
                            this.localScale = Vector3(0.05f, 0.05f, 0.05f)
                            this.localPosition =
                                Vector3(0.0f, renderableHeight - 0.05f, 0.0f)
                            this.parent = node
                        }
                    }
            }

            // Scan Detection Range
            if (arDeviceData is ARIRViewingAngle) {
                // The IR shapes start from the installation height plus the IR offset, so an
                // offset of 0.1 on a height of 2.4 places their apex at 2.5.
                val irRenderableHeight = renderableHeight + (arDeviceData as ARIRViewingAngle).irInstallationHeightOffset;
                // This computes three points for a vertical triangle from the height, the min and
                // max vertical angles and the max range. The node carrying it is the one animated
                // below.
                val scanRangeCalculatedData = Coordinate3DCalculator.calculateTriangleCoordinate3D(
                    irRenderableHeight,
                    (arDeviceData as ARIRViewingAngle).irMinVerticalAngle,
                    (arDeviceData as ARIRViewingAngle).irMaxVerticalAngle,
                    (arDeviceData as ARIRViewingAngle).irMaxVisualRange,
                )
                MaterialFactory.makeTransparentWithColor(
                    context,
                    IrScanDetectionRange.color
                ).thenAccept {
                    val renderable: Renderable = ARCustomShapeFactory.makeTriangle(
                        scanRangeCalculatedData.point1Vector3,
                        scanRangeCalculatedData.point2Vector3,
                        scanRangeCalculatedData.point3Vector3,
                        it
                    )

                    renderable.isShadowCaster = false
                    renderable.isShadowReceiver = false

                    with(Node()) {
                        name = IrScanDetectionRange.nodeName
                        this.renderable = renderable
                        // The node is created even when hidden, so showing it later only needs
                        // isEnabled switched back on.
                        this.isEnabled = !isHiddenScanDetectionRange

                        parent = node

                        // Sweep the scan range back and forth across the horizontal angle
                        val pvhAngleDegrees =
                            arDeviceData.irHorizontalAngle;

                        // Quaternion.axisAngle takes degrees here. A horizontal angle of 90 gives
                        // rotations about the y axis of −45, 0 and +45.
                        val rotation0 = Quaternion.axisAngle(Vector3(0f, 1f, 0f), -(pvhAngleDegrees / 2).toFloat())
                        val rotation1 = Quaternion.axisAngle(Vector3(0f, 1f, 0f), 0f)
                        val rotation2 = Quaternion.axisAngle(Vector3(0f, 1f, 0f), (pvhAngleDegrees / 2).toFloat())

                        // With three keyframes and REVERSE mode, each 2000 ms pass sweeps from
                        // −half angle through 0 to +half angle, and the next pass sweeps back. A
                        // linear interpolator gives a constant sweep speed, and
                        // QuaternionEvaluator blends the rotations in between.
                        ObjectAnimator().apply {
                            setObjectValues(rotation0, rotation1, rotation2)
                            // ObjectAnimator uses the property name to find setLocalRotation on
                            // the target Node through reflection, so the name must match that
                            // setter.
                            setPropertyName("localRotation")
                            setEvaluator(QuaternionEvaluator())
                            duration = 2000
                            setTarget(this@with)
                            // INFINITE means the sweep runs for as long as the animator lives.
                            // Nothing in this method keeps a reference to the animator.
                            repeatCount = ObjectAnimator.INFINITE
                            repeatMode = ObjectAnimator.REVERSE
                            interpolator = LinearInterpolator()
                            // With auto-cancel on, starting this animator cancels any other
                            // running ObjectAnimator with the same target and property.
                            setAutoCancel(true)
                            start()
                        }
                    }
                }

                // The pyramid gives one apex and four base corners. Each face below pairs the apex
                // with two neighbouring corners: 1–2 up, 2–3 left, 3–4 down and 4–1 right.
                // Together the four faces close the sides of the pyramid.
                val irRangeCalculatedData = Coordinate3DCalculator.calculatePyramidCoordinate3D(
                    irRenderableHeight,
                    arDeviceData.irMinVerticalAngle,
                    arDeviceData.irMaxVerticalAngle,
                    arDeviceData.irHorizontalAngle,
                    arDeviceData.irMaxVisualRange,
                )

                // Up Detection Range
                MaterialFactory.makeTransparentWithColor(
                    context,
                    IrUpDetectionRange.color
                ).thenAccept {
                    // The up face uses base corners 1 and 2; the other faces reuse these corners,
                    // so neighbouring faces share an edge.
                    val renderable: Renderable = ARCustomShapeFactory.makeTriangle(
                        irRangeCalculatedData.apexVector3,
                        irRangeCalculatedData.basePoint1Vector3,
                        irRangeCalculatedData.basePoint2Vector3,
                        it
                    )

                    renderable.isShadowCaster = false
                    renderable.isShadowReceiver = false

                    with(Node()) {
                        name = IrUpDetectionRange.nodeName
                        this.renderable = renderable
                        this.isEnabled = !isHiddenUpDetectionRange

                        parent = node
                    }
                }

                // Left Detection Range
                MaterialFactory.makeTransparentWithColor(
                    context,
                    IrLeftDetectionRange.color
                ).thenAccept {
                    // The left face uses corners 2 and 3, sharing corner 2 with the up face.
                    val renderable: Renderable = ARCustomShapeFactory.makeTriangle(
                        irRangeCalculatedData.apexVector3,
                        irRangeCalculatedData.basePoint2Vector3,
                        irRangeCalculatedData.basePoint3Vector3,
                        it
                    )

                    renderable.isShadowCaster = false
                    renderable.isShadowReceiver = false

                    with(Node()) {
                        name = IrLeftDetectionRange.nodeName
                        this.renderable = renderable
                        this.isEnabled = !isHiddenLeftDetectionRange

                        parent = node
                    }
                }

                // Down Detection Range
                MaterialFactory.makeTransparentWithColor(
                    context,
                    IrDownDetectionRange.color
                ).thenAccept {
                    // The down face uses corners 3 and 4.
                    val renderable: Renderable = ARCustomShapeFactory.makeTriangle(
                        irRangeCalculatedData.apexVector3,
                        irRangeCalculatedData.basePoint3Vector3,
                        irRangeCalculatedData.basePoint4Vector3,
                        it
                    )

                    renderable.isShadowCaster = false
                    renderable.isShadowReceiver = false

                    with(Node()) {
                        name = IrDownDetectionRange.nodeName
                        this.renderable = renderable
                        this.isEnabled = !isHiddenDownDetectionRange

                        parent = node
                    }
                }

                // Right Detection Range
                MaterialFactory.makeTransparentWithColor(
                    context,
                    IrRightDetectionRange.color
                ).thenAccept {
                    // The right face uses corners 4 and 1, which closes the ring of faces back at
                    // corner 1.
                    val renderable: Renderable = ARCustomShapeFactory.makeTriangle(
                        irRangeCalculatedData.apexVector3,
                        irRangeCalculatedData.basePoint4Vector3,
                        irRangeCalculatedData.basePoint1Vector3,
                        it
                    )

                    renderable.isShadowCaster = false
                    renderable.isShadowReceiver = false

                    with(Node()) {
                        name = IrRightDetectionRange.nodeName
                        this.renderable = renderable
                        this.isEnabled = !isHiddenRightDetectionRange

                        parent = node
                    }
                }
            }

            // Camera
            if (arDeviceData is ARCamViewingAngle) {
                // The camera block mirrors the IR block but uses the camera's own offset, angles
                // and range. When the data is both an ARIRViewingAngle and an ARCamViewingAngle,
                // both sets of shapes are added under the same root.
                val camRenderableHeight = renderableHeight + arDeviceData.camInstallationHeightOffset;
                val scanRangeCalculatedData = Coordinate3DCalculator.calculateTriangleCoordinate3D(
                    camRenderableHeight,
                    (arDeviceData as ARCamViewingAngle).camMinVerticalAngle,
                    (arDeviceData as ARCamViewingAngle).camMaxVerticalAngle,
                    (arDeviceData as ARCamViewingAngle).camMaxVisualRange,
                )
                MaterialFactory.makeTransparentWithColor(
                    context,
                    CamScanDetectionRange.color
                ).thenAccept {
                    val renderable: Renderable = ARCustomShapeFactory.makeTriangle(
                        scanRangeCalculatedData.point1Vector3,
                        scanRangeCalculatedData.point2Vector3,
                        scanRangeCalculatedData.point3Vector3,
                        it
                    )

                    renderable.isShadowCaster = false
                    renderable.isShadowReceiver = false

                    with(Node()) {
                        name = CamScanDetectionRange.nodeName
                        this.renderable = renderable
                        // The camera scan node uses the same hidden flag as the IR scan node, so
                        // one flag controls both.
                        this.isEnabled = !isHiddenScanDetectionRange

                        parent = node

                        // Sweep the scan range back and forth across the horizontal angle
                        val phvAngleDegrees =
                            arDeviceData.camHorizontalAngle;

                        val rotation0 = Quaternion.axisAngle(Vector3(0f, 1f, 0f), -(phvAngleDegrees / 2).toFloat())
                        val rotation1 = Quaternion.axisAngle(Vector3(0f, 1f, 0f), 0f)
                        val rotation2 = Quaternion.axisAngle(Vector3(0f, 1f, 0f), (phvAngleDegrees / 2).toFloat())

                        ObjectAnimator().apply {
                            setObjectValues(rotation0, rotation1, rotation2)
                            setPropertyName("localRotation")
                            setEvaluator(QuaternionEvaluator())
                            duration = 2000
                            setTarget(this@with)
                            repeatCount = ObjectAnimator.INFINITE
                            repeatMode = ObjectAnimator.REVERSE
                            interpolator = LinearInterpolator()
                            setAutoCancel(true)
                            start()
                        }
                    }
                }

                // The camera faces pair the apex with base corners in the same order as the IR
                // faces, so the up, left, down and right names line up the same way.
                val camRangeCalculatedData = Coordinate3DCalculator.calculatePyramidCoordinate3D(
                    camRenderableHeight,
                    arDeviceData.camMinVerticalAngle,
                    arDeviceData.camMaxVerticalAngle,
                    arDeviceData.camHorizontalAngle,
                    arDeviceData.camMaxVisualRange,
                )

                // Up Detection Range
                MaterialFactory.makeTransparentWithColor(
                    context,
                    CamUpDetectionRange.color
                ).thenAccept {
                    val renderable: Renderable = ARCustomShapeFactory.makeTriangle(
                        camRangeCalculatedData.apexVector3,
                        camRangeCalculatedData.basePoint1Vector3,
                        camRangeCalculatedData.basePoint2Vector3,
                        it
                    )

                    renderable.isShadowCaster = false
                    renderable.isShadowReceiver = false

                    with(Node()) {
                        name = CamUpDetectionRange.nodeName
                        this.renderable = renderable
                        this.isEnabled = !isHiddenUpDetectionRange

                        parent = node
                    }
                }

                // Left Detection Range
                MaterialFactory.makeTransparentWithColor(
                    context,
                    CamLeftDetectionRange.color
                ).thenAccept {
                    val renderable: Renderable = ARCustomShapeFactory.makeTriangle(
                        camRangeCalculatedData.apexVector3,
                        camRangeCalculatedData.basePoint2Vector3,
                        camRangeCalculatedData.basePoint3Vector3,
                        it
                    )

                    renderable.isShadowCaster = false
                    renderable.isShadowReceiver = false

                    with(Node()) {
                        name = CamLeftDetectionRange.nodeName
                        this.renderable = renderable
                        this.isEnabled = !isHiddenLeftDetectionRange

                        parent = node
                    }
                }

                // Down Detection Range
                MaterialFactory.makeTransparentWithColor(
                    context,
                    CamDownDetectionRange.color
                ).thenAccept {
                    val renderable: Renderable = ARCustomShapeFactory.makeTriangle(
                        camRangeCalculatedData.apexVector3,
                        camRangeCalculatedData.basePoint3Vector3,
                        camRangeCalculatedData.basePoint4Vector3,
                        it
                    )

                    renderable.isShadowCaster = false
                    renderable.isShadowReceiver = false

                    with(Node()) {
                        name = CamDownDetectionRange.nodeName
                        this.renderable = renderable
                        this.isEnabled = !isHiddenDownDetectionRange

                        parent = node
                    }
                }

                // Right Detection Range
                MaterialFactory.makeTransparentWithColor(
                    context,
                    CamRightDetectionRange.color
                ).thenAccept {
                    val renderable: Renderable = ARCustomShapeFactory.makeTriangle(
                        camRangeCalculatedData.apexVector3,
                        camRangeCalculatedData.basePoint4Vector3,
                        camRangeCalculatedData.basePoint1Vector3,
                        it
                    )

                    renderable.isShadowCaster = false
                    renderable.isShadowReceiver = false

                    with(Node()) {
                        name = CamRightDetectionRange.nodeName
                        this.renderable = renderable
                        this.isEnabled = !isHiddenRightDetectionRange

                        parent = node
                    }
                }
            }

            // Gestures
            // Rotation Gesture
            ViewRenderable.builder()
                .setView(context, R.layout.renderable_gesture_rotation)
                .build()
                .thenAccept { renderable ->
                    renderable.isShadowCaster = false
                    renderable.isShadowReceiver = false

                    with(Node()) {
                        name = ARDeviceNodeType.RotationGesture.nodeName
                        this.renderable = renderable
                        // The rotation hint sits at +0.15 x and +0.15 z, at a fifth of the height.
                        // For example, a height of 2.0 gives y 0.4.
                        this.localPosition =
                            Vector3(
                                0.15f,
                                renderableHeight / 5,
                                0.15f
                            )

                        parent = node
                    }
                }

            // Rotation Gesture Label
            ViewRenderable.builder()
                .setView(context, R.layout.renderable_gesture_rotation_label)
                .build()
                .thenAccept { renderable ->
                    renderable.isShadowCaster = false
                    renderable.isShadowReceiver = false

                    with(Node()) {
                        name = ARDeviceNodeType.RotationGestureLabel.nodeName
                        this.renderable = renderable
                        // Each label sits 0.3 above its gesture view, so a height of 2.0 places it
                        // at y 0.7.
                        this.localPosition =
                            Vector3(
                                0.15f,
                                (renderableHeight / 5) + 0.3f,
                                0.15f
                            )

                        parent = node
                    }
                }

            // Pan Gesture
            ViewRenderable.builder()
                .setView(context, R.layout.renderable_gesture_pan)
                .build()
                .thenAccept { renderable ->
                    renderable.isShadowCaster = false
                    renderable.isShadowReceiver = false

                    with(Node()) {
                        name = ARDeviceNodeType.PanGesture.nodeName
                        this.renderable = renderable
                        // The pan hint mirrors the rotation hint on the opposite x side, at −0.15.
                        this.localPosition =
                            Vector3(
                                -0.15f,
                                renderableHeight / 5,
                                0.15f
                            )
                        parent = node
                    }
                }

            // Pan Gesture Label
            ViewRenderable.builder()
                .setView(context, R.layout.renderable_gesture_pan_label)
                .build()
                .thenAccept { renderable ->
                    renderable.isShadowCaster = false
                    renderable.isShadowReceiver = false

                    with(Node()) {
                        name = ARDeviceNodeType.PanGestureLabel.nodeName
                        this.renderable = renderable
                        this.localPosition =
                            Vector3(
                                -0.15f,
                                (renderableHeight / 5) + 0.3f,
                                0.15f
                            )

                        parent = node
                    }
                }

            // The node is returned before any of the thenAccept callbacks above have to run.
            return node;
        }

        /**
         * Draws a segment as a cube that is lineWidth thick in x and y and as long as the segment
         * in z. The cube is placed at the midpoint and rotated so its z axis runs along from→to.
         */
        private fun addLineBetweenPoints(
            context: Context,
            parentNode: Node,
            name: String,
            from: Vector3,
            to: Vector3,
            color: Color?,
            lineWidth: Float
        ) {
            // The difference gives both the cube's length and the direction it is turned to face.
            // For example, from (0,0,0) to (0,2,0) gives (0,−2,0), a length of 2.
            val difference = Vector3.subtract(from, to)
            val directionFromTopToBottom = difference.normalized()
            // lookRotation builds a rotation whose forward axis points along the normalized
            // difference, using world up as the reference. This is what turns the cube's z extent
            // onto the segment.
            val rotationFromAToB = Quaternion.lookRotation(
                directionFromTopToBottom, Vector3.up()
            )
            // The direction, rotation and length are worked out before the material future and
            // captured by the callback, so only node creation waits for the material.
            MaterialFactory.makeOpaqueWithColor(
                context,
                color
            )
                .thenAccept { material ->
                    val model = ShapeFactory.makeCube(
                        Vector3(
                            lineWidth, lineWidth,
                            difference.length()
                        ),
                        Vector3.zero(), material
                    )
                    // Shadows are turned off here as well, like every other renderable in this
                    // factory.
                    model.isShadowCaster = false
                    model.isShadowReceiver = false
                    with(Node()) {
                        this.name = name
                        this.renderable = model
                        // The cube is centred at zero, so placing the node at the midpoint makes
                        // it span from one end to the other. The corner line from (−0.175,0,0.175)
                        // to the origin is centred at (−0.0875,0,0.0875).
                        this.localPosition = Vector3.add(from, to).scaled(.5f)
                        // The rotation is applied in the parent's local space, as the endpoints
                        // are, so the line stays correct when the root is moved or rotated.
                        this.localRotation = rotationFromAToB
                        this.parent = parentNode
                    }
                }
        }
    }
}
