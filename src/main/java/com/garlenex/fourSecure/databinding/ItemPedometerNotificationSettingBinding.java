/*
 * Collects the six child views of a pedometer notification setting row so calling code can read
 * and update them through final fields. inflate builds the item_pedometer_notification_setting
 * tree and passes its root to bind. bind resolves each child by id in a fixed sequence: check box,
 * extend image, steps block, steps text, time block, time range text. Any gap stops the whole
 * binding with an exception rather than returning a partly filled object.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class ItemPedometerNotificationSettingBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView extendImageView;

  /**
   * Typed as LinearLayout. The lookup returns whatever view carries the id, so a view of another
   * type there fails with a ClassCastException at the assignment in bind.
   */
  @NonNull
  public final LinearLayout stepsBlock;

  @NonNull
  public final TextView stepsTextView;

  @NonNull
  public final LinearLayout timeBlock;

  @NonNull
  public final TextView timeRangeTextView;

  private ItemPedometerNotificationSettingBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox checkBox, @NonNull ImageView extendImageView,
      @NonNull LinearLayout stepsBlock, @NonNull TextView stepsTextView,
      @NonNull LinearLayout timeBlock, @NonNull TextView timeRangeTextView) {
    this.rootView = rootView;
    this.checkBox = checkBox;
    this.extendImageView = extendImageView;
    this.stepsBlock = stepsBlock;
    this.stepsTextView = stepsTextView;
    this.timeBlock = timeBlock;
    this.timeRangeTextView = timeRangeTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPedometerNotificationSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPedometerNotificationSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pedometer_notification_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPedometerNotificationSettingBinding bind(@NonNull View rootView) {
    // The labeled block lets any failed lookup jump straight to the error path with a single
    // break, instead of six separate throw statements.
    int id;
    missingId: {
      id = R.id.check_box;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.extend_image_view;
      ImageView extendImageView = ViewBindings.findChildViewById(rootView, id);
      if (extendImageView == null) {
        break missingId;
      }

      id = R.id.steps_block;
      LinearLayout stepsBlock = ViewBindings.findChildViewById(rootView, id);
      if (stepsBlock == null) {
        break missingId;
      }

      id = R.id.steps_text_view;
      TextView stepsTextView = ViewBindings.findChildViewById(rootView, id);
      if (stepsTextView == null) {
        break missingId;
      }

      // Example: a layout lacking both time_block and time_range_text_view stops here and reports
      // time_block; the later id is never checked.
      id = R.id.time_block;
      LinearLayout timeBlock = ViewBindings.findChildViewById(rootView, id);
      if (timeBlock == null) {
        break missingId;
      }

      id = R.id.time_range_text_view;
      TextView timeRangeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeRangeTextView == null) {
        break missingId;
      }

      return new ItemPedometerNotificationSettingBinding((RelativeLayout) rootView, checkBox,
          extendImageView, stepsBlock, stepsTextView, timeBlock, timeRangeTextView);
    }
    // getResourceName gives the full package:type/entry name of the id, which concat appends to
    // the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
