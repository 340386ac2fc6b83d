/*
 * Wraps the private setting layout, whose single required child is a WebView, so callers reach it
 * through the activityContentWeb field instead of looking it up. inflate builds
 * R.layout.fragment_private_setting and forwards its root to bind; bind looks up the web view and
 * constructs the binding, or throws with the view's resource name when it is absent.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentPrivateSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final WebView activityContentWeb;

  private FragmentPrivateSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull WebView activityContentWeb) {
    this.rootView = rootView;
    this.activityContentWeb = activityContentWeb;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivateSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivateSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is this layout's root, not the parent; the parent
    // is only used for layout params unless attachToParent adds the root to it.
    View root = inflater.inflate(R.layout.fragment_private_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivateSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the missing view, which is reported below.
    int id;
    missingId: {
      id = R.id.activity_content_web;
      WebView activityContentWeb = ViewBindings.findChildViewById(rootView, id);
      if (activityContentWeb == null) {
        break missingId;
      }

      return new FragmentPrivateSettingBinding((RelativeLayout) rootView, activityContentWeb);
    }
    // Reached only when the web view lookup returned null; the numeric id becomes its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
