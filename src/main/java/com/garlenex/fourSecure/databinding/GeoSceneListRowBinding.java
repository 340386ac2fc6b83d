/*
 * Binds geo_scene_list_row, a RelativeLayout root holding a CheckBox and a TextView. Both inflate
 * overloads end in bind, which finds the two children by ID in turn and throws naming the first
 * one missing, so an instance always carries both views.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class GeoSceneListRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The view under geo_scene_checkbox must be a CheckBox or a subclass of it, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final CheckBox geoSceneCheckbox;

  @NonNull
  public final TextView geoSceneTextview;

  private GeoSceneListRowBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox geoSceneCheckbox, @NonNull TextView geoSceneTextview) {
    this.rootView = rootView;
    this.geoSceneCheckbox = geoSceneCheckbox;
    this.geoSceneTextview = geoSceneTextview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GeoSceneListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GeoSceneListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; addView attaches afterwards when asked, and a
    // non-null parent is needed then.
    View root = inflater.inflate(R.layout.geo_scene_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GeoSceneListRowBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID below.
    int id;
    missingId: {
      id = R.id.geo_scene_checkbox;
      CheckBox geoSceneCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (geoSceneCheckbox == null) {
        break missingId;
      }

      // Reached only if the checkbox was found; otherwise id still holds geo_scene_checkbox, and
      // that name goes into the message.
      id = R.id.geo_scene_textview;
      TextView geoSceneTextview = ViewBindings.findChildViewById(rootView, id);
      if (geoSceneTextview == null) {
        break missingId;
      }

      // The root must be a RelativeLayout or this cast throws ClassCastException.
      return new GeoSceneListRowBinding((RelativeLayout) rootView, geoSceneCheckbox,
          geoSceneTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
