/*
 * Wraps the fragment_single_ipcam_list layout, whose root is a RelativeLayout, and exposes its one
 * required child, a RecyclerView. The inflate overloads build the view tree and pass it to bind,
 * which finds the RecyclerView by ID or throws with that ID's resource name.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentSingleIpcamListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView ipcamsRecyclerView;

  private FragmentSingleIpcamListBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView ipcamsRecyclerView) {
    this.rootView = rootView;
    this.ipcamsRecyclerView = ipcamsRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSingleIpcamListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSingleIpcamListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so root is the layout root; parent, if given, only
    // supplies layout params.
    View root = inflater.inflate(R.layout.fragment_single_ipcam_list, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSingleIpcamListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.ipcams_recycler_view;
      // Assigning the lookup result to RecyclerView fails with ClassCastException if the view with
      // this ID is of another type.
      RecyclerView ipcamsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (ipcamsRecyclerView == null) {
        break missingId;
      }

      // Built only after the lookup succeeded, so ipcamsRecyclerView is never null. A
      // non-RelativeLayout root throws at the cast.
      return new FragmentSingleIpcamListBinding((RelativeLayout) rootView, ipcamsRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
