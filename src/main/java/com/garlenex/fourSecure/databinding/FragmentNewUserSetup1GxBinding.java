/*
 * Binds fourteen children of the fragment_new_user_setup1_gx layout, whose root must be a
 * RelativeLayout, to public final fields. It carries the same description, step dot, radio and
 * image fields as FragmentNewUserSetup1Binding, except radioZSeries and zSeriesImageView, and adds
 * a RelativeLayout named buttons. bind checks every id in declaration order, beginning with
 * buttons, and throws on the first one absent, so a returned instance holds no null field.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentNewUserSetup1GxBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested RelativeLayout, distinct from rootView; getRoot returns the outer one, never this
   * one.
   */
  @NonNull
  public final RelativeLayout buttons;

  @NonNull
  public final TextView description1;

  @NonNull
  public final TextView description2;

  @NonNull
  public final TextView description3;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final ImageView panelImageView;

  @NonNull
  public final LinearLayout progess;

  /**
   * Only two RadioButtons are bound here: radioPanel and radioVdp.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton radioPanel;

  @NonNull
  public final RadioButton radioVdp;

  /**
   * The three step dots are required on this screen as well, so bind rejects a layout that lacks
   * any of step1_dot, step2_dot or step3_dot.
   */
  @NonNull
  public final ImageView step1Dot;

  @NonNull
  public final ImageView step2Dot;

  @NonNull
  public final ImageView step3Dot;

  @NonNull
  public final ImageView vdpImageView;

  /**
   * Takes fifteen references and fills fifteen fields: the root plus the fourteen children, in the
   * order bind passes them.
   */
  private FragmentNewUserSetup1GxBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout buttons, @NonNull TextView description1,
      @NonNull TextView description2, @NonNull TextView description3,
      @NonNull Button nextButton, @NonNull ImageView panelImageView,
      @NonNull LinearLayout progess, @NonNull RadioGroup radioGroup,
      @NonNull RadioButton radioPanel, @NonNull RadioButton radioVdp,
      @NonNull ImageView step1Dot, @NonNull ImageView step2Dot, @NonNull ImageView step3Dot,
      @NonNull ImageView vdpImageView) {
    this.rootView = rootView;
    this.buttons = buttons;
    this.description1 = description1;
    this.description2 = description2;
    this.description3 = description3;
    this.nextButton = nextButton;
    this.panelImageView = panelImageView;
    this.progess = progess;
    this.radioGroup = radioGroup;
    this.radioPanel = radioPanel;
    this.radioVdp = radioVdp;
    this.step1Dot = step1Dot;
    this.step2Dot = step2Dot;
    this.step3Dot = step3Dot;
    this.vdpImageView = vdpImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewUserSetup1GxBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, attachToParent is false, so the branch that calls addView is skipped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewUserSetup1GxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because LayoutInflater would then return parent instead of the
    // inflated view, and bind must receive the layout's own root.
    View root = inflater.inflate(R.layout.fragment_new_user_setup1_gx, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewUserSetup1GxBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // buttons is searched first, so a layout lacking it fails with its name even if other ids
      // are also absent.
      id = R.id.buttons;
      // Assigning to RelativeLayout casts the result; a view with this id of another class throws
      // ClassCastException here instead of the missing-view exception.
      RelativeLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.description1;
      TextView description1 = ViewBindings.findChildViewById(rootView, id);
      if (description1 == null) {
        break missingId;
      }

      id = R.id.description2;
      TextView description2 = ViewBindings.findChildViewById(rootView, id);
      if (description2 == null) {
        break missingId;
      }

      id = R.id.description3;
      TextView description3 = ViewBindings.findChildViewById(rootView, id);
      if (description3 == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.panel_image_view;
      ImageView panelImageView = ViewBindings.findChildViewById(rootView, id);
      if (panelImageView == null) {
        break missingId;
      }

      id = R.id.progess;
      LinearLayout progess = ViewBindings.findChildViewById(rootView, id);
      if (progess == null) {
        break missingId;
      }

      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.radio_panel;
      RadioButton radioPanel = ViewBindings.findChildViewById(rootView, id);
      if (radioPanel == null) {
        break missingId;
      }

      id = R.id.radio_vdp;
      RadioButton radioVdp = ViewBindings.findChildViewById(rootView, id);
      if (radioVdp == null) {
        break missingId;
      }

      id = R.id.step1_dot;
      ImageView step1Dot = ViewBindings.findChildViewById(rootView, id);
      if (step1Dot == null) {
        break missingId;
      }

      id = R.id.step2_dot;
      ImageView step2Dot = ViewBindings.findChildViewById(rootView, id);
      if (step2Dot == null) {
        break missingId;
      }

      id = R.id.step3_dot;
      ImageView step3Dot = ViewBindings.findChildViewById(rootView, id);
      if (step3Dot == null) {
        break missingId;
      }

      id = R.id.vdp_image_view;
      ImageView vdpImageView = ViewBindings.findChildViewById(rootView, id);
      if (vdpImageView == null) {
        break missingId;
      }

      // The root cast is separate from the buttons check: the root, too, must be a RelativeLayout.
      return new FragmentNewUserSetup1GxBinding((RelativeLayout) rootView, buttons, description1,
          description2, description3, nextButton, panelImageView, progess, radioGroup, radioPanel,
          radioVdp, step1Dot, step2Dot, step3Dot, vdpImageView);
    }
    // The resource name, such as package:id/step2_dot, is joined to a fixed prefix with concat.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
