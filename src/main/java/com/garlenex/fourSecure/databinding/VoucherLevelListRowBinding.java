/*
 * Binds the voucher_level_list_row layout: a RelativeLayout root with a check image view, a
 * premium_underline view and a text view. The inflate overloads build the tree and pass it to
 * bind, which resolves the children in that order and throws naming the first missing ID. The root
 * is held in the private rootLayout, which getRoot returns, and again in the public rootView
 * field.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class VoucherLevelListRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ImageView checkImageView;

  @NonNull
  public final View premiumUnderline;

  /**
   * Holds the same object as rootLayout; both come from casting the root in bind.
   */
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView voucherLevelTextView;

  private VoucherLevelListRowBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ImageView checkImageView, @NonNull View premiumUnderline,
      @NonNull RelativeLayout rootView, @NonNull TextView voucherLevelTextView) {
    this.rootLayout = rootLayout;
    this.checkImageView = checkImageView;
    this.premiumUnderline = premiumUnderline;
    this.rootView = rootView;
    this.voucherLevelTextView = voucherLevelTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static VoucherLevelListRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoucherLevelListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent needs a non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.voucher_level_list_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoucherLevelListRowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      ImageView checkImageView = ViewBindings.findChildViewById(rootView, R.id.check_image_view);
      if (checkImageView == null) {
        id = R.id.check_image_view;
        break missingId;
      }

      View premiumUnderline = ViewBindings.findChildViewById(rootView, R.id.premium_underline);
      if (premiumUnderline == null) {
        id = R.id.premium_underline;
        break missingId;
      }

      // This cast sits between lookups. A root that is not a RelativeLayout throws
      // ClassCastException after the check view and underline are found but before the text view
      // is checked.
      RelativeLayout rootView_ = (RelativeLayout) rootView;

      TextView voucherLevelTextView = ViewBindings.findChildViewById(rootView, R.id.voucher_level_text_view);
      if (voucherLevelTextView == null) {
        id = R.id.voucher_level_text_view;
        break missingId;
      }

      // The same cast root is passed twice, once as rootLayout for getRoot and once as rootView_.
      return new VoucherLevelListRowBinding((RelativeLayout) rootView, checkImageView,
          premiumUnderline, rootView_, voucherLevelTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
