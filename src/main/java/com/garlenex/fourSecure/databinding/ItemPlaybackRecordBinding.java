/*
 * Binds a playback record row, exposing a date text view and a time text view under its
 * RelativeLayout root. Either inflate overload loads item_playback_record and hands the root to
 * bind. bind finds both text views by id and builds the holder only when both exist.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class ItemPlaybackRecordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView dateInfoTextView;

  @NonNull
  public final TextView timeInfoTextView;

  private ItemPlaybackRecordBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dateInfoTextView, @NonNull TextView timeInfoTextView) {
    this.rootView = rootView;
    this.dateInfoTextView = dateInfoTextView;
    this.timeInfoTextView = timeInfoTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlaybackRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlaybackRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the root is added as the parent's last child before binding, so
    // the returned holder already refers to an attached view.
    View root = inflater.inflate(R.layout.item_playback_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlaybackRecordBinding bind(@NonNull View rootView) {
    // Each assignment to id comes before its lookup, so id is set whenever a break runs, and the
    // throw below reports the missing view's id.
    int id;
    missingId: {
      id = R.id.date_info_text_view;
      TextView dateInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateInfoTextView == null) {
        break missingId;
      }

      id = R.id.time_info_text_view;
      TextView timeInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeInfoTextView == null) {
        break missingId;
      }

      return new ItemPlaybackRecordBinding((RelativeLayout) rootView, dateInfoTextView,
          timeInfoTextView);
    }
    // Example: if time_info_text_view is absent, the date lookup passes, id becomes the time id,
    // break runs, and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
