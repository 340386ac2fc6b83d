/*
 * Binds the fragment_rule_detail layout, a RelativeLayout root whose required children include
 * name, trigger and condition sections, three included condition rows, an action container and
 * save and cancel buttons. inflate creates the tree without attaching it, can then add it to a
 * parent, and passes its root to bind. bind finds every id under the root in a fixed order. Each
 * of the three condition rows is found as a plain view and wrapped by
 * IncludeSceneConditionBinding.bind, so callers reach their inner views through those nested
 * bindings. The first id not found ends the search and is reported in a NullPointerException, so a
 * returned binding has no null fields.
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
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/**
 * Instances come only from bind; each one keeps references to all of its views, so the whole view
 * tree stays reachable for as long as the binding is held.
 */
public final class FragmentRuleDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout actionContainer;

  @NonNull
  public final ImageView addConditionButton;

  @NonNull
  public final ImageView addTriggerButton;

  /**
   * Typed LinearLayout, the only one in this binding, so bottom_buttons must be a LinearLayout;
   * cancelButton and saveButton are stored as their own fields.
   */
  @NonNull
  public final LinearLayout bottomButtons;

  @NonNull
  public final Button cancelButton;

  /**
   * A nested binding for the first included condition row rather than a raw view; condition2 and
   * condition3 hold the other two rows the same way.
   */
  @NonNull
  public final IncludeSceneConditionBinding condition1;

  @NonNull
  public final IncludeSceneConditionBinding condition2;

  @NonNull
  public final IncludeSceneConditionBinding condition3;

  @NonNull
  public final RelativeLayout conditionBlock;

  @NonNull
  public final TextView conditionTitle;

  @NonNull
  public final RelativeLayout conditionTitleBlock;

  /**
   * Separator fields are typed as plain View, so any view class may carry these ids without a cast
   * failure in bind.
   */
  @NonNull
  public final View conditionTitleSeparator;

  @NonNull
  public final RelativeLayout itemBlock;

  @NonNull
  public final RelativeLayout nameBlock;

  /**
   * Typed EditText, so rule_name_edittext must be an EditText or a subclass, while
   * ruleNameTextview only needs a TextView.
   */
  @NonNull
  public final EditText ruleNameEdittext;

  @NonNull
  public final View ruleNameSeparator;

  @NonNull
  public final TextView ruleNameTextview;

  @NonNull
  public final TextView ruleNameTitle;

  @NonNull
  public final View ruleNameTitleSeparator;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final ScrollView scrollview;

  @NonNull
  public final RelativeLayout triggerBlock;

  @NonNull
  public final RelativeLayout triggerContentBlock;

  @NonNull
  public final ImageView triggerDescriptionAqsImg;

  @NonNull
  public final TextView triggerDescriptionAqsTextview;

  @NonNull
  public final RelativeLayout triggerDescriptionBlock;

  @NonNull
  public final View triggerDescriptionSeparator;

  @NonNull
  public final TextView triggerDescriptionTextview;

  @NonNull
  public final TextView triggerItemAreaTextview;

  @NonNull
  public final View triggerItemSeparator;

  @NonNull
  public final TextView triggerItemTextview;

  @NonNull
  public final TextView triggerTitle;

  @NonNull
  public final RelativeLayout triggerTitleBlock;

  @NonNull
  public final View triggerTitleSeparator;

  /**
   * Private: the thirty-four views after the root arrive only from bind, which has checked each
   * for null.
   */
  private FragmentRuleDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout actionContainer, @NonNull ImageView addConditionButton,
      @NonNull ImageView addTriggerButton, @NonNull LinearLayout bottomButtons,
      @NonNull Button cancelButton, @NonNull IncludeSceneConditionBinding condition1,
      @NonNull IncludeSceneConditionBinding condition2,
      @NonNull IncludeSceneConditionBinding condition3, @NonNull RelativeLayout conditionBlock,
      @NonNull TextView conditionTitle, @NonNull RelativeLayout conditionTitleBlock,
      @NonNull View conditionTitleSeparator, @NonNull RelativeLayout itemBlock,
      @NonNull RelativeLayout nameBlock, @NonNull EditText ruleNameEdittext,
      @NonNull View ruleNameSeparator, @NonNull TextView ruleNameTextview,
      @NonNull TextView ruleNameTitle, @NonNull View ruleNameTitleSeparator,
      @NonNull Button saveButton, @NonNull ScrollView scrollview,
      @NonNull RelativeLayout triggerBlock, @NonNull RelativeLayout triggerContentBlock,
      @NonNull ImageView triggerDescriptionAqsImg,
      @NonNull TextView triggerDescriptionAqsTextview,
      @NonNull RelativeLayout triggerDescriptionBlock, @NonNull View triggerDescriptionSeparator,
      @NonNull TextView triggerDescriptionTextview, @NonNull TextView triggerItemAreaTextview,
      @NonNull View triggerItemSeparator, @NonNull TextView triggerItemTextview,
      @NonNull TextView triggerTitle, @NonNull RelativeLayout triggerTitleBlock,
      @NonNull View triggerTitleSeparator) {
    // Plain assignment of each argument with no further checks, since bind has already rejected
    // every null.
    this.rootView = rootView;
    this.actionContainer = actionContainer;
    this.addConditionButton = addConditionButton;
    this.addTriggerButton = addTriggerButton;
    this.bottomButtons = bottomButtons;
    this.cancelButton = cancelButton;
    this.condition1 = condition1;
    this.condition2 = condition2;
    this.condition3 = condition3;
    this.conditionBlock = conditionBlock;
    this.conditionTitle = conditionTitle;
    this.conditionTitleBlock = conditionTitleBlock;
    this.conditionTitleSeparator = conditionTitleSeparator;
    this.itemBlock = itemBlock;
    this.nameBlock = nameBlock;
    this.ruleNameEdittext = ruleNameEdittext;
    this.ruleNameSeparator = ruleNameSeparator;
    this.ruleNameTextview = ruleNameTextview;
    this.ruleNameTitle = ruleNameTitle;
    this.ruleNameTitleSeparator = ruleNameTitleSeparator;
    this.saveButton = saveButton;
    this.scrollview = scrollview;
    this.triggerBlock = triggerBlock;
    this.triggerContentBlock = triggerContentBlock;
    this.triggerDescriptionAqsImg = triggerDescriptionAqsImg;
    this.triggerDescriptionAqsTextview = triggerDescriptionAqsTextview;
    this.triggerDescriptionBlock = triggerDescriptionBlock;
    this.triggerDescriptionSeparator = triggerDescriptionSeparator;
    this.triggerDescriptionTextview = triggerDescriptionTextview;
    this.triggerItemAreaTextview = triggerItemAreaTextview;
    this.triggerItemSeparator = triggerItemSeparator;
    this.triggerItemTextview = triggerItemTextview;
    this.triggerTitle = triggerTitle;
    this.triggerTitleBlock = triggerTitleBlock;
    this.triggerTitleSeparator = triggerTitleSeparator;
  }

  /**
   * Returns the root passed to bind, which after inflate is the layout's own top view even when it
   * was added to a parent.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRuleDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater builds no layout params for the root from its layout_
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRuleDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater build the root's layout params for that
    // parent's type, yet it still returns the root itself.
    View root = inflater.inflate(R.layout.fragment_rule_detail, parent, false);
    if (attachToParent) {
      // parent must be non-null here; the one-argument overload always passes false, so it never
      // reaches this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRuleDetailBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one ends the block with its id.
    int id;
    missingId: {
      // findChildViewById searches the tree below rootView, so ids nested inside the scroll view
      // or any block are found without first looking up their container.
      id = R.id.action_container;
      FrameLayout actionContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionContainer == null) {
        break missingId;
      }

      id = R.id.add_condition_button;
      ImageView addConditionButton = ViewBindings.findChildViewById(rootView, id);
      if (addConditionButton == null) {
        break missingId;
      }

      id = R.id.add_trigger_button;
      ImageView addTriggerButton = ViewBindings.findChildViewById(rootView, id);
      if (addTriggerButton == null) {
        break missingId;
      }

      id = R.id.bottom_buttons;
      // The assignment casts findChildViewById's generic result, so an id found on a view that is
      // not a LinearLayout throws ClassCastException instead of reaching the missing-id report.
      LinearLayout bottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtons == null) {
        break missingId;
      }

      id = R.id.cancel_button;
      Button cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.condition1;
      // Found as a plain View; only its presence is checked here before it is handed to the nested
      // bind.
      View condition1 = ViewBindings.findChildViewById(rootView, id);
      if (condition1 == null) {
        break missingId;
      }
      IncludeSceneConditionBinding binding_condition1 = IncludeSceneConditionBinding.bind(condition1);

      // Same pattern for the second row: a missing condition2 ends the search before condition3 or
      // any later id is tried.
      id = R.id.condition2;
      View condition2 = ViewBindings.findChildViewById(rootView, id);
      if (condition2 == null) {
        break missingId;
      }
      IncludeSceneConditionBinding binding_condition2 = IncludeSceneConditionBinding.bind(condition2);

      id = R.id.condition3;
      View condition3 = ViewBindings.findChildViewById(rootView, id);
      if (condition3 == null) {
        break missingId;
      }
      IncludeSceneConditionBinding binding_condition3 = IncludeSceneConditionBinding.bind(condition3);

      id = R.id.condition_block;
      RelativeLayout conditionBlock = ViewBindings.findChildViewById(rootView, id);
      if (conditionBlock == null) {
        break missingId;
      }

      id = R.id.condition_title;
      TextView conditionTitle = ViewBindings.findChildViewById(rootView, id);
      if (conditionTitle == null) {
        break missingId;
      }

      id = R.id.condition_title_block;
      RelativeLayout conditionTitleBlock = ViewBindings.findChildViewById(rootView, id);
      if (conditionTitleBlock == null) {
        break missingId;
      }

      id = R.id.condition_title_separator;
      View conditionTitleSeparator = ViewBindings.findChildViewById(rootView, id);
      if (conditionTitleSeparator == null) {
        break missingId;
      }

      // item_block and name_block are required in their own right, even though no inner view is
      // reached through them.
      id = R.id.item_block;
      RelativeLayout itemBlock = ViewBindings.findChildViewById(rootView, id);
      if (itemBlock == null) {
        break missingId;
      }

      id = R.id.name_block;
      RelativeLayout nameBlock = ViewBindings.findChildViewById(rootView, id);
      if (nameBlock == null) {
        break missingId;
      }

      id = R.id.rule_name_edittext;
      EditText ruleNameEdittext = ViewBindings.findChildViewById(rootView, id);
      if (ruleNameEdittext == null) {
        break missingId;
      }

      id = R.id.rule_name_separator;
      View ruleNameSeparator = ViewBindings.findChildViewById(rootView, id);
      if (ruleNameSeparator == null) {
        break missingId;
      }

      id = R.id.rule_name_textview;
      TextView ruleNameTextview = ViewBindings.findChildViewById(rootView, id);
      if (ruleNameTextview == null) {
        break missingId;
      }

      id = R.id.rule_name_title;
      TextView ruleNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (ruleNameTitle == null) {
        break missingId;
      }

      id = R.id.rule_name_title_separator;
      View ruleNameTitleSeparator = ViewBindings.findChildViewById(rootView, id);
      if (ruleNameTitleSeparator == null) {
        break missingId;
      }

      // The search order is fixed: with both save_button and trigger_title missing, save_button
      // comes first, so only it is named.
      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.scrollview;
      ScrollView scrollview = ViewBindings.findChildViewById(rootView, id);
      if (scrollview == null) {
        break missingId;
      }

      id = R.id.trigger_block;
      RelativeLayout triggerBlock = ViewBindings.findChildViewById(rootView, id);
      if (triggerBlock == null) {
        break missingId;
      }

      id = R.id.trigger_content_block;
      RelativeLayout triggerContentBlock = ViewBindings.findChildViewById(rootView, id);
      if (triggerContentBlock == null) {
        break missingId;
      }

      id = R.id.trigger_description_aqs_img;
      ImageView triggerDescriptionAqsImg = ViewBindings.findChildViewById(rootView, id);
      if (triggerDescriptionAqsImg == null) {
        break missingId;
      }

      // TextView lookups also accept subclasses, so an EditText on this id would still bind, while
      // the reverse case at rule_name_edittext would not.
      id = R.id.trigger_description_aqs_textview;
      TextView triggerDescriptionAqsTextview = ViewBindings.findChildViewById(rootView, id);
      if (triggerDescriptionAqsTextview == null) {
        break missingId;
      }

      id = R.id.trigger_description_block;
      RelativeLayout triggerDescriptionBlock = ViewBindings.findChildViewById(rootView, id);
      if (triggerDescriptionBlock == null) {
        break missingId;
      }

      id = R.id.trigger_description_separator;
      View triggerDescriptionSeparator = ViewBindings.findChildViewById(rootView, id);
      if (triggerDescriptionSeparator == null) {
        break missingId;
      }

      id = R.id.trigger_description_textview;
      TextView triggerDescriptionTextview = ViewBindings.findChildViewById(rootView, id);
      if (triggerDescriptionTextview == null) {
        break missingId;
      }

      id = R.id.trigger_item_area_textview;
      TextView triggerItemAreaTextview = ViewBindings.findChildViewById(rootView, id);
      if (triggerItemAreaTextview == null) {
        break missingId;
      }

      id = R.id.trigger_item_separator;
      View triggerItemSeparator = ViewBindings.findChildViewById(rootView, id);
      if (triggerItemSeparator == null) {
        break missingId;
      }

      id = R.id.trigger_item_textview;
      TextView triggerItemTextview = ViewBindings.findChildViewById(rootView, id);
      if (triggerItemTextview == null) {
        break missingId;
      }

      // trigger_title, its block and its separator come last; a layout missing all three reports
      // trigger_title, the earliest of them.
      id = R.id.trigger_title;
      TextView triggerTitle = ViewBindings.findChildViewById(rootView, id);
      if (triggerTitle == null) {
        break missingId;
      }

      id = R.id.trigger_title_block;
      RelativeLayout triggerTitleBlock = ViewBindings.findChildViewById(rootView, id);
      if (triggerTitleBlock == null) {
        break missingId;
      }

      id = R.id.trigger_title_separator;
      View triggerTitleSeparator = ViewBindings.findChildViewById(rootView, id);
      if (triggerTitleSeparator == null) {
        break missingId;
      }

      // Argument order must follow the constructor's parameter list exactly; many neighbours share
      // a type, such as the TextViews and RelativeLayouts, so a swapped pair would still compile
      // and bind the wrong views.
      return new FragmentRuleDetailBinding((RelativeLayout) rootView, actionContainer,
          addConditionButton, addTriggerButton, bottomButtons, cancelButton, binding_condition1,
          binding_condition2, binding_condition3, conditionBlock, conditionTitle,
          conditionTitleBlock, conditionTitleSeparator, itemBlock, nameBlock, ruleNameEdittext,
          ruleNameSeparator, ruleNameTextview, ruleNameTitle, ruleNameTitleSeparator, saveButton,
          scrollview, triggerBlock, triggerContentBlock, triggerDescriptionAqsImg,
          triggerDescriptionAqsTextview, triggerDescriptionBlock, triggerDescriptionSeparator,
          triggerDescriptionTextview, triggerItemAreaTextview, triggerItemSeparator,
          triggerItemTextview, triggerTitle, triggerTitleBlock, triggerTitleSeparator);
    }
    // Reached only through a break: id then holds the first absent id in search order, and
    // getResourceName turns it into package:type/entry text, e.g. a message ending in
    // id/trigger_title_separator when only that last view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
