/*
 * Binds the fragment_main_door_climax layout to typed fields. The two inflate overloads expand the
 * layout, add it to a parent only when asked, and pass the root to bind. bind looks up six
 * required child views by id and builds one immutable holder. Callers then reach each child
 * through its public final field and the layout root through getRoot. If any child is absent, bind
 * throws instead of returning a partial binding.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentMainDoorClimaxBinding implements ViewBinding {
  /**
   * Private, so callers reach the root only through getRoot, whose return type is narrowed to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout badge;

  @NonNull
  public final TextView badgeTextview;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final RelativeLayout incomingCallBackground;

  @NonNull
  public final RelativeLayout offlineBlocker;

  @NonNull
  public final TabLayout tabs;

  private FragmentMainDoorClimaxBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout badge, @NonNull TextView badgeTextview,
      @NonNull FrameLayout fragmentContainer, @NonNull RelativeLayout incomingCallBackground,
      @NonNull RelativeLayout offlineBlocker, @NonNull TabLayout tabs) {
    this.rootView = rootView;
    this.badge = badge;
    this.badgeTextview = badgeTextview;
    this.fragmentContainer = fragmentContainer;
    this.incomingCallBackground = incomingCallBackground;
    this.offlineBlocker = offlineBlocker;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, so the root gets no layout params from a
   * parent.
   */
  @NonNull
  public static FragmentMainDoorClimaxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainDoorClimaxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view itself, so parent only supplies
    // layout params; attaching is done just below.
    View root = inflater.inflate(R.layout.fragment_main_door_climax, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainDoorClimaxBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup first stores its id in id, so any break out of this labeled block leaves the id
    // of the first missing view. For example, if badge and badge_textview exist but
    // fragmentContainer does not, the break happens at that check, the error names
    // fragmentContainer, and the last three ids are never searched.
    missingId: {
      id = R.id.badge;
      RelativeLayout badge = ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      id = R.id.badge_textview;
      TextView badgeTextview = ViewBindings.findChildViewById(rootView, id);
      if (badgeTextview == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.incoming_call_background;
      RelativeLayout incomingCallBackground = ViewBindings.findChildViewById(rootView, id);
      if (incomingCallBackground == null) {
        break missingId;
      }

      id = R.id.offline_blocker;
      RelativeLayout offlineBlocker = ViewBindings.findChildViewById(rootView, id);
      if (offlineBlocker == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the inflated root is not a RelativeLayout.
      return new FragmentMainDoorClimaxBinding((RelativeLayout) rootView, badge, badgeTextview,
          fragmentContainer, incomingCallBackground, offlineBlocker, tabs);
    }
    // getResourceName returns the full package:type/entry name, which makes the thrown message
    // point at the exact layout id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
