/*
 * Wraps the fragment_cudy_router_rwd layout, which must hold one RWDWebView under a RelativeLayout
 * root. bind finds that view by id and throws a NullPointerException naming the id if it is
 * absent.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.ui.RWDWebView;

public final class FragmentCudyRouterRwdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as the app's own RWDWebView. A view with this id that is not an RWDWebView fails the
   * cast in bind with ClassCastException instead of being returned.
   */
  @NonNull
  public final RWDWebView cudyRouterRwdWebView;

  private FragmentCudyRouterRwdBinding(@NonNull RelativeLayout rootView,
      @NonNull RWDWebView cudyRouterRwdWebView) {
    this.rootView = rootView;
    this.cudyRouterRwdWebView = cudyRouterRwdWebView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCudyRouterRwdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCudyRouterRwdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the inflated layout itself because attach is false. The later addView needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_cudy_router_rwd, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCudyRouterRwdBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id set to the missing view.
    int id;
    missingId: {
      id = R.id.cudy_router_rwd_web_view;
      RWDWebView cudyRouterRwdWebView = ViewBindings.findChildViewById(rootView, id);
      if (cudyRouterRwdWebView == null) {
        break missingId;
      }

      // Reached only once the single lookup succeeds. The root must be a RelativeLayout, or this
      // cast throws.
      return new FragmentCudyRouterRwdBinding((RelativeLayout) rootView, cudyRouterRwdWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
