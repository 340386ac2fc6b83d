/*
 * Binds the installer_dashboard_group layout, a RelativeLayout root with an image view and a title
 * text, to final fields. The inflate overloads delegate to bind, which finds the two children in
 * the order extend, title and throws a NullPointerException naming the first one missing. These
 * IDs also appear in InstallerDashboardChildBinding, and a lookup only searches under the root
 * passed in, so the two bindings do not mix views.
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

public final class InstallerDashboardGroupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView extendImageView;

  @NonNull
  public final TextView titleTextView;

  private InstallerDashboardGroupBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView extendImageView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.extendImageView = extendImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstallerDashboardGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstallerDashboardGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach, so the root is returned. With attachToParent true, parent must
    // be non-null.
    View root = inflater.inflate(R.layout.installer_dashboard_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstallerDashboardGroupBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that a break leaves it pointing at the missing view.
    missingId: {
      id = R.id.extend_image_view;
      ImageView extendImageView = ViewBindings.findChildViewById(rootView, id);
      if (extendImageView == null) {
        break missingId;
      }

      id = R.id.title_text_view;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root is not a RelativeLayout.
      return new InstallerDashboardGroupBinding((RelativeLayout) rootView, extendImageView,
          titleTextView);
    }
    // Example: if only title_text_view is absent, id holds R.id.title_text_view at the break, and
    // that is the name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
