/*
 * Wraps the fragment_service_premium_default layout, a RelativeLayout root with a purchase Button
 * and a LinearLayout named serviceTipsBlock. Both inflate overloads end in bind, which looks up
 * those two children in order and builds the binding only if both are found, otherwise throwing a
 * NullPointerException that names the first missing ID.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

@SuppressWarnings("unused")
public final class FragmentServicePremiumDefaultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Both public fields are final and set once in the constructor, only after bind has found them.
   */
  @NonNull
  public final Button purchaseButton;

  @NonNull
  public final LinearLayout serviceTipsBlock;

  private FragmentServicePremiumDefaultBinding(@NonNull RelativeLayout rootView,
      @NonNull Button purchaseButton, @NonNull LinearLayout serviceTipsBlock) {
    this.rootView = rootView;
    this.purchaseButton = purchaseButton;
    this.serviceTipsBlock = serviceTipsBlock;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServicePremiumDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServicePremiumDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params; attaching is done by addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_service_premium_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServicePremiumDefaultBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If purchase_button is absent the block is left before service_tips_block is looked up, so
    // only purchase_button is reported even when both views are missing.
    missingId: {
      id = R.id.purchase_button;
      Button purchaseButton = ViewBindings.findChildViewById(rootView, id);
      if (purchaseButton == null) {
        break missingId;
      }

      id = R.id.service_tips_block;
      LinearLayout serviceTipsBlock = ViewBindings.findChildViewById(rootView, id);
      if (serviceTipsBlock == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout, otherwise ClassCastException
      // is thrown.
      return new FragmentServicePremiumDefaultBinding((RelativeLayout) rootView, purchaseButton,
          serviceTipsBlock);
    }
    // Resolves the ID that failed to its resource name so the exception message shows which view
    // the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
