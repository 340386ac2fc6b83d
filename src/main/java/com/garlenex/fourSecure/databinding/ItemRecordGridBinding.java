/*
 * Gives typed access to a record grid cell: two text views, one for a start time and one for a
 * total time, inside a ConstraintLayout root. inflate builds the item_record_grid tree and bind
 * looks up both text views. bind throws if either one is absent.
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

public final class ItemRecordGridBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvRecordStartTime;

  @NonNull
  public final TextView tvRecordTotalTime;

  private ItemRecordGridBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvRecordStartTime, @NonNull TextView tvRecordTotalTime) {
    this.rootView = rootView;
    this.tvRecordStartTime = tvRecordStartTime;
    this.tvRecordTotalTime = tvRecordTotalTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The single-argument inflate arrives here with a null parent, so the root is inflated without
    // parent layout params.
    View root = inflater.inflate(R.layout.item_record_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordGridBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_record_start_time;
      TextView tvRecordStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordStartTime == null) {
        break missingId;
      }

      // Checked only after the start time view was found. A miss here leaves id set to the total
      // time id for the error message.
      id = R.id.tv_record_total_time;
      TextView tvRecordTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordTotalTime == null) {
        break missingId;
      }

      // The holder keeps the same root instance the caller passed, so getRoot returns that exact
      // view.
      return new ItemRecordGridBinding((ConstraintLayout) rootView, tvRecordStartTime,
          tvRecordTotalTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
