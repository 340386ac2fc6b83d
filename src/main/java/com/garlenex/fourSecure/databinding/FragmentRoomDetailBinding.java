/*
 * Binds the fragment_room_detail layout, a RelativeLayout root holding seven required child views:
 * three RelativeLayouts, two ImageViews, a RecyclerView and a TextView. inflate creates the view
 * tree without attaching it and can then add it to a parent. bind searches under the root for each
 * id in a fixed order and, once all are found, passes them with the root to the private
 * constructor. A single absent id stops the search and is reported as a NullPointerException with
 * its resource name, so a returned binding never holds null fields.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentRoomDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed RelativeLayout, so the view with id add_image_view must be a RelativeLayout; the same
   * holds for deleteImageView and deviceTitle.
   */
  @NonNull
  public final RelativeLayout addImageView;

  @NonNull
  public final ImageView cameraImageView;

  @NonNull
  public final RelativeLayout deleteImageView;

  @NonNull
  public final RelativeLayout deviceTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView roomImageView;

  @NonNull
  public final TextView roomNameTextView;

  private FragmentRoomDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout addImageView, @NonNull ImageView cameraImageView,
      @NonNull RelativeLayout deleteImageView, @NonNull RelativeLayout deviceTitle,
      @NonNull RecyclerView recyclerView, @NonNull ImageView roomImageView,
      @NonNull TextView roomNameTextView) {
    this.rootView = rootView;
    this.addImageView = addImageView;
    this.cameraImageView = cameraImageView;
    this.deleteImageView = deleteImageView;
    this.deviceTitle = deviceTitle;
    this.recyclerView = recyclerView;
    this.roomImageView = roomImageView;
    this.roomNameTextView = roomNameTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_room_detail, parent, false);
    if (attachToParent) {
      // Attaching after inflation leaves the returned binding rooted at the layout itself, not at
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomDetailBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one ends the block with its id.
    int id;
    missingId: {
      id = R.id.add_image_view;
      // findChildViewById is generic, so this assignment casts its result: a view with this id but
      // of another class throws ClassCastException here rather than giving null.
      RelativeLayout addImageView = ViewBindings.findChildViewById(rootView, id);
      if (addImageView == null) {
        break missingId;
      }

      id = R.id.camera_image_view;
      ImageView cameraImageView = ViewBindings.findChildViewById(rootView, id);
      if (cameraImageView == null) {
        break missingId;
      }

      id = R.id.delete_image_view;
      RelativeLayout deleteImageView = ViewBindings.findChildViewById(rootView, id);
      if (deleteImageView == null) {
        break missingId;
      }

      id = R.id.device_title;
      RelativeLayout deviceTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceTitle == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.room_image_view;
      ImageView roomImageView = ViewBindings.findChildViewById(rootView, id);
      if (roomImageView == null) {
        break missingId;
      }

      id = R.id.room_name_text_view;
      TextView roomNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (roomNameTextView == null) {
        break missingId;
      }

      // The root cast needs fragment_room_detail's top view to be a RelativeLayout.
      return new FragmentRoomDetailBinding((RelativeLayout) rootView, addImageView, cameraImageView,
          deleteImageView, deviceTitle, recyclerView, roomImageView, roomNameTextView);
    }
    // getResourceName gives the id in package:type/entry form, so a missing room_name_text_view
    // yields a message ending in id/room_name_text_view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
