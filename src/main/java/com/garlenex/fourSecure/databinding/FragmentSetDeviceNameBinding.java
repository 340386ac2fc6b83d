/*
 * Gives typed access to the name input, its error text, the MAC row with its separator and text,
 * and the cancel and save buttons of the fragment_set_device_name layout. Callers either inflate
 * the layout through the inflate overloads or pass an existing root to bind; both paths end in
 * bind, which resolves eight child ids one after another. A binding is returned only when every id
 * resolves; otherwise a NullPointerException names the first absent view. The root and all child
 * references are final and fixed at construction.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentSetDeviceNameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView deviceNameInputErrorTextView;

  @NonNull
  public final RelativeLayout equipmentNameBlock;

  @NonNull
  public final EditText equipmentNameEditText;

  @NonNull
  public final LinearLayout macBlock;

  /**
   * Typed as plain View, so any widget class carrying the mac_separator id satisfies the lookup.
   */
  @NonNull
  public final View macSeparator;

  @NonNull
  public final TextView macTextView;

  @NonNull
  public final Button saveButton;

  /**
   * Private so that only bind, after its null checks, can create an instance; the argument order
   * matches the lookup order in bind.
   */
  private FragmentSetDeviceNameBinding(@NonNull RelativeLayout rootView,
      @NonNull Button cancelButton, @NonNull TextView deviceNameInputErrorTextView,
      @NonNull RelativeLayout equipmentNameBlock, @NonNull EditText equipmentNameEditText,
      @NonNull LinearLayout macBlock, @NonNull View macSeparator, @NonNull TextView macTextView,
      @NonNull Button saveButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.deviceNameInputErrorTextView = deviceNameInputErrorTextView;
    this.equipmentNameBlock = equipmentNameBlock;
    this.equipmentNameEditText = equipmentNameEditText;
    this.macBlock = macBlock;
    this.macSeparator = macSeparator;
    this.macTextView = macTextView;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetDeviceNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and no attachment, so the root has no
    // parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetDeviceNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from attaching; the root is added to parent just below
    // only on request, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_set_device_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetDeviceNameBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Each lookup sets id before searching, so the throw below always reports the view whose
      // lookup just failed.
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.device_name_input_error_text_view;
      TextView deviceNameInputErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameInputErrorTextView == null) {
        break missingId;
      }

      id = R.id.equipment_name_block;
      RelativeLayout equipmentNameBlock = ViewBindings.findChildViewById(rootView, id);
      if (equipmentNameBlock == null) {
        break missingId;
      }

      id = R.id.equipment_name_edit_text;
      EditText equipmentNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (equipmentNameEditText == null) {
        break missingId;
      }

      id = R.id.mac_block;
      LinearLayout macBlock = ViewBindings.findChildViewById(rootView, id);
      if (macBlock == null) {
        break missingId;
      }

      id = R.id.mac_separator;
      // The generic lookup infers View here, so no cast to a narrower type can fail for this
      // entry.
      View macSeparator = ViewBindings.findChildViewById(rootView, id);
      if (macSeparator == null) {
        break missingId;
      }

      id = R.id.mac_text_view;
      TextView macTextView = ViewBindings.findChildViewById(rootView, id);
      if (macTextView == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException instead of the
      // missing-view error.
      return new FragmentSetDeviceNameBinding((RelativeLayout) rootView, cancelButton,
          deviceNameInputErrorTextView, equipmentNameBlock, equipmentNameEditText, macBlock,
          macSeparator, macTextView, saveButton);
    }
    // Example: if the first six views resolve but mac_text_view does not, id holds mac_text_view
    // and the message ends with its resource name, while save_button is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
