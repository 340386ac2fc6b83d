/*
 * Binds the four required views of the fragment_user_name layout (two buttons, a text field and a
 * title block) to final fields. The inflate overloads build the layout and pass its root to bind,
 * which checks each id in order and throws an error naming the first one absent.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentUserNameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final EditText nameEditText;

  @NonNull
  public final RelativeLayout nameTitleBlock;

  /**
   * Only bind calls this constructor, after all four lookups have returned non-null views.
   */
  private FragmentUserNameBinding(@NonNull RelativeLayout rootView, @NonNull Button cancelButton,
      @NonNull Button confirmButton, @NonNull EditText nameEditText,
      @NonNull RelativeLayout nameTitleBlock) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.nameEditText = nameEditText;
    this.nameTitleBlock = nameTitleBlock;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; attaching happens on the next lines, so bind gets
    // the layout's own root. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_user_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserNameBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the error.
    int id;
    missingId: {
      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.confirm_button;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.name_edit_text;
      EditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.name_title_block;
      RelativeLayout nameTitleBlock = ViewBindings.findChildViewById(rootView, id);
      if (nameTitleBlock == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout, even when every child was
      // found.
      return new FragmentUserNameBinding((RelativeLayout) rootView, cancelButton, confirmButton,
          nameEditText, nameTitleBlock);
    }
    // Reached only through a break. For example, with no name_edit_text the message names that id,
    // since the button lookups before it passed.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
