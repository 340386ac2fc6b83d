/*
 * Provides typed handles to the views of the SD card playback list layout: date, hour and minute
 * blocks with their spinners, an empty-list hint and a RecyclerView. The inflate overloads inflate
 * R.layout.fragment_sd_card_playback_list and pass the root to bind. bind checks ten ids in order
 * and builds the binding only if all exist, casting the root to LinearLayout. A missing id ends in
 * a NullPointerException naming that resource.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.google.android.material.internal.BaselineLayout;

public final class FragmentSdCardPlaybackListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView currentDateTextView;

  @NonNull
  public final RelativeLayout dateBlock;

  @NonNull
  public final TextView emptyListHintTextView;

  /**
   * Both baseline fields use BaselineLayout from the Material library's internal package, so the
   * layout must hold that exact class or a subclass under these ids.
   */
  @NonNull
  public final BaselineLayout hourBaseline;

  @NonNull
  public final RelativeLayout hourBlock;

  @NonNull
  public final Spinner hourSpinner;

  @NonNull
  public final BaselineLayout minuteBaseline;

  @NonNull
  public final RelativeLayout minuteBlock;

  @NonNull
  public final Spinner minuteSpinner;

  @NonNull
  public final RecyclerView recordRecyclerView;

  /**
   * Called only from bind once every view is known to be non-null, so each field can be read
   * without a null check.
   */
  private FragmentSdCardPlaybackListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView currentDateTextView, @NonNull RelativeLayout dateBlock,
      @NonNull TextView emptyListHintTextView, @NonNull BaselineLayout hourBaseline,
      @NonNull RelativeLayout hourBlock, @NonNull Spinner hourSpinner,
      @NonNull BaselineLayout minuteBaseline, @NonNull RelativeLayout minuteBlock,
      @NonNull Spinner minuteSpinner, @NonNull RecyclerView recordRecyclerView) {
    this.rootView = rootView;
    this.currentDateTextView = currentDateTextView;
    this.dateBlock = dateBlock;
    this.emptyListHintTextView = emptyListHintTextView;
    this.hourBaseline = hourBaseline;
    this.hourBlock = hourBlock;
    this.hourSpinner = hourSpinner;
    this.minuteBaseline = minuteBaseline;
    this.minuteBlock = minuteBlock;
    this.minuteSpinner = minuteSpinner;
    this.recordRecyclerView = recordRecyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSdCardPlaybackListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSdCardPlaybackListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that attaching, when asked for, happens through one explicit
    // addView; a non-null parent still supplies the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_sd_card_playback_list, parent, false);
    // parent must not be null when this is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSdCardPlaybackListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Example: if current_date_text_view through hour_block resolve but hour_spinner does not, the
    // break leaves id as R.id.hour_spinner, and the message names it.
    missingId: {
      id = R.id.current_date_text_view;
      TextView currentDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (currentDateTextView == null) {
        break missingId;
      }

      id = R.id.date_block;
      RelativeLayout dateBlock = ViewBindings.findChildViewById(rootView, id);
      if (dateBlock == null) {
        break missingId;
      }

      id = R.id.empty_list_hint_text_view;
      TextView emptyListHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyListHintTextView == null) {
        break missingId;
      }

      id = R.id.hour_baseline;
      // The generic lookup is cast at this assignment, so a view with this id of an unrelated
      // class throws ClassCastException rather than taking the missing-view path.
      BaselineLayout hourBaseline = ViewBindings.findChildViewById(rootView, id);
      if (hourBaseline == null) {
        break missingId;
      }

      id = R.id.hour_block;
      RelativeLayout hourBlock = ViewBindings.findChildViewById(rootView, id);
      if (hourBlock == null) {
        break missingId;
      }

      id = R.id.hour_spinner;
      Spinner hourSpinner = ViewBindings.findChildViewById(rootView, id);
      if (hourSpinner == null) {
        break missingId;
      }

      id = R.id.minute_baseline;
      BaselineLayout minuteBaseline = ViewBindings.findChildViewById(rootView, id);
      if (minuteBaseline == null) {
        break missingId;
      }

      id = R.id.minute_block;
      RelativeLayout minuteBlock = ViewBindings.findChildViewById(rootView, id);
      if (minuteBlock == null) {
        break missingId;
      }

      id = R.id.minute_spinner;
      Spinner minuteSpinner = ViewBindings.findChildViewById(rootView, id);
      if (minuteSpinner == null) {
        break missingId;
      }

      id = R.id.record_recycler_view;
      RecyclerView recordRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recordRecyclerView == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout; any other type throws ClassCastException after all
      // ten lookups have passed.
      return new FragmentSdCardPlaybackListBinding((LinearLayout) rootView, currentDateTextView,
          dateBlock, emptyListHintTextView, hourBaseline, hourBlock, hourSpinner, minuteBaseline,
          minuteBlock, minuteSpinner, recordRecyclerView);
    }
    // id holds the first id that was not found; getResourceName gives its name so the message
    // points at the view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
