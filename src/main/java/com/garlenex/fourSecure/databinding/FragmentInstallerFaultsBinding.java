/*
 * Holds the views of the fragment_installer_faults layout: a RecyclerView, a header
 * RelativeLayout, and two TextViews. The two inflate overloads inflate the layout and hand its
 * root to bind; bind can also be called on a tree inflated elsewhere. bind fetches the four
 * children in a fixed order and stops at the first one that is absent, throwing a
 * NullPointerException that names it. Every view field is final and set once by the private
 * constructor, so a binding either holds all four views or is never created.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentInstallerFaultsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView faultList;

  @NonNull
  public final RelativeLayout faultTypesHeader;

  @NonNull
  public final TextView faultTypesTextView;

  @NonNull
  public final TextView listEmpty;

  private FragmentInstallerFaultsBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView faultList, @NonNull RelativeLayout faultTypesHeader,
      @NonNull TextView faultTypesTextView, @NonNull TextView listEmpty) {
    this.rootView = rootView;
    this.faultList = faultList;
    this.faultTypesHeader = faultTypesHeader;
    this.faultTypesTextView = faultTypesTextView;
    this.listEmpty = listEmpty;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInstallerFaultsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInstallerFaultsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_installer_faults, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInstallerFaultsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block and skips the return. For example, if
    // fault_types_header is absent, fault_list is found, id is then set to
    // R.id.fault_types_header, the break fires, and the message names fault_types_header; the two
    // TextViews are never looked up.
    missingId: {
      id = R.id.fault_list;
      RecyclerView faultList = ViewBindings.findChildViewById(rootView, id);
      if (faultList == null) {
        break missingId;
      }

      id = R.id.fault_types_header;
      RelativeLayout faultTypesHeader = ViewBindings.findChildViewById(rootView, id);
      if (faultTypesHeader == null) {
        break missingId;
      }

      id = R.id.fault_types_text_view;
      TextView faultTypesTextView = ViewBindings.findChildViewById(rootView, id);
      if (faultTypesTextView == null) {
        break missingId;
      }

      id = R.id.list_empty;
      TextView listEmpty = ViewBindings.findChildViewById(rootView, id);
      if (listEmpty == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a RelativeLayout, since getRoot returns that type.
      return new FragmentInstallerFaultsBinding((RelativeLayout) rootView, faultList,
          faultTypesHeader, faultTypesTextView, listEmpty);
    }
    // This is reached only through a break, so id always names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
