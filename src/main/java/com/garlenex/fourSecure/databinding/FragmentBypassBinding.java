/*
 * Binds fragment_bypass: a LinearLayout root with an area-name block and its TextView, bypass and
 * cancel buttons, a fault block, a RecyclerView and a separator view. The inflate overloads create
 * the tree and hand it to bind, which resolves seven ids in a fixed order and constructs the
 * binding only when all are present. The first missing id ends the sequence and is named in a
 * NullPointerException; after construction the fields are final.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentBypassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout areaNameBlock;

  @NonNull
  public final TextView areaNameTextView;

  @NonNull
  public final Button bypassButton;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final LinearLayout faultBlock;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Typed as plain View, so any view class under this id is accepted.
   */
  @NonNull
  public final View separatorCancel;

  private FragmentBypassBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout areaNameBlock, @NonNull TextView areaNameTextView,
      @NonNull Button bypassButton, @NonNull Button cancelButton, @NonNull LinearLayout faultBlock,
      @NonNull RecyclerView recyclerView, @NonNull View separatorCancel) {
    this.rootView = rootView;
    this.areaNameBlock = areaNameBlock;
    this.areaNameTextView = areaNameTextView;
    this.bypassButton = bypassButton;
    this.cancelButton = cancelButton;
    this.faultBlock = faultBlock;
    this.recyclerView = recyclerView;
    this.separatorCancel = separatorCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentBypassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated detached and added afterwards with addView, so attachToParent true
   * requires a non-null parent.
   */
  @NonNull
  public static FragmentBypassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bypass, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBypassBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in 'id'.
    int id;
    // Lookups run in the order written. Example: if area_name_block is found but
    // area_name_text_view is not, id still equals R.id.area_name_text_view at the break, so the
    // message names it and bypass_button onward are never looked up.
    missingId: {
      id = R.id.area_name_block;
      ConstraintLayout areaNameBlock = ViewBindings.findChildViewById(rootView, id);
      if (areaNameBlock == null) {
        break missingId;
      }

      id = R.id.area_name_text_view;
      TextView areaNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (areaNameTextView == null) {
        break missingId;
      }

      id = R.id.bypass_button;
      Button bypassButton = ViewBindings.findChildViewById(rootView, id);
      if (bypassButton == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.fault_block;
      LinearLayout faultBlock = ViewBindings.findChildViewById(rootView, id);
      if (faultBlock == null) {
        break missingId;
      }

      // The same recycler_view id is used by FragmentBrpdBindingBinding, but the search runs only
      // among this rootView's children, so it returns this layout's view.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.separator_cancel;
      // Requested as View, so this lookup cannot fail on type; only absence breaks out.
      View separatorCancel = ViewBindings.findChildViewById(rootView, id);
      if (separatorCancel == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout, even after all
      // children were found.
      return new FragmentBypassBinding((LinearLayout) rootView, areaNameBlock, areaNameTextView,
          bypassButton, cancelButton, faultBlock, recyclerView, separatorCancel);
    }
    // getResourceName turns the failing id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
