/*
 * Wraps the fragment_service_basic_default layout, a RelativeLayout root with one required
 * LinearLayout child, serviceTipsBlock. Both inflate overloads end in bind, which looks up that
 * single child and builds the binding only when it is found, otherwise throwing a
 * NullPointerException that names the missing ID.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

@SuppressWarnings("unused")
public final class FragmentServiceBasicDefaultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout serviceTipsBlock;

  private FragmentServiceBasicDefaultBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout serviceTipsBlock) {
    this.rootView = rootView;
    this.serviceTipsBlock = serviceTipsBlock;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServiceBasicDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServiceBasicDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only supplies layout params here; attaching is left to addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_service_basic_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServiceBasicDefaultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With a single lookup, id can only hold service_tips_block when this block is left early.
    missingId: {
      id = R.id.service_tips_block;
      LinearLayout serviceTipsBlock = ViewBindings.findChildViewById(rootView, id);
      if (serviceTipsBlock == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout, otherwise ClassCastException
      // is thrown.
      return new FragmentServiceBasicDefaultBinding((RelativeLayout) rootView, serviceTipsBlock);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
