/*
 * Stand-in for ARCore (com.google.ar:core, not served here; native, needs a camera and a supported device).
 * Only the members the app calls. AR is unavailable on this machine: no session runs, so no Frame is produced
 * (ArSceneView.arFrame stays null), hit tests find nothing and nothing is tracked.
 */
package com.google.ar.core;

public class Camera {
    private final TrackingState trackingState;
    public Camera(TrackingState trackingState) { this.trackingState = trackingState; }
    public TrackingState getTrackingState() { return trackingState; }
}
