/*
 * Binds the fragment_ar_select_installation_method layout: a ConstraintLayout root with a
 * RecyclerView and a description TextView. Inflation and binding are split so the same lookup runs
 * whether this class inflated the view or a caller already holds one. bind resolves the recycler
 * view first, then the text, and throws on the first one absent.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentArSelectInstallationMethodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView arInstallationMethodRecyclerView;

  @NonNull
  public final TextView descriptionTextView;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentArSelectInstallationMethodBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView arInstallationMethodRecyclerView,
      @NonNull TextView descriptionTextView) {
    this.rootView = rootView;
    this.arInstallationMethodRecyclerView = arInstallationMethodRecyclerView;
    this.descriptionTextView = descriptionTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArSelectInstallationMethodBinding inflate(@NonNull LayoutInflater inflater) {
    // Unattached inflation; root layout_ attributes are dropped since there is no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArSelectInstallationMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_ar_select_installation_method, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArSelectInstallationMethodBinding bind(@NonNull View rootView) {
    // Tracks the current lookup so that, for example, a layout lacking only description_text_view
    // yields a message naming that id, not the recycler view.
    int id;
    missingId: {
      id = R.id.ar_installation_method_recycler_view;
      RecyclerView arInstallationMethodRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (arInstallationMethodRecyclerView == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      // Casting requires the layout root to be a ConstraintLayout, otherwise a ClassCastException
      // follows.
      return new FragmentArSelectInstallationMethodBinding((ConstraintLayout) rootView,
          arInstallationMethodRecyclerView, descriptionTextView);
    }
    // A missing child ends in a NullPointerException rather than a null field, so every instance
    // that exists keeps its @NonNull promises.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
