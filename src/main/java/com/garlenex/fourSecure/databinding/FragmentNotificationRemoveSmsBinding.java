/*
 * Gives typed access to the fragment_notification_remove_sms layout. It looks up the same three ID
 * names as the email removal binding, cancel_button, delete_button and recycler_view, under a
 * LinearLayout root. bind checks them in that order and refuses to build the holder if any is
 * absent. inflate is a wrapper that builds the tree first.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/**
 * Instances come only from bind, so every field holds a view that was found under its ID.
 */
public final class FragmentNotificationRemoveSmsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentNotificationRemoveSmsBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelButton, @NonNull Button deleteButton,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.deleteButton = deleteButton;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNotificationRemoveSmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNotificationRemoveSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the check below, so the inflater returns the inflated root itself; with
    // attachToParent true, parent has to be non-null.
    View root = inflater.inflate(R.layout.fragment_notification_remove_sms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNotificationRemoveSmsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing is reported by its ID.
    int id;
    // id keeps the ID of the last lookup across the break. If delete_button is absent, id is
    // R.id.delete_button, and recycler_view is never looked up.
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.delete_button;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated top view is not a LinearLayout.
      return new FragmentNotificationRemoveSmsBinding((LinearLayout) rootView, cancelButton,
          deleteButton, recyclerView);
    }
    // The error message carries the resource name rather than the integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
