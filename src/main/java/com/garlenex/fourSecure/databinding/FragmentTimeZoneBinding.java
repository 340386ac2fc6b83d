/*
 * Binds the fragment_time_zone layout's two buttons and spinner to final fields through the same
 * path from inflate to bind to the constructor. inflate builds the RelativeLayout root, bind finds
 * each child by id, and a missing child stops binding with an exception that names it.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentTimeZoneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnSave;

  /**
   * The field must hold an AppCompatSpinner; a plain Spinner under this id makes the assignment in
   * bind throw a ClassCastException.
   */
  @NonNull
  public final AppCompatSpinner timeZoneSpinner;

  private FragmentTimeZoneBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnSave, @NonNull AppCompatSpinner timeZoneSpinner) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.timeZoneSpinner = timeZoneSpinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimeZoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimeZoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The root is attached in the next step, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_time_zone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimeZoneBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // btn_cancel, btn_save and time_zone_spinner are checked in that order. If both buttons were
    // missing, the message would name only btn_cancel.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.time_zone_spinner;
      AppCompatSpinner timeZoneSpinner = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneSpinner == null) {
        break missingId;
      }

      // Throws a ClassCastException if the root passed to bind is not a RelativeLayout.
      return new FragmentTimeZoneBinding((RelativeLayout) rootView, btnCancel, btnSave,
          timeZoneSpinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
