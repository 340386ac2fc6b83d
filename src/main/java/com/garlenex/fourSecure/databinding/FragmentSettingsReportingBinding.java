/*
 * Binds the fragment_settings_reporting layout. The layout holds four parallel option groups
 * (contact, none, scaip, voip), plus an extend icon and a startup title. Each group has a
 * container RelativeLayout, an icon, a radio block with its RadioButton, and a title block.
 * inflate creates the layout and passes the root to bind. bind then resolves all twenty-five
 * required child views by id and only then calls the private constructor. If any id is absent,
 * bind throws an exception naming the first missing resource, so no binding ever has a null field.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentSettingsReportingBinding implements ViewBinding {
  /**
   * The layout's root, returned by getRoot. bind casts the incoming view to LinearLayout, so the
   * layout must have a LinearLayout at its top.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Contact option views: a container, its icon, a radio block with its RadioButton, a title
   * TextView and a title block.
   */
  @NonNull
  public final RelativeLayout contactButton;

  @NonNull
  public final ImageView contactIcon;

  @NonNull
  public final RelativeLayout contactRadioBlock;

  @NonNull
  public final RadioButton contactRadioButton;

  @NonNull
  public final TextView contactTitle;

  @NonNull
  public final RelativeLayout contactTitleBlock;

  /**
   * A single extend icon that sits outside the four option groups. Its role is not defined by this
   * class.
   */
  @NonNull
  public final ImageView iconExtend;

  /**
   * None option views, with the same six-part shape as the contact group: container, icon, radio
   * block, RadioButton, title and title block.
   */
  @NonNull
  public final RelativeLayout noneBlock;

  @NonNull
  public final ImageView noneIcon;

  @NonNull
  public final RelativeLayout noneRadioBlock;

  @NonNull
  public final RadioButton noneRadioButton;

  @NonNull
  public final TextView noneTitle;

  @NonNull
  public final RelativeLayout noneTitleBlock;

  /**
   * Scaip option views. Unlike the other three groups, this binding holds no title TextView for
   * scaip, only its title block. Code that treats all four groups alike must account for that
   * missing field.
   */
  @NonNull
  public final RelativeLayout scaipButton;

  @NonNull
  public final ImageView scaipIcon;

  @NonNull
  public final RelativeLayout scaipRadioBlock;

  @NonNull
  public final RadioButton scaipRadioButton;

  @NonNull
  public final RelativeLayout scaipTitleBlock;

  /**
   * A TextView that belongs to no option group.
   */
  @NonNull
  public final TextView startupTitle;

  /**
   * Voip option views, again with container, icon, radio block, RadioButton, title and title
   * block.
   */
  @NonNull
  public final RelativeLayout voipBlock;

  @NonNull
  public final ImageView voipIcon;

  @NonNull
  public final RelativeLayout voipRadioBlock;

  @NonNull
  public final RadioButton voipRadioButton;

  @NonNull
  public final TextView voipTitle;

  @NonNull
  public final RelativeLayout voipTitleBlock;

  /**
   * Called only from bind after all twenty-five lookups returned views, so each final field is
   * non-null from construction onward.
   */
  private FragmentSettingsReportingBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout contactButton, @NonNull ImageView contactIcon,
      @NonNull RelativeLayout contactRadioBlock, @NonNull RadioButton contactRadioButton,
      @NonNull TextView contactTitle, @NonNull RelativeLayout contactTitleBlock,
      @NonNull ImageView iconExtend, @NonNull RelativeLayout noneBlock,
      @NonNull ImageView noneIcon, @NonNull RelativeLayout noneRadioBlock,
      @NonNull RadioButton noneRadioButton, @NonNull TextView noneTitle,
      @NonNull RelativeLayout noneTitleBlock, @NonNull RelativeLayout scaipButton,
      @NonNull ImageView scaipIcon, @NonNull RelativeLayout scaipRadioBlock,
      @NonNull RadioButton scaipRadioButton, @NonNull RelativeLayout scaipTitleBlock,
      @NonNull TextView startupTitle, @NonNull RelativeLayout voipBlock,
      @NonNull ImageView voipIcon, @NonNull RelativeLayout voipRadioBlock,
      @NonNull RadioButton voipRadioButton, @NonNull TextView voipTitle,
      @NonNull RelativeLayout voipTitleBlock) {
    this.rootView = rootView;
    this.contactButton = contactButton;
    this.contactIcon = contactIcon;
    this.contactRadioBlock = contactRadioBlock;
    this.contactRadioButton = contactRadioButton;
    this.contactTitle = contactTitle;
    this.contactTitleBlock = contactTitleBlock;
    this.iconExtend = iconExtend;
    this.noneBlock = noneBlock;
    this.noneIcon = noneIcon;
    this.noneRadioBlock = noneRadioBlock;
    this.noneRadioButton = noneRadioButton;
    this.noneTitle = noneTitle;
    this.noneTitleBlock = noneTitleBlock;
    this.scaipButton = scaipButton;
    this.scaipIcon = scaipIcon;
    this.scaipRadioBlock = scaipRadioBlock;
    this.scaipRadioButton = scaipRadioButton;
    this.scaipTitleBlock = scaipTitleBlock;
    this.startupTitle = startupTitle;
    this.voipBlock = voipBlock;
    this.voipIcon = voipIcon;
    this.voipRadioBlock = voipRadioBlock;
    this.voipRadioButton = voipRadioButton;
    this.voipTitle = voipTitle;
    this.voipTitleBlock = voipTitleBlock;
  }

  /**
   * Returns the LinearLayout stored by bind, the same object that inflate created or the caller
   * supplied.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, leaving the root detached and without parent layout
   * params.
   */
  @NonNull
  public static FragmentSettingsReportingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, if given, only supplies layout params, since attachToRoot is always false here.
   * This way the returned view is the new root rather than the parent.
   */
  @NonNull
  public static FragmentSettingsReportingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps the inflated root separate from the parent, so attaching depends
    // only on the addView below.
    View root = inflater.inflate(R.layout.fragment_settings_reporting, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment, so a missing view throws with the root already in the
    // parent.
    return bind(root);
  }

  /**
   * Checks the twenty-five ids in a fixed order and stops at the first that findChildViewById
   * cannot resolve within rootView. For example, if the first ten ids through none_radio_block
   * resolve but none_radio_button does not, id holds R.id.none_radio_button. The remaining
   * fourteen lookups never run, and the exception names none_radio_button.
   */
  @NonNull
  public static FragmentSettingsReportingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves the id of the view that failed, not the
      // one checked before it.
      id = R.id.contact_button;
      RelativeLayout contactButton = ViewBindings.findChildViewById(rootView, id);
      if (contactButton == null) {
        break missingId;
      }

      id = R.id.contact_icon;
      ImageView contactIcon = ViewBindings.findChildViewById(rootView, id);
      if (contactIcon == null) {
        break missingId;
      }

      id = R.id.contact_radio_block;
      RelativeLayout contactRadioBlock = ViewBindings.findChildViewById(rootView, id);
      if (contactRadioBlock == null) {
        break missingId;
      }

      id = R.id.contact_radio_button;
      RadioButton contactRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (contactRadioButton == null) {
        break missingId;
      }

      id = R.id.contact_title;
      TextView contactTitle = ViewBindings.findChildViewById(rootView, id);
      if (contactTitle == null) {
        break missingId;
      }

      id = R.id.contact_title_block;
      RelativeLayout contactTitleBlock = ViewBindings.findChildViewById(rootView, id);
      if (contactTitleBlock == null) {
        break missingId;
      }

      id = R.id.icon_extend;
      ImageView iconExtend = ViewBindings.findChildViewById(rootView, id);
      if (iconExtend == null) {
        break missingId;
      }

      id = R.id.none_block;
      RelativeLayout noneBlock = ViewBindings.findChildViewById(rootView, id);
      if (noneBlock == null) {
        break missingId;
      }

      id = R.id.none_icon;
      ImageView noneIcon = ViewBindings.findChildViewById(rootView, id);
      if (noneIcon == null) {
        break missingId;
      }

      id = R.id.none_radio_block;
      RelativeLayout noneRadioBlock = ViewBindings.findChildViewById(rootView, id);
      if (noneRadioBlock == null) {
        break missingId;
      }

      id = R.id.none_radio_button;
      RadioButton noneRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (noneRadioButton == null) {
        break missingId;
      }

      id = R.id.none_title;
      TextView noneTitle = ViewBindings.findChildViewById(rootView, id);
      if (noneTitle == null) {
        break missingId;
      }

      id = R.id.none_title_block;
      RelativeLayout noneTitleBlock = ViewBindings.findChildViewById(rootView, id);
      if (noneTitleBlock == null) {
        break missingId;
      }

      // The scaip group resolves five ids here, against six for the other groups, matching the
      // fields it has.
      id = R.id.scaip_button;
      RelativeLayout scaipButton = ViewBindings.findChildViewById(rootView, id);
      if (scaipButton == null) {
        break missingId;
      }

      id = R.id.scaip_icon;
      ImageView scaipIcon = ViewBindings.findChildViewById(rootView, id);
      if (scaipIcon == null) {
        break missingId;
      }

      id = R.id.scaip_radio_block;
      RelativeLayout scaipRadioBlock = ViewBindings.findChildViewById(rootView, id);
      if (scaipRadioBlock == null) {
        break missingId;
      }

      id = R.id.scaip_radio_button;
      RadioButton scaipRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (scaipRadioButton == null) {
        break missingId;
      }

      id = R.id.scaip_title_block;
      RelativeLayout scaipTitleBlock = ViewBindings.findChildViewById(rootView, id);
      if (scaipTitleBlock == null) {
        break missingId;
      }

      id = R.id.startup_title;
      TextView startupTitle = ViewBindings.findChildViewById(rootView, id);
      if (startupTitle == null) {
        break missingId;
      }

      id = R.id.voip_block;
      RelativeLayout voipBlock = ViewBindings.findChildViewById(rootView, id);
      if (voipBlock == null) {
        break missingId;
      }

      id = R.id.voip_icon;
      ImageView voipIcon = ViewBindings.findChildViewById(rootView, id);
      if (voipIcon == null) {
        break missingId;
      }

      id = R.id.voip_radio_block;
      RelativeLayout voipRadioBlock = ViewBindings.findChildViewById(rootView, id);
      if (voipRadioBlock == null) {
        break missingId;
      }

      id = R.id.voip_radio_button;
      RadioButton voipRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (voipRadioButton == null) {
        break missingId;
      }

      id = R.id.voip_title;
      TextView voipTitle = ViewBindings.findChildViewById(rootView, id);
      if (voipTitle == null) {
        break missingId;
      }

      id = R.id.voip_title_block;
      RelativeLayout voipTitleBlock = ViewBindings.findChildViewById(rootView, id);
      if (voipTitleBlock == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The cast requires rootView to be a LinearLayout.
      return new FragmentSettingsReportingBinding((LinearLayout) rootView, contactButton,
          contactIcon, contactRadioBlock, contactRadioButton, contactTitle, contactTitleBlock,
          iconExtend, noneBlock, noneIcon, noneRadioBlock, noneRadioButton, noneTitle,
          noneTitleBlock, scaipButton, scaipIcon, scaipRadioBlock, scaipRadioButton,
          scaipTitleBlock, startupTitle, voipBlock, voipIcon, voipRadioBlock, voipRadioButton,
          voipTitle, voipTitleBlock);
    }
    // getResourceName maps the int id back to its package:id/entry name so the message can
    // identify the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers receive no binding at all, only this exception naming the first absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
