/*
 * Holds the views of the fragment_installer_settings layout: a RelativeLayout root and one
 * RWDWebView. Both inflate overloads inflate the layout and defer to bind. bind looks up web_view
 * and throws a NullPointerException naming it if it is absent, so the webView field is never null.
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

public final class FragmentInstallerSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RWDWebView webView;

  private FragmentInstallerSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull RWDWebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInstallerSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInstallerSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is left to addView when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_installer_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInstallerSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.web_view;
      // The assignment requires this view to be an RWDWebView; a different view type with this id
      // throws ClassCastException here.
      RWDWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root of fragment_installer_settings must be a RelativeLayout for this cast.
      return new FragmentInstallerSettingsBinding((RelativeLayout) rootView, webView);
    }
    // Only web_view is looked up, so it is the only name this message can give.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
