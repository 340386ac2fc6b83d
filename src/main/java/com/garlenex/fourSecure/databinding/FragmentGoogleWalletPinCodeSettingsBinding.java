/*
 * Binds one inflated PIN code settings layout to typed view fields. inflate turns the layout
 * resource into a view tree, bind looks up twelve child views by id, and the private constructor
 * stores them together with the root. Callers use the one-argument inflate for a detached tree,
 * the three-argument one to also attach it to a parent, or bind when the tree already exists. The
 * fields are final and set only in the constructor, so a binding always refers to one fixed tree.
 * A missing child stops binding with a NullPointerException that names the absent id.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/**
 * @noinspection NullableProblems
 */
public final class FragmentGoogleWalletPinCodeSettingsBinding implements ViewBinding {
    /**
     * Root of the bound tree. bind casts the view it receives to ConstraintLayout, so the root is
     * never another layout type, and getRoot hands back this same object.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Text input for the user PIN. The remaining fields are the username input, the containers and
     * titles for each section, the area spinner and a separator, each looked up by id.
     */
    @NonNull
    public final EditText edittextUserPin;

    @NonNull
    public final EditText edittextUsername;

    @NonNull
    public final ConstraintLayout layoutArea;

    @NonNull
    public final ConstraintLayout layoutPhonePinCodeTitle;

    @NonNull
    public final ConstraintLayout layoutUserPin;

    @NonNull
    public final ConstraintLayout layoutUsername;

    /**
     * Spinner for choosing an area. Like every other field, it is non-null once the constructor
     * has run, because bind leaves for the error path before construction if any lookup returns
     * null.
     */
    @NonNull
    public final AppCompatSpinner spinnerArea;

    @NonNull
    public final TextView textviewAreaTitle;

    @NonNull
    public final TextView textviewPhonePinCodeTitle;

    @NonNull
    public final TextView textviewUserPinTitle;

    @NonNull
    public final TextView textviewUsernameTitle;

    @NonNull
    public final View viewSeparator;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null; the constructor only stores each reference.
     */
    private FragmentGoogleWalletPinCodeSettingsBinding(@NonNull ConstraintLayout rootView,
            @NonNull EditText edittextUserPin, @NonNull EditText edittextUsername,
            @NonNull ConstraintLayout layoutArea, @NonNull ConstraintLayout layoutPhonePinCodeTitle,
            @NonNull ConstraintLayout layoutUserPin, @NonNull ConstraintLayout layoutUsername,
            @NonNull AppCompatSpinner spinnerArea, @NonNull TextView textviewAreaTitle,
            @NonNull TextView textviewPhonePinCodeTitle, @NonNull TextView textviewUserPinTitle,
            @NonNull TextView textviewUsernameTitle, @NonNull View viewSeparator) {
        this.rootView = rootView;
        this.edittextUserPin = edittextUserPin;
        this.edittextUsername = edittextUsername;
        this.layoutArea = layoutArea;
        this.layoutPhonePinCodeTitle = layoutPhonePinCodeTitle;
        this.layoutUserPin = layoutUserPin;
        this.layoutUsername = layoutUsername;
        this.spinnerArea = spinnerArea;
        this.textviewAreaTitle = textviewAreaTitle;
        this.textviewPhonePinCodeTitle = textviewPhonePinCodeTitle;
        this.textviewUserPinTitle = textviewUserPinTitle;
        this.textviewUsernameTitle = textviewUsernameTitle;
        this.viewSeparator = viewSeparator;
    }

    /**
     * Returns the root stored at construction, which is the view to attach or display; repeated
     * calls give the same object.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentGoogleWalletPinCodeSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attachment, so the returned root is detached, and the
        // inflater has no container from which to build layout params for it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentGoogleWalletPinCodeSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes parent but false so the inflater can build layout params from parent without
        // attaching. Attachment, if wanted, is done separately below, so bind always receives the
        // layout's own root rather than parent.
        View root = inflater.inflate(R.layout.fragment_google_wallet_pin_code_settings, parent, false);
        if (attachToParent) {
            // This dereferences parent, so a caller passing attachToParent as true must also pass
            // a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentGoogleWalletPinCodeSettingsBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a failure can report which view is missing.
        int id;
        // Each failed lookup breaks out of this labeled block to the error path, while the success
        // path returns from inside it, so the code after the block runs only on failure.
        missingId: {
            // Lookups run in a fixed order and stop at the first miss. For example, if only
            // view_separator were absent, eleven lookups succeed, id ends as R.id.view_separator,
            // and that is the name reported.
            id = R.id.edittext_user_pin;
            EditText edittextUserPin = ViewBindings.findChildViewById(rootView, id);
            if (edittextUserPin == null) {
                break missingId;
            }

            id = R.id.edittext_username;
            EditText edittextUsername = ViewBindings.findChildViewById(rootView, id);
            if (edittextUsername == null) {
                break missingId;
            }

            id = R.id.layout_area;
            ConstraintLayout layoutArea = ViewBindings.findChildViewById(rootView, id);
            if (layoutArea == null) {
                break missingId;
            }

            id = R.id.layout_phone_pin_code_title;
            ConstraintLayout layoutPhonePinCodeTitle = ViewBindings.findChildViewById(rootView, id);
            if (layoutPhonePinCodeTitle == null) {
                break missingId;
            }

            id = R.id.layout_user_pin;
            ConstraintLayout layoutUserPin = ViewBindings.findChildViewById(rootView, id);
            if (layoutUserPin == null) {
                break missingId;
            }

            id = R.id.layout_username;
            ConstraintLayout layoutUsername = ViewBindings.findChildViewById(rootView, id);
            if (layoutUsername == null) {
                break missingId;
            }

            id = R.id.spinner_area;
            AppCompatSpinner spinnerArea = ViewBindings.findChildViewById(rootView, id);
            if (spinnerArea == null) {
                break missingId;
            }

            id = R.id.textview_area_title;
            TextView textviewAreaTitle = ViewBindings.findChildViewById(rootView, id);
            if (textviewAreaTitle == null) {
                break missingId;
            }

            id = R.id.textview_phone_pin_code_title;
            TextView textviewPhonePinCodeTitle = ViewBindings.findChildViewById(rootView, id);
            if (textviewPhonePinCodeTitle == null) {
                break missingId;
            }

            id = R.id.textview_user_pin_title;
            TextView textviewUserPinTitle = ViewBindings.findChildViewById(rootView, id);
            if (textviewUserPinTitle == null) {
                break missingId;
            }

            id = R.id.textview_username_title;
            TextView textviewUsernameTitle = ViewBindings.findChildViewById(rootView, id);
            if (textviewUsernameTitle == null) {
                break missingId;
            }

            id = R.id.view_separator;
            View viewSeparator = ViewBindings.findChildViewById(rootView, id);
            if (viewSeparator == null) {
                break missingId;
            }

            // The cast requires the bound tree's root to be a ConstraintLayout; any other root
            // type fails here with a ClassCastException instead of the missing-view error.
            return new FragmentGoogleWalletPinCodeSettingsBinding((ConstraintLayout) rootView, edittextUserPin,
                    edittextUsername, layoutArea, layoutPhonePinCodeTitle, layoutUserPin, layoutUsername, spinnerArea,
                    textviewAreaTitle, textviewPhonePinCodeTitle, textviewUserPinTitle, textviewUsernameTitle,
                    viewSeparator);
        }
        // Reached only after a break, with id still holding the lookup that returned null.
        // getResourceName turns it into a readable package:type/name string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
