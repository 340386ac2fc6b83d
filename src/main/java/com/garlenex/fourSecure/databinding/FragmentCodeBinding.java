/*
 * Binds the fragment_code layout under a ConstraintLayout root. The layout has three
 * RelativeLayouts named as buttons, each with a matching ImageView and TextView, plus a WebView.
 * bind looks up the ten views in alphabetical order and hands them to the private constructor, so
 * every public field is non-null once an instance exists. Both inflate methods end in bind. A
 * missing view stops the lookups with a NullPointerException whose message carries that id's
 * resource name.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * crossAreaButton, passcodeButton and pinCodeButton are typed as RelativeLayout rather than
   * Button, so only ViewGroup and View methods are available on them.
   */
  @NonNull
  public final RelativeLayout crossAreaButton;

  @NonNull
  public final ImageView crossAreaImg;

  @NonNull
  public final TextView crossAreaTitle;

  @NonNull
  public final RelativeLayout passcodeButton;

  @NonNull
  public final ImageView passcodeImg;

  @NonNull
  public final TextView passcodeTitle;

  @NonNull
  public final RelativeLayout pinCodeButton;

  @NonNull
  public final ImageView pinCodeImg;

  @NonNull
  public final TextView pinCodeTitle;

  /**
   * The WebView is created together with the other views when the layout is inflated, so inflating
   * this layout also constructs a WebView.
   */
  @NonNull
  public final WebView webViewCrossCode;

  private FragmentCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout crossAreaButton, @NonNull ImageView crossAreaImg,
      @NonNull TextView crossAreaTitle, @NonNull RelativeLayout passcodeButton,
      @NonNull ImageView passcodeImg, @NonNull TextView passcodeTitle,
      @NonNull RelativeLayout pinCodeButton, @NonNull ImageView pinCodeImg,
      @NonNull TextView pinCodeTitle, @NonNull WebView webViewCrossCode) {
    this.rootView = rootView;
    this.crossAreaButton = crossAreaButton;
    this.crossAreaImg = crossAreaImg;
    this.crossAreaTitle = crossAreaTitle;
    this.passcodeButton = passcodeButton;
    this.passcodeImg = passcodeImg;
    this.passcodeTitle = passcodeTitle;
    this.pinCodeButton = pinCodeButton;
    this.pinCodeImg = pinCodeImg;
    this.pinCodeTitle = pinCodeTitle;
    this.webViewCrossCode = webViewCrossCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater creates no layout params for the root and leaves the view
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater size the root for that container
    // while still returning the root itself. addView below then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCodeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // If cross_area_button, cross_area_img, cross_area_title and passcode_button are found but
    // passcode_img is not, id holds passcode_img at the break and the message names it. The five
    // later lookups are skipped.
    missingId: {
      id = R.id.cross_area_button;
      RelativeLayout crossAreaButton = ViewBindings.findChildViewById(rootView, id);
      if (crossAreaButton == null) {
        break missingId;
      }

      id = R.id.cross_area_img;
      ImageView crossAreaImg = ViewBindings.findChildViewById(rootView, id);
      if (crossAreaImg == null) {
        break missingId;
      }

      id = R.id.cross_area_title;
      TextView crossAreaTitle = ViewBindings.findChildViewById(rootView, id);
      if (crossAreaTitle == null) {
        break missingId;
      }

      id = R.id.passcode_button;
      RelativeLayout passcodeButton = ViewBindings.findChildViewById(rootView, id);
      if (passcodeButton == null) {
        break missingId;
      }

      id = R.id.passcode_img;
      ImageView passcodeImg = ViewBindings.findChildViewById(rootView, id);
      if (passcodeImg == null) {
        break missingId;
      }

      id = R.id.passcode_title;
      TextView passcodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (passcodeTitle == null) {
        break missingId;
      }

      id = R.id.pin_code_button;
      RelativeLayout pinCodeButton = ViewBindings.findChildViewById(rootView, id);
      if (pinCodeButton == null) {
        break missingId;
      }

      id = R.id.pin_code_img;
      ImageView pinCodeImg = ViewBindings.findChildViewById(rootView, id);
      if (pinCodeImg == null) {
        break missingId;
      }

      id = R.id.pin_code_title;
      TextView pinCodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (pinCodeTitle == null) {
        break missingId;
      }

      id = R.id.web_view_cross_code;
      WebView webViewCrossCode = ViewBindings.findChildViewById(rootView, id);
      if (webViewCrossCode == null) {
        break missingId;
      }

      // The arguments include three RelativeLayouts, three ImageViews and three TextViews. They
      // must keep the constructor's order, since swapping two of the same type compiles but
      // mismatches the fields.
      return new FragmentCodeBinding((ConstraintLayout) rootView, crossAreaButton, crossAreaImg,
          crossAreaTitle, passcodeButton, passcodeImg, passcodeTitle, pinCodeButton, pinCodeImg,
          pinCodeTitle, webViewCrossCode);
    }
    // Only reached after a break, so id names the first view in lookup order that was not found
    // below the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
