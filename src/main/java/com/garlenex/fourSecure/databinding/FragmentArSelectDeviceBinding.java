/*
 * Gives typed access to the fragment_ar_select_device layout, a ConstraintLayout holding a
 * RecyclerView and a description TextView. The inflate overloads create the tree and defer to
 * bind, which checks the two required children in order and either returns a holder with non-null
 * fields or throws naming the missing id.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentArSelectDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView arDeviceDataRecyclerView;

  @NonNull
  public final TextView descriptionTextView;

  private FragmentArSelectDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView arDeviceDataRecyclerView, @NonNull TextView descriptionTextView) {
    this.rootView = rootView;
    this.arDeviceDataRecyclerView = arDeviceDataRecyclerView;
    this.descriptionTextView = descriptionTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArSelectDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // The view comes back unattached; callers that need it in a hierarchy must add getRoot()
    // themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArSelectDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here, because attaching is deferred to the
    // explicit addView below.
    View root = inflater.inflate(R.layout.fragment_ar_select_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArSelectDeviceBinding bind(@NonNull View rootView) {
    // Records which id is being resolved, so the exception reports the recycler view if it is
    // absent, or the description text if only that one is missing.
    int id;
    missingId: {
      id = R.id.ar_device_data_recycler_view;
      RecyclerView arDeviceDataRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (arDeviceDataRecyclerView == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      return new FragmentArSelectDeviceBinding((ConstraintLayout) rootView,
          arDeviceDataRecyclerView, descriptionTextView);
    }
    // getResourceName turns the numeric id into its package-qualified name, ending in
    // id/description_text_view for example, so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
