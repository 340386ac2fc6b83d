/*
 * Gives typed access to the views of the fragment_scene_select layout, whose root is a
 * LinearLayout containing a RecyclerView and an icon_name_row block. Both inflate methods inflate
 * that layout and pass its root to bind, which requires all six ids and throws a
 * NullPointerException naming the first one it cannot find.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentSceneSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout iconNameRow;

  @NonNull
  public final ImageView itemSceneIconImageView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final RelativeLayout noneditModeBlock;

  /**
   * Only the RecyclerView itself is bound; this class sets no adapter or layout manager, so the
   * caller has to supply them.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textView3;

  private FragmentSceneSelectBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout iconNameRow, @NonNull ImageView itemSceneIconImageView,
      @NonNull TextView nameTextView, @NonNull RelativeLayout noneditModeBlock,
      @NonNull RecyclerView recyclerView, @NonNull TextView textView3) {
    this.rootView = rootView;
    this.iconNameRow = iconNameRow;
    this.itemSceneIconImageView = itemSceneIconImageView;
    this.nameTextView = nameTextView;
    this.noneditModeBlock = noneditModeBlock;
    this.recyclerView = recyclerView;
    this.textView3 = textView3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSceneSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSceneSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout's own root comes back; parent must be non-null when
    // attachToParent is true, or addView throws before bind runs.
    View root = inflater.inflate(R.layout.fragment_scene_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSceneSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Order matters only for the error: with icon_name_row and recycler_view both missing, the
    // message names icon_name_row.
    missingId: {
      id = R.id.icon_name_row;
      RelativeLayout iconNameRow = ViewBindings.findChildViewById(rootView, id);
      if (iconNameRow == null) {
        break missingId;
      }

      id = R.id.item_scene_icon_image_view;
      ImageView itemSceneIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (itemSceneIconImageView == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.nonedit_mode_block;
      RelativeLayout noneditModeBlock = ViewBindings.findChildViewById(rootView, id);
      if (noneditModeBlock == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only after all six lookups succeed, so a root of another
      // class throws ClassCastException here.
      return new FragmentSceneSelectBinding((LinearLayout) rootView, iconNameRow,
          itemSceneIconImageView, nameTextView, noneditModeBlock, recyclerView, textView3);
    }
    // The name comes from the last id assigned before the break, e.g. a missing textView3 gives a
    // name ending in id/textView3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
