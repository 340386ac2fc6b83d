// Stand-in for com.google.ar.sceneform.utilities.AndroidPreconditions (Sceneform, not served).
package com.google.ar.sceneform.utilities;

import android.os.Build;

public class AndroidPreconditions {
    /** Sceneform needs Android 7.0 (API 24) or later. */
    public static void checkMinAndroidApiLevel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            throw new IllegalStateException("Sceneform requires Android N or later");
        }
    }
}
