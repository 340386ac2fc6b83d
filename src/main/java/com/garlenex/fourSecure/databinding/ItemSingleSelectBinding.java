/*
 * Binds a single-select list item whose ConstraintLayout root also serves as the single checked
 * block, alongside a check box and a text view. inflate loads item_single_select and bind first
 * takes the root as the block. bind then resolves the check box and text view by id.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class ItemSingleSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView; the two fields are separate names for one
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout singleCheckedBlock;

  @NonNull
  public final CheckBox singleCheckedCheckbox;

  @NonNull
  public final TextView singleCheckedTextview;

  private ItemSingleSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout singleCheckedBlock, @NonNull CheckBox singleCheckedCheckbox,
      @NonNull TextView singleCheckedTextview) {
    this.rootView = rootView;
    this.singleCheckedBlock = singleCheckedBlock;
    this.singleCheckedCheckbox = singleCheckedCheckbox;
    this.singleCheckedTextview = singleCheckedTextview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSingleSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSingleSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_single_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSingleSelectBinding bind(@NonNull View rootView) {
    int id;
    // The root cast sits inside the block before any lookup, so a root of another type fails with
    // ClassCastException before any id is checked.
    missingId: {
      // The root layout itself is the single checked block.
      ConstraintLayout singleCheckedBlock = (ConstraintLayout) rootView;

      // ViewBindings.findChildViewById searches the root's children and their subtrees, not the
      // root itself, which is why the block above is taken by a cast instead of a lookup.
      id = R.id.single_checked_checkbox;
      CheckBox singleCheckedCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (singleCheckedCheckbox == null) {
        break missingId;
      }

      id = R.id.single_checked_textview;
      TextView singleCheckedTextview = ViewBindings.findChildViewById(rootView, id);
      if (singleCheckedTextview == null) {
        break missingId;
      }

      // rootView is cast a second time here, giving the same instance already held in
      // singleCheckedBlock.
      return new ItemSingleSelectBinding((ConstraintLayout) rootView, singleCheckedBlock,
          singleCheckedCheckbox, singleCheckedTextview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
