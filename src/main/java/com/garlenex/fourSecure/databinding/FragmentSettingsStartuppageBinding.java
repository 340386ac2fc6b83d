/*
 * Wraps the fragment_settings_startuppage layout, whose root is a LinearLayout, and exposes three
 * of its children: one RelativeLayout and two TextViews. The inflate overloads build the view tree
 * and pass it to bind. bind finds each child by ID and constructs the binding only when all three
 * exist; otherwise it throws with the missing ID's resource name.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentSettingsStartuppageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout startupButton;

  @NonNull
  public final TextView startupCurrent;

  @NonNull
  public final TextView startupTitle;

  private FragmentSettingsStartuppageBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout startupButton, @NonNull TextView startupCurrent,
      @NonNull TextView startupTitle) {
    this.rootView = rootView;
    this.startupButton = startupButton;
    this.startupCurrent = startupCurrent;
    this.startupTitle = startupTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsStartuppageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsStartuppageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for the root's layout params. Attaching happens below, so root is always
    // the layout's own root and never the parent.
    View root = inflater.inflate(R.layout.fragment_settings_startuppage, parent, false);
    if (attachToParent) {
      // This line needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsStartuppageBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id is reassigned before each lookup. If startup_current were missing, the break would leave
    // id equal to R.id.startup_current for the message.
    missingId: {
      id = R.id.startup_button;
      RelativeLayout startupButton = ViewBindings.findChildViewById(rootView, id);
      if (startupButton == null) {
        break missingId;
      }

      id = R.id.startup_current;
      TextView startupCurrent = ViewBindings.findChildViewById(rootView, id);
      if (startupCurrent == null) {
        break missingId;
      }

      id = R.id.startup_title;
      TextView startupTitle = ViewBindings.findChildViewById(rootView, id);
      if (startupTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast, after all three
      // children were found.
      return new FragmentSettingsStartuppageBinding((LinearLayout) rootView, startupButton,
          startupCurrent, startupTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
