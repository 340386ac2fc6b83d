/*
 * Binds an item from R.layout.item_multi_area_process, a ConstraintLayout root with an ImageView
 * and a TextView child exposed as itemMultiAreaProcessImage and itemMultiAreaProcessTitle. Both
 * inflate overloads build the tree, attach it only on request, and end in bind. bind finds the
 * image, then the title, and throws a NullPointerException with the resource name of whichever is
 * absent first, so a constructed binding never has null fields.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class ItemMultiAreaProcessBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemMultiAreaProcessImage;

  @NonNull
  public final TextView itemMultiAreaProcessTitle;

  private ItemMultiAreaProcessBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView itemMultiAreaProcessImage, @NonNull TextView itemMultiAreaProcessTitle) {
    this.rootView = rootView;
    this.itemMultiAreaProcessImage = itemMultiAreaProcessImage;
    this.itemMultiAreaProcessTitle = itemMultiAreaProcessTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMultiAreaProcessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMultiAreaProcessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the root joins it solely through the addView call
    // below.
    View root = inflater.inflate(R.layout.item_multi_area_process, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMultiAreaProcessBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.item_multi_area_process_image;
      ImageView itemMultiAreaProcessImage = ViewBindings.findChildViewById(rootView, id);
      if (itemMultiAreaProcessImage == null) {
        break missingId;
      }

      id = R.id.item_multi_area_process_title;
      TextView itemMultiAreaProcessTitle = ViewBindings.findChildViewById(rootView, id);
      if (itemMultiAreaProcessTitle == null) {
        break missingId;
      }

      // Reached only after both lookups return non-null; the root cast is the last step that can
      // fail.
      return new ItemMultiAreaProcessBinding((ConstraintLayout) rootView,
          itemMultiAreaProcessImage, itemMultiAreaProcessTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
