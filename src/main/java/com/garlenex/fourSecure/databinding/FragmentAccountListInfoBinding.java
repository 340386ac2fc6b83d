/*
 * Wraps the views of the fragment_account_list_info layout so callers get typed references instead
 * of repeated id lookups. Either inflate overload builds the view tree and hands its root to bind.
 * bind looks up each required child by id and passes them all to the private constructor, after
 * which they are read through the public final fields and getRoot. A layout that lacks any
 * expected id makes bind throw rather than return a partly filled binding.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentAccountListInfoBinding implements ViewBinding {
  /**
   * Root passed to bind, cast to ConstraintLayout; getRoot returns this same instance rather than
   * a new lookup.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is assigned once by the constructor from a lookup in bind that already
   * rejected null, so none is null once a binding exists. The declared TextView or
   * ConstraintLayout type must match the layout's element, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final TextView accountEmailTextView;

  @NonNull
  public final TextView accountIdTextView;

  @NonNull
  public final ConstraintLayout accountInfoAccessBlock;

  @NonNull
  public final ConstraintLayout accountInfoEmailBlock;

  @NonNull
  public final ConstraintLayout accountInfoHeaderBlock;

  @NonNull
  public final ConstraintLayout accountInfoNotificationBlock;

  @NonNull
  public final ConstraintLayout accountInfoPhoneBlock;

  @NonNull
  public final ConstraintLayout accountInfoPwBlock;

  @NonNull
  public final ConstraintLayout accountInfoUserIdBlock;

  @NonNull
  public final TextView accountPhoneTextView;

  @NonNull
  public final TextView accountPwTextView;

  /**
   * Private, so instances come only from bind (directly or through inflate), which has already
   * checked every argument.
   */
  private FragmentAccountListInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accountEmailTextView, @NonNull TextView accountIdTextView,
      @NonNull ConstraintLayout accountInfoAccessBlock,
      @NonNull ConstraintLayout accountInfoEmailBlock,
      @NonNull ConstraintLayout accountInfoHeaderBlock,
      @NonNull ConstraintLayout accountInfoNotificationBlock,
      @NonNull ConstraintLayout accountInfoPhoneBlock,
      @NonNull ConstraintLayout accountInfoPwBlock,
      @NonNull ConstraintLayout accountInfoUserIdBlock, @NonNull TextView accountPhoneTextView,
      @NonNull TextView accountPwTextView) {
    this.rootView = rootView;
    this.accountEmailTextView = accountEmailTextView;
    this.accountIdTextView = accountIdTextView;
    this.accountInfoAccessBlock = accountInfoAccessBlock;
    this.accountInfoEmailBlock = accountInfoEmailBlock;
    this.accountInfoHeaderBlock = accountInfoHeaderBlock;
    this.accountInfoNotificationBlock = accountInfoNotificationBlock;
    this.accountInfoPhoneBlock = accountInfoPhoneBlock;
    this.accountInfoPwBlock = accountInfoPwBlock;
    this.accountInfoUserIdBlock = accountInfoUserIdBlock;
    this.accountPhoneTextView = accountPhoneTextView;
    this.accountPwTextView = accountPwTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountListInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountListInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false; adding the root by hand afterwards still lets parent supply
    // layout params, and bind runs on the root either way. attachToParent true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_account_list_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountListInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block: any lookup that returns null breaks to the error path with id still holding
    // the failed view's id, so only the first missing id, in this alphabetical order, is reported.
    missingId: {
      id = R.id.account_email_text_view;
      TextView accountEmailTextView = ViewBindings.findChildViewById(rootView, id);
      if (accountEmailTextView == null) {
        break missingId;
      }

      id = R.id.account_id_text_view;
      TextView accountIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (accountIdTextView == null) {
        break missingId;
      }

      id = R.id.account_info_access_block;
      ConstraintLayout accountInfoAccessBlock = ViewBindings.findChildViewById(rootView, id);
      if (accountInfoAccessBlock == null) {
        break missingId;
      }

      id = R.id.account_info_email_block;
      ConstraintLayout accountInfoEmailBlock = ViewBindings.findChildViewById(rootView, id);
      if (accountInfoEmailBlock == null) {
        break missingId;
      }

      id = R.id.account_info_header_block;
      ConstraintLayout accountInfoHeaderBlock = ViewBindings.findChildViewById(rootView, id);
      if (accountInfoHeaderBlock == null) {
        break missingId;
      }

      id = R.id.account_info_notification_block;
      ConstraintLayout accountInfoNotificationBlock = ViewBindings.findChildViewById(rootView, id);
      if (accountInfoNotificationBlock == null) {
        break missingId;
      }

      id = R.id.account_info_phone_block;
      ConstraintLayout accountInfoPhoneBlock = ViewBindings.findChildViewById(rootView, id);
      if (accountInfoPhoneBlock == null) {
        break missingId;
      }

      id = R.id.account_info_pw_block;
      ConstraintLayout accountInfoPwBlock = ViewBindings.findChildViewById(rootView, id);
      if (accountInfoPwBlock == null) {
        break missingId;
      }

      id = R.id.account_info_user_id_block;
      ConstraintLayout accountInfoUserIdBlock = ViewBindings.findChildViewById(rootView, id);
      if (accountInfoUserIdBlock == null) {
        break missingId;
      }

      id = R.id.account_phone_text_view;
      TextView accountPhoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (accountPhoneTextView == null) {
        break missingId;
      }

      id = R.id.account_pw_text_view;
      TextView accountPwTextView = ViewBindings.findChildViewById(rootView, id);
      if (accountPwTextView == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a ConstraintLayout; any other root throws
      // ClassCastException here, after all children were found.
      return new FragmentAccountListInfoBinding((ConstraintLayout) rootView, accountEmailTextView,
          accountIdTextView, accountInfoAccessBlock, accountInfoEmailBlock, accountInfoHeaderBlock,
          accountInfoNotificationBlock, accountInfoPhoneBlock, accountInfoPwBlock,
          accountInfoUserIdBlock, accountPhoneTextView, accountPwTextView);
    }
    // Turns the numeric id into its resource name. For example, a missing account_id_text_view
    // gives a message ending in :id/account_id_text_view, which is easier to trace than the raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
