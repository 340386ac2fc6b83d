/*
 * Holds typed references to the checkbox and name text of one row built from the
 * delete_care_receiver_contact_row_item layout. Either inflate overload creates the view tree and
 * hands its root to bind. bind looks up each required child by id and builds the holder only when
 * all of them are found. Otherwise it throws an exception naming the first id it could not find.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class DeleteCareReceiverContactRowItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkboxContact;

  @NonNull
  public final TextView textviewName;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument was
   * found.
   */
  private DeleteCareReceiverContactRowItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkboxContact, @NonNull TextView textviewName) {
    this.rootView = rootView;
    this.checkboxContact = checkboxContact;
    this.textviewName = textviewName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeleteCareReceiverContactRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeleteCareReceiverContactRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching is done separately
    // below, so bind always receives the row's own root rather than the parent.
    View root = inflater.inflate(R.layout.delete_care_receiver_contact_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeleteCareReceiverContactRowItemBinding bind(@NonNull View rootView) {
    // Tracks the id of each lookup so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.checkbox_contact;
      CheckBox checkboxContact = ViewBindings.findChildViewById(rootView, id);
      if (checkboxContact == null) {
        break missingId;
      }

      id = R.id.textview_name;
      TextView textviewName = ViewBindings.findChildViewById(rootView, id);
      if (textviewName == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new DeleteCareReceiverContactRowItemBinding((ConstraintLayout) rootView,
          checkboxContact, textviewName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
