/*
 * Binds the views of the fragment_motion_detected layout into typed final fields, so callers reach
 * each widget without repeated lookups. Both inflate overloads inflate the layout and end in bind.
 * A root that was inflated elsewhere can also be passed straight to bind. Bind looks up the
 * nineteen required children in a fixed order and builds the object only when all of them are
 * found. Otherwise it throws, naming the first missing id. Two regions sit side by side, each with
 * a block, a MotionDetectedRect, a sensitivity spinner with its label and block, a switch with its
 * block, and a title text view. A camera frame, a control block and a save button complete the
 * layout.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.camTab.settings.MotionDetectedRect;

/**
 * Only bind can create an instance, because the constructor is private, so every field of a live
 * object holds a found view.
 */
public final class FragmentMotionDetectedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout cameraLayout;

  @NonNull
  public final LinearLayout motionDetectedControlBlock;

  @NonNull
  public final LinearLayout region1Block;

  @NonNull
  public final MotionDetectedRect region1Rect;

  @NonNull
  public final RelativeLayout region1SensitivityBlock;

  @NonNull
  public final Spinner region1SensitivitySpinner;

  @NonNull
  public final TextView region1SensitivityTextView;

  @NonNull
  public final SwitchCompat region1Switch;

  @NonNull
  public final RelativeLayout region1SwitchBlock;

  @NonNull
  public final TextView region1TextView;

  /**
   * The region 2 fields repeat the region 1 set one for one. Each is bound from an id that differs
   * only in its region prefix.
   */
  @NonNull
  public final LinearLayout region2Block;

  @NonNull
  public final MotionDetectedRect region2Rect;

  @NonNull
  public final RelativeLayout region2SensitivityBlock;

  @NonNull
  public final Spinner region2SensitivitySpinner;

  @NonNull
  public final TextView region2SensitivityTextView;

  @NonNull
  public final SwitchCompat region2Switch;

  @NonNull
  public final RelativeLayout region2SwitchBlock;

  @NonNull
  public final TextView region2TextView;

  @NonNull
  public final Button saveButton;

  /**
   * Only bind calls this, after checking every view. Several parameters share a type (three
   * LinearLayouts, four RelativeLayouts, four TextViews), so a swapped argument would still
   * compile and bind a field to the wrong view.
   */
  private FragmentMotionDetectedBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout cameraLayout, @NonNull LinearLayout motionDetectedControlBlock,
      @NonNull LinearLayout region1Block, @NonNull MotionDetectedRect region1Rect,
      @NonNull RelativeLayout region1SensitivityBlock, @NonNull Spinner region1SensitivitySpinner,
      @NonNull TextView region1SensitivityTextView, @NonNull SwitchCompat region1Switch,
      @NonNull RelativeLayout region1SwitchBlock, @NonNull TextView region1TextView,
      @NonNull LinearLayout region2Block, @NonNull MotionDetectedRect region2Rect,
      @NonNull RelativeLayout region2SensitivityBlock, @NonNull Spinner region2SensitivitySpinner,
      @NonNull TextView region2SensitivityTextView, @NonNull SwitchCompat region2Switch,
      @NonNull RelativeLayout region2SwitchBlock, @NonNull TextView region2TextView,
      @NonNull Button saveButton) {
    this.rootView = rootView;
    this.cameraLayout = cameraLayout;
    this.motionDetectedControlBlock = motionDetectedControlBlock;
    this.region1Block = region1Block;
    this.region1Rect = region1Rect;
    this.region1SensitivityBlock = region1SensitivityBlock;
    this.region1SensitivitySpinner = region1SensitivitySpinner;
    this.region1SensitivityTextView = region1SensitivityTextView;
    this.region1Switch = region1Switch;
    this.region1SwitchBlock = region1SwitchBlock;
    this.region1TextView = region1TextView;
    this.region2Block = region2Block;
    this.region2Rect = region2Rect;
    this.region2SensitivityBlock = region2SensitivityBlock;
    this.region2SensitivitySpinner = region2SensitivitySpinner;
    this.region2SensitivityTextView = region2SensitivityTextView;
    this.region2Switch = region2Switch;
    this.region2SwitchBlock = region2SwitchBlock;
    this.region2TextView = region2TextView;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root is not attached and gets no layout params from a container. The
   * caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentMotionDetectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMotionDetectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attaching, so LayoutInflater returns this layout's own
    // root instead of parent. Parent still supplies the layout params, and the attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.fragment_motion_detected, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root passed in must be a ConstraintLayout, or the cast before the constructor call throws
   * ClassCastException.
   */
  @NonNull
  public static FragmentMotionDetectedBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it.
    int id;
    // Each step sets id before its lookup, so when a break leaves the block, id still names the
    // view that was not found. Example: if region2_switch and save_button are both absent, the
    // checks stop at region2_switch and only that name is reported.
    missingId: {
      id = R.id.camera_layout;
      FrameLayout cameraLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraLayout == null) {
        break missingId;
      }

      id = R.id.motion_detected_control_block;
      LinearLayout motionDetectedControlBlock = ViewBindings.findChildViewById(rootView, id);
      if (motionDetectedControlBlock == null) {
        break missingId;
      }

      id = R.id.region1_block;
      LinearLayout region1Block = ViewBindings.findChildViewById(rootView, id);
      if (region1Block == null) {
        break missingId;
      }

      id = R.id.region1_rect;
      MotionDetectedRect region1Rect = ViewBindings.findChildViewById(rootView, id);
      if (region1Rect == null) {
        break missingId;
      }

      id = R.id.region1_sensitivity_block;
      RelativeLayout region1SensitivityBlock = ViewBindings.findChildViewById(rootView, id);
      if (region1SensitivityBlock == null) {
        break missingId;
      }

      id = R.id.region1_sensitivity_spinner;
      Spinner region1SensitivitySpinner = ViewBindings.findChildViewById(rootView, id);
      if (region1SensitivitySpinner == null) {
        break missingId;
      }

      id = R.id.region1_sensitivity_text_view;
      TextView region1SensitivityTextView = ViewBindings.findChildViewById(rootView, id);
      if (region1SensitivityTextView == null) {
        break missingId;
      }

      id = R.id.region1_switch;
      SwitchCompat region1Switch = ViewBindings.findChildViewById(rootView, id);
      if (region1Switch == null) {
        break missingId;
      }

      id = R.id.region1_switch_block;
      RelativeLayout region1SwitchBlock = ViewBindings.findChildViewById(rootView, id);
      if (region1SwitchBlock == null) {
        break missingId;
      }

      id = R.id.region1_text_view;
      TextView region1TextView = ViewBindings.findChildViewById(rootView, id);
      if (region1TextView == null) {
        break missingId;
      }

      id = R.id.region2_block;
      LinearLayout region2Block = ViewBindings.findChildViewById(rootView, id);
      if (region2Block == null) {
        break missingId;
      }

      id = R.id.region2_rect;
      MotionDetectedRect region2Rect = ViewBindings.findChildViewById(rootView, id);
      if (region2Rect == null) {
        break missingId;
      }

      id = R.id.region2_sensitivity_block;
      RelativeLayout region2SensitivityBlock = ViewBindings.findChildViewById(rootView, id);
      if (region2SensitivityBlock == null) {
        break missingId;
      }

      id = R.id.region2_sensitivity_spinner;
      Spinner region2SensitivitySpinner = ViewBindings.findChildViewById(rootView, id);
      if (region2SensitivitySpinner == null) {
        break missingId;
      }

      id = R.id.region2_sensitivity_text_view;
      TextView region2SensitivityTextView = ViewBindings.findChildViewById(rootView, id);
      if (region2SensitivityTextView == null) {
        break missingId;
      }

      id = R.id.region2_switch;
      SwitchCompat region2Switch = ViewBindings.findChildViewById(rootView, id);
      if (region2Switch == null) {
        break missingId;
      }

      id = R.id.region2_switch_block;
      RelativeLayout region2SwitchBlock = ViewBindings.findChildViewById(rootView, id);
      if (region2SwitchBlock == null) {
        break missingId;
      }

      id = R.id.region2_text_view;
      TextView region2TextView = ViewBindings.findChildViewById(rootView, id);
      if (region2TextView == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // This line is reached only when all nineteen lookups returned a view.
      return new FragmentMotionDetectedBinding((ConstraintLayout) rootView, cameraLayout,
          motionDetectedControlBlock, region1Block, region1Rect, region1SensitivityBlock,
          region1SensitivitySpinner, region1SensitivityTextView, region1Switch,
          region1SwitchBlock, region1TextView, region2Block, region2Rect,
          region2SensitivityBlock, region2SensitivitySpinner, region2SensitivityTextView,
          region2Switch, region2SwitchBlock, region2TextView, saveButton);
    }
    // getResourceName turns the numeric id back into its package:id/entry form, so the message
    // ends with, for example, id/save_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
