/*
 * Wraps an inflated medical_user_list layout, exposing its RelativeLayout root, an ImageView named
 * checkbox and a TextView for the user name. inflate builds the hierarchy and passes it to bind.
 * bind finds both children by ID among the root's descendants and throws an exception naming the
 * first one absent.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class MedicalUserListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView checkbox;

  @NonNull
  public final TextView userNameText;

  private MedicalUserListBinding(@NonNull RelativeLayout rootView, @NonNull ImageView checkbox,
      @NonNull TextView userNameText) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.userNameText = userNameText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MedicalUserListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays unattached and gets no parent-derived layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MedicalUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.medical_user_list, parent, false);
    // When attaching, parent must not be null, because addView is invoked on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MedicalUserListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup records its ID in id first, so breaking out on a null result leaves the missing
    // view's ID available. For example, a layout that lacks user_name_text exits here with id
    // equal to R.id.user_name_text.
    missingId: {
      id = R.id.checkbox;
      ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.user_name_text;
      TextView userNameText = ViewBindings.findChildViewById(rootView, id);
      if (userNameText == null) {
        break missingId;
      }

      // Reached only when both children were found. The cast requires the layout's top element to
      // be a RelativeLayout.
      return new MedicalUserListBinding((RelativeLayout) rootView, checkbox, userNameText);
    }
    // getResourceName converts the missing numeric ID into its package:type/entry name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
