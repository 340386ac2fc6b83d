/*
 * Wraps the views of R.layout.fragment_settings_geofencing in one object whose fields point at
 * them by type. Both inflate overloads build the view tree from that layout and pass it to bind;
 * bind can also be called alone on a tree inflated elsewhere. bind looks up eighteen child views
 * by id in a fixed order and calls the private constructor only when all of them are found. A
 * layout lacking any of those ids makes bind throw NullPointerException naming the first absent
 * one, so no instance exists with a null field.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentSettingsGeofencingBinding implements ViewBinding {
    /**
     * Holds the view that bind received, cast to LinearLayout, and is reachable only through
     * getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RelativeLayout bothButton;

    @NonNull
    public final ImageView bothCheck;

    @NonNull
    public final TextView bothText;

    @NonNull
    public final RelativeLayout enterButton;

    @NonNull
    public final ImageView enterCheck;

    @NonNull
    public final RelativeLayout exitButton;

    @NonNull
    public final ImageView exitCheck;

    @NonNull
    public final RelativeLayout geoApplySceneBlock;

    @NonNull
    public final RelativeLayout geoApplySceneHeader;

    @NonNull
    public final CheckBox geoExitAlertCheckBox;

    @NonNull
    public final RelativeLayout geoNoSceneBlock;

    @NonNull
    public final RelativeLayout geoNotificationBlock;

    @NonNull
    public final RecyclerView geoSceneRecyclerview;

    @NonNull
    public final SwitchCompat geoToggle;

    @NonNull
    public final TextView geoToggleTextview;

    @NonNull
    public final RelativeLayout headerNotification;

    @NonNull
    public final LinearLayout radioBlock;

    @NonNull
    public final View separatorNotification;

    /**
     * Private, so instances come only from bind, which passes views that each passed a null check;
     * all fields are final, so a binding keeps the same views for its whole life.
     */
    private FragmentSettingsGeofencingBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout bothButton,
            @NonNull ImageView bothCheck, @NonNull TextView bothText, @NonNull RelativeLayout enterButton,
            @NonNull ImageView enterCheck, @NonNull RelativeLayout exitButton, @NonNull ImageView exitCheck,
            @NonNull RelativeLayout geoApplySceneBlock, @NonNull RelativeLayout geoApplySceneHeader,
            @NonNull CheckBox geoExitAlertCheckBox, @NonNull RelativeLayout geoNoSceneBlock,
            @NonNull RelativeLayout geoNotificationBlock, @NonNull RecyclerView geoSceneRecyclerview,
            @NonNull SwitchCompat geoToggle, @NonNull TextView geoToggleTextview,
            @NonNull RelativeLayout headerNotification, @NonNull LinearLayout radioBlock,
            @NonNull View separatorNotification) {
        this.rootView = rootView;
        this.bothButton = bothButton;
        this.bothCheck = bothCheck;
        this.bothText = bothText;
        this.enterButton = enterButton;
        this.enterCheck = enterCheck;
        this.exitButton = exitButton;
        this.exitCheck = exitCheck;
        this.geoApplySceneBlock = geoApplySceneBlock;
        this.geoApplySceneHeader = geoApplySceneHeader;
        this.geoExitAlertCheckBox = geoExitAlertCheckBox;
        this.geoNoSceneBlock = geoNoSceneBlock;
        this.geoNotificationBlock = geoNotificationBlock;
        this.geoSceneRecyclerview = geoSceneRecyclerview;
        this.geoToggle = geoToggle;
        this.geoToggleTextview = geoToggleTextview;
        this.headerNotification = headerNotification;
        this.radioBlock = radioBlock;
        this.separatorNotification = separatorNotification;
    }

    /**
     * Satisfies ViewBinding by returning the same root object that bind was given.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes are not resolved against any
     * container and the returned tree is left detached.
     */
    @NonNull
    public static FragmentSettingsGeofencingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSettingsGeofencingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent while always giving false lets the inflater build layout parameters
        // suited to parent without adding the view; adding happens in the next step, and only on
        // request.
        View root = inflater.inflate(R.layout.fragment_settings_geofencing, parent, false);
        // attachToParent true needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // Attached or not, the new tree goes through the same id checks as a direct bind call, so
        // this can throw too.
        return bind(root);
    }

    /**
     * Succeeds only if all eighteen ids resolve under rootView; otherwise it throws and returns
     * nothing.
     */
    @NonNull
    public static FragmentSettingsGeofencingBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block with the id of the first missing view.
        int id;
        // The labeled block lets any failed lookup skip the return and fall to the error code
        // below; the label and the later String local can both be called missingId because Java
        // keeps labels apart from variables.
        missingId: {
            id = R.id.both_button;
            RelativeLayout bothButton = ViewBindings.findChildViewById(rootView, id);
            if (bothButton == null) {
                break missingId;
            }

            id = R.id.both_check;
            ImageView bothCheck = ViewBindings.findChildViewById(rootView, id);
            if (bothCheck == null) {
                break missingId;
            }

            // For example, if both_button and both_check are found but both_text is not, the break
            // here leaves id equal to R.id.both_text, the later lookups never run, and the message
            // ends in id/both_text.
            id = R.id.both_text;
            TextView bothText = ViewBindings.findChildViewById(rootView, id);
            if (bothText == null) {
                break missingId;
            }

            id = R.id.enter_button;
            RelativeLayout enterButton = ViewBindings.findChildViewById(rootView, id);
            if (enterButton == null) {
                break missingId;
            }

            id = R.id.enter_check;
            ImageView enterCheck = ViewBindings.findChildViewById(rootView, id);
            if (enterCheck == null) {
                break missingId;
            }

            id = R.id.exit_button;
            RelativeLayout exitButton = ViewBindings.findChildViewById(rootView, id);
            if (exitButton == null) {
                break missingId;
            }

            id = R.id.exit_check;
            ImageView exitCheck = ViewBindings.findChildViewById(rootView, id);
            if (exitCheck == null) {
                break missingId;
            }

            id = R.id.geo_apply_scene_block;
            RelativeLayout geoApplySceneBlock = ViewBindings.findChildViewById(rootView, id);
            if (geoApplySceneBlock == null) {
                break missingId;
            }

            id = R.id.geo_apply_scene_header;
            RelativeLayout geoApplySceneHeader = ViewBindings.findChildViewById(rootView, id);
            if (geoApplySceneHeader == null) {
                break missingId;
            }

            id = R.id.geo_exit_alert_check_box;
            // findChildViewById is generic, so the result is cast to the declared type on
            // assignment; a view with this id that is not a CheckBox throws ClassCastException
            // instead of taking the missing-view path.
            CheckBox geoExitAlertCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (geoExitAlertCheckBox == null) {
                break missingId;
            }

            id = R.id.geo_no_scene_block;
            RelativeLayout geoNoSceneBlock = ViewBindings.findChildViewById(rootView, id);
            if (geoNoSceneBlock == null) {
                break missingId;
            }

            id = R.id.geo_notification_block;
            RelativeLayout geoNotificationBlock = ViewBindings.findChildViewById(rootView, id);
            if (geoNotificationBlock == null) {
                break missingId;
            }

            id = R.id.geo_scene_recyclerview;
            RecyclerView geoSceneRecyclerview = ViewBindings.findChildViewById(rootView, id);
            if (geoSceneRecyclerview == null) {
                break missingId;
            }

            id = R.id.geo_toggle;
            SwitchCompat geoToggle = ViewBindings.findChildViewById(rootView, id);
            if (geoToggle == null) {
                break missingId;
            }

            id = R.id.geo_toggle_textview;
            TextView geoToggleTextview = ViewBindings.findChildViewById(rootView, id);
            if (geoToggleTextview == null) {
                break missingId;
            }

            id = R.id.header_notification;
            RelativeLayout headerNotification = ViewBindings.findChildViewById(rootView, id);
            if (headerNotification == null) {
                break missingId;
            }

            id = R.id.radio_block;
            LinearLayout radioBlock = ViewBindings.findChildViewById(rootView, id);
            if (radioBlock == null) {
                break missingId;
            }

            id = R.id.separator_notification;
            // Declared as plain View, so a widget of any type with this id passes; only its
            // absence fails.
            View separatorNotification = ViewBindings.findChildViewById(rootView, id);
            if (separatorNotification == null) {
                break missingId;
            }

            // Reached only after all eighteen lookups succeed; the cast to LinearLayout throws
            // ClassCastException if the root is another type, and that error is not turned into
            // the missing-view message.
            return new FragmentSettingsGeofencingBinding((LinearLayout) rootView, bothButton, bothCheck, bothText,
                    enterButton, enterCheck, exitButton, exitCheck, geoApplySceneBlock, geoApplySceneHeader,
                    geoExitAlertCheckBox, geoNoSceneBlock, geoNotificationBlock, geoSceneRecyclerview, geoToggle,
                    geoToggleTextview, headerNotification, radioBlock, separatorNotification);
        }
        // getResourceName turns the numeric id into its full package:type/entry name; it throws
        // Resources.NotFoundException if these resources do not know the id.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing rather than returning null keeps the @NonNull promise on bind, and the caller
        // never sees a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
