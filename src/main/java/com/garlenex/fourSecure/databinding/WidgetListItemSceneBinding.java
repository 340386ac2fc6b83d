/*
 * Wraps one inflated scene list item so callers reach its icon, name label and root RelativeLayout
 * through typed fields instead of repeated lookups. Both inflate overloads build the
 * widget_list_item_scene layout and pass its root to bind. bind finds each required child, throws
 * with the resource name of the first missing one, and otherwise stores every view in an instance
 * whose fields cannot be reassigned.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class WidgetListItemSceneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemSceneIconImageView;

  @NonNull
  public final TextView itemSceneNameTextView;

  /**
   * Refers to the same object as rootView: bind casts the root instead of searching for it,
   * because findChildViewById only looks among the root's descendants.
   */
  @NonNull
  public final RelativeLayout itemSceneRootView;

  private WidgetListItemSceneBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView itemSceneIconImageView, @NonNull TextView itemSceneNameTextView,
      @NonNull RelativeLayout itemSceneRootView) {
    this.rootView = rootView;
    this.itemSceneIconImageView = itemSceneIconImageView;
    this.itemSceneNameTextView = itemSceneNameTextView;
    this.itemSceneRootView = itemSceneRootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetListItemSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetListItemSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout_* attributes become params suited to that parent,
    // while false makes inflate return the inflated root itself, which bind needs; attaching is
    // done separately below.
    View root = inflater.inflate(R.layout.widget_list_item_scene, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here, before any
      // binding exists.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetListItemSceneBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.item_scene_icon_image_view;
      ImageView itemSceneIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (itemSceneIconImageView == null) {
        break missingId;
      }

      id = R.id.item_scene_name_text_view;
      TextView itemSceneNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemSceneNameTextView == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after both child
      // lookups have succeeded.
      RelativeLayout itemSceneRootView = (RelativeLayout) rootView;

      return new WidgetListItemSceneBinding((RelativeLayout) rootView, itemSceneIconImageView,
          itemSceneNameTextView, itemSceneRootView);
    }
    // getResourceName gives the package-qualified name, so a layout without only the label yields
    // "Missing required view with ID: com.garlenex.fourSecure:id/item_scene_name_text_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
