/*
 * Holds typed references to every required view in the fragment_account_user_privilege layout so
 * calling code never repeats id lookups. The inflate overloads create the view tree and pass its
 * root to bind. bind resolves each id under that root, in a fixed order, and builds the binding
 * through the private constructor. If any lookup fails, bind throws a NullPointerException naming
 * the first missing id instead of returning a binding with null fields. Nothing here sets text,
 * listeners or adapters; that is left to whoever holds the binding.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;
import com.garlenex.fourSecure.ui.widget.CompatEditText;

public final class FragmentAccountUserPrivilegeBinding implements ViewBinding {
  /**
   * The root view handed to bind; getRoot exposes it, and the constructor stores it only after
   * bind has cast it to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout accountConfirmPwBlock;

  /**
   * The four edit text fields use CompatEditText, so the layout must declare that class at these
   * ids. findChildViewById is generic, and a mismatched type surfaces as a ClassCastException at
   * the assignment in bind, not as a null.
   */
  @NonNull
  public final CompatEditText accountConfirmPwEditText;

  @NonNull
  public final ConstraintLayout accountConfirmPwEditTextBlock;

  @NonNull
  public final ConstraintLayout accountConfirmPwTitleBlock;

  @NonNull
  public final ConstraintLayout accountEmailBlock;

  @NonNull
  public final CompatEditText accountEmailEditText;

  @NonNull
  public final ConstraintLayout accountEmailEditTextBlock;

  @NonNull
  public final ConstraintLayout accountEmailTitleBlock;

  @NonNull
  public final CompatEditText accountPwEditText;

  @NonNull
  public final ConstraintLayout accountPwEditTextBlock;

  @NonNull
  public final ConstraintLayout accountPwTitleBlock;

  @NonNull
  public final CompatEditText accountUserIdEditText;

  /**
   * buttonsBlock is a LinearLayout and the two buttons below are plain Button views; bind finds
   * them by id only, so listeners must be attached by the caller.
   */
  @NonNull
  public final LinearLayout buttonsBlock;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ConstraintLayout confirmGrantAccessBlock;

  @NonNull
  public final TextView confirmGrantAccessTextView;

  /**
   * Both RecyclerViews are only located here; no adapter or layout manager is set in this class,
   * so they show nothing until the caller configures them.
   */
  @NonNull
  public final RecyclerView featureAreaRecyclerView;

  @NonNull
  public final RecyclerView featurePrivilegeRecyclerView;

  @NonNull
  public final ConstraintLayout privilegeAreaBlock;

  @NonNull
  public final ConstraintLayout privilegeAreaTitleBlock;

  @NonNull
  public final ConstraintLayout privilegeFeatureBlock;

  @NonNull
  public final ConstraintLayout privilegeFeatureTitleBlock;

  @NonNull
  public final ConstraintLayout privilegeHeaderBlock;

  @NonNull
  public final ConstraintLayout registerAccountBlock;

  /**
   * Looked up like any other child, so the scroll_view id must sit below the root rather than on
   * the root itself.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final ConstraintLayout userIdEditTextBlock;

  @NonNull
  public final ConstraintLayout userIdTitleBlock;

  /**
   * Private, so a binding only ever exists after bind has resolved all 28 child views plus the
   * root. Arguments arrive in the same alphabetical order as the fields and the lookups, which
   * keeps the long parameter list aligned with the assignments below.
   */
  private FragmentAccountUserPrivilegeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout accountConfirmPwBlock,
      @NonNull CompatEditText accountConfirmPwEditText,
      @NonNull ConstraintLayout accountConfirmPwEditTextBlock,
      @NonNull ConstraintLayout accountConfirmPwTitleBlock,
      @NonNull ConstraintLayout accountEmailBlock, @NonNull CompatEditText accountEmailEditText,
      @NonNull ConstraintLayout accountEmailEditTextBlock,
      @NonNull ConstraintLayout accountEmailTitleBlock, @NonNull CompatEditText accountPwEditText,
      @NonNull ConstraintLayout accountPwEditTextBlock,
      @NonNull ConstraintLayout accountPwTitleBlock,
      @NonNull CompatEditText accountUserIdEditText, @NonNull LinearLayout buttonsBlock,
      @NonNull Button cancelButton, @NonNull ConstraintLayout confirmGrantAccessBlock,
      @NonNull TextView confirmGrantAccessTextView,
      @NonNull RecyclerView featureAreaRecyclerView,
      @NonNull RecyclerView featurePrivilegeRecyclerView,
      @NonNull ConstraintLayout privilegeAreaBlock,
      @NonNull ConstraintLayout privilegeAreaTitleBlock,
      @NonNull ConstraintLayout privilegeFeatureBlock,
      @NonNull ConstraintLayout privilegeFeatureTitleBlock,
      @NonNull ConstraintLayout privilegeHeaderBlock,
      @NonNull ConstraintLayout registerAccountBlock, @NonNull ScrollView scrollView,
      @NonNull Button submitButton, @NonNull ConstraintLayout userIdEditTextBlock,
      @NonNull ConstraintLayout userIdTitleBlock) {
    this.rootView = rootView;
    this.accountConfirmPwBlock = accountConfirmPwBlock;
    this.accountConfirmPwEditText = accountConfirmPwEditText;
    this.accountConfirmPwEditTextBlock = accountConfirmPwEditTextBlock;
    this.accountConfirmPwTitleBlock = accountConfirmPwTitleBlock;
    this.accountEmailBlock = accountEmailBlock;
    this.accountEmailEditText = accountEmailEditText;
    this.accountEmailEditTextBlock = accountEmailEditTextBlock;
    this.accountEmailTitleBlock = accountEmailTitleBlock;
    this.accountPwEditText = accountPwEditText;
    this.accountPwEditTextBlock = accountPwEditTextBlock;
    this.accountPwTitleBlock = accountPwTitleBlock;
    this.accountUserIdEditText = accountUserIdEditText;
    this.buttonsBlock = buttonsBlock;
    this.cancelButton = cancelButton;
    this.confirmGrantAccessBlock = confirmGrantAccessBlock;
    this.confirmGrantAccessTextView = confirmGrantAccessTextView;
    this.featureAreaRecyclerView = featureAreaRecyclerView;
    this.featurePrivilegeRecyclerView = featurePrivilegeRecyclerView;
    this.privilegeAreaBlock = privilegeAreaBlock;
    this.privilegeAreaTitleBlock = privilegeAreaTitleBlock;
    this.privilegeFeatureBlock = privilegeFeatureBlock;
    this.privilegeFeatureTitleBlock = privilegeFeatureTitleBlock;
    this.privilegeHeaderBlock = privilegeHeaderBlock;
    this.registerAccountBlock = registerAccountBlock;
    this.scrollView = scrollView;
    this.submitButton = submitButton;
    this.userIdEditTextBlock = userIdEditTextBlock;
    this.userIdTitleBlock = userIdTitleBlock;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the stored root, the same view bind received, so a caller that inflated with
    // attachToParent false can add it to a container itself.
    return rootView;
  }

  @NonNull
  public static FragmentAccountUserPrivilegeBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the inflated root gets no container layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountUserPrivilegeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater, and attachment is done separately below. When
    // attachToParent is true, parent must be non-null, or addView throws NullPointerException
    // before bind runs.
    View root = inflater.inflate(R.layout.fragment_account_user_privilege, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountUserPrivilegeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Labeled block used as a single exit for failures: each break leaves id set to the view that
    // was just looked up. For example, if privilege_area_block is absent, every earlier lookup
    // succeeds, the break fires there, and the message names privilege_area_block even if later
    // ids are missing too.
    missingId: {
      id = R.id.account_confirm_pw_block;
      ConstraintLayout accountConfirmPwBlock = ViewBindings.findChildViewById(rootView, id);
      if (accountConfirmPwBlock == null) {
        break missingId;
      }

      // Some ids here mix camel case into snake case (editText); they must match the layout
      // exactly, because a different spelling resolves to a different R.id field.
      id = R.id.account_confirm_pw_editText;
      CompatEditText accountConfirmPwEditText = ViewBindings.findChildViewById(rootView, id);
      if (accountConfirmPwEditText == null) {
        break missingId;
      }

      id = R.id.account_confirm_pw_editText_block;
      ConstraintLayout accountConfirmPwEditTextBlock = ViewBindings.findChildViewById(rootView, id);
      if (accountConfirmPwEditTextBlock == null) {
        break missingId;
      }

      id = R.id.account_confirm_pw_title_block;
      ConstraintLayout accountConfirmPwTitleBlock = ViewBindings.findChildViewById(rootView, id);
      if (accountConfirmPwTitleBlock == null) {
        break missingId;
      }

      id = R.id.account_email_block;
      ConstraintLayout accountEmailBlock = ViewBindings.findChildViewById(rootView, id);
      if (accountEmailBlock == null) {
        break missingId;
      }

      id = R.id.account_email_editText;
      CompatEditText accountEmailEditText = ViewBindings.findChildViewById(rootView, id);
      if (accountEmailEditText == null) {
        break missingId;
      }

      id = R.id.account_email_editText_block;
      ConstraintLayout accountEmailEditTextBlock = ViewBindings.findChildViewById(rootView, id);
      if (accountEmailEditTextBlock == null) {
        break missingId;
      }

      id = R.id.account_email_title_block;
      ConstraintLayout accountEmailTitleBlock = ViewBindings.findChildViewById(rootView, id);
      if (accountEmailTitleBlock == null) {
        break missingId;
      }

      id = R.id.account_pw_editText;
      CompatEditText accountPwEditText = ViewBindings.findChildViewById(rootView, id);
      if (accountPwEditText == null) {
        break missingId;
      }

      id = R.id.account_pw_editText_block;
      ConstraintLayout accountPwEditTextBlock = ViewBindings.findChildViewById(rootView, id);
      if (accountPwEditTextBlock == null) {
        break missingId;
      }

      id = R.id.account_pw_title_block;
      ConstraintLayout accountPwTitleBlock = ViewBindings.findChildViewById(rootView, id);
      if (accountPwTitleBlock == null) {
        break missingId;
      }

      // The user id field is a CompatEditText like the others, but its blocks are found later
      // under user_id_editText_block and user_id_title_block, because lookups follow alphabetical
      // id order, not on-screen grouping.
      id = R.id.account_user_id_editText;
      CompatEditText accountUserIdEditText = ViewBindings.findChildViewById(rootView, id);
      if (accountUserIdEditText == null) {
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

      id = R.id.confirm_grant_access_block;
      ConstraintLayout confirmGrantAccessBlock = ViewBindings.findChildViewById(rootView, id);
      if (confirmGrantAccessBlock == null) {
        break missingId;
      }

      id = R.id.confirm_grant_access_text_view;
      TextView confirmGrantAccessTextView = ViewBindings.findChildViewById(rootView, id);
      if (confirmGrantAccessTextView == null) {
        break missingId;
      }

      // Lookups continue through all remaining ids only while every earlier one succeeded; there
      // is no partial result, so adding a required view means a new lookup here, a new field and a
      // new constructor argument, all in matching order.
      id = R.id.feature_area_recycler_view;
      RecyclerView featureAreaRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (featureAreaRecyclerView == null) {
        break missingId;
      }

      id = R.id.feature_privilege_recycler_view;
      RecyclerView featurePrivilegeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (featurePrivilegeRecyclerView == null) {
        break missingId;
      }

      id = R.id.privilege_area_block;
      ConstraintLayout privilegeAreaBlock = ViewBindings.findChildViewById(rootView, id);
      if (privilegeAreaBlock == null) {
        break missingId;
      }

      id = R.id.privilege_area_title_block;
      ConstraintLayout privilegeAreaTitleBlock = ViewBindings.findChildViewById(rootView, id);
      if (privilegeAreaTitleBlock == null) {
        break missingId;
      }

      id = R.id.privilege_feature_block;
      ConstraintLayout privilegeFeatureBlock = ViewBindings.findChildViewById(rootView, id);
      if (privilegeFeatureBlock == null) {
        break missingId;
      }

      id = R.id.privilege_feature_title_block;
      ConstraintLayout privilegeFeatureTitleBlock = ViewBindings.findChildViewById(rootView, id);
      if (privilegeFeatureTitleBlock == null) {
        break missingId;
      }

      id = R.id.privilege_header_block;
      ConstraintLayout privilegeHeaderBlock = ViewBindings.findChildViewById(rootView, id);
      if (privilegeHeaderBlock == null) {
        break missingId;
      }

      id = R.id.register_account_block;
      ConstraintLayout registerAccountBlock = ViewBindings.findChildViewById(rootView, id);
      if (registerAccountBlock == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.user_id_editText_block;
      ConstraintLayout userIdEditTextBlock = ViewBindings.findChildViewById(rootView, id);
      if (userIdEditTextBlock == null) {
        break missingId;
      }

      id = R.id.user_id_title_block;
      ConstraintLayout userIdTitleBlock = ViewBindings.findChildViewById(rootView, id);
      if (userIdTitleBlock == null) {
        break missingId;
      }

      // Reached only when all 28 lookups returned non-null. The cast assumes the layout's root
      // element is a ConstraintLayout, and any other root throws ClassCastException here.
      return new FragmentAccountUserPrivilegeBinding((ConstraintLayout) rootView,
          accountConfirmPwBlock, accountConfirmPwEditText, accountConfirmPwEditTextBlock,
          accountConfirmPwTitleBlock, accountEmailBlock, accountEmailEditText,
          accountEmailEditTextBlock, accountEmailTitleBlock, accountPwEditText,
          accountPwEditTextBlock, accountPwTitleBlock, accountUserIdEditText, buttonsBlock,
          cancelButton, confirmGrantAccessBlock, confirmGrantAccessTextView, featureAreaRecyclerView,
          featurePrivilegeRecyclerView, privilegeAreaBlock, privilegeAreaTitleBlock,
          privilegeFeatureBlock, privilegeFeatureTitleBlock, privilegeHeaderBlock,
          registerAccountBlock, scrollView, submitButton, userIdEditTextBlock, userIdTitleBlock);
    }
    // Converts the failing numeric id into its resource name, e.g. a message ending in
    // :id/submit_button when submit_button is absent. A NullPointerException is thrown to match
    // the non-null promise of the fields the constructor would otherwise have received.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
