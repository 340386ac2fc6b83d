/*
 * Wraps the fragment_ar_device_installation layout in a holder of 26 required views under a
 * ConstraintLayout root. Most views come in matching cam and ir sets of eight: a control-buttons
 * layout, a dashboard layout, an image view, a scan button, and up, down, left and right
 * detection-range buttons. The rest exist once: a hint text with its close button, an
 * installation-height seek bar with min and max labels, and a set button. inflate creates the tree
 * and passes its root to bind. bind resolves each ID in order and aborts with a named
 * NullPointerException at the first one missing, so only a complete set reaches the private
 * constructor.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentArDeviceInstallationBinding implements ViewBinding {
  /**
   * Root returned by getRoot for the ViewBinding contract; bind casts the inflated root to
   * ConstraintLayout, so the layout root must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The cam fields, through camUpDetectionRangeButton, mirror the ir fields one for one, with the
   * same roles and view classes and differing only in prefix.
   */
  @NonNull
  public final ConstraintLayout camControlButtonsLayout;

  @NonNull
  public final ConstraintLayout camDashboardLayout;

  @NonNull
  public final ImageButton camDownDetectionRangeButton;

  @NonNull
  public final ImageView camImageView;

  @NonNull
  public final ImageButton camLeftDetectionRangeButton;

  @NonNull
  public final ImageButton camRightDetectionRangeButton;

  /**
   * camScanImageView and irScanImageView are declared as ImageButton, which is the class their
   * looked-up views are cast to in bind, so the layout must use an ImageButton or a subclass for
   * those IDs.
   */
  @NonNull
  public final ImageButton camScanImageView;

  @NonNull
  public final ImageButton camUpDetectionRangeButton;

  /**
   * centerPointImageView through installationHeightSeekBar, and the last three fields, have no cam
   * or ir prefix and exist once in the layout.
   */
  @NonNull
  public final ImageView centerPointImageView;

  @NonNull
  public final ImageButton clearImageButton;

  @NonNull
  public final ImageButton closeHintImageButton;

  /**
   * dashboardLayout is the only LinearLayout among the fields, unlike the ConstraintLayout
   * dashboards of the cam and ir sets.
   */
  @NonNull
  public final LinearLayout dashboardLayout;

  @NonNull
  public final TextView hintTextView;

  @NonNull
  public final ConstraintLayout installationHeightLayout;

  /**
   * The seek bar sits beside minInstallationHeightTextView and maxInstallationHeightTextView,
   * which are plain TextViews; the binding sets no range or text on any of them.
   */
  @NonNull
  public final SeekBar installationHeightSeekBar;

  @NonNull
  public final ConstraintLayout irControlButtonsLayout;

  @NonNull
  public final ConstraintLayout irDashboardLayout;

  @NonNull
  public final ImageButton irDownDetectionRangeButton;

  @NonNull
  public final ImageView irImageView;

  @NonNull
  public final ImageButton irLeftDetectionRangeButton;

  @NonNull
  public final ImageButton irRightDetectionRangeButton;

  @NonNull
  public final ImageButton irScanImageView;

  @NonNull
  public final ImageButton irUpDetectionRangeButton;

  @NonNull
  public final TextView maxInstallationHeightTextView;

  @NonNull
  public final TextView minInstallationHeightTextView;

  /**
   * setButton is the only plain Button; the twelve other button fields are ImageButtons.
   */
  @NonNull
  public final Button setButton;

  /**
   * Private, so bind is the only way to get an instance; its 27 parameters are the root followed
   * by the 26 views in field order, each stored unchanged.
   */
  private FragmentArDeviceInstallationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout camControlButtonsLayout,
      @NonNull ConstraintLayout camDashboardLayout,
      @NonNull ImageButton camDownDetectionRangeButton, @NonNull ImageView camImageView,
      @NonNull ImageButton camLeftDetectionRangeButton,
      @NonNull ImageButton camRightDetectionRangeButton,
      @NonNull ImageButton camScanImageView, @NonNull ImageButton camUpDetectionRangeButton,
      @NonNull ImageView centerPointImageView, @NonNull ImageButton clearImageButton,
      @NonNull ImageButton closeHintImageButton, @NonNull LinearLayout dashboardLayout,
      @NonNull TextView hintTextView, @NonNull ConstraintLayout installationHeightLayout,
      @NonNull SeekBar installationHeightSeekBar,
      @NonNull ConstraintLayout irControlButtonsLayout,
      @NonNull ConstraintLayout irDashboardLayout, @NonNull ImageButton irDownDetectionRangeButton,
      @NonNull ImageView irImageView, @NonNull ImageButton irLeftDetectionRangeButton,
      @NonNull ImageButton irRightDetectionRangeButton, @NonNull ImageButton irScanImageView,
      @NonNull ImageButton irUpDetectionRangeButton,
      @NonNull TextView maxInstallationHeightTextView,
      @NonNull TextView minInstallationHeightTextView, @NonNull Button setButton) {
    this.rootView = rootView;
    this.camControlButtonsLayout = camControlButtonsLayout;
    this.camDashboardLayout = camDashboardLayout;
    this.camDownDetectionRangeButton = camDownDetectionRangeButton;
    this.camImageView = camImageView;
    this.camLeftDetectionRangeButton = camLeftDetectionRangeButton;
    this.camRightDetectionRangeButton = camRightDetectionRangeButton;
    this.camScanImageView = camScanImageView;
    this.camUpDetectionRangeButton = camUpDetectionRangeButton;
    this.centerPointImageView = centerPointImageView;
    this.clearImageButton = clearImageButton;
    this.closeHintImageButton = closeHintImageButton;
    this.dashboardLayout = dashboardLayout;
    this.hintTextView = hintTextView;
    this.installationHeightLayout = installationHeightLayout;
    this.installationHeightSeekBar = installationHeightSeekBar;
    this.irControlButtonsLayout = irControlButtonsLayout;
    this.irDashboardLayout = irDashboardLayout;
    this.irDownDetectionRangeButton = irDownDetectionRangeButton;
    this.irImageView = irImageView;
    this.irLeftDetectionRangeButton = irLeftDetectionRangeButton;
    this.irRightDetectionRangeButton = irRightDetectionRangeButton;
    this.irScanImageView = irScanImageView;
    this.irUpDetectionRangeButton = irUpDetectionRangeButton;
    this.maxInstallationHeightTextView = maxInstallationHeightTextView;
    this.minInstallationHeightTextView = minInstallationHeightTextView;
    this.setButton = setButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArDeviceInstallationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root has no parent layout params and the
    // caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArDeviceInstallationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, because with true inflate would return the parent, and bind
    // would then cast the parent to ConstraintLayout and search under it.
    View root = inflater.inflate(R.layout.fragment_ar_device_installation, parent, false);
    // Manual attach needs a non-null parent; attachToParent true with a null parent throws
    // NullPointerException from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArDeviceInstallationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the ID in id before looking it up, and a null breaks out of this labeled
    // block, leaving id at the failing ID for the code after it.
    missingId: {
      // Lookups run in field order, so if cam_image_view and set_button were both absent, the
      // break fires at cam_image_view and set_button is never checked.
      id = R.id.cam_control_buttons_layout;
      // A view found under this ID but of another class fails with ClassCastException at this
      // assignment, since findChildViewById returns whatever type the variable asks for; only an
      // absent view yields null.
      ConstraintLayout camControlButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (camControlButtonsLayout == null) {
        break missingId;
      }

      id = R.id.cam_dashboard_layout;
      ConstraintLayout camDashboardLayout = ViewBindings.findChildViewById(rootView, id);
      if (camDashboardLayout == null) {
        break missingId;
      }

      id = R.id.cam_down_detection_range_button;
      ImageButton camDownDetectionRangeButton = ViewBindings.findChildViewById(rootView, id);
      if (camDownDetectionRangeButton == null) {
        break missingId;
      }

      id = R.id.cam_image_view;
      ImageView camImageView = ViewBindings.findChildViewById(rootView, id);
      if (camImageView == null) {
        break missingId;
      }

      id = R.id.cam_left_detection_range_button;
      ImageButton camLeftDetectionRangeButton = ViewBindings.findChildViewById(rootView, id);
      if (camLeftDetectionRangeButton == null) {
        break missingId;
      }

      id = R.id.cam_right_detection_range_button;
      ImageButton camRightDetectionRangeButton = ViewBindings.findChildViewById(rootView, id);
      if (camRightDetectionRangeButton == null) {
        break missingId;
      }

      id = R.id.cam_scan_image_view;
      ImageButton camScanImageView = ViewBindings.findChildViewById(rootView, id);
      if (camScanImageView == null) {
        break missingId;
      }

      id = R.id.cam_up_detection_range_button;
      ImageButton camUpDetectionRangeButton = ViewBindings.findChildViewById(rootView, id);
      if (camUpDetectionRangeButton == null) {
        break missingId;
      }

      id = R.id.center_point_image_view;
      ImageView centerPointImageView = ViewBindings.findChildViewById(rootView, id);
      if (centerPointImageView == null) {
        break missingId;
      }

      id = R.id.clear_image_button;
      ImageButton clearImageButton = ViewBindings.findChildViewById(rootView, id);
      if (clearImageButton == null) {
        break missingId;
      }

      id = R.id.close_hint_image_button;
      ImageButton closeHintImageButton = ViewBindings.findChildViewById(rootView, id);
      if (closeHintImageButton == null) {
        break missingId;
      }

      id = R.id.dashboard_layout;
      LinearLayout dashboardLayout = ViewBindings.findChildViewById(rootView, id);
      if (dashboardLayout == null) {
        break missingId;
      }

      id = R.id.hint_text_view;
      TextView hintTextView = ViewBindings.findChildViewById(rootView, id);
      if (hintTextView == null) {
        break missingId;
      }

      id = R.id.installation_height_layout;
      ConstraintLayout installationHeightLayout = ViewBindings.findChildViewById(rootView, id);
      if (installationHeightLayout == null) {
        break missingId;
      }

      id = R.id.installation_height_seekBar;
      SeekBar installationHeightSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (installationHeightSeekBar == null) {
        break missingId;
      }

      // The ir lookups repeat the cam pattern with ir_ IDs, eight of them in the same relative
      // order.
      id = R.id.ir_control_buttons_layout;
      ConstraintLayout irControlButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (irControlButtonsLayout == null) {
        break missingId;
      }

      id = R.id.ir_dashboard_layout;
      ConstraintLayout irDashboardLayout = ViewBindings.findChildViewById(rootView, id);
      if (irDashboardLayout == null) {
        break missingId;
      }

      id = R.id.ir_down_detection_range_button;
      ImageButton irDownDetectionRangeButton = ViewBindings.findChildViewById(rootView, id);
      if (irDownDetectionRangeButton == null) {
        break missingId;
      }

      id = R.id.ir_image_view;
      ImageView irImageView = ViewBindings.findChildViewById(rootView, id);
      if (irImageView == null) {
        break missingId;
      }

      id = R.id.ir_left_detection_range_button;
      ImageButton irLeftDetectionRangeButton = ViewBindings.findChildViewById(rootView, id);
      if (irLeftDetectionRangeButton == null) {
        break missingId;
      }

      id = R.id.ir_right_detection_range_button;
      ImageButton irRightDetectionRangeButton = ViewBindings.findChildViewById(rootView, id);
      if (irRightDetectionRangeButton == null) {
        break missingId;
      }

      id = R.id.ir_scan_image_view;
      ImageButton irScanImageView = ViewBindings.findChildViewById(rootView, id);
      if (irScanImageView == null) {
        break missingId;
      }

      id = R.id.ir_up_detection_range_button;
      ImageButton irUpDetectionRangeButton = ViewBindings.findChildViewById(rootView, id);
      if (irUpDetectionRangeButton == null) {
        break missingId;
      }

      id = R.id.max_installation_height_text_view;
      TextView maxInstallationHeightTextView = ViewBindings.findChildViewById(rootView, id);
      if (maxInstallationHeightTextView == null) {
        break missingId;
      }

      id = R.id.min_installation_height_text_view;
      TextView minInstallationHeightTextView = ViewBindings.findChildViewById(rootView, id);
      if (minInstallationHeightTextView == null) {
        break missingId;
      }

      id = R.id.set_button;
      Button setButton = ViewBindings.findChildViewById(rootView, id);
      if (setButton == null) {
        break missingId;
      }

      // Reached only when all 26 lookups returned non-null views. The arguments must keep the
      // constructor's parameter order, since several neighbours share a type and a swap would
      // still compile.
      return new FragmentArDeviceInstallationBinding((ConstraintLayout) rootView,
          camControlButtonsLayout, camDashboardLayout, camDownDetectionRangeButton, camImageView,
          camLeftDetectionRangeButton, camRightDetectionRangeButton, camScanImageView,
          camUpDetectionRangeButton, centerPointImageView, clearImageButton, closeHintImageButton,
          dashboardLayout, hintTextView, installationHeightLayout, installationHeightSeekBar,
          irControlButtonsLayout, irDashboardLayout, irDownDetectionRangeButton, irImageView,
          irLeftDetectionRangeButton, irRightDetectionRangeButton, irScanImageView,
          irUpDetectionRangeButton, maxInstallationHeightTextView, minInstallationHeightTextView,
          setButton);
    }
    // getResourceName gives the full name of the form package:type/entry, so a missing set_button
    // yields a message ending in id/set_button.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is the failure type callers see for any missing view; nothing here
    // catches it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
