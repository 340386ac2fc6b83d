/*
 * Wraps an inflated gesture rotation label layout whose only bound view is its ConstraintLayout
 * root. Both inflate overloads pass the inflated view to bind, which rejects null and wraps the
 * root, with no child lookups.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.garlenex.fourSecure.R;

/**
 * A {@code ViewBinding} for {@code R.layout.renderable_gesture_rotation_label}.
 */
public final class RenderableGestureRotationLabelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private RenderableGestureRotationLabelBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static RenderableGestureRotationLabelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RenderableGestureRotationLabelBinding inflate(@NonNull LayoutInflater inflater,
                                                                @Nullable ViewGroup parent,
                                                                boolean attachToParent) {
        // The parent only supplies layout params during inflation. The view is added to it
        // afterwards only when attachToParent is true, and then parent must not be null or addView
        // throws NullPointerException.
        View root = inflater.inflate(R.layout.renderable_gesture_rotation_label, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RenderableGestureRotationLabelBinding bind(@NonNull View rootView) {
        // Null is checked by hand because the @NonNull annotation is not enforced at runtime. The
        // exception message names the parameter.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The cast fails with ClassCastException for any root that is not a ConstraintLayout.
        return new RenderableGestureRotationLabelBinding((ConstraintLayout) rootView);
    }
}
