/*
 * Binds the views of the events list layout, including two RecyclerViews, a SwipeRefreshLayout and
 * the tab and filter blocks, to typed final fields. inflate inflates the layout and delegates to
 * bind; bind looks up the thirteen children by id one after another and either builds the binding
 * from all of them or throws naming the first id it could not resolve. Nothing is cached or shared
 * between instances, so each inflate or bind call yields an independent set of references.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Holds only references; the views keep their own state, and this object stays valid for as long
 * as its root view is in use.
 */
public final class FragmentEventsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView alarmTextView;

  @NonNull
  public final TextView allTextView;

  @NonNull
  public final TextView dateTextView;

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
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final View typesRowSeparator;

  /**
   * Private, so construction happens only in bind after every lookup has succeeded.
   */
  private FragmentEventsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView alarmTextView, @NonNull TextView allTextView,
      @NonNull TextView dateTextView, @NonNull RecyclerView eventsRecyclerView,
      @NonNull RecyclerView filterBarRecyclerView, @NonNull RelativeLayout filterBlock,
      @NonNull LinearLayout fixedTabBlock, @NonNull View leftColorGradientView,
      @NonNull TextView mediaTextView, @NonNull View rightColorGradientView,
      @NonNull ConstraintLayout scrollableTabBlock, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull View typesRowSeparator) {
    this.rootView = rootView;
    this.alarmTextView = alarmTextView;
    this.allTextView = allTextView;
    this.dateTextView = dateTextView;
    this.eventsRecyclerView = eventsRecyclerView;
    this.filterBarRecyclerView = filterBarRecyclerView;
    this.filterBlock = filterBlock;
    this.fixedTabBlock = fixedTabBlock;
    this.leftColorGradientView = leftColorGradientView;
    this.mediaTextView = mediaTextView;
    this.rightColorGradientView = rightColorGradientView;
    this.scrollableTabBlock = scrollableTabBlock;
    this.swipeRefresh = swipeRefresh;
    this.typesRowSeparator = typesRowSeparator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation with false keeps the two steps separate: the parent supplies layout params, and
    // attaching is left to the conditional addView.
    View root = inflater.inflate(R.layout.fragment_events, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true makes this call throw.
      parent.addView(root);
    }
    // The binding is built from the root regardless of whether it was attached.
    return bind(root);
  }

  @NonNull
  public static FragmentEventsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; its id is then reported.
    int id;
    missingId: {
      // Lookups run in this fixed order; with several views missing, only the first one reached is
      // reported.
      id = R.id.alarm_text_view;
      TextView alarmTextView = ViewBindings.findChildViewById(rootView, id);
      if (alarmTextView == null) {
        break missingId;
      }

      id = R.id.all_text_view;
      TextView allTextView = ViewBindings.findChildViewById(rootView, id);
      if (allTextView == null) {
        break missingId;
      }

      // The same id name appears in the event detail layout, but the lookup only searches under
      // this rootView, so there is no clash between the layouts.
      id = R.id.date_text_view;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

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

      id = R.id.swipe_refresh;
      // A SwipeRefreshLayout is resolved like any other child; the declared type decides the cast
      // applied to the found view.
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.types_row_separator;
      // This is the last lookup; passing it means all thirteen children were found.
      View typesRowSeparator = ViewBindings.findChildViewById(rootView, id);
      if (typesRowSeparator == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new FragmentEventsBinding((RelativeLayout) rootView, alarmTextView, allTextView,
          dateTextView, eventsRecyclerView, filterBarRecyclerView, filterBlock, fixedTabBlock,
          leftColorGradientView, mediaTextView, rightColorGradientView, scrollableTabBlock,
          swipeRefresh, typesRowSeparator);
    }
    // id still holds the failing lookup's resource id, which getResourceName turns into a readable
    // name ending in id/ and the layout's id name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
