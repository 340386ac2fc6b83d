/*
 * Gives typed access to the home_dialog layout: a LinearLayout root holding one text view and
 * three check boxes. The inflate overloads create the view and pass it to bind, which looks up the
 * four children in a fixed order. It throws on the first missing ID, so a built binding always has
 * every field set.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class HomeDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnHomeSelect;

    @NonNull
    public final CheckBox checkBoxHome1;

    @NonNull
    public final CheckBox checkBoxHome2;

    @NonNull
    public final CheckBox checkBoxHome3;

    private HomeDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView btnHomeSelect,
            @NonNull CheckBox checkBoxHome1, @NonNull CheckBox checkBoxHome2, @NonNull CheckBox checkBoxHome3) {
        this.rootView = rootView;
        this.btnHomeSelect = btnHomeSelect;
        this.checkBoxHome1 = checkBoxHome1;
        this.checkBoxHome2 = checkBoxHome2;
        this.checkBoxHome3 = checkBoxHome3;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static HomeDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HomeDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only supplies layout params here; attaching happens separately below, and
        // attachToParent true with a null parent makes addView throw a NullPointerException.
        View root = inflater.inflate(R.layout.home_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a LinearLayout for the final cast. Example: if checkBoxHome2 is missing, id
     * still holds R.id.checkBoxHome2 when the block is left, checkBoxHome3 is never looked up, and
     * the message names checkBoxHome2.
     */
    @NonNull
    public static HomeDialogBinding bind(@NonNull View rootView) {
        // Look up each required child in turn; the first missing one is reported by its ID.
        int id;
        missingId: {
            id = R.id.btn_home_select;
            TextView btnHomeSelect = ViewBindings.findChildViewById(rootView, id);
            if (btnHomeSelect == null) {
                break missingId;
            }

            id = R.id.checkBoxHome1;
            CheckBox checkBoxHome1 = ViewBindings.findChildViewById(rootView, id);
            if (checkBoxHome1 == null) {
                break missingId;
            }

            id = R.id.checkBoxHome2;
            CheckBox checkBoxHome2 = ViewBindings.findChildViewById(rootView, id);
            if (checkBoxHome2 == null) {
                break missingId;
            }

            id = R.id.checkBoxHome3;
            CheckBox checkBoxHome3 = ViewBindings.findChildViewById(rootView, id);
            if (checkBoxHome3 == null) {
                break missingId;
            }

            return new HomeDialogBinding((LinearLayout) rootView, btnHomeSelect, checkBoxHome1, checkBoxHome2,
                    checkBoxHome3);
        }
        // The name comes in package:type/entry form, which identifies the missing ID even when
        // several layouts use similar names.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
