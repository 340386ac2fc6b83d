/*
 * Binds the four views of the fragment_device_bypass layout, two RelativeLayout blocks each paired
 * with an ImageView, to final fields. Either inflate overload builds the tree from that layout,
 * adds it to parent only when asked, and hands the root to bind. bind resolves all four children
 * before calling the private constructor. A binding therefore exists only when every child was
 * found and the root is a LinearLayout.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentDeviceBypassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout oneTimeBlock;

  @NonNull
  public final ImageView oneTimeImageView;

  @NonNull
  public final RelativeLayout permanentlyBlock;

  @NonNull
  public final ImageView permanentlyImageView;

  private FragmentDeviceBypassBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout oneTimeBlock, @NonNull ImageView oneTimeImageView,
      @NonNull RelativeLayout permanentlyBlock, @NonNull ImageView permanentlyImageView) {
    this.rootView = rootView;
    this.oneTimeBlock = oneTimeBlock;
    this.oneTimeImageView = oneTimeImageView;
    this.permanentlyBlock = permanentlyBlock;
    this.permanentlyImageView = permanentlyImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceBypassBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's XML layout params are dropped and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceBypassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; when attachToParent is true it must be non-null for
    // the addView below.
    View root = inflater.inflate(R.layout.fragment_device_bypass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceBypassBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by its resource name.
    int id;
    // A null lookup breaks to the throw with id left at the missing view; for example, if
    // permanently_block is absent, the two one_time views have already been found and the message
    // names permanently_block.
    missingId: {
      id = R.id.one_time_block;
      RelativeLayout oneTimeBlock = ViewBindings.findChildViewById(rootView, id);
      if (oneTimeBlock == null) {
        break missingId;
      }

      id = R.id.one_time_image_view;
      ImageView oneTimeImageView = ViewBindings.findChildViewById(rootView, id);
      if (oneTimeImageView == null) {
        break missingId;
      }

      id = R.id.permanently_block;
      RelativeLayout permanentlyBlock = ViewBindings.findChildViewById(rootView, id);
      if (permanentlyBlock == null) {
        break missingId;
      }

      id = R.id.permanently_image_view;
      ImageView permanentlyImageView = ViewBindings.findChildViewById(rootView, id);
      if (permanentlyImageView == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the root is not a LinearLayout.
      return new FragmentDeviceBypassBinding((LinearLayout) rootView, oneTimeBlock, oneTimeImageView,
          permanentlyBlock, permanentlyImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
