/*
 * Wraps an inflated media_controller layout whose LinearLayout root holds six required children:
 * two image buttons, a seek bar, two text views and an inner linear layout. inflate creates the
 * hierarchy and passes it to bind, which resolves each child by ID and returns the populated
 * instance, or throws an exception naming the first missing ID. The object keeps no state beyond
 * these final view references.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class MediaControllerBinding implements ViewBinding {
  /**
   * Layout root, reachable only through getRoot and set from the same view that bind searched.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout BLOCKMediaButton;

  @NonNull
  public final ImageButton fullscreen;

  @NonNull
  public final SeekBar mediacontrollerProgress;

  @NonNull
  public final ImageButton pause;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView timeCurrent;

  private MediaControllerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout BLOCKMediaButton, @NonNull ImageButton fullscreen,
      @NonNull SeekBar mediacontrollerProgress, @NonNull ImageButton pause, @NonNull TextView time,
      @NonNull TextView timeCurrent) {
    this.rootView = rootView;
    this.BLOCKMediaButton = BLOCKMediaButton;
    this.fullscreen = fullscreen;
    this.mediacontrollerProgress = mediacontrollerProgress;
    this.pause = pause;
    this.time = time;
    this.timeCurrent = timeCurrent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaControllerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given container-specific
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater for layout parameters only. Attachment happens below,
    // and only when requested.
    View root = inflater.inflate(R.layout.media_controller, parent, false);
    // A true attachToParent with a null parent fails with NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaControllerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is updated before each lookup, so breaking out on a null result leaves the missing view's
    // ID in id for the message built after the block. Only the first missing child is reported.
    missingId: {
      id = R.id.BLOCK_MediaButton;
      // Looks the ID up among the descendants of rootView. A view with this ID that is not a
      // LinearLayout triggers ClassCastException rather than a missing-view error.
      LinearLayout BLOCKMediaButton = ViewBindings.findChildViewById(rootView, id);
      if (BLOCKMediaButton == null) {
        break missingId;
      }

      id = R.id.fullscreen;
      ImageButton fullscreen = ViewBindings.findChildViewById(rootView, id);
      if (fullscreen == null) {
        break missingId;
      }

      id = R.id.mediacontroller_progress;
      SeekBar mediacontrollerProgress = ViewBindings.findChildViewById(rootView, id);
      if (mediacontrollerProgress == null) {
        break missingId;
      }

      id = R.id.pause;
      ImageButton pause = ViewBindings.findChildViewById(rootView, id);
      if (pause == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.time_current;
      TextView timeCurrent = ViewBindings.findChildViewById(rootView, id);
      if (timeCurrent == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout.
      return new MediaControllerBinding((LinearLayout) rootView, BLOCKMediaButton, fullscreen,
          mediacontrollerProgress, pause, time, timeCurrent);
    }
    // getResourceName yields the package:type/entry name of the missing ID for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
