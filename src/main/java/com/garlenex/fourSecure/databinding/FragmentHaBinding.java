/*
 * Binds the fragment_ha layout's view tree to twelve typed fields. There are three entries, for
 * device, group and scene, each made of an icon, a text view and a RelativeLayout container, plus
 * three extendImageView images. inflate produces the tree and passes its root to bind, which looks
 * up each child by id in a fixed order and constructs the binding only if all are present. The
 * first missing id stops binding with a NullPointerException that names it. Nothing here attaches
 * listeners or sets content; callers do that through the public fields.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/**
 * @noinspection NullableProblems
 */
public final class FragmentHaBinding implements ViewBinding {
    /**
     * Root of the tree. bind casts it to LinearLayout, so it is always that type, and getRoot
     * returns it.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Icon of the device entry. The entry also has deviceItem as its container and deviceTextView
     * as its label, and the group and scene entries below follow the same three-view pattern.
     */
    @NonNull
    public final ImageView deviceIcon;

    @NonNull
    public final RelativeLayout deviceItem;

    @NonNull
    public final TextView deviceTextView;

    /**
     * Three separate images, held as distinct fields and looked up under distinct ids; bind
     * requires all three.
     */
    @NonNull
    public final ImageView extendImageView1;

    @NonNull
    public final ImageView extendImageView2;

    @NonNull
    public final ImageView extendImageView3;

    @NonNull
    public final ImageView groupIcon;

    @NonNull
    public final RelativeLayout groupItem;

    @NonNull
    public final TextView groupTextView;

    @NonNull
    public final ImageView sceneIcon;

    @NonNull
    public final RelativeLayout sceneItem;

    @NonNull
    public final TextView sceneTextView;

    /**
     * Private, so every instance comes from bind with all twelve views already checked for null;
     * the constructor only assigns them.
     */
    private FragmentHaBinding(@NonNull LinearLayout rootView, @NonNull ImageView deviceIcon,
            @NonNull RelativeLayout deviceItem, @NonNull TextView deviceTextView,
            @NonNull ImageView extendImageView1, @NonNull ImageView extendImageView2,
            @NonNull ImageView extendImageView3, @NonNull ImageView groupIcon,
            @NonNull RelativeLayout groupItem, @NonNull TextView groupTextView,
            @NonNull ImageView sceneIcon, @NonNull RelativeLayout sceneItem,
            @NonNull TextView sceneTextView) {
        this.rootView = rootView;
        this.deviceIcon = deviceIcon;
        this.deviceItem = deviceItem;
        this.deviceTextView = deviceTextView;
        this.extendImageView1 = extendImageView1;
        this.extendImageView2 = extendImageView2;
        this.extendImageView3 = extendImageView3;
        this.groupIcon = groupIcon;
        this.groupItem = groupItem;
        this.groupTextView = groupTextView;
        this.sceneIcon = sceneIcon;
        this.sceneItem = sceneItem;
        this.sceneTextView = sceneTextView;
    }

    /**
     * Returns the root captured at construction; every call gives the same LinearLayout.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentHaBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attachment, the result is a detached tree with no
        // parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching so that bind receives the layout's root rather than parent.
        // Attaching is done in the branch below.
        View root = inflater.inflate(R.layout.fragment_ha, parent, false);
        if (attachToParent) {
            // parent is used directly here, so a caller passing attachToParent as true must supply
            // a non-null parent.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHaBinding bind(@NonNull View rootView) {
        // Each lookup records its id so a failure can report which view is missing.
        int id;
        // A failed lookup breaks out of this labeled block to the error path, and success returns
        // from inside it, so the lines after the block handle only failures.
        missingId: {
            id = R.id.device_icon;
            ImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
            if (deviceIcon == null) {
                break missingId;
            }

            id = R.id.device_item;
            RelativeLayout deviceItem = ViewBindings.findChildViewById(rootView, id);
            if (deviceItem == null) {
                break missingId;
            }

            id = R.id.device_text_view;
            TextView deviceTextView = ViewBindings.findChildViewById(rootView, id);
            if (deviceTextView == null) {
                break missingId;
            }

            // Ids are checked in this order. If extend_image_view2 and scene_icon were both
            // absent, only extend_image_view2 would be reported, because the block is left at the
            // first null.
            id = R.id.extend_image_view1;
            ImageView extendImageView1 = ViewBindings.findChildViewById(rootView, id);
            if (extendImageView1 == null) {
                break missingId;
            }

            id = R.id.extend_image_view2;
            ImageView extendImageView2 = ViewBindings.findChildViewById(rootView, id);
            if (extendImageView2 == null) {
                break missingId;
            }

            id = R.id.extend_image_view3;
            ImageView extendImageView3 = ViewBindings.findChildViewById(rootView, id);
            if (extendImageView3 == null) {
                break missingId;
            }

            id = R.id.group_icon;
            ImageView groupIcon = ViewBindings.findChildViewById(rootView, id);
            if (groupIcon == null) {
                break missingId;
            }

            id = R.id.group_item;
            RelativeLayout groupItem = ViewBindings.findChildViewById(rootView, id);
            if (groupItem == null) {
                break missingId;
            }

            id = R.id.group_text_view;
            TextView groupTextView = ViewBindings.findChildViewById(rootView, id);
            if (groupTextView == null) {
                break missingId;
            }

            id = R.id.scene_icon;
            ImageView sceneIcon = ViewBindings.findChildViewById(rootView, id);
            if (sceneIcon == null) {
                break missingId;
            }

            id = R.id.scene_item;
            RelativeLayout sceneItem = ViewBindings.findChildViewById(rootView, id);
            if (sceneItem == null) {
                break missingId;
            }

            id = R.id.scene_text_view;
            TextView sceneTextView = ViewBindings.findChildViewById(rootView, id);
            if (sceneTextView == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a LinearLayout; any other root throws a
            // ClassCastException here instead of the missing-view error.
            return new FragmentHaBinding((LinearLayout) rootView, deviceIcon, deviceItem, deviceTextView,
                    extendImageView1, extendImageView2, extendImageView3, groupIcon, groupItem, groupTextView, sceneIcon,
                    sceneItem, sceneTextView);
        }
        // id still holds the lookup that returned null, and getResourceName turns it into a
        // readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
