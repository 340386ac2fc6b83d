/*
 * Holds the views of the fragment_change_pin_code layout under a ConstraintLayout root. The views
 * form two matching sets, currentPin and newPin, each with a ConstraintLayout block, a
 * RelativeLayout title block and an EditText, plus save and cancel buttons. Callers reach the
 * holder through either inflate method, both of which pass the inflated tree to bind, or by
 * calling bind on an existing root. bind looks up all eight views before calling the private
 * constructor. Any absent view produces a NullPointerException naming the first missing id in
 * lookup order.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentChangePinCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelButton;

  /**
   * currentPinBlock and newPinBlock are ConstraintLayouts found below the root, which is itself a
   * ConstraintLayout. getRoot returns only the outer one.
   */
  @NonNull
  public final ConstraintLayout currentPinBlock;

  @NonNull
  public final EditText currentPinEditText;

  @NonNull
  public final RelativeLayout currentPinTitleBlock;

  @NonNull
  public final ConstraintLayout newPinBlock;

  @NonNull
  public final EditText newPinEditText;

  @NonNull
  public final RelativeLayout newPinTitleBlock;

  @NonNull
  public final Button saveButton;

  private FragmentChangePinCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelButton, @NonNull ConstraintLayout currentPinBlock,
      @NonNull EditText currentPinEditText, @NonNull RelativeLayout currentPinTitleBlock,
      @NonNull ConstraintLayout newPinBlock, @NonNull EditText newPinEditText,
      @NonNull RelativeLayout newPinTitleBlock, @NonNull Button saveButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.currentPinBlock = currentPinBlock;
    this.currentPinEditText = currentPinEditText;
    this.currentPinTitleBlock = currentPinTitleBlock;
    this.newPinBlock = newPinBlock;
    this.newPinEditText = newPinEditText;
    this.newPinTitleBlock = newPinTitleBlock;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChangePinCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChangePinCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout root itself. The explicit addView
    // attaches it only when attachToParent is true, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_change_pin_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChangePinCodeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The eight lookups run in alphabetical order of field name. If all views are found except
    // new_pin_edit_text, id holds that id at the break, so the message reports it and
    // new_pin_title_block and save_button are never searched.
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.current_pin_block;
      ConstraintLayout currentPinBlock = ViewBindings.findChildViewById(rootView, id);
      if (currentPinBlock == null) {
        break missingId;
      }

      id = R.id.current_pin_edit_text;
      EditText currentPinEditText = ViewBindings.findChildViewById(rootView, id);
      if (currentPinEditText == null) {
        break missingId;
      }

      id = R.id.current_pin_title_block;
      RelativeLayout currentPinTitleBlock = ViewBindings.findChildViewById(rootView, id);
      if (currentPinTitleBlock == null) {
        break missingId;
      }

      id = R.id.new_pin_block;
      ConstraintLayout newPinBlock = ViewBindings.findChildViewById(rootView, id);
      if (newPinBlock == null) {
        break missingId;
      }

      id = R.id.new_pin_edit_text;
      EditText newPinEditText = ViewBindings.findChildViewById(rootView, id);
      if (newPinEditText == null) {
        break missingId;
      }

      id = R.id.new_pin_title_block;
      RelativeLayout newPinTitleBlock = ViewBindings.findChildViewById(rootView, id);
      if (newPinTitleBlock == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // Each argument type appears twice (two Buttons, two ConstraintLayouts, two EditTexts, two
      // RelativeLayouts), so the order must match the constructor exactly. A swap compiles but
      // wires, for example, the new PIN field into currentPinEditText.
      return new FragmentChangePinCodeBinding((ConstraintLayout) rootView, cancelButton,
          currentPinBlock, currentPinEditText, currentPinTitleBlock, newPinBlock, newPinEditText,
          newPinTitleBlock, saveButton);
    }
    // Only reached after a break, so id is the first missing view's id and getResourceName gives
    // its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
