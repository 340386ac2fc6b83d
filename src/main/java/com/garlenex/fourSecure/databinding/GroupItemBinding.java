/*
 * Binds group_item, a card whose root is a NeumorphCardView from the soup.neumorphism library. It
 * exposes seven children: two ImageView buttons, a colour image and an icon image, a name text, a
 * separator and a marker image. Both inflate overloads end in bind, which tries the seven IDs in a
 * fixed order and throws at the first one it cannot find, so no field of a built instance is ever
 * null.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

import soup.neumorphism.NeumorphCardView;

public final class GroupItemBinding implements ViewBinding {
  @NonNull
  private final NeumorphCardView rootView;

  /**
   * btnOff and btnOn are two separate ImageViews, and this class sets neither, so showing one
   * state or the other is left to the caller.
   */
  @NonNull
  public final ImageView btnOff;

  @NonNull
  public final ImageView btnOn;

  @NonNull
  public final ImageView groupIconColorView;

  @NonNull
  public final ImageView groupIconImageView;

  @NonNull
  public final TextView groupNameTextView;

  /**
   * Typed as a plain View, so a view of any class under item_separator passes; only its presence
   * is checked.
   */
  @NonNull
  public final View itemSeparator;

  @NonNull
  public final ImageView moreMarker;

  private GroupItemBinding(@NonNull NeumorphCardView rootView, @NonNull ImageView btnOff,
      @NonNull ImageView btnOn, @NonNull ImageView groupIconColorView,
      @NonNull ImageView groupIconImageView, @NonNull TextView groupNameTextView,
      @NonNull View itemSeparator, @NonNull ImageView moreMarker) {
    this.rootView = rootView;
    this.btnOff = btnOff;
    this.btnOn = btnOn;
    this.groupIconColorView = groupIconColorView;
    this.groupIconImageView = groupIconImageView;
    this.groupNameTextView = groupNameTextView;
    this.itemSeparator = itemSeparator;
    this.moreMarker = moreMarker;
  }

  @Override
  @NonNull
  public NeumorphCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; addView attaches afterwards when asked, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.group_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID below.
    int id;
    missingId: {
      // IDs are tried in the alphabetical order of the field names; when several are absent, only
      // the first in this order is named.
      id = R.id.btn_off;
      ImageView btnOff = ViewBindings.findChildViewById(rootView, id);
      if (btnOff == null) {
        break missingId;
      }

      id = R.id.btn_on;
      ImageView btnOn = ViewBindings.findChildViewById(rootView, id);
      if (btnOn == null) {
        break missingId;
      }

      id = R.id.group_icon_color_view;
      ImageView groupIconColorView = ViewBindings.findChildViewById(rootView, id);
      if (groupIconColorView == null) {
        break missingId;
      }

      id = R.id.group_icon_image_view;
      ImageView groupIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (groupIconImageView == null) {
        break missingId;
      }

      id = R.id.group_name_text_view;
      TextView groupNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (groupNameTextView == null) {
        break missingId;
      }

      id = R.id.item_separator;
      View itemSeparator = ViewBindings.findChildViewById(rootView, id);
      if (itemSeparator == null) {
        break missingId;
      }

      id = R.id.more_marker;
      ImageView moreMarker = ViewBindings.findChildViewById(rootView, id);
      if (moreMarker == null) {
        break missingId;
      }

      // The root must be a NeumorphCardView; a root of any other class throws ClassCastException
      // at this cast.
      return new GroupItemBinding((NeumorphCardView) rootView, btnOff, btnOn, groupIconColorView,
          groupIconImageView, groupNameTextView, itemSeparator, moreMarker);
    }
    // If btn_off and btn_on are found but group_icon_color_view is not, the lookups stop there and
    // only that resource is named, even if later IDs are missing too.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
