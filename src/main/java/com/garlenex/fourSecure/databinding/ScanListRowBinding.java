/*
 * Holds typed references to a scan list row: its RelativeLayout root and one description TextView.
 * Both inflate overloads delegate to bind, which finds that single view by ID and builds the
 * instance, or throws if the view is absent.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/**
 * A {@code ViewBinding} for {@code R.layout.scan_list_row}.
 */
public final class ScanListRowBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView descriptionTextView;

    private ScanListRowBinding(@NonNull RelativeLayout rootView,
                               @NonNull TextView descriptionTextView) {
        this.rootView = rootView;
        this.descriptionTextView = descriptionTextView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ScanListRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScanListRowBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only informs layout params, since attachToRoot is always false. When
        // attachToParent is true the view is added below, so parent cannot be null in that case.
        View root = inflater.inflate(R.layout.scan_list_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScanListRowBinding bind(@NonNull View rootView) {
        int id;
        // The labelled block lets one failure path serve the lookup. A break leaves id set to
        // R.id.description_text_view.
        missingId: {
            id = R.id.description_text_view;
            TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTextView == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, or the cast throws ClassCastException.
            return new ScanListRowBinding((RelativeLayout) rootView, descriptionTextView);
        }
        // Converts the ID into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
