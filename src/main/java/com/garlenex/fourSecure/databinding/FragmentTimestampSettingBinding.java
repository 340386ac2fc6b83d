/*
 * Binds the fragment_timestamp_setting layout, whose root is a ConstraintLayout, to final fields
 * for its spinners, text views, list, scroll area and container views. inflate creates the tree
 * and hands it to bind. bind resolves each id in a fixed order and either builds the binding or
 * throws an exception naming the first missing view. The resulting object keeps the same view
 * references for its whole life.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentTimestampSettingBinding implements ViewBinding {
  /**
   * The ConstraintLayout type decides the cast in bind; a layout whose top element has another
   * type fails there.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerBlock;

  @NonNull
  public final TextView dateFormatTextView;

  /**
   * The FrameLayout is bound only as a view reference; bind places nothing in it.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final View fragmentContainerSeparator;

  @NonNull
  public final ScrollView settingsBlock;

  @NonNull
  public final TextView timeFormatTextView;

  /**
   * Bound without an adapter or layout manager; the caller has to set both before the list can
   * show items.
   */
  @NonNull
  public final RecyclerView timestampPositionRecyclerView;

  /**
   * Both spinner fields are declared as android.widget.Spinner, so a Spinner or an
   * AppCompatSpinner under these ids passes the lookup.
   */
  @NonNull
  public final Spinner videoDateFormatSpinner;

  @NonNull
  public final Spinner videoTimeFormatSpinner;

  private FragmentTimestampSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerBlock, @NonNull TextView dateFormatTextView,
      @NonNull FrameLayout fragmentContainer, @NonNull View fragmentContainerSeparator,
      @NonNull ScrollView settingsBlock, @NonNull TextView timeFormatTextView,
      @NonNull RecyclerView timestampPositionRecyclerView, @NonNull Spinner videoDateFormatSpinner,
      @NonNull Spinner videoTimeFormatSpinner) {
    this.rootView = rootView;
    this.containerBlock = containerBlock;
    this.dateFormatTextView = dateFormatTextView;
    this.fragmentContainer = fragmentContainer;
    this.fragmentContainerSeparator = fragmentContainerSeparator;
    this.settingsBlock = settingsBlock;
    this.timeFormatTextView = timeFormatTextView;
    this.timestampPositionRecyclerView = timestampPositionRecyclerView;
    this.videoDateFormatSpinner = videoDateFormatSpinner;
    this.videoTimeFormatSpinner = videoTimeFormatSpinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTimestampSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTimestampSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so LayoutInflater only derives the root's layout params
    // from parent. The addView below needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_timestamp_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTimestampSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run from top to bottom. The first null breaks out with id still set to that
    // view's id and skips the constructor entirely.
    missingId: {
      id = R.id.container_block;
      // findChildViewById looks only among rootView's descendants, so container_block must sit
      // below the root rather than be the root itself.
      ConstraintLayout containerBlock = ViewBindings.findChildViewById(rootView, id);
      if (containerBlock == null) {
        break missingId;
      }

      id = R.id.date_format_text_view;
      TextView dateFormatTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateFormatTextView == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.fragment_container_separator;
      View fragmentContainerSeparator = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainerSeparator == null) {
        break missingId;
      }

      id = R.id.settings_block;
      // settings_block must be a ScrollView or a subclass, or the assignment throws a
      // ClassCastException; bind does not look at what it contains.
      ScrollView settingsBlock = ViewBindings.findChildViewById(rootView, id);
      if (settingsBlock == null) {
        break missingId;
      }

      id = R.id.time_format_text_view;
      TextView timeFormatTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeFormatTextView == null) {
        break missingId;
      }

      id = R.id.timestamp_position_recycler_view;
      RecyclerView timestampPositionRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (timestampPositionRecyclerView == null) {
        break missingId;
      }

      id = R.id.video_date_format_spinner;
      Spinner videoDateFormatSpinner = ViewBindings.findChildViewById(rootView, id);
      if (videoDateFormatSpinner == null) {
        break missingId;
      }

      id = R.id.video_time_format_spinner;
      Spinner videoTimeFormatSpinner = ViewBindings.findChildViewById(rootView, id);
      if (videoTimeFormatSpinner == null) {
        break missingId;
      }

      // Throws a ClassCastException if rootView is not a ConstraintLayout, even after every lookup
      // has succeeded.
      return new FragmentTimestampSettingBinding((ConstraintLayout) rootView, containerBlock,
          dateFormatTextView, fragmentContainer, fragmentContainerSeparator, settingsBlock,
          timeFormatTextView, timestampPositionRecyclerView, videoDateFormatSpinner,
          videoTimeFormatSpinner);
    }
    // getResourceName gives the package-qualified name of the missing id, so the message points to
    // the exact layout view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
