/*
 * Binds the radiator offset layout, holding final references to its ConstraintLayout root and
 * eleven child views, among them two buttons and a spinner. Callers get an instance from an
 * inflate overload, which creates the tree and hands it to bind, or from bind on an existing tree.
 * bind checks the children one at a time and either returns a complete binding or throws with the
 * resource name of the first absent ID.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentRadiatorOffsetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout attributeHeaderBlock;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ImageView iconExtend;

  /**
   * A ConstraintLayout like the root but a separate view: the root arrives as bind's argument,
   * while this block is found by ID beneath it.
   */
  @NonNull
  public final ConstraintLayout offsetBlock;

  @NonNull
  public final TextView offsetTextView;

  @NonNull
  public final TextView offsetValueTextView;

  /**
   * Typed as plain View, so any view class under this ID satisfies bind.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final View separatorCancel;

  @NonNull
  public final TextView statusHeaderTextView;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final Spinner trvOffsetSpinner;

  /**
   * Parameter order must match the call at the end of bind. Arguments of the same type, such as
   * the two Buttons, would still compile if swapped but would bind to the wrong fields.
   */
  private FragmentRadiatorOffsetBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout attributeHeaderBlock, @NonNull Button cancelButton,
      @NonNull ImageView iconExtend, @NonNull ConstraintLayout offsetBlock,
      @NonNull TextView offsetTextView, @NonNull TextView offsetValueTextView,
      @NonNull View separator, @NonNull View separatorCancel,
      @NonNull TextView statusHeaderTextView, @NonNull Button submitButton,
      @NonNull Spinner trvOffsetSpinner) {
    this.rootView = rootView;
    this.attributeHeaderBlock = attributeHeaderBlock;
    this.cancelButton = cancelButton;
    this.iconExtend = iconExtend;
    this.offsetBlock = offsetBlock;
    this.offsetTextView = offsetTextView;
    this.offsetValueTextView = offsetValueTextView;
    this.separator = separator;
    this.separatorCancel = separatorCancel;
    this.statusHeaderTextView = statusHeaderTextView;
    this.submitButton = submitButton;
    this.trvOffsetSpinner = trvOffsetSpinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRadiatorOffsetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRadiatorOffsetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_radiator_offset, parent, false);
    // attachToParent true requires a non-null parent; with null, addView throws
    // NullPointerException after the layout has already been inflated.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a tree inflated anywhere, as long as its root is a ConstraintLayout and each expected
   * ID sits beneath it.
   */
  @NonNull
  public static FragmentRadiatorOffsetBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    // id is overwritten just before each lookup, so after a break it names the one that failed.
    // Example: if attributeHeaderBlock and cancelButton are found but iconExtend is not, the third
    // check breaks with id set to the icon_extend ID, and the error names that entry.
    missingId: {
      id = R.id.attribute_header_block;
      RelativeLayout attributeHeaderBlock = ViewBindings.findChildViewById(rootView, id);
      if (attributeHeaderBlock == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.icon_extend;
      ImageView iconExtend = ViewBindings.findChildViewById(rootView, id);
      if (iconExtend == null) {
        break missingId;
      }

      id = R.id.offset_block;
      ConstraintLayout offsetBlock = ViewBindings.findChildViewById(rootView, id);
      if (offsetBlock == null) {
        break missingId;
      }

      id = R.id.offset_text_view;
      TextView offsetTextView = ViewBindings.findChildViewById(rootView, id);
      if (offsetTextView == null) {
        break missingId;
      }

      id = R.id.offset_value_text_view;
      TextView offsetValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (offsetValueTextView == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.separator_cancel;
      View separatorCancel = ViewBindings.findChildViewById(rootView, id);
      if (separatorCancel == null) {
        break missingId;
      }

      id = R.id.status_header_text_view;
      TextView statusHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusHeaderTextView == null) {
        break missingId;
      }

      id = R.id.submit_button;
      // submit_button is also looked up by another binding. Each search is limited to this
      // rootView, so the shared ID never reaches a view in another layout.
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.trv_offset_spinner;
      Spinner trvOffsetSpinner = ViewBindings.findChildViewById(rootView, id);
      if (trvOffsetSpinner == null) {
        break missingId;
      }

      // Runs only when all eleven lookups succeeded; a root that is not a ConstraintLayout throws
      // ClassCastException at this cast.
      return new FragmentRadiatorOffsetBinding((ConstraintLayout) rootView, attributeHeaderBlock,
          cancelButton, iconExtend, offsetBlock, offsetTextView, offsetValueTextView, separator,
          separatorCancel, statusHeaderTextView, submitButton, trvOffsetSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null means callers never hold a binding with unset
    // fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
