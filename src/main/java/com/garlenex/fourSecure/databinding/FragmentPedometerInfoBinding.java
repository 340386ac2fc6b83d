/*
 * Gives typed access to the fragment_pedometer_info layout: accessory type, records table, trend
 * and notification setting blocks, and a date selector, under a LinearLayout root. One child,
 * chart_view_block, is an included layout. bind wraps it in its own IncludeChartViewHistoryBinding
 * instead of exposing the raw view. Both inflate overloads delegate to bind, which resolves the
 * eleven required ids in a fixed order and throws naming the first one it cannot find. The binding
 * is built only when every lookup succeeds.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentPedometerInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout accessoryTypeBlock;

  @NonNull
  public final TextView accessoryTypeTextView;

  /**
   * Holds the nested binding for the included chart layout, so callers reach the include's
   * children through this object rather than through a bare view.
   */
  @NonNull
  public final IncludeChartViewHistoryBinding chartViewBlock;

  @NonNull
  public final ImageView dateSelectImageView;

  @NonNull
  public final RelativeLayout notificationSettingBlock;

  @NonNull
  public final RelativeLayout recordsBlock;

  @NonNull
  public final RelativeLayout recordsHeaderBlock;

  @NonNull
  public final TableLayout recordsTableLayout;

  /**
   * Kept as its own field alongside recordsTableLayout.
   */
  @NonNull
  public final TextView recordsTableNoDataTextView;

  @NonNull
  public final RelativeLayout trendBlock;

  @NonNull
  public final RelativeLayout trendHeaderBlock;

  /**
   * Receives the already-built nested binding, not the raw chart view, which bind alone converts.
   */
  private FragmentPedometerInfoBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout accessoryTypeBlock, @NonNull TextView accessoryTypeTextView,
      @NonNull IncludeChartViewHistoryBinding chartViewBlock,
      @NonNull ImageView dateSelectImageView, @NonNull RelativeLayout notificationSettingBlock,
      @NonNull RelativeLayout recordsBlock, @NonNull RelativeLayout recordsHeaderBlock,
      @NonNull TableLayout recordsTableLayout, @NonNull TextView recordsTableNoDataTextView,
      @NonNull RelativeLayout trendBlock, @NonNull RelativeLayout trendHeaderBlock) {
    this.rootView = rootView;
    this.accessoryTypeBlock = accessoryTypeBlock;
    this.accessoryTypeTextView = accessoryTypeTextView;
    this.chartViewBlock = chartViewBlock;
    this.dateSelectImageView = dateSelectImageView;
    this.notificationSettingBlock = notificationSettingBlock;
    this.recordsBlock = recordsBlock;
    this.recordsHeaderBlock = recordsHeaderBlock;
    this.recordsTableLayout = recordsTableLayout;
    this.recordsTableNoDataTextView = recordsTableNoDataTextView;
    this.trendBlock = trendBlock;
    this.trendHeaderBlock = trendHeaderBlock;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPedometerInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPedometerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters for the root but is not attached here. Attaching is
    // done below only when attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_pedometer_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPedometerInfoBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.accessory_type_block;
      RelativeLayout accessoryTypeBlock = ViewBindings.findChildViewById(rootView, id);
      if (accessoryTypeBlock == null) {
        break missingId;
      }

      id = R.id.accessory_type_text_view;
      TextView accessoryTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (accessoryTypeTextView == null) {
        break missingId;
      }

      id = R.id.chart_view_block;
      // Looked up as a plain View because only its root is needed to bind the nested layout.
      View chartViewBlock = ViewBindings.findChildViewById(rootView, id);
      if (chartViewBlock == null) {
        break missingId;
      }
      // Runs right after the chart view is found and before the remaining lookups. The nested
      // binding therefore exists even if a later id turns out to be missing and the partial result
      // is discarded.
      IncludeChartViewHistoryBinding binding_chartViewBlock = IncludeChartViewHistoryBinding.bind(chartViewBlock);

      id = R.id.date_select_image_view;
      ImageView dateSelectImageView = ViewBindings.findChildViewById(rootView, id);
      if (dateSelectImageView == null) {
        break missingId;
      }

      id = R.id.notification_setting_block;
      RelativeLayout notificationSettingBlock = ViewBindings.findChildViewById(rootView, id);
      if (notificationSettingBlock == null) {
        break missingId;
      }

      id = R.id.records_block;
      RelativeLayout recordsBlock = ViewBindings.findChildViewById(rootView, id);
      if (recordsBlock == null) {
        break missingId;
      }

      id = R.id.records_header_block;
      RelativeLayout recordsHeaderBlock = ViewBindings.findChildViewById(rootView, id);
      if (recordsHeaderBlock == null) {
        break missingId;
      }

      id = R.id.records_table_layout;
      TableLayout recordsTableLayout = ViewBindings.findChildViewById(rootView, id);
      if (recordsTableLayout == null) {
        break missingId;
      }

      id = R.id.records_table_no_data_text_view;
      TextView recordsTableNoDataTextView = ViewBindings.findChildViewById(rootView, id);
      if (recordsTableNoDataTextView == null) {
        break missingId;
      }

      id = R.id.trend_block;
      RelativeLayout trendBlock = ViewBindings.findChildViewById(rootView, id);
      if (trendBlock == null) {
        break missingId;
      }

      id = R.id.trend_header_block;
      RelativeLayout trendHeaderBlock = ViewBindings.findChildViewById(rootView, id);
      if (trendHeaderBlock == null) {
        break missingId;
      }

      // The nested binding is passed in place of the chart view. The cast requires the root
      // element to be a LinearLayout.
      return new FragmentPedometerInfoBinding((LinearLayout) rootView, accessoryTypeBlock,
          accessoryTypeTextView, binding_chartViewBlock, dateSelectImageView,
          notificationSettingBlock, recordsBlock, recordsHeaderBlock, recordsTableLayout,
          recordsTableNoDataTextView, trendBlock, trendHeaderBlock);
    }
    // For example, if records_header_block and trend_block are both absent, records_header_block
    // is checked first, so its name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
