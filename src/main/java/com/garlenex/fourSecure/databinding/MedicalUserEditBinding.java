/*
 * Wraps an inflated medical_user_edit layout, giving typed access to its RelativeLayout root, a
 * title TextView and an EditText. inflate creates the hierarchy and delegates to bind. bind
 * resolves both children by ID and either returns the instance or throws an exception naming the
 * first ID it could not find.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class MedicalUserEditBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final EditText userNameEdit;

  private MedicalUserEditBinding(@NonNull RelativeLayout rootView, @NonNull TextView titleText,
      @NonNull EditText userNameEdit) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.userNameEdit = userNameEdit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MedicalUserEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and receives no container-derived
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MedicalUserEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.medical_user_edit, parent, false);
    // Attaching requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MedicalUserEditBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each lookup, so a null result breaks out with id naming the missing view.
    // If title_text is absent, user_name_edit is never looked up, and title_text alone is
    // reported.
    missingId: {
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.user_name_edit;
      // A view with this ID that is not an EditText fails the cast with ClassCastException instead
      // of being reported as missing.
      EditText userNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (userNameEdit == null) {
        break missingId;
      }

      return new MedicalUserEditBinding((RelativeLayout) rootView, titleText, userNameEdit);
    }
    // The numeric ID is converted to its package:type/entry resource name to build the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
