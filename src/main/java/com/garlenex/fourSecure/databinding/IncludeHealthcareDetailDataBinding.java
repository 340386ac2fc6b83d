/*
 * Holds typed references to the twelve views of the include_healthcare_detail_data layout,
 * arranged as three attribute groups that each have a container block, a label text, a unit text
 * and a value text. Callers get an instance from either inflate overload, which inflates the
 * layout and hands its root to bind, or from bind directly on a view that is already inflated.
 * bind resolves every view by id before the constructor runs, so a returned binding never holds a
 * null field. A layout lacking any of the ids fails with a NullPointerException naming the first
 * missing id.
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
 * Every field is final and set once in the private constructor, so to point at different views a
 * caller must bind again.
 */
public final class IncludeHealthcareDetailDataBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; bind casts whatever root it receives to
   * RelativeLayout, so a root of any other class throws ClassCastException, and only after all
   * twelve lookups succeed.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * bind looks each view up from rootView, so the code does not depend on the three text views of
   * a group being nested inside this block.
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
   * Second group, same four-view shape as the first; its lookups come after all four of the first
   * group's, which decides which id is reported when several are missing.
   */
  @NonNull
  public final ConstraintLayout healthcareAttribute2Block;

  @NonNull
  public final TextView healthcareAttribute2TextView;

  @NonNull
  public final TextView healthcareAttribute2UnitTextView;

  @NonNull
  public final TextView healthcareAttribute2ValueTextView;

  @NonNull
  public final ConstraintLayout healthcareAttribute3Block;

  @NonNull
  public final TextView healthcareAttribute3TextView;

  @NonNull
  public final TextView healthcareAttribute3UnitTextView;

  @NonNull
  public final TextView healthcareAttribute3ValueTextView;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private IncludeHealthcareDetailDataBinding(@NonNull RelativeLayout rootView,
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

  /**
   * Returns the same RelativeLayout object that bind received, which is what inflate created, so
   * attaching it shows the whole layout.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root element's layout_ attributes are not turned into
   * LayoutParams and the view is left detached; the caller must add getRoot() to a hierarchy
   * itself.
   */
  @NonNull
  public static IncludeHealthcareDetailDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the inflated view is added
   * through parent.addView.
   */
  @NonNull
  public static IncludeHealthcareDetailDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false lets the inflater build LayoutParams for the parent's type without
    // attaching, and makes inflate return the layout's own root rather than the parent, which bind
    // needs.
    View root = inflater.inflate(R.layout.include_healthcare_detail_data, parent, false);
    // Adding the view here gives the same result as attaching during inflation, while root still
    // refers to the layout's top view.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the twelve ids in a fixed order, group 1, then 2, then 3, each as block, label, unit,
   * value. Example: if only healthcare_attribute2_block is missing, the first four lookups
   * succeed, the fifth sets id to that id and breaks, and the remaining seven are never tried.
   */
  @NonNull
  public static IncludeHealthcareDetailDataBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is declared outside the labelled block so the failing id is still readable after break;
    // every break follows an assignment to id, so it is always set below.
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

      // Reached only when all twelve lookups returned a view.
      return new IncludeHealthcareDetailDataBinding((RelativeLayout) rootView,
          healthcareAttribute1Block, healthcareAttribute1TextView, healthcareAttribute1UnitTextView,
          healthcareAttribute1ValueTextView, healthcareAttribute2Block,
          healthcareAttribute2TextView, healthcareAttribute2UnitTextView,
          healthcareAttribute2ValueTextView, healthcareAttribute3Block,
          healthcareAttribute3TextView, healthcareAttribute3UnitTextView,
          healthcareAttribute3ValueTextView);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, so the
    // message shows which layout id is absent rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here keeps the @NonNull contract of every field, so a layout mismatch surfaces at
    // bind time instead of at the first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
