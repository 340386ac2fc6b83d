/*
 * Binds the push setting layout, whose root is a LinearLayout rather than a RelativeLayout, to
 * typed references for a push status block and its text, a mobile device management block, a
 * recycler view, an empty hint text and a delete image. inflate builds
 * R.layout.fragment_push_setting and passes its root to bind, which resolves the six children in a
 * fixed order. The binding is constructed only after every lookup succeeds, so all its fields are
 * non-null; otherwise bind throws, naming the first missing id.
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

public final class FragmentPushSettingBinding implements ViewBinding {
  /**
   * getRoot returns this LinearLayout; bind casts the given root to that type, so a view of
   * another type cannot be bound.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView deleteMobileDeviceImageView;

  @NonNull
  public final TextView emptyHintTextView;

  @NonNull
  public final RecyclerView mobileDeviceInfoRecyclerView;

  @NonNull
  public final LinearLayout mobileDeviceManagementBlock;

  @NonNull
  public final RelativeLayout pushStatusBlock;

  @NonNull
  public final TextView pushStatusTextView;

  /**
   * Private so the only path to an instance is bind, which has null-checked all six views first.
   */
  private FragmentPushSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView deleteMobileDeviceImageView, @NonNull TextView emptyHintTextView,
      @NonNull RecyclerView mobileDeviceInfoRecyclerView,
      @NonNull LinearLayout mobileDeviceManagementBlock, @NonNull RelativeLayout pushStatusBlock,
      @NonNull TextView pushStatusTextView) {
    this.rootView = rootView;
    this.deleteMobileDeviceImageView = deleteMobileDeviceImageView;
    this.emptyHintTextView = emptyHintTextView;
    this.mobileDeviceInfoRecyclerView = mobileDeviceInfoRecyclerView;
    this.mobileDeviceManagementBlock = mobileDeviceManagementBlock;
    this.pushStatusBlock = pushStatusBlock;
    this.pushStatusTextView = pushStatusTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPushSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPushSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false gives the root layout params from the parent but
    // keeps inflate returning the root itself, which bind requires.
    View root = inflater.inflate(R.layout.fragment_push_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPushSettingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, which is reported below.
    int id;
    // With push_status_text_view missing but the five earlier lookups succeeding, the block breaks
    // with id = R.id.push_status_text_view, the last one tried.
    missingId: {
      id = R.id.delete_mobile_device_image_view;
      ImageView deleteMobileDeviceImageView = ViewBindings.findChildViewById(rootView, id);
      if (deleteMobileDeviceImageView == null) {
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

      id = R.id.mobile_device_management_block;
      LinearLayout mobileDeviceManagementBlock = ViewBindings.findChildViewById(rootView, id);
      if (mobileDeviceManagementBlock == null) {
        break missingId;
      }

      id = R.id.push_status_block;
      RelativeLayout pushStatusBlock = ViewBindings.findChildViewById(rootView, id);
      if (pushStatusBlock == null) {
        break missingId;
      }

      id = R.id.push_status_text_view;
      TextView pushStatusTextView = ViewBindings.findChildViewById(rootView, id);
      if (pushStatusTextView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout, matching getRoot; another root type
      // throws ClassCastException here.
      return new FragmentPushSettingBinding((LinearLayout) rootView, deleteMobileDeviceImageView,
          emptyHintTextView, mobileDeviceInfoRecyclerView, mobileDeviceManagementBlock,
          pushStatusBlock, pushStatusTextView);
    }
    // Reached only through a break; the id that failed is turned into its full resource name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
