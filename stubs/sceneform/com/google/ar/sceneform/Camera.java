// Stand-in for com.google.ar.sceneform.Camera (Sceneform, not served): the scene's camera node.
// AR is unavailable here, so it never moves.
package com.google.ar.sceneform;

public class Camera extends Node {
    public Camera() { setName("Camera"); }
}
