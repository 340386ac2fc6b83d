/*
 * Binds one option row from R.layout.item_ipcam_timestamp_position, a RelativeLayout root holding
 * an ImageView, a RadioButton and a TextView. inflate builds the tree and calls bind, which
 * resolves the three children in that order and builds the binding only when each is present.
 * Otherwise it throws a NullPointerException naming the first absent ID. The binding only exposes
 * the views and sets up no listeners or links between them.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class ItemIpcamTimestampPositionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RadioButton radioButton;

  @NonNull
  public final TextView textView;

  private ItemIpcamTimestampPositionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageView, @NonNull RadioButton radioButton, @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.radioButton = radioButton;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIpcamTimestampPositionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIpcamTimestampPositionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the root by hand afterwards means the returned
    // binding's root is this row either way, not the parent.
    View root = inflater.inflate(R.layout.item_ipcam_timestamp_position, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIpcamTimestampPositionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each id assignment comes before its lookup, so on failure the message reports this ID; if
      // the row lacks its image, the message names image_view.
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.radio_button;
      RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButton == null) {
        break missingId;
      }

      id = R.id.text_view;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new ItemIpcamTimestampPositionBinding((RelativeLayout) rootView, imageView,
          radioButton, textView);
    }
    // Only the first missing child is named; later children are never searched once one lookup
    // fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
