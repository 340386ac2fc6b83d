/*
 * Binds the edit_device_spinner_text layout, a RelativeLayout root holding a single TextView with
 * ID item_text_view. inflate builds the tree and calls bind, which requires that one child. If it
 * is absent, bind throws a NullPointerException whose message names it.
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

public final class EditDeviceSpinnerTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView itemTextView;

  private EditDeviceSpinnerTextBinding(@NonNull RelativeLayout rootView,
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
  public static EditDeviceSpinnerTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditDeviceSpinnerTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching supplies layout params. attachToParent then
    // adds the root manually and needs a non-null parent.
    View root = inflater.inflate(R.layout.edit_device_spinner_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditDeviceSpinnerTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one required view, the failure message always names item_text_view.
      id = R.id.item_text_view;
      TextView itemTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemTextView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new EditDeviceSpinnerTextBinding((RelativeLayout) rootView, itemTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
