/*
 * Binds the views of the landscape playback layout to typed, final fields so callers can reach
 * them without repeated lookups. Either inflate overload turns the layout resource into a view
 * tree and hands its root to bind. bind looks up thirty child views by ID in a fixed order and,
 * only once every one is found, passes them all to the private constructor. A binding therefore
 * exists only with every field non-null; if any view is absent, bind throws and names the first
 * missing ID. getRoot returns the top-level ConstraintLayout, which is the view a caller places in
 * its own hierarchy.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.camTab.playback.vestaPlayback.VestaTimeRulerView;
import com.otaliastudios.zoom.ZoomLayout;

/**
 * Holds direct view references and nothing else; it neither listens to nor changes any of the
 * views it exposes.
 */
public final class FragmentVestaPlaybackLandBinding implements ViewBinding {
  /**
   * The inflated tree's top-level view. bind casts its argument to ConstraintLayout to fill this,
   * so a layout whose root is any other type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout dateSelectBlock;

  @NonNull
  public final SeekBar eventControllerProgress;

  @NonNull
  public final ConstraintLayout eventPlaybackControlBlock;

  @NonNull
  public final ImageButton fullscreen;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ConstraintLayout ivBackBlock;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final ConstraintLayout ivLoadingBlock;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ConstraintLayout ivPlayBlock;

  @NonNull
  public final ConstraintLayout ivQualityBlock;

  @NonNull
  public final ImageView ivSd;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final ImageView ivTimeNext10s;

  @NonNull
  public final ImageView ivTimePre10s;

  @NonNull
  public final ImageView ivVol;

  @NonNull
  public final ConstraintLayout ivVolumeBlock;

  @NonNull
  public final ImageView pause;

  @NonNull
  public final ConstraintLayout pauseBlock;

  /**
   * Because this is a SurfaceView, its drawing surface becomes usable only after its SurfaceHolder
   * reports the surface created, not as soon as the binding exists.
   */
  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final ConstraintLayout thumbnailBlock;

  @NonNull
  public final TextView timeCurrent;

  @NonNull
  public final ConstraintLayout timeDisplayBlock;

  @NonNull
  public final TextView timeTotal;

  @NonNull
  public final TextView tvCameraName;

  @NonNull
  public final TextView tvTimeDisplay;

  @NonNull
  public final ConstraintLayout vestaPlaybackBottomBlock;

  @NonNull
  public final ConstraintLayout vestaPlaybackTopBlock;

  @NonNull
  public final VestaTimeRulerView vestaTimeRulerView;

  /**
   * A ZoomLayout from the otaliastudios zoom library, a container whose content can be
   * pinch-zoomed and panned.
   */
  @NonNull
  public final ZoomLayout zoomlayoutCamStream;

  /**
   * Private, so bind is the only way to build an instance. It stores every argument as given
   * without checking it, relying on bind having already rejected nulls.
   */
  private FragmentVestaPlaybackLandBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout dateSelectBlock, @NonNull SeekBar eventControllerProgress,
      @NonNull ConstraintLayout eventPlaybackControlBlock, @NonNull ImageButton fullscreen,
      @NonNull ImageView ivBack, @NonNull ConstraintLayout ivBackBlock, @NonNull ImageView ivLoading,
      @NonNull ConstraintLayout ivLoadingBlock, @NonNull ImageView ivPlay,
      @NonNull ConstraintLayout ivPlayBlock, @NonNull ConstraintLayout ivQualityBlock,
      @NonNull ImageView ivSd, @NonNull ImageView ivThumbnail, @NonNull ImageView ivTimeNext10s,
      @NonNull ImageView ivTimePre10s, @NonNull ImageView ivVol,
      @NonNull ConstraintLayout ivVolumeBlock, @NonNull ImageView pause,
      @NonNull ConstraintLayout pauseBlock, @NonNull SurfaceView surfaceView,
      @NonNull ConstraintLayout thumbnailBlock, @NonNull TextView timeCurrent,
      @NonNull ConstraintLayout timeDisplayBlock, @NonNull TextView timeTotal,
      @NonNull TextView tvCameraName, @NonNull TextView tvTimeDisplay,
      @NonNull ConstraintLayout vestaPlaybackBottomBlock,
      @NonNull ConstraintLayout vestaPlaybackTopBlock, @NonNull VestaTimeRulerView vestaTimeRulerView,
      @NonNull ZoomLayout zoomlayoutCamStream) {
    // All fields are final, so a binding's references stay fixed for its whole life, even if a
    // view is later removed from the tree.
    this.rootView = rootView;
    this.dateSelectBlock = dateSelectBlock;
    this.eventControllerProgress = eventControllerProgress;
    this.eventPlaybackControlBlock = eventPlaybackControlBlock;
    this.fullscreen = fullscreen;
    this.ivBack = ivBack;
    this.ivBackBlock = ivBackBlock;
    this.ivLoading = ivLoading;
    this.ivLoadingBlock = ivLoadingBlock;
    this.ivPlay = ivPlay;
    this.ivPlayBlock = ivPlayBlock;
    this.ivQualityBlock = ivQualityBlock;
    this.ivSd = ivSd;
    this.ivThumbnail = ivThumbnail;
    this.ivTimeNext10s = ivTimeNext10s;
    this.ivTimePre10s = ivTimePre10s;
    this.ivVol = ivVol;
    this.ivVolumeBlock = ivVolumeBlock;
    this.pause = pause;
    this.pauseBlock = pauseBlock;
    this.surfaceView = surfaceView;
    this.thumbnailBlock = thumbnailBlock;
    this.timeCurrent = timeCurrent;
    this.timeDisplayBlock = timeDisplayBlock;
    this.timeTotal = timeTotal;
    this.tvCameraName = tvCameraName;
    this.tvTimeDisplay = tvTimeDisplay;
    this.vestaPlaybackBottomBlock = vestaPlaybackBottomBlock;
    this.vestaPlaybackTopBlock = vestaPlaybackTopBlock;
    this.vestaTimeRulerView = vestaTimeRulerView;
    this.zoomlayoutCamStream = zoomlayoutCamStream;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same object that was passed to bind, typed as ConstraintLayout to narrow the
    // View return type declared by ViewBinding.
    return rootView;
  }

  @NonNull
  public static FragmentVestaPlaybackLandBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes have no container to build LayoutParams from
    // and are dropped. The caller must add the returned root to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVestaPlaybackLandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false, because with true LayoutInflater would return the
    // parent rather than the new root, and bind needs the root. Passing the parent still lets the
    // root's layout_ attributes become LayoutParams for that parent's type.
    View root = inflater.inflate(R.layout.fragment_vesta_playback_land, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, since addView is called on it
      // directly. Adding happens before bind, so if bind then throws, the new root stays attached
      // to the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree, not only one inflated here, as long as its root is a ConstraintLayout
   * and all thirty IDs are found under it.
   */
  @NonNull
  public static FragmentVestaPlaybackLandBinding bind(@NonNull View rootView) {
    // The first missing view breaks out to the exception below, reporting its ID.
    int id;
    missingId: {
      // id is written before each lookup rather than after, so whichever break fires leaves it
      // holding the ID that failed. For example, if iv_back is found but iv_back_block is not,
      // control leaves at the sixth check with id equal to R.id.iv_back_block.
      id = R.id.date_select_block;
      // findChildViewById returns the view with that ID under rootView, or null. Its generic
      // result is assigned straight to the declared type, so a view of the wrong class with a
      // matching ID fails with ClassCastException rather than with the missing-ID error.
      ConstraintLayout dateSelectBlock = ViewBindings.findChildViewById(rootView, id);
      if (dateSelectBlock == null) {
        break missingId;
      }

      id = R.id.event_controller_progress;
      SeekBar eventControllerProgress = ViewBindings.findChildViewById(rootView, id);
      if (eventControllerProgress == null) {
        break missingId;
      }

      id = R.id.event_playback_control_block;
      ConstraintLayout eventPlaybackControlBlock = ViewBindings.findChildViewById(rootView, id);
      if (eventPlaybackControlBlock == null) {
        break missingId;
      }

      id = R.id.fullscreen;
      ImageButton fullscreen = ViewBindings.findChildViewById(rootView, id);
      if (fullscreen == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_back_block;
      ConstraintLayout ivBackBlock = ViewBindings.findChildViewById(rootView, id);
      if (ivBackBlock == null) {
        break missingId;
      }

      id = R.id.iv_loading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.iv_loading_block;
      ConstraintLayout ivLoadingBlock = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingBlock == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_play_block;
      ConstraintLayout ivPlayBlock = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayBlock == null) {
        break missingId;
      }

      id = R.id.iv_quality_block;
      ConstraintLayout ivQualityBlock = ViewBindings.findChildViewById(rootView, id);
      if (ivQualityBlock == null) {
        break missingId;
      }

      id = R.id.iv_sd;
      ImageView ivSd = ViewBindings.findChildViewById(rootView, id);
      if (ivSd == null) {
        break missingId;
      }

      id = R.id.iv_thumbnail;
      ImageView ivThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.iv_time_next_10s;
      ImageView ivTimeNext10s = ViewBindings.findChildViewById(rootView, id);
      if (ivTimeNext10s == null) {
        break missingId;
      }

      id = R.id.iv_time_pre_10s;
      ImageView ivTimePre10s = ViewBindings.findChildViewById(rootView, id);
      if (ivTimePre10s == null) {
        break missingId;
      }

      id = R.id.iv_vol;
      ImageView ivVol = ViewBindings.findChildViewById(rootView, id);
      if (ivVol == null) {
        break missingId;
      }

      id = R.id.iv_volume_block;
      ConstraintLayout ivVolumeBlock = ViewBindings.findChildViewById(rootView, id);
      if (ivVolumeBlock == null) {
        break missingId;
      }

      id = R.id.pause;
      ImageView pause = ViewBindings.findChildViewById(rootView, id);
      if (pause == null) {
        break missingId;
      }

      id = R.id.pause_block;
      ConstraintLayout pauseBlock = ViewBindings.findChildViewById(rootView, id);
      if (pauseBlock == null) {
        break missingId;
      }

      id = R.id.surface_view;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.thumbnail_block;
      ConstraintLayout thumbnailBlock = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailBlock == null) {
        break missingId;
      }

      id = R.id.time_current;
      TextView timeCurrent = ViewBindings.findChildViewById(rootView, id);
      if (timeCurrent == null) {
        break missingId;
      }

      id = R.id.time_display_block;
      ConstraintLayout timeDisplayBlock = ViewBindings.findChildViewById(rootView, id);
      if (timeDisplayBlock == null) {
        break missingId;
      }

      id = R.id.time_total;
      TextView timeTotal = ViewBindings.findChildViewById(rootView, id);
      if (timeTotal == null) {
        break missingId;
      }

      id = R.id.tv_camera_name;
      TextView tvCameraName = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraName == null) {
        break missingId;
      }

      id = R.id.tv_time_display;
      TextView tvTimeDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeDisplay == null) {
        break missingId;
      }

      id = R.id.vesta_playback_bottom_block;
      ConstraintLayout vestaPlaybackBottomBlock = ViewBindings.findChildViewById(rootView, id);
      if (vestaPlaybackBottomBlock == null) {
        break missingId;
      }

      id = R.id.vesta_playback_top_block;
      ConstraintLayout vestaPlaybackTopBlock = ViewBindings.findChildViewById(rootView, id);
      if (vestaPlaybackTopBlock == null) {
        break missingId;
      }

      id = R.id.vesta_time_ruler_view;
      VestaTimeRulerView vestaTimeRulerView = ViewBindings.findChildViewById(rootView, id);
      if (vestaTimeRulerView == null) {
        break missingId;
      }

      // This is the last lookup, and its failure is reported the same way as the first's. The
      // lookup order therefore only decides which ID is named when several views are missing.
      id = R.id.zoomlayout_cam_stream;
      ZoomLayout zoomlayoutCamStream = ViewBindings.findChildViewById(rootView, id);
      if (zoomlayoutCamStream == null) {
        break missingId;
      }

      // Reached only when all thirty lookups succeeded. Arguments match the constructor's
      // parameters by position, and many share a type (fifteen are ConstraintLayout), so
      // reordering either list can silently swap views of the same type without a compile error.
      return new FragmentVestaPlaybackLandBinding((ConstraintLayout) rootView, dateSelectBlock,
          eventControllerProgress, eventPlaybackControlBlock, fullscreen, ivBack, ivBackBlock,
          ivLoading, ivLoadingBlock, ivPlay, ivPlayBlock, ivQualityBlock, ivSd, ivThumbnail,
          ivTimeNext10s, ivTimePre10s, ivVol, ivVolumeBlock, pause, pauseBlock, surfaceView,
          thumbnailBlock, timeCurrent, timeDisplayBlock, timeTotal, tvCameraName, tvTimeDisplay,
          vestaPlaybackBottomBlock, vestaPlaybackTopBlock, vestaTimeRulerView, zoomlayoutCamStream);
    }
    // Runs only after a break. getResourceName turns the numeric ID into the package:type/entry
    // form, so the message names the layout entry, for example ending in id/iv_sd when that view
    // is absent.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as a NullPointerException, so a caller that guards against a missing view must catch
    // that type. concat joins the fixed prefix and the resource name into the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
