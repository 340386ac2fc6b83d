/*
 * Binds fragment_alarm_media to typed fields for its two spinners and the two blocks that hold
 * them. inflate creates the view and defers to bind. bind checks the four ids in order and builds
 * the instance only when all are found; otherwise it throws NullPointerException naming the first
 * absent id.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentAlarmMediaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout alarmMediaBlock;

  @NonNull
  public final Spinner mediaTypeSpinner;

  @NonNull
  public final RelativeLayout photoSequenceBlock;

  @NonNull
  public final Spinner photoSequenceSpinner;

  /**
   * Private. bind is its only caller, so the four fields are never null.
   */
  private FragmentAlarmMediaBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout alarmMediaBlock, @NonNull Spinner mediaTypeSpinner,
      @NonNull RelativeLayout photoSequenceBlock, @NonNull Spinner photoSequenceSpinner) {
    this.rootView = rootView;
    this.alarmMediaBlock = alarmMediaBlock;
    this.mediaTypeSpinner = mediaTypeSpinner;
    this.photoSequenceBlock = photoSequenceBlock;
    this.photoSequenceSpinner = photoSequenceSpinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlarmMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlarmMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the new root, not parent, goes to bind. A true attachToParent
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_alarm_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlarmMediaBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.alarm_media_block;
      RelativeLayout alarmMediaBlock = ViewBindings.findChildViewById(rootView, id);
      if (alarmMediaBlock == null) {
        break missingId;
      }

      id = R.id.media_type_spinner;
      // mediaTypeSpinner and photoSequenceSpinner share a type, so only the id tells them apart.
      // The lookup casts to Spinner, and a non-Spinner view under this id throws
      // ClassCastException.
      Spinner mediaTypeSpinner = ViewBindings.findChildViewById(rootView, id);
      if (mediaTypeSpinner == null) {
        break missingId;
      }

      id = R.id.photo_sequence_block;
      RelativeLayout photoSequenceBlock = ViewBindings.findChildViewById(rootView, id);
      if (photoSequenceBlock == null) {
        break missingId;
      }

      id = R.id.photo_sequence_spinner;
      Spinner photoSequenceSpinner = ViewBindings.findChildViewById(rootView, id);
      if (photoSequenceSpinner == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast. The two spinners share a type, so their
      // argument slots must not be swapped.
      return new FragmentAlarmMediaBinding((RelativeLayout) rootView, alarmMediaBlock,
          mediaTypeSpinner, photoSequenceBlock, photoSequenceSpinner);
    }
    // Example: if photo_sequence_spinner is missing, the first three lookups pass and id is left
    // at R.id.photo_sequence_spinner. Its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
