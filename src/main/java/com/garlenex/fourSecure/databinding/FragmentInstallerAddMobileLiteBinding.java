/*
 * Gives the installer's add-mobile screen typed references to the views in the
 * fragment_installer_add_mobile_lite layout: buttons, spinner, text fields, countdown views and
 * blocks. The two inflate methods build the view tree from that layout and pass its root to bind.
 * bind finds each required child by id and only then calls the private constructor. Because bind
 * throws at the first view it cannot find, any instance that exists has every field set to a view
 * from the tree that getRoot returns.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/**
 * Installer Add Lite Mobile device fragment binding class
 */
public final class FragmentInstallerAddMobileLiteBinding implements ViewBinding
{
    /**
     * Root of the inflated tree, kept as the ConstraintLayout that bind casts it to and returned
     * unchanged by getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each view field is public and final, so callers read the views directly and none can be
     * swapped for another view after construction.
     */
    @NonNull
    public final Button activeButton;

    @NonNull
    public final ImageView countdownExit;

    @NonNull
    public final ImageView countdownImg;

    @NonNull
    public final TextView countdownText;

    @NonNull
    public final Spinner countrycodeSpinner;

    @NonNull
    public final EditText deviceNameTextField;

    @NonNull
    public final ConstraintLayout exitDelayBlock;

    @NonNull
    public final TextView exitDelayText;

    @NonNull
    public final EditText imeiEdittext;

    @NonNull
    public final RelativeLayout imeiEdittextBlock;

    @NonNull
    public final TextView imeiLabel;

    @NonNull
    public final ConstraintLayout lodingBlock;

    @NonNull
    public final RelativeLayout phoneBlock;

    @NonNull
    public final ImageView phoneIcon;

    @NonNull
    public final RelativeLayout phoneSpinnerBlock;

    @NonNull
    public final EditText phoneTextField;

    @NonNull
    public final View separator1;

    /**
     * Private, so bind is the only way to build an instance, which is what backs the NonNull
     * promise on every field. Several parameters share a type (countdownExit and countdownImg are
     * both ImageView; three EditText fields sit among the rest), so a swapped pair here or in
     * bind's call would still compile but bind the wrong view.
     */
    private FragmentInstallerAddMobileLiteBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull Button activeButton,
        @NonNull ImageView countdownExit,
        @NonNull ImageView countdownImg,
        @NonNull TextView countdownText,
        @NonNull Spinner countrycodeSpinner,
        @NonNull EditText deviceNameTextField,
        @NonNull ConstraintLayout exitDelayBlock,
        @NonNull TextView exitDelayText,
        @NonNull EditText imeiEdittext,
        @NonNull RelativeLayout imeiEdittextBlock,
        @NonNull TextView imeiLabel,
        @NonNull ConstraintLayout lodingBlock,
        @NonNull RelativeLayout phoneBlock,
        @NonNull ImageView phoneIcon,
        @NonNull RelativeLayout phoneSpinnerBlock,
        @NonNull EditText phoneTextField,
        @NonNull View separator1
    )
    {
        this.rootView = rootView;
        this.activeButton = activeButton;
        this.countdownExit = countdownExit;
        this.countdownImg = countdownImg;
        this.countdownText = countdownText;
        this.countrycodeSpinner = countrycodeSpinner;
        this.deviceNameTextField = deviceNameTextField;
        this.exitDelayBlock = exitDelayBlock;
        this.exitDelayText = exitDelayText;
        this.imeiEdittext = imeiEdittext;
        this.imeiEdittextBlock = imeiEdittextBlock;
        this.imeiLabel = imeiLabel;
        this.lodingBlock = lodingBlock;
        this.phoneBlock = phoneBlock;
        this.phoneIcon = phoneIcon;
        this.phoneSpinnerBlock = phoneSpinnerBlock;
        this.phoneTextField = phoneTextField;
        this.separator1 = separator1;
    }

    /**
     * Returns the view passed to bind rather than any child, so callers get the whole layout tree.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the root's layout parameters are not resolved
     * against any container; use the three-argument form when a parent is known.
     */
    @NonNull
    public static FragmentInstallerAddMobileLiteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Always inflates with attachToRoot false, so the returned view is the layout's own root, then
     * adds it to parent itself when asked; parent still lets the inflater build matching layout
     * parameters. With attachToParent true and a null parent, addView throws NullPointerException
     * before bind runs.
     */
    @NonNull
    public static FragmentInstallerAddMobileLiteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_installer_add_mobile_lite, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind is given the new root, not parent, so lookups stay inside this layout even if
        // parent holds other views with the same ids.
        return bind(root);
    }

    /**
     * Looks up each required view under rootView in a fixed order and builds the binding only if
     * all of them are found. Example: if the layout has every id up to exit_delay_text but lacks
     * imei_edittext, the block breaks at that lookup with id still holding R.id.imei_edittext, and
     * the exception names that resource. Later ids such as imei_label are never checked, so each
     * call reports only the first missing view.
     */
    @NonNull
    public static FragmentInstallerAddMobileLiteBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // The labeled block lets any failed lookup jump straight to the shared error path below;
        // the success path returns inside the block, so code after it runs only through a break.
        missingId: {
            id = R.id.active_button;
            Button activeButton = ViewBindings.findChildViewById(rootView, id);
            if (activeButton == null) {
                break missingId;
            }

            id = R.id.countdown_exit;
            ImageView countdownExit = ViewBindings.findChildViewById(rootView, id);
            if (countdownExit == null) {
                break missingId;
            }

            id = R.id.countdown_img;
            ImageView countdownImg = ViewBindings.findChildViewById(rootView, id);
            if (countdownImg == null) {
                break missingId;
            }

            id = R.id.countdown_text;
            TextView countdownText = ViewBindings.findChildViewById(rootView, id);
            if (countdownText == null) {
                break missingId;
            }

            id = R.id.countrycode_spinner;
            Spinner countrycodeSpinner = ViewBindings.findChildViewById(rootView, id);
            if (countrycodeSpinner == null) {
                break missingId;
            }

            id = R.id.device_name_text_field;
            EditText deviceNameTextField = ViewBindings.findChildViewById(rootView, id);
            if (deviceNameTextField == null) {
                break missingId;
            }

            id = R.id.exit_delay_block;
            ConstraintLayout exitDelayBlock = ViewBindings.findChildViewById(rootView, id);
            if (exitDelayBlock == null) {
                break missingId;
            }

            id = R.id.exit_delay_text;
            TextView exitDelayText = ViewBindings.findChildViewById(rootView, id);
            if (exitDelayText == null) {
                break missingId;
            }

            id = R.id.imei_edittext;
            EditText imeiEdittext = ViewBindings.findChildViewById(rootView, id);
            if (imeiEdittext == null) {
                break missingId;
            }

            id = R.id.imei_edittext_block;
            RelativeLayout imeiEdittextBlock = ViewBindings.findChildViewById(rootView, id);
            if (imeiEdittextBlock == null) {
                break missingId;
            }

            id = R.id.imei_label;
            TextView imeiLabel = ViewBindings.findChildViewById(rootView, id);
            if (imeiLabel == null) {
                break missingId;
            }

            id = R.id.loding_block;
            ConstraintLayout lodingBlock = ViewBindings.findChildViewById(rootView, id);
            if (lodingBlock == null) {
                break missingId;
            }

            id = R.id.phone_block;
            RelativeLayout phoneBlock = ViewBindings.findChildViewById(rootView, id);
            if (phoneBlock == null) {
                break missingId;
            }

            id = R.id.phone_icon;
            ImageView phoneIcon = ViewBindings.findChildViewById(rootView, id);
            if (phoneIcon == null) {
                break missingId;
            }

            id = R.id.phone_spinner_block;
            RelativeLayout phoneSpinnerBlock = ViewBindings.findChildViewById(rootView, id);
            if (phoneSpinnerBlock == null) {
                break missingId;
            }

            id = R.id.phone_text_field;
            EditText phoneTextField = ViewBindings.findChildViewById(rootView, id);
            if (phoneTextField == null) {
                break missingId;
            }

            // separator1 is requested as a plain View, so a view of any type with that id
            // satisfies it.
            id = R.id.separator1;
            View separator1 = ViewBindings.findChildViewById(rootView, id);
            if (separator1 == null) {
                break missingId;
            }

            // The root is cast only after every lookup has succeeded, so a root that is not a
            // ConstraintLayout surfaces as ClassCastException only when no view is missing.
            return new FragmentInstallerAddMobileLiteBinding((ConstraintLayout) rootView, activeButton,
                    countdownExit, countdownImg, countdownText, countrycodeSpinner, deviceNameTextField,
                    exitDelayBlock, exitDelayText, imeiEdittext, imeiEdittextBlock, imeiLabel, lodingBlock,
                    phoneBlock, phoneIcon, phoneSpinnerBlock, phoneTextField, separator1);
        }
        // Reached only through a break, with id holding the lookup that failed; getResourceName
        // turns that integer into the qualified resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
