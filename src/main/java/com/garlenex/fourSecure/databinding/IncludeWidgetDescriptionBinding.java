/*
 * Binds the include_widget_description layout, a RelativeLayout root with cancel and submit
 * buttons and a description text view, to final fields. inflate builds the view tree and passes
 * its root to bind. bind resolves the three children in the order cancel, submit, text, and builds
 * the binding only when all three exist. Callers that already hold the root can call bind
 * directly.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class IncludeWidgetDescriptionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button widgetDescriptionCancelButton;

  @NonNull
  public final Button widgetDescriptionSubmitButton;

  @NonNull
  public final TextView widgetDescriptionTextView;

  private IncludeWidgetDescriptionBinding(@NonNull RelativeLayout rootView,
      @NonNull Button widgetDescriptionCancelButton, @NonNull Button widgetDescriptionSubmitButton,
      @NonNull TextView widgetDescriptionTextView) {
    this.rootView = rootView;
    this.widgetDescriptionCancelButton = widgetDescriptionCancelButton;
    this.widgetDescriptionSubmitButton = widgetDescriptionSubmitButton;
    this.widgetDescriptionTextView = widgetDescriptionTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeWidgetDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeWidgetDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the root comes back. Attaching with a null parent fails in
    // addView.
    View root = inflater.inflate(R.layout.include_widget_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeWidgetDescriptionBinding bind(@NonNull View rootView) {
    int id;
    // id follows each lookup so that, on a break, it identifies the missing child.
    missingId: {
      id = R.id.widget_description_cancel_button;
      // A view with this ID that is not a Button throws a ClassCastException instead of returning
      // null.
      Button widgetDescriptionCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (widgetDescriptionCancelButton == null) {
        break missingId;
      }

      id = R.id.widget_description_submit_button;
      Button widgetDescriptionSubmitButton = ViewBindings.findChildViewById(rootView, id);
      if (widgetDescriptionSubmitButton == null) {
        break missingId;
      }

      id = R.id.widget_description_text_view;
      TextView widgetDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (widgetDescriptionTextView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws a ClassCastException.
      return new IncludeWidgetDescriptionBinding((RelativeLayout) rootView,
          widgetDescriptionCancelButton, widgetDescriptionSubmitButton, widgetDescriptionTextView);
    }
    // Example: a layout without widget_description_submit_button breaks with id set to that ID, so
    // the text view lookup is skipped and the message names the submit button.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
