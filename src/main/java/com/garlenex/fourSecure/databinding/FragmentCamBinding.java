/*
 * Holds direct references to the views of the fragment_cam layout so callers can reach them
 * without repeated id lookups. Callers either inflate the layout through one of the two inflate
 * methods, which both end in bind, or pass an already inflated root to bind. bind looks up the
 * four child views in a fixed order and builds the holder only when every one is found; otherwise
 * it throws, naming the first id that was absent. getRoot returns the layout's RelativeLayout
 * root.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentCamBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView ipcamsTextView;

  @NonNull
  public final TextView ircamsTextView;

  @NonNull
  public final LinearLayout types;

  private FragmentCamBinding(@NonNull RelativeLayout rootView, @NonNull FrameLayout container,
      @NonNull TextView ipcamsTextView, @NonNull TextView ircamsTextView,
      @NonNull LinearLayout types) {
    this.rootView = rootView;
    this.container = container;
    this.ipcamsTextView = ipcamsTextView;
    this.ircamsTextView = ircamsTextView;
    this.types = types;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater create layout params suited to that container, while false
    // makes the call return the layout's own root rather than the parent, which bind needs. If
    // attachToParent is true, parent must not be null, because it is used at addView.
    View root = inflater.inflate(R.layout.fragment_cam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCamBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup stores its id before searching, so a break leaves id naming the missing view.
    // For example, if container is found but ipcams_text_view is absent, the message names
    // ipcams_text_view and the last two views are never searched.
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.ipcams_text_view;
      TextView ipcamsTextView = ViewBindings.findChildViewById(rootView, id);
      if (ipcamsTextView == null) {
        break missingId;
      }

      id = R.id.ircams_text_view;
      TextView ircamsTextView = ViewBindings.findChildViewById(rootView, id);
      if (ircamsTextView == null) {
        break missingId;
      }

      id = R.id.types;
      LinearLayout types = ViewBindings.findChildViewById(rootView, id);
      if (types == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the layout's root is not a RelativeLayout.
      return new FragmentCamBinding((RelativeLayout) rootView, container, ipcamsTextView,
          ircamsTextView, types);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
