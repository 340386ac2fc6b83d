/*
 * Wraps custom_status_selector, a ConstraintLayout root that must contain five TextViews and a
 * LinearLayout with ID select_block. inflate builds the tree and hands it to bind, which searches
 * for the six children in a fixed order and calls the private constructor only when every one is
 * found. If a lookup fails, the remaining ones are skipped and a NullPointerException names the
 * first missing view.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/** This is the status button group for status selector. */
public final class CustomStatusSelectorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView awayTextView;

  @NonNull
  public final TextView ecoHeatingTextView;

  @NonNull
  public final TextView fullOpenTextView;

  @NonNull
  public final TextView heatingTextView;

  @NonNull
  public final TextView offTextView;

  @NonNull
  public final LinearLayout selectBlock;

  private CustomStatusSelectorBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView awayTextView, @NonNull TextView ecoHeatingTextView,
      @NonNull TextView fullOpenTextView, @NonNull TextView heatingTextView,
      @NonNull TextView offTextView, @NonNull LinearLayout selectBlock) {
    this.rootView = rootView;
    this.awayTextView = awayTextView;
    this.ecoHeatingTextView = ecoHeatingTextView;
    this.fullOpenTextView = fullOpenTextView;
    this.heatingTextView = heatingTextView;
    this.offTextView = offTextView;
    this.selectBlock = selectBlock;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomStatusSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters during inflation; the root is attached afterwards
   * by addView, so passing true with a null parent fails there.
   */
  @NonNull
  public static CustomStatusSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_status_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomStatusSelectorBinding bind(@NonNull View rootView) {
    // Holds the ID currently being searched, so the throw after the labeled block can report
    // exactly which view was absent.
    int id;
    // Lookups run in the order away, eco heating, full open, heating, off, then select_block, and
    // each null result breaks out of this block. Example: if the first three are present but
    // heating_text_view is missing, id equals R.id.heating_text_view at the break, off_text_view
    // and select_block are never searched, and the message names heating_text_view.
    missingId: {
      id = R.id.away_text_view;
      TextView awayTextView = ViewBindings.findChildViewById(rootView, id);
      if (awayTextView == null) {
        break missingId;
      }

      id = R.id.eco_heating_text_view;
      TextView ecoHeatingTextView = ViewBindings.findChildViewById(rootView, id);
      if (ecoHeatingTextView == null) {
        break missingId;
      }

      id = R.id.full_open_text_view;
      TextView fullOpenTextView = ViewBindings.findChildViewById(rootView, id);
      if (fullOpenTextView == null) {
        break missingId;
      }

      id = R.id.heating_text_view;
      TextView heatingTextView = ViewBindings.findChildViewById(rootView, id);
      if (heatingTextView == null) {
        break missingId;
      }

      id = R.id.off_text_view;
      TextView offTextView = ViewBindings.findChildViewById(rootView, id);
      if (offTextView == null) {
        break missingId;
      }

      id = R.id.select_block;
      // Searched from the root like the text views, so this lookup does not depend on where the
      // text views sit in the tree.
      LinearLayout selectBlock = ViewBindings.findChildViewById(rootView, id);
      if (selectBlock == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed; the root must still be a ConstraintLayout or
      // this cast throws ClassCastException.
      return new CustomStatusSelectorBinding((ConstraintLayout) rootView, awayTextView,
          ecoHeatingTextView, fullOpenTextView, heatingTextView, offTextView, selectBlock);
    }
    // Only a break reaches this line, so id always names the first view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
