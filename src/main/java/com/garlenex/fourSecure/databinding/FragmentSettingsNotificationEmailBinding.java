/*
 * Binds the fragment_settings_notification_email layout to typed fields. It either inflates the
 * layout or takes a root that is already inflated. It then resolves fifteen required child views
 * by id and keeps them in final public fields beside the root. The static inflate methods delegate
 * to bind, and bind is the only caller of the private constructor, so every instance has all
 * fifteen views non-null. If any id cannot be found, bind throws instead of returning a partial
 * binding, and the message names the first missing resource.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentSettingsNotificationEmailBinding implements ViewBinding {
  /**
   * The outermost view of the layout. bind casts the root it receives to LinearLayout, so a root
   * of any other type fails with ClassCastException and no binding is built.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is final and set once by the constructor, so callers read the views
   * directly and a binding never points at a different view tree.
   */
  @NonNull
  public final LinearLayout accountBlock;

  @NonNull
  public final ImageView addGroup;

  @NonNull
  public final ImageView deleteGroup;

  @NonNull
  public final LinearLayout extraBlock;

  @NonNull
  public final LinearLayout extraMails;

  @NonNull
  public final TextView extraTitle;

  @NonNull
  public final RelativeLayout mailBlock;

  @NonNull
  public final ImageView mailExtend;

  @NonNull
  public final TextView mailPushText;

  @NonNull
  public final Button mailSetting;

  @NonNull
  public final TextView mailTextview;

  @NonNull
  public final TextView mailTitle;

  @NonNull
  public final ImageView mailVerifyImage;

  @NonNull
  public final LinearLayout slaveAccounts;

  @NonNull
  public final TextView slaveTitle;

  /**
   * Only bind calls this, and only after every lookup has returned a view, so the non-null
   * annotations hold for each stored field.
   */
  private FragmentSettingsNotificationEmailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout accountBlock, @NonNull ImageView addGroup,
      @NonNull ImageView deleteGroup, @NonNull LinearLayout extraBlock,
      @NonNull LinearLayout extraMails, @NonNull TextView extraTitle,
      @NonNull RelativeLayout mailBlock, @NonNull ImageView mailExtend,
      @NonNull TextView mailPushText, @NonNull Button mailSetting,
      @NonNull TextView mailTextview, @NonNull TextView mailTitle,
      @NonNull ImageView mailVerifyImage, @NonNull LinearLayout slaveAccounts,
      @NonNull TextView slaveTitle) {
    this.rootView = rootView;
    this.accountBlock = accountBlock;
    this.addGroup = addGroup;
    this.deleteGroup = deleteGroup;
    this.extraBlock = extraBlock;
    this.extraMails = extraMails;
    this.extraTitle = extraTitle;
    this.mailBlock = mailBlock;
    this.mailExtend = mailExtend;
    this.mailPushText = mailPushText;
    this.mailSetting = mailSetting;
    this.mailTextview = mailTextview;
    this.mailTitle = mailTitle;
    this.mailVerifyImage = mailVerifyImage;
    this.slaveAccounts = slaveAccounts;
    this.slaveTitle = slaveTitle;
  }

  /**
   * Returns exactly the root that was passed to bind, which is the view the owner attaches or
   * displays.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a parent and
   * stays detached for the caller to place.
   */
  @NonNull
  public static FragmentSettingsNotificationEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false, so a given parent only supplies layout params.
   * Attaching happens separately through addView, which lets the new root itself, not the parent,
   * be handed to bind.
   */
  @NonNull
  public static FragmentSettingsNotificationEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_settings_notification_email, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing view throws while the root is already added to
    // the parent.
    return bind(root);
  }

  /**
   * Looks up each required child in a fixed order and stops at the first one absent. For example,
   * if account_block, add_group and delete_group are found but extra_block is not, id still holds
   * R.id.extra_block when the block is left. The remaining eleven views are never searched, and
   * the exception names extra_block.
   */
  @NonNull
  public static FragmentSettingsNotificationEmailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      // The id is stored before its lookup, so a break leaves the id of the view that failed, not
      // the one checked before it.
      id = R.id.account_block;
      LinearLayout accountBlock = ViewBindings.findChildViewById(rootView, id);
      if (accountBlock == null) {
        break missingId;
      }

      id = R.id.add_group;
      ImageView addGroup = ViewBindings.findChildViewById(rootView, id);
      if (addGroup == null) {
        break missingId;
      }

      id = R.id.delete_group;
      ImageView deleteGroup = ViewBindings.findChildViewById(rootView, id);
      if (deleteGroup == null) {
        break missingId;
      }

      id = R.id.extra_block;
      LinearLayout extraBlock = ViewBindings.findChildViewById(rootView, id);
      if (extraBlock == null) {
        break missingId;
      }

      id = R.id.extra_mails;
      LinearLayout extraMails = ViewBindings.findChildViewById(rootView, id);
      if (extraMails == null) {
        break missingId;
      }

      id = R.id.extra_title;
      TextView extraTitle = ViewBindings.findChildViewById(rootView, id);
      if (extraTitle == null) {
        break missingId;
      }

      id = R.id.mail_block;
      RelativeLayout mailBlock = ViewBindings.findChildViewById(rootView, id);
      if (mailBlock == null) {
        break missingId;
      }

      id = R.id.mail_extend;
      ImageView mailExtend = ViewBindings.findChildViewById(rootView, id);
      if (mailExtend == null) {
        break missingId;
      }

      id = R.id.mail_push_text;
      TextView mailPushText = ViewBindings.findChildViewById(rootView, id);
      if (mailPushText == null) {
        break missingId;
      }

      id = R.id.mail_setting;
      Button mailSetting = ViewBindings.findChildViewById(rootView, id);
      if (mailSetting == null) {
        break missingId;
      }

      id = R.id.mail_textview;
      TextView mailTextview = ViewBindings.findChildViewById(rootView, id);
      if (mailTextview == null) {
        break missingId;
      }

      id = R.id.mail_title;
      TextView mailTitle = ViewBindings.findChildViewById(rootView, id);
      if (mailTitle == null) {
        break missingId;
      }

      id = R.id.mail_verify_image;
      ImageView mailVerifyImage = ViewBindings.findChildViewById(rootView, id);
      if (mailVerifyImage == null) {
        break missingId;
      }

      id = R.id.slave_accounts;
      LinearLayout slaveAccounts = ViewBindings.findChildViewById(rootView, id);
      if (slaveAccounts == null) {
        break missingId;
      }

      id = R.id.slave_title;
      TextView slaveTitle = ViewBindings.findChildViewById(rootView, id);
      if (slaveTitle == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The cast requires the inflated root to be
      // a LinearLayout.
      return new FragmentSettingsNotificationEmailBinding((LinearLayout) rootView, accountBlock,
          addGroup, deleteGroup, extraBlock, extraMails, extraTitle, mailBlock, mailExtend,
          mailPushText, mailSetting, mailTextview, mailTitle, mailVerifyImage, slaveAccounts,
          slaveTitle);
    }
    // getResourceName turns the int id into its full name, of the form package:id/entry, so the
    // message names a view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The caller gets no binding object at all, only this exception naming the first absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
