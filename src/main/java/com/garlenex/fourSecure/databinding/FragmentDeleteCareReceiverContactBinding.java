/*
 * Binds the fragment_delete_care_receiver_contact layout, whose root is a ConstraintLayout, to six
 * typed child references. Both inflate overloads inflate the layout detached, add the root to the
 * parent only when asked, and defer to bind. bind is the only caller of the private constructor.
 * It fails fast with a NullPointerException carrying the resource name of the first child id it
 * does not find.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentDeleteCareReceiverContactBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonDelete;

  /**
   * layoutButtons and layoutTitle are nested ConstraintLayouts found by id. They are distinct from
   * the root ConstraintLayout held in rootView, which is never looked up by id.
   */
  @NonNull
  public final ConstraintLayout layoutButtons;

  @NonNull
  public final ConstraintLayout layoutTitle;

  @NonNull
  public final RecyclerView recyclerviewContactList;

  @NonNull
  public final TextView textviewTitle;

  /**
   * Parameters are matched by position, and buttonCancel/buttonDelete and
   * layoutButtons/layoutTitle share types. A swap in this list or in bind's call would compile
   * silently.
   */
  private FragmentDeleteCareReceiverContactBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonCancel, @NonNull Button buttonDelete,
      @NonNull ConstraintLayout layoutButtons, @NonNull ConstraintLayout layoutTitle,
      @NonNull RecyclerView recyclerviewContactList, @NonNull TextView textviewTitle) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonDelete = buttonDelete;
    this.layoutButtons = layoutButtons;
    this.layoutTitle = layoutTitle;
    this.recyclerviewContactList = recyclerviewContactList;
    this.textviewTitle = textviewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeleteCareReceiverContactBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeleteCareReceiverContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the result is the new root rather than the parent. A true
    // attachToParent with a null parent then throws at addView.
    View root = inflater.inflate(R.layout.fragment_delete_care_receiver_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeleteCareReceiverContactBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in this order, so when both button_cancel and textview_title are missing, the
      // error names button_cancel.
      id = R.id.button_cancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_delete;
      Button buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.layout_buttons;
      ConstraintLayout layoutButtons = ViewBindings.findChildViewById(rootView, id);
      if (layoutButtons == null) {
        break missingId;
      }

      id = R.id.layout_title;
      ConstraintLayout layoutTitle = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitle == null) {
        break missingId;
      }

      // The declared type requires a RecyclerView (or subclass) under this id. Any other view
      // class throws ClassCastException instead of taking the missing-view path.
      id = R.id.recyclerview_contact_list;
      RecyclerView recyclerviewContactList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerviewContactList == null) {
        break missingId;
      }

      id = R.id.textview_title;
      TextView textviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewTitle == null) {
        break missingId;
      }

      // The cast requires that bind was handed this layout's ConstraintLayout root. It runs only
      // after all six children were found.
      return new FragmentDeleteCareReceiverContactBinding((ConstraintLayout) rootView, buttonCancel,
          buttonDelete, layoutButtons, layoutTitle, recyclerviewContactList, textviewTitle);
    }
    // Reached only through a break. The name has the form package:id/entry, so a missing
    // layout_title shows up as ending in id/layout_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
