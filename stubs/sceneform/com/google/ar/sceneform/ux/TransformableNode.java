// Stand-in for com.google.ar.sceneform.ux.TransformableNode (Sceneform, not served): a node the user
// can select, move, rotate and scale (gestures need the AR view, which is not here).
package com.google.ar.sceneform.ux;

import com.google.ar.sceneform.Node;

public class TransformableNode extends Node {
    private final TransformationSystem transformationSystem;
    private final ScaleController scaleController = new ScaleController();
    private final BaseTransformationController translationController = new BaseTransformationController();
    private final BaseTransformationController rotationController = new BaseTransformationController();

    public TransformableNode(TransformationSystem transformationSystem) {
        this.transformationSystem = transformationSystem;
    }

    public TransformationSystem getTransformationSystem() { return transformationSystem; }
    public ScaleController getScaleController() { return scaleController; }
    public BaseTransformationController getTranslationController() { return translationController; }
    public BaseTransformationController getRotationController() { return rotationController; }

    public boolean select() {
        return transformationSystem.selectNode(this);
    }

    public boolean isSelected() {
        return transformationSystem.getSelectedNode() == this;
    }
}
