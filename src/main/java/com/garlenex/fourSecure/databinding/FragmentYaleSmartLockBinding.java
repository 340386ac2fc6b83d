/*
 * Binds fragment_yale_smart_lock, whose ConstraintLayout root holds one RWDWebView. Both inflate
 * overloads end in bind, which finds that view by ID and throws with its resource name if it is
 * absent.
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

public final class FragmentYaleSmartLockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only child exposed; the view under web_view_yale_smart_lock must be an RWDWebView, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final RWDWebView webViewYaleSmartLock;

  private FragmentYaleSmartLockBinding(@NonNull ConstraintLayout rootView,
      @NonNull RWDWebView webViewYaleSmartLock) {
    this.rootView = rootView;
    this.webViewYaleSmartLock = webViewYaleSmartLock;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentYaleSmartLockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentYaleSmartLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; addView attaches afterwards when asked, and that
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_yale_smart_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentYaleSmartLockBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID below.
    int id;
    missingId: {
      id = R.id.web_view_yale_smart_lock;
      RWDWebView webViewYaleSmartLock = ViewBindings.findChildViewById(rootView, id);
      if (webViewYaleSmartLock == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout or this cast throws ClassCastException.
      return new FragmentYaleSmartLockBinding((ConstraintLayout) rootView, webViewYaleSmartLock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
