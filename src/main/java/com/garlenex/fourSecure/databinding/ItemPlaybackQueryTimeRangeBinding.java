/*
 * Holds the views of a playback query time range row: a selection radio button, a separator and a
 * text view bound to the platform's text1 id. inflate creates the item_playback_query_time_range
 * tree and bind resolves the three children in that order. It then wraps them together with the
 * RelativeLayout root.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class ItemPlaybackQueryTimeRangeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadioButton selectRadioButton;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView text1;

  private ItemPlaybackQueryTimeRangeBinding(@NonNull RelativeLayout rootView,
      @NonNull RadioButton selectRadioButton, @NonNull View separator, @NonNull TextView text1) {
    this.rootView = rootView;
    this.selectRadioButton = selectRadioButton;
    this.separator = separator;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPlaybackQueryTimeRangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPlaybackQueryTimeRangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // bind casts the layout's root to RelativeLayout, so the inflated tree must have that root
    // type or binding throws ClassCastException.
    View root = inflater.inflate(R.layout.item_playback_query_time_range, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPlaybackQueryTimeRangeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.select_radio_button;
      RadioButton selectRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (selectRadioButton == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // This id comes from android.R rather than the app's R, so the layout must give the view the
      // framework's text1 id for the lookup to succeed.
      id = android.R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      return new ItemPlaybackQueryTimeRangeBinding((RelativeLayout) rootView, selectRadioButton,
          separator, text1);
    }
    // For the text1 case this resolves through the same Resources and names the id with the
    // android package prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
