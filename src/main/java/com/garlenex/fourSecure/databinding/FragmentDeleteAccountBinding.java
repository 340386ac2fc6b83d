/*
 * Binds the fragment_delete_account layout to a holder of its RelativeLayout root and five typed
 * child views. inflate creates the view tree and hands it to bind, which resolves each child by id
 * and throws a NullPointerException naming the first id it cannot find.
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

public final class FragmentDeleteAccountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView accountRecyclerView;

  @NonNull
  public final LinearLayout buttonsBlock;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final TextView emptyHintTextView;

  /**
   * Only bind calls this, after every lookup succeeded, so none of the fields can be null.
   * cancelButton and deleteButton share the Button type, so swapping their argument positions
   * would compile but bind the wrong buttons.
   */
  private FragmentDeleteAccountBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView accountRecyclerView, @NonNull LinearLayout buttonsBlock,
      @NonNull Button cancelButton, @NonNull Button deleteButton,
      @NonNull TextView emptyHintTextView) {
    this.rootView = rootView;
    this.accountRecyclerView = accountRecyclerView;
    this.buttonsBlock = buttonsBlock;
    this.cancelButton = cancelButton;
    this.deleteButton = deleteButton;
    this.emptyHintTextView = emptyHintTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeleteAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeleteAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root itself. An attach request is
    // honoured separately below and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeleteAccountBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups follow this order, so if both cancel_button and delete_button are absent, the
      // exception names cancel_button.
      id = R.id.account_recycler_view;
      RecyclerView accountRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (accountRecyclerView == null) {
        break missingId;
      }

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

      // The cast assumes bind received this layout's RelativeLayout root. Any other root type
      // throws ClassCastException here even though every child was found.
      return new FragmentDeleteAccountBinding((RelativeLayout) rootView, accountRecyclerView,
          buttonsBlock, cancelButton, deleteButton, emptyHintTextView);
    }
    // Runs only after a break, when id holds the failed lookup's id, which is turned into its
    // package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
