/*
 * Binds a small layout with two TextViews and a Button under a RelativeLayout root. inflate
 * creates the view from fragment_new_user_setup1_panel, optionally adds it to a parent, and passes
 * it to bind. bind looks up description1, description2 and next_button in that order and either
 * returns a complete binding or throws, naming the first id it could not find.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentNewUserSetup1PanelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView description1;

  @NonNull
  public final TextView description2;

  @NonNull
  public final Button nextButton;

  /**
   * Reached only from bind, once all three children are known to be non-null.
   */
  private FragmentNewUserSetup1PanelBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView description1, @NonNull TextView description2,
      @NonNull Button nextButton) {
    this.rootView = rootView;
    this.description1 = description1;
    this.description2 = description2;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewUserSetup1PanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewUserSetup1PanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_new_user_setup1_panel, parent, false);
    // Adding the view here, rather than through the inflater, keeps root pointing at the layout
    // itself rather than at parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewUserSetup1PanelBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.description1;
      TextView description1 = ViewBindings.findChildViewById(rootView, id);
      if (description1 == null) {
        break missingId;
      }

      id = R.id.description2;
      TextView description2 = ViewBindings.findChildViewById(rootView, id);
      if (description2 == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      // With all three children found, a root of any class other than RelativeLayout still fails
      // here with a ClassCastException.
      return new FragmentNewUserSetup1PanelBinding((RelativeLayout) rootView, description1,
          description2, nextButton);
    }
    // For example, a missing description2 yields a message ending in id/description2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
