/*
 * Gives the installer code login screen typed references to the views in the
 * fragment_installer_code_login layout: the code entry field, the confirm button and the block
 * showing a panel's name and mac text. The inflate methods build the tree and pass its root to
 * bind. bind finds the five required children by id and returns a binding through the private
 * constructor, or throws naming the first id it could not find. Any instance therefore has all
 * fields set to views from the tree that getRoot returns.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/**
 * Installer Code login screen 
 */
public final class FragmentInstallerCodeLoginBinding implements ViewBinding
{
    /**
     * Root of the inflated tree, held as the RelativeLayout that bind casts the view to.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final EditText installerCodeEditText;

    @NonNull
    public final ConstraintLayout panelBlock;

    @NonNull
    public final TextView panelMacTextView;

    @NonNull
    public final TextView panelNameTextView;

    /**
     * Private, so only bind can build an instance and every field is known to be non-null. The two
     * TextView parameters sit next to each other, so swapping them here or in bind's call would
     * compile yet show the panel's name and mac in each other's views.
     */
    private FragmentInstallerCodeLoginBinding(
        @NonNull RelativeLayout rootView,
        @NonNull Button confirmButton,
        @NonNull EditText installerCodeEditText,
        @NonNull ConstraintLayout panelBlock,
        @NonNull TextView panelMacTextView,
        @NonNull TextView panelNameTextView
    ) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.installerCodeEditText = installerCodeEditText;
        this.panelBlock = panelBlock;
        this.panelMacTextView = panelMacTextView;
        this.panelNameTextView = panelNameTextView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentInstallerCodeLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToRoot false and adds the root to parent only when attachToParent
     * is true; parent still supplies layout parameters. attachToParent true with a null parent
     * throws NullPointerException at addView.
     */
    @NonNull
    public static FragmentInstallerCodeLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_installer_code_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up the five views in order under rootView. Example: if confirm_button and
     * installer_code_edit_text exist but panel_block does not, the block breaks with id equal to
     * R.id.panel_block and the exception names it, without checking the two text views that
     * follow.
     */
    @NonNull
    public static FragmentInstallerCodeLoginBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.confirm_button;
            Button confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.installer_code_edit_text;
            EditText installerCodeEditText = ViewBindings.findChildViewById(rootView, id);
            if (installerCodeEditText == null) {
                break missingId;
            }

            id = R.id.panel_block;
            ConstraintLayout panelBlock = ViewBindings.findChildViewById(rootView, id);
            if (panelBlock == null) {
                break missingId;
            }

            id = R.id.panel_mac_text_view;
            TextView panelMacTextView = ViewBindings.findChildViewById(rootView, id);
            if (panelMacTextView == null) {
                break missingId;
            }

            id = R.id.panel_name_text_view;
            TextView panelNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (panelNameTextView == null) {
                break missingId;
            }

            // The cast runs only after every lookup succeeds, so a root that is not a
            // RelativeLayout throws ClassCastException only when no view is missing.
            return new FragmentInstallerCodeLoginBinding((RelativeLayout) rootView, confirmButton,
                    installerCodeEditText, panelBlock, panelMacTextView, panelNameTextView);
        }
        // Reached only via break from a failed lookup; getResourceName turns the stored id into
        // the qualified name used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
