/*
 * Binds the item_multi_checkbox_area layout to a typed holder: inflate builds the view tree from
 * that layout and passes its root to bind. bind looks up the one required check box and wraps it
 * together with the ConstraintLayout root. Callers keep the returned object and reach the check
 * box through its public field.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class ItemMultiCheckboxAreaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox areaCheckBox;

  private ItemMultiCheckboxAreaBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox areaCheckBox) {
    this.rootView = rootView;
    this.areaCheckBox = areaCheckBox;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMultiCheckboxAreaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMultiCheckboxAreaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it, while false holds off
    // attaching. The addView below does the attach, so attachToParent true with a null parent
    // fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.item_multi_checkbox_area, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMultiCheckboxAreaBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.area_check_box;
      CheckBox areaCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (areaCheckBox == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ItemMultiCheckboxAreaBinding((ConstraintLayout) rootView, areaCheckBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
