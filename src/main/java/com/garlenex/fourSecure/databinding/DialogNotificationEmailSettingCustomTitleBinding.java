/*
 * Binds the custom title layout of the notification email setting dialog: two text views, a block
 * container and an image inside it, under a ConstraintLayout root. The inflate overloads inflate
 * that layout and always pass the result to bind. bind looks up the four ids in a fixed order and
 * either returns a fully populated instance or throws an exception naming the first missing id.
 * The binding sets no text or listeners itself.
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

public final class DialogNotificationEmailSettingCustomTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView idTextView;

  @NonNull
  public final TextView infoTextView;

  /**
   * The block is bound as its own ConstraintLayout, separate from resendImage, so listeners or
   * visibility can be applied to the whole block rather than to the image alone.
   */
  @NonNull
  public final ConstraintLayout resendBlock;

  @NonNull
  public final ImageView resendImage;

  /**
   * Assigns the four views bind found and performs no checks of its own.
   */
  private DialogNotificationEmailSettingCustomTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView idTextView, @NonNull TextView infoTextView,
      @NonNull ConstraintLayout resendBlock, @NonNull ImageView resendImage) {
    this.rootView = rootView;
    this.idTextView = idTextView;
    this.infoTextView = infoTextView;
    this.resendBlock = resendBlock;
    this.resendImage = resendImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNotificationEmailSettingCustomTitleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches; when attachToParent is true, parent must be non-null because the
   * root is added to it by hand below. That way root, not parent, is what reaches bind.
   */
  @NonNull
  public static DialogNotificationEmailSettingCustomTitleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_notification_email_setting_custom_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNotificationEmailSettingCustomTitleBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be named.
    int id;
    // A failed lookup breaks out of this block with id still naming the view that was not found,
    // which skips the constructor call.
    missingId: {
      id = R.id.id_text_view;
      TextView idTextView = ViewBindings.findChildViewById(rootView, id);
      if (idTextView == null) {
        break missingId;
      }

      id = R.id.info_text_view;
      TextView infoTextView = ViewBindings.findChildViewById(rootView, id);
      if (infoTextView == null) {
        break missingId;
      }

      id = R.id.resend_block;
      ConstraintLayout resendBlock = ViewBindings.findChildViewById(rootView, id);
      if (resendBlock == null) {
        break missingId;
      }

      id = R.id.resend_image;
      ImageView resendImage = ViewBindings.findChildViewById(rootView, id);
      if (resendImage == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast requires the layout's root element
      // to be a ConstraintLayout.
      return new DialogNotificationEmailSettingCustomTitleBinding((ConstraintLayout) rootView,
          idTextView, infoTextView, resendBlock, resendImage);
    }
    // Turns the id into its package:id/entry name, so a missing resend_image gives a message
    // ending in id/resend_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
