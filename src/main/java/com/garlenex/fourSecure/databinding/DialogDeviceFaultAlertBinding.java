/*
 * Holds typed references to the views of the dialog_device_fault_alert layout: a RelativeLayout
 * root, four TextViews and a nested RelativeLayout. Both inflate overloads inflate the layout and
 * pass its root to bind. bind looks up each child by id and builds an instance only when all five
 * are found; otherwise it throws. After that, callers read the public final fields, and getRoot
 * returns the inflated root.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class DialogDeviceFaultAlertBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView controlFault;

  @NonNull
  public final TextView lbFault;

  @NonNull
  public final RelativeLayout nameLayout;

  @NonNull
  public final TextView supervisionFault;

  @NonNull
  public final TextView tamperFault;

  /**
   * Private, so bind is the only way to create an instance; bind passes only views it has already
   * checked, which keeps every field non-null.
   */
  private DialogDeviceFaultAlertBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView controlFault, @NonNull TextView lbFault,
      @NonNull RelativeLayout nameLayout, @NonNull TextView supervisionFault,
      @NonNull TextView tamperFault) {
    this.rootView = rootView;
    this.controlFault = controlFault;
    this.lbFault = lbFault;
    this.nameLayout = nameLayout;
    this.supervisionFault = supervisionFault;
    this.tamperFault = tamperFault;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeviceFaultAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceFaultAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, because with true LayoutInflater returns the parent
    // instead of the inflated root, and bind needs the layout's own root. If attachToParent is
    // true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.dialog_device_fault_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeviceFaultAlertBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this block and skips the return, so the code below reports the
    // id assigned last. Lookups run in alphabetical order of id name; if both lb_fault and
    // tamper_fault are absent, lb_fault is the one named.
    missingId: {
      id = R.id.control_fault;
      TextView controlFault = ViewBindings.findChildViewById(rootView, id);
      if (controlFault == null) {
        break missingId;
      }

      id = R.id.lb_fault;
      TextView lbFault = ViewBindings.findChildViewById(rootView, id);
      if (lbFault == null) {
        break missingId;
      }

      id = R.id.name_layout;
      RelativeLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.supervision_fault;
      TextView supervisionFault = ViewBindings.findChildViewById(rootView, id);
      if (supervisionFault == null) {
        break missingId;
      }

      id = R.id.tamper_fault;
      TextView tamperFault = ViewBindings.findChildViewById(rootView, id);
      if (tamperFault == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; a different root type throws
      // ClassCastException here.
      return new DialogDeviceFaultAlertBinding((RelativeLayout) rootView, controlFault, lbFault,
          nameLayout, supervisionFault, tamperFault);
    }
    // getResourceName returns the package:type/entry form, so a missing lb_fault gives a message
    // ending in id/lb_fault.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
