/*
 * Gives typed access to the error text, button row, cancel and submit buttons and recycler view of
 * the fragment_set_area_name layout. The inflate overloads create the tree and defer to bind,
 * which checks five child ids in a fixed order and either returns a binding whose fields are all
 * non-null or throws naming the first id it could not find. Fields are final and set once, so a
 * binding stays tied to the one view tree it was built from.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentSetAreaNameBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView areaNameInputErrorTextView;

  @NonNull
  public final LinearLayout buttonsBlock;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final RecyclerView setAreaNameRecyclerView;

  @NonNull
  public final Button submitButton;

  /**
   * Reachable only through bind, so callers never see a binding with a null view.
   */
  private FragmentSetAreaNameBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView areaNameInputErrorTextView, @NonNull LinearLayout buttonsBlock,
      @NonNull Button cancelButton, @NonNull RecyclerView setAreaNameRecyclerView,
      @NonNull Button submitButton) {
    this.rootView = rootView;
    this.areaNameInputErrorTextView = areaNameInputErrorTextView;
    this.buttonsBlock = buttonsBlock;
    this.cancelButton = cancelButton;
    this.setAreaNameRecyclerView = setAreaNameRecyclerView;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetAreaNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment, leaving layout parameters to
    // whoever later adds the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetAreaNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when a parent is given, so bind always gets the layout's own
    // root, not the parent.
    View root = inflater.inflate(R.layout.fragment_set_area_name, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null or this call fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetAreaNameBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Checks run in constructor-argument order; the first failure stops the search, so later
      // missing views go unreported.
      id = R.id.area_name_input_error_text_view;
      TextView areaNameInputErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (areaNameInputErrorTextView == null) {
        break missingId;
      }

      id = R.id.buttons_block;
      LinearLayout buttonsBlock = ViewBindings.findChildViewById(rootView, id);
      if (buttonsBlock == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.set_area_name_recycler_view;
      RecyclerView setAreaNameRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (setAreaNameRecyclerView == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // Requires the layout root to be a ConstraintLayout; any other root type makes this cast
      // throw.
      return new FragmentSetAreaNameBinding((ConstraintLayout) rootView, areaNameInputErrorTextView,
          buttonsBlock, cancelButton, setAreaNameRecyclerView, submitButton);
    }
    // Example: if the error text view and button row exist but cancel_button does not, id still
    // holds cancel_button here and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
