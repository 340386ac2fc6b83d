/*
 * Wraps one inflated cell layout and exposes its child views as final fields, so callers skip
 * repeated lookups. Either inflate overload leads into bind. bind looks up each required child by
 * resource ID in a fixed order and only then calls the private constructor with the root and every
 * child it found. If any child is absent, bind throws a NullPointerException naming the first
 * absent ID, so a half-filled binding is never returned. Instances hold only view references and
 * keep no other state.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/**
 * Implements ViewBinding so generic code can reach the layout's top view through getRoot without
 * knowing the concrete layout.
 */
public final class FragmentP2pCellBinding implements ViewBinding {
    /**
     * Kept private and returned by getRoot; bind casts the root it was passed to ConstraintLayout,
     * so this is the same object the caller handed in.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView areaTypeTextView;

    @NonNull
    public final ConstraintLayout batteryRssiStatusBlock;

    @NonNull
    public final ImageView batteryStatusImageView;

    @NonNull
    public final TextView batteryStatusTextView;

    @NonNull
    public final RelativeLayout camBlock;

    @NonNull
    public final TextView connectionStatusTextView;

    @NonNull
    public final ConstraintLayout controlBar;

    @NonNull
    public final TextView dahuaSetupTextView;

    @NonNull
    public final ImageView ivVestaPlayback;

    @NonNull
    public final ImageView loadingAnimation;

    @NonNull
    public final ImageView mjpegView;

    @NonNull
    public final TextView nameTextView;

    @NonNull
    public final ImageView play;

    @NonNull
    public final ImageView playback;

    @NonNull
    public final TextView rssiStatusTextView;

    @NonNull
    public final TextView rssiStatusTitleTextView;

    @NonNull
    public final ImageView setting;

    @NonNull
    public final ImageView subscription;

    @NonNull
    public final SurfaceView surfaceView;

    @NonNull
    public final ImageView thumbnail;

    @NonNull
    public final ConstraintLayout vestaPlaybackBlock;

    /**
     * Private so that instances come only from bind, which has already checked every argument for
     * null; the constructor itself copies references without checks.
     */
    private FragmentP2pCellBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView areaTypeTextView, @NonNull ConstraintLayout batteryRssiStatusBlock,
            @NonNull ImageView batteryStatusImageView, @NonNull TextView batteryStatusTextView,
            @NonNull RelativeLayout camBlock, @NonNull TextView connectionStatusTextView,
            @NonNull ConstraintLayout controlBar, @NonNull TextView dahuaSetupTextView,
            @NonNull ImageView ivVestaPlayback, @NonNull ImageView loadingAnimation,
            @NonNull ImageView mjpegView, @NonNull TextView nameTextView, @NonNull ImageView play,
            @NonNull ImageView playback, @NonNull TextView rssiStatusTextView,
            @NonNull TextView rssiStatusTitleTextView, @NonNull ImageView setting,
            @NonNull ImageView subscription, @NonNull SurfaceView surfaceView,
            @NonNull ImageView thumbnail, @NonNull ConstraintLayout vestaPlaybackBlock) {
        this.rootView = rootView;
        this.areaTypeTextView = areaTypeTextView;
        this.batteryRssiStatusBlock = batteryRssiStatusBlock;
        this.batteryStatusImageView = batteryStatusImageView;
        this.batteryStatusTextView = batteryStatusTextView;
        this.camBlock = camBlock;
        this.connectionStatusTextView = connectionStatusTextView;
        this.controlBar = controlBar;
        this.dahuaSetupTextView = dahuaSetupTextView;
        this.ivVestaPlayback = ivVestaPlayback;
        this.loadingAnimation = loadingAnimation;
        this.mjpegView = mjpegView;
        this.nameTextView = nameTextView;
        this.play = play;
        this.playback = playback;
        this.rssiStatusTextView = rssiStatusTextView;
        this.rssiStatusTitleTextView = rssiStatusTitleTextView;
        this.setting = setting;
        this.subscription = subscription;
        this.surfaceView = surfaceView;
        this.thumbnail = thumbnail;
        this.vestaPlaybackBlock = vestaPlaybackBlock;
    }

    /**
     * Narrows the ViewBinding return type to ConstraintLayout, matching the cast performed in
     * bind.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with a null parent and no attachment, so the root's own layout attributes are not
     * turned into layout parameters; the caller must supply them when adding the root to a
     * hierarchy.
     */
    @NonNull
    public static FragmentP2pCellBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because parent.addView is then called
     * on it directly.
     */
    @NonNull
    public static FragmentP2pCellBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false here, even when attachment is requested. The parent is given only so
        // the root's layout attributes become layout parameters of the parent's type; the add
        // happens separately below.
        View root = inflater.inflate(R.layout.fragment_p2p_cell, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so if a required child is missing, the root has already
        // been added to parent when the exception is thrown.
        return bind(root);
    }

    /**
     * Usable on a root inflated elsewhere, such as by a fragment or adapter, provided it is a
     * ConstraintLayout containing every required ID. Lookups go through
     * ViewBindings.findChildViewById, which searches rootView's children, so an ID set on rootView
     * itself is not matched.
     */
    @NonNull
    public static FragmentP2pCellBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then holds that view's ID.
        int id;
        missingId: {
            // Each step assigns id before its lookup, so whichever lookup fails leaves its own ID
            // in id. Lookups run in this listed order, so if both area_type_text_view and
            // control_bar were absent, the message would name area_type_text_view.
            id = R.id.area_type_text_view;
            TextView areaTypeTextView = ViewBindings.findChildViewById(rootView, id);
            if (areaTypeTextView == null) {
                break missingId;
            }

            id = R.id.battery_rssi_status_block;
            ConstraintLayout batteryRssiStatusBlock = ViewBindings.findChildViewById(rootView, id);
            if (batteryRssiStatusBlock == null) {
                break missingId;
            }

            id = R.id.battery_status_image_view;
            ImageView batteryStatusImageView = ViewBindings.findChildViewById(rootView, id);
            if (batteryStatusImageView == null) {
                break missingId;
            }

            id = R.id.battery_status_text_view;
            TextView batteryStatusTextView = ViewBindings.findChildViewById(rootView, id);
            if (batteryStatusTextView == null) {
                break missingId;
            }

            id = R.id.cam_block;
            RelativeLayout camBlock = ViewBindings.findChildViewById(rootView, id);
            if (camBlock == null) {
                break missingId;
            }

            id = R.id.connection_status_text_view;
            TextView connectionStatusTextView = ViewBindings.findChildViewById(rootView, id);
            if (connectionStatusTextView == null) {
                break missingId;
            }

            id = R.id.control_bar;
            ConstraintLayout controlBar = ViewBindings.findChildViewById(rootView, id);
            if (controlBar == null) {
                break missingId;
            }

            id = R.id.dahua_setup_text_view;
            TextView dahuaSetupTextView = ViewBindings.findChildViewById(rootView, id);
            if (dahuaSetupTextView == null) {
                break missingId;
            }

            id = R.id.iv_vesta_playback;
            ImageView ivVestaPlayback = ViewBindings.findChildViewById(rootView, id);
            if (ivVestaPlayback == null) {
                break missingId;
            }

            id = R.id.loadingAnimation;
            ImageView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
            if (loadingAnimation == null) {
                break missingId;
            }

            id = R.id.mjpeg_view;
            ImageView mjpegView = ViewBindings.findChildViewById(rootView, id);
            if (mjpegView == null) {
                break missingId;
            }

            id = R.id.name_text_view;
            TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
            if (nameTextView == null) {
                break missingId;
            }

            id = R.id.play;
            ImageView play = ViewBindings.findChildViewById(rootView, id);
            if (play == null) {
                break missingId;
            }

            id = R.id.playback;
            ImageView playback = ViewBindings.findChildViewById(rootView, id);
            if (playback == null) {
                break missingId;
            }

            id = R.id.rssi_status_text_view;
            TextView rssiStatusTextView = ViewBindings.findChildViewById(rootView, id);
            if (rssiStatusTextView == null) {
                break missingId;
            }

            id = R.id.rssi_status_title_text_view;
            TextView rssiStatusTitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (rssiStatusTitleTextView == null) {
                break missingId;
            }

            id = R.id.setting;
            ImageView setting = ViewBindings.findChildViewById(rootView, id);
            if (setting == null) {
                break missingId;
            }

            id = R.id.subscription;
            ImageView subscription = ViewBindings.findChildViewById(rootView, id);
            if (subscription == null) {
                break missingId;
            }

            id = R.id.surface_view;
            // findChildViewById returns whatever type the assignment asks for. A view with this ID
            // that is not a SurfaceView would therefore fail here with a ClassCastException, not
            // with the missing-view message.
            SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
            if (surfaceView == null) {
                break missingId;
            }

            id = R.id.thumbnail;
            ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
            if (thumbnail == null) {
                break missingId;
            }

            id = R.id.vesta_playback_block;
            ConstraintLayout vestaPlaybackBlock = ViewBindings.findChildViewById(rootView, id);
            if (vestaPlaybackBlock == null) {
                break missingId;
            }

            // Reached only when every lookup above succeeded; the cast also requires the layout
            // root itself to be a ConstraintLayout.
            return new FragmentP2pCellBinding((ConstraintLayout) rootView, areaTypeTextView,
                    batteryRssiStatusBlock, batteryStatusImageView, batteryStatusTextView, camBlock,
                    connectionStatusTextView, controlBar, dahuaSetupTextView, ivVestaPlayback,
                    loadingAnimation, mjpegView, nameTextView, play, playback, rssiStatusTextView,
                    rssiStatusTitleTextView, setting, subscription, surfaceView, thumbnail,
                    vestaPlaybackBlock);
        }
        // getResourceName turns the numeric ID into its full resource name in the form
        // package:id/entry, so for a missing cam_block the message ends with id/cam_block.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is the type callers see for any missing view; nothing in this class
        // catches it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
