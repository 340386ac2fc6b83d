/*
 * Binds fragment_account_list: a LinearLayout root holding a RelativeLayout block, two ImageViews,
 * a TextView and a nested LinearLayout, each exposed as a final field. All construction goes
 * through bind, which stops at the first id it cannot find and reports it by resource name.
 * getRoot hands back the root LinearLayout that bind received.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentAccountListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout accountListBlock;

  /**
   * Typed as ImageView rather than Button, so only View-level handling such as click listeners
   * applies to it and to deleteSlaveUserButton.
   */
  @NonNull
  public final ImageView addSlaveUserButton;

  @NonNull
  public final ImageView deleteSlaveUserButton;

  @NonNull
  public final TextView emptyHintTextView;

  /**
   * Held as a LinearLayout, which is a ViewGroup, so callers can add or remove child views through
   * this reference.
   */
  @NonNull
  public final LinearLayout slaveAccounts;

  private FragmentAccountListBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout accountListBlock, @NonNull ImageView addSlaveUserButton,
      @NonNull ImageView deleteSlaveUserButton, @NonNull TextView emptyHintTextView,
      @NonNull LinearLayout slaveAccounts) {
    this.rootView = rootView;
    this.accountListBlock = accountListBlock;
    this.addSlaveUserButton = addSlaveUserButton;
    this.deleteSlaveUserButton = deleteSlaveUserButton;
    this.emptyHintTextView = emptyHintTextView;
    this.slaveAccounts = slaveAccounts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountListBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the returned root has no parent and no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false keeps root as the inflated LinearLayout rather than the parent, which
    // bind then searches.
    View root = inflater.inflate(R.layout.fragment_account_list, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountListBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by resource name.
    int id;
    missingId: {
      // Lookups follow alphabetical id order. If both empty_hint_text_view and slave_accounts are
      // absent, empty_hint_text_view is the one named in the error.
      id = R.id.account_list_block;
      RelativeLayout accountListBlock = ViewBindings.findChildViewById(rootView, id);
      if (accountListBlock == null) {
        break missingId;
      }

      id = R.id.add_slave_user_button;
      ImageView addSlaveUserButton = ViewBindings.findChildViewById(rootView, id);
      if (addSlaveUserButton == null) {
        break missingId;
      }

      id = R.id.delete_slave_user_button;
      ImageView deleteSlaveUserButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteSlaveUserButton == null) {
        break missingId;
      }

      id = R.id.empty_hint_text_view;
      TextView emptyHintTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyHintTextView == null) {
        break missingId;
      }

      id = R.id.slave_accounts;
      LinearLayout slaveAccounts = ViewBindings.findChildViewById(rootView, id);
      if (slaveAccounts == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root; any other root type throws ClassCastException after
      // all five lookups succeed.
      return new FragmentAccountListBinding((LinearLayout) rootView, accountListBlock,
          addSlaveUserButton, deleteSlaveUserButton, emptyHintTextView, slaveAccounts);
    }
    // getResourceName turns the failed id into its package:type/entry name, so the message ends
    // with something like id/slave_accounts.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
