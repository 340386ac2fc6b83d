/*
 * Exposes the seventeen child views of the scrollable fragment_automation layout as typed fields
 * grouped into six sections: device, group, health, room, rule and scene. Each section has a
 * ConstraintLayout block and an ImageView, and all but health also a TextView. The inflate
 * overloads build the tree and pass it to bind, which resolves every child in alphabetical section
 * order, stops at the first missing one and reports its id name, and otherwise builds a holder
 * whose fields never change. The constructor is private, so bind is the single place those lookups
 * happen.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentAutomationBinding implements ViewBinding {
  /**
   * The root is a ScrollView, so the whole set of sections scrolls together; getRoot returns it
   * with that type.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Block, image and text of a section are separate fields, so each can be handled on its own
   * rather than by searching inside the block.
   */
  @NonNull
  public final ConstraintLayout deviceBlock;

  @NonNull
  public final ImageView deviceButton;

  @NonNull
  public final TextView deviceText;

  @NonNull
  public final ConstraintLayout groupBlock;

  @NonNull
  public final ImageView groupButton;

  @NonNull
  public final TextView groupText;

  /**
   * The health section has only a block and an image; unlike the other five it has no text view,
   * so code that walks sections uniformly must not expect a healthText.
   */
  @NonNull
  public final ConstraintLayout healthBlock;

  @NonNull
  public final ImageView healthButton;

  @NonNull
  public final ConstraintLayout roomBlock;

  @NonNull
  public final ImageView roomButton;

  @NonNull
  public final TextView roomText;

  @NonNull
  public final ConstraintLayout ruleBlock;

  @NonNull
  public final ImageView ruleButton;

  @NonNull
  public final TextView ruleText;

  @NonNull
  public final ConstraintLayout sceneBlock;

  @NonNull
  public final ImageView sceneButton;

  @NonNull
  public final TextView sceneText;

  /**
   * Parameter order must match the argument order in bind; many neighbouring parameters share a
   * type, so swapping, say, deviceText and groupText would compile and silently bind the wrong
   * views.
   */
  private FragmentAutomationBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout deviceBlock, @NonNull ImageView deviceButton,
      @NonNull TextView deviceText, @NonNull ConstraintLayout groupBlock,
      @NonNull ImageView groupButton, @NonNull TextView groupText,
      @NonNull ConstraintLayout healthBlock, @NonNull ImageView healthButton,
      @NonNull ConstraintLayout roomBlock, @NonNull ImageView roomButton,
      @NonNull TextView roomText, @NonNull ConstraintLayout ruleBlock,
      @NonNull ImageView ruleButton, @NonNull TextView ruleText,
      @NonNull ConstraintLayout sceneBlock, @NonNull ImageView sceneButton,
      @NonNull TextView sceneText) {
    this.rootView = rootView;
    this.deviceBlock = deviceBlock;
    this.deviceButton = deviceButton;
    this.deviceText = deviceText;
    this.groupBlock = groupBlock;
    this.groupButton = groupButton;
    this.groupText = groupText;
    this.healthBlock = healthBlock;
    this.healthButton = healthButton;
    this.roomBlock = roomBlock;
    this.roomButton = roomButton;
    this.roomText = roomText;
    this.ruleBlock = ruleBlock;
    this.ruleButton = ruleButton;
    this.ruleText = ruleText;
    this.sceneBlock = sceneBlock;
    this.sceneButton = sceneButton;
    this.sceneText = sceneText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAutomationBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation without a parent, so root layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAutomationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is explicit below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_automation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAutomationBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; with both rule_text and scene_block absent, the
    // message names rule_text, because lookups run in the order below and stop at the first miss.
    int id;
    missingId: {
      id = R.id.device_block;
      ConstraintLayout deviceBlock = ViewBindings.findChildViewById(rootView, id);
      if (deviceBlock == null) {
        break missingId;
      }

      id = R.id.device_button;
      ImageView deviceButton = ViewBindings.findChildViewById(rootView, id);
      if (deviceButton == null) {
        break missingId;
      }

      id = R.id.device_text;
      TextView deviceText = ViewBindings.findChildViewById(rootView, id);
      if (deviceText == null) {
        break missingId;
      }

      id = R.id.group_block;
      ConstraintLayout groupBlock = ViewBindings.findChildViewById(rootView, id);
      if (groupBlock == null) {
        break missingId;
      }

      id = R.id.group_button;
      ImageView groupButton = ViewBindings.findChildViewById(rootView, id);
      if (groupButton == null) {
        break missingId;
      }

      id = R.id.group_text;
      TextView groupText = ViewBindings.findChildViewById(rootView, id);
      if (groupText == null) {
        break missingId;
      }

      // Only two lookups for health, matching its two fields; adding a health text view later
      // needs a field, a constructor parameter and a lookup here.
      id = R.id.health_block;
      ConstraintLayout healthBlock = ViewBindings.findChildViewById(rootView, id);
      if (healthBlock == null) {
        break missingId;
      }

      id = R.id.health_button;
      ImageView healthButton = ViewBindings.findChildViewById(rootView, id);
      if (healthButton == null) {
        break missingId;
      }

      id = R.id.room_block;
      ConstraintLayout roomBlock = ViewBindings.findChildViewById(rootView, id);
      if (roomBlock == null) {
        break missingId;
      }

      id = R.id.room_button;
      ImageView roomButton = ViewBindings.findChildViewById(rootView, id);
      if (roomButton == null) {
        break missingId;
      }

      id = R.id.room_text;
      TextView roomText = ViewBindings.findChildViewById(rootView, id);
      if (roomText == null) {
        break missingId;
      }

      id = R.id.rule_block;
      ConstraintLayout ruleBlock = ViewBindings.findChildViewById(rootView, id);
      if (ruleBlock == null) {
        break missingId;
      }

      id = R.id.rule_button;
      ImageView ruleButton = ViewBindings.findChildViewById(rootView, id);
      if (ruleButton == null) {
        break missingId;
      }

      id = R.id.rule_text;
      TextView ruleText = ViewBindings.findChildViewById(rootView, id);
      if (ruleText == null) {
        break missingId;
      }

      id = R.id.scene_block;
      ConstraintLayout sceneBlock = ViewBindings.findChildViewById(rootView, id);
      if (sceneBlock == null) {
        break missingId;
      }

      id = R.id.scene_button;
      ImageView sceneButton = ViewBindings.findChildViewById(rootView, id);
      if (sceneButton == null) {
        break missingId;
      }

      id = R.id.scene_text;
      TextView sceneText = ViewBindings.findChildViewById(rootView, id);
      if (sceneText == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups succeed; the cast then requires the layout root to
      // be a ScrollView, otherwise ClassCastException.
      return new FragmentAutomationBinding((ScrollView) rootView, deviceBlock, deviceButton,
          deviceText, groupBlock, groupButton, groupText, healthBlock, healthButton, roomBlock,
          roomButton, roomText, ruleBlock, ruleButton, ruleText, sceneBlock, sceneButton, sceneText);
    }
    // Converts the failed id into its resource name, e.g. one ending in id/health_button, so the
    // exception says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
