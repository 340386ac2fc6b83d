/*
 * Binds the number-pick dialog layout: a ConstraintLayout root with a single RecyclerView. Both
 * inflate overloads hand the inflated root to bind, which returns the binding or throws an
 * exception naming the id if the RecyclerView is absent.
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

public final class DialogNumberPickBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound without a layout manager or adapter; the caller must set both before the list can show
   * items.
   */
  @NonNull
  public final RecyclerView numberPickRecyclerview;

  private DialogNumberPickBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView numberPickRecyclerview) {
    this.rootView = rootView;
    this.numberPickRecyclerview = numberPickRecyclerview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNumberPickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNumberPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; a true attachToParent requires a non-null parent, since the
    // root is then added to it directly.
    View root = inflater.inflate(R.layout.dialog_number_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNumberPickBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named.
    int id;
    missingId: {
      id = R.id.number_pick_recyclerview;
      RecyclerView numberPickRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (numberPickRecyclerview == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, or it throws ClassCastException even
      // when the RecyclerView is found.
      return new DialogNumberPickBinding((ConstraintLayout) rootView, numberPickRecyclerview);
    }
    // Only one lookup exists, so the name here is always that of number_pick_recyclerview.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
