/*
 * Binds the fragment_events_brpd layout to typed view references. inflate builds the view tree
 * from that layout and hands its root to bind. bind looks up nineteen required descendants by id
 * and passes them, with the root, to the private constructor. Because bind is the only path to the
 * constructor, every instance holds all nineteen views non-null. A failed lookup throws, naming
 * the missing id, instead of yielding a partial object. bind can also be called on a tree inflated
 * elsewhere, provided its root is a RelativeLayout.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentEventsBrpdBinding implements ViewBinding {
  /**
   * Root of the layout, exposed only through getRoot; bind casts the view it receives to this
   * type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView alarmTextView;

  @NonNull
  public final TextView allTextView;

  @NonNull
  public final TextView areaTypeTextView;

  @NonNull
  public final ImageView brConnectIcon;

  @NonNull
  public final RelativeLayout brpdInfo;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final ImageView deviceIcon;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final RecyclerView eventsRecyclerView;

  @NonNull
  public final RecyclerView filterBarRecyclerView;

  @NonNull
  public final RelativeLayout filterBlock;

  @NonNull
  public final LinearLayout fixedTabBlock;

  @NonNull
  public final View leftColorGradientView;

  @NonNull
  public final TextView mediaTextView;

  @NonNull
  public final View rightColorGradientView;

  @NonNull
  public final ConstraintLayout scrollableTabBlock;

  @NonNull
  public final ImageView statusLowBatteryImageView;

  /**
   * Held as a reference only; no refresh listener is set here, so refresh behaviour is configured
   * by whoever uses this binding.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final View typesRowSeparator;

  /**
   * Private, so instances come only from bind; the arguments follow the same order as bind's
   * lookups, and none is checked for null here because bind already did.
   */
  private FragmentEventsBrpdBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView alarmTextView, @NonNull TextView allTextView,
      @NonNull TextView areaTypeTextView, @NonNull ImageView brConnectIcon,
      @NonNull RelativeLayout brpdInfo, @NonNull TextView dateTextView,
      @NonNull ImageView deviceIcon, @NonNull TextView deviceName,
      @NonNull RecyclerView eventsRecyclerView, @NonNull RecyclerView filterBarRecyclerView,
      @NonNull RelativeLayout filterBlock, @NonNull LinearLayout fixedTabBlock,
      @NonNull View leftColorGradientView, @NonNull TextView mediaTextView,
      @NonNull View rightColorGradientView, @NonNull ConstraintLayout scrollableTabBlock,
      @NonNull ImageView statusLowBatteryImageView, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull View typesRowSeparator) {
    this.rootView = rootView;
    this.alarmTextView = alarmTextView;
    this.allTextView = allTextView;
    this.areaTypeTextView = areaTypeTextView;
    this.brConnectIcon = brConnectIcon;
    this.brpdInfo = brpdInfo;
    this.dateTextView = dateTextView;
    this.deviceIcon = deviceIcon;
    this.deviceName = deviceName;
    this.eventsRecyclerView = eventsRecyclerView;
    this.filterBarRecyclerView = filterBarRecyclerView;
    this.filterBlock = filterBlock;
    this.fixedTabBlock = fixedTabBlock;
    this.leftColorGradientView = leftColorGradientView;
    this.mediaTextView = mediaTextView;
    this.rightColorGradientView = rightColorGradientView;
    this.scrollableTabBlock = scrollableTabBlock;
    this.statusLowBatteryImageView = statusLowBatteryImageView;
    this.swipeRefresh = swipeRefresh;
    this.typesRowSeparator = typesRowSeparator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the very view passed to bind, not a fresh lookup.
    return rootView;
  }

  @NonNull
  public static FragmentEventsBrpdBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no layout parameters from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventsBrpdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so parent only supplies layout parameters; attaching separately
    // below keeps the returned view as the layout root rather than the parent that LayoutInflater
    // returns when it attaches.
    View root = inflater.inflate(R.layout.fragment_events_brpd, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent; the view is added before bind runs, so if
      // bind then throws, the view stays in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEventsBrpdBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step stores the id before looking it up, so a break leaves id naming exactly the view
    // not found; getting through every step returns from inside the block.
    missingId: {
      id = R.id.alarm_text_view;
      // findChildViewById returns null when no descendant carries the id; a view with the right id
      // but another class fails with ClassCastException here instead of the missing-view error.
      TextView alarmTextView = ViewBindings.findChildViewById(rootView, id);
      if (alarmTextView == null) {
        break missingId;
      }

      id = R.id.all_text_view;
      TextView allTextView = ViewBindings.findChildViewById(rootView, id);
      if (allTextView == null) {
        break missingId;
      }

      id = R.id.area_type_text_view;
      TextView areaTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (areaTypeTextView == null) {
        break missingId;
      }

      id = R.id.br_connect_icon;
      ImageView brConnectIcon = ViewBindings.findChildViewById(rootView, id);
      if (brConnectIcon == null) {
        break missingId;
      }

      id = R.id.brpd_info;
      RelativeLayout brpdInfo = ViewBindings.findChildViewById(rootView, id);
      if (brpdInfo == null) {
        break missingId;
      }

      id = R.id.date_text_view;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.device_icon;
      ImageView deviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (deviceIcon == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      // Lookups run in a fixed order, so only the first missing id is reported: a layout lacking
      // both events_recycler_view and swipe_refresh throws for events_recycler_view.
      id = R.id.events_recycler_view;
      RecyclerView eventsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (eventsRecyclerView == null) {
        break missingId;
      }

      id = R.id.filter_bar_recycler_view;
      RecyclerView filterBarRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (filterBarRecyclerView == null) {
        break missingId;
      }

      id = R.id.filter_block;
      RelativeLayout filterBlock = ViewBindings.findChildViewById(rootView, id);
      if (filterBlock == null) {
        break missingId;
      }

      id = R.id.fixed_tab_block;
      LinearLayout fixedTabBlock = ViewBindings.findChildViewById(rootView, id);
      if (fixedTabBlock == null) {
        break missingId;
      }

      id = R.id.left_color_gradient_view;
      View leftColorGradientView = ViewBindings.findChildViewById(rootView, id);
      if (leftColorGradientView == null) {
        break missingId;
      }

      id = R.id.media_text_view;
      TextView mediaTextView = ViewBindings.findChildViewById(rootView, id);
      if (mediaTextView == null) {
        break missingId;
      }

      id = R.id.right_color_gradient_view;
      View rightColorGradientView = ViewBindings.findChildViewById(rootView, id);
      if (rightColorGradientView == null) {
        break missingId;
      }

      id = R.id.scrollable_tab_block;
      ConstraintLayout scrollableTabBlock = ViewBindings.findChildViewById(rootView, id);
      if (scrollableTabBlock == null) {
        break missingId;
      }

      id = R.id.status_low_battery_image_view;
      ImageView statusLowBatteryImageView = ViewBindings.findChildViewById(rootView, id);
      if (statusLowBatteryImageView == null) {
        break missingId;
      }

      id = R.id.swipe_refresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.types_row_separator;
      View typesRowSeparator = ViewBindings.findChildViewById(rootView, id);
      if (typesRowSeparator == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; if the root is not a RelativeLayout,
      // this cast fails with ClassCastException.
      return new FragmentEventsBrpdBinding((RelativeLayout) rootView, alarmTextView, allTextView,
          areaTypeTextView, brConnectIcon, brpdInfo, dateTextView, deviceIcon, deviceName,
          eventsRecyclerView, filterBarRecyclerView, filterBlock, fixedTabBlock,
          leftColorGradientView, mediaTextView, rightColorGradientView, scrollableTabBlock,
          statusLowBatteryImageView, swipeRefresh, typesRowSeparator);
    }
    // Reached only through a break; getResourceName gives the package:type/entry form, so a
    // missing swipe_refresh yields a message ending in id/swipe_refresh.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null means callers never get a binding with unset fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
