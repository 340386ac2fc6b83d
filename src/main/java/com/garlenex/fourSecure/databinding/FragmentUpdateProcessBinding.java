/*
 * Binds the fragment_update_process layout, whose root is a RelativeLayout, to four typed child
 * views. The inflate overloads build the tree and call bind. Bind looks up the cancel button,
 * description text, progress bar and status text in that order, and throws naming the first absent
 * one.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentUpdateProcessBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final ProgressBar indeterminateProgressBar;

  @NonNull
  public final TextView progressStatusTextView;

  /**
   * Only bind calls this, after all four views were found non-null, so the public fields are never
   * null.
   */
  private FragmentUpdateProcessBinding(@NonNull RelativeLayout rootView,
      @NonNull Button cancelButton, @NonNull TextView descriptionTextView,
      @NonNull ProgressBar indeterminateProgressBar, @NonNull TextView progressStatusTextView) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.descriptionTextView = descriptionTextView;
    this.indeterminateProgressBar = indeterminateProgressBar;
    this.progressStatusTextView = progressStatusTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdateProcessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpdateProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to give the root suitable layout params. The view is added by hand
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_update_process, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpdateProcessBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a break leaves the id of the missing view for the message
    // built after this block.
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

      id = R.id.indeterminate_progress_bar;
      ProgressBar indeterminateProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (indeterminateProgressBar == null) {
        break missingId;
      }

      id = R.id.progress_status_text_view;
      TextView progressStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (progressStatusTextView == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout and throws ClassCastException otherwise.
      return new FragmentUpdateProcessBinding((RelativeLayout) rootView, cancelButton,
          descriptionTextView, indeterminateProgressBar, progressStatusTextView);
    }
    // A missing progress bar, for example, gives a message ending in
    // :id/indeterminate_progress_bar. Only the first absent view in lookup order is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
