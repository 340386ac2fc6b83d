/*
 * Stand-in for ARCore (com.google.ar:core, not served here; native, needs a camera and a supported device).
 * Only the members the app calls. AR is unavailable on this machine: no session runs, so no Frame is produced
 * (ArSceneView.arFrame stays null), hit tests find nothing and nothing is tracked.
 */
package com.google.ar.core;

public class Plane implements Trackable {
    private final Pose centerPose;
    private final float extentX;
    private final float extentZ;
    public Plane(Pose centerPose, float extentX, float extentZ) { this.centerPose = centerPose; this.extentX = extentX; this.extentZ = extentZ; }
    @Override public TrackingState getTrackingState() { return TrackingState.TRACKING; }
    public Pose getCenterPose() { return centerPose; }
    /** Whether the pose lies inside the plane's rectangle (its polygon here). */
    public boolean isPoseInPolygon(Pose pose) {
        return Math.abs(pose.tx() - centerPose.tx()) <= extentX / 2 && Math.abs(pose.tz() - centerPose.tz()) <= extentZ / 2;
    }
}
