/*
 * Holds typed references to a scene selection row: its RelativeLayout root and one description
 * TextView. The inflate overloads inflate the layout and pass it to bind, which looks up that
 * single view and creates the instance. If the view is absent, bind throws a NullPointerException
 * naming it.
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

public final class SceneSelectListRowBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView descriptionTextView;

    /**
     * Private, so instances exist only after bind has found the description view.
     */
    private SceneSelectListRowBinding(@NonNull RelativeLayout rootView,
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
    public static SceneSelectListRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SceneSelectListRowBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent,
                                                    boolean attachToParent) {
        // attachToRoot is always false, so the parent only shapes the layout params. Attachment
        // happens below when attachToParent is true, and parent must then be non-null.
        View root = inflater.inflate(R.layout.scene_select_list_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SceneSelectListRowBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, a break can only mean description_text_view is missing. id already
        // holds that ID for the error message.
        missingId: {
            id = R.id.description_text_view;
            TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTextView == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a RelativeLayout.
            return new SceneSelectListRowBinding((RelativeLayout) rootView, descriptionTextView);
        }
        // The ID is resolved to its readable resource name before the exception is thrown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
