/*
 * Binds the scene widget layout: a LinearLayout root holding the app icon, a panel name label, a
 * grid and an empty-state label. inflate builds widget_scene and passes the root to bind. bind
 * checks the four children in order, fails with the first missing id's resource name, and
 * otherwise stores them all in one instance that later code reads instead of calling findViewById
 * again.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class WidgetSceneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView appIconImageView;

  @NonNull
  public final TextView emptyView;

  /**
   * Only the GridView itself is held; its adapter and item handling are set by callers, since
   * nothing here touches them.
   */
  @NonNull
  public final GridView gridView;

  @NonNull
  public final TextView panelNameTextView;

  private WidgetSceneBinding(@NonNull LinearLayout rootView, @NonNull ImageView appIconImageView,
      @NonNull TextView emptyView, @NonNull GridView gridView,
      @NonNull TextView panelNameTextView) {
    this.rootView = rootView;
    this.appIconImageView = appIconImageView;
    this.emptyView = emptyView;
    this.gridView = gridView;
    this.panelNameTextView = panelNameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSceneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetSceneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with false keeps the LinearLayout root as the returned view while
    // still sizing its layout params for that parent.
    View root = inflater.inflate(R.layout.widget_scene, parent, false);
    // A true attachToParent needs a non-null parent; a null one throws NullPointerException at
    // addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetSceneBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error below.
    int id;
    missingId: {
      // If app_icon_image_view and grid_view are both absent, only app_icon_image_view is
      // reported, because the block breaks at the first null.
      id = R.id.app_icon_image_view;
      ImageView appIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (appIconImageView == null) {
        break missingId;
      }

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.grid_view;
      GridView gridView = ViewBindings.findChildViewById(rootView, id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.panel_name_text_view;
      TextView panelNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (panelNameTextView == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if the layout's top view has another type,
      // even when all four children exist.
      return new WidgetSceneBinding((LinearLayout) rootView, appIconImageView, emptyView, gridView,
          panelNameTextView);
    }
    // The message carries the package-qualified name, e.g. com.garlenex.fourSecure:id/empty_view
    // when that label is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
