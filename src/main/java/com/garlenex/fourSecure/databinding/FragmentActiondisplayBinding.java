/*
 * Wraps the inflated fragment_actiondisplay layout so callers reach its views through typed final
 * fields instead of repeated id lookups. Callers can use one of the inflate overloads, which
 * create the view and hand it to bind. They can also call bind directly on a view inflated
 * elsewhere. bind looks up each required id in turn and wraps the five action item views in their
 * own IncludeSceneActionItemBinding objects. Only then does it build the instance, so a
 * constructed binding never holds a null field. If any id is absent, it throws
 * NullPointerException naming the first missing resource.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentActiondisplayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View actionHeaderSeparator;

  /**
   * Each of the five item fields is a nested binding over an included layout, not a plain view, so
   * the item's own views are reached through it.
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
  public final LinearLayout actionItemBlock;

  @NonNull
  public final RelativeLayout actions;

  @NonNull
  public final ImageView addActionButton;

  @NonNull
  public final RelativeLayout headerAction;

  private FragmentActiondisplayBinding(@NonNull RelativeLayout rootView,
      @NonNull View actionHeaderSeparator, @NonNull IncludeSceneActionItemBinding actionItem1,
      @NonNull IncludeSceneActionItemBinding actionItem2,
      @NonNull IncludeSceneActionItemBinding actionItem3,
      @NonNull IncludeSceneActionItemBinding actionItem4,
      @NonNull IncludeSceneActionItemBinding actionItem5, @NonNull LinearLayout actionItemBlock,
      @NonNull RelativeLayout actions, @NonNull ImageView addActionButton,
      @NonNull RelativeLayout headerAction) {
    this.rootView = rootView;
    this.actionHeaderSeparator = actionHeaderSeparator;
    this.actionItem1 = actionItem1;
    this.actionItem2 = actionItem2;
    this.actionItem3 = actionItem3;
    this.actionItem4 = actionItem4;
    this.actionItem5 = actionItem5;
    this.actionItemBlock = actionItemBlock;
    this.actions = actions;
    this.addActionButton = addActionButton;
    this.headerAction = headerAction;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent. The view is inflated without layout params from a parent and
   * is left detached.
   */
  @NonNull
  public static FragmentActiondisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, or parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static FragmentActiondisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes inflate return the new layout root rather than parent, and
    // bind needs that root. When parent is given, it still supplies layout params, and the root is
    // attached afterwards only if asked.
    View root = inflater.inflate(R.layout.fragment_actiondisplay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts a view already inflated from fragment_actiondisplay. The root must be a
   * RelativeLayout, or the cast before construction throws ClassCastException.
   */
  @NonNull
  public static FragmentActiondisplayBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.action_header_separator;
      // findChildViewById searches rootView's descendants, and the result is cast to the
      // variable's type. A view with this id but of another class would raise ClassCastException
      // instead of breaking out.
      View actionHeaderSeparator = ViewBindings.findChildViewById(rootView, id);
      if (actionHeaderSeparator == null) {
        break missingId;
      }

      id = R.id.action_item_1;
      View actionItem1 = ViewBindings.findChildViewById(rootView, id);
      if (actionItem1 == null) {
        break missingId;
      }
      // The nested binding is built right after its include root is found, so any exception from
      // it surfaces before the later ids are checked.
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

      id = R.id.action_item_block;
      LinearLayout actionItemBlock = ViewBindings.findChildViewById(rootView, id);
      if (actionItemBlock == null) {
        break missingId;
      }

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

      id = R.id.header_action;
      RelativeLayout headerAction = ViewBindings.findChildViewById(rootView, id);
      if (headerAction == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. Argument order must match the constructor's
      // parameter list: the five item bindings share a type, so a swap would still compile.
      return new FragmentActiondisplayBinding((RelativeLayout) rootView, actionHeaderSeparator,
          binding_actionItem1, binding_actionItem2, binding_actionItem3, binding_actionItem4,
          binding_actionItem5, actionItemBlock, actions, addActionButton, headerAction);
    }
    // Example: if action_item_3 is absent, the break leaves id set to R.id.action_item_3. The
    // message names that entry, and no later id is looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
