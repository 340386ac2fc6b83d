/*
 * Wraps a RelativeLayout holding two TextViews found under heating_state_text_view and
 * liquid_percentage_text_view. bind locates both and fails on the first absent one. inflate
 * creates the layout and then calls bind. The binding sets no text itself, so callers fill both
 * views through the public fields.
 */
package com.garlenex.fourSecure.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garlenex.fourSecure.R;

public final class IncludeDynamicControlSmokeFogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Plain TextView reference: whatever it shows is written by callers through this field.
   */
  @NonNull
  public final TextView heatingStateTextView;

  @NonNull
  public final TextView liquidPercentageTextView;

  private IncludeDynamicControlSmokeFogBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView heatingStateTextView, @NonNull TextView liquidPercentageTextView) {
    this.rootView = rootView;
    this.heatingStateTextView = heatingStateTextView;
    this.liquidPercentageTextView = liquidPercentageTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeDynamicControlSmokeFogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeDynamicControlSmokeFogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so inflate returns this layout's root rather than the parent.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.include_dynamic_control_smoke_fog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeDynamicControlSmokeFogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Checked before liquid_percentage_text_view, so this order decides which id the error names
      // when both are missing.
      id = R.id.heating_state_text_view;
      TextView heatingStateTextView = ViewBindings.findChildViewById(rootView, id);
      if (heatingStateTextView == null) {
        break missingId;
      }

      id = R.id.liquid_percentage_text_view;
      TextView liquidPercentageTextView = ViewBindings.findChildViewById(rootView, id);
      if (liquidPercentageTextView == null) {
        break missingId;
      }

      return new IncludeDynamicControlSmokeFogBinding((RelativeLayout) rootView, heatingStateTextView,
          liquidPercentageTextView);
    }
    // Reached only by a break. id then holds the id that was not found, turned into a readable
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
