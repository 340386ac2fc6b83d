/*
 * Binds fifteen named children of a RelativeLayout-rooted layout to public fields: three
 * description TextViews, a next Button, a LinearLayout named progess, a RadioGroup, three
 * RadioButtons, three step dot ImageViews and three more ImageViews. inflate creates the view tree
 * from fragment_new_user_setup1 and hands the root to bind. bind resolves the ids one at a time in
 * the order the fields are declared. The first null result stops the search and becomes a
 * NullPointerException carrying that id's resource name. Only when all fifteen are found does it
 * cast the root and call the private constructor, so no field of an instance is ever null.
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

public final class FragmentNewUserSetup1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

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
   * The group and its three radio buttons are bound as separate fields; the binding neither links
   * them nor tracks which one is checked.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton radioPanel;

  @NonNull
  public final RadioButton radioVdp;

  @NonNull
  public final RadioButton radioZSeries;

  /**
   * step1Dot to step3Dot are three separate fields rather than an array, so code that walks the
   * steps must name each one.
   */
  @NonNull
  public final ImageView step1Dot;

  @NonNull
  public final ImageView step2Dot;

  @NonNull
  public final ImageView step3Dot;

  @NonNull
  public final ImageView vdpImageView;

  @NonNull
  public final ImageView zSeriesImageView;

  /**
   * Arguments follow the order in which bind finds them; each is stored as given, with no checks
   * of its own.
   */
  private FragmentNewUserSetup1Binding(@NonNull RelativeLayout rootView,
      @NonNull TextView description1, @NonNull TextView description2,
      @NonNull TextView description3, @NonNull Button nextButton,
      @NonNull ImageView panelImageView, @NonNull LinearLayout progess,
      @NonNull RadioGroup radioGroup, @NonNull RadioButton radioPanel,
      @NonNull RadioButton radioVdp, @NonNull RadioButton radioZSeries,
      @NonNull ImageView step1Dot, @NonNull ImageView step2Dot, @NonNull ImageView step3Dot,
      @NonNull ImageView vdpImageView, @NonNull ImageView zSeriesImageView) {
    this.rootView = rootView;
    this.description1 = description1;
    this.description2 = description2;
    this.description3 = description3;
    this.nextButton = nextButton;
    this.panelImageView = panelImageView;
    this.progess = progess;
    this.radioGroup = radioGroup;
    this.radioPanel = radioPanel;
    this.radioVdp = radioVdp;
    this.radioZSeries = radioZSeries;
    this.step1Dot = step1Dot;
    this.step2Dot = step2Dot;
    this.step3Dot = step3Dot;
    this.vdpImageView = vdpImageView;
    this.zSeriesImageView = zSeriesImageView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewUserSetup1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewUserSetup1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false because LayoutInflater would otherwise return parent instead of the
    // inflated view, and bind must receive the layout's own root; parent still lets the inflater
    // build layout parameters.
    View root = inflater.inflate(R.layout.fragment_new_user_setup1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewUserSetup1Binding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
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

      // Lookups run in this order, so in a layout missing both progess and radio_group the
      // exception names progess.
      id = R.id.progess;
      // Assigning to LinearLayout casts the result, so a view with this id of another class throws
      // ClassCastException here instead of the missing-view exception.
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

      id = R.id.radio_z_series;
      RadioButton radioZSeries = ViewBindings.findChildViewById(rootView, id);
      if (radioZSeries == null) {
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

      id = R.id.z_series_image_view;
      ImageView zSeriesImageView = ViewBindings.findChildViewById(rootView, id);
      if (zSeriesImageView == null) {
        break missingId;
      }

      // The root itself must be a RelativeLayout, and this cast is the only check of its type.
      return new FragmentNewUserSetup1Binding((RelativeLayout) rootView, description1, description2,
          description3, nextButton, panelImageView, progess, radioGroup, radioPanel, radioVdp,
          radioZSeries, step1Dot, step2Dot, step3Dot, vdpImageView, zSeriesImageView);
    }
    // The message reads like "Missing required view with ID: package:id/radio_vdp", with the name
    // resolved against the root's Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
