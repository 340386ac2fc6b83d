/*
 * Gives typed, final references to the views of the fragment_home_mode_change_secom layout: three
 * mode labels, five area labels, three image buttons and the blocks around them. Either inflate
 * overload builds the view tree and passes it to bind. bind looks up each required id under the
 * root in a fixed order and stops at the first one absent, throwing an error that names it. Only
 * when all lookups succeed does bind call the private constructor, so a binding never holds a null
 * field.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentHomeModeChangeSecomBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot; it is the view handed to bind, cast to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView area1TextView;

  @NonNull
  public final TextView area2TextView;

  @NonNull
  public final TextView area3TextView;

  @NonNull
  public final TextView area4TextView;

  @NonNull
  public final TextView area5TextView;

  @NonNull
  public final LinearLayout areas;

  @NonNull
  public final TextView armModeTextview;

  @NonNull
  public final ImageView centerButton;

  @NonNull
  public final RelativeLayout centerButtonBlock;

  @NonNull
  public final TextView disarmModeTextview;

  @NonNull
  public final TextView homeModeTextview;

  @NonNull
  public final ImageView leftButton;

  @NonNull
  public final RelativeLayout leftButtonBlock;

  @NonNull
  public final RelativeLayout modeBlock;

  @NonNull
  public final RelativeLayout modeButtonParent;

  @NonNull
  public final ImageView rightButton;

  @NonNull
  public final RelativeLayout rightButtonBlock;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FragmentHomeModeChangeSecomBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView area1TextView, @NonNull TextView area2TextView,
      @NonNull TextView area3TextView, @NonNull TextView area4TextView,
      @NonNull TextView area5TextView, @NonNull LinearLayout areas,
      @NonNull TextView armModeTextview, @NonNull ImageView centerButton,
      @NonNull RelativeLayout centerButtonBlock, @NonNull TextView disarmModeTextview,
      @NonNull TextView homeModeTextview, @NonNull ImageView leftButton,
      @NonNull RelativeLayout leftButtonBlock, @NonNull RelativeLayout modeBlock,
      @NonNull RelativeLayout modeButtonParent, @NonNull ImageView rightButton,
      @NonNull RelativeLayout rightButtonBlock) {
    this.rootView = rootView;
    this.area1TextView = area1TextView;
    this.area2TextView = area2TextView;
    this.area3TextView = area3TextView;
    this.area4TextView = area4TextView;
    this.area5TextView = area5TextView;
    this.areas = areas;
    this.armModeTextview = armModeTextview;
    this.centerButton = centerButton;
    this.centerButtonBlock = centerButtonBlock;
    this.disarmModeTextview = disarmModeTextview;
    this.homeModeTextview = homeModeTextview;
    this.leftButton = leftButton;
    this.leftButtonBlock = leftButtonBlock;
    this.modeBlock = modeBlock;
    this.modeButtonParent = modeButtonParent;
    this.rightButton = rightButton;
    this.rightButtonBlock = rightButtonBlock;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static FragmentHomeModeChangeSecomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach; parent, when given, only supplies the root's layout
   * params, and any attaching is done by hand below.
   */
  @NonNull
  public static FragmentHomeModeChangeSecomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_home_mode_change_secom, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose descendants carry these ids, not only one made by inflate, so a caller
   * may bind a tree it inflated itself.
   */
  @NonNull
  public static FragmentHomeModeChangeSecomBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left for the error below.
    int id;
    missingId: {
      id = R.id.area1_text_view;
      // findChildViewById searches only the children of rootView and returns null when the root is
      // not a ViewGroup, so such a root fails here and the error names area1_text_view.
      TextView area1TextView = ViewBindings.findChildViewById(rootView, id);
      if (area1TextView == null) {
        break missingId;
      }

      id = R.id.area2_text_view;
      // The order of checks fixes which id is reported: with area1 present and area2 absent, id is
      // left at R.id.area2_text_view and the remaining lookups never run.
      TextView area2TextView = ViewBindings.findChildViewById(rootView, id);
      if (area2TextView == null) {
        break missingId;
      }

      id = R.id.area3_text_view;
      TextView area3TextView = ViewBindings.findChildViewById(rootView, id);
      if (area3TextView == null) {
        break missingId;
      }

      id = R.id.area4_text_view;
      TextView area4TextView = ViewBindings.findChildViewById(rootView, id);
      if (area4TextView == null) {
        break missingId;
      }

      id = R.id.area5_text_view;
      TextView area5TextView = ViewBindings.findChildViewById(rootView, id);
      if (area5TextView == null) {
        break missingId;
      }

      id = R.id.areas;
      LinearLayout areas = ViewBindings.findChildViewById(rootView, id);
      if (areas == null) {
        break missingId;
      }

      id = R.id.arm_mode_textview;
      TextView armModeTextview = ViewBindings.findChildViewById(rootView, id);
      if (armModeTextview == null) {
        break missingId;
      }

      id = R.id.center_button;
      // The result is cast to the declared type on assignment, so a view of another class under
      // this id throws ClassCastException rather than the missing-view error.
      ImageView centerButton = ViewBindings.findChildViewById(rootView, id);
      if (centerButton == null) {
        break missingId;
      }

      id = R.id.center_button_block;
      RelativeLayout centerButtonBlock = ViewBindings.findChildViewById(rootView, id);
      if (centerButtonBlock == null) {
        break missingId;
      }

      id = R.id.disarm_mode_textview;
      TextView disarmModeTextview = ViewBindings.findChildViewById(rootView, id);
      if (disarmModeTextview == null) {
        break missingId;
      }

      id = R.id.home_mode_textview;
      TextView homeModeTextview = ViewBindings.findChildViewById(rootView, id);
      if (homeModeTextview == null) {
        break missingId;
      }

      id = R.id.left_button;
      ImageView leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.left_button_block;
      RelativeLayout leftButtonBlock = ViewBindings.findChildViewById(rootView, id);
      if (leftButtonBlock == null) {
        break missingId;
      }

      id = R.id.mode_block;
      RelativeLayout modeBlock = ViewBindings.findChildViewById(rootView, id);
      if (modeBlock == null) {
        break missingId;
      }

      id = R.id.mode_button_parent;
      RelativeLayout modeButtonParent = ViewBindings.findChildViewById(rootView, id);
      if (modeButtonParent == null) {
        break missingId;
      }

      id = R.id.right_button;
      ImageView rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.right_button_block;
      RelativeLayout rightButtonBlock = ViewBindings.findChildViewById(rootView, id);
      if (rightButtonBlock == null) {
        break missingId;
      }

      // Reached only when all lookups returned non-null; the cast throws ClassCastException if the
      // layout's root is not a RelativeLayout.
      return new FragmentHomeModeChangeSecomBinding((RelativeLayout) rootView, area1TextView,
          area2TextView, area3TextView, area4TextView, area5TextView, areas, armModeTextview,
          centerButton, centerButtonBlock, disarmModeTextview, homeModeTextview, leftButton,
          leftButtonBlock, modeBlock, modeButtonParent, rightButton, rightButtonBlock);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind or inflate never get a partial
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
