// Stand-in for com.google.ar.sceneform.ArSceneView (Sceneform, not served): the AR camera view and
// its scene. ARCore is not available on this machine: no session runs, so getArFrame() is null
// and the view only shows that AR is unavailable.
package com.google.ar.sceneform;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;
import com.google.ar.core.Frame;

public class ArSceneView extends FrameLayout {
    public static final String AR_UNAVAILABLE_MESSAGE = "AR is not available on this device";

    private final Scene scene = new Scene();

    public ArSceneView(Context context) {
        super(context);
        TextView message = new TextView(context);
        message.setText(AR_UNAVAILABLE_MESSAGE);
        message.setGravity(Gravity.CENTER);
        addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Scene getScene() { return scene; }

    /** The latest camera frame of the AR session; null because no session can run here. */
    public Frame getArFrame() { return null; }
}
