/*
 * Binds a setup screen with a RelativeLayout root containing an app image, a LinearLayout of
 * bottom buttons, four description texts, next and reset buttons and six step-dot images, fourteen
 * views in all. Either inflate overload creates the tree from the layout resource and passes its
 * root to bind, and bind can also take a tree inflated elsewhere. bind resolves the IDs one by one
 * in the order the fields are declared and calls the private constructor only after all fourteen
 * lookups succeed, so every public field of a returned binding is non-null. The first failed
 * lookup ends the search and becomes a NullPointerException naming that resource.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentWifiSetup1SecomZ1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appImageView;

  @NonNull
  public final LinearLayout bottomButtons;

  @NonNull
  public final TextView descriptionA;

  @NonNull
  public final TextView descriptionB;

  @NonNull
  public final TextView descriptionC;

  @NonNull
  public final TextView descriptionD;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final Button resetButton;

  @NonNull
  public final ImageView step1Dot;

  @NonNull
  public final ImageView step2Dot;

  @NonNull
  public final ImageView step3Dot;

  @NonNull
  public final ImageView step4Dot;

  @NonNull
  public final ImageView step5Dot;

  @NonNull
  public final ImageView step6Dot;

  /**
   * Private so that instances come only from bind, which has already checked each argument; it
   * stores the references as given.
   */
  private FragmentWifiSetup1SecomZ1Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView appImageView, @NonNull LinearLayout bottomButtons,
      @NonNull TextView descriptionA, @NonNull TextView descriptionB, @NonNull TextView descriptionC,
      @NonNull TextView descriptionD, @NonNull Button nextButton, @NonNull Button resetButton,
      @NonNull ImageView step1Dot, @NonNull ImageView step2Dot, @NonNull ImageView step3Dot,
      @NonNull ImageView step4Dot, @NonNull ImageView step5Dot, @NonNull ImageView step6Dot) {
    this.rootView = rootView;
    this.appImageView = appImageView;
    this.bottomButtons = bottomButtons;
    this.descriptionA = descriptionA;
    this.descriptionB = descriptionB;
    this.descriptionC = descriptionC;
    this.descriptionD = descriptionD;
    this.nextButton = nextButton;
    this.resetButton = resetButton;
    this.step1Dot = step1Dot;
    this.step2Dot = step2Dot;
    this.step3Dot = step3Dot;
    this.step4Dot = step4Dot;
    this.step5Dot = step5Dot;
    this.step6Dot = step6Dot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWifiSetup1SecomZ1Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with no parent and no attachment, so the root has no layout parameters
    // taken from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWifiSetup1SecomZ1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever the flag says; parent still supplies layout parameters,
    // and the addView below does the attaching, failing with NullPointerException if the flag is
    // true and parent is null.
    View root = inflater.inflate(R.layout.fragment_wifi_setup1_secom_z1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWifiSetup1SecomZ1Binding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block and its ID is reported.
    int id;
    missingId: {
      id = R.id.app_image_view;
      ImageView appImageView = ViewBindings.findChildViewById(rootView, id);
      if (appImageView == null) {
        break missingId;
      }

      id = R.id.bottom_buttons;
      // Each lookup searches below rootView and returns null when the ID is absent; a view found
      // under the ID but of another class makes the typed assignment throw ClassCastException
      // instead.
      LinearLayout bottomButtons = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtons == null) {
        break missingId;
      }

      id = R.id.descriptionA;
      TextView descriptionA = ViewBindings.findChildViewById(rootView, id);
      if (descriptionA == null) {
        break missingId;
      }

      id = R.id.descriptionB;
      TextView descriptionB = ViewBindings.findChildViewById(rootView, id);
      if (descriptionB == null) {
        break missingId;
      }

      id = R.id.descriptionC;
      TextView descriptionC = ViewBindings.findChildViewById(rootView, id);
      if (descriptionC == null) {
        break missingId;
      }

      id = R.id.descriptionD;
      TextView descriptionD = ViewBindings.findChildViewById(rootView, id);
      if (descriptionD == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.reset_button;
      Button resetButton = ViewBindings.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      // The six dots are checked from step1 to step6, so with step3_dot and step5_dot both missing
      // only step3_dot is reported.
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

      id = R.id.step4_dot;
      ImageView step4Dot = ViewBindings.findChildViewById(rootView, id);
      if (step4Dot == null) {
        break missingId;
      }

      id = R.id.step5_dot;
      ImageView step5Dot = ViewBindings.findChildViewById(rootView, id);
      if (step5Dot == null) {
        break missingId;
      }

      id = R.id.step6_dot;
      ImageView step6Dot = ViewBindings.findChildViewById(rootView, id);
      if (step6Dot == null) {
        break missingId;
      }

      // The cast requires the top view to be a RelativeLayout, and it runs only after all fourteen
      // children are found.
      return new FragmentWifiSetup1SecomZ1Binding((RelativeLayout) rootView, appImageView,
          bottomButtons, descriptionA, descriptionB, descriptionC, descriptionD, nextButton,
          resetButton, step1Dot, step2Dot, step3Dot, step4Dot, step5Dot, step6Dot);
    }
    // getResourceName gives the package:type/entry form, so the message ends with, for example,
    // id/step3_dot.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
