/*
 * Gives typed access to the 22 child views of the group_list_row layout, whose root is a
 * neumorphic card view. Callers either inflate the layout through one of the inflate overloads,
 * which then hand the new view to bind, or pass an already inflated view to bind directly. bind
 * looks up each child by ID in a fixed order and throws on the first one that is missing. A
 * binding therefore only exists with every field set, and the fields are final, so they stay fixed
 * for its lifetime.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class GroupListRowBinding implements ViewBinding {
    /**
     * Root of the bound row, returned by getRoot(). bind casts whatever view it receives to this
     * type, so the row's root must be a NeumorphCardView.
     */
    @NonNull
    private final soup.neumorphism.NeumorphCardView rootView;

    @NonNull
    public final RelativeLayout btnShutterBlock;

    @NonNull
    public final Button btnShutterCur;

    @NonNull
    public final Button btnShutterDown;

    @NonNull
    public final Button btnShutterStop;

    @NonNull
    public final Button btnShutterUp;

    @NonNull
    public final LinearLayout btnShutterUpdownBlock;

    @NonNull
    public final TextView dimmerLevel;

    @NonNull
    public final Button dimmerOff;

    @NonNull
    public final ImageView dimmerOn;

    @NonNull
    public final RelativeLayout dimmerOnBlock;

    @NonNull
    public final ImageView dimmerOnColor;

    @NonNull
    public final TextView groupCountTextView;

    @NonNull
    public final ImageView groupIconImageView;

    @NonNull
    public final LinearLayout groupInfo;

    @NonNull
    public final TextView groupNameTextView;

    /**
     * Declared as a plain View, so any view type carrying the item_separator ID satisfies the
     * lookup in bind.
     */
    @NonNull
    public final View itemSeparator;

    @NonNull
    public final ImageView moreMarker;

    @NonNull
    public final TextView radiatorHeat;

    @NonNull
    public final TextView shutterLevel;

    @NonNull
    public final Button switchOff;

    @NonNull
    public final Button switchOn;

    @NonNull
    public final ImageView thermoModeImage;

    /**
     * Private, and called only from bind() after all 22 lookups succeeded, so none of the
     * arguments is null. Argument order must match bind's call exactly, because several neighbours
     * share a type and a swap would still compile.
     */
    private GroupListRowBinding(@NonNull soup.neumorphism.NeumorphCardView rootView,
            @NonNull RelativeLayout btnShutterBlock, @NonNull Button btnShutterCur,
            @NonNull Button btnShutterDown, @NonNull Button btnShutterStop, @NonNull Button btnShutterUp,
            @NonNull LinearLayout btnShutterUpdownBlock, @NonNull TextView dimmerLevel,
            @NonNull Button dimmerOff, @NonNull ImageView dimmerOn, @NonNull RelativeLayout dimmerOnBlock,
            @NonNull ImageView dimmerOnColor, @NonNull TextView groupCountTextView,
            @NonNull ImageView groupIconImageView, @NonNull LinearLayout groupInfo,
            @NonNull TextView groupNameTextView, @NonNull View itemSeparator, @NonNull ImageView moreMarker,
            @NonNull TextView radiatorHeat, @NonNull TextView shutterLevel, @NonNull Button switchOff,
            @NonNull Button switchOn, @NonNull ImageView thermoModeImage) {
        this.rootView = rootView;
        this.btnShutterBlock = btnShutterBlock;
        this.btnShutterCur = btnShutterCur;
        this.btnShutterDown = btnShutterDown;
        this.btnShutterStop = btnShutterStop;
        this.btnShutterUp = btnShutterUp;
        this.btnShutterUpdownBlock = btnShutterUpdownBlock;
        this.dimmerLevel = dimmerLevel;
        this.dimmerOff = dimmerOff;
        this.dimmerOn = dimmerOn;
        this.dimmerOnBlock = dimmerOnBlock;
        this.dimmerOnColor = dimmerOnColor;
        this.groupCountTextView = groupCountTextView;
        this.groupIconImageView = groupIconImageView;
        this.groupInfo = groupInfo;
        this.groupNameTextView = groupNameTextView;
        this.itemSeparator = itemSeparator;
        this.moreMarker = moreMarker;
        this.radiatorHeat = radiatorHeat;
        this.shutterLevel = shutterLevel;
        this.switchOff = switchOff;
        this.switchOn = switchOn;
        this.thermoModeImage = thermoModeImage;
    }

    /**
     * Returns the same card view that bind was given, not a copy.
     */
    @Override
    @NonNull
    public soup.neumorphism.NeumorphCardView getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the row is neither attached nor given layout params by a
     * parent; the caller must add getRoot() to a container itself.
     */
    @NonNull
    public static GroupListRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because parent.addView is then called
     * on it directly.
     */
    @NonNull
    public static GroupListRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed even when not attaching so the inflater can create layout params
        // for the root from the parent's type. Attaching is always false here and done on the next
        // line instead, so the row is added at most once.
        View root = inflater.inflate(R.layout.group_list_row, parent, false);
        // With attachToParent true and parent null, the addView call below throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        // Runs after any attach, so if a child ID is missing, bind throws while the row has
        // already been added to parent.
        return bind(root);
    }

    /**
     * Works for a view inflated elsewhere too, as long as it holds all 22 IDs and its root is a
     * NeumorphCardView. Example: if btn_shutter_block is found but btn_shutter_cur is not, the
     * second check breaks out with id still set to R.id.btn_shutter_cur, none of the later IDs are
     * looked up, and the thrown message names btn_shutter_cur.
     */
    @NonNull
    public static GroupListRowBinding bind(@NonNull View rootView) {
        // Look up each required child in turn; the first missing one is reported by its ID.
        int id;
        // A break leaves this block and skips its return, landing on the throw below; the only way
        // to return normally is to pass every check.
        missingId: {
            id = R.id.btn_shutter_block;
            RelativeLayout btnShutterBlock = ViewBindings.findChildViewById(rootView, id);
            if (btnShutterBlock == null) {
                break missingId;
            }

            id = R.id.btn_shutter_cur;
            Button btnShutterCur = ViewBindings.findChildViewById(rootView, id);
            if (btnShutterCur == null) {
                break missingId;
            }

            id = R.id.btn_shutter_down;
            Button btnShutterDown = ViewBindings.findChildViewById(rootView, id);
            if (btnShutterDown == null) {
                break missingId;
            }

            id = R.id.btn_shutter_stop;
            Button btnShutterStop = ViewBindings.findChildViewById(rootView, id);
            if (btnShutterStop == null) {
                break missingId;
            }

            id = R.id.btn_shutter_up;
            Button btnShutterUp = ViewBindings.findChildViewById(rootView, id);
            if (btnShutterUp == null) {
                break missingId;
            }

            id = R.id.btn_shutter_updown_block;
            LinearLayout btnShutterUpdownBlock = ViewBindings.findChildViewById(rootView, id);
            if (btnShutterUpdownBlock == null) {
                break missingId;
            }

            id = R.id.dimmer_level;
            TextView dimmerLevel = ViewBindings.findChildViewById(rootView, id);
            if (dimmerLevel == null) {
                break missingId;
            }

            id = R.id.dimmer_off;
            Button dimmerOff = ViewBindings.findChildViewById(rootView, id);
            if (dimmerOff == null) {
                break missingId;
            }

            id = R.id.dimmer_on;
            ImageView dimmerOn = ViewBindings.findChildViewById(rootView, id);
            if (dimmerOn == null) {
                break missingId;
            }

            id = R.id.dimmer_on_block;
            RelativeLayout dimmerOnBlock = ViewBindings.findChildViewById(rootView, id);
            if (dimmerOnBlock == null) {
                break missingId;
            }

            id = R.id.dimmer_on_color;
            ImageView dimmerOnColor = ViewBindings.findChildViewById(rootView, id);
            if (dimmerOnColor == null) {
                break missingId;
            }

            id = R.id.group_count_text_view;
            TextView groupCountTextView = ViewBindings.findChildViewById(rootView, id);
            if (groupCountTextView == null) {
                break missingId;
            }

            id = R.id.group_icon_image_view;
            ImageView groupIconImageView = ViewBindings.findChildViewById(rootView, id);
            if (groupIconImageView == null) {
                break missingId;
            }

            id = R.id.group_info;
            LinearLayout groupInfo = ViewBindings.findChildViewById(rootView, id);
            if (groupInfo == null) {
                break missingId;
            }

            id = R.id.group_name_text_view;
            TextView groupNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (groupNameTextView == null) {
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

            id = R.id.radiator_heat;
            TextView radiatorHeat = ViewBindings.findChildViewById(rootView, id);
            if (radiatorHeat == null) {
                break missingId;
            }

            id = R.id.shutter_level;
            TextView shutterLevel = ViewBindings.findChildViewById(rootView, id);
            if (shutterLevel == null) {
                break missingId;
            }

            id = R.id.switch_off;
            Button switchOff = ViewBindings.findChildViewById(rootView, id);
            if (switchOff == null) {
                break missingId;
            }

            id = R.id.switch_on;
            Button switchOn = ViewBindings.findChildViewById(rootView, id);
            if (switchOn == null) {
                break missingId;
            }

            id = R.id.thermo_mode_image;
            ImageView thermoModeImage = ViewBindings.findChildViewById(rootView, id);
            if (thermoModeImage == null) {
                break missingId;
            }

            // The root is cast only after every child was found, so a missing child is reported
            // before a root of the wrong type, which fails here with a ClassCastException.
            return new GroupListRowBinding((soup.neumorphism.NeumorphCardView) rootView, btnShutterBlock,
                    btnShutterCur, btnShutterDown, btnShutterStop, btnShutterUp, btnShutterUpdownBlock, dimmerLevel,
                    dimmerOff, dimmerOn, dimmerOnBlock, dimmerOnColor, groupCountTextView, groupIconImageView,
                    groupInfo, groupNameTextView, itemSeparator, moreMarker, radiatorHeat, shutterLevel, switchOff,
                    switchOn, thermoModeImage);
        }
        // getResourceName gives the full package:type/entry form, for example
        // <package>:id/btn_shutter_cur, so the message says exactly which entry was absent.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as a NullPointerException even though the cause is a missing layout entry, so
        // callers catching failures must expect that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
