/*
 * Wraps the fragment_user_notification layout: inflate builds the view tree and hands its root to
 * bind, which looks up five required child views by id and stores them in final fields, with
 * getRoot returning the root as a RelativeLayout. The lookups happen once, so callers read the
 * fields instead of searching the tree again. If a view is missing, construction stops with a
 * NullPointerException that names the absent id.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentUserNotificationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout buttonsBlock;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ConstraintLayout notificationHeaderBlock;

  @NonNull
  public final RecyclerView notificationOptionsList;

  @NonNull
  public final Button submitButton;

  private FragmentUserNotificationBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonsBlock, @NonNull Button cancelButton,
      @NonNull ConstraintLayout notificationHeaderBlock,
      @NonNull RecyclerView notificationOptionsList, @NonNull Button submitButton) {
    this.rootView = rootView;
    this.buttonsBlock = buttonsBlock;
    this.cancelButton = cancelButton;
    this.notificationHeaderBlock = notificationHeaderBlock;
    this.notificationOptionsList = notificationOptionsList;
    this.submitButton = submitButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached form: with no parent, the inflated root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind runs on the tree before it is added anywhere, while the
    // parent still supplies layout params. When attachToParent is true, parent must be non-null,
    // because addView is called on it directly.
    View root = inflater.inflate(R.layout.fragment_user_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserNotificationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes id before its lookup, so a break leaves id holding the first missing view's
    // id. For example, if cancel_button is absent, id is R.id.cancel_button and the later views
    // are never searched.
    missingId: {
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

      id = R.id.notification_header_block;
      ConstraintLayout notificationHeaderBlock = ViewBindings.findChildViewById(rootView, id);
      if (notificationHeaderBlock == null) {
        break missingId;
      }

      id = R.id.notification_options_list;
      RecyclerView notificationOptionsList = ViewBindings.findChildViewById(rootView, id);
      if (notificationOptionsList == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a RelativeLayout; any other root throws
      // ClassCastException here.
      return new FragmentUserNotificationBinding((RelativeLayout) rootView, buttonsBlock,
          cancelButton, notificationHeaderBlock, notificationOptionsList, submitButton);
    }
    // getResourceName turns the int id back into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
