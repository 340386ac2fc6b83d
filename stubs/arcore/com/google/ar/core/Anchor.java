/*
 * Stand-in for ARCore (com.google.ar:core, not served here; native, needs a camera and a supported device).
 * Only the members the app calls. AR is unavailable on this machine: no session runs, so no Frame is produced
 * (ArSceneView.arFrame stays null), hit tests find nothing and nothing is tracked.
 */
package com.google.ar.core;

public class Anchor {
    private final Pose pose;
    private TrackingState trackingState = TrackingState.TRACKING;
    public Anchor(Pose pose) { this.pose = pose; }
    public Pose getPose() { return pose; }
    public TrackingState getTrackingState() { return trackingState; }
    /** Stops tracking this anchor. */
    public void detach() { trackingState = TrackingState.STOPPED; }
}
