/*
 * Binds the edit_device_spinner_text_dropdown layout, which has the same shape as the
 * edit_device_spinner_text layout: a RelativeLayout root holding a TextView at item_text_view.
 * Each class's inflate names its own layout resource. bind, however, checks only the ID and the
 * root class, so either class's bind accepts the other's tree.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class EditDeviceSpinnerTextDropdownBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView itemTextView;

  private EditDeviceSpinnerTextDropdownBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView itemTextView) {
    this.rootView = rootView;
    this.itemTextView = itemTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditDeviceSpinnerTextDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditDeviceSpinnerTextDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and then adds the root by hand when asked, so the returned binding always
    // wraps the layout root, not the parent.
    View root = inflater.inflate(R.layout.edit_device_spinner_text_dropdown, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditDeviceSpinnerTextDropdownBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The search covers descendants only; the root's own ID is never matched.
      id = R.id.item_text_view;
      TextView itemTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemTextView == null) {
        break missingId;
      }

      return new EditDeviceSpinnerTextDropdownBinding((RelativeLayout) rootView, itemTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
