/*
 * Gives typed access to one image, two text views and a button inside a layout whose root is a
 * RelativeLayout. Both inflate overloads end in bind, which searches for the four children in
 * declaration order. It builds the instance only when all four are present; otherwise it throws a
 * NullPointerException naming the first absent id. The one-argument inflate passes no parent, so
 * the view comes back detached.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentNewUserFinishedBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appImageView;

  @NonNull
  public final TextView description;

  /**
   * A second TextView besides description; bind requires it like the others, so a layout lacking
   * email_confirm cannot be bound.
   */
  @NonNull
  public final TextView emailConfirm;

  @NonNull
  public final Button nextButton;

  private FragmentNewUserFinishedBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView appImageView, @NonNull TextView description,
      @NonNull TextView emailConfirm, @NonNull Button nextButton) {
    this.rootView = rootView;
    this.appImageView = appImageView;
    this.description = description;
    this.emailConfirm = emailConfirm;
    this.nextButton = nextButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewUserFinishedBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the returned root is unattached and its layout parameters are not built
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewUserFinishedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_new_user_finished, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewUserFinishedBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.app_image_view;
      ImageView appImageView = ViewBindings.findChildViewById(rootView, id);
      if (appImageView == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // Checked after description and before next_button; if both email_confirm and next_button
      // are absent, the message names email_confirm.
      id = R.id.email_confirm;
      TextView emailConfirm = ViewBindings.findChildViewById(rootView, id);
      if (emailConfirm == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      return new FragmentNewUserFinishedBinding((RelativeLayout) rootView, appImageView,
          description, emailConfirm, nextButton);
    }
    // The lookup goes through the root's Resources, and id here is always one whose lookup above
    // returned null, because this line is reached only by a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
