/*
 * Binds the fragment_wss_detail layout, whose ScrollView root holds four included blocks. Each
 * block is found by ID as a plain View and then passed at once to
 * IncludeWssDetailSceneButtonBinding.bind, so the four fields hold nested bindings rather than
 * views. Because each nested bind runs right after its lookup, anything it does about its own
 * children happens before the next block is looked up.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentWssDetailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Holds a nested binding rather than a View; all four blocks share one binding class and differ
   * only in the ID they were found under.
   */
  @NonNull
  public final IncludeWssDetailSceneButtonBinding sceneBlock1;

  @NonNull
  public final IncludeWssDetailSceneButtonBinding sceneBlock2;

  @NonNull
  public final IncludeWssDetailSceneButtonBinding sceneBlock3;

  @NonNull
  public final IncludeWssDetailSceneButtonBinding sceneBlock4;

  private FragmentWssDetailBinding(@NonNull ScrollView rootView,
      @NonNull IncludeWssDetailSceneButtonBinding sceneBlock1,
      @NonNull IncludeWssDetailSceneButtonBinding sceneBlock2,
      @NonNull IncludeWssDetailSceneButtonBinding sceneBlock3,
      @NonNull IncludeWssDetailSceneButtonBinding sceneBlock4) {
    this.rootView = rootView;
    this.sceneBlock1 = sceneBlock1;
    this.sceneBlock2 = sceneBlock2;
    this.sceneBlock3 = sceneBlock3;
    this.sceneBlock4 = sceneBlock4;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWssDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container layout params are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWssDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and addView below attaches when asked; parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.fragment_wss_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWssDetailBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID below.
    int id;
    missingId: {
      id = R.id.sceneBlock1;
      // Looked up as a plain View because only its nested binding is kept; the typed children come
      // from the bind call that follows.
      View sceneBlock1 = ViewBindings.findChildViewById(rootView, id);
      if (sceneBlock1 == null) {
        break missingId;
      }
      // The nested bind runs here, before sceneBlock2 is looked up, so the order of work follows
      // the block order.
      IncludeWssDetailSceneButtonBinding binding_sceneBlock1 = IncludeWssDetailSceneButtonBinding.bind(sceneBlock1);

      id = R.id.sceneBlock2;
      View sceneBlock2 = ViewBindings.findChildViewById(rootView, id);
      if (sceneBlock2 == null) {
        break missingId;
      }
      IncludeWssDetailSceneButtonBinding binding_sceneBlock2 = IncludeWssDetailSceneButtonBinding.bind(sceneBlock2);

      id = R.id.sceneBlock3;
      View sceneBlock3 = ViewBindings.findChildViewById(rootView, id);
      if (sceneBlock3 == null) {
        break missingId;
      }
      IncludeWssDetailSceneButtonBinding binding_sceneBlock3 = IncludeWssDetailSceneButtonBinding.bind(sceneBlock3);

      id = R.id.sceneBlock4;
      View sceneBlock4 = ViewBindings.findChildViewById(rootView, id);
      if (sceneBlock4 == null) {
        break missingId;
      }
      IncludeWssDetailSceneButtonBinding binding_sceneBlock4 = IncludeWssDetailSceneButtonBinding.bind(sceneBlock4);

      // The cast requires the layout's root to be a ScrollView; a different root type throws
      // ClassCastException.
      return new FragmentWssDetailBinding((ScrollView) rootView, binding_sceneBlock1,
          binding_sceneBlock2, binding_sceneBlock3, binding_sceneBlock4);
    }
    // If sceneBlock1 and sceneBlock2 are found but sceneBlock3 is not, id still holds sceneBlock3,
    // and that resource name is the one reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
