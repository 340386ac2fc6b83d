/*
 * Wraps the channels_list_row layout, a RelativeLayout root that must contain the
 * channels_list_text_view TextView. inflate creates the view tree and hands it to bind, which
 * finds that child before calling the private constructor, or throws a NullPointerException naming
 * it.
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

public final class ChannelsListRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView channelsListTextView;

  private ChannelsListRowBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView channelsListTextView) {
    this.rootView = rootView;
    this.channelsListTextView = channelsListTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelsListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only lends layout parameters during inflation; addView attaches afterwards when
   * requested, which needs a non-null parent.
   */
  @NonNull
  public static ChannelsListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.channels_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelsListRowBinding bind(@NonNull View rootView) {
    int id;
    // With a single required child, this block either returns the holder or breaks to the throw
    // with id holding R.id.channels_list_text_view.
    missingId: {
      id = R.id.channels_list_text_view;
      TextView channelsListTextView = ViewBindings.findChildViewById(rootView, id);
      if (channelsListTextView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, otherwise this cast throws ClassCastException.
      return new ChannelsListRowBinding((RelativeLayout) rootView, channelsListTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
