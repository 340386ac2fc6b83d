/*
 * Connects the views of the fragment_event_detail layout to typed fields so callers can reach them
 * without their own id lookups. Control runs one way: an inflate overload builds the view tree and
 * may attach it, then hands the root to bind. Bind finds every required child by id in a fixed
 * order and only then calls the private constructor. The first child that cannot be found stops
 * binding with an exception that names its resource. The fields are final, so a binding never
 * changes after it is built.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.garlenex.fourSecure.R;
import com.otaliastudios.zoom.ZoomLayout;

import me.relex.circleindicator.CircleIndicator3;

/**
 * Holds the root plus 33 child views. Each child field is set once by the private constructor, and
 * bind reaches that constructor only after every lookup has returned non-null, so no field of a
 * finished binding is null.
 */
public final class FragmentEventDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. The cast in bind gives it the RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView areaZoneTextView;

  @NonNull
  public final ImageView autoPlayImageView;

  @NonNull
  public final ImageView callImageView;

  @NonNull
  public final ImageView clockImageView;

  @NonNull
  public final RelativeLayout dateBlock;

  @NonNull
  public final TextView dateTextView;

  @NonNull
  public final RelativeLayout deviceBlock;

  @NonNull
  public final ImageView deviceImageView;

  @NonNull
  public final ImageButton downloadButton;

  @NonNull
  public final ImageView emailImageView;

  @NonNull
  public final RelativeLayout enlargeBlock;

  @NonNull
  public final RelativeLayout eventHeader;

  @NonNull
  public final TextView faultTextView;

  @NonNull
  public final ImageView humanDetectedImageView;

  @NonNull
  public final RelativeLayout imageBlock;

  @NonNull
  public final RecyclerView imageThumbRecyclerView;

  @NonNull
  public final ConstraintLayout infoPart;

  @NonNull
  public final View leftColorGradientView;

  @NonNull
  public final ImageView loadingAnimation;

  @NonNull
  public final ConstraintLayout loadingBlock;

  @NonNull
  public final RelativeLayout mediaBlock;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final CircleIndicator3 pagerIndicator;

  @NonNull
  public final View rightColorGradientView;

  @NonNull
  public final ConstraintLayout scrollableImageThumbBlock;

  @NonNull
  public final View separator;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final TextView timeTextView;

  @NonNull
  public final LinearLayout upperComponent;

  @NonNull
  public final TextView userTransTextView;

  @NonNull
  public final FrameLayout videoSurfaceContainer;

  @NonNull
  public final ZoomLayout zoomLayout;

  /**
   * Private, so instances come only from bind. The parameter order must match the argument list at
   * the end of bind exactly, because most of the types repeat and a swapped pair of TextViews or
   * RelativeLayouts would still compile.
   */
  private FragmentEventDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView areaZoneTextView, @NonNull ImageView autoPlayImageView,
      @NonNull ImageView callImageView, @NonNull ImageView clockImageView,
      @NonNull RelativeLayout dateBlock, @NonNull TextView dateTextView,
      @NonNull RelativeLayout deviceBlock, @NonNull ImageView deviceImageView,
      @NonNull ImageButton downloadButton, @NonNull ImageView emailImageView,
      @NonNull RelativeLayout enlargeBlock, @NonNull RelativeLayout eventHeader,
      @NonNull TextView faultTextView, @NonNull ImageView humanDetectedImageView,
      @NonNull RelativeLayout imageBlock, @NonNull RecyclerView imageThumbRecyclerView,
      @NonNull ConstraintLayout infoPart, @NonNull View leftColorGradientView,
      @NonNull ImageView loadingAnimation, @NonNull ConstraintLayout loadingBlock,
      @NonNull RelativeLayout mediaBlock, @NonNull TextView nameTextView, @NonNull ViewPager2 pager,
      @NonNull CircleIndicator3 pagerIndicator, @NonNull View rightColorGradientView,
      @NonNull ConstraintLayout scrollableImageThumbBlock, @NonNull View separator,
      @NonNull SurfaceView surfaceView, @NonNull TextView timeTextView,
      @NonNull LinearLayout upperComponent, @NonNull TextView userTransTextView,
      @NonNull FrameLayout videoSurfaceContainer, @NonNull ZoomLayout zoomLayout) {
    this.rootView = rootView;
    this.areaZoneTextView = areaZoneTextView;
    this.autoPlayImageView = autoPlayImageView;
    this.callImageView = callImageView;
    this.clockImageView = clockImageView;
    this.dateBlock = dateBlock;
    this.dateTextView = dateTextView;
    this.deviceBlock = deviceBlock;
    this.deviceImageView = deviceImageView;
    this.downloadButton = downloadButton;
    this.emailImageView = emailImageView;
    this.enlargeBlock = enlargeBlock;
    this.eventHeader = eventHeader;
    this.faultTextView = faultTextView;
    this.humanDetectedImageView = humanDetectedImageView;
    this.imageBlock = imageBlock;
    this.imageThumbRecyclerView = imageThumbRecyclerView;
    this.infoPart = infoPart;
    this.leftColorGradientView = leftColorGradientView;
    this.loadingAnimation = loadingAnimation;
    this.loadingBlock = loadingBlock;
    this.mediaBlock = mediaBlock;
    this.nameTextView = nameTextView;
    this.pager = pager;
    this.pagerIndicator = pagerIndicator;
    this.rightColorGradientView = rightColorGradientView;
    this.scrollableImageThumbBlock = scrollableImageThumbBlock;
    this.separator = separator;
    this.surfaceView = surfaceView;
    this.timeTextView = timeTextView;
    this.upperComponent = upperComponent;
    this.userTransTextView = userTransTextView;
    this.videoSurfaceContainer = videoSurfaceContainer;
    this.zoomLayout = zoomLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Narrows the ViewBinding return type to RelativeLayout, so callers get the concrete root type
    // without casting.
    return rootView;
  }

  @NonNull
  public static FragmentEventDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so LayoutInflater has no container to build LayoutParams from. The layout_
    // attributes on the root element are then not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEventDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and lets the parent only supply LayoutParams.
    // Attaching is then done by hand below, so the inflated root, not the parent, is what gets
    // bound.
    View root = inflater.inflate(R.layout.fragment_event_detail, parent, false);
    // Passing true for attachToParent requires a non-null parent, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after the optional addView, so a missing child throws while the root is already
    // inside the parent.
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout, but that cast happens only after all 33 lookups succeed. A
   * wrong root type with every child present gives ClassCastException, while a missing child gives
   * the NullPointerException below first.
   */
  @NonNull
  public static FragmentEventDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The lookup order decides which id is reported when several views are absent. For example, if
    // both date_block and pager are missing, date_block is named because it is checked sixth and
    // pager twenty-third.
    missingId: {
      id = R.id.area_zone_text_view;
      // findChildViewById is generic, so the result is cast to the declared type on assignment. A
      // view with this id but of another class throws ClassCastException here instead of returning
      // null.
      TextView areaZoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (areaZoneTextView == null) {
        break missingId;
      }

      id = R.id.auto_play_image_view;
      ImageView autoPlayImageView = ViewBindings.findChildViewById(rootView, id);
      if (autoPlayImageView == null) {
        break missingId;
      }

      id = R.id.call_image_view;
      ImageView callImageView = ViewBindings.findChildViewById(rootView, id);
      if (callImageView == null) {
        break missingId;
      }

      id = R.id.clock_image_view;
      ImageView clockImageView = ViewBindings.findChildViewById(rootView, id);
      if (clockImageView == null) {
        break missingId;
      }

      id = R.id.date_block;
      RelativeLayout dateBlock = ViewBindings.findChildViewById(rootView, id);
      if (dateBlock == null) {
        break missingId;
      }

      id = R.id.date_text_view;
      TextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.device_block;
      RelativeLayout deviceBlock = ViewBindings.findChildViewById(rootView, id);
      if (deviceBlock == null) {
        break missingId;
      }

      id = R.id.device_image_view;
      ImageView deviceImageView = ViewBindings.findChildViewById(rootView, id);
      if (deviceImageView == null) {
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

      id = R.id.enlarge_block;
      RelativeLayout enlargeBlock = ViewBindings.findChildViewById(rootView, id);
      if (enlargeBlock == null) {
        break missingId;
      }

      id = R.id.event_header;
      RelativeLayout eventHeader = ViewBindings.findChildViewById(rootView, id);
      if (eventHeader == null) {
        break missingId;
      }

      id = R.id.fault_text_view;
      TextView faultTextView = ViewBindings.findChildViewById(rootView, id);
      if (faultTextView == null) {
        break missingId;
      }

      id = R.id.human_detected_image_view;
      ImageView humanDetectedImageView = ViewBindings.findChildViewById(rootView, id);
      if (humanDetectedImageView == null) {
        break missingId;
      }

      id = R.id.image_block;
      RelativeLayout imageBlock = ViewBindings.findChildViewById(rootView, id);
      if (imageBlock == null) {
        break missingId;
      }

      id = R.id.image_thumb_recycler_view;
      RecyclerView imageThumbRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (imageThumbRecyclerView == null) {
        break missingId;
      }

      id = R.id.info_part;
      ConstraintLayout infoPart = ViewBindings.findChildViewById(rootView, id);
      if (infoPart == null) {
        break missingId;
      }

      id = R.id.left_color_gradient_view;
      // Declared as plain View, so any view class carrying this id passes the lookup.
      View leftColorGradientView = ViewBindings.findChildViewById(rootView, id);
      if (leftColorGradientView == null) {
        break missingId;
      }

      id = R.id.loadingAnimation;
      ImageView loadingAnimation = ViewBindings.findChildViewById(rootView, id);
      if (loadingAnimation == null) {
        break missingId;
      }

      id = R.id.loading_block;
      ConstraintLayout loadingBlock = ViewBindings.findChildViewById(rootView, id);
      if (loadingBlock == null) {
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

      id = R.id.pager;
      // ViewPager2, CircleIndicator3 and ZoomLayout are library classes. The layout must use those
      // exact classes or subclasses at these ids, or the assignment cast fails.
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.pager_indicator;
      CircleIndicator3 pagerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pagerIndicator == null) {
        break missingId;
      }

      id = R.id.right_color_gradient_view;
      View rightColorGradientView = ViewBindings.findChildViewById(rootView, id);
      if (rightColorGradientView == null) {
        break missingId;
      }

      id = R.id.scrollable_image_thumb_block;
      ConstraintLayout scrollableImageThumbBlock = ViewBindings.findChildViewById(rootView, id);
      if (scrollableImageThumbBlock == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.surface_view;
      // A SurfaceView cast is also checked here, so the layout element at surface_view must be a
      // SurfaceView or a subclass of it.
      SurfaceView surfaceView = ViewBindings.findChildViewById(rootView, id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.time_text_view;
      TextView timeTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeTextView == null) {
        break missingId;
      }

      id = R.id.upper_component;
      LinearLayout upperComponent = ViewBindings.findChildViewById(rootView, id);
      if (upperComponent == null) {
        break missingId;
      }

      id = R.id.user_trans_text_view;
      TextView userTransTextView = ViewBindings.findChildViewById(rootView, id);
      if (userTransTextView == null) {
        break missingId;
      }

      id = R.id.videoSurfaceContainer;
      FrameLayout videoSurfaceContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoSurfaceContainer == null) {
        break missingId;
      }

      id = R.id.zoom_layout;
      ZoomLayout zoomLayout = ViewBindings.findChildViewById(rootView, id);
      if (zoomLayout == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast of rootView is the single check of the
      // root's type.
      return new FragmentEventDetailBinding((RelativeLayout) rootView, areaZoneTextView,
          autoPlayImageView, callImageView, clockImageView, dateBlock, dateTextView, deviceBlock,
          deviceImageView, downloadButton, emailImageView, enlargeBlock, eventHeader, faultTextView,
          humanDetectedImageView, imageBlock, imageThumbRecyclerView, infoPart, leftColorGradientView,
          loadingAnimation, loadingBlock, mediaBlock, nameTextView, pager, pagerIndicator,
          rightColorGradientView, scrollableImageThumbBlock, separator, surfaceView, timeTextView,
          upperComponent, userTransTextView, videoSurfaceContainer, zoomLayout);
    }
    // getResourceName returns the package:type/entry form, for example
    // "com.garlenex.fourSecure:id/pager" when the pager is absent. That gives the exception a
    // readable id instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so neither bind nor inflate declares it. Removing or
    // renaming any of these ids in the layout surfaces here at runtime, not at compile time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
