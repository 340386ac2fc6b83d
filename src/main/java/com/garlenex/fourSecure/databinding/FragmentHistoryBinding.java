/*
 * Inflates the history fragment layout and binds its one required child, an RWDWebView, into a
 * typed holder. Both inflate overloads end in bind, which looks the web view up by ID and either
 * wraps it with the root or throws a NullPointerException naming the missing ID.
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
import com.garlenex.fourSecure.ui.RWDWebView;

public final class FragmentHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RWDWebView webViewHistory;

  private FragmentHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull RWDWebView webViewHistory) {
    this.rootView = rootView;
    this.webViewHistory = webViewHistory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attach false, so addView is never reached on the null parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so the parent only shapes layout parameters; the view is added below
    // only when attachToParent asks for it.
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.web_view_history;
      RWDWebView webViewHistory = ViewBindings.findChildViewById(rootView, id);
      if (webViewHistory == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type fails here with
      // ClassCastException instead of the missing-view error.
      return new FragmentHistoryBinding((ConstraintLayout) rootView, webViewHistory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
