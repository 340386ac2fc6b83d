/*
 * Holds the views of the fragment_internet_connection layout: two TextViews, one for available
 * connections and one for the current connection. Unlike the installer bindings, its root is a
 * LinearLayout, and getRoot returns that type. Both inflate overloads inflate the layout and pass
 * the root to bind. bind looks up the two TextViews in order and throws a NullPointerException
 * naming the first missing id.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentInternetConnectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView availableConnectionsTextView;

  @NonNull
  public final TextView currentConnectionTextView;

  private FragmentInternetConnectionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView availableConnectionsTextView,
      @NonNull TextView currentConnectionTextView) {
    this.rootView = rootView;
    this.availableConnectionsTextView = availableConnectionsTextView;
    this.currentConnectionTextView = currentConnectionTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Callers get a LinearLayout from this binding, not a RelativeLayout as in the installer
    // bindings.
    return rootView;
  }

  @NonNull
  public static FragmentInternetConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInternetConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the inflated root itself; addView attaches it
    // afterwards when asked.
    View root = inflater.inflate(R.layout.fragment_internet_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInternetConnectionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up first, so if both TextViews are absent, the message names
      // available_connections_text_view.
      id = R.id.available_connections_text_view;
      TextView availableConnectionsTextView = ViewBindings.findChildViewById(rootView, id);
      if (availableConnectionsTextView == null) {
        break missingId;
      }

      // Reached only if the first lookup succeeded; when this one fails, id now holds
      // current_connection_text_view for the message.
      id = R.id.current_connection_text_view;
      TextView currentConnectionTextView = ViewBindings.findChildViewById(rootView, id);
      if (currentConnectionTextView == null) {
        break missingId;
      }

      // The root of fragment_internet_connection must be a LinearLayout, or this cast throws
      // ClassCastException.
      return new FragmentInternetConnectionBinding((LinearLayout) rootView,
          availableConnectionsTextView, currentConnectionTextView);
    }
    // getResourceName gives the id's full package:type/entry name, so the message shows which of
    // the two views is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
