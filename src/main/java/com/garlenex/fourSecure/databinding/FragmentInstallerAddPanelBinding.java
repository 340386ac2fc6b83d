/*
 * Gives the installer's add-panel screen typed references to the views in the
 * fragment_installer_add_panel layout: name, phone, address, city, state and zip fields, the mac
 * entry row with its colon labels, and the confirm button. The inflate methods build the tree from
 * the layout and hand its root to bind. bind looks up every required child by id and creates the
 * binding through the private constructor only when all are present, otherwise throwing with the
 * missing id's name. Every existing instance therefore holds non-null views that all come from the
 * tree that getRoot returns.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/**
 * Installer Add Panel Device screen 
 */
public final class FragmentInstallerAddPanelBinding implements ViewBinding
{
    /**
     * Root of the inflated tree, held as a RelativeLayout because bind casts the view it is given
     * to that type.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Each view field is public and final, set once in the constructor, so callers read views
     * straight from the binding with no lookups of their own.
     */
    @NonNull
    public final EditText addressTextField;

    @NonNull
    public final EditText cityTextField;

    @NonNull
    public final TextView colon1;

    @NonNull
    public final TextView colon2;

    @NonNull
    public final TextView colon3;

    @NonNull
    public final TextView colon4;

    @NonNull
    public final TextView colon5;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final Spinner countrycodeSpinner;

    @NonNull
    public final EditText deviceNameTextField;

    /**
     * The container whose id is mac; its children are the colon labels and the macAddress views
     * bound separately below.
     */
    @NonNull
    public final RelativeLayout mac;

    /**
     * bind asks for macAddress1 to macAddress3 as TextView with separate EditText views under the
     * _edit ids, while macAddress4 to macAddress6 are EditText themselves. Changing the view type
     * of any of these ids in the layout needs the matching type changed here and in bind.
     */
    @NonNull
    public final TextView macAddress1;

    @NonNull
    public final EditText macAddress1Edit;

    @NonNull
    public final TextView macAddress2;

    @NonNull
    public final EditText macAddress2Edit;

    @NonNull
    public final TextView macAddress3;

    @NonNull
    public final EditText macAddress3Edit;

    @NonNull
    public final EditText macAddress4;

    @NonNull
    public final EditText macAddress5;

    @NonNull
    public final EditText macAddress6;

    @NonNull
    public final TextView macLabel;

    @NonNull
    public final RelativeLayout panelLocationBlock;

    @NonNull
    public final TextView panelLocationLabel;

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

    @NonNull
    public final EditText stateTextField;

    @NonNull
    public final EditText zipCodeTextField;

    /**
     * Private, so bind is the only way to build an instance and the NonNull promise on each field
     * holds. The 31 parameters include many of the same type (EditText and TextView above all), so
     * swapping two arguments here or in bind's call would compile and silently attach a view to
     * the wrong field.
     */
    private FragmentInstallerAddPanelBinding(
        @NonNull RelativeLayout rootView,
        @NonNull EditText addressTextField,
        @NonNull EditText cityTextField,
        @NonNull TextView colon1,
        @NonNull TextView colon2,
        @NonNull TextView colon3,
        @NonNull TextView colon4,
        @NonNull TextView colon5,
        @NonNull Button confirmButton,
        @NonNull Spinner countrycodeSpinner,
        @NonNull EditText deviceNameTextField,
        @NonNull RelativeLayout mac,
        @NonNull TextView macAddress1,
        @NonNull EditText macAddress1Edit,
        @NonNull TextView macAddress2,
        @NonNull EditText macAddress2Edit,
        @NonNull TextView macAddress3,
        @NonNull EditText macAddress3Edit,
        @NonNull EditText macAddress4,
        @NonNull EditText macAddress5,
        @NonNull EditText macAddress6,
        @NonNull TextView macLabel,
        @NonNull RelativeLayout panelLocationBlock,
        @NonNull TextView panelLocationLabel,
        @NonNull RelativeLayout phoneBlock,
        @NonNull ImageView phoneIcon,
        @NonNull RelativeLayout phoneSpinnerBlock,
        @NonNull EditText phoneTextField,
        @NonNull View separator1,
        @NonNull EditText stateTextField,
        @NonNull EditText zipCodeTextField
    )
    {
        this.rootView = rootView;
        this.addressTextField = addressTextField;
        this.cityTextField = cityTextField;
        this.colon1 = colon1;
        this.colon2 = colon2;
        this.colon3 = colon3;
        this.colon4 = colon4;
        this.colon5 = colon5;
        this.confirmButton = confirmButton;
        this.countrycodeSpinner = countrycodeSpinner;
        this.deviceNameTextField = deviceNameTextField;
        this.mac = mac;
        this.macAddress1 = macAddress1;
        this.macAddress1Edit = macAddress1Edit;
        this.macAddress2 = macAddress2;
        this.macAddress2Edit = macAddress2Edit;
        this.macAddress3 = macAddress3;
        this.macAddress3Edit = macAddress3Edit;
        this.macAddress4 = macAddress4;
        this.macAddress5 = macAddress5;
        this.macAddress6 = macAddress6;
        this.macLabel = macLabel;
        this.panelLocationBlock = panelLocationBlock;
        this.panelLocationLabel = panelLocationLabel;
        this.phoneBlock = phoneBlock;
        this.phoneIcon = phoneIcon;
        this.phoneSpinnerBlock = phoneSpinnerBlock;
        this.phoneTextField = phoneTextField;
        this.separator1 = separator1;
        this.stateTextField = stateTextField;
        this.zipCodeTextField = zipCodeTextField;
    }

    /**
     * Returns the view passed to bind, which is the whole layout tree, not one of its children.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and without attaching, so the root's layout parameters are not
     * resolved against a container.
     */
    @NonNull
    public static FragmentInstallerAddPanelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false in every case, so the inflater returns the layout's own
     * root, then adds it to parent only when attachToParent is true. Passing parent still lets the
     * inflater create layout parameters suited to it. attachToParent true with a null parent
     * throws NullPointerException at addView, before any lookup.
     */
    @NonNull
    public static FragmentInstallerAddPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_installer_add_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind receives the layout's root, not parent, so ids are searched only within this
        // screen's views.
        return bind(root);
    }

    /**
     * Finds each of the 30 required child views in a fixed order and returns a binding only when
     * every one is found. Example: if address_text_field through confirm_button are present but
     * countrycode_spinner is not, the block breaks with id equal to R.id.countrycode_spinner, and
     * the thrown message names that resource; device_name_text_field and everything after it are
     * never searched, so each call reports just the first missing view.
     */
    @NonNull
    public static FragmentInstallerAddPanelBinding bind(@NonNull View rootView) {
        // Each lookup records its id so that a missing view can be reported by name.
        int id;
        // Any failed lookup breaks out of this labeled block to the single error path below;
        // success returns from inside the block, so falling past it always means a view was
        // missing.
        missingId: {
            id = R.id.address_text_field;
            EditText addressTextField = ViewBindings.findChildViewById(rootView, id);
            if (addressTextField == null) {
                break missingId;
            }

            id = R.id.city_text_field;
            EditText cityTextField = ViewBindings.findChildViewById(rootView, id);
            if (cityTextField == null) {
                break missingId;
            }

            id = R.id.colon_1;
            TextView colon1 = ViewBindings.findChildViewById(rootView, id);
            if (colon1 == null) {
                break missingId;
            }

            id = R.id.colon_2;
            TextView colon2 = ViewBindings.findChildViewById(rootView, id);
            if (colon2 == null) {
                break missingId;
            }

            id = R.id.colon_3;
            TextView colon3 = ViewBindings.findChildViewById(rootView, id);
            if (colon3 == null) {
                break missingId;
            }

            id = R.id.colon_4;
            TextView colon4 = ViewBindings.findChildViewById(rootView, id);
            if (colon4 == null) {
                break missingId;
            }

            id = R.id.colon_5;
            TextView colon5 = ViewBindings.findChildViewById(rootView, id);
            if (colon5 == null) {
                break missingId;
            }

            id = R.id.confirm_button;
            Button confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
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

            // mac is a RelativeLayout in its own right and is checked like every other view, so
            // the layout must keep that container id as well as its children's ids.
            id = R.id.mac;
            RelativeLayout mac = ViewBindings.findChildViewById(rootView, id);
            if (mac == null) {
                break missingId;
            }

            id = R.id.mac_address_1;
            TextView macAddress1 = ViewBindings.findChildViewById(rootView, id);
            if (macAddress1 == null) {
                break missingId;
            }

            id = R.id.mac_address_1_edit;
            EditText macAddress1Edit = ViewBindings.findChildViewById(rootView, id);
            if (macAddress1Edit == null) {
                break missingId;
            }

            id = R.id.mac_address_2;
            TextView macAddress2 = ViewBindings.findChildViewById(rootView, id);
            if (macAddress2 == null) {
                break missingId;
            }

            id = R.id.mac_address_2_edit;
            EditText macAddress2Edit = ViewBindings.findChildViewById(rootView, id);
            if (macAddress2Edit == null) {
                break missingId;
            }

            id = R.id.mac_address_3;
            TextView macAddress3 = ViewBindings.findChildViewById(rootView, id);
            if (macAddress3 == null) {
                break missingId;
            }

            id = R.id.mac_address_3_edit;
            EditText macAddress3Edit = ViewBindings.findChildViewById(rootView, id);
            if (macAddress3Edit == null) {
                break missingId;
            }

            id = R.id.mac_address_4;
            EditText macAddress4 = ViewBindings.findChildViewById(rootView, id);
            if (macAddress4 == null) {
                break missingId;
            }

            id = R.id.mac_address_5;
            EditText macAddress5 = ViewBindings.findChildViewById(rootView, id);
            if (macAddress5 == null) {
                break missingId;
            }

            id = R.id.mac_address_6;
            EditText macAddress6 = ViewBindings.findChildViewById(rootView, id);
            if (macAddress6 == null) {
                break missingId;
            }

            id = R.id.mac_label;
            TextView macLabel = ViewBindings.findChildViewById(rootView, id);
            if (macLabel == null) {
                break missingId;
            }

            id = R.id.panel_location_block;
            RelativeLayout panelLocationBlock = ViewBindings.findChildViewById(rootView, id);
            if (panelLocationBlock == null) {
                break missingId;
            }

            id = R.id.panel_location_label;
            TextView panelLocationLabel = ViewBindings.findChildViewById(rootView, id);
            if (panelLocationLabel == null) {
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

            // Requested as a plain View, so any view type carrying this id passes the lookup.
            id = R.id.separator1;
            View separator1 = ViewBindings.findChildViewById(rootView, id);
            if (separator1 == null) {
                break missingId;
            }

            id = R.id.state_text_field;
            EditText stateTextField = ViewBindings.findChildViewById(rootView, id);
            if (stateTextField == null) {
                break missingId;
            }

            id = R.id.zip_code_text_field;
            EditText zipCodeTextField = ViewBindings.findChildViewById(rootView, id);
            if (zipCodeTextField == null) {
                break missingId;
            }

            // The cast to RelativeLayout runs only after all lookups succeed, so a root of another
            // type fails with ClassCastException only when nothing is missing.
            return new FragmentInstallerAddPanelBinding((RelativeLayout) rootView, addressTextField,
                    cityTextField, colon1, colon2, colon3, colon4, colon5, confirmButton,
                    countrycodeSpinner, deviceNameTextField, mac, macAddress1, macAddress1Edit,
                    macAddress2, macAddress2Edit, macAddress3, macAddress3Edit, macAddress4,
                    macAddress5, macAddress6, macLabel, panelLocationBlock, panelLocationLabel,
                    phoneBlock, phoneIcon, phoneSpinnerBlock, phoneTextField, separator1,
                    stateTextField, zipCodeTextField);
        }
        // Reached only through a break; id still holds the failed lookup, and getResourceName
        // converts it to its qualified name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
