/*
 * Binds an expandable list item from R.layout.item_list_extend, a ConstraintLayout root with an
 * ImageView and a TextView child. The public singleExtendBlock field is the root itself, cast
 * rather than looked up, so getRoot and singleExtendBlock return the same object. inflate creates
 * the tree and delegates to bind, which throws a NullPointerException naming the first of the two
 * child IDs that is absent.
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

public final class ItemListExtendBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView, so anything done to this block is done to the row's root layout.
   */
  @NonNull
  public final ConstraintLayout singleExtendBlock;

  @NonNull
  public final ImageView singleExtendImageview;

  @NonNull
  public final TextView singleExtendTextview;

  private ItemListExtendBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout singleExtendBlock, @NonNull ImageView singleExtendImageview,
      @NonNull TextView singleExtendTextview) {
    this.rootView = rootView;
    this.singleExtendBlock = singleExtendBlock;
    this.singleExtendImageview = singleExtendImageview;
    this.singleExtendTextview = singleExtendTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemListExtendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemListExtendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_list_extend, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemListExtendBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken from the root before any lookup; no break happens before id is assigned below, which
      // keeps the error path's use of id valid.
      ConstraintLayout singleExtendBlock = (ConstraintLayout) rootView;

      id = R.id.single_extend_imageview;
      ImageView singleExtendImageview = ViewBindings.findChildViewById(rootView, id);
      if (singleExtendImageview == null) {
        break missingId;
      }

      id = R.id.single_extend_textview;
      TextView singleExtendTextview = ViewBindings.findChildViewById(rootView, id);
      if (singleExtendTextview == null) {
        break missingId;
      }

      // Reached only after both child lookups return non-null views.
      return new ItemListExtendBinding((ConstraintLayout) rootView, singleExtendBlock,
          singleExtendImageview, singleExtendTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
