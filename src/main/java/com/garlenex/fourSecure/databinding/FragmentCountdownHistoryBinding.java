/*
 * Wraps the fragment_countdown_history layout, which exposes a ConstraintLayout date block, a
 * RecyclerView and two TextViews under a ConstraintLayout root. inflate creates the tree, and bind
 * resolves the four ids in order. bind either throws a NullPointerException naming the first
 * missing id or builds an instance whose fields are all non-null.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentCountdownHistoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout countdownHistoryDateBlock;

  /**
   * bind only looks the RecyclerView up and attaches no adapter to it.
   */
  @NonNull
  public final RecyclerView countdownHistoryRecyclerview;

  /**
   * Required like every other field. A layout lacking empty_hint_text_view makes bind throw,
   * whatever that view's visibility is set to.
   */
  @NonNull
  public final TextView emptyHintTextView;

  @NonNull
  public final TextView gpsGroupDateTextview;

  private FragmentCountdownHistoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout countdownHistoryDateBlock,
      @NonNull RecyclerView countdownHistoryRecyclerview, @NonNull TextView emptyHintTextView,
      @NonNull TextView gpsGroupDateTextview) {
    this.rootView = rootView;
    this.countdownHistoryDateBlock = countdownHistoryDateBlock;
    this.countdownHistoryRecyclerview = countdownHistoryRecyclerview;
    this.emptyHintTextView = emptyHintTextView;
    this.gpsGroupDateTextview = gpsGroupDateTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCountdownHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCountdownHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching through addView instead of the inflater keeps the returned view as the layout
    // root. parent must therefore be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_countdown_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Suppose gps_group_date_textview is the only absent id. The first three lookups pass and the
   * break happens at the last check, so the message names that id.
   */
  @NonNull
  public static FragmentCountdownHistoryBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id set to the missing view.
    int id;
    missingId: {
      id = R.id.countdown_history_date_block;
      ConstraintLayout countdownHistoryDateBlock = ViewBindings.findChildViewById(rootView, id);
      if (countdownHistoryDateBlock == null) {
        break missingId;
      }

      id = R.id.countdown_history_recyclerview;
      RecyclerView countdownHistoryRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (countdownHistoryRecyclerview == null) {
        break missingId;
      }

      id = R.id.empty_hint_text_view;
      TextView emptyHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyHintTextView == null) {
        break missingId;
      }

      id = R.id.gps_group_date_textview;
      TextView gpsGroupDateTextview = ViewBindings.findChildViewById(rootView, id);
      if (gpsGroupDateTextview == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs last and throws ClassCastException for a root of another
      // class.
      return new FragmentCountdownHistoryBinding((ConstraintLayout) rootView,
          countdownHistoryDateBlock, countdownHistoryRecyclerview, emptyHintTextView,
          gpsGroupDateTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
