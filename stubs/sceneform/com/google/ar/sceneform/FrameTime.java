// Stand-in for com.google.ar.sceneform.FrameTime (Sceneform, not served): the time of one rendered
// frame. No frames are rendered here (AR is unavailable), so it is only built by callers.
package com.google.ar.sceneform;

public class FrameTime {
    private final long startNanos;
    private final long deltaNanos;

    public FrameTime(long startNanos, long deltaNanos) {
        this.startNanos = startNanos;
        this.deltaNanos = deltaNanos;
    }

    public float getStartSeconds() { return startNanos / 1_000_000_000f; }
    public float getDeltaSeconds() { return deltaNanos / 1_000_000_000f; }
}
