/*
 * Inflates the fragment_mobilelite_info_edit layout and keeps typed references to the root and
 * fourteen of its child views, so callers use fields instead of repeated lookups. Both inflate
 * overloads end in bind. bind looks up each child by id in a fixed order and only then calls the
 * private constructor, so a binding never exists with a null field. When a lookup finds nothing,
 * bind stops and throws a NullPointerException naming the last id it tried. getRoot returns the
 * same view that bind received, cast to ConstraintLayout.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentMobileliteInfoEditBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, cast to ConstraintLayout. It is private and reachable only
   * through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Spinner countrycodeSpinner;

  @NonNull
  public final ConstraintLayout deviceInfoEditHeader;

  @NonNull
  public final ConstraintLayout deviceNameBlock;

  @NonNull
  public final EditText deviceNameEditText;

  @NonNull
  public final TextView editHeaderTextView;

  @NonNull
  public final RelativeLayout phoneBlock;

  @NonNull
  public final ConstraintLayout phoneNumberBlock;

  @NonNull
  public final RelativeLayout phoneSpinnerBlock;

  @NonNull
  public final EditText phoneTextField;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final View separator1;

  @NonNull
  public final ConstraintLayout timeZoneBlock;

  @NonNull
  public final Spinner timeZoneSpinner;

  /**
   * Private, so a binding can be built only through bind, after every argument has been checked
   * for null.
   */
  private FragmentMobileliteInfoEditBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cancelButton, @NonNull Spinner countrycodeSpinner,
      @NonNull ConstraintLayout deviceInfoEditHeader, @NonNull ConstraintLayout deviceNameBlock,
      @NonNull EditText deviceNameEditText, @NonNull TextView editHeaderTextView,
      @NonNull RelativeLayout phoneBlock, @NonNull ConstraintLayout phoneNumberBlock,
      @NonNull RelativeLayout phoneSpinnerBlock, @NonNull EditText phoneTextField,
      @NonNull Button saveButton, @NonNull View separator1,
      @NonNull ConstraintLayout timeZoneBlock, @NonNull Spinner timeZoneSpinner) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.countrycodeSpinner = countrycodeSpinner;
    this.deviceInfoEditHeader = deviceInfoEditHeader;
    this.deviceNameBlock = deviceNameBlock;
    this.deviceNameEditText = deviceNameEditText;
    this.editHeaderTextView = editHeaderTextView;
    this.phoneBlock = phoneBlock;
    this.phoneNumberBlock = phoneNumberBlock;
    this.phoneSpinnerBlock = phoneSpinnerBlock;
    this.phoneTextField = phoneTextField;
    this.saveButton = saveButton;
    this.separator1 = separator1;
    this.timeZoneBlock = timeZoneBlock;
    this.timeZoneSpinner = timeZoneSpinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMobileliteInfoEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment. Without a parent, the inflater does not resolve
    // the layout_* attributes of the root against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileliteInfoEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets the literal false here; attaching is done by hand below. The parent
    // still supplies layout parameters for the root. If attachToParent is true, parent must be
    // non-null or addView fails.
    View root = inflater.inflate(R.layout.fragment_mobilelite_info_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Throws if any required child id is absent from the freshly inflated tree.
    return bind(root);
  }

  @NonNull
  public static FragmentMobileliteInfoEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Labeled block: any break skips the return and falls to the error path, with id still holding
    // the id that failed. Example: if cancel_button is found but countrycode_spinner is not, id
    // equals R.id.countrycode_spinner when the block is left.
    missingId: {
      id = R.id.cancel_button;
      // findChildViewById searches the descendants of rootView. If the view with this id has
      // another type, the assignment fails with ClassCastException rather than with the
      // missing-view error.
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.countrycode_spinner;
      Spinner countrycodeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (countrycodeSpinner == null) {
        break missingId;
      }

      id = R.id.device_info_edit_header;
      ConstraintLayout deviceInfoEditHeader = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoEditHeader == null) {
        break missingId;
      }

      id = R.id.device_name_block;
      ConstraintLayout deviceNameBlock = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameBlock == null) {
        break missingId;
      }

      id = R.id.device_name_edit_text;
      EditText deviceNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameEditText == null) {
        break missingId;
      }

      id = R.id.edit_header_text_view;
      TextView editHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (editHeaderTextView == null) {
        break missingId;
      }

      id = R.id.phone_block;
      RelativeLayout phoneBlock = ViewBindings.findChildViewById(rootView, id);
      if (phoneBlock == null) {
        break missingId;
      }

      id = R.id.phone_number_block;
      ConstraintLayout phoneNumberBlock = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumberBlock == null) {
        break missingId;
      }

      id = R.id.phone_spinner_block;
      RelativeLayout phoneSpinnerBlock = ViewBindings.findChildViewById(rootView, id);
      if (phoneSpinnerBlock == null) {
        break missingId;
      }

      id = R.id.phone_text_field;
      EditText phoneTextField = ViewBindings.findChildViewById(rootView, id);
      if (phoneTextField == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.separator1;
      // Typed as plain View, so a view of any kind carrying this id is accepted.
      View separator1 = ViewBindings.findChildViewById(rootView, id);
      if (separator1 == null) {
        break missingId;
      }

      id = R.id.time_zone_block;
      ConstraintLayout timeZoneBlock = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneBlock == null) {
        break missingId;
      }

      id = R.id.time_zone_spinner;
      Spinner timeZoneSpinner = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneSpinner == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded. If the given root is not a
      // ConstraintLayout, the cast throws ClassCastException here.
      return new FragmentMobileliteInfoEditBinding((ConstraintLayout) rootView, cancelButton,
          countrycodeSpinner, deviceInfoEditHeader, deviceNameBlock, deviceNameEditText,
          editHeaderTextView, phoneBlock, phoneNumberBlock, phoneSpinnerBlock, phoneTextField,
          saveButton, separator1, timeZoneBlock, timeZoneSpinner);
    }
    // Converts the numeric id into its full resource name for the message. getResourceName throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
