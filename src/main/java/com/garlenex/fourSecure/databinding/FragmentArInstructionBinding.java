/*
 * Wraps the inflated fragment_ar_instruction layout so callers reach its hint text, instruction
 * image and start button as typed fields instead of repeated lookups. Both inflate overloads build
 * the view tree and hand it to bind, which resolves each required child once and builds a holder
 * whose fields never change; a missing child stops construction with an exception.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class FragmentArInstructionBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView hintTextView;

  @NonNull
  public final ImageView instructionImageView;

  @NonNull
  public final Button startButton;

  private FragmentArInstructionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView hintTextView, @NonNull ImageView instructionImageView,
      @NonNull Button startButton) {
    this.rootView = rootView;
    this.hintTextView = hintTextView;
    this.instructionImageView = instructionImageView;
    this.startButton = startButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentArInstructionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has nothing to build layout params from, so the root's layout_
    // attributes are not applied and the result stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentArInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, so the parent only supplies layout params; attaching happens
    // explicitly below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_ar_instruction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentArInstructionBinding bind(@NonNull View rootView) {
    // Holds the id being resolved, so a break names the first absent view: with hint_text_view
    // present but instruction_image_view absent, the error names the image view.
    int id;
    missingId: {
      id = R.id.hint_text_view;
      TextView hintTextView = ViewBindings.findChildViewById(rootView, id);
      if (hintTextView == null) {
        break missingId;
      }

      id = R.id.instruction_image_view;
      ImageView instructionImageView = ViewBindings.findChildViewById(rootView, id);
      if (instructionImageView == null) {
        break missingId;
      }

      id = R.id.start_button;
      Button startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root fails here with a
      // ClassCastException even after all three lookups succeed.
      return new FragmentArInstructionBinding((ConstraintLayout) rootView, hintTextView,
          instructionImageView, startButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
