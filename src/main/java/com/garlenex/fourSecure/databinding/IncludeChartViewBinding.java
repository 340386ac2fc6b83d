/*
 * Holds typed references to fourteen children of the include_chart_view layout: a LineChart with
 * its enclosing block and a no-data label, a date-range row with begin and end text, and option
 * and apply controls. inflate creates the layout and passes its RelativeLayout root to bind. bind
 * finds the children one after another and builds the binding only once all of them are present.
 * Because each field is final and non-null, code using the binding can show, hide or fill these
 * views without null checks.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.github.mikephil.charting.charts.LineChart;

public final class IncludeChartViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView applyImageView;

  @NonNull
  public final TextView beginDateTextView;

  @NonNull
  public final RelativeLayout bgTrendBlock;

  @NonNull
  public final TextView dashTextView;

  @NonNull
  public final RelativeLayout dateBlock;

  @NonNull
  public final ImageView dateImageView;

  @NonNull
  public final LinearLayout dateRangeBlock;

  @NonNull
  public final TextView endDateTextView;

  /**
   * LineChart comes from the charting library; bind fetches it by id like any other view, so the
   * layout must declare that class under hc_chart.
   */
  @NonNull
  public final LineChart hcChart;

  @NonNull
  public final RelativeLayout hcChartBlock;

  @NonNull
  public final TextView hcChartNoData;

  @NonNull
  public final TextView optionTextView;

  @NonNull
  public final RelativeLayout optionsBlock;

  @NonNull
  public final ImageView optionsImageView;

  private IncludeChartViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView applyImageView, @NonNull TextView beginDateTextView,
      @NonNull RelativeLayout bgTrendBlock, @NonNull TextView dashTextView,
      @NonNull RelativeLayout dateBlock, @NonNull ImageView dateImageView,
      @NonNull LinearLayout dateRangeBlock, @NonNull TextView endDateTextView,
      @NonNull LineChart hcChart, @NonNull RelativeLayout hcChartBlock,
      @NonNull TextView hcChartNoData, @NonNull TextView optionTextView,
      @NonNull RelativeLayout optionsBlock, @NonNull ImageView optionsImageView) {
    this.rootView = rootView;
    this.applyImageView = applyImageView;
    this.beginDateTextView = beginDateTextView;
    this.bgTrendBlock = bgTrendBlock;
    this.dashTextView = dashTextView;
    this.dateBlock = dateBlock;
    this.dateImageView = dateImageView;
    this.dateRangeBlock = dateRangeBlock;
    this.endDateTextView = endDateTextView;
    this.hcChart = hcChart;
    this.hcChartBlock = hcChartBlock;
    this.hcChartNoData = hcChartNoData;
    this.optionTextView = optionTextView;
    this.optionsBlock = optionsBlock;
    this.optionsImageView = optionsImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeChartViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached, and the caller must add getRoot() to a view tree before it is
    // shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeChartViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, because inflating with true would
    // return the parent instead of the layout root that bind expects; attaching is done by addView
    // below.
    View root = inflater.inflate(R.layout.include_chart_view, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeChartViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // Lookups run in the same order as the constructor arguments. When several views are absent,
    // only the first in this order is reported: apply_image_view before begin_date_text_view, and
    // so on.
    missingId: {
      id = R.id.apply_image_view;
      // findChildViewById searches below rootView, not rootView itself, so the root's own id can
      // never satisfy one of these lookups.
      ImageView applyImageView = ViewBindings.findChildViewById(rootView, id);
      if (applyImageView == null) {
        break missingId;
      }

      id = R.id.begin_date_text_view;
      TextView beginDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (beginDateTextView == null) {
        break missingId;
      }

      id = R.id.bg_trend_block;
      RelativeLayout bgTrendBlock = ViewBindings.findChildViewById(rootView, id);
      if (bgTrendBlock == null) {
        break missingId;
      }

      id = R.id.dash_text_view;
      TextView dashTextView = ViewBindings.findChildViewById(rootView, id);
      if (dashTextView == null) {
        break missingId;
      }

      id = R.id.date_block;
      RelativeLayout dateBlock = ViewBindings.findChildViewById(rootView, id);
      if (dateBlock == null) {
        break missingId;
      }

      id = R.id.date_image_view;
      ImageView dateImageView = ViewBindings.findChildViewById(rootView, id);
      if (dateImageView == null) {
        break missingId;
      }

      id = R.id.date_range_block;
      LinearLayout dateRangeBlock = ViewBindings.findChildViewById(rootView, id);
      if (dateRangeBlock == null) {
        break missingId;
      }

      id = R.id.end_date_text_view;
      TextView endDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (endDateTextView == null) {
        break missingId;
      }

      id = R.id.hc_chart;
      // A view with id hc_chart that is not a LineChart throws ClassCastException here, because
      // the generic result is cast to the declared type on assignment.
      LineChart hcChart = ViewBindings.findChildViewById(rootView, id);
      if (hcChart == null) {
        break missingId;
      }

      id = R.id.hc_chart_block;
      RelativeLayout hcChartBlock = ViewBindings.findChildViewById(rootView, id);
      if (hcChartBlock == null) {
        break missingId;
      }

      id = R.id.hc_chart_no_data;
      TextView hcChartNoData = ViewBindings.findChildViewById(rootView, id);
      if (hcChartNoData == null) {
        break missingId;
      }

      id = R.id.option_text_view;
      TextView optionTextView = ViewBindings.findChildViewById(rootView, id);
      if (optionTextView == null) {
        break missingId;
      }

      id = R.id.options_block;
      RelativeLayout optionsBlock = ViewBindings.findChildViewById(rootView, id);
      if (optionsBlock == null) {
        break missingId;
      }

      id = R.id.options_image_view;
      ImageView optionsImageView = ViewBindings.findChildViewById(rootView, id);
      if (optionsImageView == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the cast throws ClassCastException if
      // the root is not a RelativeLayout.
      return new IncludeChartViewBinding((RelativeLayout) rootView, applyImageView,
          beginDateTextView, bgTrendBlock, dashTextView, dateBlock, dateImageView, dateRangeBlock,
          endDateTextView, hcChart, hcChartBlock, hcChartNoData, optionTextView, optionsBlock,
          optionsImageView);
    }
    // Example: with hc_chart_block missing, id was last set to R.id.hc_chart_block before the
    // break, so getResourceName yields a name ending in id/hc_chart_block and that name ends the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
