/*
 * Wraps the fragment_smoke_fog_generator_detail layout, whose root is a RelativeLayout, and
 * exposes thirteen of its children as final fields: six RelativeLayouts, six TextViews and a
 * Button. Callers obtain a binding either by inflating through one of the two inflate overloads or
 * by passing an existing view to bind; both paths meet in bind. bind resolves all thirteen IDs in
 * a fixed order, constructs the binding only when every one is present, and otherwise throws with
 * the name of the first absent ID. Since the constructor is private, every public field of a
 * binding is non-null.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentSmokeFogGeneratorDetailBinding implements ViewBinding {
  /**
   * Holds the view passed to bind after it has been cast to RelativeLayout; getRoot returns it
   * unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout faultsBlock;

  @NonNull
  public final TextView faultsTextView;

  @NonNull
  public final RelativeLayout heatStateBlock;

  @NonNull
  public final TextView heatStateTextView;

  @NonNull
  public final RelativeLayout liquidBlock;

  @NonNull
  public final TextView liquidPercentageTextView;

  @NonNull
  public final TextView operationTimeTextView;

  @NonNull
  public final RelativeLayout resetTankBlock;

  @NonNull
  public final TextView resetTankTextView;

  @NonNull
  public final TextView shotNumberTextView;

  @NonNull
  public final RelativeLayout statusBlock;

  @NonNull
  public final RelativeLayout testShootBlock;

  @NonNull
  public final Button testShootButton;

  /**
   * Takes thirteen children and the root in the same order bind resolves them; reordering
   * parameters here requires matching the call at the end of bind.
   */
  private FragmentSmokeFogGeneratorDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout faultsBlock, @NonNull TextView faultsTextView,
      @NonNull RelativeLayout heatStateBlock, @NonNull TextView heatStateTextView,
      @NonNull RelativeLayout liquidBlock, @NonNull TextView liquidPercentageTextView,
      @NonNull TextView operationTimeTextView, @NonNull RelativeLayout resetTankBlock,
      @NonNull TextView resetTankTextView, @NonNull TextView shotNumberTextView,
      @NonNull RelativeLayout statusBlock, @NonNull RelativeLayout testShootBlock,
      @NonNull Button testShootButton) {
    this.rootView = rootView;
    this.faultsBlock = faultsBlock;
    this.faultsTextView = faultsTextView;
    this.heatStateBlock = heatStateBlock;
    this.heatStateTextView = heatStateTextView;
    this.liquidBlock = liquidBlock;
    this.liquidPercentageTextView = liquidPercentageTextView;
    this.operationTimeTextView = operationTimeTextView;
    this.resetTankBlock = resetTankBlock;
    this.resetTankTextView = resetTankTextView;
    this.shotNumberTextView = shotNumberTextView;
    this.statusBlock = statusBlock;
    this.testShootBlock = testShootBlock;
    this.testShootButton = testShootButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Callers get the RelativeLayout type directly from this covariant override.
    return rootView;
  }

  @NonNull
  public static FragmentSmokeFogGeneratorDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attaching, so the root carries no
    // container-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSmokeFogGeneratorDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so root is the layout root even when the caller asks to
    // attach; parent only shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_smoke_fog_generator_detail, parent, false);
    // Attaching by hand requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    // Errors from a layout that lacks a required ID surface here, through the same exception bind
    // throws for a view passed in directly.
    return bind(root);
  }

  @NonNull
  public static FragmentSmokeFogGeneratorDetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each step writes id before its lookup, so after a break id holds the ID that was not found.
    // Later lookups are skipped, so only the first missing ID is ever reported.
    missingId: {
      id = R.id.faults_block;
      RelativeLayout faultsBlock = ViewBindings.findChildViewById(rootView, id);
      if (faultsBlock == null) {
        break missingId;
      }

      id = R.id.faults_text_view;
      TextView faultsTextView = ViewBindings.findChildViewById(rootView, id);
      if (faultsTextView == null) {
        break missingId;
      }

      id = R.id.heat_state_block;
      RelativeLayout heatStateBlock = ViewBindings.findChildViewById(rootView, id);
      if (heatStateBlock == null) {
        break missingId;
      }

      id = R.id.heat_state_text_view;
      TextView heatStateTextView = ViewBindings.findChildViewById(rootView, id);
      if (heatStateTextView == null) {
        break missingId;
      }

      id = R.id.liquid_block;
      RelativeLayout liquidBlock = ViewBindings.findChildViewById(rootView, id);
      if (liquidBlock == null) {
        break missingId;
      }

      id = R.id.liquid_percentage_text_view;
      TextView liquidPercentageTextView = ViewBindings.findChildViewById(rootView, id);
      if (liquidPercentageTextView == null) {
        break missingId;
      }

      id = R.id.operation_time_text_view;
      TextView operationTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (operationTimeTextView == null) {
        break missingId;
      }

      id = R.id.reset_tank_block;
      RelativeLayout resetTankBlock = ViewBindings.findChildViewById(rootView, id);
      if (resetTankBlock == null) {
        break missingId;
      }

      id = R.id.reset_tank_text_view;
      TextView resetTankTextView = ViewBindings.findChildViewById(rootView, id);
      if (resetTankTextView == null) {
        break missingId;
      }

      id = R.id.shot_number_text_view;
      TextView shotNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (shotNumberTextView == null) {
        break missingId;
      }

      id = R.id.status_block;
      RelativeLayout statusBlock = ViewBindings.findChildViewById(rootView, id);
      if (statusBlock == null) {
        break missingId;
      }

      id = R.id.test_shoot_block;
      RelativeLayout testShootBlock = ViewBindings.findChildViewById(rootView, id);
      if (testShootBlock == null) {
        break missingId;
      }

      id = R.id.test_shoot_button;
      // The generic lookup result is assigned to Button, so a view with this ID of another type
      // throws ClassCastException here.
      Button testShootButton = ViewBindings.findChildViewById(rootView, id);
      if (testShootButton == null) {
        break missingId;
      }

      // Runs only when all thirteen lookups returned non-null. A root that is not a RelativeLayout
      // throws ClassCastException at the cast.
      return new FragmentSmokeFogGeneratorDetailBinding((RelativeLayout) rootView, faultsBlock,
          faultsTextView, heatStateBlock, heatStateTextView, liquidBlock, liquidPercentageTextView,
          operationTimeTextView, resetTankBlock, resetTankTextView, shotNumberTextView, statusBlock,
          testShootBlock, testShootButton);
    }
    // Example: if only test_shoot_button is absent, the twelve earlier lookups pass, id is
    // R.id.test_shoot_button at the break, and the message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
