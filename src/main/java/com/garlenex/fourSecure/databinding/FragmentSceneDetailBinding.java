/*
 * Holds typed references to the views of the fragment_scene_detail layout, so callers reach them
 * without repeating id lookups. Either inflate method inflates that layout and hands the root to
 * bind. bind searches for every required id in a fixed order and calls the private constructor
 * only when all of them are present. The five action rows are wrapped in their own
 * IncludeSceneActionItemBinding objects instead of being kept as bare views. A missing id stops
 * bind at the first gap and ends in a NullPointerException naming that id, so a partly filled
 * instance cannot exist.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/**
 * Implements ViewBinding so generic code can get the root through getRoot; instances come only
 * from bind, because the constructor is private and both inflate methods end in bind.
 */
public final class FragmentSceneDetailBinding implements ViewBinding {
  /**
   * Root of the bound tree, kept private and exposed only through getRoot with the narrower
   * RelativeLayout type; it is the same object bind was given, cast after every lookup passed.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout actionContainer;

  @NonNull
  public final View actionHeaderSeparator;

  /**
   * First of five action rows; each of these fields holds a nested binding built from the view
   * found under action_item_1 through action_item_5, so a row's own children are reached through
   * it rather than through this class.
   */
  @NonNull
  public final IncludeSceneActionItemBinding actionItem1;

  @NonNull
  public final IncludeSceneActionItemBinding actionItem2;

  @NonNull
  public final IncludeSceneActionItemBinding actionItem3;

  @NonNull
  public final IncludeSceneActionItemBinding actionItem4;

  @NonNull
  public final IncludeSceneActionItemBinding actionItem5;

  @NonNull
  public final RelativeLayout actions;

  @NonNull
  public final ImageView addActionButton;

  /**
   * Each Circle and Type image view in the pairs below has its own id and its own lookup in bind,
   * so a layout that drops either half of a pair makes bind fail.
   */
  @NonNull
  public final ImageView armCircle;

  @NonNull
  public final ImageView armType;

  @NonNull
  public final LinearLayout bottomButtons;

  @NonNull
  public final Button cancelButton;

  @NonNull
  public final ImageView coldCircle;

  @NonNull
  public final ImageView coldType;

  @NonNull
  public final ImageView disarmCircle;

  @NonNull
  public final ImageView disarmType;

  @NonNull
  public final ImageView editIconImageView;

  /**
   * editModeBlock and noneditModeBlock are separate containers that bind requires together;
   * nothing in this class switches between them, so showing or hiding them is left to callers.
   */
  @NonNull
  public final RelativeLayout editModeBlock;

  @NonNull
  public final RelativeLayout headerAction;

  @NonNull
  public final ImageView heatCircle;

  @NonNull
  public final ImageView heatType;

  @NonNull
  public final ImageView homeCircle;

  @NonNull
  public final ImageView homeType;

  @NonNull
  public final RelativeLayout iconNameRow;

  @NonNull
  public final View iconNameRowSeparator;

  @NonNull
  public final LinearLayout iconsBlock;

  @NonNull
  public final View iconsBlockRowSeparator;

  @NonNull
  public final ImageView itemSceneIconImageView;

  @NonNull
  public final TextView nameTextView;

  @NonNull
  public final RelativeLayout noneditModeBlock;

  @NonNull
  public final ImageView partyCircle;

  @NonNull
  public final ImageView partyType;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextView sceneIconTitle;

  @NonNull
  public final View sceneIconTitleSeparator;

  /**
   * Declared as EditText rather than TextView, so a different widget class under
   * scene_name_editText fails in bind with a ClassCastException instead of being bound.
   */
  @NonNull
  public final EditText sceneNameEditText;

  @NonNull
  public final View sceneNameRowSeparator;

  @NonNull
  public final TextView sceneNameTitle;

  @NonNull
  public final ImageView sleepCircle;

  @NonNull
  public final ImageView sleepType;

  @NonNull
  public final RelativeLayout upperComponent;

  @NonNull
  public final ImageView wakeupCircle;

  @NonNull
  public final ImageView wakeupType;

  private FragmentSceneDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout actionContainer, @NonNull View actionHeaderSeparator,
      @NonNull IncludeSceneActionItemBinding actionItem1,
      @NonNull IncludeSceneActionItemBinding actionItem2,
      @NonNull IncludeSceneActionItemBinding actionItem3,
      @NonNull IncludeSceneActionItemBinding actionItem4,
      @NonNull IncludeSceneActionItemBinding actionItem5, @NonNull RelativeLayout actions,
      @NonNull ImageView addActionButton, @NonNull ImageView armCircle, @NonNull ImageView armType,
      @NonNull LinearLayout bottomButtons, @NonNull Button cancelButton,
      @NonNull ImageView coldCircle, @NonNull ImageView coldType, @NonNull ImageView disarmCircle,
      @NonNull ImageView disarmType, @NonNull ImageView editIconImageView,
      @NonNull RelativeLayout editModeBlock, @NonNull RelativeLayout headerAction,
      @NonNull ImageView heatCircle, @NonNull ImageView heatType, @NonNull ImageView homeCircle,
      @NonNull ImageView homeType, @NonNull RelativeLayout iconNameRow,
      @NonNull View iconNameRowSeparator, @NonNull LinearLayout iconsBlock,
      @NonNull View iconsBlockRowSeparator, @NonNull ImageView itemSceneIconImageView,
      @NonNull TextView nameTextView, @NonNull RelativeLayout noneditModeBlock,
      @NonNull ImageView partyCircle, @NonNull ImageView partyType, @NonNull Button saveButton,
      @NonNull TextView sceneIconTitle, @NonNull View sceneIconTitleSeparator,
      @NonNull EditText sceneNameEditText, @NonNull View sceneNameRowSeparator,
      @NonNull TextView sceneNameTitle, @NonNull ImageView sleepCircle, @NonNull ImageView sleepType,
      @NonNull RelativeLayout upperComponent, @NonNull ImageView wakeupCircle,
      @NonNull ImageView wakeupType) {
    this.rootView = rootView;
    this.actionContainer = actionContainer;
    this.actionHeaderSeparator = actionHeaderSeparator;
    this.actionItem1 = actionItem1;
    this.actionItem2 = actionItem2;
    this.actionItem3 = actionItem3;
    this.actionItem4 = actionItem4;
    this.actionItem5 = actionItem5;
    this.actions = actions;
    this.addActionButton = addActionButton;
    this.armCircle = armCircle;
    this.armType = armType;
    this.bottomButtons = bottomButtons;
    this.cancelButton = cancelButton;
    this.coldCircle = coldCircle;
    this.coldType = coldType;
    this.disarmCircle = disarmCircle;
    this.disarmType = disarmType;
    this.editIconImageView = editIconImageView;
    this.editModeBlock = editModeBlock;
    this.headerAction = headerAction;
    this.heatCircle = heatCircle;
    this.heatType = heatType;
    this.homeCircle = homeCircle;
    this.homeType = homeType;
    this.iconNameRow = iconNameRow;
    this.iconNameRowSeparator = iconNameRowSeparator;
    this.iconsBlock = iconsBlock;
    this.iconsBlockRowSeparator = iconsBlockRowSeparator;
    this.itemSceneIconImageView = itemSceneIconImageView;
    this.nameTextView = nameTextView;
    this.noneditModeBlock = noneditModeBlock;
    this.partyCircle = partyCircle;
    this.partyType = partyType;
    this.saveButton = saveButton;
    this.sceneIconTitle = sceneIconTitle;
    this.sceneIconTitleSeparator = sceneIconTitleSeparator;
    this.sceneNameEditText = sceneNameEditText;
    this.sceneNameRowSeparator = sceneNameRowSeparator;
    this.sceneNameTitle = sceneNameTitle;
    this.sleepCircle = sleepCircle;
    this.sleepType = sleepType;
    this.upperComponent = upperComponent;
    this.wakeupCircle = wakeupCircle;
    this.wakeupType = wakeupType;
  }

  /**
   * Returns the same RelativeLayout on every call; after the one-argument inflate it has no
   * parent, and after the three-argument one it is a child of parent only when attachToParent was
   * true.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passing a null parent means LayoutInflater has no container to build LayoutParams from, so the
   * root's layout_ attributes take effect only once the caller adds it to a container that
   * supplies params.
   */
  @NonNull
  public static FragmentSceneDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent, when given, is still passed to the inflater even if attachToParent is false, so the
   * root's layout attributes resolve against that container.
   */
  @NonNull
  public static FragmentSceneDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that LayoutInflater returns the layout's own root and
    // not parent; attaching is then done by hand in the next step.
    View root = inflater.inflate(R.layout.fragment_scene_detail, parent, false);
    // When attachToParent is true, parent must be non-null, otherwise addView is called on null
    // and throws a NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attaching, so if an id is missing the exception comes after the root
    // has already been added to parent.
    return bind(root);
  }

  /**
   * Works on any view whose descendants carry the required ids, not only on trees built by
   * inflate; ViewBindings.findChildViewById searches below rootView and skips rootView itself.
   */
  @NonNull
  public static FragmentSceneDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in the order written below, so if two ids are missing only the earlier is
    // reported; with actions and save_button both absent, the message names actions.
    missingId: {
      id = R.id.action_container;
      // The generic result type is inferred from the local's declared type, so a view of some
      // other class under this id throws ClassCastException on assignment instead of producing
      // null.
      FrameLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.action_header_separator;
      View actionHeaderSeparator = ViewBindings.findChildViewById(rootView, id);
      if (actionHeaderSeparator == null) {
        break missingId;
      }

      id = R.id.action_item_1;
      // Each included row is fetched as a plain View because only the nested binding built from it
      // is kept; that binding is created right away, before the next row's id is looked up.
      View actionItem1 = ViewBindings.findChildViewById(rootView, id);
      if (actionItem1 == null) {
        break missingId;
      }
      // Passes the row's view, not rootView, so the nested binding searches only inside this row,
      // and the same child ids can repeat across the five rows.
      IncludeSceneActionItemBinding binding_actionItem1 = IncludeSceneActionItemBinding.bind(actionItem1);

      id = R.id.action_item_2;
      View actionItem2 = ViewBindings.findChildViewById(rootView, id);
      if (actionItem2 == null) {
        break missingId;
      }
      IncludeSceneActionItemBinding binding_actionItem2 = IncludeSceneActionItemBinding.bind(actionItem2);

      id = R.id.action_item_3;
      View actionItem3 = ViewBindings.findChildViewById(rootView, id);
      if (actionItem3 == null) {
        break missingId;
      }
      IncludeSceneActionItemBinding binding_actionItem3 = IncludeSceneActionItemBinding.bind(actionItem3);

      id = R.id.action_item_4;
      View actionItem4 = ViewBindings.findChildViewById(rootView, id);
      if (actionItem4 == null) {
        break missingId;
      }
      IncludeSceneActionItemBinding binding_actionItem4 = IncludeSceneActionItemBinding.bind(actionItem4);

      id = R.id.action_item_5;
      View actionItem5 = ViewBindings.findChildViewById(rootView, id);
      if (actionItem5 == null) {
        break missingId;
      }
      IncludeSceneActionItemBinding binding_actionItem5 = IncludeSceneActionItemBinding.bind(actionItem5);

      id = R.id.actions;
      RelativeLayout actions = ViewBindings.findChildViewById(rootView, id);
      if (actions == null) {
        break missingId;
      }

      id = R.id.add_action_button;
      ImageView addActionButton = ViewBindings.findChildViewById(rootView, id);
      if (addActionButton == null) {
        break missingId;
      }

      id = R.id.arm_circle;
      ImageView armCircle = ViewBindings.findChildViewById(rootView, id);
      if (armCircle == null) {
        break missingId;
      }

      id = R.id.arm_type;
      ImageView armType = ViewBindings.findChildViewById(rootView, id);
      if (armType == null) {
        break missingId;
      }

      id = R.id.bottom_buttons;
      LinearLayout bottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtons == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.cold_circle;
      ImageView coldCircle = ViewBindings.findChildViewById(rootView, id);
      if (coldCircle == null) {
        break missingId;
      }

      id = R.id.cold_type;
      ImageView coldType = ViewBindings.findChildViewById(rootView, id);
      if (coldType == null) {
        break missingId;
      }

      id = R.id.disarm_circle;
      ImageView disarmCircle = ViewBindings.findChildViewById(rootView, id);
      if (disarmCircle == null) {
        break missingId;
      }

      id = R.id.disarm_type;
      ImageView disarmType = ViewBindings.findChildViewById(rootView, id);
      if (disarmType == null) {
        break missingId;
      }

      id = R.id.edit_icon_image_view;
      ImageView editIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (editIconImageView == null) {
        break missingId;
      }

      id = R.id.edit_mode_block;
      RelativeLayout editModeBlock = ViewBindings.findChildViewById(rootView, id);
      if (editModeBlock == null) {
        break missingId;
      }

      id = R.id.header_action;
      RelativeLayout headerAction = ViewBindings.findChildViewById(rootView, id);
      if (headerAction == null) {
        break missingId;
      }

      id = R.id.heat_circle;
      ImageView heatCircle = ViewBindings.findChildViewById(rootView, id);
      if (heatCircle == null) {
        break missingId;
      }

      id = R.id.heat_type;
      ImageView heatType = ViewBindings.findChildViewById(rootView, id);
      if (heatType == null) {
        break missingId;
      }

      id = R.id.home_circle;
      ImageView homeCircle = ViewBindings.findChildViewById(rootView, id);
      if (homeCircle == null) {
        break missingId;
      }

      id = R.id.home_type;
      ImageView homeType = ViewBindings.findChildViewById(rootView, id);
      if (homeType == null) {
        break missingId;
      }

      id = R.id.icon_name_row;
      RelativeLayout iconNameRow = ViewBindings.findChildViewById(rootView, id);
      if (iconNameRow == null) {
        break missingId;
      }

      id = R.id.icon_name_row_separator;
      View iconNameRowSeparator = ViewBindings.findChildViewById(rootView, id);
      if (iconNameRowSeparator == null) {
        break missingId;
      }

      id = R.id.icons_block;
      LinearLayout iconsBlock = ViewBindings.findChildViewById(rootView, id);
      if (iconsBlock == null) {
        break missingId;
      }

      id = R.id.icons_block_row_separator;
      View iconsBlockRowSeparator = ViewBindings.findChildViewById(rootView, id);
      if (iconsBlockRowSeparator == null) {
        break missingId;
      }

      id = R.id.item_scene_icon_image_view;
      ImageView itemSceneIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (itemSceneIconImageView == null) {
        break missingId;
      }

      id = R.id.name_text_view;
      TextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.nonedit_mode_block;
      RelativeLayout noneditModeBlock = ViewBindings.findChildViewById(rootView, id);
      if (noneditModeBlock == null) {
        break missingId;
      }

      id = R.id.party_circle;
      ImageView partyCircle = ViewBindings.findChildViewById(rootView, id);
      if (partyCircle == null) {
        break missingId;
      }

      id = R.id.party_type;
      ImageView partyType = ViewBindings.findChildViewById(rootView, id);
      if (partyType == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.scene_icon_title;
      TextView sceneIconTitle = ViewBindings.findChildViewById(rootView, id);
      if (sceneIconTitle == null) {
        break missingId;
      }

      id = R.id.scene_icon_title_separator;
      View sceneIconTitleSeparator = ViewBindings.findChildViewById(rootView, id);
      if (sceneIconTitleSeparator == null) {
        break missingId;
      }

      id = R.id.scene_name_editText;
      EditText sceneNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (sceneNameEditText == null) {
        break missingId;
      }

      id = R.id.scene_name_row_separator;
      View sceneNameRowSeparator = ViewBindings.findChildViewById(rootView, id);
      if (sceneNameRowSeparator == null) {
        break missingId;
      }

      id = R.id.scene_name_title;
      TextView sceneNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (sceneNameTitle == null) {
        break missingId;
      }

      id = R.id.sleep_circle;
      ImageView sleepCircle = ViewBindings.findChildViewById(rootView, id);
      if (sleepCircle == null) {
        break missingId;
      }

      id = R.id.sleep_type;
      ImageView sleepType = ViewBindings.findChildViewById(rootView, id);
      if (sleepType == null) {
        break missingId;
      }

      id = R.id.upper_component;
      RelativeLayout upperComponent = ViewBindings.findChildViewById(rootView, id);
      if (upperComponent == null) {
        break missingId;
      }

      id = R.id.wakeup_circle;
      ImageView wakeupCircle = ViewBindings.findChildViewById(rootView, id);
      if (wakeupCircle == null) {
        break missingId;
      }

      // wakeup_type is the last check; once it passes, control falls through to the constructor
      // call and the failure path below is skipped.
      id = R.id.wakeup_type;
      ImageView wakeupType = ViewBindings.findChildViewById(rootView, id);
      if (wakeupType == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after every lookup succeeds, so a root of another
      // class fails here with ClassCastException and not with the missing-view message.
      return new FragmentSceneDetailBinding((RelativeLayout) rootView, actionContainer,
          actionHeaderSeparator, binding_actionItem1, binding_actionItem2, binding_actionItem3,
          binding_actionItem4, binding_actionItem5, actions, addActionButton, armCircle, armType,
          bottomButtons, cancelButton, coldCircle, coldType, disarmCircle, disarmType,
          editIconImageView, editModeBlock, headerAction, heatCircle, heatType, homeCircle, homeType,
          iconNameRow, iconNameRowSeparator, iconsBlock, iconsBlockRowSeparator,
          itemSceneIconImageView, nameTextView, noneditModeBlock, partyCircle, partyType, saveButton,
          sceneIconTitle, sceneIconTitleSeparator, sceneNameEditText, sceneNameRowSeparator,
          sceneNameTitle, sleepCircle, sleepType, upperComponent, wakeupCircle, wakeupType);
    }
    // Turns the failed id into its resource name in package:type/entry form; for a missing
    // action_header_separator the name ends in id/action_header_separator. getResourceName throws
    // Resources.NotFoundException if the id has no entry.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks any of these ids therefore fails once, at bind time, with this message,
    // rather than later when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
