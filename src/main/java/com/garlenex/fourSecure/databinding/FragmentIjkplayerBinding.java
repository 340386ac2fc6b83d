/*
 * Binds the fragment_ijkplayer layout, whose ConstraintLayout root contains one
 * GestureDetectFrameLayout, a view class from this app's ui package; inflate builds the tree, and
 * bind checks for that child before building the binding.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.ui.GestureDetectFrameLayout;

public final class FragmentIjkplayerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by id fullscreen_view; its declared type is the app's own GestureDetectFrameLayout, so
   * the layout must use that class for the id or bind throws ClassCastException.
   */
  @NonNull
  public final GestureDetectFrameLayout fullscreenView;

  private FragmentIjkplayerBinding(@NonNull ConstraintLayout rootView,
      @NonNull GestureDetectFrameLayout fullscreenView) {
    this.rootView = rootView;
    this.fullscreenView = fullscreenView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentIjkplayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentIjkplayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only supplies LayoutParams here; the addView below does any
    // attaching and fails on a null parent.
    View root = inflater.inflate(R.layout.fragment_ijkplayer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentIjkplayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.fullscreen_view;
      GestureDetectFrameLayout fullscreenView = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenView == null) {
        break missingId;
      }

      // The cast succeeds only if the root is an androidx ConstraintLayout, not some other layout
      // class.
      return new FragmentIjkplayerBinding((ConstraintLayout) rootView, fullscreenView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
