/*
 * Gives typed references to the views of the fragment_home_secom_z1 layout: an add button, a
 * spinner inside spinner_container, countdown image and text, loding_block and
 * mode_change_container. inflate builds the tree and hands it to bind. bind resolves each id
 * beneath the root in turn and throws, naming the first missing id; only a full set reaches the
 * private constructor. The root field is rootView itself rather than a looked-up view, so it and
 * getRoot return the same object.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentHomeSecomZ1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button addButton;

  @NonNull
  public final Spinner bottomFragmentSpinner;

  @NonNull
  public final RelativeLayout centerBar;

  @NonNull
  public final ImageView countdownImg;

  @NonNull
  public final TextView countdownText;

  @NonNull
  public final RelativeLayout lodingBlock;

  @NonNull
  public final FrameLayout modeChangeContainer;

  /**
   * Same object as rootView, offered as a public field next to getRoot.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final FrameLayout spinnerContainer;

  private FragmentHomeSecomZ1Binding(@NonNull RelativeLayout rootView, @NonNull Button addButton,
      @NonNull Spinner bottomFragmentSpinner, @NonNull RelativeLayout centerBar,
      @NonNull ImageView countdownImg, @NonNull TextView countdownText,
      @NonNull RelativeLayout lodingBlock, @NonNull FrameLayout modeChangeContainer,
      @NonNull RelativeLayout root, @NonNull FrameLayout spinnerContainer) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.bottomFragmentSpinner = bottomFragmentSpinner;
    this.centerBar = centerBar;
    this.countdownImg = countdownImg;
    this.countdownText = countdownText;
    this.lodingBlock = lodingBlock;
    this.modeChangeContainer = modeChangeContainer;
    this.root = root;
    this.spinnerContainer = spinnerContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeSecomZ1Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root keeps no container layout params and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeSecomZ1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater; parent, if present, only shapes the root's layout
    // params.
    View root = inflater.inflate(R.layout.fragment_home_secom_z1, parent, false);
    // Calling with attachToParent true needs a non-null parent, since addView is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeSecomZ1Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left for the error below.
    int id;
    missingId: {
      id = R.id.add_button;
      // Lookups search only under rootView's children; a root that is not a ViewGroup makes this
      // first lookup return null, so the error names add_button.
      Button addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.bottom_fragment_spinner;
      Spinner bottomFragmentSpinner = ViewBindings.findChildViewById(rootView, id);
      if (bottomFragmentSpinner == null) {
        break missingId;
      }

      id = R.id.center_bar;
      RelativeLayout centerBar = ViewBindings.findChildViewById(rootView, id);
      if (centerBar == null) {
        break missingId;
      }

      id = R.id.countdown_img;
      ImageView countdownImg = ViewBindings.findChildViewById(rootView, id);
      if (countdownImg == null) {
        break missingId;
      }

      id = R.id.countdown_text;
      TextView countdownText = ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

      id = R.id.loding_block;
      RelativeLayout lodingBlock = ViewBindings.findChildViewById(rootView, id);
      if (lodingBlock == null) {
        break missingId;
      }

      id = R.id.mode_change_container;
      FrameLayout modeChangeContainer = ViewBindings.findChildViewById(rootView, id);
      if (modeChangeContainer == null) {
        break missingId;
      }

      // Taken by cast because findChildViewById would never match rootView itself; a root of
      // another type throws ClassCastException here, before spinner_container is checked.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.spinner_container;
      FrameLayout spinnerContainer = ViewBindings.findChildViewById(rootView, id);
      if (spinnerContainer == null) {
        break missingId;
      }

      // The first and ninth arguments are the same view, which is how root and getRoot coincide.
      return new FragmentHomeSecomZ1Binding((RelativeLayout) rootView, addButton,
          bottomFragmentSpinner, centerBar, countdownImg, countdownText, lodingBlock,
          modeChangeContainer, root, spinnerContainer);
    }
    // The id left by the last assignment before the break is the one reported, as its
    // package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
