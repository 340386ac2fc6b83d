/*
 * Binds the fragment_human_detected layout, a RelativeLayout root holding one ToggleButton;
 * inflate builds the tree and bind throws if the toggle is absent.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentHumanDetectedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up under id human_detected_toggle_button; a view with that id but of another type makes
   * bind throw ClassCastException.
   */
  @NonNull
  public final ToggleButton humanDetectedToggleButton;

  private FragmentHumanDetectedBinding(@NonNull RelativeLayout rootView,
      @NonNull ToggleButton humanDetectedToggleButton) {
    this.rootView = rootView;
    this.humanDetectedToggleButton = humanDetectedToggleButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHumanDetectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHumanDetectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps root as the inflated layout; attaching, if requested, happens on the next line
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_human_detected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHumanDetectedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.human_detected_toggle_button;
      ToggleButton humanDetectedToggleButton = ViewBindings.findChildViewById(rootView, id);
      if (humanDetectedToggleButton == null) {
        break missingId;
      }

      // The cast requires the layout's top view to be a RelativeLayout.
      return new FragmentHumanDetectedBinding((RelativeLayout) rootView,
          humanDetectedToggleButton);
    }
    // Reachable only when the single lookup returned null, so the message always names
    // human_detected_toggle_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
