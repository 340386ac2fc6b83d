/*
 * Binds the fragment_panel_backup layout's 4 required views (a buttons row, cancel and submit
 * buttons, and a frame container) under a RelativeLayout root. inflate produces the tree and
 * passes its root to bind. bind only returns a binding once all 4 lookups succeed, and otherwise
 * throws naming the first missing id.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentPanelBackupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final Button submitButton;

  private FragmentPanelBackupBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttons, @NonNull Button cancelButton,
      @NonNull FrameLayout fragmentContainer, @NonNull Button submitButton) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.cancelButton = cancelButton;
    this.fragmentContainer = fragmentContainer;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPanelBackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPanelBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the layout root as the result; the parent, if given, only
    // shapes the layout params until addView runs.
    View root = inflater.inflate(R.layout.fragment_panel_backup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPanelBackupBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each null lookup below jumps out of this block, to the exception after it.
    missingId: {
      // id is kept current before every lookup so that the error can name the view that was not
      // found.
      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // This is reached only when buttons, cancelButton, fragmentContainer and submitButton were
      // all found; rootView must be a RelativeLayout for the cast to succeed.
      return new FragmentPanelBackupBinding((RelativeLayout) rootView, buttons, cancelButton,
          fragmentContainer, submitButton);
    }
    // With id holding the first missing view's id, this yields its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
