/*
 * Wraps the fragment_service_payment layout: a RelativeLayout root whose required children are a
 * change-plan Button, four RelativeLayout blocks, six TextViews and a RecyclerView. Both inflate
 * overloads inflate without attaching, optionally add the root to the given parent, then call
 * bind. bind checks twelve child IDs in a fixed order and builds the binding only when all twelve
 * are present; the first missing one ends binding with a NullPointerException naming that ID. The
 * returned instance just holds the found views as final fields.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/**
 * Instances cannot change after construction: every field is final and set only by the private
 * constructor, which only bind calls.
 */
@SuppressWarnings("unused")
public final class FragmentServicePaymentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button changePlanButton;

  @NonNull
  public final RelativeLayout currentServiceBlock;

  @NonNull
  public final RelativeLayout currentServicePackageBlock;

  @NonNull
  public final TextView currentServiceText;

  @NonNull
  public final TextView dateTextview;

  @NonNull
  public final TextView dateTitleText;

  @NonNull
  public final RelativeLayout expireTimeBlock;

  @NonNull
  public final TextView introText;

  @NonNull
  public final TextView panelNameTextText;

  @NonNull
  public final RelativeLayout subscriptionBlock;

  @NonNull
  public final TextView subscriptionGroupTextText;

  /**
   * Bound as found in the layout; no adapter or layout manager is set anywhere in this class.
   */
  @NonNull
  public final RecyclerView voucherLevelRecyclerView;

  /**
   * Takes the views in the same order bind looks them up; every argument is non-null because bind
   * calls this only after all lookups succeeded.
   */
  private FragmentServicePaymentBinding(@NonNull RelativeLayout rootView,
      @NonNull Button changePlanButton, @NonNull RelativeLayout currentServiceBlock,
      @NonNull RelativeLayout currentServicePackageBlock, @NonNull TextView currentServiceText,
      @NonNull TextView dateTextview, @NonNull TextView dateTitleText,
      @NonNull RelativeLayout expireTimeBlock, @NonNull TextView introText,
      @NonNull TextView panelNameTextText, @NonNull RelativeLayout subscriptionBlock,
      @NonNull TextView subscriptionGroupTextText,
      @NonNull RecyclerView voucherLevelRecyclerView) {
    this.rootView = rootView;
    this.changePlanButton = changePlanButton;
    this.currentServiceBlock = currentServiceBlock;
    this.currentServicePackageBlock = currentServicePackageBlock;
    this.currentServiceText = currentServiceText;
    this.dateTextview = dateTextview;
    this.dateTitleText = dateTitleText;
    this.expireTimeBlock = expireTimeBlock;
    this.introText = introText;
    this.panelNameTextText = panelNameTextText;
    this.subscriptionBlock = subscriptionBlock;
    this.subscriptionGroupTextText = subscriptionGroupTextText;
    this.voucherLevelRecyclerView = voucherLevelRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServicePaymentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent, so the root gets no container layout
    // params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServicePaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed for attaching so the parent only supplies layout params and the returned
    // view is the layout root, which bind needs.
    View root = inflater.inflate(R.layout.fragment_service_payment, parent, false);
    // attachToParent true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServicePaymentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks out with id still set to that view's ID. Example: if change_plan_button
    // through intro_text are found but panel_name_text_text is missing, the ninth lookup breaks,
    // the message names panel_name_text_text, and the last three IDs are never looked up.
    missingId: {
      id = R.id.change_plan_button;
      Button changePlanButton = ViewBindings.findChildViewById(rootView, id);
      if (changePlanButton == null) {
        break missingId;
      }

      id = R.id.current_service_block;
      RelativeLayout currentServiceBlock = ViewBindings.findChildViewById(rootView, id);
      if (currentServiceBlock == null) {
        break missingId;
      }

      id = R.id.current_service_package_block;
      RelativeLayout currentServicePackageBlock = ViewBindings.findChildViewById(rootView, id);
      if (currentServicePackageBlock == null) {
        break missingId;
      }

      id = R.id.current_service_text;
      TextView currentServiceText = ViewBindings.findChildViewById(rootView, id);
      if (currentServiceText == null) {
        break missingId;
      }

      id = R.id.date_textview;
      TextView dateTextview = ViewBindings.findChildViewById(rootView, id);
      if (dateTextview == null) {
        break missingId;
      }

      id = R.id.date_title_text;
      TextView dateTitleText = ViewBindings.findChildViewById(rootView, id);
      if (dateTitleText == null) {
        break missingId;
      }

      id = R.id.expire_time_block;
      RelativeLayout expireTimeBlock = ViewBindings.findChildViewById(rootView, id);
      if (expireTimeBlock == null) {
        break missingId;
      }

      id = R.id.intro_text;
      TextView introText = ViewBindings.findChildViewById(rootView, id);
      if (introText == null) {
        break missingId;
      }

      id = R.id.panel_name_text_text;
      TextView panelNameTextText = ViewBindings.findChildViewById(rootView, id);
      if (panelNameTextText == null) {
        break missingId;
      }

      id = R.id.subscription_block;
      RelativeLayout subscriptionBlock = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionBlock == null) {
        break missingId;
      }

      id = R.id.subscription_group_text_text;
      TextView subscriptionGroupTextText = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionGroupTextText == null) {
        break missingId;
      }

      id = R.id.voucher_level_recycler_view;
      RecyclerView voucherLevelRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (voucherLevelRecyclerView == null) {
        break missingId;
      }

      // Reached only when all twelve views were found; the cast throws ClassCastException if the
      // layout's root is not a RelativeLayout.
      return new FragmentServicePaymentBinding((RelativeLayout) rootView, changePlanButton,
          currentServiceBlock, currentServicePackageBlock, currentServiceText, dateTextview,
          dateTitleText, expireTimeBlock, introText, panelNameTextText, subscriptionBlock,
          subscriptionGroupTextText, voucherLevelRecyclerView);
    }
    // Turns the ID that failed into its resource name for the message; the exception propagates
    // out of bind and either inflate overload.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
