/*
 * Gives typed access to the views of the fragment_panel_restore layout: a cancel button, a submit
 * button, a description text and an options list, all under a RelativeLayout root. Both inflate
 * overloads end in bind, which looks up each required child by id in a fixed order. It builds the
 * binding only when every lookup succeeds, and otherwise throws with the name of the first id that
 * is missing. Instances are immutable and are created only through bind.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentPanelRestoreBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final RecyclerView optionsRecyclerView;

  @NonNull
  public final Button submitButton;

  /**
   * Private, so every instance comes from bind, which has already checked that none of these views
   * is null.
   */
  private FragmentPanelRestoreBinding(@NonNull RelativeLayout rootView,
      @NonNull Button cancelButton, @NonNull TextView descriptionTextView,
      @NonNull RecyclerView optionsRecyclerView, @NonNull Button submitButton) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.descriptionTextView = descriptionTextView;
    this.optionsRecyclerView = optionsRecyclerView;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPanelRestoreBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout parameters for the root, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPanelRestoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout parameters that suit it. Attachment is left to
    // the step below and happens only on request, so attachToParent set to true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_panel_restore, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPanelRestoreBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.options_recycler_view;
      RecyclerView optionsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (optionsRecyclerView == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a RelativeLayout. Any other root type makes
      // it throw ClassCastException.
      return new FragmentPanelRestoreBinding((RelativeLayout) rootView, cancelButton,
          descriptionTextView, optionsRecyclerView, submitButton);
    }
    // For example, if cancel_button and submit_button are both absent, the first check breaks out,
    // so the message names cancel_button. getResourceName turns the int id into its readable
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
