/*
 * Binds the healthcare layout's view tree, a RelativeLayout root with one RecyclerView, to typed
 * fields. inflate creates the tree, bind finds the RecyclerView by id, and the private constructor
 * stores both. If the RecyclerView is missing, binding ends in a NullPointerException that names
 * its id.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/**
 * @noinspection NullableProblems
 */
public final class FragmentHealthcareBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Non-null in every constructed binding, because bind reaches the constructor only after this
     * lookup succeeds.
     */
    @NonNull
    public final RecyclerView recyclerView;

    private FragmentHealthcareBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHealthcareBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHealthcareBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching so that bind receives the layout's root. parent only supplies
        // layout params here, and it must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_healthcare, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHealthcareBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a failure can report which view is missing.
        int id;
        missingId: {
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // This lookup uses the same recycler_view id as the group layout, but here the cast
            // requires a RelativeLayout root, or it throws a ClassCastException.
            return new FragmentHealthcareBinding((RelativeLayout) rootView, recyclerView);
        }
        // Reached only when the lookup returned null; the id's resource name is placed in the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
