/*
 * Wraps an inflated login_installer_panel_item layout and exposes typed references to its named
 * child views. A caller either inflates the layout through one of the two inflate methods, both of
 * which finish in bind, or passes an already inflated view straight to bind. bind looks up each of
 * the eleven required children by ID in a fixed order. It builds the instance only when every
 * lookup succeeds, and otherwise throws an exception naming the first ID it could not find. Once
 * built, the object holds no other state and its final fields never change.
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

public final class LoginInstallerPanelItemBinding implements ViewBinding {
  /**
   * Private root that getRoot returns. bind fills both this field and the public rootView field
   * from the same view object, so the two always refer to the one layout root.
   */
  @NonNull
  private final ConstraintLayout rootView_;

  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView extendImageView;

  @NonNull
  public final ConstraintLayout multiStatusBlock;

  @NonNull
  public final ImageView panelIconArm;

  @NonNull
  public final TextView panelIconArmText;

  @NonNull
  public final ImageView panelIconDisarm;

  @NonNull
  public final TextView panelIconDisarmText;

  @NonNull
  public final TextView panelMacTextView;

  @NonNull
  public final TextView panelNameTextView;

  @NonNull
  public final ImageView singleIconArm;

  @NonNull
  public final TextView singleIconOfflineText;

  @NonNull
  public final ConstraintLayout singleStatusBlock;

  /**
   * Only bind calls this, and only after every lookup has returned non-null. The first and tenth
   * parameters receive the same root view, cast twice.
   */
  private LoginInstallerPanelItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView extendImageView, @NonNull ConstraintLayout multiStatusBlock,
      @NonNull ImageView panelIconArm, @NonNull TextView panelIconArmText,
      @NonNull ImageView panelIconDisarm, @NonNull TextView panelIconDisarmText,
      @NonNull TextView panelMacTextView, @NonNull TextView panelNameTextView,
      @NonNull ConstraintLayout rootView2, @NonNull ImageView singleIconArm,
      @NonNull TextView singleIconOfflineText, @NonNull ConstraintLayout singleStatusBlock) {
    this.rootView_ = rootView;
    this.extendImageView = extendImageView;
    this.multiStatusBlock = multiStatusBlock;
    this.panelIconArm = panelIconArm;
    this.panelIconArmText = panelIconArmText;
    this.panelIconDisarm = panelIconDisarm;
    this.panelIconDisarmText = panelIconDisarmText;
    this.panelMacTextView = panelMacTextView;
    this.panelNameTextView = panelNameTextView;
    this.rootView = rootView2;
    this.singleIconArm = singleIconArm;
    this.singleIconOfflineText = singleIconOfflineText;
    this.singleStatusBlock = singleStatusBlock;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static LoginInstallerPanelItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout parameters and is not
    // attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginInstallerPanelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets LayoutInflater build the root's layout
    // parameters from the parent without adding the view to it. Adding, when requested, happens
    // separately below.
    View root = inflater.inflate(R.layout.login_installer_panel_item, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    // A null parent here throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginInstallerPanelItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores its ID in id before the lookup, so when a lookup returns null and breaks
    // out of this block, id still holds the missing view's ID. For example, if extend_image_view
    // is found but multi_status_block is not, the block exits with id equal to
    // R.id.multi_status_block, and only that ID is reported.
    missingId: {
      id = R.id.extend_image_view;
      // findChildViewById searches the views below rootView and returns null when rootView is not
      // a ViewGroup, in which case this first lookup fails. A view that has the right ID but the
      // wrong class fails the implicit cast with ClassCastException rather than a missing-view
      // error.
      ImageView extendImageView = ViewBindings.findChildViewById(rootView, id);
      if (extendImageView == null) {
        break missingId;
      }

      id = R.id.multi_status_block;
      ConstraintLayout multiStatusBlock = ViewBindings.findChildViewById(rootView, id);
      if (multiStatusBlock == null) {
        break missingId;
      }

      id = R.id.panel_icon_arm;
      ImageView panelIconArm = ViewBindings.findChildViewById(rootView, id);
      if (panelIconArm == null) {
        break missingId;
      }

      id = R.id.panel_icon_arm_text;
      TextView panelIconArmText = ViewBindings.findChildViewById(rootView, id);
      if (panelIconArmText == null) {
        break missingId;
      }

      id = R.id.panel_icon_disarm;
      ImageView panelIconDisarm = ViewBindings.findChildViewById(rootView, id);
      if (panelIconDisarm == null) {
        break missingId;
      }

      id = R.id.panel_icon_disarm_text;
      TextView panelIconDisarmText = ViewBindings.findChildViewById(rootView, id);
      if (panelIconDisarmText == null) {
        break missingId;
      }

      id = R.id.panel_mac_text_view;
      TextView panelMacTextView = ViewBindings.findChildViewById(rootView, id);
      if (panelMacTextView == null) {
        break missingId;
      }

      id = R.id.panel_name_text_view;
      TextView panelNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (panelNameTextView == null) {
        break missingId;
      }

      // The root needs no ID lookup. This cast requires the layout's top element to be a
      // ConstraintLayout and throws ClassCastException otherwise. It leaves id untouched, so
      // missing-view reporting is unaffected.
      ConstraintLayout rootView2 = (ConstraintLayout) rootView;

      id = R.id.single_icon_arm;
      ImageView singleIconArm = ViewBindings.findChildViewById(rootView, id);
      if (singleIconArm == null) {
        break missingId;
      }

      id = R.id.single_icon_offline_text;
      TextView singleIconOfflineText = ViewBindings.findChildViewById(rootView, id);
      if (singleIconOfflineText == null) {
        break missingId;
      }

      id = R.id.single_status_block;
      ConstraintLayout singleStatusBlock = ViewBindings.findChildViewById(rootView, id);
      if (singleStatusBlock == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The root is cast again for the private
      // field that backs getRoot.
      return new LoginInstallerPanelItemBinding((ConstraintLayout) rootView, extendImageView,
          multiStatusBlock, panelIconArm, panelIconArmText, panelIconDisarm, panelIconDisarmText,
          panelMacTextView, panelNameTextView, rootView2, singleIconArm, singleIconOfflineText,
          singleStatusBlock);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message. A
    // missing child is reported by throwing, never by returning null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
