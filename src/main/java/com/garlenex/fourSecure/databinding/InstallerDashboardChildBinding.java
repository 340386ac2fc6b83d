/*
 * Binds the installer_dashboard_child layout, a RelativeLayout root with an amount text, a title
 * text and an image view, to final fields. Callers inflate through the overloads or pass an
 * existing root to bind. bind checks the three children in the order amount, extend, title, and
 * throws a NullPointerException naming the first one missing. The extend_image_view and
 * title_text_view IDs are also used by InstallerDashboardGroupBinding, and each class looks them
 * up only under the root it is given.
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

public final class InstallerDashboardChildBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView amountTextView;

  @NonNull
  public final ImageView extendImageView;

  @NonNull
  public final TextView titleTextView;

  private InstallerDashboardChildBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView amountTextView, @NonNull ImageView extendImageView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.amountTextView = amountTextView;
    this.extendImageView = extendImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InstallerDashboardChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InstallerDashboardChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the root is returned. Attaching with a null parent fails in
    // addView.
    View root = inflater.inflate(R.layout.installer_dashboard_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InstallerDashboardChildBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so that, after a break, the error names the missing child.
    int id;
    missingId: {
      id = R.id.amount_text_view;
      TextView amountTextView = ViewBindings.findChildViewById(rootView, id);
      if (amountTextView == null) {
        break missingId;
      }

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

      // The root must be a RelativeLayout, or this cast throws a ClassCastException.
      return new InstallerDashboardChildBinding((RelativeLayout) rootView, amountTextView,
          extendImageView, titleTextView);
    }
    // Example: a root lacking amount_text_view breaks at the first check, so extend_image_view and
    // title_text_view are never searched and the message names amount_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
