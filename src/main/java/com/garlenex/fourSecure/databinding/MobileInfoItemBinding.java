/*
 * Binds a mobile_info_item view tree, whose root is a RelativeLayout, to typed references for a
 * checkbox and four text views. Both inflate overloads end in bind. bind looks up every child id
 * in turn and returns a holder with final, non-null fields, or throws and names the first id it
 * could not find. Instances share no state; each one stays tied to the tree it was built from.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/**
 * Wrapper binding class for the R.layout.mobile_info_item layout file.
 */
public final class MobileInfoItemBinding implements ViewBinding {
  // References to the root view and all child views that can be referenced from Java code
  @NonNull
  private final RelativeLayout rootView;
  
  /**
   * Never null on any instance, because bind throws before construction if this view or any other
   * listed view is absent.
   */
  @NonNull
  public final TextView bottomTextView;
  
  @NonNull
  public final CheckBox deleteSelectCheckBox;
  
  @NonNull
  public final TextView lastLoginDateTextView;
  
  @NonNull
  public final TextView lastLoginTimeTextView;
  
  @NonNull
  public final TextView topTextView;

  // Instances are created through the static bind() and inflate() methods
  private MobileInfoItemBinding(@NonNull RelativeLayout rootView, @NonNull TextView bottomTextView,
      @NonNull CheckBox deleteSelectCheckBox, @NonNull TextView lastLoginDateTextView,
      @NonNull TextView lastLoginTimeTextView, @NonNull TextView topTextView) {
    // The views are stored as given, with no copying or null checks, because bind has already
    // checked each one.
    this.rootView = rootView;
    this.bottomTextView = bottomTextView;
    this.deleteSelectCheckBox = deleteSelectCheckBox;
    this.lastLoginDateTextView = lastLoginDateTextView;
    this.lastLoginTimeTextView = lastLoginTimeTextView;
    this.topTextView = topTextView;
  }

  // Root view accessor required by ViewBinding class.
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  // Inflater functions are used to instantiate views from layout files.
  @NonNull
  public static MobileInfoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root gets no layout params from a container; use the
    // three-argument form when the parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MobileInfoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching still builds the root's layout params from
    // parent; the manual addView only runs on request, and with a null parent it throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.mobile_info_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MobileInfoItemBinding bind(@NonNull View rootView) {
    // The id of the first missing child view is kept for the error message.
    int id;
    // Each step sets id before it searches, and a null result breaks out of this block, so
    // reaching the return means all five views exist. Example: if only last_login_time_text_view
    // is missing, id still holds that R.id value when control lands below the block.
    missingId: {
      id = R.id.bottom_text_view;
      TextView bottomTextView = ViewBindings.findChildViewById(rootView, id);
      if (bottomTextView == null) {
        break missingId;
      }

      id = R.id.delete_select_check_box;
      CheckBox deleteSelectCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (deleteSelectCheckBox == null) {
        break missingId;
      }

      id = R.id.last_login_date_text_view;
      TextView lastLoginDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (lastLoginDateTextView == null) {
        break missingId;
      }

      id = R.id.last_login_time_text_view;
      TextView lastLoginTimeTextView = ViewBindings.findChildViewById(rootView, id);
      if (lastLoginTimeTextView == null) {
        break missingId;
      }

      id = R.id.top_text_view;
      TextView topTextView = ViewBindings.findChildViewById(rootView, id);
      if (topTextView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout and throws ClassCastException for
      // any other view class.
      return new MobileInfoItemBinding((RelativeLayout) rootView, bottomTextView,
          deleteSelectCheckBox, lastLoginDateTextView, lastLoginTimeTextView, topTextView);
    }
    // getResourceName gives the full package:id/entry form, for example ending in
    // id/last_login_time_text_view, so the message names the exact missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
