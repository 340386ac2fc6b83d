/*
 * Wraps one inflated fault_list_row layout, whose root is a RelativeLayout, and holds direct
 * references to its five named children so callers need no repeated lookups. Both inflate
 * overloads end in bind. bind resolves every child once, then either builds the binding or throws,
 * so an instance exists only when all five views were found.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FaultListRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout faultListItemBlock;

  @NonNull
  public final TextView faultTypesTextView;

  @NonNull
  public final TextView macTextView;

  @NonNull
  public final TextView nameAndTypeTextView;

  @NonNull
  public final TextView panelNameTextView;

  /**
   * Private, so instances come only from bind after every lookup succeeded; that is what lets each
   * public field be final and non-null.
   */
  private FaultListRowBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout faultListItemBlock, @NonNull TextView faultTypesTextView,
      @NonNull TextView macTextView, @NonNull TextView nameAndTypeTextView,
      @NonNull TextView panelNameTextView) {
    this.rootView = rootView;
    this.faultListItemBlock = faultListItemBlock;
    this.faultTypesTextView = faultTypesTextView;
    this.macTextView = macTextView;
    this.nameAndTypeTextView = nameAndTypeTextView;
    this.panelNameTextView = panelNameTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FaultListRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root gets no parent-derived layout params and
    // stays detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FaultListRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false for attaching, so parent only supplies layout params here.
    // With true, LayoutInflater would return the parent instead of the inflated root, and bind
    // would search the wrong view.
    View root = inflater.inflate(R.layout.fault_list_row, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FaultListRowBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by resource name.
    int id;
    missingId: {
      // id is reassigned before every lookup, so after a break it still holds the id of the view
      // that was not found.
      id = R.id.fault_list_item_block;
      LinearLayout faultListItemBlock = ViewBindings.findChildViewById(rootView, id);
      if (faultListItemBlock == null) {
        break missingId;
      }

      id = R.id.fault_types_text_view;
      TextView faultTypesTextView = ViewBindings.findChildViewById(rootView, id);
      if (faultTypesTextView == null) {
        break missingId;
      }

      id = R.id.mac_text_view;
      TextView macTextView = ViewBindings.findChildViewById(rootView, id);
      if (macTextView == null) {
        break missingId;
      }

      id = R.id.name_and_type_text_view;
      TextView nameAndTypeTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameAndTypeTextView == null) {
        break missingId;
      }

      id = R.id.panel_name_text_view;
      TextView panelNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (panelNameTextView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout; any other root type throws
      // ClassCastException here rather than the missing-view error.
      return new FaultListRowBinding((RelativeLayout) rootView, faultListItemBlock,
          faultTypesTextView, macTextView, nameAndTypeTextView, panelNameTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
