/*
 * Wraps the views of the dialog_edit_panel_name layout: a RelativeLayout root holding two Buttons,
 * a nested RelativeLayout block, an EditText, an error TextView, a separator View and a title
 * TextView. inflate inflates the layout and passes its root to bind. bind resolves all seven ids
 * and returns the instance only if every lookup succeeds; it throws on the first id that is not
 * found. Holding a binding gives direct final references to these views, so they never need to be
 * looked up again.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class DialogEditPanelNameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final RelativeLayout equipmentNameBlock;

  @NonNull
  public final EditText equipmentNameEditText;

  @NonNull
  public final TextView equipmentNameInputErrorTextView;

  @NonNull
  public final View separatorCancel;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final TextView title;

  /**
   * Private and reached only from bind, so none of the seven view references can be null.
   */
  private DialogEditPanelNameBinding(@NonNull RelativeLayout rootView,
      @NonNull Button cancelButton, @NonNull RelativeLayout equipmentNameBlock,
      @NonNull EditText equipmentNameEditText,
      @NonNull TextView equipmentNameInputErrorTextView, @NonNull View separatorCancel,
      @NonNull Button submitButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.equipmentNameBlock = equipmentNameBlock;
    this.equipmentNameEditText = equipmentNameEditText;
    this.equipmentNameInputErrorTextView = equipmentNameInputErrorTextView;
    this.separatorCancel = separatorCancel;
    this.submitButton = submitButton;
    this.title = title;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditPanelNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach false, so no container is involved.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditPanelNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false, LayoutInflater returns the inflated root itself, which bind needs.
    // Passing the parent here still lets the root's layout params come from that container. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_edit_panel_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditPanelNameBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Lookups run in alphabetical order of id name, and any failure breaks out to the throw below
    // with id left at that lookup. If both equipment_name_edit_text and title are absent,
    // equipment_name_edit_text is reported because it is checked earlier.
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.equipment_name_block;
      RelativeLayout equipmentNameBlock = ViewBindings.findChildViewById(rootView, id);
      if (equipmentNameBlock == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches the subtrees of rootView's children, so a view
      // nested inside equipment_name_block is found here as well.
      id = R.id.equipment_name_edit_text;
      EditText equipmentNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (equipmentNameEditText == null) {
        break missingId;
      }

      id = R.id.equipment_name_input_error_text_view;
      TextView equipmentNameInputErrorTextView = ViewBindings.findChildViewById(rootView, id);
      if (equipmentNameInputErrorTextView == null) {
        break missingId;
      }

      id = R.id.separator_cancel;
      View separatorCancel = ViewBindings.findChildViewById(rootView, id);
      if (separatorCancel == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast to RelativeLayout matches the layout's root; a different root type throws
      // ClassCastException.
      return new DialogEditPanelNameBinding((RelativeLayout) rootView, cancelButton,
          equipmentNameBlock, equipmentNameEditText, equipmentNameInputErrorTextView,
          separatorCancel, submitButton, title);
    }
    // The resource name, not the raw integer, goes into the message, so the missing view can be
    // identified from the exception text alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
