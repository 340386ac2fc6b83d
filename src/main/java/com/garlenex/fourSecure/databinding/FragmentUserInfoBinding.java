/*
 * Binds the views of the fragment_user_info layout to typed final fields, so callers reach each
 * view without doing their own id lookups. Both inflate overloads build the view tree from that
 * layout and hand its root to bind. bind looks up every required id in a fixed order, wraps the
 * two included sub-layouts in their own binding objects, and passes everything to the private
 * constructor. If any id has no view under the root, bind throws a NullPointerException naming
 * that id, so a binding either holds every view or is never created.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/**
 * The class is final and its constructor is private, so instances come only from bind, either
 * directly or through one of the inflate overloads.
 */
public final class FragmentUserInfoBinding implements ViewBinding {
  /**
   * The layout's top view. bind casts the root it is given to LinearLayout before storing it here,
   * so a root of any other type fails at that cast.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field holds the view bind found under the matching id. All are final and set once
   * in the constructor, so they point at the same views for the binding's whole lifetime.
   */
  @NonNull
  public final RelativeLayout accountListBlock;

  /**
   * Typed as plain View, so only View methods are available here without a cast; bind looks it up
   * with that same type.
   */
  @NonNull
  public final View accountListSeparator;

  @NonNull
  public final ImageView addSlaveUserButton;

  @NonNull
  public final RelativeLayout avatarBlock;

  @NonNull
  public final ImageView avatarImageView;

  @NonNull
  public final ImageView changeAvatarImageView;

  @NonNull
  public final RelativeLayout dateFormatBlock;

  @NonNull
  public final Spinner dateFormatSpinner;

  @NonNull
  public final RelativeLayout dateFormatSpinnerBlock;

  @NonNull
  public final LinearLayout dateFormatTitle;

  @NonNull
  public final Button deleteAccountButton;

  @NonNull
  public final ImageView deleteSlaveUserButton;

  @NonNull
  public final LinearLayout deleteUserBlock;

  @NonNull
  public final RelativeLayout emailBlock;

  @NonNull
  public final TextView emailTextview;

  @NonNull
  public final FrameLayout emailValidateStatusBlock;

  @NonNull
  public final ImageView extend;

  /**
   * A nested binding rather than a view. bind finds the included root by id and passes it to
   * IncludeAddToGoogleWalletBinding.bind, so views inside that sub-layout are reached through this
   * object's fields.
   */
  @NonNull
  public final IncludeAddToGoogleWalletBinding includeAddToGoogleWallet;

  /**
   * Built the same way as includeAddToGoogleWallet, from the view under the include_employee_badge
   * id.
   */
  @NonNull
  public final IncludeEmployeeBadgeBinding includeEmployeeBadge;

  /**
   * Looked up by its own id, separately from the included wallet view, so it is a distinct field
   * even though the names are alike.
   */
  @NonNull
  public final ConstraintLayout layoutAddToGoogleWallet;

  @NonNull
  public final ConstraintLayout layoutEmployeeBadge;

  @NonNull
  public final ImageView mailValidImageView;

  @NonNull
  public final RelativeLayout nameBlock;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final TextView nameTitleTextView;

  @NonNull
  public final LinearLayout panelInfoBlock;

  @NonNull
  public final LinearLayout panelLocationBlock;

  @NonNull
  public final TextView panelLocationTextView;

  @NonNull
  public final RecyclerView panelsRecycleView;

  @NonNull
  public final RelativeLayout passwordBlock;

  @NonNull
  public final TextView passwordTextview;

  @NonNull
  public final RelativeLayout phoneBlock;

  @NonNull
  public final TextView phoneTextview;

  @NonNull
  public final TextView resendTextView;

  @NonNull
  public final LinearLayout slaveAccounts;

  @NonNull
  public final RelativeLayout subscriptionBlock;

  @NonNull
  public final RelativeLayout subscriptionTitle;

  @NonNull
  public final TextView text1;

  @NonNull
  public final TextView text2;

  @NonNull
  public final TextView text3;

  @NonNull
  public final LinearLayout timeZoneBlock;

  @NonNull
  public final TextView timeZoneTextView;

  @NonNull
  public final TextView useridTextView;

  @NonNull
  public final RelativeLayout userinfoBiometricsBlock;

  @NonNull
  public final LinearLayout userinfoBiometricsTitle;

  @NonNull
  public final RelativeLayout userinfoBiometricsToggleBlock;

  @NonNull
  public final TextView userinfoLogin;

  @NonNull
  public final Button userinfoLoginButton;

  @NonNull
  public final SwitchCompat userinfoLoginToggle;

  /**
   * Only bind calls this private constructor. Many parameters share a type, such as text1, text2
   * and text3, so swapping two of them in the call in bind would still compile but wire each field
   * to the wrong view. Keep the argument order in that call matched to this list.
   */
  private FragmentUserInfoBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout accountListBlock, @NonNull View accountListSeparator,
      @NonNull ImageView addSlaveUserButton, @NonNull RelativeLayout avatarBlock,
      @NonNull ImageView avatarImageView, @NonNull ImageView changeAvatarImageView,
      @NonNull RelativeLayout dateFormatBlock, @NonNull Spinner dateFormatSpinner,
      @NonNull RelativeLayout dateFormatSpinnerBlock, @NonNull LinearLayout dateFormatTitle,
      @NonNull Button deleteAccountButton, @NonNull ImageView deleteSlaveUserButton,
      @NonNull LinearLayout deleteUserBlock, @NonNull RelativeLayout emailBlock,
      @NonNull TextView emailTextview, @NonNull FrameLayout emailValidateStatusBlock,
      @NonNull ImageView extend, @NonNull IncludeAddToGoogleWalletBinding includeAddToGoogleWallet,
      @NonNull IncludeEmployeeBadgeBinding includeEmployeeBadge,
      @NonNull ConstraintLayout layoutAddToGoogleWallet,
      @NonNull ConstraintLayout layoutEmployeeBadge, @NonNull ImageView mailValidImageView,
      @NonNull RelativeLayout nameBlock, @NonNull TextView nameTextView,
      @NonNull TextView nameTitleTextView, @NonNull LinearLayout panelInfoBlock,
      @NonNull LinearLayout panelLocationBlock, @NonNull TextView panelLocationTextView,
      @NonNull RecyclerView panelsRecycleView, @NonNull RelativeLayout passwordBlock,
      @NonNull TextView passwordTextview, @NonNull RelativeLayout phoneBlock,
      @NonNull TextView phoneTextview, @NonNull TextView resendTextView,
      @NonNull LinearLayout slaveAccounts, @NonNull RelativeLayout subscriptionBlock,
      @NonNull RelativeLayout subscriptionTitle, @NonNull TextView text1, @NonNull TextView text2,
      @NonNull TextView text3, @NonNull LinearLayout timeZoneBlock,
      @NonNull TextView timeZoneTextView, @NonNull TextView useridTextView,
      @NonNull RelativeLayout userinfoBiometricsBlock,
      @NonNull LinearLayout userinfoBiometricsTitle,
      @NonNull RelativeLayout userinfoBiometricsToggleBlock, @NonNull TextView userinfoLogin,
      @NonNull Button userinfoLoginButton, @NonNull SwitchCompat userinfoLoginToggle) {
    // No null checks happen here. The non-null contract rests on bind having stopped at the first
    // missing view before reaching this constructor.
    this.rootView = rootView;
    this.accountListBlock = accountListBlock;
    this.accountListSeparator = accountListSeparator;
    this.addSlaveUserButton = addSlaveUserButton;
    this.avatarBlock = avatarBlock;
    this.avatarImageView = avatarImageView;
    this.changeAvatarImageView = changeAvatarImageView;
    this.dateFormatBlock = dateFormatBlock;
    this.dateFormatSpinner = dateFormatSpinner;
    this.dateFormatSpinnerBlock = dateFormatSpinnerBlock;
    this.dateFormatTitle = dateFormatTitle;
    this.deleteAccountButton = deleteAccountButton;
    this.deleteSlaveUserButton = deleteSlaveUserButton;
    this.deleteUserBlock = deleteUserBlock;
    this.emailBlock = emailBlock;
    this.emailTextview = emailTextview;
    this.emailValidateStatusBlock = emailValidateStatusBlock;
    this.extend = extend;
    // Stores the nested binding object, not the included View, so callers go through its fields
    // for views inside the include.
    this.includeAddToGoogleWallet = includeAddToGoogleWallet;
    this.includeEmployeeBadge = includeEmployeeBadge;
    this.layoutAddToGoogleWallet = layoutAddToGoogleWallet;
    this.layoutEmployeeBadge = layoutEmployeeBadge;
    this.mailValidImageView = mailValidImageView;
    this.nameBlock = nameBlock;
    this.nameTextView = nameTextView;
    this.nameTitleTextView = nameTitleTextView;
    this.panelInfoBlock = panelInfoBlock;
    this.panelLocationBlock = panelLocationBlock;
    this.panelLocationTextView = panelLocationTextView;
    this.panelsRecycleView = panelsRecycleView;
    this.passwordBlock = passwordBlock;
    this.passwordTextview = passwordTextview;
    this.phoneBlock = phoneBlock;
    this.phoneTextview = phoneTextview;
    this.resendTextView = resendTextView;
    this.slaveAccounts = slaveAccounts;
    this.subscriptionBlock = subscriptionBlock;
    this.subscriptionTitle = subscriptionTitle;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.timeZoneBlock = timeZoneBlock;
    this.timeZoneTextView = timeZoneTextView;
    this.useridTextView = useridTextView;
    this.userinfoBiometricsBlock = userinfoBiometricsBlock;
    this.userinfoBiometricsTitle = userinfoBiometricsTitle;
    this.userinfoBiometricsToggleBlock = userinfoBiometricsToggleBlock;
    this.userinfoLogin = userinfoLogin;
    this.userinfoLoginButton = userinfoLoginButton;
    this.userinfoLoginToggle = userinfoLoginToggle;
  }

  /**
   * Returns the same root view bind received, narrowing ViewBinding's return type to LinearLayout.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root gets no layout parameters from a container and is not
   * attached; the caller must add getRoot() to a view tree itself.
   */
  @NonNull
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the three-argument overload's
    // precondition on parent always holds here.
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, or parent.addView below
   * throws a NullPointerException. When it is false, parent may be null.
   */
  @NonNull
  public static FragmentUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflated root gets layout parameters suited to it. attachToRoot
    // stays false because inflating with true would return parent instead of the layout's own
    // root, and bind expects the layout's own root.
    View root = inflater.inflate(R.layout.fragment_user_info, parent, false);
    // Attaching here, after inflation, keeps root as the view handed to bind while still adding it
    // to parent when asked.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing id makes bind throw, so no half-built binding leaves this method.
    return bind(root);
  }

  /**
   * Works on any view already inflated from fragment_user_info. Lookups run in a fixed order; the
   * first one that returns null ends the search, and nothing after it is looked up.
   */
  @NonNull
  public static FragmentUserInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the first missing view can be named in the error.
    int id;
    // The labeled block gives every failed lookup one exit. A break skips the return at the end of
    // the block and lands on the throw, while a full pass returns from inside the block and never
    // reaches it.
    missingId: {
      // Worked case: if the layout has no account_list_block, id keeps that value and the break
      // runs at once. The error then names account_list_block even if later views are missing too.
      id = R.id.account_list_block;
      RelativeLayout accountListBlock = ViewBindings.findChildViewById(rootView, id);
      if (accountListBlock == null) {
        break missingId;
      }

      id = R.id.account_list_separator;
      View accountListSeparator = ViewBindings.findChildViewById(rootView, id);
      if (accountListSeparator == null) {
        break missingId;
      }

      id = R.id.add_slave_user_button;
      ImageView addSlaveUserButton = ViewBindings.findChildViewById(rootView, id);
      if (addSlaveUserButton == null) {
        break missingId;
      }

      id = R.id.avatar_block;
      RelativeLayout avatarBlock = ViewBindings.findChildViewById(rootView, id);
      if (avatarBlock == null) {
        break missingId;
      }

      id = R.id.avatar_imageView;
      ImageView avatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (avatarImageView == null) {
        break missingId;
      }

      id = R.id.change_avatar_image_view;
      ImageView changeAvatarImageView = ViewBindings.findChildViewById(rootView, id);
      if (changeAvatarImageView == null) {
        break missingId;
      }

      id = R.id.date_format_block;
      RelativeLayout dateFormatBlock = ViewBindings.findChildViewById(rootView, id);
      if (dateFormatBlock == null) {
        break missingId;
      }

      id = R.id.date_format_spinner;
      Spinner dateFormatSpinner = ViewBindings.findChildViewById(rootView, id);
      if (dateFormatSpinner == null) {
        break missingId;
      }

      id = R.id.date_format_spinner_block;
      RelativeLayout dateFormatSpinnerBlock = ViewBindings.findChildViewById(rootView, id);
      if (dateFormatSpinnerBlock == null) {
        break missingId;
      }

      id = R.id.date_format_title;
      LinearLayout dateFormatTitle = ViewBindings.findChildViewById(rootView, id);
      if (dateFormatTitle == null) {
        break missingId;
      }

      id = R.id.delete_account_button;
      Button deleteAccountButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountButton == null) {
        break missingId;
      }

      id = R.id.delete_slave_user_button;
      ImageView deleteSlaveUserButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteSlaveUserButton == null) {
        break missingId;
      }

      id = R.id.delete_user_block;
      LinearLayout deleteUserBlock = ViewBindings.findChildViewById(rootView, id);
      if (deleteUserBlock == null) {
        break missingId;
      }

      id = R.id.email_block;
      RelativeLayout emailBlock = ViewBindings.findChildViewById(rootView, id);
      if (emailBlock == null) {
        break missingId;
      }

      id = R.id.email_textview;
      TextView emailTextview = ViewBindings.findChildViewById(rootView, id);
      if (emailTextview == null) {
        break missingId;
      }

      id = R.id.email_validate_status_block;
      FrameLayout emailValidateStatusBlock = ViewBindings.findChildViewById(rootView, id);
      if (emailValidateStatusBlock == null) {
        break missingId;
      }

      id = R.id.extend;
      ImageView extend = ViewBindings.findChildViewById(rootView, id);
      if (extend == null) {
        break missingId;
      }

      // An included sub-layout is found as a plain View by its include id. Only after that null
      // check succeeds is it passed on to build the nested binding.
      id = R.id.include_add_to_google_wallet;
      View includeAddToGoogleWallet = ViewBindings.findChildViewById(rootView, id);
      if (includeAddToGoogleWallet == null) {
        break missingId;
      }
      // The nested binding is built from the included view alone, so what it checks is decided by
      // IncludeAddToGoogleWalletBinding.bind, not by the lookups in this method.
      IncludeAddToGoogleWalletBinding binding_includeAddToGoogleWallet = IncludeAddToGoogleWalletBinding.bind(includeAddToGoogleWallet);

      id = R.id.include_employee_badge;
      View includeEmployeeBadge = ViewBindings.findChildViewById(rootView, id);
      if (includeEmployeeBadge == null) {
        break missingId;
      }
      // Same pattern for the employee badge include: it is found as a View, checked for null, then
      // wrapped.
      IncludeEmployeeBadgeBinding binding_includeEmployeeBadge = IncludeEmployeeBadgeBinding.bind(includeEmployeeBadge);

      // This ConstraintLayout has its own id and is found and null-checked like any other view,
      // independent of the wallet include above.
      id = R.id.layout_add_to_google_wallet;
      ConstraintLayout layoutAddToGoogleWallet = ViewBindings.findChildViewById(rootView, id);
      if (layoutAddToGoogleWallet == null) {
        break missingId;
      }

      id = R.id.layout_employee_badge;
      ConstraintLayout layoutEmployeeBadge = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmployeeBadge == null) {
        break missingId;
      }

      id = R.id.mail_valid_image_view;
      ImageView mailValidImageView = ViewBindings.findChildViewById(rootView, id);
      if (mailValidImageView == null) {
        break missingId;
      }

      id = R.id.name_block;
      RelativeLayout nameBlock = ViewBindings.findChildViewById(rootView, id);
      if (nameBlock == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.name_title_text_view;
      TextView nameTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTitleTextView == null) {
        break missingId;
      }

      id = R.id.panel_info_block;
      LinearLayout panelInfoBlock = ViewBindings.findChildViewById(rootView, id);
      if (panelInfoBlock == null) {
        break missingId;
      }

      id = R.id.panel_location_block;
      LinearLayout panelLocationBlock = ViewBindings.findChildViewById(rootView, id);
      if (panelLocationBlock == null) {
        break missingId;
      }

      id = R.id.panel_location_text_view;
      TextView panelLocationTextView = ViewBindings.findChildViewById(rootView, id);
      if (panelLocationTextView == null) {
        break missingId;
      }

      id = R.id.panels_recycle_view;
      RecyclerView panelsRecycleView = ViewBindings.findChildViewById(rootView, id);
      // Only its presence is checked. No adapter or layout manager is set by this class, so the
      // RecyclerView comes back in whatever state the layout gives it.
      if (panelsRecycleView == null) {
        break missingId;
      }

      id = R.id.password_block;
      RelativeLayout passwordBlock = ViewBindings.findChildViewById(rootView, id);
      if (passwordBlock == null) {
        break missingId;
      }

      id = R.id.password_textview;
      TextView passwordTextview = ViewBindings.findChildViewById(rootView, id);
      if (passwordTextview == null) {
        break missingId;
      }

      id = R.id.phone_block;
      RelativeLayout phoneBlock = ViewBindings.findChildViewById(rootView, id);
      if (phoneBlock == null) {
        break missingId;
      }

      id = R.id.phone_textview;
      TextView phoneTextview = ViewBindings.findChildViewById(rootView, id);
      if (phoneTextview == null) {
        break missingId;
      }

      id = R.id.resend_text_view;
      TextView resendTextView = ViewBindings.findChildViewById(rootView, id);
      if (resendTextView == null) {
        break missingId;
      }

      id = R.id.slave_accounts;
      LinearLayout slaveAccounts = ViewBindings.findChildViewById(rootView, id);
      if (slaveAccounts == null) {
        break missingId;
      }

      id = R.id.subscription_block;
      RelativeLayout subscriptionBlock = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionBlock == null) {
        break missingId;
      }

      id = R.id.subscription_title;
      RelativeLayout subscriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTitle == null) {
        break missingId;
      }

      id = R.id.text1;
      TextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      TextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.text3;
      TextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.time_zone_block;
      LinearLayout timeZoneBlock = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneBlock == null) {
        break missingId;
      }

      id = R.id.time_zone_text_view;
      TextView timeZoneTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeZoneTextView == null) {
        break missingId;
      }

      id = R.id.userid_text_view;
      TextView useridTextView = ViewBindings.findChildViewById(rootView, id);
      if (useridTextView == null) {
        break missingId;
      }

      id = R.id.userinfo_biometrics_block;
      RelativeLayout userinfoBiometricsBlock = ViewBindings.findChildViewById(rootView, id);
      if (userinfoBiometricsBlock == null) {
        break missingId;
      }

      id = R.id.userinfo_biometrics_title;
      LinearLayout userinfoBiometricsTitle = ViewBindings.findChildViewById(rootView, id);
      if (userinfoBiometricsTitle == null) {
        break missingId;
      }

      id = R.id.userinfo_biometrics_toggle_block;
      RelativeLayout userinfoBiometricsToggleBlock = ViewBindings.findChildViewById(rootView, id);
      if (userinfoBiometricsToggleBlock == null) {
        break missingId;
      }

      id = R.id.userinfo_login;
      TextView userinfoLogin = ViewBindings.findChildViewById(rootView, id);
      if (userinfoLogin == null) {
        break missingId;
      }

      id = R.id.userinfo_login_button;
      Button userinfoLoginButton = ViewBindings.findChildViewById(rootView, id);
      if (userinfoLoginButton == null) {
        break missingId;
      }

      // The last lookup; only once it succeeds does control reach the constructor call below.
      id = R.id.userinfo_login_toggle;
      SwitchCompat userinfoLoginToggle = ViewBindings.findChildViewById(rootView, id);
      if (userinfoLoginToggle == null) {
        break missingId;
      }

      // The cast to LinearLayout is checked only here, after every lookup has passed, so a root of
      // another type throws ClassCastException rather than the missing-view error. Arguments
      // follow the constructor's parameter order, with the two nested bindings in place of their
      // raw included views.
      return new FragmentUserInfoBinding((LinearLayout) rootView, accountListBlock,
          accountListSeparator, addSlaveUserButton, avatarBlock, avatarImageView,
          changeAvatarImageView, dateFormatBlock, dateFormatSpinner, dateFormatSpinnerBlock,
          dateFormatTitle, deleteAccountButton, deleteSlaveUserButton, deleteUserBlock, emailBlock,
          emailTextview, emailValidateStatusBlock, extend, binding_includeAddToGoogleWallet,
          binding_includeEmployeeBadge, layoutAddToGoogleWallet, layoutEmployeeBadge,
          mailValidImageView, nameBlock, nameTextView, nameTitleTextView, panelInfoBlock,
          panelLocationBlock, panelLocationTextView, panelsRecycleView, passwordBlock,
          passwordTextview, phoneBlock, phoneTextview, resendTextView, slaveAccounts,
          subscriptionBlock, subscriptionTitle, text1, text2, text3, timeZoneBlock,
          timeZoneTextView, useridTextView, userinfoBiometricsBlock, userinfoBiometricsTitle,
          userinfoBiometricsToggleBlock, userinfoLogin, userinfoLoginButton, userinfoLoginToggle);
    }
    // Reached only through a break, with id holding the lookup that failed. getResourceName turns
    // the integer into a readable name, for example one ending in id/email_block when email_block
    // was missing.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
