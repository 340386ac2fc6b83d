/*
 * Binds the fragment_settings_notification_sms layout to typed fields. It inflates the layout, or
 * accepts an existing root, and checks that fourteen required child views exist. Those views are
 * stored as final public fields next to the root. inflate always ends in bind, and bind alone
 * reaches the private constructor, so a binding exists only when every view was found. The first
 * id that cannot be found stops bind with an exception naming that resource.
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

public final class FragmentSettingsNotificationSmsBinding implements ViewBinding {
  /**
   * The root of the layout, kept private and exposed through getRoot. bind casts the incoming root
   * to LinearLayout only after all child lookups succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The fourteen view fields are final and assigned once, so each binding stays tied to the one
   * view tree it was built from.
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
  public final LinearLayout extraSms;

  @NonNull
  public final TextView extraTitle;

  @NonNull
  public final LinearLayout slaveAccounts;

  @NonNull
  public final TextView slaveTitle;

  @NonNull
  public final RelativeLayout smsBlock;

  @NonNull
  public final ImageView smsExtend;

  @NonNull
  public final TextView smsPushText;

  @NonNull
  public final Button smsSetting;

  @NonNull
  public final TextView smsTextview;

  @NonNull
  public final TextView smsTitle;

  /**
   * Private so that bind, which has already confirmed each view is present, is the only way to
   * build a binding.
   */
  private FragmentSettingsNotificationSmsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout accountBlock, @NonNull ImageView addGroup,
      @NonNull ImageView deleteGroup, @NonNull LinearLayout extraBlock,
      @NonNull LinearLayout extraSms, @NonNull TextView extraTitle,
      @NonNull LinearLayout slaveAccounts, @NonNull TextView slaveTitle,
      @NonNull RelativeLayout smsBlock, @NonNull ImageView smsExtend,
      @NonNull TextView smsPushText, @NonNull Button smsSetting, @NonNull TextView smsTextview,
      @NonNull TextView smsTitle) {
    this.rootView = rootView;
    this.accountBlock = accountBlock;
    this.addGroup = addGroup;
    this.deleteGroup = deleteGroup;
    this.extraBlock = extraBlock;
    this.extraSms = extraSms;
    this.extraTitle = extraTitle;
    this.slaveAccounts = slaveAccounts;
    this.slaveTitle = slaveTitle;
    this.smsBlock = smsBlock;
    this.smsExtend = smsExtend;
    this.smsPushText = smsPushText;
    this.smsSetting = smsSetting;
    this.smsTextview = smsTextview;
    this.smsTitle = smsTitle;
  }

  /**
   * Hands back the root stored by bind, the same object that inflate produced or the caller
   * supplied.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with a null parent and attachToParent false: the root is created detached
   * and without parent layout params.
   */
  @NonNull
  public static FragmentSettingsNotificationSmsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when present, is used by inflate only for layout params, since attachToRoot is
   * always false here. This keeps the returned root as the new layout, and attachment is done
   * afterwards by addView.
   */
  @NonNull
  public static FragmentSettingsNotificationSmsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_settings_notification_sms, parent, false);
    // attachToParent true is valid only with a non-null parent, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Any missing view throws here, after the root may already have been added to the parent.
    return bind(root);
  }

  /**
   * Searches rootView for each required id in turn and leaves the labeled block at the first
   * absence. For example, if the first eight ids through slave_title resolve but sms_block does
   * not, id holds R.id.sms_block, the last five views are skipped, and the exception names
   * sms_block.
   */
  @NonNull
  public static FragmentSettingsNotificationSmsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      // Assigning id before each lookup is what makes the later error message name the view that
      // failed.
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

      id = R.id.extra_sms;
      LinearLayout extraSms = ViewBindings.findChildViewById(rootView, id);
      if (extraSms == null) {
        break missingId;
      }

      id = R.id.extra_title;
      TextView extraTitle = ViewBindings.findChildViewById(rootView, id);
      if (extraTitle == null) {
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

      id = R.id.sms_block;
      RelativeLayout smsBlock = ViewBindings.findChildViewById(rootView, id);
      if (smsBlock == null) {
        break missingId;
      }

      id = R.id.sms_extend;
      ImageView smsExtend = ViewBindings.findChildViewById(rootView, id);
      if (smsExtend == null) {
        break missingId;
      }

      id = R.id.sms_push_text;
      TextView smsPushText = ViewBindings.findChildViewById(rootView, id);
      if (smsPushText == null) {
        break missingId;
      }

      id = R.id.sms_setting;
      Button smsSetting = ViewBindings.findChildViewById(rootView, id);
      if (smsSetting == null) {
        break missingId;
      }

      id = R.id.sms_textview;
      TextView smsTextview = ViewBindings.findChildViewById(rootView, id);
      if (smsTextview == null) {
        break missingId;
      }

      id = R.id.sms_title;
      TextView smsTitle = ViewBindings.findChildViewById(rootView, id);
      if (smsTitle == null) {
        break missingId;
      }

      // Reached only with all fourteen views present. The cast requires the layout root to be a
      // LinearLayout.
      return new FragmentSettingsNotificationSmsBinding((LinearLayout) rootView, accountBlock,
          addGroup, deleteGroup, extraBlock, extraSms, extraTitle, slaveAccounts, slaveTitle,
          smsBlock, smsExtend, smsPushText, smsSetting, smsTextview, smsTitle);
    }
    // Converts the failing int id into its package:id/entry resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // No partial binding is returned; the caller receives only this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
