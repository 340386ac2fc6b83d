/*
 * Wraps the home_fragment_bottom_spinner_text layout, whose root is itself a TextView, so bind
 * does no child lookups. text1 and getRoot() both return that one root view. The inflate overloads
 * create the view, optionally attach it to the parent, and then call bind.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garlenex.fourSecure.R;

public final class HomeFragmentBottomSpinnerTextBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView text1;

    private HomeFragmentBottomSpinnerTextBinding(@NonNull TextView rootView,
            @NonNull TextView text1) {
        this.rootView = rootView;
        this.text1 = text1;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeFragmentBottomSpinnerTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeFragmentBottomSpinnerTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.home_fragment_bottom_spinner_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static HomeFragmentBottomSpinnerTextBinding bind(@NonNull View rootView) {
        // Checked explicitly because the cast below lets null through, which would otherwise build
        // a binding whose root and text1 are both null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The root itself is the only view, so text1 is the same object; a root that is not a
        // TextView fails here with a ClassCastException.
        TextView text1 = (TextView) rootView;

        return new HomeFragmentBottomSpinnerTextBinding((TextView) rootView, text1);
    }
}
