/*
 * Wraps the care_receiver_contact_row_item layout, a ConstraintLayout root that must contain a
 * textview_name TextView. inflate builds the view tree and hands it to bind, which checks for the
 * text view before calling the private constructor. The public layoutBackground field and the
 * private root hold the same object.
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

/** Row item view of Care Receiver Contact */
public final class CareReceiverContactRowItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set in bind to the root view itself, so any change made through this field acts on the same
   * ConstraintLayout that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout layoutBackground;

  @NonNull
  public final TextView textviewName;

  private CareReceiverContactRowItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutBackground, @NonNull TextView textviewName) {
    this.rootView = rootView;
    this.layoutBackground = layoutBackground;
    this.textviewName = textviewName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CareReceiverContactRowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lends layout parameters during inflation; attaching is done later by addView,
   * which needs a non-null parent whenever attachToParent is true.
   */
  @NonNull
  public static CareReceiverContactRowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.care_receiver_contact_row_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CareReceiverContactRowItemBinding bind(@NonNull View rootView) {
    // No lookup is done for this field: the root is cast directly, so a root that is not a
    // ConstraintLayout throws ClassCastException here.
    ConstraintLayout layoutBackground = (ConstraintLayout) rootView;

    TextView textviewName = ViewBindings.findChildViewById(rootView, R.id.textview_name);
    // When textview_name is absent below the root, construction stops here and the message names
    // that resource.
    if (textviewName == null) {
      String missingId = rootView.getResources().getResourceName(R.id.textview_name);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new CareReceiverContactRowItemBinding((ConstraintLayout) rootView, layoutBackground,
        textviewName);
  }
}
