/*
 * Gives typed access to an include_employee_badge view tree: a ConstraintLayout root holding one
 * ImageView and two TextViews. Inflating goes through the two-argument overload, which adds the
 * root to a parent only on request and then calls bind. bind checks that all three children exist
 * before building the object, and reports the first missing one by resource name.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class IncludeEmployeeBadgeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Fields are public and final; bind guarantees each is non-null, so callers need no null checks.
   */
  @NonNull
  public final ImageView imageviewEmployeeBadge;

  @NonNull
  public final TextView textviewEmployeeBadgeDetail;

  @NonNull
  public final TextView textviewEmployeeBadgeTitle;

  private IncludeEmployeeBadgeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageviewEmployeeBadge, @NonNull TextView textviewEmployeeBadgeDetail,
      @NonNull TextView textviewEmployeeBadgeTitle) {
    this.rootView = rootView;
    this.imageviewEmployeeBadge = imageviewEmployeeBadge;
    this.textviewEmployeeBadgeDetail = textviewEmployeeBadgeDetail;
    this.textviewEmployeeBadgeTitle = textviewEmployeeBadgeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeEmployeeBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeEmployeeBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches by itself; when attachToParent is true, the non-null parent
    // receives the root through addView.
    View root = inflater.inflate(R.layout.include_employee_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeEmployeeBadgeBinding bind(@NonNull View rootView) {
    // Keeps the ID being looked up so a missing view can be reported by name.
    int id;
    // Order is image, detail, then title. A layout lacking only the title passes the first two
    // checks and fails with textview_employee_badge_title named in the message.
    missingId: {
      id = R.id.imageview_employee_badge;
      ImageView imageviewEmployeeBadge = ViewBindings.findChildViewById(rootView, id);
      if (imageviewEmployeeBadge == null) {
        break missingId;
      }

      id = R.id.textview_employee_badge_detail;
      TextView textviewEmployeeBadgeDetail = ViewBindings.findChildViewById(rootView, id);
      if (textviewEmployeeBadgeDetail == null) {
        break missingId;
      }

      id = R.id.textview_employee_badge_title;
      TextView textviewEmployeeBadgeTitle = ViewBindings.findChildViewById(rootView, id);
      if (textviewEmployeeBadgeTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException at this cast.
      return new IncludeEmployeeBadgeBinding((ConstraintLayout) rootView, imageviewEmployeeBadge,
          textviewEmployeeBadgeDetail, textviewEmployeeBadgeTitle);
    }
    // The name comes from the resources of the very view that was searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
