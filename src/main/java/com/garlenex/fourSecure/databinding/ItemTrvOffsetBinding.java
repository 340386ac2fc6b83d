/*
 * Holds the views of a trv offset item: a temperature text view, a radio button and a unit text
 * view inside a ConstraintLayout root. inflate builds item_trv_offset and hands the root to bind.
 * bind resolves the three children in order and either returns the holder or throws, naming the
 * first absent id.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class ItemTrvOffsetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView temperatureTextView;

  @NonNull
  public final RadioButton trvRadioButton;

  @NonNull
  public final TextView unitTextView;

  private ItemTrvOffsetBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView temperatureTextView, @NonNull RadioButton trvRadioButton,
      @NonNull TextView unitTextView) {
    this.rootView = rootView;
    this.temperatureTextView = temperatureTextView;
    this.trvRadioButton = trvRadioButton;
    this.unitTextView = unitTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrvOffsetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrvOffsetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since parent.addView is called directly on it.
    View root = inflater.inflate(R.layout.item_trv_offset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrvOffsetBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so its last value survives the break and can be
    // read by the error path.
    int id;
    missingId: {
      id = R.id.temperature_text_view;
      TextView temperatureTextView = ViewBindings.findChildViewById(rootView, id);
      if (temperatureTextView == null) {
        break missingId;
      }

      // Typed RadioButton, so a view of another class under this id throws ClassCastException at
      // this assignment.
      id = R.id.trv_radio_button;
      RadioButton trvRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (trvRadioButton == null) {
        break missingId;
      }

      id = R.id.unit_text_view;
      TextView unitTextView = ViewBindings.findChildViewById(rootView, id);
      if (unitTextView == null) {
        break missingId;
      }

      return new ItemTrvOffsetBinding((ConstraintLayout) rootView, temperatureTextView,
          trvRadioButton, unitTextView);
    }
    // Example: a layout without unit_text_view passes the first two lookups and breaks at the
    // third, so the message ends with the unit text view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
