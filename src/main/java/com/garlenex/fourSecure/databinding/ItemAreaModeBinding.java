/*
 * Binds a RelativeLayout row from R.layout.item_area_mode to its single TextView child, exposed as
 * areaTextView, with the root returned by getRoot. Both inflate overloads end in bind, which
 * throws a NullPointerException naming area_text_view when that child is absent, so a constructed
 * instance always has both fields set.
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

public final class ItemAreaModeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView areaTextView;

  private ItemAreaModeBinding(@NonNull RelativeLayout rootView, @NonNull TextView areaTextView) {
    this.rootView = rootView;
    this.areaTextView = areaTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAreaModeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAreaModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_area_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAreaModeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.area_text_view;
      TextView areaTextView = ViewBindings.findChildViewById(rootView, id);
      if (areaTextView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type makes this
      // throw ClassCastException instead of returning.
      return new ItemAreaModeBinding((RelativeLayout) rootView, areaTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
