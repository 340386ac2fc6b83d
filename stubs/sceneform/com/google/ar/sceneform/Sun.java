// Stand-in for com.google.ar.sceneform.Sun (Sceneform, not served): the scene's light node.
package com.google.ar.sceneform;

public class Sun extends Node {
    public Sun() { setName("Sun"); }
}
