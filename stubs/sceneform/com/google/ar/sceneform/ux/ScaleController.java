// Stand-in for com.google.ar.sceneform.ux.ScaleController (Sceneform, not served): the pinch-to-scale
// controller of a transformable node.
package com.google.ar.sceneform.ux;

public class ScaleController extends BaseTransformationController {
}
