/*
 * Binds the include_scene_condition layout, whose root RelativeLayout is exposed twice, as
 * getRoot() and as the field condition1, alongside five child views found by id. bind casts the
 * root first and then looks up two separators and three text views in turn. If any is missing it
 * throws a NullPointerException naming the first absent id; otherwise every field of the returned
 * binding is non-null.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class IncludeSceneConditionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not looked up by id: bind assigns it the root itself, so condition1 and getRoot() are always
   * the same object.
   */
  @NonNull
  public final RelativeLayout condition1;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View conditionDescriptionSeparator;

  @NonNull
  public final TextView conditionDescriptionTextview;

  @NonNull
  public final TextView conditionItemAreaTextview;

  @NonNull
  public final View conditionItemSeparator;

  @NonNull
  public final TextView conditionItemTextview;

  /**
   * Private; only bind calls it, passing the root for both rootView and condition1.
   */
  private IncludeSceneConditionBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout condition1, @NonNull View conditionDescriptionSeparator,
      @NonNull TextView conditionDescriptionTextview,
      @NonNull TextView conditionItemAreaTextview, @NonNull View conditionItemSeparator,
      @NonNull TextView conditionItemTextview) {
    this.rootView = rootView;
    this.condition1 = condition1;
    this.conditionDescriptionSeparator = conditionDescriptionSeparator;
    this.conditionDescriptionTextview = conditionDescriptionTextview;
    this.conditionItemAreaTextview = conditionItemAreaTextview;
    this.conditionItemSeparator = conditionItemSeparator;
    this.conditionItemTextview = conditionItemTextview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeSceneConditionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since the view is added through
   * parent.addView.
   */
  @NonNull
  public static IncludeSceneConditionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself, which bind needs, while parent
    // still shapes the LayoutParams.
    View root = inflater.inflate(R.layout.include_scene_condition, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast to RelativeLayout happens before any lookup, so a root of another class throws
   * ClassCastException at once. Example: if condition_item_separator is missing, the first three
   * lookups succeed, the fourth sets id and breaks, and condition_item_textview is never looked
   * up.
   */
  @NonNull
  public static IncludeSceneConditionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    RelativeLayout condition1 = (RelativeLayout) rootView;

    int id;
    // Every break follows an assignment to id, so id is set when the code after the block reads
    // it.
    missingId: {
      id = R.id.condition_description_separator;
      View conditionDescriptionSeparator = ViewBindings.findChildViewById(rootView, id);
      if (conditionDescriptionSeparator == null) {
        break missingId;
      }

      id = R.id.condition_description_textview;
      TextView conditionDescriptionTextview = ViewBindings.findChildViewById(rootView, id);
      if (conditionDescriptionTextview == null) {
        break missingId;
      }

      id = R.id.condition_item_area_textview;
      TextView conditionItemAreaTextview = ViewBindings.findChildViewById(rootView, id);
      if (conditionItemAreaTextview == null) {
        break missingId;
      }

      id = R.id.condition_item_separator;
      View conditionItemSeparator = ViewBindings.findChildViewById(rootView, id);
      if (conditionItemSeparator == null) {
        break missingId;
      }

      id = R.id.condition_item_textview;
      TextView conditionItemTextview = ViewBindings.findChildViewById(rootView, id);
      if (conditionItemTextview == null) {
        break missingId;
      }

      // Casting rootView again yields the same object already held in condition1, so both
      // constructor arguments refer to one view.
      return new IncludeSceneConditionBinding((RelativeLayout) rootView, condition1,
          conditionDescriptionSeparator, conditionDescriptionTextview, conditionItemAreaTextview,
          conditionItemSeparator, conditionItemTextview);
    }
    // Converts the numeric id into a package:id/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
