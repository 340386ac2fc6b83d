// Stand-in for com.google.ar.sceneform.math.QuaternionEvaluator (Sceneform, not served): lets an
// ObjectAnimator animate a node's rotation by spherical interpolation.
package com.google.ar.sceneform.math;

import android.animation.TypeEvaluator;

public class QuaternionEvaluator implements TypeEvaluator<Quaternion> {
    @Override
    public Quaternion evaluate(float fraction, Quaternion startValue, Quaternion endValue) {
        return Quaternion.slerp(startValue, endValue, fraction);
    }
}
