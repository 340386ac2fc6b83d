// Stand-in for com.google.ar.sceneform.ux.BaseTransformationController (Sceneform, not served):
// one gesture controller of a transformable node, which can be switched off.
package com.google.ar.sceneform.ux;

public class BaseTransformationController {
    private boolean enabled = true;

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
