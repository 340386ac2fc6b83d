/*
 * Binds the views of the event detail layout to typed final fields so callers can reach each child
 * without calling findViewById themselves. Callers obtain an instance either through inflate,
 * which inflates the layout and then delegates to bind, or by passing an already inflated root to
 * bind directly. bind looks up every child by id in a fixed order and fails on the first one
 * absent. The root view is also exposed as videoContainer, so that field and getRoot() refer to
 * the same RelativeLayout.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/**
 * Instances are immutable after construction; every public field is set once and non-null because
 * bind refuses to construct with a missing view.
 */
public final class FragmentEventDetailSecomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView areaZoneTextView;

  @NonNull
  public final ImageView callImageView;

  @NonNull
  public final RelativeLayout callgroup;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final ImageButton downloadButton;

  @NonNull
  public final ImageView emailImageView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RelativeLayout infoPart;

  @NonNull
  public final ImageView loadingAnimation;

  @NonNull
  public final RelativeLayout mediaBlock;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final ImageView nextImage;

  @NonNull
  public final ImageView prevImage;

  @NonNull
  public final View separator;

  @NonNull
  public final TextView serviceCenterText;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final RelativeLayout upperComponent;

  /**
   * Not found by id lookup: bind assigns the root view itself here.
   */
  @NonNull
  public final RelativeLayout videoContainer;

  @NonNull
  public final FrameLayout videoSurfaceContainer;

  /**
   * Private, so bind is the only way to create an instance, which guarantees every argument was
   * checked for null first.
   */
  private FragmentEventDetailSecomBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView areaZoneTextView, @NonNull ImageView callImageView,
      @NonNull RelativeLayout callgroup, @NonNull TextView dateTextView,
      @NonNull ImageButton downloadButton, @NonNull ImageView emailImageView,
      @NonNull ImageView imageView, @NonNull RelativeLayout infoPart,
      @NonNull ImageView loadingAnimation, @NonNull RelativeLayout mediaBlock,
      @NonNull TextView nameTextView, @NonNull ImageView nextImage, @NonNull ImageView prevImage,
      @NonNull View separator, @NonNull TextView serviceCenterText,
      @NonNull SurfaceView surfaceView, @NonNull RelativeLayout upperComponent,
      @NonNull RelativeLayout videoContainer, @NonNull FrameLayout videoSurfaceContainer) {
    this.rootView = rootView;
    this.areaZoneTextView = areaZoneTextView;
    this.callImageView = callImageView;
    this.callgroup = callgroup;
    this.dateTextView = dateTextView;
    this.downloadButton = downloadButton;
    this.emailImageView = emailImageView;
    this.imageView = imageView;
    this.infoPart = infoPart;
    this.loadingAnimation = loadingAnimation;
    this.mediaBlock = mediaBlock;
    this.nameTextView = nameTextView;
    this.nextImage = nextImage;
    this.prevImage = prevImage;
    this.separator = separator;
    this.serviceCenterText = serviceCenterText;
    this.surfaceView = surfaceView;
    this.upperComponent = upperComponent;
    this.videoContainer = videoContainer;
    this.videoSurfaceContainer = videoSurfaceContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEventDetailSecomBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to generate layout params from, so the root's
    // layout_* attributes are dropped until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventDetailSecomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params matching it, but attachment is always
    // deferred to the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_event_detail_secom, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this call throws.
      parent.addView(root);
    }
    // bind runs after any attachment, so a layout missing a required view fails only after the
    // root has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static FragmentEventDetailSecomBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block; its id is then reported.
    int id;
    missingId: {
      // id is overwritten before each lookup, so after a break it still holds the id of the view
      // that was not found.
      id = R.id.area_zone_text_view;
      // The lookup returns null instead of throwing when no view matches, which is why every
      // result is tested before the next step.
      TextView areaZoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (areaZoneTextView == null) {
        break missingId;
      }

      id = R.id.call_image_view;
      ImageView callImageView = ViewBindings.findChildViewById(rootView, id);
      if (callImageView == null) {
        break missingId;
      }

      id = R.id.callgroup;
      RelativeLayout callgroup = ViewBindings.findChildViewById(rootView, id);
      if (callgroup == null) {
        break missingId;
      }

      id = R.id.date_text_view;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.downloadButton;
      ImageButton downloadButton = ViewBindings.findChildViewById(rootView, id);
      if (downloadButton == null) {
        break missingId;
      }

      id = R.id.email_image_view;
      ImageView emailImageView = ViewBindings.findChildViewById(rootView, id);
      if (emailImageView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.info_part;
      RelativeLayout infoPart = ViewBindings.findChildViewById(rootView, id);
      if (infoPart == null) {
        break missingId;
      }

      id = R.id.loadingAnimation;
      ImageView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.media_block;
      RelativeLayout mediaBlock = ViewBindings.findChildViewById(rootView, id);
      if (mediaBlock == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.next_image;
      ImageView nextImage = ViewBindings.findChildViewById(rootView, id);
      if (nextImage == null) {
        break missingId;
      }

      id = R.id.prev_image;
      ImageView prevImage = ViewBindings.findChildViewById(rootView, id);
      if (prevImage == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.service_center_text;
      TextView serviceCenterText = ViewBindings.findChildViewById(rootView, id);
      if (serviceCenterText == null) {
        break missingId;
      }

      id = R.id.surface_view;
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.upper_component;
      RelativeLayout upperComponent = ViewBindings.findChildViewById(rootView, id);
      if (upperComponent == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a RelativeLayout, before
      // the remaining lookup runs.
      RelativeLayout videoContainer = (RelativeLayout) rootView;

      // Checked after the root cast, so a wrong root type is reported ahead of a missing video
      // surface container.
      id = R.id.videoSurfaceContainer;
      FrameLayout videoSurfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoSurfaceContainer == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field, so rootView and videoContainer end
      // up holding the same object.
      return new FragmentEventDetailSecomBinding((RelativeLayout) rootView, areaZoneTextView,
          callImageView, callgroup, dateTextView, downloadButton, emailImageView, imageView,
          infoPart, loadingAnimation, mediaBlock, nameTextView, nextImage, prevImage, separator,
          serviceCenterText, surfaceView, upperComponent, videoContainer, videoSurfaceContainer);
    }
    // getResourceName returns the full package:type/entry form; for example, a missing date text
    // view yields a name ending in id/date_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception surfaces at bind time, so a layout change that drops or renames any bound id
    // breaks every screen that inflates this binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
