/*
 * Turns the fragment_dahua_fullscreen layout into one holder object: a RelativeLayout root plus 32
 * child views held in final typed fields. Both inflate overloads inflate the layout without
 * attaching it, add it to a parent only if asked, and then pass it to bind. bind looks up each
 * child by id in a fixed order, and only when all are found does it call the private constructor.
 * If one child is absent, the whole binding fails with a NullPointerException that names that id.
 * After construction the object holds only these references and never reassigns them.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.ui.GestureDetectFrameLayout;

public final class FragmentDahuaFullscreenBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind fills it with the very view it was given,
   * cast to RelativeLayout, so it is the layout's top element rather than a child found by id.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is final and is set once from bind's successful lookups, so no field of a
   * constructed binding is ever null. Each field points into the hierarchy under rootView.
   */
  @NonNull
  public final RelativeLayout backButton;

  @NonNull
  public final ImageView backIcon;

  @NonNull
  public final RelativeLayout cameraRelative;

  @NonNull
  public final ImageView captureImageView;

  @NonNull
  public final RelativeLayout channelsBlock;

  @NonNull
  public final ImageView channelsImageView;

  @NonNull
  public final RelativeLayout channelsSelectBlock;

  @NonNull
  public final TextView channelsTextView;

  @NonNull
  public final RelativeLayout downButton;

  @NonNull
  public final ImageView downImageView;

  /**
   * The field is typed as GestureDetectFrameLayout, so the layout must declare that class or a
   * subclass under this id. Any other view type there fails the implicit cast in bind with a
   * ClassCastException.
   */
  @NonNull
  public final GestureDetectFrameLayout fullscreenDahuaView;

  @NonNull
  public final RelativeLayout hangupButton;

  @NonNull
  public final ImageView hangupIcon;

  @NonNull
  public final ImageView loadingImageView;

  @NonNull
  public final ImageView micImageView;

  @NonNull
  public final RelativeLayout micRelative;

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
   * Unlike the ImageView and layout fields around it, a SurfaceView's drawing surface is reached
   * through getHolder() rather than through the view itself.
   */
  @NonNull
  public final SurfaceView surfaceDahuaView;

  @NonNull
  public final RecyclerView testRecycle;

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

  /**
   * Private, so bind is the only way to build a binding, which is what guarantees the non-null
   * fields. Arguments are matched purely by position, and many neighbouring parameters share a
   * type (RelativeLayout, ImageView). Reordering either this list or bind's argument list would
   * still compile but would wire fields to the wrong views.
   */
  private FragmentDahuaFullscreenBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout backButton, @NonNull ImageView backIcon,
      @NonNull RelativeLayout cameraRelative, @NonNull ImageView captureImageView,
      @NonNull RelativeLayout channelsBlock, @NonNull ImageView channelsImageView,
      @NonNull RelativeLayout channelsSelectBlock, @NonNull TextView channelsTextView,
      @NonNull RelativeLayout downButton, @NonNull ImageView downImageView,
      @NonNull GestureDetectFrameLayout fullscreenDahuaView, @NonNull RelativeLayout hangupButton,
      @NonNull ImageView hangupIcon, @NonNull ImageView loadingImageView,
      @NonNull ImageView micImageView, @NonNull RelativeLayout micRelative,
      @NonNull ImageView recordImageView, @NonNull RelativeLayout recordRelative,
      @NonNull RelativeLayout shutterControl, @NonNull ImageView shutterControlImageView,
      @NonNull RelativeLayout stopButton, @NonNull ImageView stopImageView,
      @NonNull SurfaceView surfaceDahuaView, @NonNull RecyclerView testRecycle,
      @NonNull ImageView thermalImagingImageView,
      @NonNull RelativeLayout thermalImagingSwitchBlock, @NonNull LinearLayout toolControl,
      @NonNull LinearLayout toolPanel, @NonNull ImageView unlockImageView,
      @NonNull RelativeLayout unlockRelative, @NonNull RelativeLayout upButton,
      @NonNull ImageView upImageView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.backIcon = backIcon;
    this.cameraRelative = cameraRelative;
    this.captureImageView = captureImageView;
    this.channelsBlock = channelsBlock;
    this.channelsImageView = channelsImageView;
    this.channelsSelectBlock = channelsSelectBlock;
    this.channelsTextView = channelsTextView;
    this.downButton = downButton;
    this.downImageView = downImageView;
    this.fullscreenDahuaView = fullscreenDahuaView;
    this.hangupButton = hangupButton;
    this.hangupIcon = hangupIcon;
    this.loadingImageView = loadingImageView;
    this.micImageView = micImageView;
    this.micRelative = micRelative;
    this.recordImageView = recordImageView;
    this.recordRelative = recordRelative;
    this.shutterControl = shutterControl;
    this.shutterControlImageView = shutterControlImageView;
    this.stopButton = stopButton;
    this.stopImageView = stopImageView;
    this.surfaceDahuaView = surfaceDahuaView;
    this.testRecycle = testRecycle;
    this.thermalImagingImageView = thermalImagingImageView;
    this.thermalImagingSwitchBlock = thermalImagingSwitchBlock;
    this.toolControl = toolControl;
    this.toolPanel = toolPanel;
    this.unlockImageView = unlockImageView;
    this.unlockRelative = unlockRelative;
    this.upButton = upButton;
    this.upImageView = upImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDahuaFullscreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDahuaFullscreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When it is true, inflate returns the parent instead of
    // the new view, and bind needs the layout's own root. The parent is still passed so the root's
    // LayoutParams are built for it.
    View root = inflater.inflate(R.layout.fragment_dahua_fullscreen, parent, false);
    if (attachToParent) {
      // Adding the view by hand after inflation gives the same tree as attaching during inflate,
      // while root keeps pointing at the inflated RelativeLayout.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDahuaFullscreenBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id kept for the error message.
    int id;
    // On success the block returns from inside, so the code after it runs only when a lookup
    // failed.
    missingId: {
      // id is assigned before each lookup so that it still names the failed lookup after a break.
      // Lookups run in field order, so only the first missing view in this sequence is reported.
      // For example, if both back_icon and up_button are absent, the message names back_icon.
      id = R.id.back_button;
      // findChildViewById returns null when no view below rootView has this id. Its generic result
      // is cast to the variable's type, so a view of the wrong class throws ClassCastException
      // here rather than taking the missing-view path.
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

      id = R.id.channels_block;
      RelativeLayout channelsBlock = ViewBindings.findChildViewById(rootView, id);
      if (channelsBlock == null) {
        break missingId;
      }

      id = R.id.channels_image_view;
      ImageView channelsImageView = ViewBindings.findChildViewById(rootView, id);
      if (channelsImageView == null) {
        break missingId;
      }

      id = R.id.channels_select_block;
      RelativeLayout channelsSelectBlock = ViewBindings.findChildViewById(rootView, id);
      if (channelsSelectBlock == null) {
        break missingId;
      }

      id = R.id.channels_text_view;
      TextView channelsTextView = ViewBindings.findChildViewById(rootView, id);
      if (channelsTextView == null) {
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

      id = R.id.fullscreen_dahua_view;
      GestureDetectFrameLayout fullscreenDahuaView = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenDahuaView == null) {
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

      id = R.id.loading_image_view;
      ImageView loadingImageView = ViewBindings.findChildViewById(rootView, id);
      if (loadingImageView == null) {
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

      id = R.id.surface_dahua_view;
      SurfaceView surfaceDahuaView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceDahuaView == null) {
        break missingId;
      }

      id = R.id.test_recycle;
      RecyclerView testRecycle = ViewBindings.findChildViewById(rootView, id);
      if (testRecycle == null) {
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

      // Reached only after all 32 lookups returned non-null views. The cast of rootView is the
      // last check made.
      return new FragmentDahuaFullscreenBinding((RelativeLayout) rootView, backButton, backIcon,
          cameraRelative, captureImageView, channelsBlock, channelsImageView, channelsSelectBlock,
          channelsTextView, downButton, downImageView, fullscreenDahuaView, hangupButton,
          hangupIcon, loadingImageView, micImageView, micRelative, recordImageView, recordRelative,
          shutterControl, shutterControlImageView, stopButton, stopImageView, surfaceDahuaView,
          testRecycle, thermalImagingImageView, thermalImagingSwitchBlock, toolControl, toolPanel,
          unlockImageView, unlockRelative, upButton, upImageView);
    }
    // getResourceName turns the numeric id back into its full name, package:id/entry (for example
    // ending in id/back_button), so the message shows a readable id rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked exception, so callers of inflate and bind need no try block. A layout that
    // lacks a view fails at binding time instead of later, when the field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
