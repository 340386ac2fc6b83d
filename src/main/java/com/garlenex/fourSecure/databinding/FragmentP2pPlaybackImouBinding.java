/*
 * Binds the 8 required views of the fragment_p2p_playback_imou layout to final fields under a
 * RelativeLayout root. inflate creates the view tree and hands its root to bind, which resolves
 * each id in turn under that root. A binding is created only when all 8 ids are present; the first
 * absent one aborts with a NullPointerException carrying its resource name. Callers read the
 * public fields directly and take the top view from getRoot.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentP2pPlaybackImouBinding implements ViewBinding {
  /**
   * This is the root passed to bind; it is held privately and handed out by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView loadingImageView;

  @NonNull
  public final FrameLayout mediaContainer;

  @NonNull
  public final RelativeLayout mediaControlBlock;

  @NonNull
  public final ImageView playPauseImageView;

  @NonNull
  public final ImageButton recordingImageButton;

  @NonNull
  public final ImageView recordingStatusImageView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView timestampTextView;

  /**
   * Only bind calls this constructor, and only with non-null views, so no field is ever null.
   */
  private FragmentP2pPlaybackImouBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView loadingImageView, @NonNull FrameLayout mediaContainer,
      @NonNull RelativeLayout mediaControlBlock, @NonNull ImageView playPauseImageView,
      @NonNull ImageButton recordingImageButton, @NonNull ImageView recordingStatusImageView,
      @NonNull SeekBar seekBar, @NonNull TextView timestampTextView) {
    this.rootView = rootView;
    this.loadingImageView = loadingImageView;
    this.mediaContainer = mediaContainer;
    this.mediaControlBlock = mediaControlBlock;
    this.playPauseImageView = playPauseImageView;
    this.recordingImageButton = recordingImageButton;
    this.recordingStatusImageView = recordingStatusImageView;
    this.seekBar = seekBar;
    this.timestampTextView = timestampTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentP2pPlaybackImouBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form is the detached case, with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentP2pPlaybackImouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached here, so the value that comes back is the inflated root itself;
    // attachment, when requested, happens on the next step.
    View root = inflater.inflate(R.layout.fragment_p2p_playback_imou, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentP2pPlaybackImouBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A missing view exits this block through break, skipping the constructor call and falling
    // through to the exception.
    missingId: {
      // id is updated ahead of each lookup so the error can name exactly the view that was absent,
      // starting with loading_image_view.
      id = R.id.loading_image_view;
      ImageView loadingImageView = ViewBindings.findChildViewById(rootView, id);
      if (loadingImageView == null) {
        break missingId;
      }

      id = R.id.media_container;
      FrameLayout mediaContainer = ViewBindings.findChildViewById(rootView, id);
      if (mediaContainer == null) {
        break missingId;
      }

      id = R.id.media_control_block;
      RelativeLayout mediaControlBlock = ViewBindings.findChildViewById(rootView, id);
      if (mediaControlBlock == null) {
        break missingId;
      }

      id = R.id.play_pause_image_view;
      ImageView playPauseImageView = ViewBindings.findChildViewById(rootView, id);
      if (playPauseImageView == null) {
        break missingId;
      }

      id = R.id.recording_image_button;
      ImageButton recordingImageButton = ViewBindings.findChildViewById(rootView, id);
      if (recordingImageButton == null) {
        break missingId;
      }

      id = R.id.recording_status_image_view;
      ImageView recordingStatusImageView = ViewBindings.findChildViewById(rootView, id);
      if (recordingStatusImageView == null) {
        break missingId;
      }

      id = R.id.seek_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.timestamp_text_view;
      TextView timestampTextView = ViewBindings.findChildViewById(rootView, id);
      if (timestampTextView == null) {
        break missingId;
      }

      // This runs only if none of the 8 breaks fired; the cast fails with ClassCastException if
      // rootView is not a RelativeLayout.
      return new FragmentP2pPlaybackImouBinding((RelativeLayout) rootView, loadingImageView,
          mediaContainer, mediaControlBlock, playPauseImageView, recordingImageButton,
          recordingStatusImageView, seekBar, timestampTextView);
    }
    // The resource name here comes from the last id assigned before the break, which is the first
    // missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
