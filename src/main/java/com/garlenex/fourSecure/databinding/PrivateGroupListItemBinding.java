/*
 * Holds typed references to the root LinearLayout of a private group list item and to three views
 * inside it, so callers avoid repeated lookups. Both inflate overloads end in bind, which resolves
 * each view by ID and only then calls the private constructor, so an instance exists only once
 * every required view has been found.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/**
 * A {@code ViewBinding} for {@code R.layout.private_group_list_item}.
 */
public final class PrivateGroupListItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout lowBlock;

    @NonNull
    public final ImageView panelChk;

    @NonNull
    public final TextView panelName;

    /**
     * Private, so every instance comes from bind, which has already checked that each view
     * argument is non-null.
     */
    private PrivateGroupListItemBinding(@NonNull LinearLayout rootView,
                                        @NonNull RelativeLayout lowBlock,
                                        @NonNull ImageView panelChk,
                                        @NonNull TextView panelName) {
        this.rootView = rootView;
        this.lowBlock = lowBlock;
        this.panelChk = panelChk;
        this.panelName = panelName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static PrivateGroupListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PrivateGroupListItemBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // The inflater gets the parent but attachToRoot is always false, so the parent only
        // supplies layout params and attaching is done separately below. When attachToParent is
        // true, parent must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.private_group_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PrivateGroupListItemBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup, so a break leaves id holding the absent view's ID.
        // Lookups run in field order, and only the first missing view is reported.
        missingId: {
            id = R.id.low_block;
            RelativeLayout lowBlock = ViewBindings.findChildViewById(rootView, id);
            if (lowBlock == null) {
                break missingId;
            }

            id = R.id.panel_chk;
            ImageView panelChk = ViewBindings.findChildViewById(rootView, id);
            if (panelChk == null) {
                break missingId;
            }

            id = R.id.panelName;
            TextView panelName = ViewBindings.findChildViewById(rootView, id);
            if (panelName == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the given root is not a LinearLayout.
            return new PrivateGroupListItemBinding((LinearLayout) rootView, lowBlock, panelChk,
                    panelName);
        }
        // Turns the numeric ID into its readable package:type/entry resource name for the error
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
