/*
 * Gives typed access to the in_app_purchase_panel_list_row layout: a RelativeLayout root with one
 * image and two text views, one for a panel name and one for a service plan. The inflate overloads
 * create the view and call bind, which checks the children in a fixed order and throws on the
 * first one missing. As in the purchase list row, the root is reachable both through getRoot() and
 * through the public rootView field.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class InAppPurchasePanelListRowBinding implements ViewBinding {
    /**
     * Returned by getRoot(); holds the same view as the public rootView field, and the underscore
     * only separates the two names.
     */
    @NonNull
    private final RelativeLayout rootView_;

    @NonNull
    public final ImageView extendImageView;

    @NonNull
    public final TextView panelNameTextView;

    /**
     * Set from rootView2 in bind, which is the bound root cast to RelativeLayout, so it equals
     * getRoot().
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView servicePlanTextView;

    private InAppPurchasePanelListRowBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView extendImageView, @NonNull TextView panelNameTextView,
            @NonNull RelativeLayout rootView2, @NonNull TextView servicePlanTextView) {
        this.rootView_ = rootView;
        this.extendImageView = extendImageView;
        this.panelNameTextView = panelNameTextView;
        this.rootView = rootView2;
        this.servicePlanTextView = servicePlanTextView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static InAppPurchasePanelListRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InAppPurchasePanelListRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.in_app_purchase_panel_list_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Example: with extend_image_view present and panel_name_text_view missing, id is
     * R.id.panel_name_text_view at the break, the root cast and the last lookup are skipped, and
     * the message names panel_name_text_view.
     */
    @NonNull
    public static InAppPurchasePanelListRowBinding bind(@NonNull View rootView) {
        // Look up each required child in turn; the first missing one is reported by its ID.
        int id;
        missingId: {
            id = R.id.extend_image_view;
            ImageView extendImageView = ViewBindings.findChildViewById(rootView, id);
            if (extendImageView == null) {
                break missingId;
            }

            id = R.id.panel_name_text_view;
            TextView panelNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (panelNameTextView == null) {
                break missingId;
            }

            // The root fills this entry directly with no lookup; a root of another type throws a
            // ClassCastException here, before service_plan_text_view is checked.
            RelativeLayout rootView2 = (RelativeLayout) rootView;

            id = R.id.service_plan_text_view;
            TextView servicePlanTextView = ViewBindings.findChildViewById(rootView, id);
            if (servicePlanTextView == null) {
                break missingId;
            }

            return new InAppPurchasePanelListRowBinding((RelativeLayout) rootView, extendImageView,
                    panelNameTextView, rootView2, servicePlanTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
