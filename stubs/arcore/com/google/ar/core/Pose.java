/*
 * Stand-in for ARCore (com.google.ar:core, not served here; native, needs a camera and a supported device).
 * Only the members the app calls. AR is unavailable on this machine: no session runs, so no Frame is produced
 * (ArSceneView.arFrame stays null), hit tests find nothing and nothing is tracked.
 */
package com.google.ar.core;

public final class Pose {
    public static final Pose IDENTITY = new Pose(new float[]{0f, 0f, 0f}, new float[]{0f, 0f, 0f, 1f});
    private final float[] translation;
    private final float[] rotation;
    public Pose(float[] translation, float[] rotation) { this.translation = translation.clone(); this.rotation = rotation.clone(); }
    public float tx() { return translation[0]; }
    public float ty() { return translation[1]; }
    public float tz() { return translation[2]; }
}
