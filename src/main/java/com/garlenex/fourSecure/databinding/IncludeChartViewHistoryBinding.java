/*
 * Binds the include_chart_view_history layout to sixteen final fields: a LineChart with its block,
 * separator and no-data text, a begin-to-end date range, a select-date row, and option and apply
 * controls. Both inflate overloads end in bind, which locates each child under the given root in a
 * fixed order. It constructs the binding only after every lookup succeeds. The first absent id
 * aborts the whole bind with a NullPointerException naming it, so no partly filled binding is ever
 * returned. Consumers read the public fields and getRoot, and the fields are never reassigned
 * after construction.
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

public final class IncludeChartViewHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView applyImageView;

  @NonNull
  public final TextView beginDateTextView;

  @NonNull
  public final LineChart chart;

  @NonNull
  public final RelativeLayout chartBlock;

  /**
   * Typed as plain View, so any widget class declared under chart_separator satisfies bind.
   */
  @NonNull
  public final View chartSeparator;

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

  @NonNull
  public final TextView noDataTextView;

  @NonNull
  public final TextView optionTextView;

  @NonNull
  public final RelativeLayout optionsBlock;

  @NonNull
  public final ImageView optionsImageView;

  @NonNull
  public final RelativeLayout selectDateBlock;

  @NonNull
  public final TextView selectDateTextView;

  private IncludeChartViewHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView applyImageView, @NonNull TextView beginDateTextView,
      @NonNull LineChart chart, @NonNull RelativeLayout chartBlock, @NonNull View chartSeparator,
      @NonNull TextView dashTextView, @NonNull RelativeLayout dateBlock,
      @NonNull ImageView dateImageView, @NonNull LinearLayout dateRangeBlock,
      @NonNull TextView endDateTextView, @NonNull TextView noDataTextView,
      @NonNull TextView optionTextView, @NonNull RelativeLayout optionsBlock,
      @NonNull ImageView optionsImageView, @NonNull RelativeLayout selectDateBlock,
      @NonNull TextView selectDateTextView) {
    this.rootView = rootView;
    this.applyImageView = applyImageView;
    this.beginDateTextView = beginDateTextView;
    this.chart = chart;
    this.chartBlock = chartBlock;
    this.chartSeparator = chartSeparator;
    this.dashTextView = dashTextView;
    this.dateBlock = dateBlock;
    this.dateImageView = dateImageView;
    this.dateRangeBlock = dateRangeBlock;
    this.endDateTextView = endDateTextView;
    this.noDataTextView = noDataTextView;
    this.optionTextView = optionTextView;
    this.optionsBlock = optionsBlock;
    this.optionsImageView = optionsImageView;
    this.selectDateBlock = selectDateBlock;
    this.selectDateTextView = selectDateTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout that bind received; this is the view to add to a parent when
    // inflating without attaching.
    return rootView;
  }

  @NonNull
  public static IncludeChartViewHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling the three-argument inflate with a null parent and false, which leaves the
    // root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeChartViewHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot true would return the parent, so the layout root is inflated
    // unattached and added by hand below; the parent still shapes the root's LayoutParams.
    View root = inflater.inflate(R.layout.include_chart_view_history, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true throws NullPointerException here, before
      // bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeChartViewHistoryBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id, which is reported below.
    int id;
    // The lookups follow the constructor's argument order, so when several views are absent, the
    // earliest in this sequence is the one whose name appears in the exception.
    missingId: {
      id = R.id.apply_image_view;
      ImageView applyImageView = ViewBindings.findChildViewById(rootView, id);
      if (applyImageView == null) {
        break missingId;
      }

      id = R.id.begin_date_text_view;
      TextView beginDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (beginDateTextView == null) {
        break missingId;
      }

      id = R.id.chart;
      LineChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.chart_block;
      RelativeLayout chartBlock = ViewBindings.findChildViewById(rootView, id);
      if (chartBlock == null) {
        break missingId;
      }

      id = R.id.chart_separator;
      // Any view found under chart_separator is accepted here. The other lookups instead fail with
      // ClassCastException when the found view does not match their declared type.
      View chartSeparator = ViewBindings.findChildViewById(rootView, id);
      if (chartSeparator == null) {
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

      id = R.id.no_data_text_view;
      TextView noDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (noDataTextView == null) {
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

      id = R.id.select_date_block;
      RelativeLayout selectDateBlock = ViewBindings.findChildViewById(rootView, id);
      if (selectDateBlock == null) {
        break missingId;
      }

      id = R.id.select_date_text_view;
      TextView selectDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (selectDateTextView == null) {
        break missingId;
      }

      // The RelativeLayout cast means bind accepts only roots of that class, even though its
      // parameter is a plain View.
      return new IncludeChartViewHistoryBinding((RelativeLayout) rootView, applyImageView,
          beginDateTextView, chart, chartBlock, chartSeparator, dashTextView, dateBlock,
          dateImageView, dateRangeBlock, endDateTextView, noDataTextView, optionTextView,
          optionsBlock, optionsImageView, selectDateBlock, selectDateTextView);
    }
    // Example: if select_date_text_view is the only missing view, id holds
    // R.id.select_date_text_view after the break, and the message ends with
    // id/select_date_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
