// Stand-in for com.google.ar.sceneform.AnchorNode (Sceneform, not served): a node fixed to an
// ARCore anchor. AR is unavailable here, so no anchor is ever tracked.
package com.google.ar.sceneform;

import com.google.ar.core.Anchor;

public class AnchorNode extends Node {
    private Anchor anchor;

    public AnchorNode() { }

    public AnchorNode(Anchor anchor) { this.anchor = anchor; }

    public Anchor getAnchor() { return anchor; }
    public void setAnchor(Anchor anchor) { this.anchor = anchor; }
}
