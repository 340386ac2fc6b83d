/*
 * Wraps one inflated item_notification_option row, holding its RelativeLayout root, a separator
 * view and a checked text view. Either inflate overload builds the row and hands it to bind. bind
 * resolves both children in a fixed order and throws at once if one is absent.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class ItemNotificationOptionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View separator;

  @NonNull
  public final CheckedTextView singleCheckedTextview;

  private ItemNotificationOptionBinding(@NonNull RelativeLayout rootView,
      @NonNull View separator, @NonNull CheckedTextView singleCheckedTextview) {
    this.rootView = rootView;
    this.separator = separator;
    this.singleCheckedTextview = singleCheckedTextview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_notification_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationOptionBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so when a break leaves the block the
    // message below names exactly the view that was not found.
    int id;
    missingId: {
      id = R.id.separator;
      // Typed as plain View, so any widget carrying this id satisfies the lookup.
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.single_checked_textview;
      CheckedTextView singleCheckedTextview = ViewBindings.findChildViewById(rootView, id);
      if (singleCheckedTextview == null) {
        break missingId;
      }

      return new ItemNotificationOptionBinding((RelativeLayout) rootView, separator,
          singleCheckedTextview);
    }
    // Reached only through a break. If both children are absent it reports separator, because the
    // checks stop at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
