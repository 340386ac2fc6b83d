/*
 * Gives typed access to the in_app_purchase_list_row layout: a RelativeLayout root with two text
 * views for charge and date, two images, an underline view and a plan-level text view. The inflate
 * overloads create the view and pass it to bind. bind looks up the children in a fixed order and
 * throws on the first missing one. The root is exposed twice, through getRoot() and through the
 * public rootView field, and both always hold the same object.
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

public final class InAppPurchaseListRowBinding implements ViewBinding {
    /**
     * Backs getRoot(). The trailing underscore keeps it apart from the public rootView field
     * below, which holds the same view.
     */
    @NonNull
    private final RelativeLayout rootView_;

    @NonNull
    public final TextView chargeTextView;

    @NonNull
    public final ImageView checkImageView;

    @NonNull
    public final TextView dateTextView;

    @NonNull
    public final ImageView extendImageView;

    @NonNull
    public final View premiumUnderline;

    /**
     * Same object as getRoot(): bind passes the root view both as the constructor's first argument
     * and as rootView2.
     */
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView servicePlanLevelTextView;

    /**
     * The first argument is stored in rootView_ and rootView2 in the public rootView field; bind
     * passes the same view for both.
     */
    private InAppPurchaseListRowBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView chargeTextView, @NonNull ImageView checkImageView,
            @NonNull TextView dateTextView, @NonNull ImageView extendImageView,
            @NonNull View premiumUnderline, @NonNull RelativeLayout rootView2,
            @NonNull TextView servicePlanLevelTextView) {
        this.rootView_ = rootView;
        this.chargeTextView = chargeTextView;
        this.checkImageView = checkImageView;
        this.dateTextView = dateTextView;
        this.extendImageView = extendImageView;
        this.premiumUnderline = premiumUnderline;
        this.rootView = rootView2;
        this.servicePlanLevelTextView = servicePlanLevelTextView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView_;
    }

    @NonNull
    public static InAppPurchaseListRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InAppPurchaseListRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; attaching happens on the next lines, and
        // attachToParent true with a null parent throws at addView.
        View root = inflater.inflate(R.layout.in_app_purchase_list_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Example: if charge_text_view and check_image_view are found but date_text_view is not, id
     * holds R.id.date_text_view at the break, the three remaining lookups are skipped, and the
     * message names date_text_view.
     */
    @NonNull
    public static InAppPurchaseListRowBinding bind(@NonNull View rootView) {
        // Look up each required child in turn; the first missing one is reported by its ID.
        int id;
        missingId: {
            id = R.id.charge_text_view;
            TextView chargeTextView = ViewBindings.findChildViewById(rootView, id);
            if (chargeTextView == null) {
                break missingId;
            }

            id = R.id.check_image_view;
            ImageView checkImageView = ViewBindings.findChildViewById(rootView, id);
            if (checkImageView == null) {
                break missingId;
            }

            id = R.id.date_text_view;
            TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
            if (dateTextView == null) {
                break missingId;
            }

            id = R.id.extend_image_view;
            ImageView extendImageView = ViewBindings.findChildViewById(rootView, id);
            if (extendImageView == null) {
                break missingId;
            }

            id = R.id.premium_underline;
            View premiumUnderline = ViewBindings.findChildViewById(rootView, id);
            if (premiumUnderline == null) {
                break missingId;
            }

            // No lookup is needed for this entry because the root itself fills it. A root that is
            // not a RelativeLayout fails at this cast, before service_plan_level_text_view is
            // checked.
            RelativeLayout rootView2 = (RelativeLayout) rootView;

            id = R.id.service_plan_level_text_view;
            TextView servicePlanLevelTextView = ViewBindings.findChildViewById(rootView, id);
            if (servicePlanLevelTextView == null) {
                break missingId;
            }

            return new InAppPurchaseListRowBinding((RelativeLayout) rootView, chargeTextView, checkImageView,
                    dateTextView, extendImageView, premiumUnderline, rootView2, servicePlanLevelTextView);
        }
        // Shows the missing ID in package:type/entry form, such as <package>:id/date_text_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
