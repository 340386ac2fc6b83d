/*
 * Binds the views of the include_toolbar layout to typed final fields, so callers reach the
 * toolbar, its title and sub-name texts and its image views without repeated lookups. Both inflate
 * overloads create the view tree and hand its root to bind, and a root inflated elsewhere can be
 * passed to bind directly. bind resolves nine child IDs in a fixed order and builds the binding
 * only when every one is found. The root itself must be a ConstraintLayout.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class IncludeToolbarBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, whose return type is narrowed from View to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView headingImageView;

  @NonNull
  public final ImageView headingImageView2;

  @NonNull
  public final ImageView subLogoImageView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ConstraintLayout toolbarBlock;

  @NonNull
  public final ConstraintLayout toolbarHeader;

  @NonNull
  public final TextView toolbarTabSubName;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final ImageView trailingImageView;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private IncludeToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView headingImageView, @NonNull ImageView headingImageView2,
      @NonNull ImageView subLogoImageView, @NonNull Toolbar toolbar,
      @NonNull ConstraintLayout toolbarBlock, @NonNull ConstraintLayout toolbarHeader,
      @NonNull TextView toolbarTabSubName, @NonNull TextView toolbarTitle,
      @NonNull ImageView trailingImageView) {
    this.rootView = rootView;
    this.headingImageView = headingImageView;
    this.headingImageView2 = headingImageView2;
    this.subLogoImageView = subLogoImageView;
    this.toolbar = toolbar;
    this.toolbarBlock = toolbarBlock;
    this.toolbarHeader = toolbarHeader;
    this.toolbarTabSubName = toolbarTabSubName;
    this.toolbarTitle = toolbarTitle;
    this.trailingImageView = trailingImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to derive the root's layout parameters
    // from, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the new root rather than the
    // parent, and attaching happens explicitly below. When attachToParent is true, parent must not
    // be null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.include_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeToolbarBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block and set before each lookup, so after a break it
    // still holds the ID of the view that was not found.
    int id;
    missingId: {
      id = R.id.heading_image_view;
      // A view with this ID that is not an ImageView fails with a ClassCastException at this
      // assignment rather than giving null.
      ImageView headingImageView = ViewBindings.findChildViewById(rootView, id);
      if (headingImageView == null) {
        break missingId;
      }

      id = R.id.heading_image_view2;
      ImageView headingImageView2 = ViewBindings.findChildViewById(rootView, id);
      if (headingImageView2 == null) {
        break missingId;
      }

      id = R.id.sub_logo_image_view;
      ImageView subLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (subLogoImageView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_block;
      ConstraintLayout toolbarBlock = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBlock == null) {
        break missingId;
      }

      id = R.id.toolbar_header;
      ConstraintLayout toolbarHeader = ViewBindings.findChildViewById(rootView, id);
      if (toolbarHeader == null) {
        break missingId;
      }

      id = R.id.toolbar_tab_sub_name;
      TextView toolbarTabSubName = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTabSubName == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.trailing_image_view;
      ImageView trailingImageView = ViewBindings.findChildViewById(rootView, id);
      if (trailingImageView == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout, and any other root type throws a
      // ClassCastException here, after all the children were found.
      return new IncludeToolbarBinding((ConstraintLayout) rootView, headingImageView,
          headingImageView2, subLogoImageView, toolbar, toolbarBlock, toolbarHeader,
          toolbarTabSubName, toolbarTitle, trailingImageView);
    }
    // Example: if toolbar_block is absent, the block breaks with id still equal to
    // R.id.toolbar_block, and getResourceName turns it into a full name of the form
    // package:id/toolbar_block for the message. Only the first missing ID in lookup order is
    // reported, even when later ones are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
