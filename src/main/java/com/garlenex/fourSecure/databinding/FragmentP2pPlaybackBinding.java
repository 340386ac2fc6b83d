/*
 * Gives typed access to the views of the fragment_p2p_playback layout. A caller gets an instance
 * either from one of the two inflate methods, which both end in bind, or by passing an already
 * inflated root straight to bind. bind looks up 17 required child views in a fixed order. It
 * builds the object only when every one of them is found, and otherwise throws naming the first
 * one that is missing. The fields are final, so a binding keeps the same views for its whole life,
 * and getRoot exposes the RelativeLayout root.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.camTab.TimeRuleView;
import com.otaliastudios.zoom.ZoomLayout;

public final class FragmentP2pPlaybackBinding implements ViewBinding {
  /**
   * The layout's top view stays private and is reached only through getRoot, while each child view
   * is a public final field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView iconEnd;

  @NonNull
  public final ImageView iconStart;

  @NonNull
  public final ImageView loadingAnimation;

  @NonNull
  public final ImageView recordImageView;

  @NonNull
  public final RelativeLayout rulerViewBlock;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final LinearLayout textLeft;

  @NonNull
  public final TextView textLeftDate;

  @NonNull
  public final TextView textLeftTime;

  @NonNull
  public final LinearLayout textRight;

  @NonNull
  public final TextView textRightDate;

  @NonNull
  public final TextView textRightTime;

  @NonNull
  public final TimeRuleView trvTime;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeLeft;

  @NonNull
  public final TextView tvTimeRight;

  @NonNull
  public final ZoomLayout zoomlayoutCamStream;

  private FragmentP2pPlaybackBinding(@NonNull RelativeLayout rootView, @NonNull ImageView iconEnd,
      @NonNull ImageView iconStart, @NonNull ImageView loadingAnimation,
      @NonNull ImageView recordImageView, @NonNull RelativeLayout rulerViewBlock,
      @NonNull SurfaceView surfaceView, @NonNull LinearLayout textLeft,
      @NonNull TextView textLeftDate, @NonNull TextView textLeftTime,
      @NonNull LinearLayout textRight, @NonNull TextView textRightDate,
      @NonNull TextView textRightTime, @NonNull TimeRuleView trvTime, @NonNull TextView tvTime,
      @NonNull TextView tvTimeLeft, @NonNull TextView tvTimeRight,
      @NonNull ZoomLayout zoomlayoutCamStream) {
    this.rootView = rootView;
    this.iconEnd = iconEnd;
    this.iconStart = iconStart;
    this.loadingAnimation = loadingAnimation;
    this.recordImageView = recordImageView;
    this.rulerViewBlock = rulerViewBlock;
    this.surfaceView = surfaceView;
    this.textLeft = textLeft;
    this.textLeftDate = textLeftDate;
    this.textLeftTime = textLeftTime;
    this.textRight = textRight;
    this.textRightDate = textRightDate;
    this.textRightTime = textRightTime;
    this.trvTime = trvTime;
    this.tvTime = tvTime;
    this.tvTimeLeft = tvTimeLeft;
    this.tvTimeRight = tvTimeRight;
    this.zoomlayoutCamStream = zoomlayoutCamStream;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentP2pPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to resolve the root element's layout_
    // attributes against, and the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentP2pPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This always inflates with attachToRoot false, so the returned view is the layout's own root
    // rather than the parent, which is the view bind needs; parent still supplies the layout
    // params.
    View root = inflater.inflate(R.layout.fragment_p2p_playback, parent, false);
    // parent is attached by hand, so it must be non-null whenever attachToParent is true, because
    // addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentP2pPlaybackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed lookup breaks out of this labelled block, past the return, to the error code
    // below, and id still holds the id that was being looked up.
    missingId: {
      // Each id is set before its lookup, so after a break it names the missing view; when several
      // views are missing, the first one in this order is the one reported.
      id = R.id.icon_end;
      ImageView iconEnd = ViewBindings.findChildViewById(rootView, id);
      if (iconEnd == null) {
        break missingId;
      }

      id = R.id.icon_start;
      ImageView iconStart = ViewBindings.findChildViewById(rootView, id);
      if (iconStart == null) {
        break missingId;
      }

      id = R.id.loadingAnimation;
      ImageView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.record_image_view;
      ImageView recordImageView = ViewBindings.findChildViewById(rootView, id);
      if (recordImageView == null) {
        break missingId;
      }

      id = R.id.ruler_view_block;
      RelativeLayout rulerViewBlock = ViewBindings.findChildViewById(rootView, id);
      if (rulerViewBlock == null) {
        break missingId;
      }

      id = R.id.surface_view;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.text_left;
      LinearLayout textLeft = ViewBindings.findChildViewById(rootView, id);
      if (textLeft == null) {
        break missingId;
      }

      id = R.id.text_left_date;
      TextView textLeftDate = ViewBindings.findChildViewById(rootView, id);
      if (textLeftDate == null) {
        break missingId;
      }

      id = R.id.text_left_time;
      TextView textLeftTime = ViewBindings.findChildViewById(rootView, id);
      if (textLeftTime == null) {
        break missingId;
      }

      id = R.id.text_right;
      LinearLayout textRight = ViewBindings.findChildViewById(rootView, id);
      if (textRight == null) {
        break missingId;
      }

      id = R.id.text_right_date;
      TextView textRightDate = ViewBindings.findChildViewById(rootView, id);
      if (textRightDate == null) {
        break missingId;
      }

      id = R.id.text_right_time;
      TextView textRightTime = ViewBindings.findChildViewById(rootView, id);
      if (textRightTime == null) {
        break missingId;
      }

      id = R.id.trv_time;
      // The generic lookup is assigned to the app's TimeRuleView type, so the view found for
      // trv_time must be that class or a subclass, or a ClassCastException is thrown at this
      // assignment.
      TimeRuleView trvTime = ViewBindings.findChildViewById(rootView, id);
      if (trvTime == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_time_left;
      TextView tvTimeLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeLeft == null) {
        break missingId;
      }

      id = R.id.tv_time_right;
      TextView tvTimeRight = ViewBindings.findChildViewById(rootView, id);
      if (tvTimeRight == null) {
        break missingId;
      }

      id = R.id.zoomlayout_cam_stream;
      ZoomLayout zoomlayoutCamStream = ViewBindings.findChildViewById(rootView, id);
      if (zoomlayoutCamStream == null) {
        break missingId;
      }

      // This is reached only when all 17 lookups succeeded, and the cast requires rootView itself
      // to be a RelativeLayout.
      return new FragmentP2pPlaybackBinding((RelativeLayout) rootView, iconEnd, iconStart,
          loadingAnimation, recordImageView, rulerViewBlock, surfaceView, textLeft, textLeftDate,
          textLeftTime, textRight, textRightDate, textRightTime, trvTime, tvTime, tvTimeLeft,
          tvTimeRight, zoomlayoutCamStream);
    }
    // The numeric id is turned into its full resource name, so for tv_time the message ends with a
    // name like "...:id/tv_time" instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // bind fails at once instead of returning a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
