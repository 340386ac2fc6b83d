/*
 * Wraps care_receiver_contact_section_item, a ConstraintLayout root that must hold two
 * ImageButtons, imagebutton_add and imagebutton_delete, and a textview_title TextView. inflate
 * builds the tree and passes it to bind, which has to find all three children before the private
 * constructor runs. If any lookup fails, bind throws a NullPointerException naming the first view
 * it could not find.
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

/** Section item view of Care Receiver Contact */
public final class CareReceiverContactSectionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton imagebuttonAdd;

  @NonNull
  public final ImageButton imagebuttonDelete;

  @NonNull
  public final TextView textviewTitle;

  private CareReceiverContactSectionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton imagebuttonAdd, @NonNull ImageButton imagebuttonDelete,
      @NonNull TextView textviewTitle) {
    this.rootView = rootView;
    this.imagebuttonAdd = imagebuttonAdd;
    this.imagebuttonDelete = imagebuttonDelete;
    this.textviewTitle = textviewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CareReceiverContactSectionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only supplies layout parameters while inflating; the root is added afterwards by
   * addView, so true with a null parent fails there.
   */
  @NonNull
  public static CareReceiverContactSectionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.care_receiver_contact_section_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CareReceiverContactSectionItemBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so the code after the labeled block can name
    // whichever view was missing.
    int id;
    // Each failed lookup breaks out of this block, and only a full success reaches the return
    // inside it. Example: if imagebutton_add is found but imagebutton_delete is not, id still
    // equals R.id.imagebutton_delete at the break, textview_title is never searched, and the
    // message names imagebutton_delete.
    missingId: {
      id = R.id.imagebutton_add;
      ImageButton imagebuttonAdd = ViewBindings.findChildViewById(rootView, id);
      if (imagebuttonAdd == null) {
        break missingId;
      }

      id = R.id.imagebutton_delete;
      ImageButton imagebuttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (imagebuttonDelete == null) {
        break missingId;
      }

      id = R.id.textview_title;
      TextView textviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewTitle == null) {
        break missingId;
      }

      return new CareReceiverContactSectionItemBinding((ConstraintLayout) rootView, imagebuttonAdd,
          imagebuttonDelete, textviewTitle);
    }
    // Reached only through a break, so id is the ID of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
