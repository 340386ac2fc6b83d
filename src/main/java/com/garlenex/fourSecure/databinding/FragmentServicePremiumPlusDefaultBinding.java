/*
 * Gives typed access to the purchase button and tips block of the
 * fragment_service_premium_plus_default layout. Either inflate overload builds the view tree and
 * passes its root to bind, which looks up each required child and builds the binding only when all
 * are found; otherwise it throws, naming the first one absent.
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

public final class FragmentServicePremiumPlusDefaultBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button purchaseButton;

  @NonNull
  public final LinearLayout serviceTipsBlock;

  /**
   * Private, so every instance comes from bind, which has already null-checked each argument.
   */
  private FragmentServicePremiumPlusDefaultBinding(@NonNull RelativeLayout rootView,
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
  public static FragmentServicePremiumPlusDefaultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServicePremiumPlusDefaultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the parent only supplies layout parameters; attaching happens below only
    // when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_service_premium_plus_default, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServicePremiumPlusDefaultBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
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

      // The cast throws ClassCastException if the given root is not a RelativeLayout.
      return new FragmentServicePremiumPlusDefaultBinding((RelativeLayout) rootView, purchaseButton,
          serviceTipsBlock);
    }
    // Turns the numeric id into a readable resource name, so if the button is found but the tips
    // block is not, the message names service_tips_block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
