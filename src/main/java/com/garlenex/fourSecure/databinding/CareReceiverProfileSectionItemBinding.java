/*
 * Wraps care_receiver_profile_section_item, a ConstraintLayout root that must hold an
 * imagebutton_edit ImageButton and a textview_title TextView. inflate produces the view tree and
 * passes it to bind, which searches for both children in that order before the private constructor
 * runs. The first one that is missing is reported in a NullPointerException.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/** Section item view of Care Receiver Profile */
public final class CareReceiverProfileSectionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton imagebuttonEdit;

  @NonNull
  public final TextView textviewTitle;

  private CareReceiverProfileSectionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton imagebuttonEdit, @NonNull TextView textviewTitle) {
    this.rootView = rootView;
    this.imagebuttonEdit = imagebuttonEdit;
    this.textviewTitle = textviewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CareReceiverProfileSectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters; attaching happens afterwards via addView, so true
   * with a null parent fails there.
   */
  @NonNull
  public static CareReceiverProfileSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.care_receiver_profile_section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CareReceiverProfileSectionItemBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still set to the ID it searched for. Example: if
    // imagebutton_edit is missing, the break fires at once, textview_title is never searched, and
    // the message names imagebutton_edit.
    missingId: {
      id = R.id.imagebutton_edit;
      ImageButton imagebuttonEdit = ViewBindings.findChildViewById(rootView, id);
      if (imagebuttonEdit == null) {
        break missingId;
      }

      id = R.id.textview_title;
      TextView textviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewTitle == null) {
        break missingId;
      }

      return new CareReceiverProfileSectionItemBinding((ConstraintLayout) rootView,
          imagebuttonEdit, textviewTitle);
    }
    // Only reachable through a break, so id is the missing view's ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
