/*
 * Stand-in for ARCore (com.google.ar:core, not served here; native, needs a camera and a supported device).
 * Only the members the app calls. AR is unavailable on this machine: no session runs, so no Frame is produced
 * (ArSceneView.arFrame stays null), hit tests find nothing and nothing is tracked.
 */
package com.google.ar.core;

import java.util.Collections;
import java.util.List;

/** One camera frame of a session. With AR unavailable no session runs, so none is ever produced here. */
public class Frame {
    private final Camera camera = new Camera(TrackingState.STOPPED);
    public Camera getCamera() { return camera; }
    /** Nothing is detected without a session: no hits. */
    public List<HitResult> hitTest(float x, float y) { return Collections.emptyList(); }
}
