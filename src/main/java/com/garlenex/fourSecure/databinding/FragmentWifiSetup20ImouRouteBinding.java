/*
 * Binds a screen whose root is a ConstraintLayout containing two images, each with its own
 * ConstraintLayout block, and a description text view, and exposes each as a final field. The
 * inflate overloads create the tree from the layout resource and pass its root to bind, which can
 * also wrap an existing tree. bind checks the five child IDs in declaration order and builds the
 * binding only when all are present; otherwise it throws a NullPointerException naming the first
 * missing resource.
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

public final class FragmentWifiSetup20ImouRouteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imouBtnAddCloud;

  @NonNull
  public final ConstraintLayout imouBtnAddCloudBlock;

  @NonNull
  public final ImageView imouBtnAddEquipment;

  @NonNull
  public final ConstraintLayout imouBtnAddEquipmentBlock;

  @NonNull
  public final TextView imouDescriptionTextView;

  private FragmentWifiSetup20ImouRouteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imouBtnAddCloud, @NonNull ConstraintLayout imouBtnAddCloudBlock,
      @NonNull ImageView imouBtnAddEquipment,
      @NonNull ConstraintLayout imouBtnAddEquipmentBlock,
      @NonNull TextView imouDescriptionTextView) {
    this.rootView = rootView;
    this.imouBtnAddCloud = imouBtnAddCloud;
    this.imouBtnAddCloudBlock = imouBtnAddCloudBlock;
    this.imouBtnAddEquipment = imouBtnAddEquipment;
    this.imouBtnAddEquipmentBlock = imouBtnAddEquipmentBlock;
    this.imouDescriptionTextView = imouDescriptionTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWifiSetup20ImouRouteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWifiSetup20ImouRouteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached, so parent only shapes its layout parameters; the addView
    // below then attaches it and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_wifi_setup2_0_imou_route, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWifiSetup20ImouRouteBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its ID is reported.
    int id;
    missingId: {
      id = R.id.imou_btn_add_cloud;
      ImageView imouBtnAddCloud = ViewBindings.findChildViewById(rootView, id);
      if (imouBtnAddCloud == null) {
        break missingId;
      }

      id = R.id.imou_btn_add_cloud_block;
      // Each image is checked before its block, so if both are missing, the image's ID is the one
      // reported.
      ConstraintLayout imouBtnAddCloudBlock = ViewBindings.findChildViewById(rootView, id);
      if (imouBtnAddCloudBlock == null) {
        break missingId;
      }

      id = R.id.imou_btn_add_equipment;
      ImageView imouBtnAddEquipment = ViewBindings.findChildViewById(rootView, id);
      if (imouBtnAddEquipment == null) {
        break missingId;
      }

      id = R.id.imou_btn_add_equipment_block;
      ConstraintLayout imouBtnAddEquipmentBlock = ViewBindings.findChildViewById(rootView, id);
      if (imouBtnAddEquipmentBlock == null) {
        break missingId;
      }

      id = R.id.imou_description_textView;
      TextView imouDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (imouDescriptionTextView == null) {
        break missingId;
      }

      // Any root that is not a ConstraintLayout throws ClassCastException here, after all five
      // children have been found.
      return new FragmentWifiSetup20ImouRouteBinding((ConstraintLayout) rootView, imouBtnAddCloud,
          imouBtnAddCloudBlock, imouBtnAddEquipment, imouBtnAddEquipmentBlock,
          imouDescriptionTextView);
    }
    // The name comes back in package:type/entry form, such as one ending in
    // id/imou_description_textView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
