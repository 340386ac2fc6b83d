/*
 * Wraps an inflated gesture rotation layout whose only bound view is its ConstraintLayout root.
 * The inflate overloads delegate to bind, which performs just a null check and a cast, since no
 * child views are exposed.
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
 * A {@code ViewBinding} for {@code R.layout.renderable_gesture_rotation}.
 */
public final class RenderableGestureRotationBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private RenderableGestureRotationBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static RenderableGestureRotationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RenderableGestureRotationBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent,
                                                           boolean attachToParent) {
        // With attachToRoot false, the parent contributes layout params but does not receive the
        // view. It gets the view only through the addView call below, which needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.renderable_gesture_rotation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RenderableGestureRotationBinding bind(@NonNull View rootView) {
        // A null root is rejected explicitly because @NonNull is only a compile-time hint.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a ConstraintLayout.
        return new RenderableGestureRotationBinding((ConstraintLayout) rootView);
    }
}
