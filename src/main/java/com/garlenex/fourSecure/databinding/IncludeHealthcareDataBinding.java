/*
 * Gives typed access to an include_healthcare_data view tree: a RelativeLayout root containing
 * three parallel attribute groups. Each group has a ConstraintLayout block and three TextViews,
 * named as text, unit and value. The inflate overloads build the tree and pass it to bind. bind
 * looks up all twelve children in group order, one through three, and constructs the binding only
 * when none is missing. Callers then reach each view through the public final fields, which stay
 * fixed for the object's lifetime.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/**
 * Binds the layout include_healthcare_data.xml
 */
public final class IncludeHealthcareDataBinding implements ViewBinding {
  /**
   * The RelativeLayout returned by getRoot; its children include all three attribute blocks.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Group 1: the block container followed by its text, unit and value TextViews. Groups 2 and 3
   * repeat the same four-field pattern.
   */
  @NonNull
  public final ConstraintLayout healthcareAttribute1Block;

  @NonNull
  public final TextView healthcareAttribute1TextView;

  @NonNull
  public final TextView healthcareAttribute1UnitTextView;

  @NonNull
  public final TextView healthcareAttribute1ValueTextView;

  /**
   * Second group, same shape as the first, with IDs carrying attribute2.
   */
  @NonNull
  public final ConstraintLayout healthcareAttribute2Block;

  @NonNull
  public final TextView healthcareAttribute2TextView;

  @NonNull
  public final TextView healthcareAttribute2UnitTextView;

  @NonNull
  public final TextView healthcareAttribute2ValueTextView;

  /**
   * Third group, with IDs carrying attribute3; bind searches it last.
   */
  @NonNull
  public final ConstraintLayout healthcareAttribute3Block;

  @NonNull
  public final TextView healthcareAttribute3TextView;

  @NonNull
  public final TextView healthcareAttribute3UnitTextView;

  @NonNull
  public final TextView healthcareAttribute3ValueTextView;

  /**
   * Only bind calls this constructor, after every argument was found, which is what keeps the
   * NonNull annotations true.
   */
  private IncludeHealthcareDataBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout healthcareAttribute1Block,
      @NonNull TextView healthcareAttribute1TextView,
      @NonNull TextView healthcareAttribute1UnitTextView,
      @NonNull TextView healthcareAttribute1ValueTextView,
      @NonNull ConstraintLayout healthcareAttribute2Block,
      @NonNull TextView healthcareAttribute2TextView,
      @NonNull TextView healthcareAttribute2UnitTextView,
      @NonNull TextView healthcareAttribute2ValueTextView,
      @NonNull ConstraintLayout healthcareAttribute3Block,
      @NonNull TextView healthcareAttribute3TextView,
      @NonNull TextView healthcareAttribute3UnitTextView,
      @NonNull TextView healthcareAttribute3ValueTextView) {
    this.rootView = rootView;
    this.healthcareAttribute1Block = healthcareAttribute1Block;
    this.healthcareAttribute1TextView = healthcareAttribute1TextView;
    this.healthcareAttribute1UnitTextView = healthcareAttribute1UnitTextView;
    this.healthcareAttribute1ValueTextView = healthcareAttribute1ValueTextView;
    this.healthcareAttribute2Block = healthcareAttribute2Block;
    this.healthcareAttribute2TextView = healthcareAttribute2TextView;
    this.healthcareAttribute2UnitTextView = healthcareAttribute2UnitTextView;
    this.healthcareAttribute2ValueTextView = healthcareAttribute2ValueTextView;
    this.healthcareAttribute3Block = healthcareAttribute3Block;
    this.healthcareAttribute3TextView = healthcareAttribute3TextView;
    this.healthcareAttribute3UnitTextView = healthcareAttribute3UnitTextView;
    this.healthcareAttribute3ValueTextView = healthcareAttribute3ValueTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeHealthcareDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, leaving the root free for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeHealthcareDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens through addView, which needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.include_healthcare_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeHealthcareDataBinding bind(@NonNull View rootView) {
    // Keeps the ID being looked up so a missing view can be reported by name.
    int id;
    // Twelve lookups run in sequence, and the first failure ends the search. For example, if group
    // 1 is complete but healthcare_attribute2_unit_text_view is absent, six lookups succeed, the
    // seventh breaks with id set to that unit ID, and the five after it never run.
    missingId: {
      id = R.id.healthcare_attribute1_block;
      ConstraintLayout healthcareAttribute1Block = ViewBindings.findChildViewById(rootView, id);
      if (healthcareAttribute1Block == null) {
        break missingId;
      }

      id = R.id.healthcare_attribute1_text_view;
      TextView healthcareAttribute1TextView = ViewBindings.findChildViewById(rootView, id);
      if (healthcareAttribute1TextView == null) {
        break missingId;
      }

      id = R.id.healthcare_attribute1_unit_text_view;
      TextView healthcareAttribute1UnitTextView = ViewBindings.findChildViewById(rootView, id);
      if (healthcareAttribute1UnitTextView == null) {
        break missingId;
      }

      id = R.id.healthcare_attribute1_value_text_view;
      TextView healthcareAttribute1ValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (healthcareAttribute1ValueTextView == null) {
        break missingId;
      }

      // Group 2 starts here; a missing block is reported before any of its TextViews are searched.
      id = R.id.healthcare_attribute2_block;
      ConstraintLayout healthcareAttribute2Block = ViewBindings.findChildViewById(rootView, id);
      if (healthcareAttribute2Block == null) {
        break missingId;
      }

      id = R.id.healthcare_attribute2_text_view;
      TextView healthcareAttribute2TextView = ViewBindings.findChildViewById(rootView, id);
      if (healthcareAttribute2TextView == null) {
        break missingId;
      }

      id = R.id.healthcare_attribute2_unit_text_view;
      TextView healthcareAttribute2UnitTextView = ViewBindings.findChildViewById(rootView, id);
      if (healthcareAttribute2UnitTextView == null) {
        break missingId;
      }

      id = R.id.healthcare_attribute2_value_text_view;
      TextView healthcareAttribute2ValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (healthcareAttribute2ValueTextView == null) {
        break missingId;
      }

      // Group 3 starts here; reaching it means groups 1 and 2 were fully found.
      id = R.id.healthcare_attribute3_block;
      ConstraintLayout healthcareAttribute3Block = ViewBindings.findChildViewById(rootView, id);
      if (healthcareAttribute3Block == null) {
        break missingId;
      }

      id = R.id.healthcare_attribute3_text_view;
      TextView healthcareAttribute3TextView = ViewBindings.findChildViewById(rootView, id);
      if (healthcareAttribute3TextView == null) {
        break missingId;
      }

      id = R.id.healthcare_attribute3_unit_text_view;
      TextView healthcareAttribute3UnitTextView = ViewBindings.findChildViewById(rootView, id);
      if (healthcareAttribute3UnitTextView == null) {
        break missingId;
      }

      id = R.id.healthcare_attribute3_value_text_view;
      TextView healthcareAttribute3ValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (healthcareAttribute3ValueTextView == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, group by group as block, text, unit, value; the
      // cast requires the root to be a RelativeLayout.
      return new IncludeHealthcareDataBinding((RelativeLayout) rootView, healthcareAttribute1Block,
          healthcareAttribute1TextView, healthcareAttribute1UnitTextView,
          healthcareAttribute1ValueTextView, healthcareAttribute2Block, healthcareAttribute2TextView,
          healthcareAttribute2UnitTextView, healthcareAttribute2ValueTextView,
          healthcareAttribute3Block, healthcareAttribute3TextView,
          healthcareAttribute3UnitTextView, healthcareAttribute3ValueTextView);
    }
    // The resource name is resolved from the numeric id left by the failed lookup, so the message
    // points at the one missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
