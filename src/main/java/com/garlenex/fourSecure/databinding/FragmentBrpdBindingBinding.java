/*
 * Binds the fragment_brpd_binding layout: a LinearLayout root holding an ImageView, a
 * RelativeLayout and a RecyclerView. Both inflate overloads end in bind, which resolves
 * add_icon_image_view, binding_other and recycler_view in that order and constructs the binding
 * only when all three exist. A missing view stops the sequence at that id and raises a
 * NullPointerException naming it.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentBrpdBindingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addIconImageView;

  @NonNull
  public final RelativeLayout bindingOther;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentBrpdBindingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addIconImageView, @NonNull RelativeLayout bindingOther,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.addIconImageView = addIconImageView;
    this.bindingOther = bindingOther;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBrpdBindingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated detached even when attachToParent is true and is then added by addView,
   * so a true flag requires a non-null parent.
   */
  @NonNull
  public static FragmentBrpdBindingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_brpd_binding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBrpdBindingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in 'id'.
    int id;
    // Order matters for the report: if both binding_other and recycler_view are absent, the
    // message names binding_other, because the break happens before recycler_view is looked up.
    missingId: {
      id = R.id.add_icon_image_view;
      ImageView addIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (addIconImageView == null) {
        break missingId;
      }

      id = R.id.binding_other;
      RelativeLayout bindingOther = ViewBindings.findChildViewById(rootView, id);
      if (bindingOther == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout, even though every
      // child was found.
      return new FragmentBrpdBindingBinding((LinearLayout) rootView, addIconImageView,
          bindingOther, recyclerView);
    }
    // Only reached through a break, when id holds the first id whose view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
