/*
 * Binds the include_wss_detail_scene_button layout: a RelativeLayout root holding a RelativeLayout
 * dotBlock1, a plain View dottedLine1, three image views and two text views. The inflate overloads
 * inflate the layout and delegate to bind. bind looks up all seven children in declaration order
 * and builds the binding only when every one is present. A missing child ends binding with a
 * NullPointerException naming the first absent ID.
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

public final class IncludeWssDetailSceneButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout dotBlock1;

  /**
   * Typed as plain View, so any view class carrying this ID satisfies the lookup without a cast
   * failure.
   */
  @NonNull
  public final View dottedLine1;

  @NonNull
  public final ImageView icon1;

  @NonNull
  public final ImageView iconExtend;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final TextView itemSceneNameTextView;

  @NonNull
  public final TextView sceneTypeTextView;

  private IncludeWssDetailSceneButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout dotBlock1, @NonNull View dottedLine1, @NonNull ImageView icon1,
      @NonNull ImageView iconExtend, @NonNull ImageView iconImageView,
      @NonNull TextView itemSceneNameTextView, @NonNull TextView sceneTypeTextView) {
    this.rootView = rootView;
    this.dotBlock1 = dotBlock1;
    this.dottedLine1 = dottedLine1;
    this.icon1 = icon1;
    this.iconExtend = iconExtend;
    this.iconImageView = iconImageView;
    this.itemSceneNameTextView = itemSceneNameTextView;
    this.sceneTypeTextView = sceneTypeTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeWssDetailSceneButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeWssDetailSceneButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so the root is returned. With attachToParent true, parent must
    // be non-null.
    View root = inflater.inflate(R.layout.include_wss_detail_scene_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeWssDetailSceneButtonBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so a break leaves it naming the child that was not
    // found.
    missingId: {
      id = R.id.dotBlock1;
      RelativeLayout dotBlock1 = ViewBindings.findChildViewById(rootView, id);
      if (dotBlock1 == null) {
        break missingId;
      }

      id = R.id.dottedLine1;
      // Unlike the other lookups, this one accepts any View subclass.
      View dottedLine1 = ViewBindings.findChildViewById(rootView, id);
      if (dottedLine1 == null) {
        break missingId;
      }

      id = R.id.icon1;
      ImageView icon1 = ViewBindings.findChildViewById(rootView, id);
      if (icon1 == null) {
        break missingId;
      }

      id = R.id.icon_extend;
      ImageView iconExtend = ViewBindings.findChildViewById(rootView, id);
      if (iconExtend == null) {
        break missingId;
      }

      id = R.id.icon_image_view;
      ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.item_scene_name_text_view;
      TextView itemSceneNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (itemSceneNameTextView == null) {
        break missingId;
      }

      id = R.id.scene_type_text_view;
      TextView sceneTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (sceneTypeTextView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws a ClassCastException after every
      // child was found.
      return new IncludeWssDetailSceneButtonBinding((RelativeLayout) rootView, dotBlock1,
          dottedLine1, icon1, iconExtend, iconImageView, itemSceneNameTextView, sceneTypeTextView);
    }
    // Example: if icon1 exists but icon_extend does not, id holds R.id.icon_extend at the break.
    // icon_image_view and the two text views are then never searched, and the message names
    // icon_extend.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
