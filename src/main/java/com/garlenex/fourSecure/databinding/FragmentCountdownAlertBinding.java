/*
 * Wraps the fragment_countdown_alert layout, which exposes eleven views under a ConstraintLayout
 * root. They are eight TextViews, one start Button, a nested ConstraintLayout called
 * descriptionBlock and a Guideline. The inflate overloads build the tree and pass its root to
 * bind, which resolves every id in a fixed order. It either stops at the first missing id with a
 * NullPointerException or hands all the views to the private constructor. Because bind is the only
 * caller of that constructor, every public field is non-null and never reassigned once an instance
 * exists.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentCountdownAlertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView countdownAccessTextview;

  @NonNull
  public final Button countdownAlertStartButton;

  @NonNull
  public final TextView countdownContent2Textview;

  @NonNull
  public final TextView countdownContentTextview;

  @NonNull
  public final TextView countdownDot2Textview;

  @NonNull
  public final TextView countdownDot3Textview;

  @NonNull
  public final TextView countdownDot4Textview;

  @NonNull
  public final TextView countdownDotTextview;

  @NonNull
  public final TextView countdownTimelimitTextview;

  @NonNull
  public final ConstraintLayout descriptionBlock;

  /**
   * A Guideline is a ConstraintLayout helper that only positions other views. It is still a
   * required id here, so removing it from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guidelineVertical;

  /**
   * Private, so each argument has already passed its null check in bind before it reaches these
   * final fields.
   */
  private FragmentCountdownAlertBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView countdownAccessTextview, @NonNull Button countdownAlertStartButton,
      @NonNull TextView countdownContent2Textview, @NonNull TextView countdownContentTextview,
      @NonNull TextView countdownDot2Textview, @NonNull TextView countdownDot3Textview,
      @NonNull TextView countdownDot4Textview, @NonNull TextView countdownDotTextview,
      @NonNull TextView countdownTimelimitTextview, @NonNull ConstraintLayout descriptionBlock,
      @NonNull Guideline guidelineVertical) {
    this.rootView = rootView;
    this.countdownAccessTextview = countdownAccessTextview;
    this.countdownAlertStartButton = countdownAlertStartButton;
    this.countdownContent2Textview = countdownContent2Textview;
    this.countdownContentTextview = countdownContentTextview;
    this.countdownDot2Textview = countdownDot2Textview;
    this.countdownDot3Textview = countdownDot3Textview;
    this.countdownDot4Textview = countdownDot4Textview;
    this.countdownDotTextview = countdownDotTextview;
    this.countdownTimelimitTextview = countdownTimelimitTextview;
    this.descriptionBlock = descriptionBlock;
    this.guidelineVertical = guidelineVertical;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCountdownAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCountdownAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root itself, and parent is used only for
    // layout params. The manual addView that follows needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_countdown_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup result is cast to the type of its local variable. A view that carries the right id
   * but belongs to another class therefore throws ClassCastException rather than being skipped.
   */
  @NonNull
  public static FragmentCountdownAlertBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with id set to the missing view.
    int id;
    missingId: {
      id = R.id.countdown_access_textview;
      TextView countdownAccessTextview = ViewBindings.findChildViewById(rootView, id);
      if (countdownAccessTextview == null) {
        break missingId;
      }

      id = R.id.countdown_alert_start_button;
      Button countdownAlertStartButton = ViewBindings.findChildViewById(rootView, id);
      if (countdownAlertStartButton == null) {
        break missingId;
      }

      id = R.id.countdown_content2_textview;
      TextView countdownContent2Textview = ViewBindings.findChildViewById(rootView, id);
      if (countdownContent2Textview == null) {
        break missingId;
      }

      id = R.id.countdown_content_textview;
      TextView countdownContentTextview = ViewBindings.findChildViewById(rootView, id);
      if (countdownContentTextview == null) {
        break missingId;
      }

      // Order decides the message when several ids are absent. Suppose both
      // countdown_dot2_textview and countdown_dot_textview are missing: the break happens here
      // with id holding the dot2 id, and the later dot id is never checked.
      id = R.id.countdown_dot2_textview;
      TextView countdownDot2Textview = ViewBindings.findChildViewById(rootView, id);
      if (countdownDot2Textview == null) {
        break missingId;
      }

      id = R.id.countdown_dot3_textview;
      TextView countdownDot3Textview = ViewBindings.findChildViewById(rootView, id);
      if (countdownDot3Textview == null) {
        break missingId;
      }

      id = R.id.countdown_dot4_textview;
      TextView countdownDot4Textview = ViewBindings.findChildViewById(rootView, id);
      if (countdownDot4Textview == null) {
        break missingId;
      }

      id = R.id.countdown_dot_textview;
      TextView countdownDotTextview = ViewBindings.findChildViewById(rootView, id);
      if (countdownDotTextview == null) {
        break missingId;
      }

      id = R.id.countdown_timelimit_textview;
      TextView countdownTimelimitTextview = ViewBindings.findChildViewById(rootView, id);
      if (countdownTimelimitTextview == null) {
        break missingId;
      }

      id = R.id.description_block;
      ConstraintLayout descriptionBlock = ViewBindings.findChildViewById(rootView, id);
      if (descriptionBlock == null) {
        break missingId;
      }

      id = R.id.guideline_vertical;
      Guideline guidelineVertical = ViewBindings.findChildViewById(rootView, id);
      if (guidelineVertical == null) {
        break missingId;
      }

      // Only reached with all eleven views found. The root cast fails with ClassCastException if
      // bind was given anything other than a ConstraintLayout.
      return new FragmentCountdownAlertBinding((ConstraintLayout) rootView,
          countdownAccessTextview, countdownAlertStartButton, countdownContent2Textview,
          countdownContentTextview, countdownDot2Textview, countdownDot3Textview,
          countdownDot4Textview, countdownDotTextview, countdownTimelimitTextview,
          descriptionBlock, guidelineVertical);
    }
    // getResourceName returns the full package:type/entry name. A failed guideline lookup, for
    // example, produces a message ending in id/guideline_vertical.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
