/*
 * Wraps an inflated gesture pan layout whose only bound view is its ConstraintLayout root, so no
 * child lookups are needed. Both inflate overloads delegate to bind, which checks the root and
 * wraps it.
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
 * A {@code ViewBinding} for {@code R.layout.renderable_gesture_pan}.
 */
public final class RenderableGesturePanBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private RenderableGesturePanBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static RenderableGesturePanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RenderableGesturePanBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // The parent only supplies layout params here. It must be non-null whenever attachToParent
        // is true, since addView is then called on it.
        View root = inflater.inflate(R.layout.renderable_gesture_pan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RenderableGesturePanBinding bind(@NonNull View rootView) {
        // @NonNull is not enforced at runtime, so a null root is rejected here with the parameter
        // name as the message.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException when the root is not a ConstraintLayout.
        return new RenderableGesturePanBinding((ConstraintLayout) rootView);
    }
}
