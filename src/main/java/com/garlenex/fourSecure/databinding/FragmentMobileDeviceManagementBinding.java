/*
 * Binds the fragment_mobile_device_management layout to five required child views: a button row,
 * two buttons, an empty-state text and a RecyclerView. inflate expands the layout, attaches it to
 * a parent only on request, and passes the root to bind. bind resolves each id in turn and, on the
 * first missing view, throws an exception naming it. Otherwise it builds the immutable holder that
 * callers read through public fields and getRoot.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentMobileDeviceManagementBinding implements ViewBinding {
  /**
   * Private root, returned by getRoot with the narrowed RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonsBlock;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final TextView emptyHintTextView;

  @NonNull
  public final RecyclerView mobileDeviceInfoRecyclerView;

  private FragmentMobileDeviceManagementBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonsBlock, @NonNull Button cancelButton,
      @NonNull Button deleteButton, @NonNull TextView emptyHintTextView,
      @NonNull RecyclerView mobileDeviceInfoRecyclerView) {
    this.rootView = rootView;
    this.buttonsBlock = buttonsBlock;
    this.cancelButton = cancelButton;
    this.deleteButton = deleteButton;
    this.emptyHintTextView = emptyHintTextView;
    this.mobileDeviceInfoRecyclerView = mobileDeviceInfoRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Creates an unattached binding with no parent layout params.
   */
  @NonNull
  public static FragmentMobileDeviceManagementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMobileDeviceManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so the returned view is the layout root that bind expects.
    View root = inflater.inflate(R.layout.fragment_mobile_device_management, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMobileDeviceManagementBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id tracks the lookup in progress, so a break leaves the failing id behind. For example, if
    // empty_hint_text_view is missing, the first three lookups succeed, the fourth breaks, and the
    // RecyclerView is never searched.
    missingId: {
      id = R.id.buttons_block;
      LinearLayout buttonsBlock = ViewBindings.findChildViewById(rootView, id);
      if (buttonsBlock == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.delete_button;
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.empty_hint_text_view;
      TextView emptyHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyHintTextView == null) {
        break missingId;
      }

      id = R.id.mobile_device_info_recycler_view;
      RecyclerView mobileDeviceInfoRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mobileDeviceInfoRecyclerView == null) {
        break missingId;
      }

      // Reached only when all five views were found. The root is cast here, so a
      // non-RelativeLayout root throws ClassCastException.
      return new FragmentMobileDeviceManagementBinding((RelativeLayout) rootView, buttonsBlock,
          cancelButton, deleteButton, emptyHintTextView, mobileDeviceInfoRecyclerView);
    }
    // Resolves the id to its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
