/*
 * Binds the views of the fragment_login_smart_track_system layout to typed fields, so callers can
 * reach each view without doing their own lookups. The inflate overloads turn the layout resource
 * into a view tree and pass its root to bind. bind looks up every required child by ID and only
 * then calls the private constructor. It can also be called directly on a tree that is already
 * inflated. Any missing ID stops binding with an exception naming that ID, so a returned instance
 * always has every field set.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

import soup.neumorphism.NeumorphCardView;

/**
 * Immutable holder: every field is final and set once by the private constructor, so instances
 * come only from the static inflate and bind methods.
 */
public final class FragmentLoginSmartTrackSystemBinding implements ViewBinding {
    /**
     * Top-level view of the layout. It is kept private and exposed through getRoot, which
     * ViewBinding requires so a host can attach or return the whole tree.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView appImageView;

    @NonNull
    public final ConstraintLayout appTitleBlock;

    @NonNull
    public final TextView appTitleTextView;

    /**
     * Scrolling container whose children are found from the root as well, because the lookup
     * searches all descendants and not only direct children.
     */
    @NonNull
    public final ScrollView buttonsBlock;

    /**
     * This type comes from the neumorphism library, so that library must be present for the layout
     * to inflate and for the lookup's cast to succeed.
     */
    @NonNull
    public final NeumorphCardView cardView;

    @NonNull
    public final ImageView cctvImageView;

    @NonNull
    public final TextView copyright;

    @NonNull
    public final TextView forgetPasswordTextView;

    @NonNull
    public final TextView loginIdentityTextView;

    @NonNull
    public final ImageView loginTypeImageView;

    @NonNull
    public final ConstraintLayout lowerBtnBlock;

    @NonNull
    public final Button newUserButton;

    @NonNull
    public final ConstraintLayout passwordEyeBlock;

    @NonNull
    public final ImageView passwordEyeImageView;

    @NonNull
    public final EditText passwordTextField;

    @NonNull
    public final CheckBox rememberMeCheckBox;

    @NonNull
    public final Button submitButton;

    @NonNull
    public final ImageView switchStandardLoginImageView;

    @NonNull
    public final ConstraintLayout switchUserInstallerBlock;

    @NonNull
    public final ImageView switchUserInstallerImageView;

    @NonNull
    public final ConstraintLayout userEditTextBlock;

    @NonNull
    public final ConstraintLayout userOrInstallerBlock;

    /**
     * Typed as AutoCompleteTextView rather than EditText, so callers can give it a suggestion
     * adapter without casting.
     */
    @NonNull
    public final AutoCompleteTextView usernameTextField;

    @NonNull
    public final TextView versionTextView;

    @NonNull
    public final Button wifiSetupButton;

    @NonNull
    public final TextView wrongPasswordReminderTextView;

    /**
     * Takes views that are already resolved, in field order. bind is the only caller and passes
     * arguments by position. Reordering parameters of the same type, such as the many
     * ConstraintLayout or ImageView ones, would still compile but would silently swap views.
     */
    private FragmentLoginSmartTrackSystemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView appImageView,
            @NonNull ConstraintLayout appTitleBlock, @NonNull TextView appTitleTextView, @NonNull ScrollView buttonsBlock,
            @NonNull NeumorphCardView cardView, @NonNull ImageView cctvImageView, @NonNull TextView copyright,
            @NonNull TextView forgetPasswordTextView, @NonNull TextView loginIdentityTextView,
            @NonNull ImageView loginTypeImageView, @NonNull ConstraintLayout lowerBtnBlock, @NonNull Button newUserButton,
            @NonNull ConstraintLayout passwordEyeBlock, @NonNull ImageView passwordEyeImageView,
            @NonNull EditText passwordTextField, @NonNull CheckBox rememberMeCheckBox, @NonNull Button submitButton,
            @NonNull ImageView switchStandardLoginImageView, @NonNull ConstraintLayout switchUserInstallerBlock,
            @NonNull ImageView switchUserInstallerImageView, @NonNull ConstraintLayout userEditTextBlock,
            @NonNull ConstraintLayout userOrInstallerBlock, @NonNull AutoCompleteTextView usernameTextField,
            @NonNull TextView versionTextView, @NonNull Button wifiSetupButton,
            @NonNull TextView wrongPasswordReminderTextView) {
        this.rootView = rootView;
        this.appImageView = appImageView;
        this.appTitleBlock = appTitleBlock;
        this.appTitleTextView = appTitleTextView;
        this.buttonsBlock = buttonsBlock;
        this.cardView = cardView;
        this.cctvImageView = cctvImageView;
        this.copyright = copyright;
        this.forgetPasswordTextView = forgetPasswordTextView;
        this.loginIdentityTextView = loginIdentityTextView;
        this.loginTypeImageView = loginTypeImageView;
        this.lowerBtnBlock = lowerBtnBlock;
        this.newUserButton = newUserButton;
        this.passwordEyeBlock = passwordEyeBlock;
        this.passwordEyeImageView = passwordEyeImageView;
        this.passwordTextField = passwordTextField;
        this.rememberMeCheckBox = rememberMeCheckBox;
        this.submitButton = submitButton;
        this.switchStandardLoginImageView = switchStandardLoginImageView;
        this.switchUserInstallerBlock = switchUserInstallerBlock;
        this.switchUserInstallerImageView = switchUserInstallerImageView;
        this.userEditTextBlock = userEditTextBlock;
        this.userOrInstallerBlock = userOrInstallerBlock;
        this.usernameTextField = usernameTextField;
        this.versionTextView = versionTextView;
        this.wifiSetupButton = wifiSetupButton;
        this.wrongPasswordReminderTextView = wrongPasswordReminderTextView;
    }

    /**
     * Returns the same root object that was passed to bind, so it is the view whose descendants
     * the public fields point into.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so root layout_ attributes that need a container are not turned
     * into layout parameters. This suits callers that attach the view themselves later.
     */
    @NonNull
    public static FragmentLoginSmartTrackSystemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null because it is used to add the view.
     * When it is false, a given parent only supplies layout parameters for the root.
     */
    @NonNull
    public static FragmentLoginSmartTrackSystemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Always inflates with attachToRoot false, because with true the inflater returns the
        // parent instead of the layout's own root, and bind needs that root. Attaching is done by
        // hand below instead.
        View root = inflater.inflate(R.layout.fragment_login_smart_track_system, parent, false);
        if (attachToParent) {
            // The view is added before bind runs, so if a required view is missing the exception
            // is thrown after the tree is already in the parent.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves each required child in a fixed order and stops at the first one that is absent. The
     * error therefore names only that first missing ID, even when several are missing.
     */
    @NonNull
    public static FragmentLoginSmartTrackSystemBinding bind(@NonNull View rootView) {
        // Holds the ID being resolved and is set before each lookup. When the block is left by
        // break, it still names the view that failed.
        int id;
        // Labeled block used as a forward jump: any break skips the constructor call and falls
        // through to the error path. The block can only end normally by returning.
        missingId: {
            // findChildViewById searches rootView's descendants for the ID and returns null when
            // none matches. A view of a different class carrying that ID fails here with
            // ClassCastException rather than taking the missing-ID path.
            id = R.id.app_image_view;
            ImageView appImageView = ViewBindings.findChildViewById(rootView, id);
            if (appImageView == null) {
                break missingId;
            }

            id = R.id.app_title_block;
            ConstraintLayout appTitleBlock = ViewBindings.findChildViewById(rootView, id);
            if (appTitleBlock == null) {
                break missingId;
            }

            id = R.id.app_title_text_view;
            TextView appTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (appTitleTextView == null) {
                break missingId;
            }

            id = R.id.buttons_block;
            ScrollView buttonsBlock = ViewBindings.findChildViewById(rootView, id);
            if (buttonsBlock == null) {
                break missingId;
            }

            id = R.id.card_view;
            NeumorphCardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.cctv_image_view;
            ImageView cctvImageView = ViewBindings.findChildViewById(rootView, id);
            if (cctvImageView == null) {
                break missingId;
            }

            id = R.id.copyright;
            TextView copyright = ViewBindings.findChildViewById(rootView, id);
            if (copyright == null) {
                break missingId;
            }

            id = R.id.forget_password_text_view;
            TextView forgetPasswordTextView = ViewBindings.findChildViewById(rootView, id);
            if (forgetPasswordTextView == null) {
                break missingId;
            }

            id = R.id.login_identity_text_view;
            TextView loginIdentityTextView = ViewBindings.findChildViewById(rootView, id);
            if (loginIdentityTextView == null) {
                break missingId;
            }

            id = R.id.login_type_image_view;
            ImageView loginTypeImageView = ViewBindings.findChildViewById(rootView, id);
            if (loginTypeImageView == null) {
                break missingId;
            }

            id = R.id.lower_btn_block;
            ConstraintLayout lowerBtnBlock = ViewBindings.findChildViewById(rootView, id);
            if (lowerBtnBlock == null) {
                break missingId;
            }

            id = R.id.new_user_button;
            Button newUserButton = ViewBindings.findChildViewById(rootView, id);
            if (newUserButton == null) {
                break missingId;
            }

            id = R.id.password_eye_block;
            ConstraintLayout passwordEyeBlock = ViewBindings.findChildViewById(rootView, id);
            if (passwordEyeBlock == null) {
                break missingId;
            }

            id = R.id.password_eye_image_view;
            ImageView passwordEyeImageView = ViewBindings.findChildViewById(rootView, id);
            if (passwordEyeImageView == null) {
                break missingId;
            }

            id = R.id.password_text_field;
            EditText passwordTextField = ViewBindings.findChildViewById(rootView, id);
            if (passwordTextField == null) {
                break missingId;
            }

            id = R.id.remember_me_checkBox;
            CheckBox rememberMeCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (rememberMeCheckBox == null) {
                break missingId;
            }

            id = R.id.submit_button;
            Button submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }

            id = R.id.switch_standard_login_image_view;
            ImageView switchStandardLoginImageView = ViewBindings.findChildViewById(rootView, id);
            if (switchStandardLoginImageView == null) {
                break missingId;
            }

            id = R.id.switch_user_installer_block;
            ConstraintLayout switchUserInstallerBlock = ViewBindings.findChildViewById(rootView, id);
            if (switchUserInstallerBlock == null) {
                break missingId;
            }

            id = R.id.switch_user_installer_image_view;
            ImageView switchUserInstallerImageView = ViewBindings.findChildViewById(rootView, id);
            if (switchUserInstallerImageView == null) {
                break missingId;
            }

            id = R.id.user_edit_text_block;
            ConstraintLayout userEditTextBlock = ViewBindings.findChildViewById(rootView, id);
            if (userEditTextBlock == null) {
                break missingId;
            }

            id = R.id.user_or_installer_block;
            ConstraintLayout userOrInstallerBlock = ViewBindings.findChildViewById(rootView, id);
            if (userOrInstallerBlock == null) {
                break missingId;
            }

            id = R.id.username_text_field;
            AutoCompleteTextView usernameTextField = ViewBindings.findChildViewById(rootView, id);
            if (usernameTextField == null) {
                break missingId;
            }

            id = R.id.version_text_view;
            TextView versionTextView = ViewBindings.findChildViewById(rootView, id);
            if (versionTextView == null) {
                break missingId;
            }

            id = R.id.wifiSetupButton;
            Button wifiSetupButton = ViewBindings.findChildViewById(rootView, id);
            if (wifiSetupButton == null) {
                break missingId;
            }

            id = R.id.wrong_password_reminder_text_view;
            TextView wrongPasswordReminderTextView = ViewBindings.findChildViewById(rootView, id);
            if (wrongPasswordReminderTextView == null) {
                break missingId;
            }

            // Every lookup succeeded, so the root is cast and all views are handed over. If the
            // layout's root is not a ConstraintLayout, the cast throws ClassCastException before
            // any object is built.
            return new FragmentLoginSmartTrackSystemBinding((ConstraintLayout) rootView, appImageView, appTitleBlock,
                    appTitleTextView, buttonsBlock, cardView, cctvImageView, copyright, forgetPasswordTextView,
                    loginIdentityTextView, loginTypeImageView, lowerBtnBlock, newUserButton, passwordEyeBlock,
                    passwordEyeImageView, passwordTextField, rememberMeCheckBox, submitButton,
                    switchStandardLoginImageView, switchUserInstallerBlock, switchUserInstallerImageView,
                    userEditTextBlock, userOrInstallerBlock, usernameTextField, versionTextView, wifiSetupButton,
                    wrongPasswordReminderTextView);
        }
        // Turns the numeric ID back into its full resource name for a readable message. This runs
        // only after a break, so id is always one of the IDs looked up above.
        String name = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException so a missing view fails at bind time, instead of as a
        // null dereference later when a field is used.
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
