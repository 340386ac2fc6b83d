/*
 * Gives typed references to the views of the fragment_home_z1 layout: a ViewPager inside
 * pager_block, six dot images in a LinearLayout, countdown image and text, loding_block and
 * mode_change_container. Either inflate overload builds the tree and calls bind. bind checks each
 * id under the root in the order written and throws a NullPointerException naming the first one
 * missing. The root field is rootView cast rather than searched for, so it and getRoot refer to
 * the same view.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.garlenex.fourSecure.R;

public final class FragmentHomeZ1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView countdownImg;

  @NonNull
  public final TextView countdownText;

  @NonNull
  public final ImageView dot1;

  @NonNull
  public final ImageView dot2;

  @NonNull
  public final ImageView dot3;

  @NonNull
  public final ImageView dot4;

  @NonNull
  public final ImageView dot5;

  @NonNull
  public final ImageView dot6;

  @NonNull
  public final LinearLayout dots;

  @NonNull
  public final RelativeLayout lodingBlock;

  @NonNull
  public final FrameLayout modeChangeContainer;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final RelativeLayout pagerBlock;

  /**
   * Same object as the private rootView, exposed as a field; it is filled by cast, not by an id
   * lookup.
   */
  @NonNull
  public final RelativeLayout root;

  /**
   * Private, so only bind constructs it, after all lookups have returned non-null views.
   */
  private FragmentHomeZ1Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView countdownImg, @NonNull TextView countdownText, @NonNull ImageView dot1,
      @NonNull ImageView dot2, @NonNull ImageView dot3, @NonNull ImageView dot4,
      @NonNull ImageView dot5, @NonNull ImageView dot6, @NonNull LinearLayout dots,
      @NonNull RelativeLayout lodingBlock, @NonNull FrameLayout modeChangeContainer,
      @NonNull ViewPager pager, @NonNull RelativeLayout pagerBlock, @NonNull RelativeLayout root) {
    this.rootView = rootView;
    this.countdownImg = countdownImg;
    this.countdownText = countdownText;
    this.dot1 = dot1;
    this.dot2 = dot2;
    this.dot3 = dot3;
    this.dot4 = dot4;
    this.dot5 = dot5;
    this.dot6 = dot6;
    this.dots = dots;
    this.lodingBlock = lodingBlock;
    this.modeChangeContainer = modeChangeContainer;
    this.pager = pager;
    this.pagerBlock = pagerBlock;
    this.root = root;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeZ1Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeZ1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; parent only provides the root's layout params here.
    View root = inflater.inflate(R.layout.fragment_home_z1, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeZ1Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left for the error below.
    int id;
    missingId: {
      id = R.id.countdown_img;
      // findChildViewById looks only among rootView's descendants and returns null for a root that
      // is not a ViewGroup, in which case the error names countdown_img.
      ImageView countdownImg = ViewBindings.findChildViewById(rootView, id);
      if (countdownImg == null) {
        break missingId;
      }

      id = R.id.countdown_text;
      TextView countdownText = ViewBindings.findChildViewById(rootView, id);
      if (countdownText == null) {
        break missingId;
      }

      id = R.id.dot1;
      // The dots are checked from dot1 to dot6; if dot4 is the first absent one, id stays at
      // R.id.dot4, the error names it, and dot5, dot6 and later views are not searched.
      ImageView dot1 = ViewBindings.findChildViewById(rootView, id);
      if (dot1 == null) {
        break missingId;
      }

      id = R.id.dot2;
      ImageView dot2 = ViewBindings.findChildViewById(rootView, id);
      if (dot2 == null) {
        break missingId;
      }

      id = R.id.dot3;
      ImageView dot3 = ViewBindings.findChildViewById(rootView, id);
      if (dot3 == null) {
        break missingId;
      }

      id = R.id.dot4;
      ImageView dot4 = ViewBindings.findChildViewById(rootView, id);
      if (dot4 == null) {
        break missingId;
      }

      id = R.id.dot5;
      ImageView dot5 = ViewBindings.findChildViewById(rootView, id);
      if (dot5 == null) {
        break missingId;
      }

      id = R.id.dot6;
      ImageView dot6 = ViewBindings.findChildViewById(rootView, id);
      if (dot6 == null) {
        break missingId;
      }

      id = R.id.dots;
      LinearLayout dots = ViewBindings.findChildViewById(rootView, id);
      if (dots == null) {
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

      id = R.id.pager;
      // The lookup result is cast to ViewPager on assignment, so another class under this id
      // throws ClassCastException instead of the missing-view error.
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.pager_block;
      RelativeLayout pagerBlock = ViewBindings.findChildViewById(rootView, id);
      if (pagerBlock == null) {
        break missingId;
      }

      // Cast rather than looked up, because the lookup does not match rootView itself; a root that
      // is not a RelativeLayout throws ClassCastException here.
      RelativeLayout root = (RelativeLayout) rootView;

      // Passes rootView twice, as the private root and as the public root field.
      return new FragmentHomeZ1Binding((RelativeLayout) rootView, countdownImg, countdownText, dot1,
          dot2, dot3, dot4, dot5, dot6, dots, lodingBlock, modeChangeContainer, pager, pagerBlock,
          root);
    }
    // The id still set when the block was left names the missing view, as a package:type/entry
    // string.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means no caller receives a binding with an unset view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
