// Stand-in for com.google.ar.sceneform.Scene (Sceneform, not served): the root of the node tree,
// holding the camera and the sun, with its per-frame update listeners. AR is unavailable here, so
// no frame is rendered and the listeners are only called by dispatchUpdate.
package com.google.ar.sceneform;

import java.util.ArrayList;
import java.util.List;

public class Scene extends Node {
    public interface OnUpdateListener {
        void onUpdate(FrameTime frameTime);
    }

    private final Camera camera = new Camera();
    private final Sun sun = new Sun();
    private final List<OnUpdateListener> onUpdateListeners = new ArrayList<>();

    public Scene() {
        setName("Scene");
        addChild(camera);
        addChild(sun);
    }

    public Camera getCamera() { return camera; }
    public Sun getSunlight() { return sun; }

    public void addOnUpdateListener(OnUpdateListener listener) { onUpdateListeners.add(listener); }
    public void removeOnUpdateListener(OnUpdateListener listener) { onUpdateListeners.remove(listener); }

    /** Runs the update listeners for one frame, as the renderer does after each frame. */
    public void dispatchUpdate(FrameTime frameTime) {
        for (OnUpdateListener listener : new ArrayList<>(onUpdateListeners)) {
            listener.onUpdate(frameTime);
        }
    }
}
