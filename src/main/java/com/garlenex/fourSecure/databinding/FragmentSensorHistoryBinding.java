/*
 * Binds the sensor history layout: two header views, a date selection image and an included chart
 * layout, with a RelativeLayout as root. The inflate overloads inflate
 * R.layout.fragment_sensor_history and pass the root to bind. bind checks four ids in order and
 * wraps the chart include in its own binding before checking the last two. Any missing id ends in
 * a NullPointerException that names it.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentSensorHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout attributeHeaderBlock;

  /**
   * Stores the binding of the included chart layout, not the include's root View.
   */
  @NonNull
  public final IncludeChartViewHistoryBinding chartViewBlock;

  @NonNull
  public final ImageView dateSelectImageView;

  @NonNull
  public final TextView statusHeaderTextView;

  private FragmentSensorHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout attributeHeaderBlock,
      @NonNull IncludeChartViewHistoryBinding chartViewBlock,
      @NonNull ImageView dateSelectImageView, @NonNull TextView statusHeaderTextView) {
    this.rootView = rootView;
    this.attributeHeaderBlock = attributeHeaderBlock;
    this.chartViewBlock = chartViewBlock;
    this.dateSelectImageView = dateSelectImageView;
    this.statusHeaderTextView = statusHeaderTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSensorHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSensorHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by inflate; parent, when given, still sets
    // the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_sensor_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSensorHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if attribute_header_block and chart_view_block resolve but date_select_image_view
    // does not, the chart binding has already been built and is dropped, and the message names
    // date_select_image_view.
    missingId: {
      id = R.id.attribute_header_block;
      RelativeLayout attributeHeaderBlock = ViewBindings.findChildViewById(rootView, id);
      if (attributeHeaderBlock == null) {
        break missingId;
      }

      id = R.id.chart_view_block;
      View chartViewBlock = ViewBindings.findChildViewById(rootView, id);
      if (chartViewBlock == null) {
        break missingId;
      }
      // Runs before the last two lookups, so IncludeChartViewHistoryBinding.bind is called even
      // when a later view turns out to be missing.
      IncludeChartViewHistoryBinding binding_chartViewBlock = IncludeChartViewHistoryBinding.bind(chartViewBlock);

      id = R.id.date_select_image_view;
      ImageView dateSelectImageView = ViewBindings.findChildViewById(rootView, id);
      if (dateSelectImageView == null) {
        break missingId;
      }

      id = R.id.status_header_text_view;
      TextView statusHeaderTextView = ViewBindings.findChildViewById(rootView, id);
      if (statusHeaderTextView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new FragmentSensorHistoryBinding((RelativeLayout) rootView, attributeHeaderBlock,
          binding_chartViewBlock, dateSelectImageView, statusHeaderTextView);
    }
    // Converts the first missing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
