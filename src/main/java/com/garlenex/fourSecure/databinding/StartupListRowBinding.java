/*
 * Binds the startup_list_row layout: a ConstraintLayout root holding a radio button, a separator
 * and a text view. The inflate overloads build the tree and pass it to bind. bind looks up the
 * three children in order and throws with the resource name of the first missing one. The root is
 * exposed twice, through getRoot and as startupRootView, and both hold the same object.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class StartupListRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatRadioButton startupRadioButton;

  /**
   * Same object as the root returned by getRoot, set from the cast in bind.
   */
  @NonNull
  public final ConstraintLayout startupRootView;

  @NonNull
  public final View startupSeparator;

  @NonNull
  public final TextView startupTextview;

  private StartupListRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatRadioButton startupRadioButton,
      @NonNull ConstraintLayout startupRootView, @NonNull View startupSeparator,
      @NonNull TextView startupTextview) {
    this.rootView = rootView;
    this.startupRadioButton = startupRadioButton;
    this.startupRootView = startupRootView;
    this.startupSeparator = startupSeparator;
    this.startupTextview = startupTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StartupListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StartupListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.startup_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StartupListRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      AppCompatRadioButton startupRadioButton = ViewBindings.findChildViewById(rootView, R.id.startup_radio_button);
      if (startupRadioButton == null) {
        id = R.id.startup_radio_button;
        break missingId;
      }

      // This cast runs between lookups. A root that is not a ConstraintLayout therefore throws
      // ClassCastException once the radio button is found, before the separator and text view are
      // checked.
      ConstraintLayout startupRootView = (ConstraintLayout) rootView;

      View startupSeparator = ViewBindings.findChildViewById(rootView, R.id.startup_separator);
      if (startupSeparator == null) {
        id = R.id.startup_separator;
        break missingId;
      }

      TextView startupTextview = ViewBindings.findChildViewById(rootView, R.id.startup_textview);
      if (startupTextview == null) {
        id = R.id.startup_textview;
        break missingId;
      }

      return new StartupListRowBinding((ConstraintLayout) rootView, startupRadioButton,
          startupRootView, startupSeparator, startupTextview);
    }
    // Reached only through a break, so id holds the first ID that was not found. For example, it
    // is R.id.startup_separator when the radio button exists but the separator does not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
