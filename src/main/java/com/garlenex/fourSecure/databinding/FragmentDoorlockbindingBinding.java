/*
 * Binds the fragment_doorlockbinding layout, a LinearLayout root with a RecyclerView and cancel
 * and submit Buttons. inflate inflates the layout without attaching it, adds it to parent if
 * asked, then calls bind. bind requires all three ids and otherwise throws a NullPointerException
 * naming the first one missing.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentDoorlockbindingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Button submitButton;

  private FragmentDoorlockbindingBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelButton, @NonNull RecyclerView recyclerView,
      @NonNull Button submitButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.recyclerView = recyclerView;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDoorlockbindingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDoorlockbindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Same attach handling as the bindings above: false goes to the inflater, then addView runs if
    // requested, and a null parent fails there.
    View root = inflater.inflate(R.layout.fragment_doorlockbinding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDoorlockbindingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    missingId: {
      // cancel_button is checked first, then recycler_view, then submit_button; the first absent
      // one is the id reported.
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all three lookups succeed; a root of another
      // class throws ClassCastException here.
      return new FragmentDoorlockbindingBinding((LinearLayout) rootView, cancelButton, recyclerView,
          submitButton);
    }
    // Reached only through break; the message reads "Missing required view with ID: " plus the
    // resource name, such as one ending in id/submit_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
