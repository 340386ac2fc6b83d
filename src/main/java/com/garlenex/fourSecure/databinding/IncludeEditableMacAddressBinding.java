/*
 * Wraps the LinearLayout root of the include_editable_mac_address layout and its six EditText
 * children in one object, so callers reach each field without looking it up themselves. Either
 * inflate overload builds the view tree from the layout resource and passes it to bind. bind finds
 * every required child by ID and only then calls the private constructor. Code that already holds
 * an inflated tree can call bind directly. Once built, the object keeps fixed references and does
 * no further lookups.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class IncludeEditableMacAddressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The six EditText fields match IDs editable_mac_address_1 through _6 in order; bind fills all
   * of them or throws, so none is ever left null.
   */
  @NonNull
  public final EditText editableMacAddress1;

  @NonNull
  public final EditText editableMacAddress2;

  @NonNull
  public final EditText editableMacAddress3;

  @NonNull
  public final EditText editableMacAddress4;

  @NonNull
  public final EditText editableMacAddress5;

  @NonNull
  public final EditText editableMacAddress6;

  private IncludeEditableMacAddressBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editableMacAddress1, @NonNull EditText editableMacAddress2,
      @NonNull EditText editableMacAddress3, @NonNull EditText editableMacAddress4,
      @NonNull EditText editableMacAddress5, @NonNull EditText editableMacAddress6) {
    this.rootView = rootView;
    this.editableMacAddress1 = editableMacAddress1;
    this.editableMacAddress2 = editableMacAddress2;
    this.editableMacAddress3 = editableMacAddress3;
    this.editableMacAddress4 = editableMacAddress4;
    this.editableMacAddress5 = editableMacAddress5;
    this.editableMacAddress6 = editableMacAddress6;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeEditableMacAddressBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the inflated root gets no layout params from a container and is not
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeEditableMacAddressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; attaching is left to the explicit
    // addView below, so passing true requires a non-null parent.
    View root = inflater.inflate(R.layout.include_editable_mac_address, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeEditableMacAddressBinding bind(@NonNull View rootView) {
    // Keeps the ID being looked up so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks to the code after this block with id still holding the missing
    // view's ID. For example, if IDs 1 to 3 are found but editable_mac_address_4 is not, the
    // message names that ID, and 5 and 6 are never searched.
    missingId: {
      id = R.id.editable_mac_address_1;
      EditText editableMacAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (editableMacAddress1 == null) {
        break missingId;
      }

      id = R.id.editable_mac_address_2;
      EditText editableMacAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (editableMacAddress2 == null) {
        break missingId;
      }

      id = R.id.editable_mac_address_3;
      EditText editableMacAddress3 = ViewBindings.findChildViewById(rootView, id);
      if (editableMacAddress3 == null) {
        break missingId;
      }

      id = R.id.editable_mac_address_4;
      EditText editableMacAddress4 = ViewBindings.findChildViewById(rootView, id);
      if (editableMacAddress4 == null) {
        break missingId;
      }

      id = R.id.editable_mac_address_5;
      EditText editableMacAddress5 = ViewBindings.findChildViewById(rootView, id);
      if (editableMacAddress5 == null) {
        break missingId;
      }

      id = R.id.editable_mac_address_6;
      EditText editableMacAddress6 = ViewBindings.findChildViewById(rootView, id);
      if (editableMacAddress6 == null) {
        break missingId;
      }

      // The cast expects the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new IncludeEditableMacAddressBinding((LinearLayout) rootView, editableMacAddress1,
          editableMacAddress2, editableMacAddress3, editableMacAddress4, editableMacAddress5,
          editableMacAddress6);
    }
    // getResourceName turns the numeric ID into its full resource name, so the exception message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
