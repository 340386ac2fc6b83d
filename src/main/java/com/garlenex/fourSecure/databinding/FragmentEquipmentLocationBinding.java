/*
 * Binds the equipment location layout to its single RWDWebView, reached through
 * geoFenceEquipmentLocationWebView, and exposes the root through getRoot. inflate builds the
 * layout and passes its root to bind, which finds the web view by id and throws if it is absent,
 * so every instance holds a non-null view.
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
import com.garlenex.fourSecure.ui.RWDWebView;

public final class FragmentEquipmentLocationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RWDWebView geoFenceEquipmentLocationWebView;

  private FragmentEquipmentLocationBinding(@NonNull RelativeLayout rootView,
      @NonNull RWDWebView geoFenceEquipmentLocationWebView) {
    this.rootView = rootView;
    this.geoFenceEquipmentLocationWebView = geoFenceEquipmentLocationWebView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEquipmentLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEquipmentLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the layout's own top view comes back; parent, if given, still
    // supplies the root's LayoutParams.
    View root = inflater.inflate(R.layout.fragment_equipment_location, parent, false);
    // With attachToParent true, parent must not be null or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEquipmentLocationBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block skips the return and reaches the exception, with id still holding
    // the web view's id.
    missingId: {
      id = R.id.geo_fence_equipment_location_web_view;
      RWDWebView geoFenceEquipmentLocationWebView = ViewBindings.findChildViewById(rootView, id);
      if (geoFenceEquipmentLocationWebView == null) {
        break missingId;
      }

      // rootView is cast only after the lookup succeeds, so a root that is not a RelativeLayout
      // but holds the web view fails here with ClassCastException.
      return new FragmentEquipmentLocationBinding((RelativeLayout) rootView,
          geoFenceEquipmentLocationWebView);
    }
    // The resource name, of the form package:id/entry, makes the message name the absent view
    // rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
