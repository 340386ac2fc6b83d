/*
 * Holds the views of the fragment_installer_main layout: a FrameLayout container, a LinearLayout
 * block, and a Material TabLayout under a RelativeLayout root. Both inflate overloads end in bind,
 * which finds the three children by id in a fixed order. If any child is absent, bind throws a
 * NullPointerException naming that id instead of returning a binding that holds nulls.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentInstallerMainBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final LinearLayout tabBlock;

  @NonNull
  public final TabLayout tabs;

  private FragmentInstallerMainBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout fragmentContainer, @NonNull LinearLayout tabBlock,
      @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.tabBlock = tabBlock;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInstallerMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInstallerMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for its layout params but leaves attaching to the explicit addView,
    // which runs only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_installer_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInstallerMainBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The fragmentContainer id is looked up first, so if it is absent, the message names it and
      // tab_block and tabs are not searched for.
      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.tab_block;
      LinearLayout tabBlock = ViewBindings.findChildViewById(rootView, id);
      if (tabBlock == null) {
        break missingId;
      }

      id = R.id.tabs;
      // The type check on this assignment requires the view with id tabs to be a TabLayout from
      // the Material components library; any other type throws ClassCastException here.
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // The cast requires the root of fragment_installer_main to be a RelativeLayout.
      return new FragmentInstallerMainBinding((RelativeLayout) rootView, fragmentContainer,
          tabBlock, tabs);
    }
    // getResourceName turns the failing id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
