/*
 * Binds eight views of the fragment_device_detail layout, whose root is a RelativeLayout, to final
 * fields: three RelativeLayout containers, three TextViews and two ImageViews. inflate builds the
 * tree, optionally adds it to parent, then delegates to bind. bind looks each child up by id in a
 * fixed order and only then calls the private constructor. Any missing child ends bind with a
 * NullPointerException naming it, so no partly filled binding is returned.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentDeviceDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView addedRoomingImageView;

  @NonNull
  public final TextView areaTypeTextView;

  @NonNull
  public final RelativeLayout controlView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final RelativeLayout roomAddedView;

  @NonNull
  public final TextView roomNameTextView;

  @NonNull
  public final ImageView roomingImageView;

  @NonNull
  public final RelativeLayout upperPart;

  /**
   * Stores the references unchecked; bind is the only caller and has already rejected nulls.
   */
  private FragmentDeviceDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView addedRoomingImageView, @NonNull TextView areaTypeTextView,
      @NonNull RelativeLayout controlView, @NonNull TextView nameTextView,
      @NonNull RelativeLayout roomAddedView, @NonNull TextView roomNameTextView,
      @NonNull ImageView roomingImageView, @NonNull RelativeLayout upperPart) {
    this.rootView = rootView;
    this.addedRoomingImageView = addedRoomingImageView;
    this.areaTypeTextView = areaTypeTextView;
    this.controlView = controlView;
    this.nameTextView = nameTextView;
    this.roomAddedView = roomAddedView;
    this.roomNameTextView = roomNameTextView;
    this.roomingImageView = roomingImageView;
    this.upperPart = upperPart;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root's XML layout params are dropped and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the inflated root, not parent, while parent
    // still supplies layout params; when attachToParent is true parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.fragment_device_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceDetailBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // Lookups run from added_rooming_image_view to upper_part, and the first break ends the
    // search; if both control_view and upper_part are missing, only control_view is reported
    // because id is left at its value.
    missingId: {
      id = R.id.added_rooming_image_view;
      // The result is cast to the assigned type, so a view found under this id but of another
      // class throws ClassCastException here.
      ImageView addedRoomingImageView = ViewBindings.findChildViewById(rootView, id);
      if (addedRoomingImageView == null) {
        break missingId;
      }

      id = R.id.area_type_text_view;
      TextView areaTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (areaTypeTextView == null) {
        break missingId;
      }

      id = R.id.control_view;
      RelativeLayout controlView = ViewBindings.findChildViewById(rootView, id);
      if (controlView == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.room_added_view;
      RelativeLayout roomAddedView = ViewBindings.findChildViewById(rootView, id);
      if (roomAddedView == null) {
        break missingId;
      }

      id = R.id.room_name_text_view;
      TextView roomNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (roomNameTextView == null) {
        break missingId;
      }

      id = R.id.rooming_image_view;
      ImageView roomingImageView = ViewBindings.findChildViewById(rootView, id);
      if (roomingImageView == null) {
        break missingId;
      }

      id = R.id.upper_part;
      RelativeLayout upperPart = ViewBindings.findChildViewById(rootView, id);
      if (upperPart == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout, even after all
      // eight children were found.
      return new FragmentDeviceDetailBinding((RelativeLayout) rootView, addedRoomingImageView,
          areaTypeTextView, controlView, nameTextView, roomAddedView, roomNameTextView,
          roomingImageView, upperPart);
    }
    // Reached only through a break; the numeric id is turned into its resource name for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
