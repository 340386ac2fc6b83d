/*
 * Binds fragment_about_secom, a ScrollView layout with twelve bound TextViews and nothing else, in
 * the same pattern as the other bindings. inflate produces the root, bind resolves each id in
 * turn, and the private constructor runs only once all twelve were found. Unlike fragment_about it
 * has no title views, no transl_version view and no delete-user controls, so code using one
 * binding cannot rely on the other's fields.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentAboutSecomBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView accountemailTextView;

  @NonNull
  public final TextView callTextView;

  @NonNull
  public final TextView dealerTextView;

  @NonNull
  public final TextView emailTextView;

  @NonNull
  public final TextView feedbackTextView;

  @NonNull
  public final TextView learnMoreTextView;

  @NonNull
  public final TextView macTextView;

  @NonNull
  public final TextView mobilephoneTextView;

  @NonNull
  public final TextView reportTextView;

  @NonNull
  public final TextView smsTextView;

  @NonNull
  public final TextView useridTextView;

  @NonNull
  public final TextView versionTextView;

  /**
   * Reached only from bind, which passes the twelve views in the same alphabetical-by-id order it
   * found them.
   */
  private FragmentAboutSecomBinding(@NonNull ScrollView rootView,
      @NonNull TextView accountemailTextView, @NonNull TextView callTextView,
      @NonNull TextView dealerTextView, @NonNull TextView emailTextView,
      @NonNull TextView feedbackTextView, @NonNull TextView learnMoreTextView,
      @NonNull TextView macTextView, @NonNull TextView mobilephoneTextView,
      @NonNull TextView reportTextView, @NonNull TextView smsTextView,
      @NonNull TextView useridTextView, @NonNull TextView versionTextView) {
    this.rootView = rootView;
    this.accountemailTextView = accountemailTextView;
    this.callTextView = callTextView;
    this.dealerTextView = dealerTextView;
    this.emailTextView = emailTextView;
    this.feedbackTextView = feedbackTextView;
    this.learnMoreTextView = learnMoreTextView;
    this.macTextView = macTextView;
    this.mobilephoneTextView = mobilephoneTextView;
    this.reportTextView = reportTextView;
    this.smsTextView = smsTextView;
    this.useridTextView = useridTextView;
    this.versionTextView = versionTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView that bind cast and stored, typed so callers need no further cast.
    return rootView;
  }

  @NonNull
  public static FragmentAboutSecomBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching; the caller must add the returned root to a
    // parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutSecomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so that root is the layout's own ScrollView, not the
    // parent, before bind searches it.
    View root = inflater.inflate(R.layout.fragment_about_secom, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with NullPointerException, because
      // addView is called unchecked.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutSecomBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by resource name.
    int id;
    missingId: {
      // Ids are checked alphabetically. If both accountemail_text_view and version_text_view are
      // absent, only accountemail_text_view is reported, since the first break ends the block.
      id = R.id.accountemail_text_view;
      TextView accountemailTextView = ViewBindings.findChildViewById(rootView, id);
      if (accountemailTextView == null) {
        break missingId;
      }

      id = R.id.call_text_view;
      TextView callTextView = ViewBindings.findChildViewById(rootView, id);
      if (callTextView == null) {
        break missingId;
      }

      id = R.id.dealer_text_view;
      TextView dealerTextView = ViewBindings.findChildViewById(rootView, id);
      if (dealerTextView == null) {
        break missingId;
      }

      id = R.id.email_text_view;
      TextView emailTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.feedback_text_view;
      TextView feedbackTextView = ViewBindings.findChildViewById(rootView, id);
      if (feedbackTextView == null) {
        break missingId;
      }

      id = R.id.learn_more_text_view;
      TextView learnMoreTextView = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreTextView == null) {
        break missingId;
      }

      // findChildViewById searches only beneath rootView, so the same mac_text_view id used in
      // other inflated layouts does not interfere with this lookup.
      id = R.id.mac_text_view;
      TextView macTextView = ViewBindings.findChildViewById(rootView, id);
      if (macTextView == null) {
        break missingId;
      }

      id = R.id.mobilephone_text_view;
      TextView mobilephoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (mobilephoneTextView == null) {
        break missingId;
      }

      id = R.id.report_text_view;
      TextView reportTextView = ViewBindings.findChildViewById(rootView, id);
      if (reportTextView == null) {
        break missingId;
      }

      id = R.id.sms_text_view;
      TextView smsTextView = ViewBindings.findChildViewById(rootView, id);
      if (smsTextView == null) {
        break missingId;
      }

      id = R.id.userid_text_view;
      TextView useridTextView = ViewBindings.findChildViewById(rootView, id);
      if (useridTextView == null) {
        break missingId;
      }

      id = R.id.version_text_view;
      TextView versionTextView = ViewBindings.findChildViewById(rootView, id);
      if (versionTextView == null) {
        break missingId;
      }

      // Casts rootView to ScrollView; a layout with a different root type throws
      // ClassCastException here, not the missing-view error.
      return new FragmentAboutSecomBinding((ScrollView) rootView, accountemailTextView, callTextView,
          dealerTextView, emailTextView, feedbackTextView, learnMoreTextView, macTextView,
          mobilephoneTextView, reportTextView, smsTextView, useridTextView, versionTextView);
    }
    // id still holds the last value assigned before the break, so the resource name matches the
    // lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
