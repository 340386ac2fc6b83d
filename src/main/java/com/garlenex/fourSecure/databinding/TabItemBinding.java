/*
 * Binds the tab_item layout, a ConstraintLayout root holding one image view with the ID tab_icon.
 * The inflate overloads create the tree and delegate to bind, which requires that image view and
 * throws naming its ID when it is absent.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class TabItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView tabIcon;

  private TabItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView tabIcon) {
    this.rootView = rootView;
    this.tabIcon = tabIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The search covers the root's descendants, not the root itself, so a root that carries
      // tab_icon would not satisfy this lookup.
      ImageView tabIcon = ViewBindings.findChildViewById(rootView, R.id.tab_icon);
      if (tabIcon == null) {
        id = R.id.tab_icon;
        break missingId;
      }

      return new TabItemBinding((ConstraintLayout) rootView, tabIcon);
    }
    // Runs only after the break above, so id is always R.id.tab_icon here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
