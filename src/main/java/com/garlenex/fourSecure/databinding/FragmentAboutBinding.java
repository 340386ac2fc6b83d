/*
 * Binds the fragment_about layout, whose root is a ScrollView, to nineteen child references:
 * seventeen TextViews, one LinearLayout and one Button. Callers either inflate through one of the
 * two inflate methods or hand an existing root to bind. Both paths end in bind, which looks up
 * every child and constructs the binding only when all nineteen are present. The result never
 * changes its references, and getRoot returns the ScrollView that bind received.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public field points at one specific view in the tree bind was given. A fresh inflate
   * creates new views, so a new binding is needed for each inflated tree.
   */
  @NonNull
  public final TextView accountemailTextView;

  @NonNull
  public final TextView callTextView;

  @NonNull
  public final TextView callTitleTextView;

  @NonNull
  public final TextView dealerTextView;

  @NonNull
  public final LinearLayout deleteUserBlock;

  @NonNull
  public final Button deleteUserButton;

  @NonNull
  public final TextView emailTextView;

  @NonNull
  public final TextView emailTitleTextView;

  @NonNull
  public final TextView feedbackTextView;

  @NonNull
  public final TextView feedbackTitleTextView;

  @NonNull
  public final TextView learnMoreTextView;

  @NonNull
  public final TextView learnMoreTitleTextView;

  @NonNull
  public final TextView macTextView;

  @NonNull
  public final TextView mobilephoneTextView;

  @NonNull
  public final TextView reportTextView;

  @NonNull
  public final TextView smsTextView;

  @NonNull
  public final TextView translVersionTextView;

  @NonNull
  public final TextView useridTextView;

  @NonNull
  public final TextView versionTextView;

  /**
   * Takes the views in the order bind resolves them. Only bind calls it, and only after all
   * nineteen lookups returned non-null views.
   */
  private FragmentAboutBinding(@NonNull ScrollView rootView,
      @NonNull TextView accountemailTextView, @NonNull TextView callTextView,
      @NonNull TextView callTitleTextView, @NonNull TextView dealerTextView,
      @NonNull LinearLayout deleteUserBlock, @NonNull Button deleteUserButton,
      @NonNull TextView emailTextView, @NonNull TextView emailTitleTextView,
      @NonNull TextView feedbackTextView, @NonNull TextView feedbackTitleTextView,
      @NonNull TextView learnMoreTextView, @NonNull TextView learnMoreTitleTextView,
      @NonNull TextView macTextView, @NonNull TextView mobilephoneTextView,
      @NonNull TextView reportTextView, @NonNull TextView smsTextView,
      @NonNull TextView translVersionTextView, @NonNull TextView useridTextView,
      @NonNull TextView versionTextView) {
    this.rootView = rootView;
    this.accountemailTextView = accountemailTextView;
    this.callTextView = callTextView;
    this.callTitleTextView = callTitleTextView;
    this.dealerTextView = dealerTextView;
    this.deleteUserBlock = deleteUserBlock;
    this.deleteUserButton = deleteUserButton;
    this.emailTextView = emailTextView;
    this.emailTitleTextView = emailTitleTextView;
    this.feedbackTextView = feedbackTextView;
    this.feedbackTitleTextView = feedbackTitleTextView;
    this.learnMoreTextView = learnMoreTextView;
    this.learnMoreTitleTextView = learnMoreTitleTextView;
    this.macTextView = macTextView;
    this.mobilephoneTextView = mobilephoneTextView;
    this.reportTextView = reportTextView;
    this.smsTextView = smsTextView;
    this.translVersionTextView = translVersionTextView;
    this.useridTextView = useridTextView;
    this.versionTextView = versionTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView captured in bind; the covariant return type lets callers use
    // ScrollView methods without casting.
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching, leaving layout params unset until the
    // caller adds the root somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never delegated to the inflater, because with true it would return the parent
    // and bind would search the wrong root.
    View root = inflater.inflate(R.layout.fragment_about, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it
      // without a check.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first missing one is reported by resource name.
    int id;
    missingId: {
      // Lookups run in alphabetical order of the id names. When several views are absent, the
      // error names the alphabetically first one; for example, accountemail_text_view is reported
      // before call_text_view.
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

      id = R.id.call_title_text_view;
      TextView callTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (callTitleTextView == null) {
        break missingId;
      }

      id = R.id.dealer_text_view;
      TextView dealerTextView = ViewBindings.findChildViewById(rootView, id);
      if (dealerTextView == null) {
        break missingId;
      }

      // This lookup and the next expect a LinearLayout and a Button. findChildViewById is generic,
      // so a view of another class under either id fails with ClassCastException at the assignment
      // instead of reaching the missing-view error.
      id = R.id.delete_user_block;
      LinearLayout deleteUserBlock = ViewBindings.findChildViewById(rootView, id);
      if (deleteUserBlock == null) {
        break missingId;
      }

      id = R.id.delete_user_button;
      Button deleteUserButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteUserButton == null) {
        break missingId;
      }

      id = R.id.email_text_view;
      TextView emailTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.email_title_text_view;
      TextView emailTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTitleTextView == null) {
        break missingId;
      }

      id = R.id.feedback_text_view;
      TextView feedbackTextView = ViewBindings.findChildViewById(rootView, id);
      if (feedbackTextView == null) {
        break missingId;
      }

      id = R.id.feedback_title_text_view;
      TextView feedbackTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (feedbackTitleTextView == null) {
        break missingId;
      }

      id = R.id.learn_more_text_view;
      TextView learnMoreTextView = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreTextView == null) {
        break missingId;
      }

      id = R.id.learn_more_title_text_view;
      TextView learnMoreTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (learnMoreTitleTextView == null) {
        break missingId;
      }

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

      id = R.id.transl_version_text_view;
      TextView translVersionTextView = ViewBindings.findChildViewById(rootView, id);
      if (translVersionTextView == null) {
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

      // The cast requires the layout's root to be a ScrollView; otherwise ClassCastException is
      // thrown after all lookups have already succeeded.
      return new FragmentAboutBinding((ScrollView) rootView, accountemailTextView, callTextView,
          callTitleTextView, dealerTextView, deleteUserBlock, deleteUserButton, emailTextView,
          emailTitleTextView, feedbackTextView, feedbackTitleTextView, learnMoreTextView,
          learnMoreTitleTextView, macTextView, mobilephoneTextView, reportTextView, smsTextView,
          translVersionTextView, useridTextView, versionTextView);
    }
    // getResourceName returns the package:type/entry form, so the message ends with something like
    // id/version_text_view for the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
