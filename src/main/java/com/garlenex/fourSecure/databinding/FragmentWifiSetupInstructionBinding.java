/*
 * Binds the fragment_wifi_setup_instruction layout to typed references to a button, an image and a
 * text view, all under a ConstraintLayout root. The two inflate overloads both end in bind, and a
 * view that is already inflated can also be passed to bind directly. bind finds each child by ID
 * and throws if any is absent, so a built instance always holds non-null views.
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

public final class FragmentWifiSetupInstructionBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; it is private, so callers reach it only through that
   * method.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonNext;

  @NonNull
  public final ImageView imageviewLoading;

  @NonNull
  public final TextView textviewInstruction;

  private FragmentWifiSetupInstructionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonNext, @NonNull ImageView imageviewLoading,
      @NonNull TextView textviewInstruction) {
    this.rootView = rootView;
    this.buttonNext = buttonNext;
    this.imageviewLoading = imageviewLoading;
    this.textviewInstruction = textviewInstruction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWifiSetupInstructionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWifiSetupInstructionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed to the inflater as false, so the parent only supplies layout
    // params and attaching is done by addView below; parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_wifi_setup_instruction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWifiSetupInstructionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID below.
    int id;
    missingId: {
      id = R.id.button_next;
      Button buttonNext = ViewBindings.findChildViewById(rootView, id);
      if (buttonNext == null) {
        break missingId;
      }

      id = R.id.imageview_loading;
      ImageView imageviewLoading = ViewBindings.findChildViewById(rootView, id);
      if (imageviewLoading == null) {
        break missingId;
      }

      id = R.id.textview_instruction;
      TextView textviewInstruction = ViewBindings.findChildViewById(rootView, id);
      if (textviewInstruction == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentWifiSetupInstructionBinding((ConstraintLayout) rootView, buttonNext,
          imageviewLoading, textviewInstruction);
    }
    // id still holds the last ID tried, which is the missing one; if the button and image are
    // found but the text view is not, the message names textview_instruction's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
