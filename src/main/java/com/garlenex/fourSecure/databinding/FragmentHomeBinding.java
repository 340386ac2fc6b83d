/*
 * Inflates the home fragment layout and binds its 31 required child views into public final fields
 * of one immutable holder. Control runs from either inflate overload into bind, which looks the
 * views up one at a time in a fixed order. The first absent ID stops the search and becomes a
 * NullPointerException naming that ID. Only when every lookup succeeds is the private constructor
 * called, with the views in the same order, and the root is exposed through getRoot as the
 * RelativeLayout it must be.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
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
 * Instances come only from bind, so every field is non-null once a caller holds one; the fields
 * are final and never reassigned.
 */
public final class FragmentHomeBinding implements ViewBinding {
  /**
   * Typed RelativeLayout, so the layout's top-level element must be one; bind casts to this type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button countdownAbortButton;

  @NonNull
  public final ImageView countdownExit;

  @NonNull
  public final ImageView countdownImg;

  @NonNull
  public final TextView countdownText;

  @NonNull
  public final ConstraintLayout dashboardBlock;

  @NonNull
  public final FrameLayout dashboardCamContainer;

  @NonNull
  public final TextView dashboardDashboardTextView;

  @NonNull
  public final ConstraintLayout dashboardDeviceStatus;

  @NonNull
  public final TextView dashboardDeviceTextView;

  @NonNull
  public final ConstraintLayout dashboardDoorContact;

  @NonNull
  public final ConstraintLayout dashboardPaneStatus;

  @NonNull
  public final RelativeLayout dcStatusDot;

  @NonNull
  public final ImageView dcStatusIcon;

  @NonNull
  public final TextView dcStatusTextview;

  @NonNull
  public final RelativeLayout deviceStatusDot;

  @NonNull
  public final ImageView deviceStatusIcon;

  @NonNull
  public final ConstraintLayout exitDelayBlock;

  @NonNull
  public final TextView exitDelayText;

  @NonNull
  public final ImageView imageviewPanelIcon;

  @NonNull
  public final ImageView imageviewPanic;

  @NonNull
  public final ImageView imageviewSos;

  @NonNull
  public final ConstraintLayout lodingBlock;

  @NonNull
  public final FrameLayout modeChangeContainer;

  @NonNull
  public final RelativeLayout panelStatusDot;

  @NonNull
  public final ImageView panelStatusIcon;

  @NonNull
  public final TextView panelStatusTextview;

  @NonNull
  public final TextView supervisionFailureTextview;

  @NonNull
  public final TextView textviewPanelFaults;

  @NonNull
  public final TextView textviewPanelStatus;

  @NonNull
  public final TextView totalDcCountTextview;

  @NonNull
  public final TextView totalDeviceCountTextview;

  /**
   * Parameters are positional and many share a type (eleven TextViews, eight ImageViews, six
   * ConstraintLayouts), so swapping two in the call from bind would still compile but wire the
   * wrong views; keep this order identical to the call site.
   */
  private FragmentHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull Button countdownAbortButton, @NonNull ImageView countdownExit,
      @NonNull ImageView countdownImg, @NonNull TextView countdownText,
      @NonNull ConstraintLayout dashboardBlock, @NonNull FrameLayout dashboardCamContainer,
      @NonNull TextView dashboardDashboardTextView,
      @NonNull ConstraintLayout dashboardDeviceStatus,
      @NonNull TextView dashboardDeviceTextView, @NonNull ConstraintLayout dashboardDoorContact,
      @NonNull ConstraintLayout dashboardPaneStatus, @NonNull RelativeLayout dcStatusDot,
      @NonNull ImageView dcStatusIcon, @NonNull TextView dcStatusTextview,
      @NonNull RelativeLayout deviceStatusDot, @NonNull ImageView deviceStatusIcon,
      @NonNull ConstraintLayout exitDelayBlock, @NonNull TextView exitDelayText,
      @NonNull ImageView imageviewPanelIcon, @NonNull ImageView imageviewPanic,
      @NonNull ImageView imageviewSos, @NonNull ConstraintLayout lodingBlock,
      @NonNull FrameLayout modeChangeContainer, @NonNull RelativeLayout panelStatusDot,
      @NonNull ImageView panelStatusIcon, @NonNull TextView panelStatusTextview,
      @NonNull TextView supervisionFailureTextview, @NonNull TextView textviewPanelFaults,
      @NonNull TextView textviewPanelStatus, @NonNull TextView totalDcCountTextview,
      @NonNull TextView totalDeviceCountTextview) {
    // The constructor does no checking of its own; it relies on bind passing only views that were
    // found.
    this.rootView = rootView;
    this.countdownAbortButton = countdownAbortButton;
    this.countdownExit = countdownExit;
    this.countdownImg = countdownImg;
    this.countdownText = countdownText;
    this.dashboardBlock = dashboardBlock;
    this.dashboardCamContainer = dashboardCamContainer;
    this.dashboardDashboardTextView = dashboardDashboardTextView;
    this.dashboardDeviceStatus = dashboardDeviceStatus;
    this.dashboardDeviceTextView = dashboardDeviceTextView;
    this.dashboardDoorContact = dashboardDoorContact;
    this.dashboardPaneStatus = dashboardPaneStatus;
    this.dcStatusDot = dcStatusDot;
    this.dcStatusIcon = dcStatusIcon;
    this.dcStatusTextview = dcStatusTextview;
    this.deviceStatusDot = deviceStatusDot;
    this.deviceStatusIcon = deviceStatusIcon;
    this.exitDelayBlock = exitDelayBlock;
    this.exitDelayText = exitDelayText;
    this.imageviewPanelIcon = imageviewPanelIcon;
    this.imageviewPanic = imageviewPanic;
    this.imageviewSos = imageviewSos;
    this.lodingBlock = lodingBlock;
    this.modeChangeContainer = modeChangeContainer;
    this.panelStatusDot = panelStatusDot;
    this.panelStatusIcon = panelStatusIcon;
    this.panelStatusTextview = panelStatusTextview;
    this.supervisionFailureTextview = supervisionFailureTextview;
    this.textviewPanelFaults = textviewPanelFaults;
    this.textviewPanelStatus = textviewPanelStatus;
    this.totalDcCountTextview = totalDcCountTextview;
    this.totalDeviceCountTextview = totalDeviceCountTextview;
  }

  /**
   * Narrows the ViewBinding return type to RelativeLayout, so callers get the concrete root
   * without a cast; it is the same view that bind received.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach false, so addView is never called and the caller
    // must attach the root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the inflater build layout parameters of the
    // parent's type without adding the view; attachment is a separate addView step below, done
    // only when the flag asks for it.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * findChildViewById is generic, so each result is cast to the local's declared type; a view
   * present under an ID but of another class fails with ClassCastException at that assignment, not
   * with the missing-view message.
   */
  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Each break jumps past the return to the error path, leaving id holding the ID that failed
    // and skipping all later lookups. For example, if dashboard_block is absent, the four
    // countdown lookups succeed, id becomes R.id.dashboard_block, the search stops, and the
    // message ends with that resource's name in package:id/dashboard_block form.
    missingId: {
      // Lookups follow the same order as the constructor's parameters, which keeps the final call
      // easy to check against the signature.
      id = R.id.countdown_abort_button;
      Button countdownAbortButton = ViewBindings.findChildViewById(rootView, id);
      if (countdownAbortButton == null) {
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

      id = R.id.dashboard_block;
      ConstraintLayout dashboardBlock = ViewBindings.findChildViewById(rootView, id);
      if (dashboardBlock == null) {
        break missingId;
      }

      id = R.id.dashboard_cam_container;
      FrameLayout dashboardCamContainer = ViewBindings.findChildViewById(rootView, id);
      if (dashboardCamContainer == null) {
        break missingId;
      }

      id = R.id.dashboard_dashboard_text_view;
      TextView dashboardDashboardTextView = ViewBindings.findChildViewById(rootView, id);
      if (dashboardDashboardTextView == null) {
        break missingId;
      }

      id = R.id.dashboard_device_status;
      ConstraintLayout dashboardDeviceStatus = ViewBindings.findChildViewById(rootView, id);
      if (dashboardDeviceStatus == null) {
        break missingId;
      }

      id = R.id.dashboard_device_text_view;
      TextView dashboardDeviceTextView = ViewBindings.findChildViewById(rootView, id);
      if (dashboardDeviceTextView == null) {
        break missingId;
      }

      id = R.id.dashboard_door_contact;
      ConstraintLayout dashboardDoorContact = ViewBindings.findChildViewById(rootView, id);
      if (dashboardDoorContact == null) {
        break missingId;
      }

      id = R.id.dashboard_pane_status;
      ConstraintLayout dashboardPaneStatus = ViewBindings.findChildViewById(rootView, id);
      if (dashboardPaneStatus == null) {
        break missingId;
      }

      id = R.id.dc_status_dot;
      RelativeLayout dcStatusDot = ViewBindings.findChildViewById(rootView, id);
      if (dcStatusDot == null) {
        break missingId;
      }

      id = R.id.dc_status_icon;
      ImageView dcStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (dcStatusIcon == null) {
        break missingId;
      }

      id = R.id.dc_status_textview;
      TextView dcStatusTextview = ViewBindings.findChildViewById(rootView, id);
      if (dcStatusTextview == null) {
        break missingId;
      }

      id = R.id.device_status_dot;
      RelativeLayout deviceStatusDot = ViewBindings.findChildViewById(rootView, id);
      if (deviceStatusDot == null) {
        break missingId;
      }

      id = R.id.device_status_icon;
      ImageView deviceStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceStatusIcon == null) {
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

      id = R.id.imageview_panel_icon;
      ImageView imageviewPanelIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageviewPanelIcon == null) {
        break missingId;
      }

      id = R.id.imageview_panic;
      ImageView imageviewPanic = ViewBindings.findChildViewById(rootView, id);
      if (imageviewPanic == null) {
        break missingId;
      }

      id = R.id.imageview_sos;
      ImageView imageviewSos = ViewBindings.findChildViewById(rootView, id);
      if (imageviewSos == null) {
        break missingId;
      }

      // The ID spelled loding_block must match the layout resource exactly; since the generated
      // constant is used, renaming it only in XML breaks compilation here rather than failing at
      // run time.
      id = R.id.loding_block;
      ConstraintLayout lodingBlock = ViewBindings.findChildViewById(rootView, id);
      if (lodingBlock == null) {
        break missingId;
      }

      id = R.id.mode_change_container;
      FrameLayout modeChangeContainer = ViewBindings.findChildViewById(rootView, id);
      if (modeChangeContainer == null) {
        break missingId;
      }

      id = R.id.panel_status_dot;
      RelativeLayout panelStatusDot = ViewBindings.findChildViewById(rootView, id);
      if (panelStatusDot == null) {
        break missingId;
      }

      id = R.id.panel_status_icon;
      ImageView panelStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (panelStatusIcon == null) {
        break missingId;
      }

      id = R.id.panel_status_textview;
      TextView panelStatusTextview = ViewBindings.findChildViewById(rootView, id);
      if (panelStatusTextview == null) {
        break missingId;
      }

      id = R.id.supervision_failure_textview;
      TextView supervisionFailureTextview = ViewBindings.findChildViewById(rootView, id);
      if (supervisionFailureTextview == null) {
        break missingId;
      }

      id = R.id.textview_panel_faults;
      TextView textviewPanelFaults = ViewBindings.findChildViewById(rootView, id);
      if (textviewPanelFaults == null) {
        break missingId;
      }

      id = R.id.textview_panel_status;
      TextView textviewPanelStatus = ViewBindings.findChildViewById(rootView, id);
      if (textviewPanelStatus == null) {
        break missingId;
      }

      id = R.id.total_dc_count_textview;
      TextView totalDcCountTextview = ViewBindings.findChildViewById(rootView, id);
      if (totalDcCountTextview == null) {
        break missingId;
      }

      // Last required lookup; reaching the return below means all 31 views were found.
      id = R.id.total_device_count_textview;
      TextView totalDeviceCountTextview = ViewBindings.findChildViewById(rootView, id);
      if (totalDeviceCountTextview == null) {
        break missingId;
      }

      // The root cast runs only after every lookup, so a wrong root type surfaces as
      // ClassCastException only for layouts that already contain all required views.
      return new FragmentHomeBinding((RelativeLayout) rootView, countdownAbortButton,
          countdownExit, countdownImg, countdownText, dashboardBlock, dashboardCamContainer,
          dashboardDashboardTextView, dashboardDeviceStatus, dashboardDeviceTextView,
          dashboardDoorContact, dashboardPaneStatus, dcStatusDot, dcStatusIcon, dcStatusTextview,
          deviceStatusDot, deviceStatusIcon, exitDelayBlock, exitDelayText, imageviewPanelIcon,
          imageviewPanic, imageviewSos, lodingBlock, modeChangeContainer, panelStatusDot,
          panelStatusIcon, panelStatusTextview, supervisionFailureTextview, textviewPanelFaults,
          textviewPanelStatus, totalDcCountTextview, totalDeviceCountTextview);
    }
    // getResourceName turns the numeric ID into a readable package:type/entry name, so the error
    // shows which view is missing rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // No partially bound instance is ever returned; a missing view always ends in this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
