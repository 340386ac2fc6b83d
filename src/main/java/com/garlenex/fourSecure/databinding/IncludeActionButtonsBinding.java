/*
 * Binds the buttons of include_action_buttons after they are inflated straight into an existing
 * container, so the binding has no root view of its own. Its one inflate overload adds the
 * layout's views to the given parent and then binds that parent. bind finds the four children by
 * ID under whatever view it gets and throws on the first one missing.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class IncludeActionButtonsBinding implements ViewBinding {
    /**
     * A plain View because bind does no cast; when built through inflate, this is the parent
     * container that received the inflated views.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final Button cancelButton;

    @NonNull
    public final RelativeLayout cancelButtonBlock;

    @NonNull
    public final Button okButton;

    @NonNull
    public final View separatorCancel;

    private IncludeActionButtonsBinding(@NonNull View rootView, @NonNull Button cancelButton,
            @NonNull RelativeLayout cancelButtonBlock, @NonNull Button okButton,
            @NonNull View separatorCancel) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.cancelButtonBlock = cancelButtonBlock;
        this.okButton = okButton;
        this.separatorCancel = separatorCancel;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * The only inflate overload, and it requires a parent, since the inflated views are added to
     * it and it becomes the bound root.
     */
    @NonNull
    public static IncludeActionButtonsBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
        // parent, so bind runs on parent and the return value is not needed.
        inflater.inflate(R.layout.include_action_buttons, parent);
        return bind(parent);
    }

    /**
     * Accepts any View with no cast, so the container may be of any type. Example: if
     * cancel_button is found but cancel_button_block is not, the message names
     * cancel_button_block.
     */
    @NonNull
    public static IncludeActionButtonsBinding bind(@NonNull View rootView) {
        // Look up each required child in turn; the first missing one is reported by its ID.
        int id;
        missingId: {
            id = R.id.cancel_button;
            Button cancelButton = ViewBindings.findChildViewById(rootView, id);
            if (cancelButton == null) {
                break missingId;
            }

            id = R.id.cancel_button_block;
            RelativeLayout cancelButtonBlock = ViewBindings.findChildViewById(rootView, id);
            if (cancelButtonBlock == null) {
                break missingId;
            }

            id = R.id.ok_button;
            Button okButton = ViewBindings.findChildViewById(rootView, id);
            if (okButton == null) {
                break missingId;
            }

            id = R.id.separator_cancel;
            View separatorCancel = ViewBindings.findChildViewById(rootView, id);
            if (separatorCancel == null) {
                break missingId;
            }

            return new IncludeActionButtonsBinding(rootView, cancelButton, cancelButtonBlock, okButton,
                    separatorCancel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
