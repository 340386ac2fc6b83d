// Stand-in for com.google.ar.sceneform.ux.ArFragment (Sceneform, not served): the AR camera
// fragment. ARCore and its camera are not available here: its view is an ArSceneView that says
// AR is unavailable and never produces a frame; it keeps the transformation system that the app's
// nodes are built with.
package com.google.ar.sceneform.ux;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import com.google.ar.sceneform.ArSceneView;
import com.google.ar.sceneform.FrameTime;

public class ArFragment extends Fragment {
    private final TransformationSystem transformationSystem = new TransformationSystem();
    private ArSceneView arSceneView;

    public TransformationSystem getTransformationSystem() {
        return transformationSystem;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return getArSceneView();
    }

    /** The AR view; built on first use with the fragment's context. */
    public ArSceneView getArSceneView() {
        if (arSceneView == null) {
            arSceneView = new ArSceneView(requireContext());
        }
        return arSceneView;
    }

    /** Called once per frame; with no AR session there is no plane discovery to update. */
    public void onUpdate(FrameTime frameTime) {
    }
}
