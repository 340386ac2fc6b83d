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

/**
 * Wrapper binding class for the R.layout.playback_record_list_row layout file.
 */
public final class PlaybackRecordListRowBinding implements ViewBinding {
  // References to the root view and all child views that can be referenced from Java code
  @NonNull
  private final RelativeLayout rootView;
  
  @NonNull
  public final TextView dateTextView;
  
  @NonNull
  public final TextView timestampTextView;

  // Instances are created through the static bind() and inflate() methods
  private PlaybackRecordListRowBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView dateTextView, @NonNull TextView timestampTextView) {
    this.rootView = rootView;
    this.dateTextView = dateTextView;
    this.timestampTextView = timestampTextView;
  }

  // Root view accessor required by ViewBinding class.
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  // Inflater functions are used to instantiate views from layout files.
  @NonNull
  public static PlaybackRecordListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlaybackRecordListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays off so the inflater returns the row root; the parent is used only to build its
    // layout params.
    View root = inflater.inflate(R.layout.playback_record_list_row, parent, false);
    if (attachToParent) {
      // Reached only with attachToParent true; a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlaybackRecordListRowBinding bind(@NonNull View rootView) {
    // The id of the first missing child view is kept for the error message.
    int id;
    // date_text_view is looked up before timestamp_text_view, so if both are missing only the date
    // view is reported.
    missingId: {
      id = R.id.date_text_view;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.timestamp_text_view;
      TextView timestampTextView = ViewBindings.findChildViewById(rootView, id);
      if (timestampTextView == null) {
        break missingId;
      }

      // Both arguments are TextViews, so swapping them would compile and show each value in the
      // other's view.
      return new PlaybackRecordListRowBinding((RelativeLayout) rootView, dateTextView,
          timestampTextView);
    }
    // A NullPointerException naming the missing view is thrown instead of returning null, so a
    // partly bound row never reaches callers.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
