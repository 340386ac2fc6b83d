/*
 * Binds the widget_config_list_item_scene layout: a RelativeLayout root holding a check box, an
 * image view, a text view and a separator. The inflate overloads build the view tree and hand it
 * to bind, which resolves the four children in that order. The first missing child stops the
 * search and is reported by resource name in a NullPointerException.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class WidgetConfigListItemSceneBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView sceneIconImageView;

  @NonNull
  public final TextView sceneNameTextView;

  @NonNull
  public final View separator;

  private WidgetConfigListItemSceneBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkBox, @NonNull ImageView sceneIconImageView,
      @NonNull TextView sceneNameTextView, @NonNull View separator) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.sceneIconImageView = sceneIconImageView;
    this.sceneNameTextView = sceneNameTextView;
    this.separator = separator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetConfigListItemSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetConfigListItemSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives the parent only for layout parameters. When attachToParent is true the
    // view is added by addView, so parent must not be null.
    View root = inflater.inflate(R.layout.widget_config_list_item_scene, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetConfigListItemSceneBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null saves its ID and breaks out. For example, if check_box is
    // found but scene_icon_image_view is not, the message names scene_icon_image_view and the last
    // two lookups are skipped.
    missingId: {
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, R.id.check_box);
      if (checkBox == null) {
        id = R.id.check_box;
        break missingId;
      }

      ImageView sceneIconImageView = ViewBindings.findChildViewById(rootView, R.id.scene_icon_image_view);
      if (sceneIconImageView == null) {
        id = R.id.scene_icon_image_view;
        break missingId;
      }

      TextView sceneNameTextView = ViewBindings.findChildViewById(rootView, R.id.scene_name_text_view);
      if (sceneNameTextView == null) {
        id = R.id.scene_name_text_view;
        break missingId;
      }

      View separator = ViewBindings.findChildViewById(rootView, R.id.separator);
      if (separator == null) {
        id = R.id.separator;
        break missingId;
      }

      // The root is cast only after all four children are found, so a wrong root type shows up as
      // ClassCastException.
      return new WidgetConfigListItemSceneBinding((RelativeLayout) rootView, checkBox,
          sceneIconImageView, sceneNameTextView, separator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
