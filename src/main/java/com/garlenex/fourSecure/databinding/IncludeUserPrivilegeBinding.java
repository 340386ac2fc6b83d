/*
 * Binds the include_user_privilege layout, a RelativeLayout root holding two RelativeLayout
 * blocks, two RecyclerViews and three text views, to final fields. The inflate overloads create
 * the root and pass it to bind, which also accepts a root inflated elsewhere. bind looks up seven
 * child IDs in a fixed order and stops at the first one missing with a NullPointerException naming
 * it. userPrivilegeBlock is not looked up: it is the root itself, so it and rootView are the same
 * object.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class IncludeUserPrivilegeBinding implements ViewBinding {
  /**
   * Reached through getRoot and shared with userPrivilegeBlock.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout areaBlock;

  @NonNull
  public final RecyclerView areaRecyclerView;

  @NonNull
  public final TextView areaTextView;

  @NonNull
  public final RelativeLayout featureBlock;

  @NonNull
  public final RecyclerView featurePrivilegeRecyclerView;

  @NonNull
  public final TextView privilegeTitle;

  /**
   * Same RelativeLayout as rootView, so a change made through either field affects one view.
   */
  @NonNull
  public final RelativeLayout userPrivilegeBlock;

  @NonNull
  public final TextView userPrivilegeTextView;

  private IncludeUserPrivilegeBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout areaBlock, @NonNull RecyclerView areaRecyclerView,
      @NonNull TextView areaTextView, @NonNull RelativeLayout featureBlock,
      @NonNull RecyclerView featurePrivilegeRecyclerView, @NonNull TextView privilegeTitle,
      @NonNull RelativeLayout userPrivilegeBlock, @NonNull TextView userPrivilegeTextView) {
    this.rootView = rootView;
    this.areaBlock = areaBlock;
    this.areaRecyclerView = areaRecyclerView;
    this.areaTextView = areaTextView;
    this.featureBlock = featureBlock;
    this.featurePrivilegeRecyclerView = featurePrivilegeRecyclerView;
    this.privilegeTitle = privilegeTitle;
    this.userPrivilegeBlock = userPrivilegeBlock;
    this.userPrivilegeTextView = userPrivilegeTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeUserPrivilegeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeUserPrivilegeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the root, not the parent, comes back. With attachToParent
    // true, a null parent fails in addView.
    View root = inflater.inflate(R.layout.include_user_privilege, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeUserPrivilegeBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, after a break, it names the child that was missing.
    missingId: {
      id = R.id.area_block;
      RelativeLayout areaBlock = ViewBindings.findChildViewById(rootView, id);
      if (areaBlock == null) {
        break missingId;
      }

      id = R.id.area_recycler_view;
      // A view with this ID that is not a RecyclerView throws a ClassCastException here instead of
      // producing null.
      RecyclerView areaRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (areaRecyclerView == null) {
        break missingId;
      }

      id = R.id.area_text_view;
      TextView areaTextView = ViewBindings.findChildViewById(rootView, id);
      if (areaTextView == null) {
        break missingId;
      }

      id = R.id.feature_block;
      RelativeLayout featureBlock = ViewBindings.findChildViewById(rootView, id);
      if (featureBlock == null) {
        break missingId;
      }

      id = R.id.feature_privilege_recycler_view;
      RecyclerView featurePrivilegeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (featurePrivilegeRecyclerView == null) {
        break missingId;
      }

      id = R.id.privilege_title;
      TextView privilegeTitle = ViewBindings.findChildViewById(rootView, id);
      if (privilegeTitle == null) {
        break missingId;
      }

      // The root itself fills this role, so id is not updated for it. A root that is not a
      // RelativeLayout throws a ClassCastException at this cast, before user_privilege_text_view
      // is searched.
      RelativeLayout userPrivilegeBlock = (RelativeLayout) rootView;

      id = R.id.user_privilege_text_view;
      TextView userPrivilegeTextView = ViewBindings.findChildViewById(rootView, id);
      if (userPrivilegeTextView == null) {
        break missingId;
      }

      // The first argument and userPrivilegeBlock are the same cast root.
      return new IncludeUserPrivilegeBinding((RelativeLayout) rootView, areaBlock, areaRecyclerView,
          areaTextView, featureBlock, featurePrivilegeRecyclerView, privilegeTitle,
          userPrivilegeBlock, userPrivilegeTextView);
    }
    // Example: if privilege_title is missing, id holds R.id.privilege_title when the block breaks,
    // so the message names that ID even if user_privilege_text_view is missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
