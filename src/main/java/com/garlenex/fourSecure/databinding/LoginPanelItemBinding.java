/*
 * Wraps an inflated login_panel_item layout and exposes typed references to eighteen named child
 * views plus the RelativeLayout root. The two inflate methods create the view hierarchy and
 * delegate to bind. bind can also be called directly on a view that was inflated elsewhere. bind
 * resolves the children one ID at a time in declaration order and either returns a fully populated
 * instance or throws an exception naming the first ID it could not find. Several of the IDs it
 * uses, such as multi_status_block, panel_icon_arm and single_status_block, are the same R.id
 * constants used by LoginInstallerPanelItemBinding. Renaming one of them therefore affects both
 * bindings.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class LoginPanelItemBinding implements ViewBinding {
  /**
   * Root of the inflated layout. It is kept private and exposed only through getRoot, unlike the
   * children, which are public final fields.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout eventBlock;

  @NonNull
  public final ImageView eventNotificationImageView;

  @NonNull
  public final TextView eventUnreadTextView;

  @NonNull
  public final ConstraintLayout multiStatusBlock;

  @NonNull
  public final ImageView panelFavoriteIconImageView;

  @NonNull
  public final ImageView panelIconArm;

  @NonNull
  public final TextView panelIconArmText;

  @NonNull
  public final ImageView panelIconDisarm;

  @NonNull
  public final TextView panelIconDisarmText;

  @NonNull
  public final ShapeableImageView panelIconImageView;

  @NonNull
  public final ConstraintLayout panelIconStatusBlock;

  @NonNull
  public final TextView panelNameTextView;

  @NonNull
  public final RelativeLayout panelOptionsBlock;

  @NonNull
  public final ImageView panelOptionsImageView;

  @NonNull
  public final View panelStatusSeparator;

  @NonNull
  public final ImageView singleIconArm;

  @NonNull
  public final TextView singleIconOfflineText;

  @NonNull
  public final ConstraintLayout singleStatusBlock;

  /**
   * Only bind calls this, after all eighteen lookups have returned non-null views, so every field
   * is set exactly once and is never null.
   */
  private LoginPanelItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout eventBlock, @NonNull ImageView eventNotificationImageView,
      @NonNull TextView eventUnreadTextView, @NonNull ConstraintLayout multiStatusBlock,
      @NonNull ImageView panelFavoriteIconImageView, @NonNull ImageView panelIconArm,
      @NonNull TextView panelIconArmText, @NonNull ImageView panelIconDisarm,
      @NonNull TextView panelIconDisarmText, @NonNull ShapeableImageView panelIconImageView,
      @NonNull ConstraintLayout panelIconStatusBlock, @NonNull TextView panelNameTextView,
      @NonNull RelativeLayout panelOptionsBlock, @NonNull ImageView panelOptionsImageView,
      @NonNull View panelStatusSeparator, @NonNull ImageView singleIconArm,
      @NonNull TextView singleIconOfflineText, @NonNull ConstraintLayout singleStatusBlock) {
    this.rootView = rootView;
    this.eventBlock = eventBlock;
    this.eventNotificationImageView = eventNotificationImageView;
    this.eventUnreadTextView = eventUnreadTextView;
    this.multiStatusBlock = multiStatusBlock;
    this.panelFavoriteIconImageView = panelFavoriteIconImageView;
    this.panelIconArm = panelIconArm;
    this.panelIconArmText = panelIconArmText;
    this.panelIconDisarm = panelIconDisarm;
    this.panelIconDisarmText = panelIconDisarmText;
    this.panelIconImageView = panelIconImageView;
    this.panelIconStatusBlock = panelIconStatusBlock;
    this.panelNameTextView = panelNameTextView;
    this.panelOptionsBlock = panelOptionsBlock;
    this.panelOptionsImageView = panelOptionsImageView;
    this.panelStatusSeparator = panelStatusSeparator;
    this.singleIconArm = singleIconArm;
    this.singleIconOfflineText = singleIconOfflineText;
    this.singleStatusBlock = singleStatusBlock;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout that bind received, narrowed by the cast in bind.
    return rootView;
  }

  @NonNull
  public static LoginPanelItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment. The root therefore carries no
    // layout parameters derived from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginPanelItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so LayoutInflater can create suitable layout
    // parameters for the root without attaching it. Attachment is handled explicitly below.
    View root = inflater.inflate(R.layout.login_panel_item, parent, false);
    // attachToParent true with a null parent throws NullPointerException at addView, so callers
    // that attach must supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginPanelItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup assigns id first, and a null result breaks out of this block with id still
    // naming that view. The statements after the block rely on this to report exactly which ID
    // failed. With eighteen lookups, only the first missing one is ever reported. Later lookups
    // are not attempted.
    missingId: {
      id = R.id.event_block;
      // findChildViewById examines the descendants of rootView, not rootView itself, and yields
      // null if rootView is not a ViewGroup. The target type comes from the assignment, so a view
      // with this ID but a different class throws ClassCastException.
      RelativeLayout eventBlock = ViewBindings.findChildViewById(rootView, id);
      if (eventBlock == null) {
        break missingId;
      }

      id = R.id.event_notification_image_view;
      ImageView eventNotificationImageView = ViewBindings.findChildViewById(rootView, id);
      if (eventNotificationImageView == null) {
        break missingId;
      }

      id = R.id.event_unread_text_view;
      TextView eventUnreadTextView = ViewBindings.findChildViewById(rootView, id);
      if (eventUnreadTextView == null) {
        break missingId;
      }

      id = R.id.multi_status_block;
      ConstraintLayout multiStatusBlock = ViewBindings.findChildViewById(rootView, id);
      if (multiStatusBlock == null) {
        break missingId;
      }

      id = R.id.panel_favorite_icon_image_view;
      ImageView panelFavoriteIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (panelFavoriteIconImageView == null) {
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

      id = R.id.panel_icon_image_view;
      // Requires the view with this ID to be a ShapeableImageView. A plain ImageView under the
      // same ID would fail the cast rather than be treated as missing.
      ShapeableImageView panelIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (panelIconImageView == null) {
        break missingId;
      }

      id = R.id.panel_icon_status_block;
      ConstraintLayout panelIconStatusBlock = ViewBindings.findChildViewById(rootView, id);
      if (panelIconStatusBlock == null) {
        break missingId;
      }

      id = R.id.panel_name_text_view;
      TextView panelNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (panelNameTextView == null) {
        break missingId;
      }

      id = R.id.panel_options_block;
      RelativeLayout panelOptionsBlock = ViewBindings.findChildViewById(rootView, id);
      if (panelOptionsBlock == null) {
        break missingId;
      }

      id = R.id.panel_options_image_view;
      ImageView panelOptionsImageView = ViewBindings.findChildViewById(rootView, id);
      if (panelOptionsImageView == null) {
        break missingId;
      }

      id = R.id.panel_status_separator;
      // Kept as a plain View, so any widget class can carry this ID without a cast failure.
      View panelStatusSeparator = ViewBindings.findChildViewById(rootView, id);
      if (panelStatusSeparator == null) {
        break missingId;
      }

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

      // Reached only if no lookup broke out of the block. The cast requires the layout's top
      // element to be a RelativeLayout and throws ClassCastException otherwise.
      return new LoginPanelItemBinding((RelativeLayout) rootView, eventBlock,
          eventNotificationImageView, eventUnreadTextView, multiStatusBlock,
          panelFavoriteIconImageView, panelIconArm, panelIconArmText, panelIconDisarm,
          panelIconDisarmText, panelIconImageView, panelIconStatusBlock, panelNameTextView,
          panelOptionsBlock, panelOptionsImageView, panelStatusSeparator, singleIconArm,
          singleIconOfflineText, singleStatusBlock);
    }
    // Converts the failing numeric ID to its package:type/entry resource name so the exception
    // message identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
