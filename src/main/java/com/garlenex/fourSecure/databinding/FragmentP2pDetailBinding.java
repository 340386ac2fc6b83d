/*
 * Binds the detail screen's layout, whose root is a RelativeLayout, to typed references for its
 * buttons, icons, a status text, a zoomable container and a WebRTC SurfaceViewRenderer stored
 * under the ID surface_view. The inflate overloads inflate the layout and hand the root to bind.
 * bind resolves every required child by ID in a fixed sequence and, only after all are found,
 * passes them to the private constructor. The first ID that cannot be resolved ends the sequence
 * with a NullPointerException carrying that ID's resource name. The resulting object stores
 * references only and calls nothing on the views.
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
import com.otaliastudios.zoom.ZoomLayout;

import org.webrtc.SurfaceViewRenderer;

/**
 * Same contract as FragmentP2pCellBinding: getRoot returns the top view, and once bind returns,
 * every public field is final and non-null.
 */
public final class FragmentP2pDetailBinding implements ViewBinding {
    /**
     * The RelativeLayout that bind received and cast; getRoot hands it back unchanged.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout backButton;

    @NonNull
    public final ImageView backIcon;

    @NonNull
    public final RelativeLayout cameraRelative;

    @NonNull
    public final ImageView captureImageView;

    @NonNull
    public final TextView connectionStatusTextView;

    @NonNull
    public final RelativeLayout downButton;

    @NonNull
    public final ImageView downImageView;

    @NonNull
    public final RelativeLayout hangupButton;

    @NonNull
    public final ImageView hangupIcon;

    @NonNull
    public final ImageView loadingAnimation;

    @NonNull
    public final ImageView micImageView;

    @NonNull
    public final RelativeLayout micRelative;

    @NonNull
    public final ImageView mjpegView;

    @NonNull
    public final ImageView panic;

    @NonNull
    public final ImageView recordImageView;

    @NonNull
    public final RelativeLayout recordRelative;

    @NonNull
    public final RelativeLayout shutterControl;

    @NonNull
    public final ImageView shutterControlImageView;

    @NonNull
    public final RelativeLayout stopButton;

    @NonNull
    public final ImageView stopImageView;

    /**
     * Typed as the WebRTC SurfaceViewRenderer rather than a plain SurfaceView, so the surface_view
     * entry in this layout must be that class or bind fails on the cast.
     */
    @NonNull
    public final SurfaceViewRenderer surfaceView;

    @NonNull
    public final ImageView thermalImagingImageView;

    @NonNull
    public final RelativeLayout thermalImagingSwitchBlock;

    @NonNull
    public final LinearLayout toolControl;

    @NonNull
    public final LinearLayout toolPanel;

    @NonNull
    public final ImageView unlockImageView;

    @NonNull
    public final RelativeLayout unlockRelative;

    @NonNull
    public final RelativeLayout upButton;

    @NonNull
    public final ImageView upImageView;

    @NonNull
    public final ImageView vdpNightModeFlash;

    /**
     * ZoomLayout comes from the com.otaliastudios.zoom library; bind requires
     * zoomlayout_cam_stream to be an instance of it.
     */
    @NonNull
    public final ZoomLayout zoomlayoutCamStream;

    /**
     * Only bind calls this, after confirming each argument is non-null. Many parameters share the
     * types ImageView or RelativeLayout, so a swapped pair would still compile; the argument order
     * in bind must match this list exactly.
     */
    private FragmentP2pDetailBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout backButton, @NonNull ImageView backIcon,
            @NonNull RelativeLayout cameraRelative, @NonNull ImageView captureImageView,
            @NonNull TextView connectionStatusTextView, @NonNull RelativeLayout downButton,
            @NonNull ImageView downImageView, @NonNull RelativeLayout hangupButton,
            @NonNull ImageView hangupIcon, @NonNull ImageView loadingAnimation,
            @NonNull ImageView micImageView, @NonNull RelativeLayout micRelative,
            @NonNull ImageView mjpegView, @NonNull ImageView panic,
            @NonNull ImageView recordImageView, @NonNull RelativeLayout recordRelative,
            @NonNull RelativeLayout shutterControl, @NonNull ImageView shutterControlImageView,
            @NonNull RelativeLayout stopButton, @NonNull ImageView stopImageView,
            @NonNull SurfaceViewRenderer surfaceView, @NonNull ImageView thermalImagingImageView,
            @NonNull RelativeLayout thermalImagingSwitchBlock, @NonNull LinearLayout toolControl,
            @NonNull LinearLayout toolPanel, @NonNull ImageView unlockImageView,
            @NonNull RelativeLayout unlockRelative, @NonNull RelativeLayout upButton,
            @NonNull ImageView upImageView, @NonNull ImageView vdpNightModeFlash,
            @NonNull ZoomLayout zoomlayoutCamStream) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.backIcon = backIcon;
        this.cameraRelative = cameraRelative;
        this.captureImageView = captureImageView;
        this.connectionStatusTextView = connectionStatusTextView;
        this.downButton = downButton;
        this.downImageView = downImageView;
        this.hangupButton = hangupButton;
        this.hangupIcon = hangupIcon;
        this.loadingAnimation = loadingAnimation;
        this.micImageView = micImageView;
        this.micRelative = micRelative;
        this.mjpegView = mjpegView;
        this.panic = panic;
        this.recordImageView = recordImageView;
        this.recordRelative = recordRelative;
        this.shutterControl = shutterControl;
        this.shutterControlImageView = shutterControlImageView;
        this.stopButton = stopButton;
        this.stopImageView = stopImageView;
        this.surfaceView = surfaceView;
        this.thermalImagingImageView = thermalImagingImageView;
        this.thermalImagingSwitchBlock = thermalImagingSwitchBlock;
        this.toolControl = toolControl;
        this.toolPanel = toolPanel;
        this.unlockImageView = unlockImageView;
        this.unlockRelative = unlockRelative;
        this.upButton = upButton;
        this.upImageView = upImageView;
        this.vdpNightModeFlash = vdpNightModeFlash;
        this.zoomlayoutCamStream = zoomlayoutCamStream;
    }

    /**
     * Covariant override returning RelativeLayout, the type bind cast the root to.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Shorthand for inflating detached, with a null parent; the root then has no parent-derived
     * layout parameters, so the caller supplies them when placing it.
     */
    @NonNull
    public static FragmentP2pDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Requires a non-null parent whenever attachToParent is true, since parent.addView is called
     * directly in that case.
     */
    @NonNull
    public static FragmentP2pDetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach so the add can be done by hand below; parent still
        // decides the type of layout parameters created for the root.
        View root = inflater.inflate(R.layout.fragment_p2p_detail, parent, false);
        // The add happens before bind, so a missing child throws only after the root is already in
        // parent's hierarchy.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts a root built elsewhere, such as a fragment's view, as long as it is a RelativeLayout
     * holding every ID listed below. Each lookup walks rootView's children through
     * ViewBindings.findChildViewById, so an ID placed on rootView itself would not count.
     */
    @NonNull
    public static FragmentP2pDetailBinding bind(@NonNull View rootView) {
        // Leaves the block at the first missing view; id then holds that view's ID.
        int id;
        // The labelled block stands in for a chain of nested ifs: a single break from any failed
        // check skips the constructor call and lands on the throw.
        missingId: {
            // id is set before each lookup, so on a break it names the lookup that failed. Because
            // the order is fixed, when several IDs are absent only the earliest is reported,
            // starting here with back_button.
            id = R.id.back_button;
            RelativeLayout backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }

            id = R.id.back_icon;
            ImageView backIcon = ViewBindings.findChildViewById(rootView, id);
            if (backIcon == null) {
                break missingId;
            }

            id = R.id.camera_relative;
            RelativeLayout cameraRelative = ViewBindings.findChildViewById(rootView, id);
            if (cameraRelative == null) {
                break missingId;
            }

            id = R.id.capture_image_view;
            ImageView captureImageView = ViewBindings.findChildViewById(rootView, id);
            if (captureImageView == null) {
                break missingId;
            }

            id = R.id.connection_status_text_view;
            TextView connectionStatusTextView = ViewBindings.findChildViewById(rootView, id);
            if (connectionStatusTextView == null) {
                break missingId;
            }

            id = R.id.down_button;
            RelativeLayout downButton = ViewBindings.findChildViewById(rootView, id);
            if (downButton == null) {
                break missingId;
            }

            id = R.id.down_image_view;
            ImageView downImageView = ViewBindings.findChildViewById(rootView, id);
            if (downImageView == null) {
                break missingId;
            }

            id = R.id.hangup_button;
            RelativeLayout hangupButton = ViewBindings.findChildViewById(rootView, id);
            if (hangupButton == null) {
                break missingId;
            }

            id = R.id.hangup_icon;
            ImageView hangupIcon = ViewBindings.findChildViewById(rootView, id);
            if (hangupIcon == null) {
                break missingId;
            }

            // This lookup uses the camel-case ID loadingAnimation, unlike the snake-case names
            // around it; the R field must match the layout ID exactly.
            id = R.id.loadingAnimation;
            ImageView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
            if (loadingAnimation == null) {
                break missingId;
            }

            id = R.id.mic_image_view;
            ImageView micImageView = ViewBindings.findChildViewById(rootView, id);
            if (micImageView == null) {
                break missingId;
            }

            id = R.id.mic_relative;
            RelativeLayout micRelative = ViewBindings.findChildViewById(rootView, id);
            if (micRelative == null) {
                break missingId;
            }

            id = R.id.mjpeg_view;
            ImageView mjpegView = ViewBindings.findChildViewById(rootView, id);
            if (mjpegView == null) {
                break missingId;
            }

            id = R.id.panic;
            ImageView panic = ViewBindings.findChildViewById(rootView, id);
            if (panic == null) {
                break missingId;
            }

            id = R.id.record_image_view;
            ImageView recordImageView = ViewBindings.findChildViewById(rootView, id);
            if (recordImageView == null) {
                break missingId;
            }

            id = R.id.record_relative;
            RelativeLayout recordRelative = ViewBindings.findChildViewById(rootView, id);
            if (recordRelative == null) {
                break missingId;
            }

            id = R.id.shutter_control;
            RelativeLayout shutterControl = ViewBindings.findChildViewById(rootView, id);
            if (shutterControl == null) {
                break missingId;
            }

            id = R.id.shutter_control_image_view;
            ImageView shutterControlImageView = ViewBindings.findChildViewById(rootView, id);
            if (shutterControlImageView == null) {
                break missingId;
            }

            id = R.id.stop_button;
            RelativeLayout stopButton = ViewBindings.findChildViewById(rootView, id);
            if (stopButton == null) {
                break missingId;
            }

            id = R.id.stop_image_view;
            ImageView stopImageView = ViewBindings.findChildViewById(rootView, id);
            if (stopImageView == null) {
                break missingId;
            }

            // If surface_view exists but is not a SurfaceViewRenderer, the implicit cast at this
            // assignment throws a ClassCastException instead of the missing-view exception below.
            id = R.id.surface_view;
            SurfaceViewRenderer surfaceView = ViewBindings.findChildViewById(rootView, id);
            if (surfaceView == null) {
                break missingId;
            }

            id = R.id.thermal_imaging_image_view;
            ImageView thermalImagingImageView = ViewBindings.findChildViewById(rootView, id);
            if (thermalImagingImageView == null) {
                break missingId;
            }

            id = R.id.thermal_imaging_switch_block;
            RelativeLayout thermalImagingSwitchBlock = ViewBindings.findChildViewById(rootView, id);
            if (thermalImagingSwitchBlock == null) {
                break missingId;
            }

            id = R.id.tool_control;
            LinearLayout toolControl = ViewBindings.findChildViewById(rootView, id);
            if (toolControl == null) {
                break missingId;
            }

            id = R.id.tool_panel;
            LinearLayout toolPanel = ViewBindings.findChildViewById(rootView, id);
            if (toolPanel == null) {
                break missingId;
            }

            id = R.id.unlock_image_view;
            ImageView unlockImageView = ViewBindings.findChildViewById(rootView, id);
            if (unlockImageView == null) {
                break missingId;
            }

            id = R.id.unlock_relative;
            RelativeLayout unlockRelative = ViewBindings.findChildViewById(rootView, id);
            if (unlockRelative == null) {
                break missingId;
            }

            id = R.id.up_button;
            RelativeLayout upButton = ViewBindings.findChildViewById(rootView, id);
            if (upButton == null) {
                break missingId;
            }

            id = R.id.up_image_view;
            ImageView upImageView = ViewBindings.findChildViewById(rootView, id);
            if (upImageView == null) {
                break missingId;
            }

            id = R.id.vdpNightModeFlash;
            ImageView vdpNightModeFlash = ViewBindings.findChildViewById(rootView, id);
            if (vdpNightModeFlash == null) {
                break missingId;
            }

            // Last lookup; the constructor call is reached only when it succeeds.
            id = R.id.zoomlayout_cam_stream;
            ZoomLayout zoomlayoutCamStream = ViewBindings.findChildViewById(rootView, id);
            if (zoomlayoutCamStream == null) {
                break missingId;
            }

            // The cast throws a ClassCastException if the layout root is not a RelativeLayout,
            // even though every child was found.
            return new FragmentP2pDetailBinding((RelativeLayout) rootView, backButton, backIcon,
                    cameraRelative, captureImageView, connectionStatusTextView, downButton,
                    downImageView, hangupButton, hangupIcon, loadingAnimation, micImageView,
                    micRelative, mjpegView, panic, recordImageView, recordRelative, shutterControl,
                    shutterControlImageView, stopButton, stopImageView, surfaceView,
                    thermalImagingImageView, thermalImagingSwitchBlock, toolControl, toolPanel,
                    unlockImageView, unlockRelative, upButton, upImageView, vdpNightModeFlash,
                    zoomlayoutCamStream);
        }
        // Converts the saved numeric ID to its package:id/entry name; for example, a missing
        // tool_panel yields a message ending in id/tool_panel.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown unchecked to whichever inflate or bind caller started the lookup; nothing here
        // catches it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
