/*
 * Wraps care_receiver_profile_row_item, a ConstraintLayout root that must contain three TextViews:
 * textview_description, textview_detail_description and textview_title. inflate creates the tree
 * and hands it to bind, which looks the three up in that order and builds the holder only if all
 * are present. A missing one ends in a NullPointerException whose message gives that view's
 * resource name.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/** Row item view of Care Receiver Profile */
public final class CareReceiverProfileRowItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView textviewDescription;

  @NonNull
  public final TextView textviewDetailDescription;

  @NonNull
  public final TextView textviewTitle;

  private CareReceiverProfileRowItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textviewDescription, @NonNull TextView textviewDetailDescription,
      @NonNull TextView textviewTitle) {
    this.rootView = rootView;
    this.textviewDescription = textviewDescription;
    this.textviewDetailDescription = textviewDetailDescription;
    this.textviewTitle = textviewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CareReceiverProfileRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches; the parent just lends layout parameters, and addView runs afterwards
   * only when asked, which requires a non-null parent.
   */
  @NonNull
  public static CareReceiverProfileRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.care_receiver_profile_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CareReceiverProfileRowItemBinding bind(@NonNull View rootView) {
    // Tracks the ID being searched, so the throw after the block reports the right view.
    int id;
    // Any null lookup jumps past the return to the throw below. Example: description and detail
    // description found, textview_title absent, so id equals R.id.textview_title when the break
    // fires and the error names it.
    missingId: {
      id = R.id.textview_description;
      TextView textviewDescription = ViewBindings.findChildViewById(rootView, id);
      if (textviewDescription == null) {
        break missingId;
      }

      id = R.id.textview_detail_description;
      TextView textviewDetailDescription = ViewBindings.findChildViewById(rootView, id);
      if (textviewDetailDescription == null) {
        break missingId;
      }

      id = R.id.textview_title;
      TextView textviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewTitle == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the root must still be a ConstraintLayout
      // or this cast throws ClassCastException.
      return new CareReceiverProfileRowItemBinding((ConstraintLayout) rootView,
          textviewDescription, textviewDetailDescription, textviewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
