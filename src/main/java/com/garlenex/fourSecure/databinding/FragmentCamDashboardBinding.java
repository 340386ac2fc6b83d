/*
 * Wraps the fragment_cam_dashboard layout, whose RelativeLayout root holds one
 * NonScrollableExpandableListView exposed as a field. Both inflate methods build the view tree and
 * pass it to bind. bind resolves the list by id and builds the holder, or throws a
 * NullPointerException carrying the missing id's resource name. The cast in bind requires the
 * given view to be a RelativeLayout.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.ui.widget.NonScrollableExpandableListView;

public final class FragmentCamDashboardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NonScrollableExpandableListView expandableListView;

  private FragmentCamDashboardBinding(@NonNull RelativeLayout rootView,
      @NonNull NonScrollableExpandableListView expandableListView) {
    this.rootView = rootView;
    this.expandableListView = expandableListView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCamDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCamDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that the returned view is its own root. When
    // attachToParent is true, the root is added to parent here, so parent must be non-null in that
    // case.
    View root = inflater.inflate(R.layout.fragment_cam_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCamDashboardBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.expandable_list_view;
      NonScrollableExpandableListView expandableListView = ViewBindings.findChildViewById(rootView, id);
      if (expandableListView == null) {
        break missingId;
      }

      // The constructor is private and only reached here, so an instance exists only after the
      // list view was found.
      return new FragmentCamDashboardBinding((RelativeLayout) rootView, expandableListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
