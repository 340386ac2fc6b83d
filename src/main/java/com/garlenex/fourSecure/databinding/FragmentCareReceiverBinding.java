/*
 * Gives typed access to the fragment_care_receiver layout: a ConstraintLayout root and the
 * RecyclerView with id recyclerview_care_receiver_info. Callers inflate through either inflate
 * method or pass an existing root to bind. Every route builds the holder in bind, which throws a
 * NullPointerException naming the id when the RecyclerView is not found below the root.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentCareReceiverBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerviewCareReceiverInfo;

  private FragmentCareReceiverBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerviewCareReceiverInfo) {
    this.rootView = rootView;
    this.recyclerviewCareReceiverInfo = recyclerviewCareReceiverInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCareReceiverBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater creates no layout params for the root and leaves the view
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCareReceiverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_care_receiver, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCareReceiverBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The id is stored in the outer variable before the search. After a break, getResourceName
      // can then turn it into a readable name for the exception message.
      id = R.id.recyclerview_care_receiver_info;
      RecyclerView recyclerviewCareReceiverInfo = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewCareReceiverInfo == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the view passed in is not a ConstraintLayout.
      return new FragmentCareReceiverBinding((ConstraintLayout) rootView,
          recyclerviewCareReceiverInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
