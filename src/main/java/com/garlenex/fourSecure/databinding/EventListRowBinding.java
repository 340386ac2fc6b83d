/*
 * Binds the event_list_row layout, a ConstraintLayout root with sixteen child views. These are
 * TextViews for device name, area, description and time, several ImageViews, a View separator, and
 * LinearLayout and RelativeLayout blocks. inflate builds the tree and calls bind, which looks the
 * children up in alphabetical order of ID and throws on the first one absent, so a returned
 * binding holds no null view. The three-argument inflate lets the row take layout params from the
 * given parent and, on request, attaches it there.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class EventListRowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout deviceInfoBlock;

  @NonNull
  public final TextView deviceNameTextView;

  @NonNull
  public final TextView eventAreaTextView;

  @NonNull
  public final TextView eventDescriptionTextView;

  /**
   * A RelativeLayout container, not an image. Images are set through eventIconImageView or
   * eventIconBackground, which are separate ImageView fields.
   */
  @NonNull
  public final RelativeLayout eventIcon;

  @NonNull
  public final ImageView eventIconBackground;

  @NonNull
  public final ImageView eventIconImageView;

  @NonNull
  public final TextView eventTimeTextView;

  @NonNull
  public final ImageView extendImageView;

  /**
   * Bound independently of extendImageView. The lookup searches the whole tree, so the binding
   * does not check that one view sits inside the other.
   */
  @NonNull
  public final RelativeLayout extendImageViewBlock;

  @NonNull
  public final ImageView humanDetectedImageView;

  /**
   * Declared as plain View, so any view class at item_separator binds; this lookup can fail only
   * when the ID is absent.
   */
  @NonNull
  public final View itemSeparator;

  @NonNull
  public final RelativeLayout rightBlock;

  @NonNull
  public final ImageView unreadDot;

  /**
   * Paired with vestaPlaybackImageView only by name. As with the other blocks, bind finds each
   * view anywhere under the root and does not enforce nesting.
   */
  @NonNull
  public final RelativeLayout vestaPlaybackBlock;

  @NonNull
  public final ImageView vestaPlaybackImageView;

  /**
   * Private, so only bind creates instances, and only after all sixteen lookups succeed.
   */
  private EventListRowBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout deviceInfoBlock, @NonNull TextView deviceNameTextView,
      @NonNull TextView eventAreaTextView, @NonNull TextView eventDescriptionTextView,
      @NonNull RelativeLayout eventIcon, @NonNull ImageView eventIconBackground,
      @NonNull ImageView eventIconImageView, @NonNull TextView eventTimeTextView,
      @NonNull ImageView extendImageView, @NonNull RelativeLayout extendImageViewBlock,
      @NonNull ImageView humanDetectedImageView, @NonNull View itemSeparator,
      @NonNull RelativeLayout rightBlock, @NonNull ImageView unreadDot,
      @NonNull RelativeLayout vestaPlaybackBlock, @NonNull ImageView vestaPlaybackImageView) {
    this.rootView = rootView;
    this.deviceInfoBlock = deviceInfoBlock;
    this.deviceNameTextView = deviceNameTextView;
    this.eventAreaTextView = eventAreaTextView;
    this.eventDescriptionTextView = eventDescriptionTextView;
    this.eventIcon = eventIcon;
    this.eventIconBackground = eventIconBackground;
    this.eventIconImageView = eventIconImageView;
    this.eventTimeTextView = eventTimeTextView;
    this.extendImageView = extendImageView;
    this.extendImageViewBlock = extendImageViewBlock;
    this.humanDetectedImageView = humanDetectedImageView;
    this.itemSeparator = itemSeparator;
    this.rightBlock = rightBlock;
    this.unreadDot = unreadDot;
    this.vestaPlaybackBlock = vestaPlaybackBlock;
    this.vestaPlaybackImageView = vestaPlaybackImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EventListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EventListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so the return value is the row root; attachToParent true then adds
    // it manually and needs a non-null parent.
    View root = inflater.inflate(R.layout.event_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EventListRowBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, on failure, it holds the ID of the first view not found.
    int id;
    // Any null lookup breaks out of this block and skips every lookup after it, so falling through
    // to the return means all sixteen were found.
    missingId: {
      id = R.id.device_info_block;
      // findChildViewById skips the root itself, so only descendants can match.
      LinearLayout deviceInfoBlock = ViewBindings.findChildViewById(rootView, id);
      if (deviceInfoBlock == null) {
        break missingId;
      }

      id = R.id.device_name_text_view;
      TextView deviceNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameTextView == null) {
        break missingId;
      }

      id = R.id.event_area_text_view;
      TextView eventAreaTextView = ViewBindings.findChildViewById(rootView, id);
      if (eventAreaTextView == null) {
        break missingId;
      }

      id = R.id.event_description_text_view;
      TextView eventDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (eventDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.event_icon;
      RelativeLayout eventIcon = ViewBindings.findChildViewById(rootView, id);
      if (eventIcon == null) {
        break missingId;
      }

      id = R.id.event_icon_background;
      ImageView eventIconBackground = ViewBindings.findChildViewById(rootView, id);
      if (eventIconBackground == null) {
        break missingId;
      }

      id = R.id.event_icon_image_view;
      ImageView eventIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (eventIconImageView == null) {
        break missingId;
      }

      id = R.id.event_time_text_view;
      TextView eventTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (eventTimeTextView == null) {
        break missingId;
      }

      id = R.id.extend_image_view;
      ImageView extendImageView = ViewBindings.findChildViewById(rootView, id);
      if (extendImageView == null) {
        break missingId;
      }

      id = R.id.extend_image_view_block;
      RelativeLayout extendImageViewBlock = ViewBindings.findChildViewById(rootView, id);
      if (extendImageViewBlock == null) {
        break missingId;
      }

      id = R.id.human_detected_image_view;
      ImageView humanDetectedImageView = ViewBindings.findChildViewById(rootView, id);
      if (humanDetectedImageView == null) {
        break missingId;
      }

      id = R.id.item_separator;
      // Uses View as the target type, so no narrowing cast can fail at this step.
      View itemSeparator = ViewBindings.findChildViewById(rootView, id);
      if (itemSeparator == null) {
        break missingId;
      }

      id = R.id.right_block;
      RelativeLayout rightBlock = ViewBindings.findChildViewById(rootView, id);
      if (rightBlock == null) {
        break missingId;
      }

      id = R.id.unread_dot;
      ImageView unreadDot = ViewBindings.findChildViewById(rootView, id);
      if (unreadDot == null) {
        break missingId;
      }

      id = R.id.vesta_playback_block;
      RelativeLayout vestaPlaybackBlock = ViewBindings.findChildViewById(rootView, id);
      if (vestaPlaybackBlock == null) {
        break missingId;
      }

      id = R.id.vesta_playback_image_view;
      ImageView vestaPlaybackImageView = ViewBindings.findChildViewById(rootView, id);
      if (vestaPlaybackImageView == null) {
        break missingId;
      }

      // The root is cast only after every child lookup succeeds; a root other than
      // ConstraintLayout throws ClassCastException here.
      return new EventListRowBinding((ConstraintLayout) rootView, deviceInfoBlock,
          deviceNameTextView, eventAreaTextView, eventDescriptionTextView, eventIcon,
          eventIconBackground, eventIconImageView, eventTimeTextView, extendImageView,
          extendImageViewBlock, humanDetectedImageView, itemSeparator, rightBlock, unreadDot,
          vestaPlaybackBlock, vestaPlaybackImageView);
    }
    // Only the first missing ID is reported. For example, a layout lacking both unread_dot and
    // vesta_playback_block stops at unread_dot, so the message ends in id/unread_dot and
    // vesta_playback_block is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
