/*
 * Holds typed references to a rule list row: its NeumorphCardView root and five views inside it,
 * including a SwitchCompat toggle and a name label. Both inflate overloads route through bind,
 * which searches for the five views in declaration order. Only when all are present does it call
 * the private constructor. A missing view stops the search and raises a NullPointerException
 * naming that view's resource.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

import soup.neumorphism.NeumorphCardView;

/**
 * A {@code ViewBinding} for {@code R.layout.rule_list_row}.
 */
public final class RuleListRowBinding implements ViewBinding {
    @NonNull
    private final NeumorphCardView rootView;

    @NonNull
    public final ImageView iconImageView;

    @NonNull
    public final View itemSeparator;

    @NonNull
    public final ImageView moreMarker;

    @NonNull
    public final TextView nameTextView;

    @NonNull
    public final SwitchCompat toggle;

    /**
     * Private, so every instance is built by bind with all five views already checked for null.
     */
    private RuleListRowBinding(@NonNull NeumorphCardView rootView, @NonNull ImageView iconImageView,
                               @NonNull View itemSeparator, @NonNull ImageView moreMarker,
                               @NonNull TextView nameTextView, @NonNull SwitchCompat toggle) {
        this.rootView = rootView;
        this.iconImageView = iconImageView;
        this.itemSeparator = itemSeparator;
        this.moreMarker = moreMarker;
        this.nameTextView = nameTextView;
        this.toggle = toggle;
    }

    @Override
    @NonNull
    public NeumorphCardView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static RuleListRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RuleListRowBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to derive layout params, since attachToRoot is always false.
        // Attaching happens below when attachToParent is true, and parent must then be non-null.
        View root = inflater.inflate(R.layout.rule_list_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RuleListRowBinding bind(@NonNull View rootView) {
        int id;
        // Before each lookup the ID is stored in id, so a break leaves it naming the absent view.
        // For example, if toggle is missing, the first four views are found and the break happens
        // at the fifth step with id equal to R.id.toggle. Only the first missing view is ever
        // reported.
        missingId: {
            id = R.id.icon_image_view;
            ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
            if (iconImageView == null) {
                break missingId;
            }

            id = R.id.item_separator;
            View itemSeparator = ViewBindings.findChildViewById(rootView, id);
            if (itemSeparator == null) {
                break missingId;
            }

            id = R.id.more_marker;
            ImageView moreMarker = ViewBindings.findChildViewById(rootView, id);
            if (moreMarker == null) {
                break missingId;
            }

            id = R.id.name_text_view;
            TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
            if (nameTextView == null) {
                break missingId;
            }

            id = R.id.toggle;
            // The view with this ID is typed as SwitchCompat. If it is some other view class, the
            // assignment throws ClassCastException rather than returning null.
            SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
            if (toggle == null) {
                break missingId;
            }

            // Throws ClassCastException when the root is not a NeumorphCardView.
            return new RuleListRowBinding((NeumorphCardView) rootView, iconImageView, itemSeparator,
                    moreMarker, nameTextView, toggle);
        }
        // The ID is turned into its package:type/entry name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
