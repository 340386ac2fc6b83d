/*
 * Wraps an inflated gesture pan label layout whose only bound view is its ConstraintLayout root.
 * Both inflate overloads pass the inflated view to bind, which rejects a null root and wraps it
 * without searching for any children.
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
 * A {@code ViewBinding} for {@code R.layout.renderable_gesture_pan_label}.
 */
public final class RenderableGesturePanLabelBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private RenderableGesturePanLabelBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static RenderableGesturePanLabelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RenderableGesturePanLabelBinding inflate(@NonNull LayoutInflater inflater,
                                                           @Nullable ViewGroup parent,
                                                           boolean attachToParent) {
        // The parent is used only to build layout params during inflation. Attaching happens
        // afterwards, and only when requested, which needs a non-null parent.
        View root = inflater.inflate(R.layout.renderable_gesture_pan_label, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RenderableGesturePanLabelBinding bind(@NonNull View rootView) {
        // The annotation on the parameter gives no runtime guarantee, so a null root fails fast
        // here, naming the parameter.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other type throws ClassCastException at this cast.
        return new RenderableGesturePanLabelBinding((ConstraintLayout) rootView);
    }
}
