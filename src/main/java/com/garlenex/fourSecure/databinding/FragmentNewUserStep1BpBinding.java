/*
 * Gives typed access to the views of the fragment_new_user_step1_bp layout. inflate builds the
 * tree and passes the root to bind, which fetches nine child views by ID in a fixed order and
 * builds the holder only when all are found. The root must be a RelativeLayout, and a missing
 * child stops binding with a NullPointerException naming the first absent ID.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

/**
 * The fields are final and set once by the private constructor, which only bind calls, so each one
 * refers to a view that bind has already confirmed.
 */
public final class FragmentNewUserStep1BpBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView descriptionImage;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final ImageView step1Dot;

  @NonNull
  public final ImageView step2Dot;

  @NonNull
  public final ImageView step3Dot;

  @NonNull
  public final ImageView step4Dot;

  @NonNull
  public final TextView stepsNumbsTextView;

  @NonNull
  public final TextView stepsTextView;

  private FragmentNewUserStep1BpBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView descriptionImage, @NonNull TextView descriptionTextView,
      @NonNull Button nextButton, @NonNull ImageView step1Dot, @NonNull ImageView step2Dot,
      @NonNull ImageView step3Dot, @NonNull ImageView step4Dot,
      @NonNull TextView stepsNumbsTextView, @NonNull TextView stepsTextView) {
    this.rootView = rootView;
    this.descriptionImage = descriptionImage;
    this.descriptionTextView = descriptionTextView;
    this.nextButton = nextButton;
    this.step1Dot = step1Dot;
    this.step2Dot = step2Dot;
    this.step3Dot = step3Dot;
    this.step4Dot = step4Dot;
    this.stepsNumbsTextView = stepsNumbsTextView;
    this.stepsTextView = stepsTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewUserStep1BpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewUserStep1BpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can build the root's layout parameters; attaching
    // happens below, so with attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_new_user_step1_bp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewUserStep1BpBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first one missing is reported by its ID.
    int id;
    // id lives outside the labeled block so that after a break it still names the failed lookup.
    // For example, if only step4_dot is missing, id equals R.id.step4_dot, and that name appears
    // in the message.
    missingId: {
      id = R.id.description_image;
      ImageView descriptionImage = ViewBindings.findChildViewById(rootView, id);
      if (descriptionImage == null) {
        break missingId;
      }

      id = R.id.description_text_view;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.next_button;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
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

      id = R.id.step4_dot;
      ImageView step4Dot = ViewBindings.findChildViewById(rootView, id);
      if (step4Dot == null) {
        break missingId;
      }

      id = R.id.steps_numbs_text_view;
      TextView stepsNumbsTextView = ViewBindings.findChildViewById(rootView, id);
      if (stepsNumbsTextView == null) {
        break missingId;
      }

      id = R.id.steps_text_view;
      TextView stepsTextView = ViewBindings.findChildViewById(rootView, id);
      if (stepsTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top view is not a RelativeLayout, even
      // though all nine children were found.
      return new FragmentNewUserStep1BpBinding((RelativeLayout) rootView, descriptionImage,
          descriptionTextView, nextButton, step1Dot, step2Dot, step3Dot, step4Dot,
          stepsNumbsTextView, stepsTextView);
    }
    // getResourceName turns the integer ID into a readable resource name, so the message points at
    // the layout entry that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
